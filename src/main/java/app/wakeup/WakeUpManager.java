package app.wakeup;

import app.log.Logger2;
import app.util.ConfigStore;
import app.util.thread.ThreadManager;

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
