/*
 * Provides a static map helper that ignores both its expected-size and default-map arguments.
 */
package a.a.a.a.c.debug.mock;

import java.util.Map;

public class MapStub {

    /**
     * 始终返回 null
     */
    public static Map emptyMap(int expectedSize, Map defaultMap) {
        return null;
    }
}
