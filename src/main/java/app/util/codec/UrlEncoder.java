package app.util.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL encoding of request values and queries. */
public class UrlEncoder {

    /** UTF-8 form encoding; null encodes as "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Appends a query to a URL with "?" or "&" as the URL needs; an empty query leaves the URL. */
    public static String appendParams(String url, String query) {
        if (query == null || query.length() == 0) {
            return url;
        }
        if (url == null) {
            url = "";
        }
        while (query.startsWith("&") || query.startsWith("?")) {
            query = query.substring(1);
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
