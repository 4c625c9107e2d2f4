package floatmenu.view;

import app.menuicon.MenuIconResponse;
import app.floaticon.IconRedPoint;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide menu state held as a lazily created singleton. getInstance is not synchronized, so
 * first access from two threads at once can build two instances.
 */
public class FloatMenuConfig {
    private static FloatMenuConfig instance;
    private boolean redDotVisible = false;
    private boolean animationEnabled = true;
    private boolean menuVisible = true;
    private boolean expanded = false;
    private String tabIconUrl = "";
    private String tabIconName = "";
    private String tabTitle = "";
    private String menuName;
    private List menuItems;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int menuIndex = 0;

    private FloatMenuConfig() {
    }

    public static FloatMenuConfig getInstance() {
        if (instance == null) {
            instance = new FloatMenuConfig();
        }
        return instance;
    }

    // True if any menu item still has a red point to show
    public boolean hasActiveItem() {
        boolean hasActity = false;
        if (getMenuItems() != null) {
            Iterator iterator = this.menuItems.iterator();

            while (iterator.hasNext()) {
                MenuItem item = (MenuItem) iterator.next();
                // Items without red-point data pass a null id and timestamp here. Their red point
                // is only set when has_red was positive.
                boolean shouldShow = IconRedPoint.checkNeedShow(item.getId(), item.getLastTimestamp());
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

    public boolean isMenuVisible() {
        return this.menuVisible;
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

    public int getMenuIndex() {
        return this.menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
    }

    public String getTabTitle() {
        return this.tabTitle;
    }

    public List getMenuItems() {
        return this.menuItems;
    }

    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
    }

    /**
     * Overwrites every field from the response in one pass. The boolean flags become true only
     * when the source value is exactly 1, so 0, 2 or -1 all give false.
     */
    public void loadFromConfig(MenuIconResponse config) {
        this.menuVisible = config.getIsDarkMode() == 1;
        this.expanded = config.getIsPreload() == 1;
        // String fields take whatever the response returns, including null, replacing the
        // empty-string defaults.
        this.tabIconUrl = config.getBuffLevelPicUrl();
        this.tabIconName = config.getBackgroundColor();
        this.tabTitle = config.getBackgroundPicUrl();
        this.screenWidth = config.getIconSizeHeight();
        this.screenHeight = config.getIconSizeWidth();
        this.menuIndex = config.getIconPicSource();
    }

    public String getTabIconUrl() {
        return this.tabIconUrl;
    }

    public String getTabIconName() {
        return this.tabIconName;
    }
}
