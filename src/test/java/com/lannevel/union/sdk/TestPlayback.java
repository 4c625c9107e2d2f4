package com.lannevel.union.sdk;

import java.util.ArrayList;
import java.util.List;

/** Records what a shown reward or full-screen video tells the game, in order. */
public final class TestPlayback implements UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener {
    public final List<String> events = new ArrayList<>();

    @Override public void onAdShow() { events.add("show"); }
    @Override public void onAdVideoBarClick() { events.add("click"); }
    @Override public void onAdClose() { events.add("close"); }
    @Override public void onVideoComplete() { events.add("complete"); }
    @Override public void onVideoError() { events.add("error"); }
    @Override public void onSkippedVideo() { events.add("skip"); }
    @Override public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward " + verify); }
}
