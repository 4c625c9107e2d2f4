/*
 * Process-wide fan-out point for install events. The single ListenerRegistry is itself an
 * InstallEventListener and forwards each onEvent and onEventDetail call to every listener added
 * through addListener. Listeners live in a CopyOnWriteArraySet, so a given listener object is
 * stored once. Iteration runs over a snapshot, so listeners can be added while an event is being
 * delivered.
 */
package app.device.info;

import com.bytedance.bdinstall.InstallEventListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerRegistry implements InstallEventListener {
    /**
     * volatile is what makes the double-checked locking in getInstance sound, so no thread sees a
     * partly constructed instance.
     */
    private static volatile ListenerRegistry sInstance;
    private final CopyOnWriteArraySet<InstallEventListener> listeners = new CopyOnWriteArraySet<>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        if (sInstance == null) {
            synchronized (ListenerRegistry.class) {
                if (sInstance == null) {
                    sInstance = new ListenerRegistry();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null listener is ignored, and no method removes a listener once added.
     */
    public void addListener(InstallEventListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onEvent(String category, String content, String resultUrl) {
        // An exception thrown by one listener propagates out and stops delivery to the listeners
        // after it.
        Iterator<InstallEventListener> it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            it2.next().onEvent(category, content, resultUrl);
        }
    }

    @Override
    public void onEventDetail(boolean reachable, String statusCode, String authSegment, String postDomainOrUrl, String realBody, String zippedBody, String exceptionMessage) {
        Iterator<InstallEventListener> it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            it2.next().onEventDetail(reachable, statusCode, authSegment, postDomainOrUrl, realBody, zippedBody, exceptionMessage);
        }
    }
}
