package com.tencent.ysdk.module.pay;

/**
 * The parameters of a purchase, as the game hands them to the pay facade: the game zone and the
 * goods to buy.
 */
public class PayBuyGoodsPara {
    public String zoneId = "";
    public String goodsId = "";
}
