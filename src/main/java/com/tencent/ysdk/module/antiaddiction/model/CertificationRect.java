package com.tencent.ysdk.module.antiaddiction.model;

/**
 * The user's real-name state, or the error code and message when the query failed.
 */
public class CertificationRect {
    public int code = 0;
    public String msg = "";
    public int isRealName = 0;
    public int adultType = 0;

    public CertificationRect(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public CertificationRect(int isRealName, int adultType) {
        this.isRealName = isRealName;
        this.adultType = adultType;
    }
}
