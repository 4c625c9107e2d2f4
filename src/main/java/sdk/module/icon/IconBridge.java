package sdk.module.icon;

public class IconBridge {
    /**
     * Reads the cached field directly, so it throws NullPointerException unless an earlier
     * IconManager call already found the module.
     */
    public static void setIconState(String state, boolean smallIcon) {
        IconManager mgr = IconManager.getInstance();
        mgr.iconModule.setIconState(state, smallIcon);
    }
}
