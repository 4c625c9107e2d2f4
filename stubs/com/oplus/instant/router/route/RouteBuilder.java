// Stand-in for the OPPO instant-router SDK (not served by any registry): builds route strings.
package com.oplus.instant.router.route;

import android.net.Uri;

public class RouteBuilder {

    /** The uri with the scene as its "scene" query parameter. */
    public static String routeNew(String scene, String uri) {
        return Uri.parse(uri).buildUpon().appendQueryParameter("scene", scene).build().toString();
    }

    /** The older form: scene and uri joined by "|". */
    public static String routeLegacy(String scene, String uri) {
        return scene + "|" + uri;
    }
}
