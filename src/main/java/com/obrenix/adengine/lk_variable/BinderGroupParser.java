/*
 * Walks an XML pull stream from the current position, handing each ContentProviderBinder or
 * SensorBinder start tag to a new binder whose parse gets that tag's name as its stop point, until
 * the end tag named by the caller.
 */
package com.obrenix.adengine.lk_variable;

import com.obrenix.adengine.lk_sdk.AdConfig2;

import org.xmlpull.v1.XmlPullParser;

public class BinderGroupParser {
	private AdConfig2 engine;

	public BinderGroupParser(AdConfig2 engine) {
		this.engine = engine;
	}

	/**
	 * Returns true on that end tag, and false at the end of the document or on any exception,
	 * which is printed; any other tags are skipped.
	 */
	public boolean parseUntil(XmlPullParser xmlParser, String parseUntil) {
		while (true) {
			try {
				int type = xmlParser.next();
				switch (type) {
				case XmlPullParser.END_DOCUMENT:
					return false;
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("ContentProviderBinder")) {
						ContentProviderBinder contentProviderBinder = new ContentProviderBinder(engine);
						contentProviderBinder.parse(xmlParser, "ContentProviderBinder");
					} else if (xmlParser.getName().equals("SensorBinder")) {
						SensorBinder sensorBinder = new SensorBinder(engine);
						sensorBinder.parse(xmlParser, "SensorBinder");
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlParser.getName().equals(parseUntil)) {
						return true;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

}
