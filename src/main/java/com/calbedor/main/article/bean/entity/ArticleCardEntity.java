/*
 * Card entity whose payload is CommonCardData. It can hold a list of sub-cards inside
 * data.cardinfo.cardlist and shows one of them at a time. obtainSubCardEntity reads the sub-card
 * at subCardIndex, and refreshSubCardIndex steps that index round-robin and marks the card for a
 * local refresh. Report data is built by ReportDataHelper.
 */
package com.calbedor.main.article.bean.entity;

import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.iterface.IReport;
import com.calbedor.main.article.pvpoint.ReportDataHelper;

import java.util.List;

import org.json.JSONObject;

public class ArticleCardEntity extends AbsCardEntity<CommonCardData> implements IReport{
    // 卡片内部消息索引，默认为0， 即显示cardlist第一项内容
    public int subCardIndex = 0;
    //小卡下刷局部刷新
    public boolean isLocalRefresh = false;
    //是否已经被点击
    public boolean isClick = false;

    //是否已经日夜模式已经修改扩展项
    public boolean isExtendShow = false;


    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        // data is replaced with a fresh CommonCardData only when the "data" key exists. Otherwise
        // it keeps its earlier value.
        if (json.has("data")){
            data = new CommonCardData();
            data.parseJSON(json.optJSONObject("data"));
        }
    }

    @Override
    public JSONObject generateReportData(int pvModel, int position) {

        // Passes this card, the PV model and the list position on to ReportDataHelper.
        return ReportDataHelper.generateReportData(this,  pvModel,  position);
    }

    /**
     * 获得卡片内部消息索引对应的子卡片Entity
     */
    public ArticleCardEntity obtainSubCardEntity() {
        ArticleCardEntity cardEntity = null;
        if (this.data != null && data.cardinfo != null
                && data.cardinfo.cardlist != null) {
            List<ArticleCardEntity> list = data.cardinfo.cardlist;
            if (subCardIndex >= 0 && subCardIndex < list.size()) {
                cardEntity = list.get(subCardIndex);
            }
        }

        return cardEntity;

    }
    /**
     * Steps to the next sub-card and wraps to 0 at the end. With 3 sub-cards the index goes 0, 1,
     * 2, 0. With an empty list it goes from 0 to 1 and straight back to 0. Nothing changes, not
     * even isLocalRefresh, when the list chain is missing.
     */
    public void refreshSubCardIndex(){
        if (this.data != null && data.cardinfo != null
                && data.cardinfo.cardlist != null){
            subCardIndex ++;
            if (subCardIndex >= data.cardinfo.cardlist.size()){
                subCardIndex = 0 ;
            }
            isLocalRefresh = true;
        }

    }

}
