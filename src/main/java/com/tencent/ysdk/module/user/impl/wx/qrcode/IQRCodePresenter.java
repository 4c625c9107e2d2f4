package com.tencent.ysdk.module.user.impl.wx.qrcode;

/**
 * WeChat QR-code login, as its screen drives it.
 */
public interface IQRCodePresenter {
    void auth();

    void endAuth();

    void responseAuthCancel();
}
