/*
 * Shows a MsgItem once its show_after_sec delay has passed and then reports it, choosing by
 * message type between an a_2 view built by messageView and a toast (type 3). show posts that work
 * to a Handler on the looper for index 0, the same index MsgBoxManager uses for its control
 * handler. The posted task stores the item in currentItem, which showToast reads, and passes each
 * a_2 it builds to c.a().a. The a(Object) entry point takes a MsgBoxListener, keeps it and calls
 * its a().
 */
package app.msgbox2;

import app.log.Logger2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.floatingwindow.a_2;
import com.tencent.ysdk.shell.framework.floatingwindow.c;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

public class MsgItemPresenter implements MsgItemShower {

    /**
     * Set by the posted show task before the switch, so showToast reads the item currently being
     * shown.
     */
    private MsgItem currentItem;
    private MsgBoxListener listener;

    // toast failures are ignored
    private void showToast(){
        try{
            Toast.makeText(d.k().e(), currentItem.getText(), Toast.LENGTH_LONG).show();
        }catch (Exception e){
        }
    }

    /**
     * The view of a pop (1: title, text, its push button), tips (2: one line at the top) or H5 (4:
     * the page) message; each closes with its button.
     */
    private View messageView(final Context context, final a_2 window, final MsgItem item) {
        int type = item.getMessageType();
        LinearLayout box = new LinearLayout(context);
        // Tips (type 2) are laid out in a row pinned to the top, while every other type is a
        // centred column. Only H5 (type 4) fills the full height.
        box.setOrientation(type == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        box.setBackgroundColor(0xF0263238);
        box.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                type == 4 ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT,
                type == 2 ? Gravity.TOP : Gravity.CENTER));
        // Tips carry no title, and the other types show one only when it is not empty.
        if (type != 2 && !TextUtils.isEmpty(item.getTitle())) {
            box.addView(label(context, item.getTitle(), 18));
        }
        // In the tips row the text gets width 0 and weight 1, so it takes the space left beside
        // the close button; in a column it spans the full width.
        box.addView(label(context, item.getText(), 15), new LinearLayout.LayoutParams(
                type == 2 ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (type == 4) {
            FloatWindowWebView page = new FloatWindowWebView(context);
            page.b().loadUrl(item.getH5Url());
            // With height 0 and weight 8 against the text's weight 1, the page takes 8 of every 9
            // parts of the height left over after the unweighted title and buttons.
            box.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8));
        }
        // The push button appears only for type 1 messages that have button text. A click passes
        // the push button URL to the call below and then calls c.a().b with this window, as the
        // close button does.
        if (type == 1 && !TextUtils.isEmpty(item.getPushButtonText())) {
            Button go = new Button(context);
            go.setText(item.getPushButtonText());
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.tencent.ysdk.shell.framework.o.c.a_2.a(context, item.getPushButtonUrl(), null, 0);
                    c.a().b(window);
                }
            });
            box.addView(go);
        }
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.a().b(window);
            }
        });
        box.addView(close);
        return box;
    }

    private static TextView label(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(0xFFFFFFFF);
        // Padding is given in pixels, while the text size set above is in sp.
        view.setPadding(24, 16, 24, 16);
        return view;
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
        // A null item is logged and nothing is posted.
        if (item == null) {
            Logger2.logError("YSDK MSGBOX", "Msg is null please check it");
            return;
        }
        Looper showingLooper = d.k().a(0);
        Handler showingHandler = new Handler(showingLooper);
        // Converts show_after_sec to milliseconds and clamps negatives to 0, so 5 gives 5000 ms
        // and -3 gives no delay.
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
                    // Types 1, 2 and 4 each build an a_2 with argument 2 whose view comes from
                    // messageView and pass it to c.a().a. Any type other than 1 to 4 returns
                    // before the report.
                    switch (item.getMessageType()) {
                        case 1:
                            a_2 floatingView = new a_2(2) {
                                @Override
                                protected View a(Context context) {
                                    return messageView(context, this, item);
                                }
                            };
                            c.a().a(floatingView);
                            eventCode = "YSDK_MsgBox_POP";
                            eventDesc = "showPopView";
                            messageId = item.getMessageId();
                            h5Url = item.getH5Url();
                            break;
                        case 2:
                            floatingView = new a_2(2) {
                                @Override
                                protected View a(Context context) {
                                    return messageView(context, this, item);
                                }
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
                                @Override
                                protected View a(Context context) {
                                    return messageView(context, this, item);
                                }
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
                    // The report carries the event code for the shown type, the message id and the
                    // H5 URL. An exception anywhere in the task is printed and means no report is
                    // sent.
                    MsgBoxReporter.reportWithIds(eventCode, 0, eventDesc, messageId, h5Url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMs);
    }
}
