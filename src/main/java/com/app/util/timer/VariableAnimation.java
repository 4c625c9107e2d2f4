package com.app.util.timer;

import com.ads.engine.variable.Variable;
import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * A template VariableAnimation: Item children (time in ms, value) give the variable's value over
 * time, interpolated linearly; it starts again after the last item.
 */
public class VariableAnimation extends PausableTimer {
    private final ViewContext context;
    private final Variable variable;
    private final ArrayList<Long> times = new ArrayList<>();
    private final ArrayList<Expression> values = new ArrayList<>();

    public VariableAnimation(ViewContext context, Variable variable) {
        this.context = context;
        this.variable = variable;
    }

    public boolean parse(XmlPullParser parser) {
        try {
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals("VariableAnimation")) {
                    return !times.isEmpty();
                } else if (type == XmlPullParser.START_TAG && parser.getName().equals("Item")) {
                    times.add(Long.parseLong(parser.getAttributeValue(null, "time")));
                    values.add(new Expression(context, null, parser.getAttributeValue(null, "value"), 0f, null, false));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean restoreFromXml(XmlPullParser parser) {
        return parse(parser);
    }

    /** The length of one run: the time of the last item. */
    @Override
    public long getElapsedTime() {
        return times.get(times.size() - 1);
    }

    @Override
    public void setElapsedTime(long time) {
        int i = 0;
        while (i + 1 < times.size() && times.get(i + 1) <= time) {
            i++;
        }
        float value = values.get(i).evaluate();
        if (i + 1 < times.size() && time > times.get(i)) {
            float f = (time - times.get(i)) / (float) (times.get(i + 1) - times.get(i));
            value += (values.get(i + 1).evaluate() - value) * f;
        }
        variable.setValue(String.valueOf(value));
    }
}
