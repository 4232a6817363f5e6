/*
 * A BaseResult that carries a list of CarSeriesInfoEntity rows; the list starts empty, not null,
 * on a new instance.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系列表
 */
public class CarSeriesResult extends BaseResult{
    public List<CarSeriesInfoEntity> list = new ArrayList<CarSeriesInfoEntity>();
}
