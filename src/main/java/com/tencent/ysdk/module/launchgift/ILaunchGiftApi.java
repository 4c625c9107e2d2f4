package com.tencent.ysdk.module.launchgift;

public interface ILaunchGiftApi {
    boolean checkTorvaTec();

    void regOnTorvaTecListener(OnLaunchGiftListener listener);

    void setGameUID(String uid);

    void showTorvaTecView();
}
