package com.tencent.ysdk.module.icon;

import com.tencent.ysdk.module.msgbox.MsgItem;

public interface IIconApi {
    void hideIcon();

    void loadIcon();

    void showIconBubble(MsgItem item);
}
