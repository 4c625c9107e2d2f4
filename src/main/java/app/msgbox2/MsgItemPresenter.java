package app.msgbox2;

import app.log.Logger2;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.floatingwindow.a_2;
import com.tencent.ysdk.shell.framework.floatingwindow.c;

public class MsgItemPresenter implements MsgItemShower {

    private MsgItem currentItem;
    private MsgBoxListener listener;

    // toast failures are ignored
    private void showToast(){
        try{
            Toast.makeText(d.k().e(), currentItem.getText(), Toast.LENGTH_LONG).show();
        }catch (Exception e){
        }
    }

    @Override
    public void a(Object arg) {
        postShow((MsgBoxListener)arg);
    }

    public void postShow(MsgBoxListener listener){
        this.listener = listener;
        listener.a();
    }

    /**
     * 展示并上报
     */
    @Override
    public void show(final MsgItem item) {
        if (item == null) {
            Logger2.logError("YSDK MSGBOX", "Msg is null please check it");
            return;
        }
        Looper showingLooper = d.k().a(0);
        Handler showingHandler = new Handler(showingLooper);
        long delayMs = item.getShowAfterSec() * 1000L;
        if (delayMs < 0) {
            delayMs = 0;
        }
        showingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    currentItem = item;
                    String eventCode = null;
                    String eventDesc = null;
                    String messageId = null;
                    String h5Url = null;
                    switch (item.getMessageType()) {
                        case 1:
                            a_2 floatingView = new a_2(2) {
                            };
                            c.a().a(floatingView);
                            eventCode = "YSDK_MsgBox_POP";
                            eventDesc = "showPopView";
                            messageId = item.getMessageId();
                            h5Url = item.getH5Url();
                            break;
                        case 2:
                            floatingView = new a_2(2) {
                            };
                            c.a().a(floatingView);
                            eventCode = "YSDK_MsgBox_SHOW_TIPS";
                            eventDesc = "showTipsView";
                            messageId = item.getMessageId();
                            h5Url = item.getH5Url();
                            break;
                        case 3:
                            showToast();
                            eventCode = "YSDK_MsgBox_SHOW_TOAST";
                            eventDesc = "showToast";
                            messageId = item.getMessageId();
                            h5Url = item.getH5Url();
                            break;
                        case 4:
                            floatingView = new a_2(2) {
                            };
                            c.a().a(floatingView);
                            eventCode = "YSDK_MsgBox_SHOW_H5";
                            eventDesc = "showH5View";
                            messageId = item.getMessageId();
                            h5Url = item.getH5Url();
                            break;
                        default:
                            return;
                    }
                    MsgBoxReporter.reportWithIds(eventCode, 0, eventDesc, messageId, h5Url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMs);
    }
}
