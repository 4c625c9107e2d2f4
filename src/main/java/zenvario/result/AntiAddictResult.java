/*
 * Holds, without setters, an AntiAddictRet, a VisitorLoginModel and an AntiAddictConfig, each
 * exposed by a getter.
 */
package zenvario.result;

import app.shell.sdk.core.module.antiaddiction.config.AntiAddictConfig;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class AntiAddictResult {

    private AntiAddictRet ret;
    private AntiAddictConfig config;
    private VisitorLoginModel visitorModel;

    /**
     * Argument order is ret, visitorModel, config, which differs from the field order; references
     * are stored as given.
     */
    public AntiAddictResult(AntiAddictRet ret, VisitorLoginModel visitorModel, AntiAddictConfig config) {
        super();
        this.ret = ret;
        this.config = config;
        this.visitorModel = visitorModel;
    }

    public VisitorLoginModel getVisitorModel() {
        return visitorModel;

    }

    public AntiAddictConfig getConfig() {
        return config;
    }

    public AntiAddictRet getRet() {
        return ret;
    }
}
