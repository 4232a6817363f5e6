/*
 * Response entity that adds one int result to the fields of CommonResultEntity.
 */
package com.calbedor.main.article.platform.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

public class FellowOrUnFellowVUserReturnEntity extends CommonResultEntity {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
