package app.cg.login.debug;

import android.util.SparseArray;

import a.a.a.a.c.s.f.f.cglogin.FreeLoginHandler;
import a.a.a.a.c.s.f.f.cglogin.GameInnerLoginHandler;
import a.a.a.a.c.s.f.f.cglogin.InnerLoginTask;
import a.a.a.a.c.s.f.f.cglogin.UnsupportedLoginHandler;

/**
 * 登录结果处理管理器
 */
public class LoginHandlerRegistry {
    /**
     * Maps login mode to handler. Modes -1 and 4 get the unsupported handler; mode 7, supported
     * like 1, is checked with the cloud back end as mode 1 is.
     */
    private static final SparseArray HANDLERS = new SparseArray<>();

    static {
        HANDLERS.put(-1, new UnsupportedLoginHandler());
        HANDLERS.put(1, new InnerLoginTask());
        HANDLERS.put(4, new UnsupportedLoginHandler());
        HANDLERS.put(5, new FreeLoginHandler());
        HANDLERS.put(6, new GameInnerLoginHandler());
        HANDLERS.put(7, new InnerLoginTask());
    }

    /**
     * Unknown modes fall back to the -1 entry, so this never returns null while that entry exists.
     */
    public static LoginResultListener getHandler(int loginMode) {
        LoginResultListener handler = (LoginResultListener) HANDLERS.get(loginMode);
        if (handler == null) {
            handler = (LoginResultListener) HANDLERS.get(-1);
        }
        return handler;
    }
}
