/*
 * Keeps one process-wide controller for a draggable floating icon, its expanded menu panel and a
 * bottom drop zone that removes the icon, each added directly to the window manager. initIconView
 * builds the icon, the touch strategy and the animators once. They all share the single lazily
 * created iconParams, so a position change made by one is seen by the others. Drag callbacks move
 * the icon and show the drop zone; on release the icon either docks to an edge or is hidden while
 * closing is offered. closeAllView tears everything down and clears the singleton, so the next
 * getInstance starts fresh.
 */
package app.floaticon;

import app.sdk.internal.core.base.common.EventDispatcher;
import app.log.Logger2;
import app.util.screen.ScreenUtils;
import app.util.thread.ThreadManager;
import app.iconview.IconViewUtils;
import floatmenu.view.FloatMenuConfig;
import floatmenu.view.FloatMenuView;
import floatmenu.view.FloatMoveToRemoveView;
import floatmenu.view.MenuItem;
import app.bubble.animation.IconActionListener;
import app.bubble.animation.IconBubbleAnimator;
import app.bubble.animation.IconPrefs;
import app.bubble.animation.IconView;
import app.bubble.animation.IconWidget;
import app.bubble.animation.TouchStrategy;
import app.bubble.animation.TouchStrategyFactory;
import app.bubble.animation.VisibilityCallback;
import app.ui.bubble.BubbleView;
import app.icon.close.FloatIconMover;
import app.icon.close.IconCloseDialog;
import app.icon.close.IconPositionAnimator;
import app.stat.LoginMode;
import app.stat.ReportCallback;
import app.stat.ReportSender;
import app.sdk.UserApi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.d;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 悬浮窗管理
 */
public class IconWindowManager {
    /**
     * Alpha given to the icon when it is first built, before any fade logic changes it.
     */
    private static final float ICON_HOLLOW_ALPHA = 0.35f;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile IconWindowManager instance = null;
    /**
     * Static, so it is shared by every instance. It defaults from the API level in the constructor
     * and can be overridden in initIconView or by setNotchSupported.
     */
    private static boolean notchSupported = false;
    private WindowManager windowManager;
    /**
     * Built lazily by getIconLayoutParams and then reused. The icon, the animators, the mover and
     * dragHelper all receive this same object, so writing x or y here moves the icon for all of
     * them.
     */
    private WindowManager.LayoutParams iconParams;
    /**
     * 球形图标
     */
    private IconWidget iconView;
    /**
     * Icon position saved on touch down or on a message update. It is used to restore the icon
     * after a cancelled close and as the previous position in move reports.
     */
    private Point lastPosition = new Point();
    private View menuView;
    private ThreadManager workExecutor;
    private Context context;
    private IconActionListener iconController;
    /**
     * Makes initIconView build the view only once; only closeAllView resets it.
     */
    private boolean iconCreated;
    private TouchStrategy dragHelper;
    /**
     * Receives touch events from dragHelper, which is created with this listener in initIconView.
     */
    private TouchStrategy.TouchListener dragListener = new TouchStrategy.TouchListener() {
        /**
         * @brief: DOWN事件触发
         */
        @Override
        public void onDown() {
            if (iconView != null) {
                // 存起lastPosition
                WindowManager.LayoutParams layoutParams = getIconLayoutParams();
                // Captures the pre-drag position before any move changes iconParams, because both
                // the restore path and the move report read it.
                lastPosition.x = layoutParams.x;
                lastPosition.y = layoutParams.y;
            }
        }
        /**
         * @brief: UP事件触发
         */
        @Override
        public void onCancel() {
            if (iconView != null) {
                iconView.endTouch();
            }
            // 隐藏移除区域
            setViewAttached(floatMenu, false);
        }

        /**
         * @brief: MOVE事件触发
         * @param x: 球形图标实时坐标
         *@param y: 球形图标实时坐标
         */
        @Override
        public void onMove(int x, int y) {
            if (iconView != null) {
                iconView.fadeIn();
            }
            // A drag move saves nothing; it moves the window, then shows the drop zone and
            // highlights it when the icon overlaps.
            moveIconTo(x, y);
            refreshFloatMenu(x, y);

        }

        /**
         * @param x: 球形坐标
         * @param y: 球形坐标
         * @param corner: 边角
         */
        @Override
        public void onSnap(int x, int y, int corner) {
            if (iconView == null) {
                return;
            }
            iconView.cancelFade();
            iconView.endTouch();

            // Released over the drop zone, the icon fades and is either closed outright or a close
            // dialog is offered. Otherwise it stays at the snapped spot and docks to the given
            // edge.
            if (floatMenu.intersectsView(iconView.asView())) { //判断悬浮球是否移动到消失区
                hideIconWindow();  // 隐藏悬浮球
                requestPermission(); // 请求关闭权限
            } else {
                moveIconTo(x, y);

                iconView.setEdge(corner);
                iconView.scheduleHide(false, iconView);

            }
            // The move is reported in both branches, and the drop zone is detached afterwards.
            reportMoveIcon(); // 上报悬浮球移动状态

            setViewAttached(floatMenu, false);
        }

        @Override
        public void onClick(View v) {
            Logger2.debug("YSDK MyWindowManager", "onClick");
            // Clicks are ignored while an animation that has started on the view is still running.
            if (v.getAnimation() != null && v.getAnimation().hasStarted()) {
                return;
            }
            if (iconView != null) {
                iconController.onTouchStart(iconView.asView());

            }
            // The window is resized first so it matches the icon, then the icon fades and the menu
            // panel opens. The report below goes out only if the icon still exists.
            updateIconSize();
            hideIconWindow();
            showFloatWindow();
            if (iconView != null) {
                Map extras = new HashMap<>();
                extras.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));

                IconReporter.report("YSDK_Icon_CLICK_ICON", 0, "onClick", extras, LoginMode.Click, "icon");

            }


        }
    };
    private FloatMenuView floatWindow;
    private VisibilityCallback noCloseListener;
    private FloatMoveToRemoveView floatMenu;

    /**
     * 构造函数
     */
    private IconWindowManager() {
        d application = d.k();
        ScreenUtils.dpToPx(application.m(), 44f);
        // Listener handed to the close dialog. onCancel puts the icon back where the drag began;
        // onHide fades it and makes it invisible.
        noCloseListener = new VisibilityCallback() {
            @Override
            public void onCancel() {
                Logger2.debug("YSDK MyWindowManager", "onNoCloseClick");
                if (iconView == null) {
                    return;
                }
                iconView.clearIconAnimation();  //清理动画
                iconView.endTouch();
                iconView.asView().setVisibility(View.VISIBLE);
                // Restores the pre-drag position with reportPosition true, so the position is also
                // saved for the open id.
                moveIcon(lastPosition.x, lastPosition.y, true, true);
                iconView.scheduleHide(false, iconView);

            }

            @Override
            public void onHide() {
                hideIconWindow();
                if (iconView != null) {
                    iconView.asView().setVisibility(View.GONE);
                }
            }
        };
        this.context = application.m();
        application.e();
        workExecutor = ThreadManager.getInstance();
        // The menu panel and the drop zone are built here, while the icon waits for initIconView.
        floatWindow = new FloatMenuView(context);
        floatMenu = new FloatMoveToRemoveView(context);
        // Notch support defaults to on for API level 28 and above.
        notchSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    }

    private void requestPermission() {
        // When no close dialog should be shown, the icon is just made invisible and nothing else
        // happens.
        if (!IconCloseDialog.shouldShowIconClose()) {
            if (iconView != null) {
                iconView.asView().setVisibility(View.GONE);
            }
            return;
        }
        // Otherwise a close dialog is dispatched, and noCloseListener decides between restoring
        // and hiding the icon.
        EventDispatcher.dispatch(new IconCloseDialog(d.k().b(), noCloseListener));

    }

    private void initIconView() {
        if (iconCreated) {
            return;
        }
        dragHelper = TouchStrategyFactory.create(d.k(), dragListener);

        // A value of "1" forces notch support on and "2" forces it off. Any other value, including
        // the default "0", keeps the API-level default.
        String iconNotchSupport = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_NOTCH_SUPPORT_STATUS", "0"); // "1" 适配支持 "2"适配不支持
        if ("1".equals(iconNotchSupport)) {
            notchSupported = true;
        } else if ("2".equals(iconNotchSupport)) {
            notchSupported = false;
        }
        dragHelper.setNotchSupported(notchSupported);

        // iconView must be set before the first getIconLayoutParams call below, because that call
        // reads the icon's width and height.
        iconView = new BubbleView(context, new IconView(context, dragHelper));
        iconView.asView().setAlpha(ICON_HOLLOW_ALPHA);
        if (iconView instanceof BubbleView) {
            IconBubbleAnimator animator = new IconBubbleAnimator(getIconLayoutParams());
            ((BubbleView) iconView).attach(animator);

        }
        // The mover, the position animator and dragHelper all receive the same params object, so
        // each one sees the changes the others make.
        iconController = new FloatIconMover(dragHelper, getIconLayoutParams(), getWindowManager());

        IconPositionAnimator controller = new IconPositionAnimator(getIconLayoutParams(), getWindowManager(), dragHelper);
        iconView.setMoveListener(controller);

        iconView.setActionListener(iconController);
        dragHelper.setLayoutParams(getIconLayoutParams());
        // The flag is set only after every part is wired, so a failure partway through leads to a
        // rebuild on the next call.
        iconCreated = true;
    }


    /**
     * 移动位置
     */
    private void moveIconTo(int x, int y) {
        // Drag moves use the no-limits flags and never save the position.
        moveIcon(x, y, false, true);
    }

    private void loadIconImage(final String url) {
        // An empty url returns before initIconView, so the view is not built on this path.
        if (TextUtils.isEmpty(url)) {
            Logger2.error("YSDK MyWindowManager", "Icon URL is Empty can`t update");
            return;
        }
        initIconView(); // 初始化悬浮球
        // Downloads and decodes the image on workExecutor. The bitmap is applied only if iconView
        // is still set when decoding ends, so after closeAllView it is dropped. Any failure is
        // logged.
        if (!TextUtils.isEmpty(url)) {  //在后台线程下载图标并设置到悬浮球
            workExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                        if (bitmap != null && iconView != null) {
                            iconView.setIconBitmap(bitmap);
                        }

                    } catch (Exception e) {
                        Logger2.error("YSDK MyWindowManager", e);
                    }

                }
            });
        }
    }

    /**
     * Move report fields: the position before the drag, such as "{10,200}", and the position now
     * held in iconParams.
     */
    private Map buildReportParams() {
        HashMap extras = new HashMap<>();
        extras.put("iconPrePosition", "{" + lastPosition.x + "," + lastPosition.y + "}"); //上一个坐标位置
        WindowManager.LayoutParams layoutParams = getIconLayoutParams();
        extras.put("iconAftPosition", "{" + layoutParams.x + "," + layoutParams.y + "}"); //改变后的坐标位置
        extras.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));
        return extras;
    }

    /**
     * 更新球的大小返回球是否改变
     */
    private boolean updateIconSize() {
        // Returns true and resizes both the window and the view only when getExtraInset is
        // non-zero. With zero, nothing changes.
        boolean inset;
        if (iconView.getExtraInset() != 0) {  //获取扩展的空间
            inset = true;
            WindowManager.LayoutParams layoutParams = getIconLayoutParams();  //悬浮球窗口的布局参数
            layoutParams.width = iconView.getIconWidth();  //更改球的width,height
            layoutParams.height = iconView.getIconHeight();

            ViewGroup.LayoutParams lp = iconView.asView().getLayoutParams();  //更改球本身的width,height
            lp.width = iconView.getIconWidth();
            lp.height = iconView.getIconHeight();
            iconView.asView().setLayoutParams(lp);
            // The window takes the new size only through updateViewLayout; the view's own params
            // are not enough.
            getWindowManager().updateViewLayout(iconView.asView(), layoutParams);
        } else {
            inset = false;
        }
        return inset;
    }


    /**
     * Double-checked locking, so the lock is taken only while the instance is still null.
     */
    public static IconWindowManager getInstance() {
        if (instance == null) {
            synchronized (IconWindowManager.class) {
                if (instance == null) {
                    instance = new IconWindowManager();
                }

            }
        }
        return instance;
    }

    /**
     * 拖动时显示移除区域并更新其高亮状态
     */
    private void refreshFloatMenu(int left, int top) {
        // floatMenu is null after closeAllView.
        if (floatMenu == null) {
            return;
        }
        // Adds the drop zone if it is not yet attached, then highlights it while it overlaps the
        // icon. The getIconLayoutParams call makes sure iconParams exists.
        setViewAttached(floatMenu, true);
        getIconLayoutParams();
        boolean intersects = floatMenu.intersectsView(iconView.asView());
        floatMenu.setFocused(intersects);
        setViewAttached(menuView, true);
    }

    /**
     * 将图标移到新的位置
     */
    private void moveIcon(int newX, int newY, boolean reportPosition, boolean isFlagNoLimit) {
        // Returns without doing anything when the icon is missing or not VISIBLE, so a hidden icon
        // is never moved or saved.
        if (iconView == null || iconView.asView().getVisibility() != View.VISIBLE) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getIconLayoutParams();  //悬浮球窗口的布局参数
        layoutParams.x = newX;
        layoutParams.y = newY;
        // isFlagNoLimit lets the window extend past the screen bounds. Both flag sets keep the
        // window non-focusable and let touches outside it pass through.
        layoutParams.flags = isFlagNoLimit ?
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE :
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The dock side is computed from the new coordinates and the notch rect, and applied to
        // the view after the window has moved.
        int corner = IconViewUtils.getDockSide(iconView.asView(), layoutParams.x, layoutParams.y, dragHelper.getNotchRect()); //停靠边

        getWindowManager().updateViewLayout(iconView.asView(), layoutParams);
        iconView.setEdge(corner);

        // The position is saved only when asked, as on the restore after a cancelled close; drag
        // moves never save it.
        if (reportPosition) {
            String openId = UserApi.getInstance().getLoginRecord().open_id;
            IconPrefs.setIconPosition(openId, layoutParams.x, layoutParams.y);  //记录悬浮球的坐标位置

        }

    }

    /**
     * 根据悬浮球所在的边缘矫正其初始位置
     *
     * @param point 想要矫正的位置
     */
    private void correctInitLocation(Point point) {
        // Pins the point to the icon's edge: 1 is right, 2 top, 3 bottom, anything else left. It
        // then lets dragHelper place it and shifts it half an icon past that edge. For example,
        // with screen width 1080, icon 100 and status bar 60, the right edge gives x = 920, then
        // 970 if placeIcon leaves x unchanged; the left edge gives x = -50.
        Context application = d.k().b();

        int screenWidth = ScreenUtils.getScreenWidth(application);
        int screenHeight = ScreenUtils.getScreenHeight(application);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(application);

        int edge = iconView.getEdge();
        Logger2.debug("YSDK MyWindowManager", "iconViewLocationInitCorrect edge = " + edge);
        switch (edge) {
            case 1: // 右边
                point.x = screenWidth - iconView.getIconWidth() - statusBarHeight;
                adjustViewPosition(iconView.asView(), point);
                point.x = (int) (point.x + iconView.getIconWidth() / 2f);
                break;
            case 2: // 上边
                point.y = 0;
                adjustViewPosition(iconView.asView(), point);
                point.y = (int) (point.y - iconView.getIconHeight() / 2f);
                break;
            case 3:
                point.y = screenHeight - iconView.getIconHeight();
                adjustViewPosition(iconView.asView(), point);
                point.y = (int) (point.y + iconView.getIconHeight() / 2f);
                break;
            default:

                point.x = 0;
                adjustViewPosition(iconView.asView(), point);
                point.x = (int) (point.x - iconView.getIconWidth() / 2f);


        }
        Logger2.debug("YSDK MyWindowManager", "iconViewLocationInitCorrect location = " + point.toString());
    }

    private void adjustViewPosition(View view, Point point) {
        // Before initIconView, dragHelper is null and the point is left as it is.
        if (dragHelper != null) {
            dragHelper.placeIcon(view, point);
        }
    }

    private boolean isShownIn(Activity activity) {
        // The result is passed to the panel's show animation.
        return floatWindow.isLandscape(activity);
    }

    private void reportMoveIcon() {
        // Sent with the current time and the before and after positions.
        ReportSender.send("YSDK_Icon_Move_Icon", 0, "icon move", buildReportParams(), System.currentTimeMillis(), true);
    }

    /**
     * 创建用于展示和操作悬浮球图标的布局参数对象。
     */
    private WindowManager.LayoutParams getIconLayoutParams() {
        // Created once. Later calls return the same object, so changes to x, y or flags persist
        // between calls.
        if (iconParams != null) {
            return iconParams;
        }
        iconParams = createLayoutParams();

        iconParams.width = iconView.getIconWidth();  //分别设置图标的宽度和高度为其对应视图的宽度和高度
        iconParams.height = iconView.getIconHeight();

        String openId = UserApi.getInstance().getLoginRecord().open_id; //获取用户openid

        int locationXStorage = IconPrefs.getIconX(openId); // 获取之前用户保存在本地的图标X坐标位置
        int locationYStorage = IconPrefs.getIconY(openId); // 获取之前用户保存在本地的图标Y坐标位置
        // A stored y of zero or less falls back to 92dp, which is 184 px at density 2.0. x is used
        // as stored, even when it is zero.
        if (locationYStorage <= 0) {
            locationYStorage = ScreenUtils.dpToPx(d.k().m(), 92f); //如果获取不到合适的坐标，则有一个默认的坐标位置
        }

        Point location = new Point(locationXStorage, locationYStorage); //创建新的坐标点
        iconParams.x = location.x;  //将读到的坐标设为窗口的X和Y坐标
        iconParams.y = location.y;
        Logger2.debug("YSDK MyWindowManager", "init x : " + location.x + " , y : " + location.y + " , locationXFromStorage : " + locationXStorage + " , locationYFromStorage : " + locationYStorage);
        //设置标志位为：悬浮球不会拦截手机的触摸事件且布局不需要受限于屏幕大小
        iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return iconParams;

    }

    public void hideIconWindow() {
        Logger2.debug("YSDK MyWindowManager", "hideIconWindow");
        if (iconView != null) {
            // The window is not removed; the icon only fades. The removal report is sent even when
            // there is no icon.
            iconView.fadeToTranslucentNow();// 透明化悬浮球
        }

        Map extras = new HashMap<>();
        extras.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));
        IconReporter.report("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", extras, LoginMode.Click, "icon");
    }

    public void notifyStateChange() {
        // Builds the icon if needed, so the view can exist before it is added; showIconWindow adds
        // it later. The red dots show when the config has an active item.
        initIconView();
        if (iconView != null) {
            Log.d(IconRedPoint.TAG, "Icon notifyStateChange updateViewRed point");
            boolean visible = FloatMenuConfig.getInstance().hasActiveItem();
            iconView.setRedDotsVisible(visible);
        } else {
            Log.d(IconRedPoint.TAG, "Icon notifyStateChange has no Icon to be show");
        }

    }

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            // Looked up once and cached for every later add, update and remove.
            windowManager = (WindowManager) d.k().b().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void restoreIconPosition() {
        // Needs iconParams to exist already. It puts the icon back at lastPosition; if the icon is
        // still attached, showIconWindow only re-notifies the edge and does not move the window.
        iconParams.x = lastPosition.x;
        iconParams.y = lastPosition.y;
        showIconWindow(null);
    }


    public void setNotchSupported(boolean notchSupported) {
        this.notchSupported = notchSupported;
        if (dragHelper != null) {
            dragHelper.setNotchSupported(notchSupported);  // 设置是否适配挖孔屏
        }

    }


    /**
     * Adds or removes the view only when its parent state calls for it, so repeated calls do
     * nothing more. Window manager errors are logged, not thrown.
     */
    public void setViewAttached(final View view, boolean attached) {
        if (view == null) {
            return;
        }

        try {
            if (attached) {
                // 如果view没有父控件，则尝试作为子控件添加进WM
                if (view.getParent() == null) {
                    // Uses the view's own layout params, so they must be set before this, as
                    // showIconWindow does for the drop zone and showFloatWindow does for the
                    // panel.
                    getWindowManager().addView(view, view.getLayoutParams());
                }
            } else {
                // 如果view有父控件，则尝试从WM的子控件中移除
                if (view.getParent() != null) {
                    getWindowManager().removeView(view);
                }
            }
        } catch (Exception ex) {
            Logger2.error("YSDK MyWindowManager", ex);
        }
    }

    public void updateMsgItem(MsgItem msg) {  //更新消息项
        // Snapshots the icon position before the bubble takes the message. Only a BubbleView takes
        // one.
        if (iconView instanceof BubbleView) {
            lastPosition.x = iconParams.x;
            lastPosition.y = iconParams.y;
            ((BubbleView) iconView).setMsgItem(msg);
        }
    }

    public synchronized void showIconWindow(String imageUrl) {  //显示图标窗口
        Logger2.debug("YSDK MyWindowManager", "showIconWindow");

        // If the icon is already on screen, only the edge notification runs. Nothing is re-added
        // and no image is loaded. A view built earlier by a red-point change is still added below.
        if (iconView != null && iconView.asView().getParent() != null) {  // 1. 如果图标已存在，则不重复创建和添加
            iconView.scheduleEdgeNotify();
            return;
        }
        initIconView();  // 2. 初始化悬浮球
        //判断悬浮球显示前提
        if (!FloatMenuConfig.getInstance().isRedDotVisible()) {
            Logger2.debug("YSDK MyWindowManager", "icon can't be showed by config ");
            return;
        }
        if (!FloatMenuConfig.getInstance().isAnimationEnabled()) {
            Logger2.debug("YSDK MyWindowManager", "icon can't be showed by sandbox config ");
            return;
        }

        floatWindow.refreshContent(); //显示悬浮窗口
        // The drop zone gets full-width, bottom-gravity params here so that setViewAttached can
        // add it during a drag; it is not shown yet.
        WindowManager.LayoutParams layoutParams = createLayoutParams(); //创建新布局参数
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        floatMenu.setLayoutParams(layoutParams);
        floatMenu.highlighted = true;
        final WindowManager.LayoutParams iconLayoutParams = getIconLayoutParams(); // 3. 获取图标的布局参数,当其不为空时返回当前的参数

        // 根据图标当前位置进行微调
        final int dockSide = IconViewUtils.getDockSide(iconView.asView(), iconLayoutParams.x, iconLayoutParams.y, dragHelper.getNotchRect());  //获取悬浮球在屏幕的停靠边
        iconView.setEdge(dockSide);

        Point location = new Point(iconLayoutParams.x, iconLayoutParams.y);  //将悬浮球的屏幕X和Y坐标复制给新创建的坐标点
        // This may put the icon half off-screen on its edge, which is the hidden resting pose.
        correctInitLocation(location); //对创建的坐标位置进行微调

        iconLayoutParams.x = location.x;
        iconLayoutParams.y = location.y;
        iconView.asView().setLayoutParams(iconLayoutParams);  //设置布局参数

        // Updates the window if the view is attached; otherwise adds it with the corrected params.
        if (iconView.asView().getParent() != null) {
            getWindowManager().updateViewLayout(iconView.asView(), iconLayoutParams);
        } else {
            getWindowManager().addView(iconView.asView(), iconLayoutParams);  //将悬浮球图标的视图添加到窗口管理器中
        }

        // The image loads after the window is added. A null or empty url keeps the current bitmap.
        loadIconImage(imageUrl); // 5. 加载图片

        boolean visible = FloatMenuConfig.getInstance().hasActiveItem();
        iconView.setRedDotsVisible(visible);
        iconView.asView().setVisibility(View.VISIBLE);

        iconView.enterScreen();

        Map extras = new HashMap<>();
        extras.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));
        IconReporter.report("YSDK_Icon_SHOW_ICON", 0, "showIconWindow", extras, LoginMode.Show, "icon");

    }

    public void setFloatWindowVisible(boolean visible) {
        initIconView();
        floatWindow.notifyVisibilityChanged(visible);
    }

    public void showFloatWindow() {
        Logger2.debug("YSDK MyWindowManager", "showFloatWindow");
        // These are the same config checks as showIconWindow, so the panel and the icon are
        // refused under the same conditions.
        if (!FloatMenuConfig.getInstance().isRedDotVisible()) {
            Logger2.debug("YSDK MyWindowManager", "float menu can't be showed by config ");
            return;
        }
        if (!FloatMenuConfig.getInstance().isAnimationEnabled()) {
            Logger2.debug("YSDK MyWindowManager", "float menu can't be showed by sandbox config ");
            return;
        }
        initIconView();
        floatWindow.prepare();
        WindowManager.LayoutParams layoutParams = createLayoutParams(); //创建新布局参数
        Point position = new Point(0, 0);
        // Starts at (0,0). dragHelper adjusts the point for the notch, then the panel turns it
        // into spacing in its own params.
        dragHelper.placeIconAvoidingNotch(floatWindow, position);

        Logger2.debug("YSDK MyWindowManager", position.toString());
        floatWindow.adjustSpacer(layoutParams, position);

        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Unlike the icon, this window leaves out FLAG_NOT_FOCUSABLE.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        floatWindow.setLayoutParams(layoutParams);
        floatWindow.playShowAnimation(isShownIn(d.k().b()));
        System.currentTimeMillis();
        floatWindow.visible = true;
        setViewAttached(floatWindow, true);

        // A 32-character hex token made from a random UUID with its dashes removed.
        String token = UUID.randomUUID().toString().replace("-", "");

        IconReporter.RequestParams param = new IconReporter.RequestParams();
        param.setEventCode("YSDK_Icon_FLOAT_SHOW");
        param.setCode(0);
        param.setMethodName("showFloatWindow");
        param.setCallback(ReportCallback.FloatWindow);
        param.setOpenId("1");
        param.setToken(token);
        param.setReportType(LoginMode.Show);
        param.setModuleName("floatWindow");

        // The extras describe only the first menu item. With no items, the report is sent without
        // extras.
        List<MenuItem> items = FloatMenuConfig.getInstance().getMenuItems();
        if (items != null && items.size() > 0) {
            MenuItem item = items.get(0);
            Map extras = new HashMap<>();
            extras.put("iconName", item.getTitle());
            extras.put("tab_source", String.valueOf(item.getPicUrlSource()));
            param.setExtras(extras);

        }
        IconReporter.report(param);

    }

    public void hideFloatWindow() {
        Logger2.debug("YSDK MyWindowManager", "hideFloatWindow");
        if (floatWindow != null) {
            // Only detaches the panel; showFloatWindow can attach it again.
            setViewAttached(floatWindow, false);  // 隐藏悬浮窗口
        }
    }

    public void closeAllView() {
        Logger2.debug("YSDK MyWindowManager", "closeAllView");

        // Each removal ignores errors, since the view may not be attached. Each field is then
        // nulled so later calls on this object skip it.
        if (iconView != null) {
            if (iconView instanceof BubbleView) {
                ((BubbleView) iconView).cancel();  // 气泡随悬浮球一起停止
            }
            iconView.asView().setVisibility(View.GONE);
            iconView.endTouch();
            try {
                getWindowManager().removeView(iconView.asView());  //若悬浮球存在则将其移除
            } catch (Exception ignore) {
            }
            iconView = null;
            iconCreated = false;
        }
        if (floatWindow != null) {
            floatWindow.setVisibility(View.GONE);
            floatWindow.destroy();
            try {
                getWindowManager().removeView(floatWindow);   //若悬浮窗口存在则将其移除
            } catch (Exception ignore) {
            }
            floatWindow = null;
        }
        if (floatMenu != null) {
            floatMenu.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(floatMenu);   //若移除区域存在则将其移除
            } catch (Exception ignore) {
            }
            floatMenu = null;
        }
        // Clearing the singleton makes the next getInstance build a new object, with its own fresh
        // iconParams and views.
        instance = null;
    }

    /**
     * Base params for every window here: panel type, translucent, and top-left gravity so x and y
     * are offsets from the top-left. On API levels above 28, the window may also draw into
     * short-edge cutouts.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        //适配刘海屏
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        return lp;
    }
}
