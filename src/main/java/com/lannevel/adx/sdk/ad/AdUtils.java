package com.lannevel.adx.sdk.ad;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.ad.web.X5WebViewActivity;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

/** Checks and the click of an ad exchange bid. */
public class AdUtils {
    public static boolean hasAdmnative(AdItem.Bid bid) {
        return bid != null && bid.getAdmnative() != null && !bid.getAdmnative().getAssets().isEmpty();
    }

    public static boolean isValidBid(AdItem.Bid bid) {
        return bid != null && !TextUtils.isEmpty(bid.getUuid());
    }

    /** Reports the click (from tells the clicked control apart) and opens the bid's landing page. */
    public static void reportClick(View view, AdItem.Bid bid, int from, LiquidAdDownloadListener downloadListener) {
        if (bid == null) return;
        LiquidAdTracker.click(bid, from);
        if (TextUtils.isEmpty(bid.getClickUrl()) || view == null) return;
        Intent intent = new Intent(view.getContext(), X5WebViewActivity.class);
        intent.putExtra("url", bid.getClickUrl());
        intent.putExtra("from", "ad");
        intent.putExtra("packageName", bid.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
