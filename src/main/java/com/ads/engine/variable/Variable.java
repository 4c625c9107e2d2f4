/*
 * Holds one named string value of the engine and fans its changes out. The value comes from an XML
 * Var expression, through Expression or ExpressionNode callbacks, or from direct setValue calls.
 * Each real change notifies ValueListeners in order, then may fire Triggers when the numeric jump
 * passes a threshold. parseVariable reads attributes first, then child VariableAnimation and
 * Trigger elements up to the closing Var tag.
 */
package com.ads.engine.variable;

import android.text.TextUtils;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;
import com.elbelix.engine.expression.ExpressionNode;
import com.elbelix.engine.element.Trigger;
import com.app.util.timer.PausableTimer;
import com.app.util.timer.VariableAnimation;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Variable implements ExpressionNode.ResultListener, Expression.ChangeListener {

    private String name;
    private String value;

    public String type;

    private ArrayList<ValueListener> listeners;
    private ArrayList<PausableTimer> animations;

    private ViewContext context;

    private ArrayList<Trigger> triggers;
    /**
     * Minimum absolute numeric change for triggers to fire; it stays 0 when the threshold
     * attribute is absent, so any numeric change qualifies.
     */
    private float threshold;
    private float thresholdType = 0;

    public Variable(ViewContext context, String name) {
        this.context = context;
        this.name = name;
        listeners = new ArrayList<ValueListener>();
        animations = new ArrayList<PausableTimer>();

        if (name!=null) {
            name.equals("point_count");
        }
    }

    private void parseChild(XmlPullParser parser) {
        String tagName = parser.getName();

        if (tagName.equals("VariableAnimation")) {
            VariableAnimation ani = new VariableAnimation(context, this);
            // An animation is added to both the host-wide list and this variable's own list only
            // if it parsed; a Trigger that fails to parse is likewise dropped.
            if (!ani.parse(parser)) return;

            context.animations.add(ani);
            animations.add(ani);
        }
        else if (tagName.equals("Trigger")){
            Trigger T = new Trigger(context);
            if (!T.parse(parser, "Trigger")) return;

            if (triggers == null) {
                triggers = new ArrayList<Trigger>();
            }

            triggers.add(T);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        // Equal values are skipped; while the current value is null, every call counts as a
        // change, even setting null again.
        if (this.value == null || !this.value.equals(value)) {
            String previousValue = this.value;

            this.value = value;
            for (int i = 0; i < listeners.size(); i++){
                listeners.get(i).onValueChanged(this.name, value);
            }

            try {
                // Triggers are considered only when both old and new values are non-empty. A
                // non-numeric value throws NumberFormatException, which is caught, so listeners
                // have already run but nothing fires. With threshold 5 and type 1, 10 to 16 fires
                // (6 >= 5) and 16 to 10 does not.
                if (triggers != null &&
                        !TextUtils.isEmpty(previousValue) &&
                        !TextUtils.isEmpty(value) &&
                        Math.abs(Float.parseFloat(previousValue) - Float.parseFloat(value)) >= threshold) {
                    boolean flag = false;

                    float newvalue = Float.parseFloat(value);
                    float oldvalue = Float.parseFloat(previousValue);

                    // thresholdType 1: fire only on rise, 2: only on fall, 0: on any change
                    if (thresholdType == 1) {
                        flag = newvalue - oldvalue >= threshold;
                    } else if (thresholdType == 2) {
                        flag = oldvalue - newvalue >= threshold;
                    } else if (thresholdType == 0) {
                        flag = true;
                    }

                    // A thresholdType other than 0, 1 or 2 leaves flag false, so nothing fires.
                    if (flag) {
                        for (Trigger T : triggers) {
                            T.fire();
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addListener(ValueListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onResult(String value) {
        this.setValue(value);
    }

    @Override
    public void onValueChanged(String expression, float value) {
        // The float becomes text by string concatenation, so 3 becomes "3.0".
        this.setValue("" + value);
    }

    public boolean isNumber() {
        return this.type == null || this.type.equals("number");
    }

    public boolean parseVariable(XmlPullParser parser) {
        this.type = parser.getAttributeValue(null, "type");

        String thresholdStr = parser.getAttributeValue(null, "threshold");
        // Parse failures are swallowed: a bad threshold leaves triggers unset, while a bad
        // thresholdtype keeps the parsed threshold and the created list.
        if (thresholdStr != null) {
            try {
                this.threshold = Float.parseFloat(thresholdStr);
                this.triggers = new ArrayList<Trigger>();

                thresholdStr = parser.getAttributeValue(null, "thresholdtype");
                if (thresholdStr != null) this.thresholdType = Float.parseFloat(thresholdStr);
            }
            catch (Throwable e) {}
        }

        String expression = parser.getAttributeValue(null, "expression");
        if (expression != null) {
            if (this.isNumber()) {
                // Numeric variables subscribe to expression changes only when they have a name and
                // the host allows listening from that name to the expression key; other types
                // receive results through onResult.
                Expression expr = new Expression(this.context, name, expression, 0, null, false);
                if (this.name != null && this.context.canListenTo(this.name, expr.key)) {
                    expr.addChangeListener(this);
                }
            } else {
                new ExpressionNode(this.context, expression, this);
            }
        }

        parser.getAttributeValue(null, "persist");

        if (expression != null &&
                expression.indexOf("rand") == -1 &&
                expression.indexOf("screen_width") == -1) {
            expression.indexOf("screen_height");
        }

        try {
            // Child tags go to parseChild. The loop ends at the first closing Var tag and returns
            // false if the document ends first or anything throws.
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.START_TAG) {
                    this.parseChild(parser);
                } else if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (type == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("Var")) {
                        break;
                    }
                }
            }

            return true;
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }
}
