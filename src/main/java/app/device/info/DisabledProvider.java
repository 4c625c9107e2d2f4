/*
 * Handler that always returns Boolean false, whatever arguments it receives.
 */
package app.device.info;

final class DisabledProvider extends EventDispatcher.EventHandler {
    @Override
    protected Object invoke(int intValue, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        return false;
    }
}
