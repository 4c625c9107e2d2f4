package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** The views of {@code R.layout.listitem_tt_ad_draw_video}. */
public class TTDrawVideoAdViewHolder {
    public final RelativeLayout adInfoContainer;
    public final TextView ad_action;
    public final TextView ad_title;
    public final TextView ad_video_time;
    public final TextView tv_ad_desc;
    public final ImageView img_thumb;
    public final View layoutAction;
    public final View layoutTitle;
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;

    public TTDrawVideoAdViewHolder(View view) {
        adInfoContainer = (RelativeLayout) view.findViewById(R.id.adInfoContainer);
        ad_action = (TextView) view.findViewById(R.id.ad_action);
        ad_title = (TextView) view.findViewById(R.id.ad_title);
        ad_video_time = (TextView) view.findViewById(R.id.ad_video_time);
        tv_ad_desc = (TextView) view.findViewById(R.id.tv_ad_desc);
        img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
        layoutAction = view.findViewById(R.id.layoutAction);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layout_container_ad = (ViewGroup) view.findViewById(R.id.layout_container_ad);
        video_layout = (ViewGroup) view.findViewById(R.id.video_layout);
    }
}
