/*
 * Aggregate result for an article feed request, built on CommonResultEntity. It holds banners, top
 * items, recommended topics, items to insert, and the main news page as a ListNewDataResult of
 * AbsCardEntity. It also carries operate items, recommendation scenes and banners, and sugar data.
 * Paging state exists twice, once in lastid and isLoadMore here and once in the fields of the same
 * names inside newlist, and nothing in this class keeps the two in step. Most lists start empty,
 * but sugarEntities, sugarModules, sugarIcons and sugarData are null until set.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.RcmBanner;
import com.calbedor.main.article.bean.Rcmscenes;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.bean.SugarModuleEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.mainlib.business.cardbox.operate.bean.CardData;
import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;
import java.util.List;

public class NewArticleDataResult extends CommonResultEntity {

    public int ratio;
    public int isexitseriesvideo;

    //彩蛋后台随机代码
    public String backdata;
    public String toastmsg;
    public String newslistpvid;

    /**
     * =1 可以看更多
     * ！=1 不能看更多
     */
    public int mode;


    /**
     * false 请求主聚合 true 请求被动态请求
     */
    public boolean isrecommenddata;

    /**
     * 标签代码
     */
    public String bsdata;

    public int newslistupcount;
    /**
     * banner列表
     */
    public ArrayList<AbsCardEntity> bannerList = new ArrayList<AbsCardEntity>();

    /**
     * 新闻列表
     */
    public ListNewDataResult<AbsCardEntity> newlist = new ListNewDataResult<>();
    /**
     * 主聚合运营配置项
     */
    public ArrayList<OperateItem> operateItems = new ArrayList<OperateItem>();
    /**
     * 推荐置顶数据
     */
    public ArrayList<AbsCardEntity> topList = new ArrayList<AbsCardEntity>();
    /**
     * 动态请求-推荐-专题数据
     */
    public ArrayList<AbsCardEntity> recommendTopics = new ArrayList<AbsCardEntity>();
    /**
     * 最后一个id
     */
    private String lastid = "0";
    /**
     * 是否为加载更多
     */
    public boolean isLoadMore = false;

    /**
     * isLoadMore is also public, so these accessors and direct field access read and write the
     * same value.
     */
    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /**
     * Because lastid is private and initialized to "0", getLastId returns "0" until setLastId is
     * called, and setLastId(null) makes it return null.
     */
    public String getLastId() {
        return lastid;
    }

    public void setLastId(String lastid) {
        this.lastid = lastid;
    }

    /**
     * 需要插入的数据
     */
    public ArrayList<AbsCardEntity> insertList = new ArrayList<AbsCardEntity>();

    /**
     * 搜索热词列表
     */
    public String searchhotword;

    /**
     * Starts empty, as rcmBanners below does, so both can be iterated without a null check unless
     * they are reassigned.
     */
    public ArrayList<Rcmscenes> rcmscenes = new ArrayList<>();

    public List<RcmBanner> rcmBanners = new ArrayList<>();
    /**
     * These three sugar lists have no initializer, so callers must null-check them before use.
     */
    public List<SugarEntity> sugarEntities;
    public List<SugarModuleEntity> sugarModules;
    public List<SugarEntity> sugarIcons;

    public boolean isUserCustomSugarData;
    public CardData sugarData;
    public String returnMessage;
    public int returnCode;
}
