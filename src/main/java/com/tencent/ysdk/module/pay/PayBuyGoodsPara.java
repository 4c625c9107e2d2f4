package com.tencent.ysdk.module.pay;

/**
 * The parameters of a purchase, as the game hands them to the pay facade.
 */
public class PayBuyGoodsPara {
}
