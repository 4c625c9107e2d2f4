/*
 * Lazily creates one shared holder and exposes its last recorded throwable through a getter
 * synchronized on the instance.
 */
package app.device.info;

public class LastErrorHolder {

    private static volatile LastErrorHolder instance = null;

    private int errorCount = 0;

    private Throwable lastError = null;

    private LastErrorHolder() {

    }

    public static LastErrorHolder getInstance() {
        // The volatile field plus the second check inside the lock keep two racing threads from
        // creating two holders.
        if (instance == null) {
            synchronized (LastErrorHolder.class) {
                if (instance == null) {
                    instance = new LastErrorHolder();
                }
            }
        }
        return instance;
    }


    public synchronized Throwable getLastError() {
        return lastError;
    }

}
