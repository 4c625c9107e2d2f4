/*
 * Looks up Android resource ids by type through Resources.getIdentifier. The single-argument
 * overloads take resources and the package name from d.k().m() and forward to the three-argument
 * forms, which all go through getIdentifier.
 */
package app.resource;

import app.log.Logger2;

import android.content.res.Resources;

import com.tencent.ysdk.shell.framework.d;

public class ResourceUtils {

    public static int getId(Resources resources,String packageName, String className) {
        return getIdentifier(resources,"id", packageName, className);
    }

    public static int getId(String className) {
        // The arguments land in swapped slots by name: className fills packageName and the package
        // fills className, and getIdentifier swaps them back.
        return getId(d.k().m().getResources(), className, d.k().m().getPackageName());
    }

    public static int getLayout(Resources resources,String packageName, String className) {
        return getIdentifier(resources,"layout", packageName, className);
    }

    public static int getLayout(String className) {
        return getLayout(d.k().m().getResources(), className, d.k().m().getPackageName());
    }

    public static int getDrawable(Resources resources,String packageName, String className) {
        return getIdentifier(resources,"drawable", packageName, className);
    }


    private static int getIdentifier(Resources resources,String type, String packageName, String className) {
        String extra ="";
        if (type != null && packageName != null) {
            try {

                // Resources.getIdentifier takes name, type and package, so packageName is used as
                // the resource name here. It returns 0 when nothing matches.
                int id = resources.getIdentifier(packageName, type,
                        className);
                return id;
            } catch (Exception e) {
                e.printStackTrace();
                extra = "getIdentifier exception";
            }
        }else {
            extra = "type || name null";
        }
        Logger2.log(extra);
        // -1 marks a null argument or an exception, which callers can tell apart from the 0 of a
        // failed lookup.
        return -1;
    }

    public static int getDrawable(String className) {
        return getDrawable(d.k().m().getResources(),
                className, d.k().m().getPackageName());
    }
}
