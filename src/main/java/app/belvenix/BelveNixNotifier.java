/*
 * Forwards a red-point state change for an icon id to the delegate, and does nothing when there is
 * none.
 */
package app.belvenix;

public class BelveNixNotifier {

    /**
     * @para tag 需要填写变更状态的图标的id
     * @para isShow true:变更状态显示红点，false:变更状态隐藏红点
     */
    public static void notifyStateChange(String tag, boolean isShow){
        BelveNixDelegate d = BelveNixManager.getInstance().getDelegate();
        if (d != null) {
            d.notifyStateChange(tag, isShow);
        }
    }
}
