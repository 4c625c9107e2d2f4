package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

/** Records a reward load's answers. */
final class TestRewardListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final List<UnionRewardVideoAd> loaded = new ArrayList<>();
    final List<Integer> errors = new ArrayList<>();

    @Override
    public void onError(int code, String msg) {
        errors.add(code);
    }

    @Override
    public void onLoad(UnionRewardVideoAd ad) {
        loaded.add(ad);
    }
}
