package com.elbelix.engine.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;
import com.media.view.Layout;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

import org.xmlpull.v1.XmlPullParser;

/**
 * One image of a widget (its Normal or Pressed look), placed at x, y in the template's layout.
 */
public class ButtonImage extends View {
    private final ViewContext context;
    private Layout layout;
    private AdBitmapSource image;

    public ButtonImage(ViewContext context) {
        super(context.context);
        this.context = context;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            setX(new Expression(context, null, parser.getAttributeValue(null, "x"), 0f, null, true).evaluate());
            setY(new Expression(context, null, parser.getAttributeValue(null, "y"), 0f, null, true).evaluate());
            image = context.load(parser.getAttributeValue(null, "src"), this, 3);
            while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals(endTag)) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
            }
            if (layout != null) {
                layout.addView(this);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide(boolean gone) {
        setVisibility(gone ? GONE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(image.getImageWidth(), image.getImageHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
