package app.device.info;

import android.content.Context;

/** The application Context the handlers read, kept from the last dispatch. */
final class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private volatile Context context;

    static AppContextHolder getInstance() {
        return instance;
    }

    Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
