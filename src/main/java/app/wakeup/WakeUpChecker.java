package app.wakeup;

import app.log.Logger2;
import app.util.Messages;

import android.content.pm.PackageInfo;
import android.os.Build;

public class WakeUpChecker {
    private boolean wakeUpEnabled;
    private int retryLimit;
    private int maxRetry;
    private long minVersionCode;
    private PackageInfo packageInfo;
    private WakeUpRecord wakeUpRecord;

    public WakeUpChecker(boolean wakeUpEnabled, int retryLimit, int maxRetry, long minVersionCode, PackageInfo packageInfo, WakeUpRecord wakeRecord) {
        this.wakeUpEnabled = wakeUpEnabled;
        this.retryLimit = retryLimit;
        this.maxRetry = maxRetry;
        this.minVersionCode = minVersionCode;
        this.packageInfo = packageInfo;
        this.wakeUpRecord = wakeRecord;
    }

    public boolean shouldWakeUp() {
        Logger2.d("YSDK WakeUp parameter", "needWakeUp");
        String errorMsg;
        if (!wakeUpEnabled) {
            errorMsg = "wakeup switch close";
        } else if (packageInfo == null) {
            errorMsg = "my app not install";
        } else {
            long versionCode;
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = this.packageInfo.getLongVersionCode();
            } else {
                versionCode = this.packageInfo.versionCode;
            }

            if (versionCode < minVersionCode) {
                errorMsg = "my app version " + versionCode + " , min version " + minVersionCode;
            } else if (wakeUpRecord == null) {
                return true;
            } else if (!Messages.isToday(wakeUpRecord.getLastWakeTime())) {
                return true;
            } else {
                return wakeUpRecord.getWakeCount() < this.retryLimit;
            }
        }

        Logger2.d("YSDK WakeUp parameter", errorMsg);
        return false;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getWakeUpCount() {
        return wakeUpRecord == null || !Messages.isToday(wakeUpRecord.getLastWakeTime()) ? 0 : wakeUpRecord.getWakeCount();
    }
}
