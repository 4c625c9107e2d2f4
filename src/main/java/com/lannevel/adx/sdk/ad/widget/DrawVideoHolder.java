package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

/** The views of an ad exchange draw ad (layout ad_draw_video). */
public class DrawVideoHolder {
    public final DrawVideoPlayer player;
    public final View coverView;
    public final View slidePanel;
    public final View detailPanel;
    public final TextView actionView;
    public final ImageView icon;
    public final ImageView iconBlur;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView titleDetailView;
    public final TextView descriptionDetailView;
    public final TextView actionDetailView;
    public final View replayView;
    public final View openDetailView;

    public DrawVideoHolder(View view) {
        player = view.findViewById(R.id.adx_draw_player);
        coverView = view.findViewById(R.id.adx_draw_cover);
        slidePanel = view.findViewById(R.id.adx_draw_slide_panel);
        detailPanel = view.findViewById(R.id.adx_draw_detail_panel);
        actionView = view.findViewById(R.id.adx_draw_action);
        icon = view.findViewById(R.id.adx_draw_icon);
        iconBlur = view.findViewById(R.id.adx_draw_icon_blur);
        titleView = view.findViewById(R.id.adx_draw_title);
        descriptionView = view.findViewById(R.id.adx_draw_description);
        titleDetailView = view.findViewById(R.id.adx_draw_title_detail);
        descriptionDetailView = view.findViewById(R.id.adx_draw_description_detail);
        actionDetailView = view.findViewById(R.id.adx_draw_action_detail);
        replayView = view.findViewById(R.id.adx_draw_replay);
        openDetailView = view.findViewById(R.id.adx_draw_open_detail);
    }
}
