/*
 * Keeps a synchronized name-to-Variable map for a host context and creates variables on first
 * read, listen or write. Writes made off the host's main thread are posted to the host handler; on
 * that thread they run at once. The Variable update itself happens outside the store lock.
 */
package com.ads.engine.variable;

import com.elbelix.engine.core.ViewContext;

import java.util.HashMap;

public class VariableStore {

    private ViewContext host;
    private HashMap<String, Variable> variables;

    public VariableStore(ViewContext host) {
        this.variables = new HashMap<String, Variable>();
        this.host = host;
    }

    public synchronized String getValue(String key) {
        String ret = null;

        // Screen size keys report the host's live dimensions, so a height of 1920 gives "1920"; a
        // zero size falls through to an ordinary variable of that name.
        if ("screen_height".equals(key) && this.host.getScreenHeight() != 0) {
            ret = "" + this.host.getScreenHeight();
            return ret;
        }
        else if ("screen_width".equals(key) && this.host.getScreenWidth() != 0) {
            ret = "" + this.host.getScreenWidth();
            return ret;
        }

        Variable var = this.variables.get(key);
        // Reading an unknown key registers an empty Variable and returns its null value.
        if (var == null) {
            var = new Variable(this.host, key);
            this.putVariable(var);
        }
        return var.getValue();
    }

    public synchronized Variable getVariable(String key) {
        return this.variables.get(key);
    }

    public synchronized void clear2() {
        this.variables.clear();
    }

    public synchronized void putVariable(Variable var) {
        // The first Variable stored under a name wins; later ones with the same name are ignored.
        if (this.variables.get(var.getName()) == null) {
            this.variables.put(var.getName(), var);
        }
    }

    public synchronized void addListener(String key, ValueListener l) {
        Variable vv = this.variables.get(key);
        if (vv == null) {
            vv = new Variable(this.host, key);
            this.putVariable(vv);
        }

        vv.addListener(l);
    }

    public synchronized  void setValue(final String name, final String value) {
        // values are applied on the host's main thread
        Runnable asyncTask = new Runnable() {
            @Override
            public void run() {
                // Runs later on the host's thread, so it takes the store's lock itself.
                Variable vv;
                synchronized (VariableStore.this) {
                    vv = variables.get(name);
                    if (vv == null) {
                        vv = new Variable(host, name);
                        putVariable(vv);
                    }
                }
                // Called after leaving the synchronized block, so listener and trigger callbacks
                // do not hold the store lock.
                vv.setValue(value);
            }
        };

        if (this.host != null && Thread.currentThread()!=host.mainThread) {
            this.host.handler.post(asyncTask);
        }
        else {
            asyncTask.run();
        }
    }
}
