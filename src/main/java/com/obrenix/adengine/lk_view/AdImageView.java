package com.obrenix.adengine.lk_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A template ImageSlot: a named place for an image the host sets.
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    public void setImage(String name, Bitmap bitmap) {
        setContentDescription(name);
        setImageBitmap(bitmap);
    }
}
