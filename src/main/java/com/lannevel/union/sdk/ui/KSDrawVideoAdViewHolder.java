package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/** The countdown view of a Kuaishou draw card. */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
