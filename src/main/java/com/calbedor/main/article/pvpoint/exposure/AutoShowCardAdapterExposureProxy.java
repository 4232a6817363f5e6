/*
 * Records show events for auto-show CPS cards as each list row is bound. proxyAdapterGetView runs
 * after the adapter's getView and looks up the entity at the bound position. For card type 100600
 * it records one event per entry in cpsEntityList. For card type 100700 it records a single event
 * from the first entry only. Each event passes a fixed flbnb value, the series and city ids (empty
 * when missing) and an empty spec id to PVArticleListUtil. Every call records again, with no
 * deduplication across rebinds of the same row.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.bean.entity.card.AutoShowCpsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.proxy.FirstListAdapterExposureProxy;

import java.util.List;

/**
 * 车展卡片列表曝光埋点
 */

public class AutoShowCardAdapterExposureProxy implements FirstListAdapterExposureProxy<BaseNewsEntity> {
    /**
     * 在adapter的getView方法后面添加，完成曝光逻辑
     *
     * @param position
     * @param convertView
     * @param parent
     * @param dataList    完整的列表数据类型
     */
    @Override
    public void proxyAdapterGetView(int position, View convertView, ViewGroup parent, List<BaseNewsEntity> dataList) {
        // Positions at or past the end of the list are ignored.
        if (dataList != null && dataList.size() > position) {
            BaseNewsEntity newsEntity = dataList.get(position);
            if (newsEntity != null) {
                int cardType = newsEntity.cardtype;
                // Any other card type records nothing.
                if (cardType == 100600) {

                    if (newsEntity.cpsEntityList != null && newsEntity.cpsEntityList.size() > 0) {
                        // A null entry still records an event, using the default flbnb and empty
                        // series and city ids.
                        for (AutoShowCpsEntity cpsEntity : newsEntity.cpsEntityList) {
                            /*玩车汇列表主页-cps信息流阔拆曝光*/
                            String flbnb = "6834461";
                            String series_id = "";
                            String spec_id = "";
                            String city_id = "";
                            if (cpsEntity != null) {
                                flbnb = "6834461";
                                // Null or empty ids become "", so the recorder never receives
                                // null.
                                series_id = (TextUtils.isEmpty(cpsEntity.seriesid)) ? "" : cpsEntity.seriesid;
                                spec_id = "";
                                city_id = (TextUtils.isEmpty(cpsEntity.cityid)) ? "" : cpsEntity.cityid;
                            }
                            PVArticleListUtil.recordAutoShowListMainCpsRnCardShowPv(flbnb, series_id, spec_id, city_id);
                        }
                    }
                } else if (cardType == 100700) {
                    // Only the first entry is used. A list of three entries gives exactly one
                    // event.
                    if (newsEntity.cpsEntityList != null && newsEntity.cpsEntityList.size() > 0) {
                        /*玩车汇列表主页-cps信息流阔拆曝光*/
                        String flbnb = "6834461";
                        String series_id = "";
                        String spec_id = "";
                        String city_id = "";
                        // If the first entry is null, an event is still recorded with empty ids.
                        if (newsEntity.cpsEntityList.get(0) != null) {
                            AutoShowCpsEntity en = newsEntity.cpsEntityList.get(0);
                            flbnb = "6834461";
                            series_id = (TextUtils.isEmpty(en.seriesid)) ? "" : en.seriesid;
                            spec_id = "";
                            city_id = (TextUtils.isEmpty(en.cityid)) ? "" : en.cityid;
                        }
                        PVArticleListUtil.recordAutoShowListMainCpsRnCardShowPv(flbnb, series_id, spec_id, city_id);
                    }
                }
            }
        }
    }
}
