package app.bubble.animation;

import app.msgbox2.ObjectStorage;

/**
 * 浮动图标持久化类
 * <p>本类负责读写浮动图标在屏幕上的坐标以及
 * 用户关闭次数和不再提示标志的持久化存储。</p>
 */
public class IconPrefs {

    /**
     * Each prefix is joined with a caller key, so positions and close data are kept per key.
     */
    private static final String YSDK_ICON_VIEW_X = "YSDK_ICON_VIEW_X";
    private static final String YSDK_ICON_VIEW_Y = "YSDK_ICON_VIEW_Y";
    private static final String YSDK_ICON_CLOSE_NO_MORE_TIPS = "YSDK_ICON_CLOSE_NO_MORE_TIPS";
    private static final String YSDK_ICON_CLOSE_COUNT = "YSDK_ICON_CLOSE_COUNT";

    /**
     * 将整数写入到 {@link ObjectStorage} 存储
     *
     * @param key   存储键
     * @param value 需要存储的整数值
     */
    private static void saveInt(String key, int value) {
        ObjectStorage.putObject(key, value);
    }

    /**
     * 获取浮动图标在给定键下的 X 坐标
     *
     * @return 保存的 X 坐标，无存储则返回 -1
     */
    public static int getIconX(String key) {
        return readInt(YSDK_ICON_VIEW_X + key);
    }

    /**
     * 获取浮动图标在给定键下的 Y 坐标
     *
     * @return 保存的 Y 坐标，无存储则返回 -1
     */
    public static int getIconY(String key) {
        return readInt(YSDK_ICON_VIEW_Y + key);
    }

    /**
     * Returns -1 when nothing is stored or the stored value is not an Integer.
     */
    public static int getCloseNoMoreTips(String key) {
        Object noMore = ObjectStorage.getObject(YSDK_ICON_CLOSE_NO_MORE_TIPS + key);
        return noMore instanceof Integer ? (int) noMore : -1;
    }

    public static void setCloseNoMoreTips(String key, int closeNoMoreTipsFlag) {
        ObjectStorage.putObject(YSDK_ICON_CLOSE_NO_MORE_TIPS + key, closeNoMoreTipsFlag);
    }

    /**
     * Defaults to 0, unlike the other reads that default to -1.
     */
    public static int getCloseCount(String key) {
        Object count = ObjectStorage.getObject(YSDK_ICON_CLOSE_COUNT + key);
        return count instanceof Integer ? (int) count : 0;
    }

    public static void setCloseCount(String key, int count) {
        ObjectStorage.putObject(YSDK_ICON_CLOSE_COUNT + key, count);
    }


    /**
     * 读取给定键的整数值
     *
     * @param key 存储键
     * @return 读取到的整数值或默认的 -1
     */
    private static int readInt(String key) {
        Object temp = ObjectStorage.getObject(key);
        // A missing or non-Integer entry reads as -1, so a real coordinate of -1 cannot be told
        // apart from no entry.
        return temp instanceof Integer ? (int) temp : -1;
    }

    /**
     * 保存浮动图标的屏幕坐标
     *
     * @param x 图标在屏幕的 X 坐标
     * @param y 图标在屏幕的 Y 坐标
     */
    public static void setIconPosition(String key, int x, int y) {
        // X and Y are written separately, so a failure between them can leave a mismatched pair.
        saveInt(YSDK_ICON_VIEW_X + key, x);
        saveInt(YSDK_ICON_VIEW_Y + key, y);
    }
}
