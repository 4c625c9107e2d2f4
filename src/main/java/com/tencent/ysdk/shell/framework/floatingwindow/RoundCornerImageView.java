package com.tencent.ysdk.shell.framework.floatingwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The float menu's head icon (an ImageView from the layout). */
public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
