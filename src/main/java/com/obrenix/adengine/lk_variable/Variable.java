/*
 * Holds one named string value from a Var element, tells listeners when it changes and fires
 * triggers when a numeric change passes a threshold. parse reads the attributes, binds any
 * expression so its results come back through onFloatChanged or onValueChanged, and passes child
 * elements to parseChild. Both callbacks feed update, the only place the value is set.
 */
package com.obrenix.adengine.lk_variable;

import android.text.TextUtils;

import com.obrenix.adengine.lk_animation.Animation2;
import com.obrenix.adengine.lk_animation.VariableAnimation;
import com.obrenix.adengine.lk_command.Trigger;
import com.obrenix.adengine.lk_expression.BoundExpression;
import com.obrenix.adengine.lk_expression.TextExpression;
import com.obrenix.adengine.lk_sdk.AdConfig2;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Variable implements TextExpression.ValueListener, BoundExpression.ExpressionCallback {
	private String name;
	private ArrayList<VariableListener> listeners;
	private String value;
	public String type;
	private ArrayList<Animation2> animations;
	private ArrayList<Trigger> triggers;
	private AdConfig2 sdk;
	/**
	 * Minimum absolute change that fires the triggers; it stays 0 when no threshold attribute is
	 * given.
	 */
	private float threshold;
	// 0 = fire on any change, 1 = only on increase, 2 = only on decrease
	private float thresholdType = 0;

	public Variable(AdConfig2 sdk, String name) {
		this.sdk = sdk;
		this.name = name;
		listeners = new ArrayList<VariableListener>();
		animations = new ArrayList<Animation2>();
		if (name != null && name.equals("point_count")) {
		}
	}

	/**
	 * A child that fails to parse is dropped, and the triggers list is created here if no
	 * threshold attribute has already made it.
	 */
	private void parseChild(XmlPullParser parser) {
		if (parser.getName().equals("VariableAnimation")) {
			VariableAnimation variableAnimation = new VariableAnimation(sdk, this);
			if (!variableAnimation.parse(parser)) {
				return;
			}

			sdk.animationManager.addAnimation(variableAnimation);
			animations.add(variableAnimation);
		} else if (parser.getName().equals("Trigger")) {
			Trigger trigger = new Trigger(sdk);
			if (!trigger.parse(parser, "Trigger")) {
				return;
			}
			if (triggers == null) {
				triggers = new ArrayList<Trigger>();
			}
			triggers.add(trigger);
		}
	}

	@Override
	public void onValueChanged(String value) {
		update(value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * A null current value is never treated as unchanged. Example with threshold 5 and type 1: a
	 * change from 10 to 16 fires, while 16 to 10 passes the absolute check but not the rise check,
	 * so nothing fires.
	 */
	public void update(String value) {
		String oldString = this.value;
		if (this.value != null && this.value.equals(value)) {
			return;
		}
		this.value = value;
		for (int i = 0; i < listeners.size(); i++) {
			VariableListener variableListener = listeners.get(i);
			variableListener.onChanged(name, value);
		}
		try {
			// The first value, an empty string or a non-numeric string never fires triggers; a
			// parse failure is printed and ignored.
			if (triggers != null && !TextUtils.isEmpty(oldString) && !TextUtils.isEmpty(value)) {
				if (Math.abs(Float.parseFloat(oldString) - Float.parseFloat(value)) >= threshold) {
					boolean fired = false;
					float newValue = Float.parseFloat(value);
					float oldValue = Float.parseFloat(oldString);
					if (thresholdType == 1 && (newValue - oldValue) >= threshold) {
						fired = true;
					} else if (thresholdType == 2 && (oldValue - newValue) >= threshold) {
						fired = true;
					} else if (thresholdType == 0) {
						fired = true;
					}
					if (fired) {
						for (Trigger trigger : triggers) {
							trigger.perform();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addListener(VariableListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void onFloatChanged(String name, float value) {
		// Concatenation turns 3 into the text "3.0", which does not equal an earlier "3", so the
		// update goes through.
		update(value + "");
	}

	public boolean isNumber() {
		// A missing type attribute counts as numeric.
		return type == null || type.equals("number");
	}

	/**
	 * Expects the parser on the Var start tag, and returns true at the closing Var tag and false
	 * at the end of the document or after a printed error. A bad threshold or thresholdtype number
	 * is swallowed, keeping whatever was set before it.
	 */
	public boolean parse(XmlPullParser parser) {
		type = parser.getAttributeValue(null, "type");
		String threshold = parser.getAttributeValue(null, "threshold");
		if (threshold != null) {
			try {
				this.threshold = Float.parseFloat(threshold);
				triggers = new ArrayList<Trigger>();
				String tType = parser.getAttributeValue(null, "thresholdtype");
				if (tType != null) {
					thresholdType = Float.parseFloat(tType);
				}
			} catch (Throwable t) {
			}
		}
		String expression = parser.getAttributeValue(null, "expression");
		if (expression != null) {
			if (isNumber()) {
				BoundExpression expr = new BoundExpression(sdk, name, expression, 0, null, false);
				if (name != null) {
					// The callback is attached only when registerExpression returns true.
					if (sdk.registerExpression(name, expr.expressionTree)) {
						expr.setCallback(this);
					}
				}
			} else {
				new TextExpression(sdk, expression, this);
			}

		}
		String persist = parser.getAttributeValue(null, "persist");

		if (expression != null
				&& (expression.indexOf("rand") != -1 || expression.indexOf("screen_width") != -1 || expression
						.indexOf("screen_height") != -1)) {
		}

		try {
			while (true) {
				int type = parser.next();

				switch (type) {
				case XmlPullParser.END_DOCUMENT:
					return false;

				case XmlPullParser.START_TAG:
					parseChild(parser);
					break;
				case XmlPullParser.END_TAG:
					String tag = parser.getName();
					if (tag.equals("Var")) {
						return true;
					}
					break;
				}

			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

}
