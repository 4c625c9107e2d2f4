package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONObject;

/**
 * One anti-addiction instruction as the back end sends it: type, title, message, whether it is
 * modal, its rule family and a link.
 */
public class SingleInstructionModel {
    public int type;
    public String title;
    public String msg;
    public int modal;
    public String ruleFamily;
    public String url;

    public SingleInstructionModel(JSONObject json) {
        this.type = json.optInt("type");
        this.title = json.optString("title");
        this.msg = json.optString("msg");
        this.modal = json.optInt("modal");
        this.ruleFamily = json.optString("ruleFamily");
        this.url = json.optString("url");
    }
}
