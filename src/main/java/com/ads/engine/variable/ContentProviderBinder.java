package com.ads.engine.variable;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.elbelix.engine.core.ViewContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * A template ContentProviderBinder: the number of rows that uri gives for where is kept in the
 * variable name, and updated when the provider's data changes. The view context stops following
 * the provider when it stops, and follows it again when it restarts.
 */
public class ContentProviderBinder {
    private final ViewContext host;
    private Uri uri;
    private String where;
    private String name;
    private final ContentObserver observer;
    private boolean observing;

    public ContentProviderBinder(ViewContext host) {
        this.host = host;
        this.observer = new ContentObserver(host.handler) {
            @Override
            public void onChange(boolean selfChange) {
                query();
            }
        };
    }

    public boolean parse(XmlPullParser parser, String tagName) {
        try {
            uri = Uri.parse(parser.getAttributeValue(null, "uri"));
            where = parser.getAttributeValue(null, "where");
            name = parser.getAttributeValue(null, "name");
            while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals(tagName)) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
            }
            host.binders.add(this);
            start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void start() {
        if (!observing) {
            host.context.getContentResolver().registerContentObserver(uri, true, observer);
            observing = true;
            query();
        }
    }

    public void stop() {
        if (observing) {
            host.context.getContentResolver().unregisterContentObserver(observer);
            observing = false;
        }
    }

    private void query() {
        Cursor c = null;
        try {
            c = host.context.getContentResolver().query(uri, null, where, null, null);
            host.setVariable(name, String.valueOf(c == null ? 0 : c.getCount()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
