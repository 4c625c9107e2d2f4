/*
 * Runs the WeChat QR sign-in screen for an activity. auth shows the loading bar and asks
 * QRCodeFetcher for signed parameters; on success logAuthRequest passes them to
 * SignInService.qrCode, whose callback puts the code image or the error text into LoadingView. A
 * failure at either step shows its message with no code. endAuth and responseAuthCancel stop the
 * QR flow and hide the bar, and the start and parameter request each send a report event.
 */
package a.a.a.a.c.s.f.wx.qrcode;

import app.log.Logger2;

import android.app.Activity;
import android.graphics.Bitmap;

import app.stat.ReportSender;

import com.tencent.ysdk.module.user.impl.wx.qrcode.IQRCodePresenter;

import java.util.Map;

import signin.SignInService;

public class QRCodePresenter implements IQRCodePresenter {

    private LoadingView loadingView;
    private QRCodeFetcher fetcher;
    private Activity activity;


    public QRCodePresenter(Activity activity) {
        this.activity = activity;
        // LoadingView calls getActivity in its constructor, so activity must be set before it is
        // built.
        this.loadingView = new LoadingView(this);
        this.fetcher = new QRCodeFetcher(this);
    }

    protected void reportEvent(String eventName, String value, int ret, String msg, Map<String, String> param,
                               long reqTime, boolean now) {
        ReportSender.reportEvent(eventName, ret, msg, param, reqTime, now);
    }

    private void fetchQRCode() {
        Logger2.info("QRCode", "QRAuth requestQRCodeParam");
        fetcher.requestQRCode(new QRCodeFetcher.Callback() {
            @Override
            public void onSuccess(String appId, String scope, String nonceStr, String timestamp, String signature) {
                Logger2.info("YSDK_LOGIN_WX", "wx request qr succ");
                // Success only hands the parameters on; the loading bar stays until showCode
                // receives the code or an error.
                logAuthRequest(appId, scope, nonceStr, timestamp, signature);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", 0, "", null,
                        System.currentTimeMillis(), true);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Logger2.info("YSDK_LOGIN_WX", "wx request qr fail " + errCode + " , msg " + msg);
                // hide is idempotent, so the hide inside the following showCode does nothing.
                loadingView.hide();
                Logger2.error("QRCode", "ErrCode: " + errCode + " Err:" + msg);
                loadingView.showCode(null, msg);
                reportEvent("YSDK_User_Login_FirstScanLogin_WX_API_REQUEST", "", errCode, msg, null,
                        System.currentTimeMillis(), true);
            }
        });
    }

    @Override
    public void auth() {
        Logger2.info("QRCode", "QRAuth Start");
        Logger2.info("YSDK_LOGIN_WX", "wx qr auth");
        try {
            loadingView.show();
            fetchQRCode();

            // The START event is sent as soon as the request is queued, before any reply arrives.
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START", "", 0, "", null, System.currentTimeMillis(), true);
        } catch (Exception e) {
            // An exception while showing the bar or queuing the request is reported with ret -1000
            // instead of propagating.
            e.printStackTrace();
            reportEvent("YSDK_User_Login_FirstScanLogin_WX_START", "", -1000, "Native Exception", null,
                    System.currentTimeMillis(), true);
        }
    }

    public static QRCodePresenter create(Activity activity) {
        return new QRCodePresenter(activity);
    }

    private void logAuthRequest(String appId, String scope, String nonceStr, String timestamp, String signature) {
        Logger2.info("QRCode", "QRAuth requestQRCode");
        Logger2.info("YSDK_LOGIN_WX", "wx auth");
        // The WeChat sign-in service turns the signed parameters into the code the player scans.
        SignInService.qrCode(appId, scope, nonceStr, timestamp, signature, new SignInService.QrCallback() {
            @Override
            public void onQrCode(Bitmap code) {
                loadingView.showCode(code, "");
            }

            @Override
            public void onQrError(int code, String msg) {
                Logger2.error("QRCode", "ErrCode: " + code + " Err:" + msg);
                loadingView.showCode(null, msg);
            }
        });
    }


    @Override
    public void endAuth() {
        Logger2.info("QRCode", "QRAuth Stop");
        // The QR flow is stopped in SignInService before the bar is hidden; the fetcher is not
        // touched.
        SignInService.stopQrCode();
        loadingView.hide();
    }

    @Override
    public void responseAuthCancel() {
        Logger2.info("QRCode", "QRAuth responseAuthCancel");
        // Cancel is handled exactly like endAuth.
        endAuth();
    }

    public Activity getActivity() {
        return this.activity;
    }
}
