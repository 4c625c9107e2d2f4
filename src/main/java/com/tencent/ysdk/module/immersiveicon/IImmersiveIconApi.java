package com.tencent.ysdk.module.immersiveicon;

import java.util.HashMap;

public interface IImmersiveIconApi {
    String getIconVersion();

    void performFeature(String tag);

    void performFeature(String tag, HashMap extraData);

    void regOnStateChangeListener(OnStateChangeListener listener);
}
