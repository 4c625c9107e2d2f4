/*
 * Requests signed parameters for a WeChat scan login. requestQRCode builds a WxScanLoginRequest
 * from app values, a fresh nonce and a timestamp, and submits it through k.a(). The reply reaches
 * ResponseHandler, which passes either the signed values or an error code and message to the
 * stored callback.
 */
package a.a.a.a.c.s.f.wx.qrcode;

import app.log.Logger2;
import a.a.a.a.c.s.f.wxlogin.scan.WxScanLoginRequest;
import a.a.a.a.c.s.f.wxlogin.scan.WxScanLoginResponse;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

import java.security.SecureRandom;

public class QRCodeFetcher {

    /**
     * Replaced on each requestQRCode call, so overlapping requests all report to the latest
     * callback.
     */
    private QRCodeFetcher.Callback presenter;

    public QRCodeFetcher(QRCodePresenter presenter1) {}



    public void requestQRCode(QRCodeFetcher.Callback presenter) {
        this.presenter = presenter;
        final String appId = d.k().q();
        final String scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        final String appKey = d.k().n();
        // Nonce from SecureRandom, possibly negative, and the timestamp in seconds, both sent as
        // decimal strings.
        final String nonceStr = String.valueOf(new SecureRandom().nextLong());
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        ResponseHandler handler = new ResponseHandler();
        
        // request qr code params
        WxScanLoginRequest request = new WxScanLoginRequest(appKey, appId, scope, nonceStr, timestamp, handler);
        k.a().a(request);
    }

    private class ResponseHandler implements h {
        @Override
        public void a(Object obj) {
            handleResult((WxScanLoginResponse) obj);
        }

        public void handleResult(WxScanLoginResponse response) {
            Logger2.info("QRCode", response.toString());
            // Only a_5 equal to 0 leads to onSuccess; any other value reports b and c as the error
            // code and message.
            if (response.a_5 == 0) {
                presenter.onSuccess(response.appId, response.scope, response.nonceStr,
                        response.timestamp, response.signature);
            } else {
                presenter.onFailure(response.b, response.c);
            }
        }
    }

    public interface Callback {
        void onSuccess(String appId, String scope, String nonceStr, String timestamp, String signature);

        void onFailure(int errCode, String errMsg);
    }
}
