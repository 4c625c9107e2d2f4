/*
 * Reads one SensorBinder element: each Variable child stores its name attribute in the slot given
 * by its index attribute, and the closing tag registers the type attribute and the names with the
 * engine's sensor manager.
 */
package com.obrenix.adengine.lk_variable;

import com.obrenix.adengine.lk_sdk.AdConfig2;

import org.xmlpull.v1.XmlPullParser;

public class SensorBinder {
	private String[] names;
	private AdConfig2 engine;

	public SensorBinder(AdConfig2 engine) {
		this.engine = engine;
		// There are four slots, so an index outside 0 to 3, or one that is not a number, throws
		// and parse returns false without registering.
		names = new String[4];
	}

	public boolean parse(XmlPullParser xmlParser, String parseUntil) {
		String type = xmlParser.getAttributeValue(null, "type");
		try {
			while (true) {
				int xmlEventType = xmlParser.next();
				switch (xmlEventType) {
				case XmlPullParser.END_DOCUMENT:
					return false;
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("Variable")) {
						int index = Integer.parseInt(xmlParser.getAttributeValue(null, "index"));
						names[index] = xmlParser.getAttributeValue(null, "name");
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlParser.getName().equals(parseUntil)) {
						engine.sensorManager.registerSensor(type, names);
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
