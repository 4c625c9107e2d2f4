/*
 * Picks the route format from AppVersion's version code: 40100 or higher uses routeNew, and
 * anything lower uses routeLegacy.
 */
package com.oplus.instant.router.util;

import android.content.Context;

import com.oplus.instant.router.route.RouteBuilder;

public class RouteSelector {

    public static String routeByVersion(Context context, String scene, String uri) {
        int versionCode = AppVersion.getVersionCode(context);
        if (versionCode >= 40100) {
            return RouteBuilder.routeNew(scene, uri);
        }
        return RouteBuilder.routeLegacy(scene, uri);
    }
}
