package com.calbedor.main.article.bean;

public class LiveVideoRemindEntity implements java.io.Serializable {
    private int returnCode;
    private String message;
    private String lastUpdateTime;
    private int hasNewMessage;
    private int count;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setHasNewMessage(int hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getHasNewMessage() {
        return hasNewMessage;
    }

    public int getCount() {
        return count;
    }
}
