package app.stat;

/**
 * How a reported action came about: by default, shown to the user, or clicked by the user.
 */
public enum LoginMode {
    Default, Show, Click
}
