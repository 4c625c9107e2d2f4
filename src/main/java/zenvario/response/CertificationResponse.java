/*
 * Parses a certification reply into a CertificationRect, which getCertRect always returns
 * non-null. b passes the raw reply to debugLog and calls super.a. It then builds the rect from the
 * inherited fields b and c when a_5 is 1 or b is non-zero, from code 6001 when certInfo is
 * missing, or otherwise from certInfo's isRealName and adultType.
 */
package zenvario.response;

import app.sdk.shell.core.base.util.JsonWrapper;
import app.zenvario.ZenvaRioManager;

import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONObject;

public class CertificationResponse extends g {

    private CertificationRect certRect;

    @Override
    public void b(JsonWrapper jsonWrapper) {
        ZenvaRioManager.getInstance()
            .debugLog("返回数据: " + jsonWrapper.toString());

        super.a(jsonWrapper);
        if (a_5 == 1 || b != 0) {
            certRect = new CertificationRect(b, c);
            return;
        }

        if (jsonWrapper.has("traceId")) {
            jsonWrapper.optString("traceId");
        }

        JSONObject certInfo = jsonWrapper.optJSONObject("certInfo");
        if (certInfo == null) {
            certRect = new CertificationRect(6001, "certification no found");
            return;
        }
        int isRealName = certInfo.optInt("isRealName");
        // optInt yields 0 for a missing key, so {"certInfo":{}} gives (0, 0).
        int adultType = certInfo.optInt("adultType");

        certRect = new CertificationRect(isRealName, adultType);
    }

    public CertificationRect getCertRect() {
        if (certRect == null) {
            certRect = new CertificationRect(-1, c);
        }
        return certRect;
    }
}
