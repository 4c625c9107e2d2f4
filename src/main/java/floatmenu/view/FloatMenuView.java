/*
 * Shows the floating menu panel opened from the floating icon, with a header, a strip of tabs
 * built from FloatMenuConfig menu items, and an embedded web view that loads the selected tab's
 * URL. The constructor inflates a landscape or portrait layout, and prepare() then applies the
 * theme, decoration and optional preload once per static initialized flag. refreshContent() fills
 * the user info and rebuilds the tabs. playShowAnimation() and hideMenu() slide the panel in and
 * out. Tab selection state (selectedIndex, lastSelectedIndex) and the open tab's name and start
 * time are shared by the click, close and duration reports sent through IconReporter. destroy()
 * releases the browser and resets the shared flags.
 */
package floatmenu.view;

import app.bubble.animation.IconPrefs;
import app.floaticon.IconRedPoint;
import app.floaticon.IconReporter;
import app.floaticon.IconWindowManager;
import sdk.module.icon.IconManager;
import app.log.Logger2;
import app.resource.ResourceUtils;
import app.sdk.UserApi;
import app.stat.LoginMode;
import app.stat.ReportCallback;
import app.stat.ReportSender;
import app.netinfo.DeviceInfo2;
import app.util.screen.ScreenUtils;
import app.util.StringUtil;
import app.util.codec.UrlEncoder;
import app.util.thread.ThreadManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.e;
import com.tencent.ysdk.shell.framework.web.browser.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The view is its own touch listener for the sidebar header, so swipe and outside-touch hiding
 * live in onTouch, while the back key is handled in dispatchKeyEvent.
 */
public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {
    private static final int lightBgColor = Color.parseColor("#F5F6F9");
    private static final int darkBgColor = Color.parseColor("#202127");
    private static final int translucentBlackColor = Color.parseColor("#A6000000"); // 65% opacity black
    private static final int translucentWhiteColor = Color.parseColor("#A6FFFFFF"); // 65% opacity white
    private FloatWindowWebView webView;
    /**
     * Static, so it is shared by every instance: prepare() skips its work while this is true, and
     * only destroy() sets it back to false.
     */
    private static boolean initialized;
    private VelocityTracker velocityTracker;
    /**
     * Horizontal speed in pixels per second, refreshed on each ACTION_MOVE; a negative value means
     * the finger moves left.
     */
    private float velocityX;
    /**
     * Start coordinates come from event.getX()/getY(), so they are relative to the touched view.
     */
    private int touchStartX;
    private int touchStartY;
    private int lastTouchX;
    /**
     * Only hideMenu's animation sets this, from its start to its end, so the back key and a swipe
     * can't start a second hide while one is running.
     */
    private boolean animating;
    private RelativeLayout sidebar;
    private LinearLayout tabContainer;
    private RelativeLayout sidebarBackground;
    private Button closeButton;
    private RoundCornerImageView headIcon;
    private TextView nickNameView;
    private View spacerView;
    private LinearLayout emptyArea;
    private RelativeLayout rootLayout;
    /**
     * Index into menuItems of the highlighted tab; it is also used by the exposure and close
     * reports to name the tab.
     */
    private int selectedIndex = 0;
    /**
     * A value of -1 means no previous tab, so switchTab skips un-highlighting.
     */
    private int lastSelectedIndex = -1;
    private boolean hasTabs = false;
    private String currentTabName = "";
    /**
     * Wall-clock milliseconds when currentTabName became the shown tab; it is reset to 0 by
     * finishTabDuration.
     */
    private long tabShowStartTime = 0L;
    private String currentUrl = "";
    private boolean firstIconShown = false;
    private ImageView closeImage;
    private ImageView bafuImage;
    private boolean darkMode = true;
    /**
     * Set when buildTabs selects tab 0; the preload idle handler does nothing while it is true,
     * and destroy() clears it.
     */
    private boolean firstTabSelected = false;
    /**
     * Raw list of MenuItem, reassigned from FloatMenuConfig by buildTabs and preloadFirstTab;
     * tabViews is filled in the same order, so index i in both refers to the same tab.
     */
    List menuItems;
    List tabViews;
    private Context context;
    /**
     * Fixed at construction; any orientation value other than 1 counts as landscape.
     */
    private boolean landscape;
    private e browserController;
    public volatile boolean visible;

    /**
     * Order matters: initContext sets landscape, which inflateLayout reads to pick the layout, and
     * bindClickListeners and adjustForActivity need the views that inflateLayout finds.
     */
    public FloatMenuView(Context context) {
        super(context);
        this.initContext(context);
        this.inflateLayout(context);
        this.bindClickListeners();
        Activity activity = d.k().b();
        this.adjustForActivity(activity, this.landscape);
    }

    /**
     * Called from the browser callback b(). The tab name and source are added only when
     * selectedIndex is inside the current menu list, so with no items the report carries no
     * extras. It is sent on the calling thread, unlike reportClose.
     */
    private void reportExposure() {
        IconReporter.RequestParams params = new IconReporter.RequestParams();
        params.setEventCode("YSDK_Icon_FLOAT_EXPOSURE");
        params.setCode(0);
        params.setMethodName("exposureFloatWindow");
        params.setCallback(ReportCallback.FloatWindow);
        params.setOpenId("1");
        params.setReportType(LoginMode.Show);
        params.setModuleName("floatWindow");

        List menuItems = FloatMenuConfig.getInstance().getMenuItems();
        if (menuItems != null && menuItems.size() > this.selectedIndex) {
            MenuItem menuItem = (MenuItem) menuItems.get(this.selectedIndex);
            Map extras = new HashMap();
            params.setExtras(extras);

            extras.put("iconName", menuItem.getTitle());
            extras.put("tab_source", String.valueOf(menuItem.getPicUrlSource()));
        }

        IconReporter.report(params);
    }

    /**
     * Slides the panel off toward the side where the icon sits: with a screen width of 1080 and an
     * icon x of 200, 200 < 540, so flag is true and the panel moves one full width to the left.
     * Otherwise it moves right. The show argument decides whether the icon window comes back when
     * the slide ends.
     */
    private void hideMenu(final boolean show) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        boolean flag = IconPrefs.getIconX(UserApi.getInstance().getLoginRecord().open_id) < screenWidth / 2;

        // Tabs are made unclickable first, so taps during the 400 ms slide can't switch tabs or
        // load pages.
        for (int i = 0; i < this.tabContainer.getChildCount(); ++i) {
            tabContainer.getChildAt(i).setClickable(false);
        }

        // Relative to the view itself, so X moves from 0 to minus or plus one full panel width
        // while Y stays put.
        TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, flag ? -1.0F : 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        hideAnimation.setDuration(400L);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                IconWindowManager.getInstance().hideFloatWindow();
                FloatMenuView.this.animating = false;
                if (show) {
                    IconWindowManager.getInstance().showIconWindow(null);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                FloatMenuView.this.animating = true;
            }
        });
        this.rootLayout.startAnimation(hideAnimation);
    }

    /**
     * closeType is "1" from the close image or close button, "2" from the empty area, and "3", "2"
     * or "1" from the browser callback. The close type is always in the extras, while the tab
     * fields are added only when selectedIndex is in range. The report runs on ThreadManager,
     * which is why params is final.
     */
    private void reportClose(final String closeType) {
        final IconReporter.RequestParams params = new IconReporter.RequestParams();
        params.setEventCode("YSDK_Icon_FLOAT_CLOSE");
        params.setCode(0);
        params.setMethodName("closeFloatWindow");
        params.setCallback(ReportCallback.FloatWindow);
        params.setOpenId("1");
        params.setReportType(LoginMode.Click);
        params.setModuleName("floatWindow");
        List menuItems = FloatMenuConfig.getInstance().getMenuItems();
        Map extras = new HashMap();
        if (menuItems != null && menuItems.size() > this.selectedIndex) {
            MenuItem menuItem = (MenuItem) menuItems.get(this.selectedIndex);
            extras.put("iconName", menuItem.getTitle());
            extras.put("tab_source", String.valueOf(menuItem.getPicUrlSource()));
        }

        extras.put("closeType", closeType);
        params.setExtras(extras);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IconReporter.report(params);
            }
        });
    }

    /**
     * Only prepare() calls this. It chooses between the dark and light colours for the sidebar,
     * the spacer and the view returned by webView.b(); the nickname text uses 65% white on dark
     * and 65% black on light.
     */
    private void applyTheme(boolean dark) {
        this.sidebar.setBackgroundColor(dark ? darkBgColor : lightBgColor);
        this.spacerView.setBackgroundColor(dark ? darkBgColor : lightBgColor);
        this.sidebarBackground.setBackgroundResource(ResourceUtils.getDrawable(dark
                ? "com_tencent_ysdk_float_window_background_gradient_black" : "com_tencent_ysdk_floating_window_menu_bg"));
        this.nickNameView.setTextColor(dark ? translucentWhiteColor : translucentBlackColor);
        this.webView.b().setBackgroundColor(dark ? darkBgColor : lightBgColor);
    }

    /**
     * Dark mode uses the black vertical close icon, and any other mode uses the white one. Any
     * exception, including one from a null closeImage, is only logged and leaves the image as
     * inflated.
     */
    private void configPortraitFloatingWindowCloseView() {
        try {
            int whiteIcon = ResourceUtils.getDrawable("com_tencent_ysdk_icon_floating_window_close_ver_white");
            int icon = FloatMenuConfig.getInstance().isDarkMode()
                    ? ResourceUtils.getDrawable("com_tencent_ysdk_icon_floating_window_close_ver_black") : whiteIcon;
            this.closeImage.setImageResource(icon);
        } catch (Exception ex) {
            Logger2.e("YSDK FloatMenuView",
                    "configPortraitFloatingWindowCloseView e= " + ex.getMessage());
        }
    }

    private void bindClickListeners() {
        // The header takes the gestures that start on it, so onTouch sees the whole swipe.
        this.sidebar.setClickable(true);
        this.sidebar.setOnTouchListener(this);
        // A tap on the head icon only sends a report and changes nothing in the view.
        this.headIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IconReporter.report("YSDK_Icon_HEAD_ONCLICK", 0, "head icon click", null, LoginMode.Click, "floatHead");
            }
        });

        // A tap outside the panel content closes it without animation, using close type "2".
        this.emptyArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatMenuView.this.closeMenu("2");
            }
        });

        // closeImage is null when the inflated layout has no view with that id, so the listener is
        // attached only when it exists.
        ImageView closeImage = this.closeImage;
        if (closeImage != null) {
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatMenuView.this.closeMenu("1");
                }
            });
        }
    }

    /**
     * Does nothing while currentTabName is empty, that is before any tab is shown or right after
     * finishTabDuration, so each shown stretch of a tab is reported at most once. Example: shown
     * at 1000 ms and left at 6000 ms gives showDuration "5000".
     */
    private void reportTabDuration() {
        if (!TextUtils.isEmpty(this.currentTabName)) {
            HashMap extras = new HashMap();
            extras.put("iconName", this.currentTabName);
            extras.put("showDuration", String.valueOf(System.currentTimeMillis() - this.tabShowStartTime));
            List items = this.menuItems;
            // firstIconName falls back to "" when the list is null or empty.
            extras.put("firstIconName", items != null && items.size() > 0 ? ((MenuItem) this.menuItems.get(0)).getTitle() : "");
            extras.put("needShowFirstIcon", String.valueOf(this.firstIconShown));
            extras.put("loadH5", this.currentUrl);
            IconReporter.reportWithLogin("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", extras);
        }
    }

    /**
     * closeImage must be found before configFloatingWindowCloseView, and webView before
     * initBrowser. buildTabs calls initBrowser again, so the controller made here is replaced when
     * tabs are built.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater;
        String layoutName;
        if (this.landscape) {
            inflater = LayoutInflater.from(context);
            layoutName = "com_tencent_ysdk_icon_float_menu_view_landscape";
        } else {
            inflater = LayoutInflater.from(context);
            layoutName = "com_tencent_ysdk_icon_float_menu_view_portrait";
        }
        inflater.inflate(ResourceUtils.getLayout(layoutName), this);
        this.rootLayout = (RelativeLayout) findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_floatwindow"));
        this.headIcon = (RoundCornerImageView) findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_xiaoxi_icon"));
        this.nickNameView = (TextView) findViewById(ResourceUtils.getId("com_tencent_ysdk_float_window_nick_name"));
        this.sidebar = (RelativeLayout) findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_sidebar"));
        this.sidebarBackground = (RelativeLayout) findViewById(ResourceUtils.getId("com_tencent_ysdk_float_window_sidebar_background"));
        this.webView = (FloatWindowWebView) findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_web_browser_view"));
        this.closeImage = (ImageView) findViewById(ResourceUtils.getId("com_tencent_ysdk_floating_window_close"));
        this.configFloatingWindowCloseView();
        this.initBrowser(this.webView);
        this.bafuImage = (ImageView) findViewById(ResourceUtils.getId("com_tencent_ysdk_float_window_bafu_image"));
        this.emptyArea = (LinearLayout) findViewById(ResourceUtils.getId("com_tencent_ysdk_float_window_empty_area"));
        this.spacerView = new View(context);
        // The width starts at 0 and the height is MATCH_PARENT. The view stays GONE until
        // adjustSpacer sizes it. Index 0 places it beneath the inflated content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        this.spacerView.setLayoutParams(params);
        this.spacerView.setVisibility(View.GONE);
        addView(this.spacerView, 0);
    }

    /**
     * Unlike hideMenu, this hides the panel and brings back the icon at once, with no animation.
     * It resets the close button alpha that its click handler dimmed to 0.6, then reports the open
     * tab's duration and clears it before sending the close report.
     */
    private void closeMenu(String closeType) {
        IconWindowManager.getInstance().hideFloatWindow();
        IconWindowManager.getInstance().showIconWindow(null);
        Button button = this.closeButton;
        if (button != null) {
            button.setAlpha(1.0F);
        }
        finishTabDuration();
        reportClose(closeType);
    }

    /**
     * When the lookup keyed by the login open_id returns an empty string, user info is queried and
     * UserRelationCallback fills the head icon and nickname later; otherwise both are set here
     * straight away.
     */
    private void loadUserInfo() {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        if (StringUtil.isEmpty(com.tencent.ysdk.shell.framework.c.a().a(loginRet.open_id))) {
            UserApi.getInstance().queryUserInfo(ePlatform.getEnum(loginRet.platform), new UserRelationCallback());
        } else {
            com.tencent.ysdk.shell.framework.c.a().a(this.headIcon);
            this.nickNameView.setText(com.tencent.ysdk.shell.framework.c.a().b());
        }
    }

    /**
     * The field is nulled after recycling so the next gesture's trackVelocity obtains a fresh
     * tracker instead of reusing a recycled one.
     */
    private void recycleVelocityTracker() {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
    }

    /**
     * Does nothing when the same tab is tapped again. Example: tapping tab 2 while tab 0 is
     * highlighted applies item 2 as selected and item 0 as unselected; with lastIndex -1 only the
     * new tab is changed.
     */
    private void switchTab(FloatIconItemView tabView, int index, int lastIndex) {
        if (index == lastIndex) {
            return;
        }
        List items = this.menuItems;
        if (items != null && this.tabViews != null) {
            ((MenuItem) items.get(index)).applyToView(tabView, true, this.darkMode);
            if (lastIndex < 0) {
                return;
            }
            ((MenuItem) this.menuItems.get(lastIndex)).applyToView((FloatIconItemView) this.tabViews.get(lastIndex), false, this.darkMode);
        }
    }

    /**
     * Portrait only. Example: a screen height of 2000 and a sidebar height of 300 give 1400 - 300
     * = 1100 for the web view; a result of zero or less leaves its height as inflated. The close
     * button is looked up only here, so in landscape closeButton stays null, which is why
     * closeMenu checks it.
     */
    private void adjustForActivity(Activity activity, boolean landscape) {
        if (landscape) {
            return;
        }
        // web view takes 70% of the screen height minus the sidebar
        int webViewHeight = (int) (ScreenUtils.getScreenHeight(activity) * 0.7) - this.sidebar.getLayoutParams().height;
        if (webViewHeight > 0) {
            ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
            layoutParams.height = webViewHeight;
            this.webView.setLayoutParams(layoutParams);
        }
        FloatWindowWebView view = this.webView;
        if (view != null) {
            view.h();
        }
        (this.closeButton = (Button) findViewById(ResourceUtils.getId("com_tencent_ysdk_float_window_close_button")))
                .setVisibility(View.VISIBLE);
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatMenuView.this.closeButton.setAlpha(0.6F);
                FloatMenuView.this.closeMenu("1");
            }
        });
    }

    /**
     * landscape is set here, before inflateLayout reads it.
     */
    private void initContext(Context context) {
        this.context = context;
        this.landscape = isLandscape(d.k().b());
        d.k().e();
    }

    /**
     * The tracker is obtained on the first event of a gesture, and every event, including
     * ACTION_DOWN, is added so the velocity covers the whole swipe.
     */
    private void trackVelocity(MotionEvent event) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
    }

    /**
     * The callback maps browser close type 3 to "3", 2 to "2" and any other value to "1", and
     * turns b() into an exposure report. destroy() detaches it by passing null.
     */
    private void initBrowser(FloatWindowWebView view) {
        (this.browserController = f.a(1, view)).a(false);
        this.browserController.a(e.a_2.FLOAT_MENU);
        this.browserController.a(new e.b() {
            @Override
            public void a() {
            }

            @Override
            public void a(int type) {
                String closeType = type == 3 ? "3" : type == 2 ? "2" : "1";
                FloatMenuView.this.closeMenu(closeType);
            }

            @Override
            public void b() {
                FloatMenuView.this.reportExposure();
            }
        });
    }

    /**
     * Chooses the horizontal or vertical close icon from the landscape flag fixed at construction.
     */
    private void configFloatingWindowCloseView() {
        if (this.landscape) {
            configLandscapeFloatingWindowCloseView();
        } else {
            configPortraitFloatingWindowCloseView();
        }
    }

    private void configLandscapeFloatingWindowCloseView() {
        try {
            int whiteIcon = ResourceUtils.getDrawable("com_tencent_ysdk_icon_floating_window_close_hori_white");
            int icon = FloatMenuConfig.getInstance().isDarkMode()
                    ? ResourceUtils.getDrawable("com_tencent_ysdk_icon_floating_window_close_hori_black") : whiteIcon;
            this.closeImage.setImageResource(icon);
        } catch (Exception ex) {
            Logger2.e("YSDK FloatMenuView",
                    "configLandscapeFloatingWindowCloseView e= " + ex.getMessage());
        }
    }

    /**
     * Rebuilds the strip from scratch: removes the old tab views, reloads the items, starts a new
     * tabViews list and a new browser controller. When the config returns null the strip stays
     * empty and the selection fields keep their old values. The first tab's URL is only stored in
     * currentUrl here; playShowAnimation loads it.
     */
    private void buildTabs() {
        (this.tabContainer = (LinearLayout) findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_float_view_vertical_Item")))
                .removeAllViews();
        this.menuItems = FloatMenuConfig.getInstance().getMenuItems();
        this.tabViews = new ArrayList<>();
        initBrowser(this.webView);
        if (this.menuItems != null) {
            this.hasTabs = true;
            this.firstIconShown = true;
            for (int i = 0; i < this.menuItems.size(); i++) {
                final MenuItem menuItem = (MenuItem) this.menuItems.get(i);
                String title = menuItem.getTitle();
                final FloatIconItemView tabView = new FloatIconItemView(this.context, this.landscape);
                this.tabViews.add(tabView);
                tabView.textView.setText(title);
                // Tab 0 is selected on every rebuild: its new-badge and red point are cleared, and
                // the duration timer starts for it.
                if (i == 0) {
                    this.firstTabSelected = true;
                    this.selectedIndex = i;
                    this.lastSelectedIndex = i;
                    menuItem.applyToView(tabView, true, this.darkMode);
                    menuItem.setNew(false);
                    IconRedPoint.updateState(menuItem.getId(), menuItem.getLastTimestamp());
                    String jumpUrl = menuItem.getJumpUrl();
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        jumpUrl = jumpUrl.trim();
                    }
                    // isPreloadUrl=0 marks a page opened by the user, in contrast to
                    // preloadFirstTab's isPreloadUrl=1. The title is URL-encoded because it may
                    // hold spaces or non-ASCII characters.
                    this.currentUrl = UrlEncoder.appendParams(jumpUrl, "isPreloadUrl=0&uniq_id=" + menuItem.getUniqId()
                            + "&tabName=" + UrlEncoder.encode(menuItem.getTitle()));
                    this.currentTabName = menuItem.getTitle();
                    this.tabShowStartTime = System.currentTimeMillis();
                } else {
                    menuItem.applyToView(tabView, false, this.darkMode);
                }
                // A final copy of i, so each listener keeps its own tab index.
                final int index = i;
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedIndex is set before switchTab and lastSelectedIndex only after
                        // it, so switchTab still sees the previously highlighted tab.
                        FloatMenuView.this.selectedIndex = index;
                        FloatMenuView.this.switchTab(tabView, FloatMenuView.this.selectedIndex, FloatMenuView.this.lastSelectedIndex);
                        FloatMenuView.this.lastSelectedIndex = index;
                        menuItem.setNew(false);
                        IconRedPoint.updateState(menuItem.getId(), menuItem.getLastTimestamp());
                        String jumpUrl = menuItem.getJumpUrl();
                        // A null or empty jumpUrl is passed to appendParams unchanged; only
                        // non-empty URLs are trimmed.
                        String url = UrlEncoder.appendParams(!TextUtils.isEmpty(jumpUrl) ? jumpUrl.trim() : jumpUrl,
                                "isPreloadUrl=0&uniq_id=" + menuItem.getUniqId() + "&tabName=" + UrlEncoder.encode(menuItem.getTitle()));
                        FloatMenuView.this.currentUrl = url;
                        FloatMenuView.this.loadUrl(url);
                        IconReporter.RequestParams params = new IconReporter.RequestParams();
                        params.setEventCode("YSDK_Icon_ITEM_ONCLICK");
                        params.setCode(0);
                        params.setMethodName("click");
                        HashMap extras = new HashMap();
                        extras.put("iconName", menuItem.getTitle());
                        extras.put("loadH5", String.valueOf(url));
                        extras.put("tab_source", String.valueOf(menuItem.getPicUrlSource()));
                        params.setExtras(extras);
                        params.setCallback(ReportCallback.FloatWindow);
                        // The click report uses the tab index as openId and a 32-character hex
                        // token, which is a random UUID with its four dashes removed.
                        params.setOpenId(String.valueOf(index));
                        params.setToken(UUID.randomUUID().toString().replace("-", ""));
                        params.setReportType(LoginMode.Click);
                        params.setModuleName("floatTab");
                        IconReporter.report(params);
                        // The old tab's duration is reported only when the title changes, so
                        // tapping the same tab, or another tab with the same title, keeps the
                        // timer running.
                        if (!FloatMenuView.this.currentTabName.equals(menuItem.getTitle())) {
                            FloatMenuView.this.reportTabDuration();
                            FloatMenuView.this.currentTabName = menuItem.getTitle();
                            FloatMenuView.this.tabShowStartTime = System.currentTimeMillis();
                        }
                    }
                });
                // Adding at position i keeps the strip in the same order as menuItems.
                this.tabContainer.addView(tabView, i);
            }
        }
    }

    /**
     * The buff image is always loaded. A background picture URL takes priority over a background
     * colour, and with neither the theme background from applyTheme stays. A malformed colour
     * string makes Color.parseColor throw, which is caught and sent through ReportSender.
     */
    private void loadSidebarDecoration() {
        try {
            String bafuUrl = FloatMenuConfig.getInstance().getBuffLevelPicUrl();
            ScreenUtils.loadImage(this.bafuImage, bafuUrl);
            final String backgroundUrl = FloatMenuConfig.getInstance().getBackgroundPicUrl();
            String backgroundColor = FloatMenuConfig.getInstance().getBackgroundColor();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ScreenUtils.loadBitmap(backgroundUrl, new ScreenUtils.BitmapCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess(final Bitmap bitmap) {
                                // post queues the background change on the view's UI thread, where
                                // Android requires view changes to happen.
                                FloatMenuView.this.sidebarBackground.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FloatMenuView.this.sidebarBackground.setBackgroundDrawable(
                                                new BitmapDrawable(d.k().m().getResources(), bitmap));
                                    }
                                });
                            }
                        });
                    }
                });
            } else if (!TextUtils.isEmpty(backgroundColor)) {
                this.sidebarBackground.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception ex) {
            ReportSender.reportError(null, ex);
        }
    }

    /**
     * Registers a one-shot handler on the calling thread's message queue; returning false removes
     * it after its first run. It reads menuItems when the queue goes idle, not at registration,
     * and does nothing when buildTabs has already selected the first tab. Unlike buildTabs, it
     * does not trim the jump URL.
     */
    private void preloadFirstTab() {
        if ((this.menuItems = FloatMenuConfig.getInstance().getMenuItems()) != null) {
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    List items = FloatMenuView.this.menuItems;
                    if (FloatMenuView.this.firstTabSelected || items == null || items.isEmpty()) {
                        return false;
                    }
                    MenuItem firstItem = (MenuItem) items.get(0);
                    String url = UrlEncoder.appendParams(firstItem.getJumpUrl(),
                            "isPreloadUrl=1&uniq_id=" + firstItem.getUniqId() + "&tabName="
                            + UrlEncoder.encode(firstItem.getTitle()));
                    FloatMenuView.this.loadUrl(url);
                    return false;
                }
            };
            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }

    /**
     * Passing 1000 gives pixels per second, and the cast drops the fraction. The tracker is
     * non-null here because onTouch calls trackVelocity first.
     */
    private int computeVelocityX() {
        this.velocityTracker.computeCurrentVelocity(1000);
        return (int) this.velocityTracker.getXVelocity();
    }

    /**
     * The back key acts only on release, starts the animated hide that brings the icon back, and
     * is consumed so the activity never sees it. It is ignored while the hide animation runs, and
     * the key-down event goes on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !this.animating) {
            this.hideMenu(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns false so the clickable sidebar still handles the event itself after this listener
     * has seen it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect tabRect = new Rect();
        this.tabContainer.getGlobalVisibleRect(tabRect);
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = (int) event.getX();
                this.touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // hide on a fast swipe to the left or a touch that started outside the tabs
                if (!this.animating && (Math.abs(this.lastTouchX - this.touchStartX) > 10.0F && this.velocityX < -100.0F
                        || !tabRect.contains(this.touchStartX, this.touchStartY))) {
                    this.hideMenu(true);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                this.lastTouchX = (int) event.getX();
                this.velocityX = computeVelocityX();
                break;
        }

        return false;
    }

    /**
     * Detaches the browser callback so no close or exposure report fires afterwards. It also
     * resets the static initialized flag so the next prepare() runs again, and clears
     * firstTabSelected so a later preload is not skipped.
     */
    public void destroy() {
        e controller = this.browserController;
        if (controller != null) {
            controller.a((e.b) null);
            this.browserController = null;
        }
        FloatWindowWebView view = this.webView;
        if (view != null) {
            view.k();
            this.webView = null;
        }
        initialized = false;
        this.firstTabSelected = false;
        this.menuItems = null;
    }

    /**
     * Clears the tab name after reporting, so a second call reports nothing until another tab is
     * shown.
     */
    public void finishTabDuration() {
        reportTabDuration();
        this.currentTabName = "";
        this.tabShowStartTime = 0L;
    }

    /**
     * buildTabs sets currentUrl, which playShowAnimation loads; before this runs currentUrl is
     * empty, and loadUrl then only logs and returns null.
     */
    public void refreshContent() {
        loadUserInfo();
        buildTabs();
    }

    /**
     * fromLeft slides the panel in from one full width to the left; otherwise it rises from one
     * full height below. The page load starts when the 300 ms slide begins, so the two overlap.
     */
    public void playShowAnimation(boolean fromLeft) {
        TranslateAnimation showAnimation;
        if (fromLeft) {
            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        } else {
            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        }
        showAnimation.setDuration(300L);
        showAnimation.setRepeatCount(0);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                FloatMenuView.this.loadUrl(FloatMenuView.this.currentUrl);
            }
        });
        this.rootLayout.startAnimation(showAnimation);
    }

    /**
     * Appends the icon version, package name, screen direction, scene, SDK version and isDarkMode
     * ("1" when darkMode is true, else "0") to the given URL. It returns the controller, or null
     * when the URL is empty or the controller has been released by destroy().
     */
    public e loadUrl(String url) {
        if (!StringUtil.isEmpty(url) && this.browserController != null) {
            String fullUrl = UrlEncoder.appendParams(url,
                    new StringBuilder().append("version=").append(IconManager.getInstance().getIconVersion()).append("&")
                    .append("pkgname").append("=").append(d.k().m().getPackageName()).append("&")
                    .append("gameScreenDir").append("=").append(d.k().h().a()).append("&").append("scene").append("=")
                    .append("20180701").append("&").append("YSDKVersion").append("=").append(d.k().p()).append("&")
                    .append("isDarkMode").append("=").append(this.darkMode ? "1" : "0").toString());
            Logger2.d("YSDK FloatMenuView", "loadUrlInH5Async" + fullUrl);
            this.browserController.a(fullUrl);
            return this.browserController;
        }
        Logger2.e("YSDK FloatMenuView", "jumpUrl is null");
        return null;
    }

    /**
     * The dark mode flag is read from the config and stored before applyTheme uses it, and the
     * first tab is preloaded only when the config asks for preloading.
     */
    public void prepare() {
        if (initialized) {
            return;
        }
        applyTheme(this.darkMode = FloatMenuConfig.getInstance().isDarkMode());
        loadSidebarDecoration();
        if (FloatMenuConfig.getInstance().isPreload()) {
            preloadFirstTab();
        }
        initialized = true;
    }

    /**
     * Orientation 2 sets the spacer's width to point.x, and 1 sets its height to point.y; any
     * other value returns early and leaves the spacer hidden. The params argument is not read.
     */
    public void adjustSpacer(WindowManager.LayoutParams params, Point point) {
        // 2: landscape, 1: portrait
        int orientation = DeviceInfo2.getOrientation(getContext());
        ViewGroup.LayoutParams layoutParams;
        if (orientation == 2) {
            this.spacerView.setVisibility(View.VISIBLE);
            layoutParams = this.spacerView.getLayoutParams();
            layoutParams.width = point.x;
        } else {
            if (orientation != 1) {
                return;
            }
            this.spacerView.setVisibility(View.VISIBLE);
            layoutParams = this.spacerView.getLayoutParams();
            layoutParams.height = point.y;
        }
        this.spacerView.setLayoutParams(layoutParams);
    }

    /**
     * Forwards the shown flag to the browser controller.
     */
    public void notifyVisibilityChanged(boolean shown) {
        this.browserController.b(shown);
    }

    /**
     * Any orientation value other than 1, including an unknown one, counts as landscape.
     */
    public boolean isLandscape(Activity activity) {
        return DeviceInfo2.getOrientation(activity) != 1;
    }

    /**
     * Fills the head icon and nickname once the user info query answers. Only a result with ret 0
     * and info_type 1 is used, and only its first person. Any exception, such as firstElement on
     * an empty vector, is printed and leaves the views unchanged.
     */
    private class UserRelationCallback implements UserRelationListener {
        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            if (ret.ret == 0 && 1 == ret.info_type) {
                try {
                    PersonInfo info = ret.persons.firstElement();
                    com.tencent.ysdk.shell.framework.c.a().a(info.openId, info.nickName, info.pictureMiddle);
                    com.tencent.ysdk.shell.framework.c.a().a(FloatMenuView.this.headIcon);
                    FloatMenuView.this.nickNameView.setText(info.nickName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Logger2.e("query user info is bad");
            }
        }
    }

}
