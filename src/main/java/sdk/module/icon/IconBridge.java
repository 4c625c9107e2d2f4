package sdk.module.icon;

public class IconBridge {
    public static void setIconState(String state, boolean smallIcon) {
        IconManager mgr = IconManager.getInstance();
        if (mgr == null || mgr.getIconModule() == null) {
            return;
        }
        mgr.getIconModule().setIconState(state, smallIcon);
    }
}
