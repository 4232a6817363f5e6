/*
 * Turns a tap on a banner item into navigation plus an optional page-view report through
 * BannerClickListener. An AdEntity that wraps another entity is replaced by that inner entity
 * first. A non-empty scheme always wins and is opened with ACTION_VIEW; otherwise jumptype 2 or 1
 * sends the tap to the in-app browser or to ad click handling. Only when none of these applies
 * does mediatype pick a native page. Ad paths cast the context to Activity, so it must be one.
 */
package com.calbedor.main.article.view.banner.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

public class ArticleBannerClickListener implements BaseBanner.OnItemClickL{

    private Context context;
    /**
     * Passed to the article page only when greater than zero; 0 uses the overload without it.
     */
    private int entryType = 0;
    private CommonBannerWrapper.BannerClickListener clickListener;
    /**
     * videoFrom is forwarded to the video page and chejiahaoFrom to the page for media types 12–15
     * and 82.
     */
    private int videoFrom;
    private String chejiahaoFrom;

    public ArticleBannerClickListener(Context context, int entryType,int videoFrom,String chejiahaoFrom){
        this.context = context;
        this.entryType = entryType;
        this.videoFrom = videoFrom;
        this.chejiahaoFrom = chejiahaoFrom;
    }

    public void setClickListener(CommonBannerWrapper.BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(Object value, int position) {
        if(context==null){
            return;
        }
        BaseNewsEntity newsEntity = null;
        // A null value or one that is not a BaseNewsEntity is logged and ignored.
        if (value instanceof BaseNewsEntity) {
            newsEntity = (BaseNewsEntity) value;
        }
        if (newsEntity == null) {
            LogUtil.e("ArticleBannerWrapper","OnItemClickL NewsEntity->null");
            return;
        }

        // After unwrapping, the later AdEntity checks test the inner entity, so a wrapped ad takes
        // ad-only branches only if its inner entity is itself an AdEntity.
        if(newsEntity instanceof AdEntity){
            AdEntity adEntity = (AdEntity) newsEntity;
            if(adEntity.newsEntity != null)
            {
                newsEntity = adEntity.newsEntity;
            }
        }

        String schemeUrl = newsEntity.scheme;
        if (!TextUtils.isEmpty(schemeUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schemeUrl));
            IntentHelper.startActivity(context, intent);
            // The scheme path reports a PV type derived from mediatype and then returns, skipping
            // both jumptype handling and the mediatype switch.
            int pvtype = PVType.mediaTypeToPvType(newsEntity.mediatype);
            onBannerPvClick(pvtype, position, newsEntity);
            return;
        } else {
            // jumptype 2 always reports PV type 6; ads go through the ad schema parser with a
            // third-party report when the title is non-empty, and other entities open the in-app
            // browser with the flag false.
            if(newsEntity.jumptype == 2) {
                onBannerPvClick(6, position, newsEntity);
                if(newsEntity instanceof AdEntity){
                    AdvertAHSchemaParser.clickAction((Activity)context, newsEntity.jumpurl);
                    if(!TextUtils.isEmpty(newsEntity.title)){
                        ADPVPushManager.sendThirdAdReport(new String[]{ newsEntity.title});
                    }
                }else {
                    SchemaUtil.startInsideBrowserActivity(context, newsEntity.jumpurl, false);

                }
                return;

            } else if(newsEntity.jumptype == 1){
                // fromtype 1 is checked before the AdEntity test, so such items open the browser
                // with the flag true and report type 7 even if they are ads.
                if(1 == newsEntity.fromtype){
                    onBannerPvClick(7, position, newsEntity);
                    SchemaUtil.startInsideBrowserActivity(context, newsEntity.jumpurl, true);
                }else if(newsEntity instanceof AdEntity){
                    // The third-party report is sent only if clickAction returned true and the
                    // title is non-empty.
                    onBannerPvClick(6, position, newsEntity);
                    boolean needProcessClickUrl = AdvertAHSchemaParser.clickAction((Activity)context, newsEntity.jumpurl);
                    if(!TextUtils.isEmpty(newsEntity.title) && needProcessClickUrl){
                        ADPVPushManager.sendThirdAdReport(new String[]{ newsEntity.title});
                    }
                }
                // A jumptype 1 item that is neither fromtype 1 nor an ad opens nothing and reports
                // nothing.
                return;
            }
        }

        int mediatype = newsEntity.mediatype;

        // The PV report comes before the switch, so it is sent even for media types the switch
        // ignores.
        int pvtype = PVType.mediaTypeToPvType(mediatype);
        onBannerPvClick(pvtype, position, newsEntity);

        switch (mediatype) {
            case 1://文章
                if(entryType >0){
                    ActivityUtils.startArticlePageActivity(context, (ArticleEntity)newsEntity, "2",String.valueOf(entryType));
                }else {
                    ActivityUtils.startArticlePageActivity(context, (ArticleEntity)newsEntity, "2");
                }
                break;
            case 3://视频
                // Types 1, 3, 7 and 10 cast without an instanceof check and throw
                // ClassCastException on a mismatched entity; types 5, 6, 20 and 21 check first and
                // silently skip.
                ActivityUtils.startVideoPageActivity(context, (VideoEntity)newsEntity, videoFrom, false);
                break;
            case 5://帖子
                if (newsEntity instanceof TieziEntity) {
                    SchemaUtil.startTieziPageActivity(context, (TieziEntity)newsEntity, "7");
                }
                break;
            case 7://快报
                KuaiBaoEntity kuaiBaoEntity = (KuaiBaoEntity) newsEntity;
                ActivityUtils.startBulletinPageActivity(context, kuaiBaoEntity.id, kuaiBaoEntity.state,"");
                break;
            case 20://Live PC直播
                clickLiveVideoOnBanner(newsEntity, DBTypeEnum.LiveVideo);
                break;
            case 21://Video PCLive Replay
                clickLiveVideoOnBanner(newsEntity, DBTypeEnum.REPLAY_VIDEO);
                break;
            case 6://图库
                if (newsEntity instanceof TuKuEntity) {
                    TuKuEntity picEntity= (TuKuEntity) newsEntity;
                    String indexdetail = picEntity.carinfo;

                    if (!TextUtils.isEmpty(indexdetail)) {
                        // carinfo is split on the U+32A3 separator: "123" + sep + "456" gives
                        // seriesId 123 and specId 456, while a value without the separator still
                        // records history but opens no picture page.
                        String[] data = indexdetail.split("\u32a3");

                        ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", picEntity.id + "", picEntity.title);
                        if (data.length >= 2) {
                            String seriesId = data[0];
                            String specId = data[1];
                            SchemaUtil.startCarPictureViewActivity(context,picEntity.title, seriesId, specId, "0");
                        }
                    }
                }
                break;
            case 10:
                ActivityUtils.startPictureActivity(context, (TuWenEntity) newsEntity, "");
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 82:
                ActivityUtils.startUchuangPageActivity(context, newsEntity,chejiahaoFrom, false);
                break;
            default:
                break;
        }
    }



    /**
     * Live and replay entries share this path and differ only in the history type recorded;
     * entities that are not LiveVideoEntity are ignored.
     */
    private void clickLiveVideoOnBanner(BaseNewsEntity newsEntity,DBTypeEnum typeEnum) {
        if (newsEntity instanceof LiveVideoEntity) {
            LiveVideoEntity tempEntity = (LiveVideoEntity) newsEntity;
            SchemaUtil.startLiveVideoPageActivity(context, String.valueOf(tempEntity.id));
            HistoryCache.getInstance().addHistory(tempEntity.id, typeEnum.value());
        }
    }

    /**
     * 对Banner条目点击进行PV打点
     * @param bannerPVType 打点的类型
     * @param position 点击第几个
     * @param newsEntity 点击数据模型
     */
    private void onBannerPvClick(int bannerPVType, int position, BaseNewsEntity newsEntity){
        // Reports are dropped when no click listener has been set.
        if(clickListener != null){
            clickListener.onBannerPvClick(bannerPVType, position, newsEntity);
        }
    }
}
