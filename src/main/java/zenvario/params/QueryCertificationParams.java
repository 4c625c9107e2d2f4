package zenvario.params;

import com.tencent.ysdk.framework.common.ePlatform;

public class QueryCertificationParams {
    /**
     * The platform and sign are used for the common URL parameters.
     */
    public ePlatform platform;

    public String instrTraceId;
    public String sign;

    public String token;

    public int loginType;

}
