package com.tencent.ysdk.shell.framework.m;

/**
 * A named task that the scheduler b runs again and again: after each run f(), the next one comes
 * a() minutes later.
 */
public abstract class a_2 {
    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /** Minutes until the next run. */
    public abstract int a();

    /** One run. */
    public abstract void f();
}
