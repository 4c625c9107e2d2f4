/*
 * Message-box module that, when enabled, builds a presenter, a dispatcher and a listener, each
 * wrapping the one before it, and routes item and text messages into that chain.
 */
package app.msgbox2;

import app.log.Logger2;
import sdk.module.BaseModule;
import app.msgbox.MsgBoxDelegate;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.g.a_2;

public class MsgBoxService extends BaseModule implements MsgBoxDelegate {
    private MsgItemDispatcher dispatcher;
    private MsgBoxManager listener;
    private MsgItemPresenter presenter;

    public MsgBoxService() {
        // The app.msgbox manager looks up its delegate by this name, so renaming it cuts off
        // delivery to this class.
        this.name = "msgBox";
    }

    @Override
    public void initialize() {
        super.initialize();
        // When the switch is off the components are never created, so the show methods ignore
        // incoming messages.
        if (a_2.a("YSDK_MSG_BOX_SWITCH", true)) {
            this.presenter = new MsgItemPresenter();
            this.dispatcher = new MsgItemDispatcher(this.presenter);
            this.listener = new MsgBoxManager(this.dispatcher);
            return;
        }
        Logger2.i("YSDK MSGBOX", "MsgBox is closed");
    }

    /**
     * Items go to the dispatcher, which passes them to the show method of the presenter it was
     * built with.
     */
    @Override
    public void showMsgItem(MsgItem msgitem) {
        if (this.dispatcher == null) {
            return;
        }
        this.dispatcher.onMsgItem(msgitem);
    }

    /**
     * Text goes to the listener's onPushJson. Both show methods return quietly if initialize has
     * not run or the switch was off.
     */
    @Override
    public void showMsgText(String pushJson) {
        if (this.listener == null) {
            return;
        }
        this.listener.onPushJson(pushJson);
    }
}
