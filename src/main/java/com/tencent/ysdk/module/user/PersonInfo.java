package com.tencent.ysdk.module.user;

/**
 * A person of a relation query.
 */
public class PersonInfo {
    public String openId = "";
    public String nickName = "";
    public String pictureMiddle = "";
}
