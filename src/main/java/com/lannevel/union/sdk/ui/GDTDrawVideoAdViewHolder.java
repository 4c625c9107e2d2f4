package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeAdContainer;

/** The views of {@code R.layout.listitem_gdt_ad_draw_video}. */
public class GDTDrawVideoAdViewHolder {
    public final RelativeLayout adInfoContainer;
    public final TextView ad_action;
    public final TextView ad_title;
    public final TextView ad_video_time;
    public final TextView tv_ad_desc;
    public final TextView tv_app_desc;
    public final TextView tv_app_name;
    public final TextView tv_video_ad_action;
    public final ImageView iv_app_icon;
    public final ImageView iv_close;
    public final View layoutAction;
    public final View layoutTitle;
    public final View rl_ad_detail_card;
    public final NativeAdContainer layout_container_ad;
    public final MediaView video_layout;

    public GDTDrawVideoAdViewHolder(View view) {
        adInfoContainer = (RelativeLayout) view.findViewById(R.id.adInfoContainer);
        ad_action = (TextView) view.findViewById(R.id.ad_action);
        ad_title = (TextView) view.findViewById(R.id.ad_title);
        ad_video_time = (TextView) view.findViewById(R.id.ad_video_time);
        tv_ad_desc = (TextView) view.findViewById(R.id.tv_ad_desc);
        tv_app_desc = (TextView) view.findViewById(R.id.tv_app_desc);
        tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
        tv_video_ad_action = (TextView) view.findViewById(R.id.tv_video_ad_action);
        iv_app_icon = (ImageView) view.findViewById(R.id.iv_app_icon);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        layoutAction = view.findViewById(R.id.layoutAction);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        layout_container_ad = (NativeAdContainer) view.findViewById(R.id.layout_container_ad);
        video_layout = (MediaView) view.findViewById(R.id.video_layout);
    }
}
