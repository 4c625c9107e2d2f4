/*
 * Holds the float menu's shared appearance settings and item list in one lazily created instance.
 * Server values arrive through loadFromConfig and the items through setMenuItems, and views read
 * both back through the getters. hasActiveItem walks the list and asks IconRedPoint whether any
 * item's red point is still due. Until loadFromConfig runs, fields keep their defaults: dark mode
 * and animation on, preload off, empty strings and zero sizes.
 */
package floatmenu.view;

import app.menuicon.MenuIconResponse;
import app.floaticon.IconRedPoint;
import java.util.Iterator;
import java.util.List;

public class FloatMenuConfig {
    private static FloatMenuConfig instance;
    private boolean redDotVisible = false;
    private boolean animationEnabled = true;
    private boolean darkMode = true;
    private boolean preload = false;
    private String buffLevelPicUrl = "";
    private String backgroundColor = "";
    private String backgroundPicUrl = "";
    private String menuName;
    private List menuItems;
    private int iconSizeHeight = 0;
    private int iconSizeWidth = 0;
    private int iconPicSource = 0;

    private FloatMenuConfig() {
    }

    /**
     * The instance is created on the first call and returned on every later one. The class has no
     * reset, so its values last for the process.
     */
    public static FloatMenuConfig getInstance() {
        if (instance == null) {
            instance = new FloatMenuConfig();
        }
        return instance;
    }

    // True if any menu item still has a red point to show
    public boolean hasActiveItem() {
        boolean hasActity = false;
        // With no list set the result is false. Each element is cast to MenuItem, so any other
        // element type throws ClassCastException.
        if (getMenuItems() != null) {
            Iterator iterator = this.menuItems.iterator();

            while (iterator.hasNext()) {
                MenuItem item = (MenuItem) iterator.next();
                boolean shouldShow = IconRedPoint.checkNeedShow(item.getId(), item.getLastTimestamp());
                // The loop stops at the first item that needs a red point, so later items are not
                // checked.
                if (shouldShow) {
                    hasActity = true;
                    break;
                }
            }
        }

        return hasActity;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public void setMenuName(String menuName) {
    }

    public boolean isDarkMode() {
        return this.darkMode;
    }

    public boolean isRedDotVisible() {
        return this.redDotVisible;
    }

    public void setRedDotVisible(boolean redDotVisible) {
        this.redDotVisible = redDotVisible;
    }

    public boolean isAnimationEnabled() {
        return this.animationEnabled;
    }

    public int getIconPicSource() {
        return this.iconPicSource;
    }

    public void setMenuIndex(int menuIndex) {
    }

    public String getBackgroundPicUrl() {
        return this.backgroundPicUrl;
    }

    public List getMenuItems() {
        return this.menuItems;
    }

    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    public int getIconSizeHeight() {
        return this.iconSizeHeight;
    }

    public int getIconSizeWidth() {
        return this.iconSizeWidth;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public void setExpanded(boolean expanded) {
    }

    public void loadFromConfig(MenuIconResponse config) {
        // A flag counts as true only when it is exactly 1, so 0, 2 or any other value gives false.
        // Menu items, animation and red dot state are left as they were.
        this.darkMode = config.getIsDarkMode() == 1;
        this.preload = config.getIsPreload() == 1;
        this.buffLevelPicUrl = config.getBuffLevelPicUrl();
        this.backgroundColor = config.getBackgroundColor();
        this.backgroundPicUrl = config.getBackgroundPicUrl();
        this.iconSizeHeight = config.getIconSizeHeight();
        this.iconSizeWidth = config.getIconSizeWidth();
        this.iconPicSource = config.getIconPicSource();
    }

    public String getBuffLevelPicUrl() {
        return this.buffLevelPicUrl;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }
}
