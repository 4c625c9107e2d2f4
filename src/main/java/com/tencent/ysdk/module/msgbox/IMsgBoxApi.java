package com.tencent.ysdk.module.msgbox;

public interface IMsgBoxApi {
    String getMsgBoxVersion();

    void showMsgBoxObj(MsgItem item);

    void showMsgBoxObj(String json);
}
