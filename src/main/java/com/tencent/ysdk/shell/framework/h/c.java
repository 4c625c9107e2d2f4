package com.tencent.ysdk.shell.framework.h;

/**
 * A query on one table: selection with its arguments, order and limit.
 */
public class c {
    String table;
    String selection;
    String[] selectionArgs;
    String orderBy;
    String limit;

    public c d(String table) {
        this.table = table;
        return this;
    }

    public c c(String selection) {
        this.selection = selection;
        return this;
    }

    public c a(String[] args) {
        this.selectionArgs = args;
        return this;
    }

    public c b(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public c a(String limit) {
        this.limit = limit;
        return this;
    }
}
