/*
 * Runs a named assignment action: when its condition is non-zero it evaluates an expression and
 * stores the result as a context variable, either at once or after a delay. `parse` reads the XML
 * attributes and builds the expressions; `execute` then checks the condition and either runs
 * `evaluateTask` directly or posts it to an Android `Handler`. The condition, delay condition and
 * delay fields come from `Action`.
 */
package com.elbelix.engine.element;

import android.os.Handler;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.expression.Expression;

import org.xmlpull.v1.XmlPullParser;

public class DelayedExpressionAction extends Action {
    private Runnable evaluateTask;
    private String expression;
    private Expression expressionNode;
    private String name;

    public DelayedExpressionAction(ViewContext context) {
        super(context);
        // Shared by both paths in `execute`; the float result is turned into text by string
        // concatenation, so a value of 3 is stored as "3.0".
        this.evaluateTask = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                DelayedExpressionAction.this.expressionNode.notifyChange((String) null, (String) null);
                String result = "" + DelayedExpressionAction.this.expressionNode.evaluate();
                DelayedExpressionAction.this.context.setVariable(DelayedExpressionAction.this.name, result);
            }
        };
    }

    @Override // com.elbelix.engine.element.Action
    public void execute() {
        this.condition.notifyChange((String) null, (String) null);
        if (this.condition.evaluate() != 0.0f) {
            // The delay is used only when the delay condition is exactly 1 and the delay is
            // non-zero; otherwise the task runs on the calling thread.
            if (this.delayCondition.evaluate() == 1.0f && this.delay != 0) {
                // `Handler()` without arguments binds to the calling thread's `Looper`, and the
                // delay is in milliseconds.
                new Handler().postDelayed(this.evaluateTask, this.delay);
            } else {
                this.evaluateTask.run();
            }
        }
    }

    @Override // com.elbelix.engine.element.Action
    public boolean parse(XmlPullParser parser, String startElement) {
        try {
            this.name = parser.getAttributeValue(null, "name");
            this.expression = parser.getAttributeValue(null, "expression");
            this.expressionNode = new Expression(this.context, null, this.expression, 0.0f, null, false);
            this.condition = new Expression(this.context, null, parser.getAttributeValue(null, "condition"), 1.0f, null, false);
            String delayStr = parser.getAttributeValue(null, "delay");
            if (delayStr != null) {
                // A non-numeric delay makes `parseInt` throw, which the catch below turns into a
                // false result.
                this.delay = Integer.parseInt(delayStr);
            }
            this.delayCondition = new Expression(this.context, null, parser.getAttributeValue(null, "delayCondition"), 1.0f, null, false);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
