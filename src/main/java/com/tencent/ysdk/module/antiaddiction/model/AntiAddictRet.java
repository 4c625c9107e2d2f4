package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/**
 * An anti-addiction instruction for the game, with the trace id of the check that gave it.
 */
public class AntiAddictRet {
    public int type;
    public String title = "";
    public String content = "";
    public int modal;
    public String ruleFamily = "";
    public String url = "";
    private final String traceId;

    public AntiAddictRet(SingleInstructionModel model, String traceId) {
        this.type = model.type;
        this.title = model.title;
        this.content = model.msg;
        this.modal = model.modal;
        this.ruleFamily = model.ruleFamily;
        this.url = model.url;
        this.traceId = traceId == null ? "" : traceId;
    }

    public String getTraceId() {
        return this.traceId;
    }

    /** The rule traced: its family and the instruction type, such as "xg_smrz_1". */
    public String getTraceRuleName() {
        return this.ruleFamily + "_" + this.type;
    }

    @Override
    public String toString() {
        return "AntiAddictRet{type=" + type + ", ruleFamily=" + ruleFamily + ", title=" + title + ", content="
                + content + ", modal=" + modal + ", url=" + url + ", traceId=" + traceId + "}";
    }
}
