package zenvario.params;

import com.tencent.ysdk.framework.common.ePlatform;

public class QueryCertificationParams {
    /**
     * The platform and open id are used for the common URL parameters.
     */
    public ePlatform platform;

    public String instrTraceId;
    public String openId;

    public String ruleName;

    public int execTime;

}
