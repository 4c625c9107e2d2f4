/*
 * Creates a new random UUID string; the arguments are ignored.
 */
package app.device.info;

import java.util.UUID;

final class UuidCollector extends LazyValue {


    @Override
    protected Object create(Object... args) {
        return UUID.randomUUID().toString();
    }
}
