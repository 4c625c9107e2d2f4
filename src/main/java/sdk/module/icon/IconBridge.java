/*
 * Static entry point that forwards an icon state change to the icon module, and does nothing when
 * there is none.
 */
package sdk.module.icon;

public class IconBridge {
    public static void setIconState(String state, boolean smallIcon) {
        IconModule module = IconManager.getInstance().getIconModule();
        if (module != null) {
            module.setIconState(state, smallIcon);
        }
    }
}
