/*
 * Feed result on CommonResultEntity that holds its news as BaseNewsEntity items in a
 * ListDataResult. It also holds banners with a background, top items, recommended topics, items to
 * insert, a ranking header, operate items and a sugar card. Paging state is kept both here, in
 * lastid and isLoadMore, and inside newlist. hotinfo and sugarData are null until assigned, while
 * the lists start empty.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.HotInfoEntity;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.mainlib.business.cardbox.operate.bean.CardData;
import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

public class NewsDataResult extends CommonResultEntity {

    public int ratio;
    public int isexitseriesvideo;

    //彩蛋后台随机代码
    public String backdata;
    public String toastmsg;
    public String newslistpvid;

    /*
      1 可以看更多
      ！=1 不能看更多
     */
    public int mode;


    /*
     false 请求主聚合  true 请求被动态请求
     */
    public boolean isrecommenddata;

    //标签代码
    public String bsdata;

    public int newslistupcount;
    //banner列表
    public ArrayList<BaseNewsEntity> bannerList = new ArrayList<BaseNewsEntity>();

    //the bg of focus banner
    public String focusBannerBg;

    //新闻列表
    public ListDataResult<BaseNewsEntity> newlist = new ListDataResult<BaseNewsEntity>();

    //主聚合运营配置项
    public ArrayList<OperateItem> operateItems = new ArrayList<OperateItem>();

    //主聚合上方榜单
    public HotInfoEntity hotinfo;

    //推荐置顶数据
    public ArrayList<BaseNewsEntity> topList = new ArrayList<BaseNewsEntity>();

    //动态请求-推荐-专题数据
    public ArrayList<BaseNewsEntity> recommendTopics = new ArrayList<BaseNewsEntity>();

    //最后一个id
    private String lastid = "0";

    //是否为加载更多
    public boolean isLoadMore = false;

    /**
     * The getter for this flag is getIsLoadMore, not isLoadMore as in NewArticleDataResult, so
     * code that handles both result types must call the matching name.
     */
    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public boolean getIsLoadMore() {
        return isLoadMore;
    }

    /**
     * Returns "0" until setLastId is called, because lastid is private and initialized to "0".
     */
    public String getLastId() {
        return lastid;
    }

    public void setLastId(String lastid) {
        this.lastid = lastid;
    }

    //需要插入的数据
    public ArrayList<BaseNewsEntity> insertList = new ArrayList<BaseNewsEntity>();

    //搜索热词列表
    public String searchhotword;

    //运营
    public CardData sugarData;
}
