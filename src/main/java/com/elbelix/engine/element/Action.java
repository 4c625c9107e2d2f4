package com.elbelix.engine.element;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;

import org.xmlpull.v1.XmlPullParser;

/**
 * A command inside a Trigger: reads its attributes from the template and runs when the trigger
 * fires.
 */
public abstract class Action {
    protected ViewContext context;
    protected Expression condition;
    protected Expression delayCondition;
    protected int delay;

    public Action(ViewContext context) {
        this.context = context;
    }

    public abstract void execute();

    public abstract boolean parse(XmlPullParser parser, String tag);
}
