package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/** The views of {@code R.layout.listitem_ad_draw_video}. */
public class DrawVideoAdViewHolder {
    public final TextView btn_video_ad_action;
    public final TextView tv_video_ad_action;
    public final TextView tv_app_desc;
    public final TextView tv_app_name;
    public final TextView tv_desc;
    public final TextView user_nick_name;
    public final ImageView img_thumb;
    public final ImageView iv_app_icon;
    public final ImageView iv_head_icon;
    public final View iv_close;
    public final View ll_ad_detail;
    public final View rl_ad_detail_card;
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ProgressBar pb_ad;

    public DrawVideoAdViewHolder(View view) {
        btn_video_ad_action = (TextView) view.findViewById(R.id.btn_video_ad_action);
        tv_video_ad_action = (TextView) view.findViewById(R.id.tv_video_ad_action);
        tv_app_desc = (TextView) view.findViewById(R.id.tv_app_desc);
        tv_app_name = (TextView) view.findViewById(R.id.tv_app_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        user_nick_name = (TextView) view.findViewById(R.id.user_nick_name);
        img_thumb = (ImageView) view.findViewById(R.id.img_thumb);
        iv_app_icon = (ImageView) view.findViewById(R.id.iv_app_icon);
        iv_head_icon = (ImageView) view.findViewById(R.id.iv_head_icon);
        iv_close = view.findViewById(R.id.iv_close);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        layout_container_ad = (ViewGroup) view.findViewById(R.id.layout_container_ad);
        video_layout = (ViewGroup) view.findViewById(R.id.video_layout);
        pb_ad = (ProgressBar) view.findViewById(R.id.pb_ad);
    }
}
