/*
 * A lazily created singleton that forwards pay calls to the module registered as "pay" in
 * ModuleManager, when that module implements PayService. Each public method resolves the service,
 * then either delegates or logs an error and does nothing. getPayProductId returns an empty string
 * in that fallback. A service that is found is cached; until one is found, every call retries the
 * lookup.
 */
package a.a.a.a.c.n;

import app.util.Messages;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;

import app.log.Logger2;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

public class PayApi {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PayApi instance ;
    private  PayService service = null;
    private PayApi() {}

    /**
     * Returns null when the manager is absent, no "pay" module exists, or the module is another
     * type. Only a successful match is cached.
     */
    private PayService resolveService()
    {
        if ( service != null ) return service;
        ModuleManager manager = ModuleManager.getInstance();

        if (manager != null) {
            BaseModule module = manager.getModule("pay");
            if (module instanceof PayService) {
                service = (PayService)module;
            }
        }
        return service;
    }

    public static PayApi getInstance() {
        // The second check inside the lock stops two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (PayApi.class) {
                if (instance == null) {
                    instance = new PayApi();
                }
            }
        }
        return instance;
    }

    /**
     * The pay module, null when the registry refuses it.
     */
    public PayService getService() {
        return resolveService();
    }

    public void buyGoods(String goodsId, String goodsInfo, boolean mute,
                         byte[] extendInfo, String version, PayListener cb) {
        PayService ps = resolveService();


        if ( ps != null ){
            ps.buyGoods(goodsId, goodsInfo, mute, extendInfo, version, cb);
        } else {
            Logger2.e("YSDK.PayApi", Messages.format("bugGoods"));
        }

    }

    public String getPayProductId(boolean isPortrait,
                                  PayItem item, String UDP, String extraInfo) {

        PayService ps = resolveService();

        if ( ps != null ){
            return ps.getPayProductId( isPortrait,  item,  UDP,  extraInfo);
        } else {
            Logger2.e("YSDK.PayApi", Messages.format("getPayProductId"));
        }

        // Reached only when no service resolved, so callers cannot tell a failed lookup from an
        // empty id.
        return "";

    }

    public void buyGoods(final PayBuyGoodsPara info, PayListener cb) {
        PayService ps = resolveService();

        if ( ps != null ){
            ps.buyGoods( info, cb );
        } else {
            Logger2.e("YSDK.PayApi", Messages.format("buyGoods"));
        }
    }

    public void buyGoodsWithItem( String goodsId, final PayItem info, String midas, byte[] extraInfo, boolean discount, String discountGoodsId, String discountExternal, PayListener cb )
    {
        PayService ps = resolveService();

        if ( ps != null ){
            ps.buyGoodsWithItem( goodsId, info , midas, extraInfo, discount, discountGoodsId, discountExternal, cb);
        } else {
            Logger2.e("YSDK.PayApi", Messages.format("buyGoods"));
        }
    }

    public void recharge(String isCanChange, String zoneId, boolean isPortrait, byte[] extraInfo, String UDP, PayListener cb)
    {
        PayService ps = resolveService();

        if ( ps != null ){
            ps.recharge(isCanChange , zoneId , isPortrait , extraInfo, UDP,  cb);
        } else {
            Logger2.e("YSDK.PayApi", Messages.format("recharge"));
        }
    }


}
