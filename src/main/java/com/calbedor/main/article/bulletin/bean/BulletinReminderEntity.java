package com.calbedor.main.article.bulletin.bean;

public class BulletinReminderEntity {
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

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(int hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
