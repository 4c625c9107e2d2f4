/*
 * Callback for showing a message-box entry, given either as an item or as text.
 */
package app.msgbox;

import com.tencent.ysdk.module.msgbox.MsgItem;

public interface MsgBoxDelegate
{

    public abstract void showMsgItem(MsgItem msgitem);

    public abstract void showMsgText(String s);
}
