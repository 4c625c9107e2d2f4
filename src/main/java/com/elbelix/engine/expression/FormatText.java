/*
 * Builds text from a printf-like format with `%d` and `%s` slots and the values of a list of
 * expressions, and rebuilds it whenever any of them changes. `splitFormat` cuts the format into
 * literal pieces and directive markers, and `buildArgs` makes one argument object per
 * comma-separated expression. `render` walks the pieces in order, taking the next argument for
 * each directive, and passes the result to the listener.
 */
package com.elbelix.engine.expression;

import com.elbelix.engine.core.ViewContext;

import java.util.ArrayList;
import java.util.Iterator;

public class FormatText implements ExpressionNode.ResultListener, Expression.ChangeListener {
    private ArrayList<Object> args;
    private ViewContext context;
    private ArrayList<String> formatParts;
    private ExpressionNode.ResultListener listener;
    private boolean ready;

    /**
     * `ready` stays false while the arguments are built, because each new `ExpressionNode` reports
     * back through `onResult` before `args` is assigned.
     */
    public FormatText(ViewContext context, String format, String expr, ExpressionNode.ResultListener listener) {
        this.context = context;
        this.listener = listener;
        this.formatParts = splitFormat(format);
        this.args = buildArgs(expr);
        this.ready = true;
        render();
    }

    /**
     * Arguments containing '@' become text nodes and all others numeric expressions. Their order
     * has to match the format: `%d` casts its argument to `Expression` and `%s` to
     * `ExpressionNode`.
     */
    private ArrayList<Object> buildArgs(String expr) {
        ArrayList<Object> result = new ArrayList<>();
        if (expr != null) {
            ArrayList<String> parts = Expression.splitArgs(expr);
            Iterator<String> it = parts.iterator();
            while (it.hasNext()) {
                String part = it.next();
                if (part.contains("@")) {
                    result.add(new ExpressionNode(this.context, part, this));
                } else {
                    result.add(new Expression(this.context, null, part, 0.0f, this, false));
                }
            }
        }
        return result;
    }

    /**
     * For "Hi %s, %d%%" the result is ["Hi ", "%s", ", ", "%d", "", "%"]. The text before each '%'
     * is added even when empty, a character after '%' other than d, s or '%' is dropped, and empty
     * trailing text is left out.
     */
    private static ArrayList<String> splitFormat(String format) {
        ArrayList<String> parts = new ArrayList<>();
        int length = format.length();
        String current = "";
        boolean inDirective = false;
        for (int i = 0; i < length; i++) {
            char ch = format.charAt(i);
            if (!inDirective && ch != '%') {
                current = current + ch;
            } else if (!inDirective && ch == '%') {
                parts.add(current);
                current = "";
                inDirective = true;
            } else {
                if (ch == 'd') {
                    parts.add("%d");
                } else if (ch == '%') {
                    parts.add("%");
                } else if (ch == 's') {
                    parts.add("%s");
                }
                inDirective = false;
            }
        }
        if (!current.equals("")) {
            parts.add(current);
        }
        return parts;
    }

    private void render() {
        if (!this.ready) {
            return;
        }
        int argIndex = 0;
        StringBuffer sb = new StringBuffer();
        sb.append("");
        Iterator<String> it = this.formatParts.iterator();
        while (it.hasNext()) {
            String part = it.next();
            if (part.equals("%d")) {
                Expression expr = (Expression) this.args.get(argIndex);
                int intValue = (int) expr.evaluate();
                // A value of 100 or more renders as "99+" when the expression's name is
                // `#sms_unread_count` or `#call_missed_count`; otherwise the integer is printed,
                // truncated toward zero.
                if (expr.name == null || !expr.name.equals("#sms_unread_count") || intValue < 100) {
                    if (expr.name != null && expr.name.equals("#call_missed_count") && intValue >= 100) {
                        sb.append("99+");
                    } else {
                        sb.append(intValue);
                    }
                } else {
                    sb.append("99+");
                }
                argIndex++;
            } else if (part.equals("%s")) {
                // A `%s` slot adds the node's current text without evaluating it again.
                sb.append(((ExpressionNode) this.args.get(argIndex)).getValue());
                argIndex++;
            } else {
                sb.append(part);
            }
        }
        // Called on every render, including the first one in the constructor.
        this.listener.onResult(sb.toString());
    }

    @Override
    public void onResult(String newValue) {
        render();
    }

    @Override
    public void onValueChanged(String name, float value) {
        render();
    }
}
