package app.wakeup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.sdk.UserApi;
import app.stat.ReportSender;
import app.util.thread.ThreadManager;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public class WakeUpTask implements Runnable {
    private int maxRetry;
    private Context context;
    private int retryCount;
    private ThreadManager scheduler;

    public WakeUpTask(int maxRetry) {
        this.maxRetry = maxRetry;
        this.context = d.k().e();
        this.scheduler = ThreadManager.getInstance();
    }

    public void run() {
        try {
            if (context == null) {
                return;
            }
            Intent intent = buildIntent(this.context);
            this.context.startService(intent);
            tryWakeUp(this.context);
        } catch (Exception e) {
            ReportSender.report(null, e);
        }
    }

    Intent buildIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("via", "ysdk");
        intent.setComponent(new ComponentName("com.tencent.android.qqdownloader", "com.tencent.assistant.sdk.SDKSupportService"));
        return intent;
    }

    void reportWakeUp(int resultCode, Map params) {
        UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
        ReportSender.report("YSDK_Wake_Up", resultCode, "ysdk wake up yyb", loginRet.platform, loginRet.open_id, params, System.currentTimeMillis(), true);
    }

    boolean tryWakeUp(Context context) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean success = context.bindService(buildIntent(context), connection, 1);
        if (success) {
            context.unbindService(connection);

            Map map = new HashMap();
            map.put("wake_up_type", Integer.toString(0));
            reportWakeUp(0, map);
            return true;
        } else {
            // 绑定服务失败时改用 Instrumentation 拉起，仍失败则重新排队重试
            Bundle bundle = new Bundle();
            bundle.putString("from", context.getPackageName());
            bundle.putString("via", "ysdk");
            success = context.startInstrumentation(
                    new ComponentName("com.tencent.android.qqdownloader", "com.live.watermelon.Instrumentation"),
                    null,
                    bundle);
            if (!success && this.retryCount < this.maxRetry) {
                this.retryCount++;
                scheduler.execute(this);
                return false;
            }

            int resultCode;
            if (!success) {
                resultCode = -1;
            } else {
                resultCode = 0;
            }
            Map map = new HashMap();
            map.put("wake_up_type", Integer.toString(1));
            reportWakeUp(resultCode, map);
            return success;
        }
    }

}
