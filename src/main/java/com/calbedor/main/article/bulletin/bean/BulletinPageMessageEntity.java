/*
 * Serializable pair of a platform card and a message state string. Both stay null until set.
 */
package com.calbedor.main.article.bulletin.bean;

import com.calbedor.main.article.bean.PlatformCardEntity;

import java.io.Serializable;

public class BulletinPageMessageEntity implements Serializable {

    private PlatformCardEntity cardEntity;


    private String msgState;

    public PlatformCardEntity getCardEntity() {
        return cardEntity;
    }

    public void setCardEntity(PlatformCardEntity cardEntity) {
        this.cardEntity = cardEntity;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

}
