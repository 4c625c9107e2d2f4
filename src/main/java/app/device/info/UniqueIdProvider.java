/*
 * Returns whatever string the shared UuidCollector-backed LazyValue yields.
 */
package app.device.info;

public class UniqueIdProvider {
    private static LazyValue<String> generator = new UuidCollector();



    public static String getUniqueId() {
        return generator.get();
    }

}
