/*
 * Forwards each message item to the shower supplied at construction, and passes itself to that
 * shower's a method when built.
 */
package app.msgbox2;

import com.tencent.ysdk.module.msgbox.MsgItem;

public class MsgItemDispatcher implements MsgBoxManager.MsgItemListener, MsgBoxListener {
    private MsgItemShower handler;

    public MsgItemDispatcher(MsgItemShower handler) {
        this.handler = handler;
        handler.a(this);
    }

    @Override
    public void a() {
    }

    @Override
    public void onMsgItem(MsgItem item) {
        this.handler.show(item);
    }
}
