package com.lannevel.adx.sdk.render;

import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.entity.AdItem;

/** A feed ad for one bid: its payload tells the aggregator which SDK fills the slot. */
public class FeedAdImpl implements LiquidFeedAd {
    protected final AdItem.Bid bid;

    public FeedAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getPayload() {
        return AdUtils.isValidBid(bid) ? bid.getAdSystem() : null;
    }

    @Override
    public String getUuid() {
        return AdUtils.isValidBid(bid) ? bid.getUuid() : null;
    }

    @Override
    public String getExtraInfo() {
        return AdUtils.isValidBid(bid) ? bid.getExtraInfo() : null;
    }
}
