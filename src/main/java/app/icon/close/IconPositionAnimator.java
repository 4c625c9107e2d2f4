/*
 * Plays a short peek for an icon parked at a screen edge. The icon slides inward by edgeMargin
 * while fading in over 300 ms, waits on a 500 ms delay animator, then slides back while fading to
 * 0.35 alpha. onPositionChanged picks the axis and the start and end coordinates for edges 0 to 3
 * and starts the set; onLayoutChanged cancels the current set. Moves go through AnimatorFactory
 * with the shared layout params and WindowManager.
 */
package app.icon.close;

import app.bubble.animation.IconWidget;
import app.bubble.animation.TouchStrategy;
import app.bubble.animation.BubbleLayoutListener;
import app.util.screen.ScreenUtils;

import app.util.anim.AnimatorFactory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.d;

public class IconPositionAnimator implements BubbleLayoutListener {
   private AnimatorSet animatorSet;
   /**
    * Inward distance of the peek: 8 dp converted to pixels once, at construction.
    */
   private int edgeMargin;
   private WindowManager.LayoutParams layoutParams;
   private TouchStrategy moveCallback;
   /**
    * Captured once at construction, so later changes to the screen size are not picked up.
    */
   private final int screenHeight;
   private final int screenWidth;
   private Point tempPoint = new Point();
   private WindowManager windowManager;

   public IconPositionAnimator(WindowManager.LayoutParams layoutParams, WindowManager windowManager, TouchStrategy touchStrategy) {
      this.layoutParams = layoutParams;
      this.windowManager = windowManager;
      this.moveCallback = touchStrategy;
      this.edgeMargin = ScreenUtils.dpToPx(d.k().m(), 8.0F);
      this.screenWidth = ScreenUtils.getScreenWidth(d.k().b());
      this.screenHeight = ScreenUtils.getScreenHeight(d.k().b());
   }

   // slides the icon in while fading it in, pauses, then slides it back while fading it out
   private AnimatorSet buildAnimatorSet(int from, int to, boolean isHorizontal, View view) {
      Animator moveAnim = AnimatorFactory.createMoveAnimator(view, this.layoutParams, this.windowManager, isHorizontal, from, to);
      Animator fadeInAnim = AnimatorFactory.createAlphaAnimator(view, 0.0F, 1.0F);
      AnimatorSet firstSet = new AnimatorSet();
      firstSet.setDuration(300L);
      firstSet.playTogether(moveAnim, fadeInAnim);
      Animator delayAnim = AnimatorFactory.createDelayAnimator(500L);
      Animator fadeOutAnim = AnimatorFactory.createAlphaAnimator(view, 1.0F, 0.35F);
      AnimatorSet secondSet = new AnimatorSet();
      moveAnim = AnimatorFactory.createMoveAnimator(view, this.layoutParams, this.windowManager, isHorizontal, to, from);
      secondSet.setDuration(300L);
      secondSet.playTogether(moveAnim, fadeOutAnim);
      AnimatorSet resultSet = new AnimatorSet();
      resultSet.playSequentially(firstSet, delayAnim, secondSet);
      return resultSet;
   }

   @Override
   public void onLayoutChanged() {
      if (this.animatorSet != null) {
         // Cancelling stops the peek wherever it has reached.
         this.animatorSet.cancel();
      }

   }

   @Override
   public void onPositionChanged(int position, IconWidget iconWidget) {
      // Cleared first, so a position outside 0 to 3 starts nothing.
      this.animatorSet = null;
      int targetX;
      int startX;
      switch(position) {
      case 0:
         startX = this.layoutParams.x;
         this.tempPoint.x = this.layoutParams.x;
         this.tempPoint.y = this.layoutParams.y;
         if (this.moveCallback != null) {
            this.moveCallback.placeIconAvoidingNotch(iconWidget.asView(), this.tempPoint);
         }

         // The strategy may return a negative x; clamping keeps the peek target on screen.
         // Example: x = -60 clamps to 0 and, with edgeMargin 16, targets 16.
         if (this.tempPoint.x < 0) {
            this.tempPoint.x = 0;
         }

         targetX = this.tempPoint.x + this.edgeMargin;
         this.animatorSet = this.buildAnimatorSet(startX, targetX, true, iconWidget.asView());
         break;
      case 1:
         // Starts half off the right edge. Example: width 1080, icon 120, edgeMargin 16 give start
         // 1020 and target 1020 - 60 - 16 = 944, so the icon ends fully visible with a gap.
         startX = this.screenWidth - iconWidget.getIconWidth() / 2;
         targetX = startX - iconWidget.getIconWidth() / 2 - this.edgeMargin;
         this.animatorSet = this.buildAnimatorSet(startX, targetX, true, iconWidget.asView());
         break;
      case 2:
         // startX holds a y coordinate here; the top peek moves from the current y to edgeMargin.
         startX = this.layoutParams.y;
         targetX = this.edgeMargin;
         this.animatorSet = this.buildAnimatorSet(startX, targetX, false, iconWidget.asView());
         break;
      case 3:
         startX = this.screenHeight - iconWidget.getIconHeight() / 2;
         targetX = startX - iconWidget.getIconHeight() / 2 - this.edgeMargin;
         this.animatorSet = this.buildAnimatorSet(startX, targetX, false, iconWidget.asView());
      }

      if (this.animatorSet != null) {
         this.animatorSet.start();
      }

   }
}
