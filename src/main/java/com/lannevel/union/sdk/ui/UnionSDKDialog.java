package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.ad.AdInfoModel;

/** The aggregator's dialogs. */
public class UnionSDKDialog {
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /** Asks before an app ad's download starts; the caller shows the dialog. */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                AdInfoModel adInfo) {
        String app = adInfo == null || TextUtils.isEmpty(adInfo.appName) ? "" : adInfo.appName;
        return new AlertDialog.Builder(context)
                .setTitle(R.string.union_download_sure_title)
                .setMessage(context.getString(R.string.union_download_sure_message, app))
                .setNegativeButton(R.string.union_download_cancel, (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .setPositiveButton(R.string.feed_ad_action_download, (d, w) -> {
                    if (listener != null) listener.onDownload();
                })
                .create();
    }
}
