/*
 * Sends every purchase and recharge through Billing.pay and turns its result code into a PayRet
 * for the caller's listener. For the item-based purchase, it first builds a query string from the
 * PayItem: id, price and quantity joined by asterisks, name and description joined the same way,
 * an app mode, the open id, and a Signer signature over these values plus a token. After each
 * billing result the listener is notified first, then a local broadcast reports whether the pay
 * succeeded and carries the raw code.
 */
package app.pay.order;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.Logger2;
import app.msgbox.MsgBoxManager;
import app.sdk.UserApi;
import app.sdk.shell.core.common.sign.Signer;
import sdk.module.BaseModule;
import a.a.a.a.c.debug.DebugFlags;
import a.a.a.a.c.n.PayService;
import billing.Billing;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Payment module: builds the signed product id and sends purchases and recharges to the billing
 * service.
 */
public class PayOrderBuilder extends BaseModule implements PayService {

  public PayOrderBuilder() {
    super.name = "pay";
  }

  // 设置各种参数，统一为一个方法
  private String buildSignedParams(boolean isSandbox, PayItem payItem, String accessToken, String openId) {
    String itemId = payItem.id;
    // This holds the item's price, not a count, and it becomes the middle field of payitem.
    int itemNumber = payItem.price;
    String itemName = payItem.name;
    String itemDesc = payItem.desc;

    String appmod = "2";
    String payQuantity = String.valueOf(payItem.num);
    // String.valueOf on an int always gives at least one digit, so this branch is taken for every
    // item. appmod ends as "2" in sandbox mode and "1" otherwise, and a num of 0 stays "0".
    if (payQuantity.length() > 0) {
      if (isSandbox) {
        appmod = "2";
      } else {
        appmod = "1";
      }
    } else {
      //购买个数
      payQuantity = "1";
    }

    // For example, id "g1", price 600 and num 2 give "g1*600*2".
    String payitem = itemId + "*" + itemNumber + "*" + payQuantity;// 商品ID*价格*数量
    String goodsmeta = itemName + "*" + itemDesc;// 名字*描述

    //请按照字符串列表排序规则对元素排序
    String[] strs = { payitem, appmod, goodsmeta, openId, accessToken };
    String sig = "";
    // Strings sort by char code, so the signature input does not depend on the array's order; "1"
    // sorts before "g1*600*2". A null openId or token makes the sort throw NullPointerException.
    Arrays.sort(strs);
    for (int i = 0; i < strs.length; i++) {
      sig += strs[i];
    }

    // The token goes into the signature input only and is not sent as a parameter. HashMap order
    // is unspecified, so the order of the query fields can vary.
    HashMap params = new HashMap();
    params.put("payitem", payitem);
    params.put("appmode", appmod);
    params.put("goodsmeta", goodsmeta);
    params.put("app_metadata", openId);
    // 获得签名
    Signer signer = new Signer();
    sig = signer.sign(sig);
    params.put("sig", sig);

    return toQueryString(params);
  }

  // 拼接参数
  private String toQueryString(HashMap map) {
    StringBuffer queryString = new StringBuffer();
    Iterator iter = map.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();
      queryString.append((String)entry.getKey());
      queryString.append("=");
      queryString.append((String)entry.getValue());
      queryString.append("&");
    }
    // This drops the trailing "&". An empty map gives "", and values are not URL-encoded.
    if (queryString.length() > 0) {
      queryString.deleteCharAt(queryString.length() - 1);
    }
    return queryString.toString();
  }

  @Override
  public void initialize() {

  }

  /**
   * Sends the order to the billing service; the listener gets its answer, then the after-pay
   * messages are asked for (local broadcast to PayReceiver).
   */
  private void pay(final String kind, String zoneId, String goods, final PayListener callback) {
    // The open id is read from the current login record at pay time, not taken from any openId
    // argument.
    Billing.pay(kind, zoneId, goods, UserApi.getInstance().getLoginRecord().open_id, new Billing.Callback() {
      @Override
      public void onResult(int code, String msg) {
        PayRet ret = new PayRet();
        // Only Billing.PAID maps to ret 0, and any other code maps to 1. The raw code is kept in
        // flag and in pay_errorcode.
        ret.ret = code == Billing.PAID ? 0 : 1;
        ret.flag = code;
        ret.msg = msg;
        Logger2.info("YSDK_PAY", kind + " " + ret);
        callback.OnPayNotify(ret);
        Intent afterPay = new Intent("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
        afterPay.putExtra("pay_scene", ret.ret == 0 ? "afterPay" : "afterPayFailed");
        afterPay.putExtra("pay_errorcode", String.valueOf(code));
        LocalBroadcastManager.getInstance(d.k().e()).sendBroadcast(afterPay);
      }
    });
  }

  @Override
  public void buyGoods(PayBuyGoodsPara para, PayListener callback) {
    pay("buyGoods", para.zoneId, para.goodsId, callback);
  }

  @Override
  public void buyGoodsWithItem(String zoneId, PayItem payItem, String openId, byte[] reserve, boolean isCanChange,
                               String accessToken, String payToken, PayListener callback) {
    // The sandbox flag is always false here, so appmod is "1". openId and the token reach only the
    // signed product id.
    pay("buyGoods", zoneId, getPayProductId(false, payItem, accessToken, openId), callback);
  }

  @Override
  public String getPayProductId(boolean isSandbox, PayItem payItem, String accessToken,
                                String openId) {
    Logger2.debug("YSDK_PAY", "buyGoods getPayProductId");
    // 调试开关打开时用调试值代替accessToken
    String productId = DebugFlags.isEnabled() ? DebugFlags.getValue() : accessToken;
    String signedParams = buildSignedParams(isSandbox, payItem, productId, openId);
    return signedParams;
  }

  /** The message box's notice for pay switched off by the server: shown as a message. */
  @Override
  public void showMsgItem(boolean isSuccess, MsgItem msgItem) {
    MsgBoxManager.getInstance().showMsgBoxObj(msgItem);
  }

  @Override
  public void buyGoods(String zoneId, String goodsId, boolean isSandbox, byte[] reserve, String payToken, PayListener callback) {
    pay("buyGoods", zoneId, goodsId, callback);
  }

  @Override
  public void recharge(String zoneId, String goodsId, boolean isSandbox, byte[] reserve, String payToken, PayListener callback) {
    // The kind string is the only difference from buyGoods. The sandbox flag, reserve and payToken
    // are not used.
    pay("recharge", zoneId, goodsId, callback);
  }
}
