/*
 * Adds reminder fields to the common result type: the last update time as a string, a new-message
 * flag kept as an int, and a count. Each has a getter and a setter.
 */
package com.calbedor.main.article.bulletin.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

public class BulletinReminderEntity extends CommonResultEntity {
    private String lastUpdateTime;
    /**
     * An int rather than a boolean, so it defaults to 0 and any int value is stored unchanged.
     */
    private int hasNewMessage;
    private int count;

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
