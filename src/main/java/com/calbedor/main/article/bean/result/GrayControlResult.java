/*
 * Holds server-sent switches and settings, mostly integer flags and strings, plus lists of control
 * items, resources, cache entries and topnav bubble data, on top of BaseResult. Every collection
 * and smallvideoconfig starts as an empty, non-null object, so readers can iterate them even when
 * nothing has been filled in. The scalar fields stay at 0 or null until assigned.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.GrayControlItemEntity;
import com.calbedor.main.article.cache.CacheEntity;
import com.calbedor.main.article.cache.TopnavBubbles;

import java.util.ArrayList;
import java.util.List;

public class GrayControlResult extends BaseResult {
    public int preloadVideoFlag;

    public int finalPageLottery;

    public String soukeyword;

    public String isshow;

    public int isshowuserrc;

    public int videomintime;
    /**
     * 小视频标签
     */
    public String smallvideo_publishtext;
    //小视频投放
    public String wxbgimg;
    public String wxbgimg_video;
    public String wxbgimg_reply;

    public int isreportpv;

    public int isvideobi;
    /**
     * 小视频首页扫码
     */
    public int issmallvideo;

    /**
     * 是否显示自媒体历史关注
     */
    public int showFocusImg;
    /**
     * 请求列表接口UserIntentType=0 C非城市 1  城市
     */
    public int userIntentType;
    /**
     * 小贴士内容
     */
    public List<String> replytexts = new ArrayList<String>();
    /**
     * 展示次数限制
     */
    public int tipsLimit;

    /**
     * If SmallVideoConfig.parseJSON is called on this instance, it appends to tabs, so calling it
     * a second time duplicates the entries.
     */
    public SmallVideoConfig smallvideoconfig = new SmallVideoConfig();
    /**
     * 足迹分享二维码地址
     */
    public String footStepQRCodeUrl;
    /**
     * 足迹分享背景图片
     */
    public String footStepShareBgUrl;

    /**
     * topnav 气泡相关
     */
    public List<TopnavBubbles> topnavbubbles = new ArrayList<>();

    /**
     * list and resources hold the same item type but are separate lists that are filled and read
     * independently.
     */
    public List<GrayControlItemEntity> list = new ArrayList<GrayControlItemEntity>();
    public List<GrayControlItemEntity> resources = new ArrayList<GrayControlItemEntity>();

    public List<CacheEntity> cacheEntityList = new ArrayList<CacheEntity>();
}
