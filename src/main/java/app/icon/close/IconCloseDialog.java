/*
 * Shows a full-screen dialog asking whether to close the floating icon, and records the answer per
 * open_id. onCreate prepares the window, inflates the layout, applies full-screen settings and
 * then wires the views. Confirming increments the stored close count, may store the no-more-tips
 * flag, reports a close event and calls onHide. Cancelling restores the icon position, reports
 * stillUse and calls onCancel. The no-tips row becomes visible once the count reaches 3, and
 * shouldShowIconClose lets callers skip the dialog after that flag is stored.
 */
package app.icon.close;

import app.log.Logger2;
import app.bubble.animation.VisibilityCallback;
import app.bubble.animation.IconPrefs;
import app.stat.ReportSender;
import app.resource.ResourceUtils;
import floatmenu.view.FloatMenuConfig;
import app.sdk.UserApi;
import app.floaticon.IconWindowManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public class IconCloseDialog extends Dialog {
   private int checkedIconRes;
   /**
    * Toggled by the no-tips row. It starts false and is written to storage only when the confirm
    * or cancel button is pressed.
    */
   private boolean noTipsChosen;
   private VisibilityCallback closeListener;
   private int dimTextColor;
   private ImageView iconView;
   private TextView iconTextView;
   private int lightTextColor;
   private View noTipsLayout;
   private int uncheckedIconRes;

   public IconCloseDialog(Context context, VisibilityCallback visibilityCallback) {
      super(context);
      if (context instanceof Activity) {
         setOwnerActivity((Activity)context);
      }

      this.closeListener = visibilityCallback;
      this.checkedIconRes = ResourceUtils.getDrawable("com_tencent_ysdk_icon_close_check_box_selected");
      this.uncheckedIconRes = ResourceUtils.getDrawable("com_tencent_ysdk_icon_close_check_box_normal");
      this.dimTextColor = Color.parseColor("#a6ffffff");
      this.lightTextColor = Color.parseColor("#ffffffff");
   }

   private Map buildReportParams(int n) {
      HashMap hashMap = new HashMap();
      // The count passed in is the close count before the current close, so it tells whether the
      // no-tips box was on screen. Example: count 2 gives showNoTipsBox false and chooseNoTips
      // null; count 3 gives true and false.
      if (n >= 3) {
         hashMap.put("showNoTipsBox", "true");
         hashMap.put("chooseNoTips", "false");
      } else {
         hashMap.put("showNoTipsBox", "false");
         hashMap.put("chooseNoTips", "null");
      }

      hashMap.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));
      return hashMap;
   }

   private void reportCloseAndDismiss() {
      // Reads the count before storing n + 1, so the report matches the dialog the user saw.
      // Example: count 2 is reported without the box and stored as 3, so the next dialog shows the
      // box. Dismissing is left to the click handler.
      int n = IconPrefs.getCloseCount(UserApi.getInstance().getLoginRecord().open_id);
      Map map = this.buildReportParams(n);
      map.put("closeResult", "close");
      IconPrefs.setCloseCount(UserApi.getInstance().getLoginRecord().open_id, n + 1);
      // Stored as 1, which makes shouldShowIconClose return false from then on.
      if (this.noTipsChosen) {
         IconPrefs.setCloseNoMoreTips(UserApi.getInstance().getLoginRecord().open_id, 1);
      }

      ReportSender.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close window close", map, System.currentTimeMillis(), true);
   }

   private void updateNoTipsState(boolean checked) {
      TextView textView;
      int color;
      if (checked) {
         this.iconView.setImageResource(this.checkedIconRes);
         textView = this.iconTextView;
         color = this.lightTextColor;
      } else {
         this.iconView.setImageResource(this.uncheckedIconRes);
         textView = this.iconTextView;
         color = this.dimTextColor;
      }

      textView.setTextColor(color);
   }

   private void reportStillUse() {
      // Unlike a confirmed close, this path leaves the close count unchanged and restores the icon
      // position. Any exception is only logged, so the click handler still dismisses the dialog.
      try {
         if (this.closeListener != null) {
            this.closeListener.onCancel();
         }

         Map map = this.buildReportParams(IconPrefs.getCloseCount(UserApi.getInstance().getLoginRecord().open_id));
         map.put("closeResult", "stillUse");
         IconWindowManager.getInstance().restoreIconPosition();
         if (this.noTipsChosen) {
            IconPrefs.setCloseNoMoreTips(UserApi.getInstance().getLoginRecord().open_id, 1);
         }

         ReportSender.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close window close", map, System.currentTimeMillis(), true);
      } catch (Exception e) {
         Logger2.logMessage("YSDK.IconCloseDialog", e.getLocalizedMessage());
      }

   }

   private void setupWindow() {
      this.setCancelable(true);
      this.setCanceledOnTouchOutside(true);
      Window window = this.getWindow();
      if (window != null) {
         WindowManager.LayoutParams params = window.getAttributes();
         params.width = -1;
         params.height = -1;
         window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d9000000")));
         // A window feature may only be requested before content is added, which is why onCreate
         // calls this before setContentView.
         window.requestFeature(1);
         window.setLayout(-1, -1);
         window.setAttributes(params);
         window.setGravity(17);
      }
   }

   private void initViews() {
      // The inflated layout must contain each looked-up id; findViewById returns null for a
      // missing one, and the listener calls below would then throw.
      View confrimCloseBtn = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_confirm_close"));
      confrimCloseBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            IconCloseDialog.this.reportCloseAndDismiss();
            IconCloseDialog.this.dismiss();
            if (IconCloseDialog.this.closeListener != null) {
               IconCloseDialog.this.closeListener.onHide();
            }

         }
      });
      View cancelCloseBtn = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_cancel_close"));
      cancelCloseBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            IconCloseDialog.this.reportStillUse();
            IconCloseDialog.this.dismiss();
            if (IconCloseDialog.this.closeListener != null) {
               IconCloseDialog.this.closeListener.onCancel();
            }
         }
      });
      this.iconView = (ImageView)this.findViewById(ResourceUtils.getId("com_tencent_ysdk_close_icon"));
      this.iconTextView = (TextView)this.findViewById(ResourceUtils.getId("com_tencent_ysdk_close_icon_text"));
      this.noTipsLayout = this.findViewById(ResourceUtils.getId("com_tencent_ysdk_ll_close_floating_ball_not_tips"));
      this.noTipsLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Each tap flips the choice and repaints the row; nothing is saved until one of the
            // buttons is pressed.
            IconCloseDialog.this.noTipsChosen = !IconCloseDialog.this.noTipsChosen;
            IconCloseDialog.this.updateNoTipsState(IconCloseDialog.this.noTipsChosen);

            try {
               int n = IconPrefs.getCloseCount(UserApi.getInstance().getLoginRecord().open_id);
               IconCloseDialog.this.buildReportParams(n).put("chooseNoTips", String.valueOf(IconCloseDialog.this.noTipsChosen));
            } catch (Exception e) {
               ReportSender.reportException(null, e);
               Logger2.logException("YSDK.IconCloseDialog", e);
            }

         }
      });
      // the "don't remind me" option appears only after the icon was closed at least three times
      int count = IconPrefs.getCloseCount(UserApi.getInstance().getLoginRecord().open_id);
      if (count >= 3) {
         this.noTipsLayout.setVisibility(0);
      }

      // Sent when the dialog builds its views in onCreate.
      this.reportExposure();
   }

   public static boolean shouldShowIconClose() {
      // Any stored value other than 1 keeps the dialog enabled for this open_id.
      return IconPrefs.getCloseNoMoreTips(UserApi.getInstance().getLoginRecord().open_id) != 1;
   }

   private void reportExposure() {
      Map map = new HashMap();
      map.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));
      ReportSender.reportEvent("YSDK_Icon_Close_Window_Exposure", 0, "icon close window show", map, System.currentTimeMillis(), true);
   }

   private void setFullScreen() {
      // Errors while changing window settings are ignored, so the dialog still shows.
      try {
         Window window = this.getWindow();
         if (window != null) {
            window.setFlags(1024, 1024);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = -1;
            params.height = -1;
            // The display-cutout layout mode exists only from API 28, hence the version check.
            if (Build.VERSION.SDK_INT >= 28) {
               params = window.getAttributes();
               params.layoutInDisplayCutoutMode = 1;
               window.setAttributes(params);
               window.getDecorView().setSystemUiVisibility(1280);
            }
         }

      } catch (Exception e) {
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setupWindow();
      // Inflated with a null parent, so the layout params passed to setContentView decide its size
      // and gravity.
      View contentView = LayoutInflater.from(d.k().m()).inflate(ResourceUtils.getLayout("com_tencent_ysdk_icon_close_pop_view"), null);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
      params.gravity = 17;
      this.setContentView(contentView, params);
      // Full-screen settings run after setContentView and before initViews, which looks up views
      // in the inflated content.
      this.setFullScreen();
      this.initViews();
   }
}
