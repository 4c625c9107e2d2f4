package app.sdk;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Hands user results to a game's native listener when no Java UserListener is set. The native
 * side belongs to the game; without it each call throws UnsatisfiedLinkError, which the callers
 * catch.
 */
public class NativeListenerBridge {
    public static native void notifyListener(UserLoginRet ret);

    public static native void notifyListener(WakeupRet ret);

    public static native void notifyListener(UserRelationRet ret);
}
