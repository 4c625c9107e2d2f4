/*
 * Builds a command URL on the debug or the production host, ending in "?" so callers can append
 * query parameters directly.
 */
package app.zennorio.login.request;

import com.tencent.ysdk.shell.framework.d;

/**
 * 云游戏url构造的util类
 */
public class CloudUrlBuilder {

    private static final String YSDK_DOMAIN_PREF = "https://ysdk.qq.com";

    private static final String YSDK_DOMAIN_DEBUG = "http://zennorio-debug.example";

    private static final String YSDK_URL_PRE = "/cmd/%s?";

    public static String buildUrl(String api) {

        String domain = d.k().v() ? YSDK_DOMAIN_DEBUG : YSDK_DOMAIN_PREF;

        String cmd = String.format(YSDK_URL_PRE, api);

        String s = domain + cmd;
        return s;
    }

}
