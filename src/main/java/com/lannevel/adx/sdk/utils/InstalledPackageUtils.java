package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/** The package names of the apps installed on the device. */
public class InstalledPackageUtils {
    private static final InstalledPackageUtils INSTANCE = new InstalledPackageUtils();

    public static InstalledPackageUtils getInstance() {
        return INSTANCE;
    }

    public List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        if (context == null) return names;
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) names.add(info.packageName);
        return names;
    }
}
