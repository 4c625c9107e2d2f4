package com.elbelix.engine.expression;

import com.elbelix.engine.core.ViewContext;

import java.util.ArrayList;

/**
 * A numeric expression over template variables: numbers, #var and @var, + - * / %, parentheses and
 * the functions ifelse, eq, ne, gt, ge, lt, le, and, or, not, min, max, abs, int, round and rand.
 * It listens to every variable it names and tells its listeners the new value on each change.
 */
public class Expression {
    public String name;
    public String text;
    public String key;
    private final ViewContext context;
    private final float defaultValue;
    private final boolean scaled;
    private final ArrayList<ChangeListener> listeners = new ArrayList<>();
    private Node tree;
    private boolean dirty = true;
    private float value;

    public interface ChangeListener {
        void onValueChanged(String name, float value);
    }

    private interface Node {
        float eval();
    }

    /** scaled: the value is a size or position, multiplied by the context's scale. */
    public Expression(ViewContext context, String name, String text, float defaultValue, ChangeListener listener, boolean scaled) {
        this.context = context;
        this.text = text;
        this.name = name != null ? name : text;
        this.key = text;
        this.defaultValue = defaultValue;
        this.scaled = scaled;
        if (listener != null) {
            listeners.add(listener);
        }
        if (text != null && !text.trim().isEmpty()) {
            pos = 0;
            src = text;
            tree = parseSum();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Called when a variable it reads changes; recomputes and notifies. */
    public void notifyChange(String variable, String newValue) {
        dirty = true;
        float v = evaluate();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged(name, v);
        }
    }

    public float evaluate() {
        if (tree == null) {
            return defaultValue;
        }
        if (dirty) {
            value = tree.eval() * (scaled ? context.scale : 1f);
            dirty = false;
        }
        return value;
    }

    /** Splits "a,f(b,c),'x,y'" at the top-level commas into trimmed parts. */
    public static ArrayList<String> splitArgs(String args) {
        ArrayList<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        parts.add(args.substring(start).trim());
        return parts;
    }

    // ---- parser (recursive descent over src) ----
    private String src;
    private int pos;

    private char peek() {
        while (pos < src.length() && src.charAt(pos) == ' ') {
            pos++;
        }
        return pos < src.length() ? src.charAt(pos) : 0;
    }

    private Node parseSum() {
        Node left = parseProduct();
        while (true) {
            char op = peek();
            if (op != '+' && op != '-') {
                return left;
            }
            pos++;
            final Node l = left, r = parseProduct();
            left = op == '+' ? () -> l.eval() + r.eval() : () -> l.eval() - r.eval();
        }
    }

    private Node parseProduct() {
        Node left = parseUnary();
        while (true) {
            final char op = peek();
            if (op != '*' && op != '/' && op != '%') {
                return left;
            }
            pos++;
            final Node l = left, r = parseUnary();
            left = () -> op == '*' ? l.eval() * r.eval() : op == '/' ? l.eval() / r.eval() : l.eval() % r.eval();
        }
    }

    private Node parseUnary() {
        if (peek() == '-') {
            pos++;
            final Node n = parseUnary();
            return () -> -n.eval();
        }
        return parsePrimary();
    }

    private Node parsePrimary() {
        char c = peek();
        if (c == '(') {
            pos++;
            Node n = parseSum();
            expect(')');
            return n;
        }
        int start = pos;
        if (c == '#' || c == '@') {
            pos++;
            final String var = word();
            context.register(var, this::notifyChange);
            return () -> toFloat(context.variables.getValue(var));
        }
        if (Character.isDigit(c) || c == '.') {
            while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || src.charAt(pos) == '.')) {
                pos++;
            }
            final float n = Float.parseFloat(src.substring(start, pos));
            return () -> n;
        }
        String fn = word();
        if (fn.isEmpty()) {
            throw new IllegalArgumentException("bad expression at " + pos + ": " + src);
        }
        expect('(');
        final ArrayList<Node> args = new ArrayList<>();
        if (peek() != ')') {
            do {
                args.add(parseSum());
            } while (peek() == ',' && ++pos > 0);
        }
        expect(')');
        return function(fn, args);
    }

    private Node function(String fn, final ArrayList<Node> a) {
        switch (fn) {
            case "ifelse":
                return () -> {
                    for (int i = 0; i + 1 < a.size(); i += 2) {
                        if (a.get(i).eval() != 0) {
                            return a.get(i + 1).eval();
                        }
                    }
                    return a.size() % 2 == 1 ? a.get(a.size() - 1).eval() : 0;
                };
            case "eq": return () -> a.get(0).eval() == a.get(1).eval() ? 1 : 0;
            case "ne": return () -> a.get(0).eval() != a.get(1).eval() ? 1 : 0;
            case "gt": return () -> a.get(0).eval() > a.get(1).eval() ? 1 : 0;
            case "ge": return () -> a.get(0).eval() >= a.get(1).eval() ? 1 : 0;
            case "lt": return () -> a.get(0).eval() < a.get(1).eval() ? 1 : 0;
            case "le": return () -> a.get(0).eval() <= a.get(1).eval() ? 1 : 0;
            case "and": return () -> a.get(0).eval() != 0 && a.get(1).eval() != 0 ? 1 : 0;
            case "or": return () -> a.get(0).eval() != 0 || a.get(1).eval() != 0 ? 1 : 0;
            case "not": return () -> a.get(0).eval() == 0 ? 1 : 0;
            case "min": return () -> Math.min(a.get(0).eval(), a.get(1).eval());
            case "max": return () -> Math.max(a.get(0).eval(), a.get(1).eval());
            case "abs": return () -> Math.abs(a.get(0).eval());
            case "int": return () -> (int) a.get(0).eval();
            case "round": return () -> Math.round(a.get(0).eval());
            case "rand": return () -> (float) Math.random();
            default: throw new IllegalArgumentException("unknown function " + fn);
        }
    }

    private String word() {
        int start = pos;
        while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_' || src.charAt(pos) == '.')) {
            pos++;
        }
        return src.substring(start, pos);
    }

    private void expect(char c) {
        if (peek() != c) {
            throw new IllegalArgumentException("expected " + c + " at " + pos + ": " + src);
        }
        pos++;
    }

    private static float toFloat(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
