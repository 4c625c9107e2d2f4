package app.wakeup;

public class WakeUpRecord {
    private long lastWakeTime;
    private int wakeCount;

    public WakeUpRecord(long lastWakeTime, int wakeCount) {
        this.lastWakeTime = lastWakeTime;
        this.wakeCount = wakeCount;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public long getLastWakeTime() {
        return lastWakeTime;
    }
}
