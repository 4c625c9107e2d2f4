package com.lannevel.adx.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** The user the host hands to the exchange, kept as its JSON. */
public class UserInfo {
    private final JSONObject json;

    private UserInfo(JSONObject json) {
        this.json = json;
    }

    public static UserInfo fromJson(String str) {
        try {
            return new UserInfo(new JSONObject(str == null ? "{}" : str));
        } catch (JSONException e) {
            return new UserInfo(new JSONObject());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
