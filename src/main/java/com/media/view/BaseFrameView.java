package com.media.view;

import android.graphics.Rect;
import android.widget.FrameLayout;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;

import org.xmlpull.v1.XmlPullParser;

/**
 * A frame of the template: position, size, rotation and pivot come from expressions (attributes
 * x, y, w, h, angle, centerX, centerY) and follow their variables.
 */
public class BaseFrameView extends FrameLayout implements Expression.ChangeListener {
    protected ViewContext context;
    public String name;
    public Property width;
    public Property height;
    public Property positionX;
    public Property positionY;
    public Property rotation;
    public Property pivotX;
    public Property pivotY;
    public Rect destRect = new Rect();

    /** A value given by an expression, or set directly. */
    public static class Property {
        private final Expression expression;
        private Float fixed;

        Property(Expression expression) {
            this.expression = expression;
        }

        public float get() {
            return fixed != null ? fixed : expression.evaluate();
        }
    }

    public BaseFrameView(ViewContext context) {
        super(context.context);
        this.context = context;
        setWillNotDraw(false);
        readAttributes(null);
    }

    private Property property(XmlPullParser parser, String attr, String propertyName) {
        String text = parser == null ? null : parser.getAttributeValue(null, attr);
        return new Property(new Expression(context, propertyName, text, 0f, this, true));
    }

    public void readAttributes(XmlPullParser parser) {
        if (parser != null) {
            name = parser.getAttributeValue(null, "name");
            if (name != null) {
                context.putView(name, this);
            }
            String clickable = parser.getAttributeValue(null, "clickable");
            if (clickable != null) {
                setClickableAttr(clickable);
            }
        }
        positionX = property(parser, "x", "x");
        positionY = property(parser, "y", "y");
        width = property(parser, "w", "width");
        height = property(parser, "h", "height");
        rotation = property(parser, "angle", "angle");
        pivotX = property(parser, "centerX", "centerX");
        pivotY = property(parser, "centerY", "centerY");
        applyFrame();
    }

    /** Reads child elements up to the closing tag; true when it is reached. */
    public boolean readElement(XmlPullParser parser, String tag) {
        try {
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return true;
                } else if (type == XmlPullParser.START_TAG) {
                    parseChild(parser);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void parseChild(XmlPullParser parser) {
        context.layout.element(parser, this);
    }

    public void setSize(int w, int h) {
        width.fixed = (float) w;
        height.fixed = (float) h;
        applyFrame();
    }

    public void onPropertyChanged(String property, float value) {
        applyFrame();
    }

    @Override
    public void onValueChanged(String name, float value) {
        onPropertyChanged(name, value);
    }

    public void setClickableAttr(String value) {
        setClickable(Boolean.parseBoolean(value));
    }

    private void applyFrame() {
        int w = (int) width.get();
        int h = (int) height.get();
        destRect.set(0, 0, w, h);
        setTranslationX(positionX.get());
        setTranslationY(positionY.get());
        setPivotX(pivotX.get());
        setPivotY(pivotY.get());
        setRotation(rotation.get());
        setLayoutParams(new LayoutParams(w > 0 ? w : LayoutParams.WRAP_CONTENT, h > 0 ? h : LayoutParams.WRAP_CONTENT));
    }
}
