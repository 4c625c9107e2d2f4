/*
 * Shows the drop target that a float icon is dragged onto for removal. intersectsView reports
 * whether a given view overlaps the target icon on screen, and setFocused switches between the
 * normal and highlighted look. Screen bounds are written into one reused Rect and int pair, so no
 * objects are allocated on each touch move.
 */
package floatmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.ResourceUtils;

public class FloatMoveToRemoveView extends RelativeLayout {
    public boolean highlighted;
    private boolean focused;
    private final Rect bounds;
    private final int[] location;
    private ImageView iconView;
    private TextView closeText;
    private int focusedTextColor;
    private int normalTextColor;

    public FloatMoveToRemoveView(Context context) {
        super(context);
        this.focused = false;
        this.bounds = new Rect();
        this.location = new int[2];
        LayoutInflater.from(context).inflate(ResourceUtils.getLayout("com_tencent_ysdk_icon_floatmenu_bg"), this);
        this.iconView = (ImageView) this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_movetoremove_icon"));
        this.closeText = (TextView) this.findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_close_text"));
        this.focusedTextColor = Color.parseColor("#FFFFFF");
        this.normalTextColor = Color.parseColor("#A6FFFFFF");
    }

    /**
     * The returned Rect is the shared bounds field and the next call overwrites it, so callers
     * must copy it to keep it. The size is the measured size, which is zero before the first
     * layout pass.
     */
    public Rect getBoundsOnScreen() {
        this.iconView.getLocationOnScreen(this.location);
        this.bounds.left = this.location[0];
        this.bounds.top = this.location[1];
        this.bounds.right = this.bounds.left + this.iconView.getMeasuredWidth();
        this.bounds.bottom = this.bounds.top + this.iconView.getMeasuredHeight();
        return this.bounds;
    }

    public void setFocused(boolean focused) {
        // Work is done only when the state changes, so repeated calls with the same value during a
        // drag do not reload the drawable. Setting the same params again requests a new layout
        // after the image swap.
        if (focused) {
            if (!this.focused) {
                this.iconView.setImageResource(ResourceUtils.getDrawable("com_tencent_ysdk_icon_remove_focus"));
                ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
                this.iconView.setLayoutParams(layoutParams);
                this.closeText.setTextColor(this.focusedTextColor);
                this.focused = true;
            }
        } else if (this.focused) {
            this.focused = false;
            this.iconView.setImageResource(ResourceUtils.getDrawable("com_tencent_ysdk_icon_remove"));
            ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
            this.iconView.setLayoutParams(layoutParams);
            this.closeText.setTextColor(this.normalTextColor);
        }
    }

    public boolean intersectsView(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // location is shared with getBoundsOnScreen, so left and top are copied out before that
        // call overwrites the array. Example: an icon at 100,200 sized 80 by 80 spans 100,200 to
        // 180,280, and a 50 by 50 view at 170,260 overlaps it.
        view.getLocationOnScreen(this.location);
        int left = this.location[0];
        int top = this.location[1];
        return this.getBoundsOnScreen().intersects(left, top, left + width, top + height);
    }
}
