/*
 * Contract for the icon's touch handling: onTouch turns events into TouchListener callbacks, and
 * placeIcon and placeIconAvoidingNotch adjust a target point for notch areas. setLayoutParams
 * supplies the window position that drags and snaps are measured from.
 */
package app.bubble.animation;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * <p>该接口用于图标触摸事件处理策略抽象，负责判定用户交互是点击、拖动等操作，并结合刘海区域调整图标位置。</p>
 * <p>通过 {@link #getNotchRect()} 返回最新的安全区域信息。</p>
 */
public interface TouchStrategy {

  void setLayoutParams(WindowManager.LayoutParams layoutParams);

  void setNotchSupported(boolean notchSupported);

  /**
   * 根据刘海区域调整图标视图的目标点位。
   *
   * @param iconContainer 图标根视图
   * @param target        目标定位的屏幕坐标（px）
   */
  void placeIcon(View iconContainer, Point target);

  /**
   * 获取当前策略识别出的刘海或安全区域矩形。
   *
   * @return 表示安全区域的 {@link Rect}
   */
  Rect getNotchRect();

  void placeIconAvoidingNotch(View iconContainer, Point target);

  interface TouchListener {
    void onClick(View icon);

    /**
     * The edge argument is the dock side chosen when the drag ends.
     */
    void onSnap(int x, int y, int edge);

    void onMove(int x, int y);

    void onDown();

    void onCancel();
  }

  void onTouch(View view, MotionEvent event);
}
