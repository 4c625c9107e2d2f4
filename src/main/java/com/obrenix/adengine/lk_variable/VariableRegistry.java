/*
 * Maps names to Variable objects and creates and registers an empty Variable the first time a name
 * is read, given a listener or set, so no name needs to be declared first. Every access to the map
 * holds the registry's lock. setValue applies updates on the engine thread and posts them to its
 * handler when called from another thread.
 */
package com.obrenix.adengine.lk_variable;

import com.obrenix.adengine.lk_sdk.AdConfig2;

import java.util.HashMap;

public class VariableRegistry {
	private AdConfig2 engine;
	private HashMap<String, Variable> variables;

	public VariableRegistry(AdConfig2 engine) {
		variables = new HashMap<String, Variable>();
		this.engine = engine;
	}

	/**
	 * screen_height and screen_width come from the engine while it reports a nonzero size; at zero
	 * they fall through to an ordinary variable of that name. An unknown name returns null after
	 * its variable is created.
	 */
	public String getValue(String value) {
		synchronized (this) {
			if ("screen_height".equals(value)) {
				if (engine.getScreenHeight() != 0) {
					return engine.getScreenHeight() + "";
				}
			} else if ("screen_width".equals(value)) {
				if (engine.getScreenWidth() != 0) {
					return engine.getScreenWidth() + "";
				}
			}
			Variable variable = variables.get(value);
			if (variable == null) {
				variable = new Variable(engine, value);
				register(variable);
			}
			return variable.getValue();
		}
	}

	public Variable get2(String value) {
		synchronized (this) {
			return variables.get(value);
		}
	}

	public void clear3() {
		synchronized (this) {
			variables.clear();
		}
	}

	public void register(Variable variable) {
		synchronized (this) {
			// The first registration of a name wins, and a later Variable with the same name is
			// dropped without notice.
			if (variables.get(variable.getName()) == null) {
				variables.put(variable.getName(), variable);
			}
		}
	}

	public void addListener(String name, VariableListener listener) {
		synchronized (this) {
			Variable variable = variables.get(name);
			if (variable == null) {
				variable = new Variable(engine, name);
				register(variable);
			}
			variable.addListener(listener);
		}
	}

	public void setValue(String name, String value) {
		synchronized (this) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The lookup runs when the runnable does, maybe later on the engine thread,
					// so it takes the registry lock itself.
					Variable variable;
					synchronized (VariableRegistry.this) {
						variable = variables.get(name);
						if (variable == null) {
							variable = new Variable(engine, name);
							register(variable);
						}
					}

					variable.update(value);
				}
			};
			// updates run on the engine thread; other threads post to its handler
			if (engine != null && Thread.currentThread() != engine.engineThread) {
				engine.handler.post(runnable);
			} else {
				runnable.run();
			}
		}
	}
}
