/*
 * The pay operations that PayApi forwards to, implemented by the module registered as "pay".
 * showMsgItem is declared here but has no PayApi wrapper, so callers need the service itself,
 * obtained from getService.
 */
package a.a.a.a.c.n;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

public interface PayService {

   void buyGoods( String goodsId, String goodsInfo,
                boolean mute, byte[] extendInfo, String version, PayListener cb) ;

   /**
    * PayApi returns an empty string in place of this result when no implementation is registered.
    */
   String getPayProductId( boolean isPortrait, PayItem item, String UDP, String extraInfo);
   void buyGoods(final PayBuyGoodsPara info,PayListener cb);
   void buyGoodsWithItem( String goodsId, final PayItem info, String ext, byte[] extraInfo, boolean discount, String discountGoodsId, String discountExternal, PayListener cb );

   void recharge( String isCanChange, String zoneId, boolean isPortrait, byte[] extraInfo, String UDP, PayListener cb );

   void showMsgItem( boolean post, MsgItem item );
}
