package com.tencent.ysdk.module.pay;

/**
 * The result of a purchase or recharge: ret 0 is paid, flag the billing service's result code.
 */
public class PayRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
