/*
 * Parses a login judgement JSON object into ret, traceId and a list of SingleInstructionModel. A
 * null object or one without ret leaves ret at -1 and the other fields null. Any Throwable during
 * parsing is logged, and whatever was set so far is kept.
 */
package zenvario.result;

import app.log.Logger2;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginJudgeModel {
    public int ret = -1;
    public String traceId;//流水ID
    public List instructions;//防沉迷云端指令列表

    public LoginJudgeModel(JSONObject json) {
        if (json != null) {
            try {
                if (!json.has("ret")) {
                    return;
                }
                ret = json.optInt("ret");
                if (json.has("msg")) {
                    json.optString("msg");
                }
                if (json.has("traceId")) {
                    traceId = json.optString("traceId");
                }

                if (json.has("context")) {
                    json.optString("context");
                }

                if (json.has("instructions")) {
                    // optJSONArray returns null for a non-array value, so that case is skipped
                    // without throwing.
                    JSONArray jArray = json.optJSONArray("instructions");
                    if (jArray != null && jArray.length() > 0) {
                        instructions = new ArrayList();
                        // A non-object element makes getJSONObject throw, leaving the list with
                        // the elements before it.
                        for (int i = 0; i < jArray.length(); i++) {
                            SingleInstructionModel instruction =
                                    new SingleInstructionModel(jArray.getJSONObject(i));
                            instructions.add(instruction);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.e("LoginJudgeModel parse json error");
            }
        }
    }
}
