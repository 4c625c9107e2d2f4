/* Stand-in for the Tencent GDT (YLH) ad SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        GDTAdSdk.answer(posId, listener::onNoAD, () -> {
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                NativeUnifiedADData data = new NativeUnifiedADData(posId);
                data.bid.ecpm = adnet.SlotPrices.cents(posId);
                list.add(data);
            }
            listener.onADLoaded(list);
        });
    }
}
