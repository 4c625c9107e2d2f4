package com.lannevel.union.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.adapter.BaiduSspAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.Map;

/**
 * Reports the install of an app whose ad was clicked: the adapters remember the package at the
 * click, and a package-added broadcast reports it once.
 */
public class InstallReceiver extends BroadcastReceiver {
    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName == null) return;
        if (GdtAdLoader.onInstalled(packageName)) return;
        if (BaiduSspAdManager.reportInstalled(packageName)) return;
        if (report(KsUnionAdapter.installListeners, packageName)) return;
        report(TtAdLoader.installListeners, packageName);
    }

    private static boolean report(Map<String, AdInfoModel> listeners, String packageName) {
        AdInfoModel info = listeners == null ? null : listeners.remove(packageName);
        if (info == null) return false;
        AdEventReporter.reportInstalled(info);
        return true;
    }
}
