/*
 * Defines an on-screen widget: a rectangle given by x, y, w and h expressions that fires triggers
 * on touch events and swaps a normal and a pressed image. `parseElement` reads the attributes and
 * child elements from XML, computes the first bounds, shows the normal image and registers the
 * widget with its layout. After that, expression changes call `onValueChanged`, which either
 * updates the hidden flag or recomputes the bounds. Touch handlers run the triggers whose event
 * matches, then switch images so the pressed one shows only between down and up. `setLayout` has
 * to be called before `parseElement`, because the layout supplies the offset, is passed to the
 * images and receives the widget.
 */
package com.elbelix.engine.element;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.core.input.MediaHost;
import com.elbelix.engine.core.input.TouchTarget;
import com.elbelix.engine.expression.Expression;
import com.elbelix.engine.image.ButtonImage;
import com.media.view.Layout;

import org.xmlpull.v1.XmlPullParser;

public class Widget implements Expression.ChangeListener, TouchTarget, MediaHost {
    /**
     * Hit-test rectangle in the layout's coordinates: the evaluated x, y, w and h shifted by the
     * layout offset.
     */
    protected RectF bounds;
    protected ViewContext context;
    protected boolean hidden;
    protected Expression height;
    protected Layout layout;
    protected Expression left;
    protected String name;
    protected ButtonImage normalImage;
    protected ButtonImage pressedImage;
    protected ArrayList<Trigger> triggers;
    protected Expression top;
    protected Expression visibilityExpr;
    protected Expression width;

    public Widget(ViewContext context) {
        this.context = context;
        this.bounds = new RectF();
        this.triggers = new ArrayList<>();
    }

    /**
     * Handles a single child start tag. `Trigger` elements are added only if they parse; an image
     * that fails to parse is set back to null. Any other tag is ignored.
     */
    private void parseChildElement(XmlPullParser parser) {
        if ("Trigger".equals(parser.getName())) {
            Trigger trigger = new Trigger(this.context);
            if (trigger.parse(parser, "Trigger")) {
                this.triggers.add(trigger);
            }
        } else if (parser.getName().equals("Normal")) {
            this.normalImage = new ButtonImage(this.context);
            this.normalImage.setLayout(this.layout);
            if (!this.normalImage.parse(parser, "Normal")) {
                this.normalImage = null;
            }
        } else if (parser.getName().equals("Pressed")) {
            this.pressedImage = new ButtonImage(this.context);
            this.pressedImage.setLayout(this.layout);
            if (!this.pressedImage.parse(parser, "Pressed")) {
                this.pressedImage = null;
            }
        }
    }

    /**
     * "true" shows the widget, "false" hides it and "toggle" flips the hidden flag; any other text
     * leaves it as it is.
     */
    @Override
    public void applyVisibility(String value) {
        boolean newHidden;
        if (value.equals("true")) {
            newHidden = false;
        } else if (value.equals("false")) {
            this.hidden = true;
            return;
        } else if (!value.equals("toggle")) {
            return;
        } else {
            newHidden = !this.hidden;
        }
        this.hidden = newHidden;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Fires every trigger whose event is "click", then restores the released look. A trigger with
     * a null event is skipped.
     */
    @Override
    public void onClick() {
        Iterator<Trigger> it = this.triggers.iterator();
        while (it.hasNext()) {
            Trigger trigger = it.next();
            if (trigger.event != null && trigger.event.equals("click")) {
                trigger.fire();
            }
        }
        if (this.pressedImage != null) {
            this.pressedImage.hide(true);
        }
        if (this.normalImage != null) {
            this.normalImage.show();
        }
    }

    @Override
    public void onDoubleClick() {
        Iterator<Trigger> it = this.triggers.iterator();
        while (it.hasNext()) {
            Trigger trigger = it.next();
            if (trigger.event != null && trigger.event.equals("double")) {
                trigger.fire();
            }
        }
    }

    /**
     * Fires "down" triggers, then shows the pressed image in place of the normal one.
     */
    @Override
    public void onDown(float x, float y) {
        Iterator<Trigger> it = this.triggers.iterator();
        while (it.hasNext()) {
            Trigger trigger = it.next();
            if (trigger.event != null && trigger.event.equals("down")) {
                trigger.fire();
            }
        }
        if (this.pressedImage != null) {
            this.pressedImage.show();
        }
        if (this.normalImage != null) {
            this.normalImage.hide(true);
        }
    }

    @Override
    public void onMove(float x, float y) {
    }

    /**
     * Fires "up" triggers, then switches back from the pressed image to the normal one.
     */
    @Override
    public void onUp(float x, float y) {
        Iterator<Trigger> it = this.triggers.iterator();
        while (it.hasNext()) {
            Trigger trigger = it.next();
            if (trigger.event != null && trigger.event.equals("up")) {
                trigger.fire();
            }
        }
        if (this.pressedImage != null) {
            this.pressedImage.hide(true);
        }
        if (this.normalImage != null) {
            this.normalImage.show();
        }
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void setVisible(String value) {
        applyVisibility(value);
    }

    @Override
    public boolean contains(float x, float y) {
        return this.bounds.contains(x, y);
    }

    @Override
    public void onHover(float x, float y) {
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Does nothing until all four geometry expressions exist. For example, x=10, y=20, w=100, h=50
     * with a layout offset of (5, 0) gives the rectangle (15, 20, 115, 70).
     */
    public void updateBounds() {
        if (this.left != null && this.top != null && this.width != null && this.height != null) {
            this.bounds.set(this.left.evaluate(), this.top.evaluate(), this.left.evaluate() + this.width.evaluate(), this.top.evaluate() + this.height.evaluate());
            if (this.layout != null) {
                this.bounds.offset(this.layout.getOffsetX(), this.layout.getOffsetY());
            }
        }
    }

    /**
     * A widget also counts as hidden whenever its layout scale is anything other than 1, whatever
     * the hidden flag says.
     */
    @Override
    public boolean isHidden() {
        if (this.hidden) {
            return true;
        }
        return this.layout != null && this.layout.getScale() != 1.0f;
    }

    /**
     * Returns the expression's source text, or the fallback when the expression is null.
     */
    public String attributeOr(Expression expr, String fallback) {
        return expr != null ? expr.text : fallback;
    }

    /**
     * A change to the variable named like the visibility expression sets visibility, where a value
     * above 0 means visible. Any other change, including a null name, recomputes the bounds.
     */
    @Override
    public void onValueChanged(String varName, float value) {
        if (varName != null && varName.equals(this.visibilityExpr.name)) {
            this.hidden = !(value > 0.0f);
        } else {
            updateBounds();
        }
    }

    /**
     * The four geometry expressions get this widget as their change listener, so later variable
     * changes reach `onValueChanged`.
     */
    public boolean parseElement(XmlPullParser parser, String endTag) {
        try {
            this.name = parser.getAttributeValue(null, "name");
            this.left = new Expression(this.context, null, parser.getAttributeValue(null, "x"), 0.0f, this, true);
            this.top = new Expression(this.context, null, parser.getAttributeValue(null, "y"), 0.0f, this, true);
            this.width = new Expression(this.context, null, parser.getAttributeValue(null, "w"), 0.0f, this, true);
            this.height = new Expression(this.context, null, parser.getAttributeValue(null, "h"), 0.0f, this, true);
            this.visibilityExpr = new Expression(this.context, "visibility", parser.getAttributeValue(null, "visibility"), 1.0f, this, false);
            // Same computation as `updateBounds`, done directly because all four expressions were
            // just created.
            this.bounds.set(this.left.evaluate(), this.top.evaluate(), this.left.evaluate() + this.width.evaluate(), this.top.evaluate() + this.height.evaluate());
            if (this.layout != null) {
                this.bounds.offset(this.layout.getOffsetX(), this.layout.getOffsetY());
            }
            // Reads pull-parser events: 1 is `END_DOCUMENT`, 2 is `START_TAG` and 3 is `END_TAG`.
            while (true) {
                int eventType = parser.next();
                if (eventType == 1) {
                    // The document ended before the closing tag, so the widget is rejected and is
                    // never added to the layout.
                    return false;
                }
                if (eventType != 2) {
                    // On the widget's own closing tag, the initial image state is set and the
                    // widget is registered with the layout.
                    if (eventType == 3 && parser.getName().equals(endTag)) {
                        if (this.normalImage != null) {
                            this.normalImage.show();
                        }
                        if (this.pressedImage != null) {
                            this.pressedImage.hide(true);
                        }
                        if (this.layout != null) {
                            this.layout.add(this);
                        }
                        return true;
                    }
                } else {
                    parseChildElement(parser);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
