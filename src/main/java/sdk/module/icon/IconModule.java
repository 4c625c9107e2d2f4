/*
 * Operations that IconManager and IconBridge forward to the icon module.
 */
package sdk.module.icon;

import com.tencent.ysdk.module.msgbox.MsgItem;

public interface IconModule {
    void hideIcon();

    void setIconState(String state, boolean smallicon);

    void loadIcon();

    void showBubble(MsgItem message);

    String getBubbleText();
}
