package com.tencent.ysdk.module.pay;

/**
 * A good to buy: id, name, description, price and quantity.
 */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    public int price = 0;
    public int num = 0;
}
