package com.tencent.ysdk.module.pay;

/**
 * The game's listener for pay results.
 */
public interface PayListener {
    /** The result of a purchase or recharge, on the main thread. */
    void OnPayNotify(PayRet ret);
}
