package app.device.info;

/** A value made once, on the first get, from that call's arguments. */
abstract class LazyValue<T> {
    private volatile T value;

    protected abstract Object create(Object... args);

    @SuppressWarnings("unchecked")
    public T get(Object... args) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = (T) create(args);
                }
            }
        }
        return value;
    }
}
