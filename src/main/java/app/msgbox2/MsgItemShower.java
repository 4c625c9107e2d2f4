/*
 * Adds a show(MsgItem) method to b; MsgItemPresenter implements it.
 */
package app.msgbox2;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.j.b;

interface MsgItemShower extends b {
    void show(MsgItem item);
}
