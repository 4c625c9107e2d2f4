/*
 * Holds the parsed CloudCheckLoginV2 reply, filled by b when a JSON reply arrives and read by
 * callers through its public fields.
 */
package app.zennorio.login.request;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;

import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the CloudCheckLoginV2 reply: the outer code goes to a_5 and to the flag b, and the inner
 * data fields are kept for the caller.
 */
public class CloudFreeLoginResponse extends g {
    // 登录结果
    public int dataRet;
    // 错误信息
    public String dataErrMsg;

    /**
     * pf and pfKey come from the data object and stay null if parsing stops before them.
     */
    public String pf;

    public String pfKey;


    /**
     * The whole data object is kept so callers can read fields not copied out here.
     */
    public JSONObject dataJson;

    @Override
    public void b(JsonWrapper _jsonObject) {
        Logger2.info("YSDK_FREE_LOGIN", "parseJson:" + (_jsonObject != null ? _jsonObject.toString() : ""));

        // A null reply leaves every field at its default.
        if (_jsonObject == null) {
            return;
        }
        try {
            // getInt throws on a missing "code", which ends parsing before any other field is set;
            // errmsg uses optString, so it is "" when absent.
            a_5 = _jsonObject.getInt("code");
            b = a_5;
            c = _jsonObject.optString("errmsg");

            // Each data field uses a throwing getter in this order, so a missing key stops parsing
            // there. For example, a reply without "pf" still sets dataRet and dataErrMsg but
            // leaves pf and pfKey null, and the caller gets that partial result.
            dataJson = _jsonObject.getJSONObject("data");
            dataRet = dataJson.getInt("ret");
            dataErrMsg = dataJson.getString("errmsg");
            pf = dataJson.getString("pf");
            pfKey = dataJson.getString("pfKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // pf and pfKey are not printed.
        return "ZennoRioFreeloginResponse{" +
                "dataRet=" + dataRet +
                ", dataErrMsg='" + dataErrMsg + '\'' +
                ", mDataJson=" + dataJson +
                ", ret=" + a_5 +
                ", flag=" + b +
                ", msg='" + c + '\'' +
                '}';
    }

}
