/*
 * Plain field holder read by JudgeTimingRequest to build its query; visitorSwitch defaults to -1.
 */
package zenvario.params;

import com.tencent.ysdk.framework.common.ePlatform;

public class JudgeTimingParams {

    public ePlatform platform;

    public String openId;

    public String context;

    public int factType;

    public int duration;

    public int visitorSwitch = -1;

}
