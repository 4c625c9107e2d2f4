package com.obrenix.adengine.lk_view;

import android.content.Context;
import android.widget.TextView;

/**
 * A template Text element.
 */
public class AdTextView extends TextView {
    public AdTextView(Context context) {
        super(context);
    }

    public void showText(String text) {
        setText(text);
    }
}
