package app.wakeup;

import app.log.Logger2;
import app.util.ConfigStore;
import app.util.packages.QqDownloaderPackage;
import app.util.thread.ThreadManager;

import com.tencent.ysdk.shell.framework.g.a_2;

/**
 * 根据检查结果唤起应用宝，并记录唤起时间与次数
 */
public class WakeUpManager {
    private static volatile WakeUpManager instance;

    private ThreadManager scheduler;

    private WakeUpManager() {
        scheduler = ThreadManager.getInstance();
    }

    public static WakeUpManager getInstance() {
        if (instance == null) {
            synchronized (WakeUpManager.class) {
                if (instance == null) {
                    instance = new WakeUpManager();
                }
            }
        }
        return instance;
    }

    void wakeUpInner(WakeUpChecker checker) {
        Logger2.d("YSDK WakeUp", "wakeUpInner");
        scheduler.execute(new WakeUpTask(checker.getMaxRetry()));
    }

    void saveWakeUpInfo(int wakeCount) {
        Logger2.d("YSDK WakeUp", "update wakeUp info " + wakeCount);
        ConfigStore.put("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis());
        ConfigStore.put("KEY_LAST_WAKE_COUNT", wakeCount);
    }

    /** The last wake-up that saveWakeUpInfo kept, for the checker's daily count; null before the first. */
    public WakeUpRecord getWakeUpRecord() {
        Object time = ConfigStore.get("KEY_LAST_WAKE_TIME_STAMP", null);
        if (!(time instanceof Number)) {
            return null;
        }
        Object count = ConfigStore.get("KEY_LAST_WAKE_COUNT", 0);
        return new WakeUpRecord(((Number) time).longValue(), count instanceof Number ? ((Number) count).intValue() : 0);
    }

    /**
     * Wakes the app store as the config allows: YSDK_WAKEUP_SWITCH (off unless set), wake-ups a day
     * YSDK_WAKEUP_DAILY_LIMIT, re-tries YSDK_WAKEUP_MAX_RETRY, the store's lowest version
     * YSDK_WAKEUP_MIN_VERSION, against the installed store and the last wake-up.
     */
    public boolean wakeUp() {
        return wakeUp(new WakeUpChecker(a_2.a("YSDK_WAKEUP_SWITCH", false), a_2.a("YSDK_WAKEUP_DAILY_LIMIT", 1),
                a_2.a("YSDK_WAKEUP_MAX_RETRY", 0), a_2.a("YSDK_WAKEUP_MIN_VERSION", 0),
                QqDownloaderPackage.getQqDownloaderPackageInfo(), getWakeUpRecord()));
    }

    public boolean wakeUp(WakeUpChecker checker) {
        Logger2.d("YSDK WakeUp", "wakeUp");
        if (!checker.shouldWakeUp()) {
            return false;
        }
        saveWakeUpInfo(checker.getWakeUpCount() + 1);
        wakeUpInner(checker);
        return true;
    }

}
