/*
 * Turns raw touch events on a floating icon into tap, drag and snap callbacks on a TouchListener.
 * A press opens a tap window that lasts the system tap timeout and a one-second throttle; delayed
 * messages on a main-looper handler close each of them. An UP inside the window is reported once
 * as a click, while movement beyond 12 px from the press ends both and drags the icon by the raw
 * delta added to the window layout params. An UP after the window picks a dock side, clamps the
 * point to the screen and reports a snap. setLayoutParams must be called before any move or snap,
 * and every placement is offered to the registered notch interceptors while notch support is on.
 */
package app.bubble.animation;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.iconview.IconViewUtils;
import app.log.Logger2;
import app.ui.icon.IconViewInterceptor;
import app.util.screen.ScreenUtils;

public class CommonTouchStrategy implements TouchStrategy {

  /**
   * Static, so the flag set through any instance applies to every instance in the process.
   */
  private static boolean notchSupported;
  /**
   * Raw position of the last applied drag step; each new step is measured from here, not from the
   * press point.
   */
  private float lastRawX;
  private float lastRawY;
  /**
   * Raw position of the press, used for the 12 px movement threshold.
   */
  private float downRawX;
  private float downRawY;
  private float rawX;
  private float rawY;
  private Rect notchRect = new Rect();
  /**
   * Delayed messages here end the tap window and the throttle; moveIcon removes both messages when
   * a drag starts.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0x5400:
          inTapWindow = false;
          break;
        case 0xA800:
          throttled = false;
          break;
        default:
      }
    }
  };
  private boolean inTapWindow;

  private Context context;
  private WindowManager.LayoutParams layoutParams;
  private Point tempPoint = new Point();
  private boolean tapHandled;
  private static final long tapTimeout = ViewConfiguration.getTapTimeout();
  /**
   * Holds IconViewInterceptor entries, which applyNotch checks in insertion order.
   */
  private List notchStrategies = new ArrayList<>();
  private boolean throttled;
  private TouchListener listener;

  public CommonTouchStrategy(Context context, TouchListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onTouch(View view, MotionEvent event) {
    rawX = event.getRawX();
    rawY = event.getRawY();
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        if (isMoved()) {
          moveIcon(view, event);
        }
        break;
      case MotionEvent.ACTION_UP:
        // An UP inside the tap window is taken as a click and skips the snap entirely.
        if (handleTapUp(view)) {
          return;
        }
        snapIcon(view);
        break;
      case MotionEvent.ACTION_CANCEL:
        if (listener != null) {
          listener.onCancel();
        }
        break;
      case MotionEvent.ACTION_DOWN:
        // A DOWN within one second of the previous press only refreshes the positions, so tap
        // state stays from the earlier press.
        if (throttled) {
          Logger2.i("IconViewCommonTouchStrategy", "isThrottle");
          lastRawX = rawX;
          lastRawY = rawY;
          downRawX = rawX;
          downRawY = rawY;
          return;
        }
        startPress(event);
        break;
    }
  }

  /**
   * Returns true while the tap window is open but fires onClick only for the first UP of the
   * press. With its timeout message removed, the window stays open until the next press or drag,
   * so later UPs of this press are swallowed.
   */
  private boolean handleTapUp(View view) {
    if (inTapWindow) {
      if (tapHandled) {
        return true;
      }
      tapHandled = true;
      handler.removeMessages(0x5400);
      if (listener != null) {
        listener.onClick(view);
      }
      return true;
    }
    return false;
  }

  /**
   * Opens the tap window and the throttle together; the throttle's message fires after 1000 ms and
   * the window's after the system tap timeout.
   */
  private void startPress(MotionEvent event) {
    inTapWindow = true;
    tapHandled = false;
    throttled = true;
    handler.sendEmptyMessageDelayed(0x5400, tapTimeout);
    handler.sendEmptyMessageDelayed(0xA800, 1000);
    if (listener != null) {
      listener.onDown();
    }
    lastRawX = event.getRawX();
    lastRawY = event.getRawY();

    downRawX = event.getRawX();
    downRawY = event.getRawY();
  }

  /**
   * Compared per axis against the press point: a press at (100,100) and a move to (113,100) gives
   * 13 > 12 and counts as a drag, while (112,100) does not.
   */
  private boolean isMoved() {
    return Math.abs(rawX - downRawX) > 12
            || Math.abs(rawY - downRawY) > 12;
  }

  private void moveIcon(View view, MotionEvent event) {
    // The first real move ends the tap phase and lifts the throttle early, so a later UP snaps
    // instead of clicking and the next DOWN starts a fresh press.
    if (inTapWindow) {
      inTapWindow = false;
      throttled = false;
      handler.removeMessages(0x5400);
      handler.removeMessages(0xA800);
    }
    if (listener != null) {
      // The delta since the last step is truncated to int and added to the window position: last
      // (200,300), now (215,290) and params (40,60) give (55,50).
      int dx = (int) (rawX - lastRawX);
      int dy = (int) (rawY - lastRawY);
      tempPoint.x = layoutParams.x + dx;
      tempPoint.y = layoutParams.y + dy;
      lastRawX = event.getRawX();
      lastRawY = event.getRawY();
      placeIcon(view, tempPoint);
      listener.onMove(tempPoint.x, tempPoint.y);
    }
  }

  private void snapIcon(View view) {
    if (listener != null) {
      // Applies any movement left since the last MOVE before the dock side is chosen.
      int dx = (int) (rawX - lastRawX);
      int dy = (int) (rawY - lastRawY);
      tempPoint.x = layoutParams.x + dx;
      tempPoint.y = layoutParams.y + dy;
      placeIcon(view, tempPoint);
      int dockSide = IconViewUtils.getDockSide(view, tempPoint.x, tempPoint.y, getNotchRect());
      Logger2.i("IconViewCommonTouchStrategy", "edge : " + dockSide);
      // Clamping changes tempPoint in place, so onSnap receives the clamped position.
      clampToEdge(dockSide, view, tempPoint);
      listener.onSnap(tempPoint.x, tempPoint.y, dockSide);
    }
  }

  // 按停靠边缘把坐标限制在屏幕范围内
  private void clampToEdge(int dockSide, View view, Point tempPoint) {
    int sWidth = ScreenUtils.getScreenWidth(context);
    int sHeight = ScreenUtils.getScreenHeight(context);
    switch (dockSide) {
      // Side 1 clamps only y, to the range from 0 to screen height minus measured height, and
      // leaves x as placed.
      case 1:
        if (tempPoint.y < 0) {
          tempPoint.y = 0;
        } else if (tempPoint.y > sHeight - view.getMeasuredHeight()) {
          tempPoint.y = sHeight - view.getMeasuredHeight();
        }
        return;
      // Side 3 clamps only x, checking the right bound first: with a screen 1080 wide and a view
      // 120 wide, x = 1000 becomes 960.
      case 3:
        if (tempPoint.x > sWidth - view.getMeasuredWidth()) {
          tempPoint.x = sWidth - view.getMeasuredWidth();
          return;
        }
        if (tempPoint.x < 0) {
          tempPoint.x = 0;
        }
        return;
      // Side 2 floors x and y at 0, then falls through to the general clamp, which also caps y.
      case 2:
        if (tempPoint.x < 0) {
          tempPoint.x = 0;
        }
        if (tempPoint.y < 0) {
          tempPoint.y = 0;
        }
        // 继续执行通用的限制
      default:
        if (tempPoint.y < 0) {
          tempPoint.y = 0;
        } else if (tempPoint.y > sHeight - view.getMeasuredHeight()) {
          tempPoint.y = sHeight - view.getMeasuredHeight();
        }
        if (tempPoint.x < 0) {
          tempPoint.x = 0;
        }
    }
  }

  @Override
  public void setLayoutParams(WindowManager.LayoutParams params) {
    this.layoutParams = params;
  }

  @Override
  public void setNotchSupported(boolean supported) {
    notchSupported = supported;
  }

  @Override
  public void placeIcon(View view, Point pixelPosition) {
    applyNotch(view, pixelPosition, false);
  }

  @Override
  public Rect getNotchRect() {
    return notchRect;
  }

  public void addNotchStrategy(IconViewInterceptor strategy) {
    notchStrategies.add(strategy);
  }

  @Override
  public void placeIconAvoidingNotch(View view, Point targetPoint) {
    applyNotch(view, targetPoint, true);
  }

  /**
   * Does nothing unless notch support is on. The first interceptor that returns true wins, its
   * bounds replace notchRect, and later interceptors are not asked; if none intercepts, notchRect
   * keeps its previous value.
   */
  private void applyNotch(View view, Point pixelPosition, boolean avoidNotch) {
    if (!notchSupported) {
      Logger2.i("IconViewCommonTouchStrategy", "app not support notch");
      return;
    }
    for (IconViewInterceptor notchStrategy : (List<IconViewInterceptor>) notchStrategies) {
      if (notchStrategy.intercept(view, pixelPosition, avoidNotch)) {
        notchRect = notchStrategy.getBounds();
        return;
      }
    }
  }
}
