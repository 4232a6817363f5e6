/*
 * Pairs a news entity with a BaseCardEntity supplied through the constructor. No JSON is parsed
 * here, so all inherited fields keep their defaults.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

public class CardEntity extends BaseNewsEntity{

    public BaseCardEntity baseCardEntity;

    public CardEntity(BaseCardEntity baseCardEntity){
        this.baseCardEntity = baseCardEntity;
    }
}
