package com.tencent.ysdk.module.msgbox;

import java.io.Serializable;
import java.util.Map;

/**
 * A message of the message box, as the back end sends it; stored with ObjectOutputStream.
 */
public class MsgItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bgPicUrl = "";
    private String h5Url = "";
    private String messageId = "";
    private int messageType = 0;
    private String pushButtonText = "";
    private String pushButtonUrl = "";
    private int showDelaySec = 0;
    private long showAfterSec = 0L;
    private int showFrequency = 0;
    private long endTime = 0L;
    private int showType = 0;
    private String text = "";
    private String title = "";
    private String bussinessId = "";
    private long duration = 0L;
    private MsgAction msgAction;

    /** What happens after the message closes. */
    public static class MsgAction implements Serializable {
        private static final long serialVersionUID = 1L;
        private int actionType = 0;
        private String text = "";

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return "MsgAction{type=" + actionType + ", text=" + text + "}";
        }
    }

    /** One line per message: its key and the message's id, type and title. */
    public static String printMsgItemMap(Map map) {
        if (map == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return sb.toString();
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Url() {
        return this.h5Url;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public void setPushButtonText(String pushButtonText) {
        this.pushButtonText = pushButtonText;
    }

    public String getPushButtonText() {
        return this.pushButtonText;
    }

    public void setPushButtonUrl(String pushButtonUrl) {
        this.pushButtonUrl = pushButtonUrl;
    }

    public String getPushButtonUrl() {
        return this.pushButtonUrl;
    }

    public void setShowDelaySec(int showDelaySec) {
        this.showDelaySec = showDelaySec;
    }

    public void setShowAfterSec(long showAfterSec) {
        this.showAfterSec = showAfterSec;
    }

    public long getShowAfterSec() {
        return this.showAfterSec;
    }

    public void setShowFrequency(int showFrequency) {
        this.showFrequency = showFrequency;
    }

    public int getShowFrequency() {
        return this.showFrequency;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMsgAction(MsgAction msgAction) {
        this.msgAction = msgAction;
    }

    public MsgAction getMsgAction() {
        return this.msgAction;
    }

    @Override
    public String toString() {
        return "MsgItem{id=" + messageId + ", type=" + messageType + ", showType=" + showType + ", title=" + title
                + ", text=" + text + ", h5Url=" + h5Url + ", bgPicUrl=" + bgPicUrl + ", button=" + pushButtonText
                + "|" + pushButtonUrl + ", delay=" + showDelaySec + ", after=" + showAfterSec + ", frequency="
                + showFrequency + ", end=" + endTime + ", duration=" + duration + ", business=" + bussinessId
                + ", action=" + msgAction + "}";
    }
}
