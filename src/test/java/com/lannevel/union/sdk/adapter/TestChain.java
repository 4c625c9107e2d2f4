package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdChainCallback;

import java.util.ArrayList;
import java.util.List;

/** A waterfall chain for tests: records what the loaders tell it. */
final class TestChain implements AdChainCallback {
    final List<String> next = new ArrayList<>();
    int successes;
    boolean exhausted;

    TestChain(boolean exhausted) {
        this.exhausted = exhausted;
    }

    @Override
    public void onSuccess() {
        successes++;
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void loadNext(String pos) {
        next.add(pos);
    }

    @Override
    public void loadSdkAd(String sdkPos, String slotId) {
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    @Override
    public void onReward(List<String> rewardBl, UnionRewardVideoAd pl) {
    }
}
