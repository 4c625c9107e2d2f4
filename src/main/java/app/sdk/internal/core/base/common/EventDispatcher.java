package app.sdk.internal.core.base.common;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/** Shows the SDK's dialogs on the main thread, whichever thread asks. */
public class EventDispatcher {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void dispatch(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog.show();
        } else {
            main.post(dialog::show);
        }
    }
}
