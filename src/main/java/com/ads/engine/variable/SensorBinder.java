/*
 * Reads a sensor binding element, collecting its Variable children into four indexed name slots,
 * and registers the element's type with those names on the host sensors once its closing tag is
 * read.
 */
package com.ads.engine.variable;

import com.elbelix.engine.core.ViewContext;

import org.xmlpull.v1.XmlPullParser;

public class SensorBinder {

    private ViewContext host;
    private String[] names;

    public SensorBinder(ViewContext host) {
        this.host = host;
        this.names = new String[4];
    }

    public boolean parse(XmlPullParser parser, String tagName) {
        // Read before advancing, so the parser must still sit on the binder's start tag.
        String type = parser.getAttributeValue(null, "type");

        try {
            while (true) {
                int eventType = parser.next();

                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Variable")) {
                        // The index must be 0 to 3; anything else, or a non-number, throws, is
                        // printed, and nothing is registered. A repeated index overwrites the
                        // earlier name, and unset slots stay null.
                        int idx = Integer.parseInt(parser.getAttributeValue(null, "index"));
                        String name = parser.getAttributeValue(null, "name");

                        this.names[idx] = name;
                    }
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals(tagName)) {
                        break;
                    }
                }
            }

            this.host.sensors.register(type, this.names);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
