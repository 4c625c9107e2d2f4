/*
 * A single shared instance passes YSDK user callbacks on to one registered listener and holds the
 * cloud-game launch info. setLoginInfo parses the raw launch string into a CgInfo and hands it to
 * the "user_free_login" module. setupCGLoginInfo later launches that module with the same CgInfo,
 * and sendGameEvent forwards messages to it. The module is looked up lazily and gets this instance
 * as its user listener, so its login result arrives in OnLoginNotify and is stored, and
 * loginBeforeCheck copies it into the caller's result. Calling setLoginInfo before
 * setupCGLoginInfo makes the launch use the parsed info rather than the CgInfo taken at
 * construction.
 */
package a.a.a.a.c.s.f.freelogin;

import app.log.Logger2;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;
import app.login.platform.AuthCallback;
import app.login.platform.PlatformLogin;
import app.cg.login.debug.CgInfo;
import app.cg.login.debug.CgLog;
import app.cg.login.debug.GameInfoParser;
import app.cg.login.debug.LoginTypeChecker;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.d;

public class CloudLoginManager implements UserListener, IFreeLoginUserApi {

    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile CloudLoginManager instance;

    /**
     * Receives all three notifications; while null they are dropped.
     */
    private UserListener listener;

    private AuthCallback cgInterface;

    /**
     * The last result seen by OnLoginNotify, null until the first one arrives; loginBeforeCheck
     * copies from it.
     */
    private UserLoginRet loginRet;

    private String userId;

    private ePlatform platform;

    /**
     * Kept exactly as passed to setLoginInfo and returned unchanged by getLoginInfo.
     */
    private String loginInfo;

    /**
     * Starts as the shared CgInfo instance and is replaced by a freshly parsed one on each
     * setLoginInfo.
     */
    private CgInfo cgLoginInfo;


    /**
     * Looks up the "user_free_login" module lazily and caches it once found; returns null while
     * that module is absent or is not an AuthCallback, so callers check the result. The module's
     * login results come here, and go on to this class's listener.
     */
    private AuthCallback getCgInterface() {
        // A found module is cached, but a miss is not, so later calls retry the lookup until the
        // module is registered.
        if (cgInterface != null) {
            return cgInterface;
        }
        ModuleManager moduleManager = ModuleManager.getInstance();
        if (moduleManager != null) {
            BaseModule baseModule = moduleManager.getModule("user_free_login");
            if (baseModule instanceof AuthCallback) {
                cgInterface = (AuthCallback) baseModule;
                // Only a module that is also a PlatformLogin gets this registered, and only such a
                // module can route its results into OnLoginNotify.
                if (baseModule instanceof PlatformLogin) {
                    ((PlatformLogin) baseModule).setUserListener(this);
                }
            }
        }
        return cgInterface;
    }


    private CloudLoginManager() {
        cgLoginInfo = CgInfo.getInstance();
    }

    //获取CloudLoginManager实例
    public static CloudLoginManager getInstance() {
        // The unlocked check avoids locking once the instance exists; the second check inside the
        // lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (CloudLoginManager.class) {
                if (instance == null) {
                    instance = new CloudLoginManager();
                }
            }
        }
        return instance;
    }

    public void prepareLogin(ePlatform platform) {
    }

    /** The listener that hears the free-login results (the user module's). */
    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    //登陆回调
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // A null result is stored too, so a later loginBeforeCheck sees it.
        loginRet = ret;
        // When a platform is held, its val() overwrites the platform on the incoming result before
        // the listener sees it.
        if (loginRet != null && platform != null) {
            loginRet.platform = platform.val();
        }
        Logger2.info("YSDK_LOGIN", "OnLoginNotify>>>");
        if (listener != null) {
            listener.OnLoginNotify(ret);
        }
    }

    //关系链回调
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        if (listener != null) {
            listener.OnRelationNotify(ret);
        }
    }

    //唤醒回调
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        if (listener != null) {
            listener.OnWakeupNotify(ret);
        }
    }

    //设置loginInfo
    @Override
    public void setLoginInfo(String loginInfo) {
        Logger2.info("YSDK_LOGIN", "setLoginInfo>>>");
        this.loginInfo = loginInfo;
        // Replaces the launch info on every call.
        cgLoginInfo = new GameInfoParser().parseGameInfo(loginInfo);
        Logger2.info("YSDK_CG_LOGIN", "cgInfo loginMode= " + cgLoginInfo.getLoginMode());
        // This call is also what registers this instance as the module's listener, so parsing
        // launch info is enough to wire up result delivery.
        if (getCgInterface() != null) {
            getCgInterface().setCgInfo(cgLoginInfo);
        }
        Logger2.info("YSDK_CG_LOGIN", "fill cgInfo");
    }

    @Override
    public void setupCGLoginInfo() {
        // Like sendGameEvent this returns without launching if "user_free_login" is not
        // registered.
        AuthCallback cgUserInterface = getCgInterface();
        if (null == cgUserInterface) {
            Logger2.error("YSDK", "setupCGLoginInfo but cgUserInterface is null");
            return;
        }
        cgUserInterface.launch(cgLoginInfo);
    }

    @Override
    public int loginBeforeCheck(ePlatform platform, UserLoginRet ret) {
        prepareLogin(platform);
        //回写结果
        if (null != ret) {
            // The caller's object is filled from the last notified result rather than from a new
            // login.
            ret.copy(loginRet);
        }
        Logger2.info("YSDK_LOGIN", "loginBeforeCheck return");
        // Gives the platform that was just copied in, or 0 when no result object was passed.
        return null != ret ? ret.platform : 0;
    }

    //云游戏日志打点
    @Override
    public void sendGameEvent(String message) {
        if (null == getCgInterface()) {
            Logger2.error("YSDK", "sendGameEvent but cgUserInterface is null");
            return;
        }
        getCgInterface().onMessage(message);
    }

    //判断平台
    @Override
    public boolean isCloudEnv() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return d.k().s();
    }

    /**
     * 是否是CG启动并登录
     */
    @Override
    public boolean isCloudLaunchInfoValid() {
        // Both checks must pass; the && skips reading the login mode when the info is not valid.
        return CgInfo.isInfoValid(cgLoginInfo) && LoginTypeChecker.isSupportedLoginMode(cgLoginInfo.getLoginMode());
    }

    //判断是否云游戏情况下信息是否正常记录
    @Override
    public boolean userCloudLoginRecord() {
        boolean mUserCloudLoginRecord;
        if (!CgInfo.isInfoValid(cgLoginInfo)) {
            mUserCloudLoginRecord = false;
        } else {
            // True only for the two login modes that LoginTypeChecker tests here, and false for
            // every other mode even when the info is valid.
            mUserCloudLoginRecord = LoginTypeChecker.isLoginModeOne(cgLoginInfo.getLoginMode())
                    || LoginTypeChecker.isLoginModeSeven(cgLoginInfo.getLoginMode());
        }
        CgLog.logInfo("userCloudLoginRecord= " + mUserCloudLoginRecord);
        return mUserCloudLoginRecord;
    }

    /** The cloud pay token of the launch info, "" before one is set. */
    public String getLoginToken() {
        return cgLoginInfo == null ? "" : cgLoginInfo.getPayToken();
    }

    @Override
    public String getLoginInfo() {
        return this.loginInfo;
    }

    @Override
    public ePlatform getLoginPlatformFormInfo() {
        // Reads the platform from the parsed launch info, not from the platform field.
        return cgLoginInfo.getPlatform();
    }

    public String getUserId() {
        return userId;
    }

}
