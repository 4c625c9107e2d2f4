/*
 * Holds the parsed result of a judgeTiming reply: trace id, duration and a list of
 * SingleInstructionModel. b hands the reply to super.a and parses fields only when the inherited
 * a_5 is 0; otherwise every field keeps its default. Getters return the fields as parsed, with no
 * copying.
 */
package zenvario.response;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.zenvario.ZenvaRioManager;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.shell.framework.k.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JudgeTimingResponse extends g {

    // "traceId":"xxxxxxxxxx",
    // "context":"56bfcT749df6",
    // "instructions": [] ,
    // "duration": 10
    private String traceId;

    /**
     * Stays 0 when the reply lacks duration or parsing stops before it.
     */
    private int duration;

    private List instructions;

    @Override
    public void b(JsonWrapper jsonWrapper) {
        // The whole raw reply text is passed to debugLog, prefixed with a label.
        ZenvaRioManager.getInstance()
            .debugLog("返回数据: " + jsonWrapper.toString());
        super.a(jsonWrapper);
        if (a_5 == 0) {
            try {
                if (jsonWrapper.has("traceId")) {
                    traceId = jsonWrapper.optString("traceId");
                }

                if (jsonWrapper.has("context")) {
                    jsonWrapper.optString("context");
                }

                if (jsonWrapper.has("instructions")) {
                    // getJSONArray throws when instructions is not an array, which skips the
                    // duration read below; getJSONObject also throws on a non-object element,
                    // leaving the list partly filled.
                    JSONArray jArray = jsonWrapper.getJSONArray("instructions");
                    // An empty array leaves instructions null, e.g. "instructions":[] with
                    // "duration":10 gives null and 10.
                    if (jArray.length() > 0) {
                        instructions = new ArrayList();
                        for (int i = 0; i < jArray.length(); i++) {
                            SingleInstructionModel instruction =
                                new SingleInstructionModel(jArray.getJSONObject(i));
                            instructions.add(instruction);
                        }
                    }
                }
                if (jsonWrapper.has("duration")) {
                    duration = jsonWrapper.optInt("duration");
                }
            } catch (JSONException e) {
                Logger2.e("JudgeTimingResponse parse json error");
            }
        }
    }

    /**
     * 返回指令列表
     */
    public List getInstructions() {
        // Null when the reply had no instructions, an empty array, or a non-zero a_5.
        return instructions;
    }

    /**
     * 返回流水ID
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * 返回下发的duration
     */
    public int getDuration() {
        return duration;
    }
}
