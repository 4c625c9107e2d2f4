/*
 * Holds one set of cloud-game login launch values. A Builder fills a fresh CgInfo field by field:
 * it decodes the optional data payload into an extra string and a YybInfo, and maps the login
 * channel to a platform. build() then marks that object valid. Readers use the getters, use
 * isInfoValid for a null-tolerant validity check, and use toJsonString to turn the launch fields
 * back into JSON. The shared instance from getInstance is a separate default object, and build()
 * only marks its own builder's object valid.
 */
package app.cg.login.debug;

import android.text.TextUtils;

import app.sdk.core.impl.base.codec.StringCodec;
import app.log.Logger2;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

public class CgInfo {
    private String source;
    private String hostAppid;
    private String hostUserId;
    private String hostUserToken;
    /**
     * Stays 6 unless setLoginMode is called, and toJsonString writes it under loginMode.
     */
    private int loginMode = 6;
    /**
     * Like the other string fields defaulting to "", this keeps its JSON key present when unset.
     * source, hostAppid, hostUserId and hostUserToken start as null instead.
     */
    private String offerId = "";
    private String payToken = "";
    private int hostUserType;
    private String cloudUserId = "";
    private String cloudUserToken = "";
    /**
     * Holds the decoded payload, or "" when setData got null, "" or "none".
     */
    private String data = "";
    /**
     * Holds the payload's others_extra value, "none" when that key is absent or empty, or "" if
     * setData never decoded anything.
     */
    private String cgExtra = "";
    private YybInfo yybInfo = YybInfo.EMPTY;
    private int loginChannel;
    /**
     * Only build() sets this, so a CgInfo made any other way reports isValid false.
     */
    private boolean valid;
    /**
     * Derived solely from loginChannel inside setLoginChannel; there is no separate setter.
     */
    private ePlatform platform = ePlatform.None;
    private String proxyCode = "";
    private String refreshToken = "";

    private static final CgInfo instance = new CgInfo();

    public static CgInfo getInstance() {
        return instance;
    }

    /**
     * Treats null as invalid, so callers can test a possibly absent CgInfo in one call.
     */
    public static boolean isInfoValid(CgInfo cgInfo) {
        return cgInfo != null && cgInfo.isValid();
    }

    @Override
    public String toString() {
        return "CGInfo{" +
                "source='" + source + '\'' +
                ", hostAppid='" + hostAppid + '\'' +
                ", hostUserId='" + hostUserId + '\'' +
                ", hostUserToken='" + hostUserToken + '\'' +
                ", loginMode=" + loginMode +
                ", offerId='" + offerId + '\'' +
                ", payToken='" + payToken + '\'' +
                ", hostUserType=" + hostUserType +
                ", cloudUserId='" + cloudUserId + '\'' +
                ", cloudUserToken='" + cloudUserToken + '\'' +
                ", data='" + data + '\'' +
                ", cgExtra='" + cgExtra + '\'' +
                ", yybInfo=" + yybInfo +
                ", loginChannel=" + loginChannel +
                ", isValid=" + valid +
                ", platform=" + platform +
                ", proxyCode='" + proxyCode + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }

    /** The launch info under the keys GameInfoParser reads it from. */
    public String toJsonString() {
        // Several keys differ from field names: hostUserId becomes hostUserID, cloudUserToken
        // becomes cloudToken, data becomes extraData, payToken becomes cloudPayToken and proxyCode
        // becomes cloudProxyCode. source, cgExtra, yybInfo, platform and refreshToken are not
        // written.
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so an unset hostAppid, hostUserId
            // or hostUserToken is simply missing from the output rather than written as null.
            json.put("hostAppid", hostAppid).put("hostUserID", hostUserId).put("hostUserToken", hostUserToken)
                    .put("hostUserType", hostUserType).put("cloudUserID", cloudUserId)
                    .put("cloudToken", cloudUserToken).put("extraData", data).put("cloudPayToken", payToken)
                    .put("loginChannel", loginChannel).put("offerid", offerId).put("cloudProxyCode", proxyCode)
                    .put("loginMode", loginMode);
        } catch (Exception e) {
            // Keys put before a failure stay in the object, so the returned string may hold only
            // part of the fields.
            Logger2.e("YSDK_CG", "toJsonString " + e.getMessage());
        }
        return json.toString();
    }

    public boolean isValid() {
        return valid;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getHostAppid() {
        return hostAppid;
    }

    public String getPayToken() {
        return payToken;
    }

    public ePlatform getPlatform() {
        return platform;
    }

    public String getSource() {
        return source;
    }

    public String getProxyCode() {
        return proxyCode;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public String getCloudUserToken() {
        return cloudUserToken;
    }

    public static class Builder {
        /**
         * Each Builder owns exactly one CgInfo, and build() returns that same object. Setters
         * called after build() therefore change the already returned info.
         */
        private CgInfo info = new CgInfo();

        public Builder setSource(String source) {
            info.source = source;
            return this;
        }

        public Builder setHostAppid(String hostAppid) {
            info.hostAppid = hostAppid;
            return this;
        }

        public Builder setHostUserToken(String hostUserToken) {
            info.hostUserToken = hostUserToken;
            return this;
        }

        public Builder setLoginMode(int loginMode) {
            info.loginMode = loginMode;
            return this;
        }

        public Builder setOfferId(String offerId) {
            info.offerId = offerId;
            return this;
        }

        public Builder setPayToken(String payToken) {
            info.payToken = payToken;
            return this;
        }

        public Builder setHostUserType(int hostUserType) {
            info.hostUserType = hostUserType;
            return this;
        }

        public Builder setCloudUserId(String cloudUserId) {
            info.cloudUserId = cloudUserId;
            return this;
        }

        public Builder setCloudUserToken(String cloudUserToken) {
            info.cloudUserToken = cloudUserToken;
            return this;
        }

        /**
         * Null, "" or "none" clear data but leave cgExtra and yybInfo as they were, which on a
         * fresh builder is "" and YybInfo.EMPTY. Any other value is decoded with StringCodec and
         * parsed once, and both derived fields are read from that one JSONObject.
         */
        public Builder setData(String data) {
            if (TextUtils.isEmpty(data) || "none".equals(data)) {
                info.data = "";
                return this;
            }
            info.data = StringCodec.decode(data);
            JSONObject json = parseJson(info.data);
            info.cgExtra = extractOthersExtra(json);
            info.yybInfo = YybInfo.fromJson(json);
            return this;
        }

        /**
         * Never returns null: empty text or unparsable JSON both give an empty object. A payload
         * that does not decode to JSON therefore yields cgExtra "none" and the YybInfo of an empty
         * object.
         */
        private JSONObject parseJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return new JSONObject();
            }
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                Logger2.error("YSDK", e.getMessage());
            }
            return new JSONObject();
        }

        private String extractOthersExtra(JSONObject obj) {
            // optString returns "" for a missing key, so both absent and empty values reach the
            // "none" branch.
            String extra = obj.optString("others_extra");
            if (TextUtils.isEmpty(extra)) {
                return "none";
            }
            return extra;
        }

        public Builder setLoginChannel(int loginChannel) {
            info.loginChannel = loginChannel;
            // Example: channel 0 gives QQ, 1 gives WX, and 2 or -1 gives None. This is the same
            // mapping AuthLoginCancelResponse uses.
            info.platform = platformOf(info.loginChannel);
            return this;
        }

        private ePlatform platformOf(int channel) {
            switch (channel) {
                case 0:
                    return ePlatform.QQ;
                case 1:
                    return ePlatform.WX;
                default:
                    return ePlatform.None;
            }
        }

        public Builder setHostUserId(String hostUserId) {
            info.hostUserId = hostUserId;
            return this;
        }

        public Builder setProxyCode(String proxyCode) {
            info.proxyCode = proxyCode;
            return this;
        }

        public CgInfo build() {
            // Marks validity without checking any field, so a builder with no setters called still
            // yields a valid info.
            info.valid = true;
            return info;
        }
    }
}
