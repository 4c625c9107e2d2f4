/*
 * Turns a JSON game-info string into a CgInfo through its Builder and keeps the raw string as the
 * source. On empty or unparsable input it logs the reason and returns CgInfo.getInstance()
 * instead.
 */
package app.cg.login.debug;

import android.text.TextUtils;

import org.json.JSONObject;

import app.log.Logger2;

public class GameInfoParser {

    public CgInfo parseGameInfo(String gameInfo) {
        if (!TextUtils.isEmpty(gameInfo)) {
            try {
                JSONObject json = new JSONObject(gameInfo);
                CgInfo.Builder builder =
                        new CgInfo.Builder()
                                .setSource(gameInfo)
                                .setHostAppid(json.optString("hostAppid"))
                                .setHostUserId(json.optString("hostUserID"))
                                .setHostUserToken(json.optString("hostUserToken"))
                                .setHostUserType(json.optInt("hostUserType"))
                                .setCloudUserId(json.optString("cloudUserID"))
                                .setCloudUserToken(json.optString("cloudToken"))
                                .setData(json.optString("extraData"))
                                .setPayToken(json.optString("cloudPayToken"))
                                .setLoginChannel(json.optInt("loginChannel"))
                                .setOfferId(json.optString("offerid"))
                                .setProxyCode(json.optString("cloudProxyCode"));
                // loginMode defaults to 1 only when the key is absent; a value that is present but
                // not numeric becomes 0 through optInt.
                if (json.has("loginMode")) {
                    builder.setLoginMode(json.optInt("loginMode"));
                } else {
                    builder.setLoginMode(1);
                }
                return builder.build();
            } catch (Exception e) {
                // The parameter is reused to hold the log text, so the successful path logs
                // nothing and the failure paths log only the reason, not the input.
                gameInfo = e.getMessage();
            }
        } else {
            gameInfo = "gameInfo is empty";
        }
        Logger2.i("YSDK_CG_LOGIN", gameInfo);

        return CgInfo.getInstance();
    }

}
