package com.media.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.elbelix.engine.core.ViewContext;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

import org.xmlpull.v1.XmlPullParser;

/**
 * A template Image (attribute src); a Mask child draws it through a mask image.
 */
public class HostView extends BaseFrameView {
    private AdBitmapSource image;
    MaskDrawable mask;

    public HostView(ViewContext context) {
        super(context);
    }

    public boolean parseElement(XmlPullParser parser, String tag) {
        readAttributes(parser);
        try {
            image = context.load(parser.getAttributeValue(null, "src"), this, 3);
            if (width.get() == 0 || height.get() == 0) {
                setSize(image.getImageWidth(), image.getImageHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return readElement(parser, tag);
    }

    @Override
    protected void parseChild(XmlPullParser parser) {
        if (parser.getName().equals("Mask")) {
            MaskDrawable m = new MaskDrawable(context, this);
            if (m.parseElement(parser, context.resourceDir)) {
                mask = m;
            }
        }
    }

    public Bitmap getBitmap() {
        return image == null ? null : image.getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null) {
            mask.renderMask();
            if (mask.getMaskedBitmap() != null) {
                canvas.drawBitmap(mask.getMaskedBitmap(), 0, 0, null);
            }
        } else if (getBitmap() != null) {
            canvas.drawBitmap(getBitmap(), null, destRect, null);
        }
    }
}
