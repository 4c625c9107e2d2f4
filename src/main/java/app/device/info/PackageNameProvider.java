package app.device.info;

import android.content.Context;

final class PackageNameProvider extends EventDispatcher.EventHandler {
    @Override
    public Object invoke(int resIntegerRef, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        Context ctx = AppContextHolder.getInstance().getContext();
        return ctx != null ? ctx.getPackageName() : "";
    }
}
