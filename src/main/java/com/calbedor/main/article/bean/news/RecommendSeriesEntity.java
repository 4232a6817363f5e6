/*
 * Builds comma-separated id strings from seriesList for page-view data: series ids, compete-series
 * ids and business ids, the last two taken from each entry's first business. Each method writes
 * exactly one slot per entry, in list order, so the three strings line up position by position.
 * parseJSON only delegates to the parent. seriesList starts as an empty list, so all three methods
 * return "" until entries are added.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.BusinessEntity;
import com.calbedor.main.article.bean.SeriesNewVersionEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendSeriesEntity extends CommonReactCardEntity {
    public List<SeriesNewVersionEntity> seriesList=new ArrayList<>();

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
    }

    /**
     * A null entry contributes 0. Entries with ids 12, null and 40 give "12,0,40", and an empty
     * list gives "".
     */
    public String getPvDataSeriesId(){
        StringBuilder sbr=new StringBuilder();
        for (int i=0;i<seriesList.size();++i){
            SeriesNewVersionEntity seriesNewVersionEntity=seriesList.get(i);
            int seriesid=seriesNewVersionEntity!=null?seriesNewVersionEntity.seriesid:0;
            sbr.append(i==0?"":",").append(seriesid);
        }
        return sbr.toString();
    }

    /**
     * Only the first element of businesslist is used. A null entry, or a null or empty
     * businesslist, leaves an empty slot, so one entry with compete id 5 followed by one with no
     * business gives "5,".
     */
    public String getPvDataCompeteSeriesId(){
        StringBuilder sbr=new StringBuilder();
        for (int i=0;i<seriesList.size();++i){
            SeriesNewVersionEntity seriesNewVersionEntity=seriesList.get(i);
            BusinessEntity businessEntity=null;
            if (seriesNewVersionEntity!=null&&seriesNewVersionEntity.businesslist!=null&&!seriesNewVersionEntity.businesslist.isEmpty()){
                businessEntity=seriesNewVersionEntity.businesslist.get(0);
            }
            String competeSeriesId=businessEntity!=null?businessEntity.getCompeteSeriesId():"";
            sbr.append(i==0?"":",").append(competeSeriesId);
        }
        return sbr.toString();
    }

    /**
     * Uses the same slotting as the compete-series method, but a missing business writes 0 instead
     * of an empty slot.
     */
    public String getPvDataBusinessId(){
        StringBuilder sbr=new StringBuilder();
        for (int i=0;i<seriesList.size();++i){
            SeriesNewVersionEntity seriesNewVersionEntity=seriesList.get(i);
            BusinessEntity businessEntity=null;
            int businessId=0;
            if (seriesNewVersionEntity!=null&&seriesNewVersionEntity.businesslist!=null&&!seriesNewVersionEntity.businesslist.isEmpty()){
                businessEntity=seriesNewVersionEntity.businesslist.get(0);
            }
            if (businessEntity!=null){
                businessId=businessEntity.businessid;
            }
            sbr.append(i==0?"":",").append(businessId);
        }
        return sbr.toString();
    }


}
