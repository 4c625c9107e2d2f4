package app.device.context;

import android.content.Context;

/** The app Context that the report engine's device readers use (set by AppReportEngine's init). */
public class AppContext {
    public static Context context;
}
