package app.stat;

/**
 * The SDK part an event is reported from.
 */
public enum ReportCallback {
    FloatWindow
}
