/*
 * Hides a floating icon window by sliding it partly off one screen edge while fading it to 0.35
 * alpha. onHide runs a fade and a move together for 300 ms. The move animates a single coordinate
 * of the shared layout params (x for edges 0 and 1, y for edges 2 and 3) and writes each frame
 * through the WindowManager. The target comes from the current position, an optional TouchStrategy
 * adjustment and a half-icon offset. When the slide ends, including after onTouchEnd cancels it,
 * the position is saved for the logged-in open_id.
 */
package app.icon.close;

import app.bubble.animation.IconWidget;
import app.bubble.animation.TouchStrategy;
import app.bubble.animation.IconPrefs;
import app.bubble.animation.IconActionListener;
import app.util.screen.ScreenUtils;
import app.sdk.UserApi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.d;

public class FloatIconMover implements IconActionListener {
   /**
    * Set true when the slide starts and false when it ends; a cancel also reaches the end
    * callback, so it is reset either way.
    */
   private boolean animating;
   private AnimatorSet animatorSet;
   private WindowManager.LayoutParams layoutParams;
   private TouchStrategy moveCallback;
   /**
    * Reused by every target computation, so each call to computeTargetPoint overwrites the point
    * the previous call returned.
    */
   private Point tempPoint = new Point();
   private WindowManager windowManager;

   public FloatIconMover(TouchStrategy touchStrategy, WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
      this.moveCallback = touchStrategy;
      this.layoutParams = layoutParams;
      this.windowManager = windowManager;
   }

   private Animator createFadeAnimator(View view) {
      return ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1.0F, 0.35F});
   }

   // target position puts half of the icon beyond the given screen edge
   private Point computeTargetPoint(View view, int position) {
      int screenWidth = ScreenUtils.getScreenWidth(d.k().b());
      int screenHeight = ScreenUtils.getScreenHeight(d.k().b());
      int navBarHeight = ScreenUtils.getNavigationBarHeightIfPresent(d.k().b());
      this.tempPoint.x = this.layoutParams.x;
      this.tempPoint.y = this.layoutParams.y;
      // Positions 0 to 3 are left, right, top and bottom. Each case puts the icon flush with that
      // edge, lets the strategy adjust it, then adds the half-size offset. Example: position 1, a
      // screen 1080 wide, an icon 120 wide and no navigation bar give 960, then 960 + 60 = 1020.
      switch(position) {
      case 1:
         this.tempPoint.x = screenWidth - view.getWidth() - navBarHeight;
         this.notifyMoveCallback(view, this.tempPoint);
         this.tempPoint.x = (int)((float)this.tempPoint.x + (float)view.getMeasuredWidth() / 2.0F);
         break;
      case 2:
         this.tempPoint.y = 0;
         this.notifyMoveCallback(view, this.tempPoint);
         this.tempPoint.y = (int)((float)this.tempPoint.y - (float)view.getMeasuredHeight() / 2.0F);
         break;
      case 3:
         this.tempPoint.y = screenHeight - view.getMeasuredHeight();
         this.notifyMoveCallback(view, this.tempPoint);
         this.tempPoint.y = (int)((float)this.tempPoint.y + (float)view.getMeasuredHeight() / 2.0F);
         break;
      case 0:
      default:
         this.tempPoint.x = 0;
         this.notifyMoveCallback(view, this.tempPoint);
         this.tempPoint.x = (int)((float)this.tempPoint.x - (float)view.getMeasuredWidth() / 2.0F);
      }

      return this.tempPoint;
   }

   private Animator buildMoveAnimator(final View view, final int position) {
      // The target is read at once because tempPoint is shared. Only the axis chosen by
      // isHorizontalEdge is animated, starting from the current layout value. Example: position 0
      // with x = 300 and a 120-wide icon animates x from 300 to -60.
      final Point toPoint = this.computeTargetPoint(view, position);
      ValueAnimator animator;
      if (this.isHorizontalEdge(position)) {
         animator = ValueAnimator.ofFloat(new float[]{(float)this.layoutParams.x, (float)toPoint.x});
      } else {
         animator = ValueAnimator.ofFloat(new float[]{(float)this.layoutParams.y, (float)toPoint.y});
      }

      animator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animator) {
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            // Also reached after onTouchEnd cancels the set, so the saved position is wherever the
            // icon stopped.
            FloatIconMover.this.animating = false;
            IconPrefs.setIconPosition(UserApi.getInstance().getLoginRecord().open_id, FloatIconMover.this.layoutParams.x, FloatIconMover.this.layoutParams.y);
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
         }

         @Override
         public void onAnimationStart(Animator animator) {
            FloatIconMover.this.animating = true;
            // Assigning replaces all earlier flag bits rather than adding to them.
            FloatIconMover.this.layoutParams.flags = 552;
         }
      });
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Object animatedValue = valueAnimator.getAnimatedValue();
            if (animatedValue instanceof Float) {
               FloatIconMover.this.applyLayoutPosition(position, view, ((Float)animatedValue).floatValue());
            }

         }
      });
      return animator;
   }

   private void applyLayoutPosition(int position, View view, float value) {
      // Failures from updateViewLayout, for example when the view is no longer attached to the
      // window manager, are printed and swallowed, so later frames still try to apply.
      try {
         if (this.isHorizontalEdge(position)) {
            this.layoutParams.x = (int)value;
            this.windowManager.updateViewLayout(view, this.layoutParams);
         } else {
            this.layoutParams.y = (int)value;
            this.windowManager.updateViewLayout(view, this.layoutParams);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void notifyMoveCallback(View view, Point point) {
      if (this.moveCallback != null) {
         this.moveCallback.placeIconAvoidingNotch(view, point);
      }
   }

   private boolean isHorizontalEdge(int position) {
      return position == 0 || position == 1;
   }

   @Override
   public void onHide(int position, IconWidget iconWidget) {
      this.animatorSet = new AnimatorSet();
      Animator fadeAnim = this.createFadeAnimator(iconWidget.asView());
      Animator moveAnim = this.buildMoveAnimator(iconWidget.asView(), position);
      this.animatorSet.playTogether(new Animator[]{fadeAnim, moveAnim});
      // A single duration for both children, so the fade and the slide finish together.
      this.animatorSet.setDuration(300L);
      this.animatorSet.start();
   }

   @Override
   public void onTouchEnd() {
      if (this.animatorSet != null) {
         // Cancelling the set cancels its running children, which still fire onAnimationEnd and
         // save the position.
         this.animatorSet.cancel();
      }

   }

   @Override
   public void onTouchStart(View view) {
   }
}
