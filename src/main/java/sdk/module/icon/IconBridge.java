package sdk.module.icon;

public class IconBridge {
    public static void setIconState(String state, boolean smallIcon) {
        IconManager mgr = IconManager.getInstance();
        mgr.getIconModule().setIconState(state, smallIcon);
    }
}
