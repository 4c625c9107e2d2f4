/*
 * Turns a text expression into a string value that stays current: a variable lookup, a literal, an
 * `ifelse` choice, a whole-number value from a numeric expression, or a concatenation of parts.
 * The constructor sorts the text into one of these kinds and builds child `Expression` or
 * `ExpressionNode` objects. Children report changes back to `update`, which recomputes `value` and
 * passes it to the listener. Nested nodes use `changeHandler`, so a change in any part updates
 * every enclosing node up to the top.
 */
package com.elbelix.engine.expression;

import com.elbelix.engine.core.ViewContext;
import com.ads.engine.variable.ValueListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ExpressionNode implements Expression.ChangeListener, ValueListener {
    private ResultListener changeHandler;
    private ViewContext context;
    private ArrayList<Expression> conditions;
    // 0 variable, 1 literal, 2 ifelse, 3 numeric expression, 4 concatenation
    private int kind;
    private Expression numeric;
    private ArrayList<ExpressionNode> parts;
    private ResultListener listener;
    private ArrayList<Object> results; // String or ExpressionNode
    private String source;
    private String value;
    private boolean initialized;

    /**
     * The order of the checks matters: an `ifelse` prefix comes first, then any '+' makes a
     * concatenation, even inside quotes. After that come a quoted literal, then a '#' or '@'
     * variable, then text containing '#' as a numeric expression, and finally plain literal text.
     */
    public ExpressionNode(ViewContext context, String expressionText, ResultListener listener) {
        this.changeHandler = new ResultListener() {
            @Override
            public void onResult(String newValue) {
                update();
            }
        };
        this.context = context;
        this.source = expressionText;
        this.listener = listener;
        if (expressionText.isEmpty()) {
            this.value = "";
        } else {
            char firstChar = expressionText.charAt(0);
            if (expressionText.startsWith("ifelse")) {
                int openParen = expressionText.indexOf('(');
                String funcName = expressionText.substring(0, openParen);
                // Takes the text between the first '(' and the last character, so a closing ')' is
                // assumed.
                ArrayList<String> args = Expression.splitArgs(expressionText.substring(openParen + 1, expressionText.length() - 1));
                if (funcName.equals("ifelse")) {
                    this.kind = 2;
                    this.conditions = new ArrayList<>();
                    this.results = new ArrayList<>();
                    // Arguments are read as condition/result pairs, with the last one as the else
                    // value. For `ifelse(#a,'x',#b,'y','z')` there are 5 arguments, `pairCount` is
                    // 4, the loop runs for i=0 and i=2, and 'z' becomes the else value.
                    int pairCount = args.size() - 1;
                    for (int i = 0; i < pairCount; i += 2) {
                        this.conditions.add(new Expression(context, null, args.get(i), 0.0f, this, false));
                        String resultArg = args.get(i + 1);
                        // A result containing a quote has its first and last characters removed;
                        // anything else becomes a nested node.
                        if (resultArg.contains("'")) {
                            this.results.add(resultArg.substring(1, resultArg.length() - 1));
                        } else {
                            this.results.add(new ExpressionNode(context, resultArg, this.changeHandler));
                        }
                    }
                    String elseArg = args.get(args.size() - 1);
                    if (elseArg.contains("'")) {
                        this.results.add(elseArg.substring(1, elseArg.length() - 1));
                    } else {
                        this.results.add(new ExpressionNode(context, elseArg, this.changeHandler));
                    }
                }
            } else if (expressionText.contains("+")) {
                this.kind = 4;
                // All spaces are removed, including those inside quoted pieces, before splitting
                // on '+'; each piece becomes its own child node.
                this.parts = parseParts(expressionText.replace(" ", "").replace("+", "~"));
            } else if (firstChar == '\'') {
                this.kind = 1;
                this.value = expressionText.substring(1, expressionText.length() - 1);
            } else if (firstChar == '#' || firstChar == '@') {
                this.kind = 0;
                this.source = expressionText.substring(1);
                // Registers under the name without its leading '#' or '@', which is the same key
                // `update` reads from `variables`.
                context.register(this.source, this);
            } else if (expressionText.contains("#")) {
                this.kind = 3;
                this.numeric = new Expression(context, null, expressionText, 0.0f, this, false);
            } else {
                this.kind = 1;
                this.value = expressionText;
            }
        }
        // Child nodes built above call back into `update` through `changeHandler` while they are
        // being constructed; the flag makes those early calls do nothing until the kind and
        // children are set.
        this.initialized = true;
        update();
    }

    /**
     * Sets the else value first, then replaces it with the result of the first condition that is
     * non-zero, so earlier pairs win.
     */
    private void selectBranch() {
        int count = this.conditions.size();
        Object elseValue = this.results.get(count);
        if (elseValue instanceof String) {
            this.value = (String) elseValue;
        } else {
            this.value = ((ExpressionNode) elseValue).getValue();
        }
        for (int i = 0; i < count; i++) {
            if (this.conditions.get(i).evaluate() != 0.0f) {
                Object branch = this.results.get(i);
                if (branch instanceof String) {
                    this.value = (String) branch;
                    return;
                } else {
                    this.value = ((ExpressionNode) branch).getValue();
                    return;
                }
            }
        }
    }

    private void update() {
        if (!this.initialized) {
            return;
        }
        switch (this.kind) {
            case 0:
                this.value = this.context.variables.getValue(this.source);
                break;
            case 1:
                break;
            case 2:
                selectBranch();
                break;
            case 3:
                // The cast truncates toward zero: 3.7 gives "3" and -2.5 gives "-2".
                this.value = "" + ((int) this.numeric.evaluate());
                break;
            case 4:
                this.value = "";
                Iterator<ExpressionNode> it = this.parts.iterator();
                while (it.hasNext()) {
                    this.value += it.next().getValue();
                }
                break;
        }
        if (this.value == null) {
            this.value = "";
        }
        if (this.listener != null) {
            // The listener is told on every update, even when the text has not changed.
            this.listener.onResult(this.value);
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        update();
    }

    @Override
    public void onValueChanged(String name, String newValue) {
        update();
    }

    public String getValue() {
        String v = this.value;
        return v == null ? "" : v;
    }

    private ArrayList<ExpressionNode> parseParts(String expr) {
        ArrayList<ExpressionNode> nodes = new ArrayList<>();
        String[] pieces = expr.split("~");
        for (String s : pieces) {
            nodes.add(new ExpressionNode(this.context, s, this.changeHandler));
        }
        return nodes;
    }

    public interface ResultListener {
        void onResult(String result);
    }
}
