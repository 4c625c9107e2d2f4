/*
 * Shows a CgDebugDialog only for a guid on a comma-separated allow list. The constructor decodes
 * and parses the payload. execute returns silently unless three checks pass: the list from a_2.a
 * is non-empty, the parsed info has a guid, and that guid matches a list entry. It then dispatches
 * the dialog on the Activity's UI thread.
 */
package cg.login.command;

import android.app.Activity;
import android.text.TextUtils;

import app.sdk.core.impl.base.codec.StringCodec;
import app.sdk.internal.core.base.common.EventDispatcher;
import app.cg.login.debug.CgDebugDialog;
import app.cg.login.debug.CgDebugInfo;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;

public class ShowDebugViewCommand extends BaseCommand {

    private CgDebugInfo debugInfo;

    public ShowDebugViewCommand(String data) {
        super(data);
        // Parsing happens at construction, so every later check reads this one parsed result.
        this.debugInfo = CgDebugInfo.parse(StringCodec.decode(data));
    }

    @Override
    public void execute() {
        String whiteGuids = a_2.a("YSDK_SHOW_CG_DEBUG_GUID_WHITE_LIST", "");
        if (TextUtils.isEmpty(whiteGuids)) {
            return;
        }
        if (debugInfo == null || TextUtils.isEmpty(debugInfo.getGuid())) {
            return;
        }
        if (!isInWhiteList(whiteGuids, debugInfo.getGuid())) {
            return;
        }
        // No Activity means the dialog is skipped without any log.
        final Activity activity = d.k().b();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.dispatch(new CgDebugDialog(activity, debugInfo));
                }
            });
        }
    }

    /**
     * Matching is exact and case-sensitive, with no trimming. Example: the list "a, b" matches "a"
     * but not "b", because the second entry is " b". Empty entries from ",," are skipped.
     */
    private boolean isInWhiteList(String whiteStr, String matchStr) {
        String[] split = whiteStr.split(",");
        if (split == null || whiteStr.length() <= 0) {
            return false;
        }
        for (String str : split) {
            if (!TextUtils.isEmpty(str) && str.equals(matchStr)) {
                return true;
            }
        }
        return false;
    }
}
