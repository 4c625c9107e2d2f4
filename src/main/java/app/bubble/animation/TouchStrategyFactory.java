/*
 * Builds a CommonTouchStrategy for the given listener and registers the full-screen interceptor
 * before the notch interceptor. Placement stops at the first interceptor that intercepts, so this
 * order decides which one takes precedence.
 */
package app.bubble.animation;

import com.tencent.ysdk.shell.framework.d;

import app.ui.icon.FullScreenIconViewInterceptor;
import app.ui.icon.NotchIconViewInterceptor;

public class TouchStrategyFactory {
    public static TouchStrategy create(d framework, TouchStrategy.TouchListener listener) {
        CommonTouchStrategy strategy = new CommonTouchStrategy(framework.e(), listener);
        FullScreenIconViewInterceptor fullScreenIconViewStrategy = new FullScreenIconViewInterceptor(framework);
        NotchIconViewInterceptor notchIconViewStrategy = new NotchIconViewInterceptor(framework);
        strategy.addNotchStrategy(fullScreenIconViewStrategy);
        strategy.addNotchStrategy(notchIconViewStrategy);
        return strategy;
    }
}
