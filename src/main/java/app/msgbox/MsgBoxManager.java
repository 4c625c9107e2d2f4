/*
 * Process-wide entry point for the message-box API, forwarding each show call to a delegate found
 * at run time. The delegate is the module registered as msgBox in ModuleManager. It is looked up
 * on each call until one is found and then cached; until then, show calls do nothing.
 */
package app.msgbox;

import sdk.module.BaseModule;
import sdk.module.ModuleManager;

import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.msgbox.MsgItem;

public class MsgBoxManager
    implements IMsgBoxApi
{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MsgBoxManager instance = null;
    private MsgBoxDelegate delegate;

    private MsgBoxManager()
    {
        delegate = null;
    }

    private MsgBoxDelegate getDelegate()
    {
        MsgBoxDelegate msgboxdelegate = delegate;
        if (msgboxdelegate != null)
        {
            return msgboxdelegate;
        }
        ModuleManager modulemanager = ModuleManager.getInstance();
        if (modulemanager != null)
        {
            // A module that exists but does not implement MsgBoxDelegate is ignored, which leaves
            // delegate null so the next call retries.
            BaseModule basemodule = modulemanager.getModule("msgBox");
            if (basemodule instanceof MsgBoxDelegate)
            {
                delegate = (MsgBoxDelegate)basemodule;
            }
        }
        return delegate;
    }

    public static MsgBoxManager getInstance()
    {
        if (instance == null)
        {
            synchronized (MsgBoxManager.class)
            {
                if (instance == null)
                {
                    instance = new MsgBoxManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getMsgBoxVersion()
    {
        return "YSDK_MSGBOX_1";
    }

    @Override
    public void showMsgBoxObj(MsgItem msgitem)
    {
        MsgBoxDelegate msgboxdelegate = getDelegate();
        if (msgboxdelegate != null)
        {
            msgboxdelegate.showMsgItem(msgitem);
        }
    }

    @Override
    public void showMsgBoxObj(String s)
    {
        MsgBoxDelegate msgboxdelegate = getDelegate();
        if (msgboxdelegate != null)
        {
            msgboxdelegate.showMsgText(s);
        }
    }
}
