/*
 * Card entity that wraps a BaseCardEntity from the card box model and adds no parsing of its own.
 */
package com.calbedor.main.article.bean.entity;

import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

public class OperationCardEntity extends AbsCardEntity{
    public BaseCardEntity baseCardEntity;

    public OperationCardEntity(BaseCardEntity entity){
        baseCardEntity = entity;
    }


}
