/*
 * A business entry with its list of competing series; getCompeteSeriesId joins their seriesid
 * values inside braces.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 对比验证
 */
public class BusinessEntity {
    public int businessid;
    public String businessname;
    public String businessurl;
    public List<CompeteSeriesEntity> competeSeriesEntities = new ArrayList<>();

    //获取竞品车系的seriesid串，格式为{id1,id2}
    public String getCompeteSeriesId(){
        StringBuilder seriesId = new StringBuilder("{");
        // For example, ids 12 and 34 give "{12,34}" and an empty list gives "{}". A null entity
        // leaves an empty slot, as in "{12,}", and a null seriesid is appended as "null".
        for(int i = 0; i < competeSeriesEntities.size(); i++){
            CompeteSeriesEntity entity = competeSeriesEntities.get(i);
            String id = entity != null ? entity.seriesid : "";
            seriesId.append(i == 0 ? "" : ",").append(id);
        }
        seriesId.append("}");
        return seriesId.toString();
    }

}
