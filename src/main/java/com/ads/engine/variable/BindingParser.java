/*
 * Walks the children of a bindings element in an XML pull stream and hands each
 * ContentProviderBinder or SensorBinder start tag to a new binder sharing the host context.
 * Returns true at the end tag named by tagName, and false at end of document or on an exception,
 * which is printed.
 */
package com.ads.engine.variable;

import com.elbelix.engine.core.ViewContext;

import org.xmlpull.v1.XmlPullParser;

public class BindingParser {

    private ViewContext host;

    public BindingParser(ViewContext host) {
        this.host = host;
    }

    public boolean parseBindings(XmlPullParser parser, String tagName) {
        try {
            while (true) {
                int type = parser.next();

                if (type == XmlPullParser.START_TAG) {
                    // Other start tags are skipped, but their children are still scanned, so
                    // nested binder tags are handled too; each binder's own result is ignored.
                    if (parser.getName().equals("ContentProviderBinder")) {
                        ContentProviderBinder ele = new ContentProviderBinder(host);

                        ele.parse(parser, "ContentProviderBinder");
                    }
                    else if (parser.getName().equals("SensorBinder")) {
                        SensorBinder ele = new SensorBinder(host);
                        ele.parse(parser, "SensorBinder");
                    }
                } else if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (type == XmlPullParser.END_TAG) {
                    if (parser.getName().equals(tagName)) {
                        return true;
                    }
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
