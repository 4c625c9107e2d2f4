/*
 * Runs PropertyChecker.check with the application context, the third argument and the string form
 * of the fourth argument. It returns a StringDecoder string when the check passes and null
 * otherwise.
 */
package app.device.info;

final class PropertyCheckProvider extends EventDispatcher.EventHandler {
    @Override
    public Object invoke(int resIntegerRef, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        boolean pass = false;
        try {
            // A null fourth argument throws NullPointerException here, which the catch turns into
            // a failed check.
            pass = PropertyChecker.check(AppContextHolder.getInstance().getContext(), resStringRef, newObjectRef.toString());
        } catch (Throwable e) {
            String fallback = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        return pass ? (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) : null;
    }
}
