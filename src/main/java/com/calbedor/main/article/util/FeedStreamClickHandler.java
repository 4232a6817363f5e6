/*
 * Routes a click on a feed card to the page that matches the card's entity. handleShowCarHome
 * prefers the entity's scheme, which handleSchemaInvoke opens either in the in-app browser or as
 * an ACTION_VIEW intent. Without a scheme it switches on mediatype, casts the entity to the
 * matching subtype and starts the page through helper utilities. For video cards it first checks
 * whether the shared player is already showing the same content; if so, it saves a screenshot and
 * calls the subclass's setContinuedPlay(true) before launching, so playback can carry on. Many
 * branches then record history and mark the card view as read.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.activitys.ImageDetailActivity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.VRVideoEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.KouBeiEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.ThirdPartyEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.FeedItem;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.net.URLDecoder;

/**
 * @des Feed流点击处理
 */
public abstract class FeedStreamClickHandler {

    /**
     * Used for every launch; the click handlers return early when it is null.
     */
    private Activity activity;
    /**
     * Defaults to 1 and is passed unchanged to the immersive video list page.
     */
    private int immersiveSource = 1;

    /**
     * value and type are used only to build the syndynamicfrom tag. With the one-argument
     * constructor they stay null and 0, so the tag becomes "null--0--<position>".
     */
    private String value;
    private int type;

    public FeedStreamClickHandler(Activity activity) {
        this.activity = activity;
    }

    public FeedStreamClickHandler(Activity activity, int type, String value) {
        this.activity = activity;
        this.type = type;
        this.value = value;
    }

    /**
     * Called with true just before a page is launched that continues the playback already running
     * in the feed.
     */
    public abstract void setContinuedPlay(boolean state);//更新续播状态

    public void setImmersiveSource(int immersiveSource) {
        this.immersiveSource = immersiveSource;
    }

    /**
     * 跳转到VR视频页面
     */
    public void handleVR(BaseNewsEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        String schema = entity.scheme;
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        handleSchemaInvoke(schema);
    }

    /**
     * Uses 12 as bsicid and -1 as the position.
     */
    public void handleShowCarHome(View v, BaseNewsEntity model) {
        handleShowCarHome(v, model, 12, -1);
    }

    public void handleShowCarHome(View v, BaseNewsEntity model, int bsicid) {
        handleShowCarHome(v, model, bsicid, -1);
    }

    public void handleShowCarHome(View v, BaseNewsEntity model, int bsicid, int position) {
        if (activity == null || v == null || model == null) {
            return;
        }

        // For example, value "abc", type 3 and position -1 give "abc--3---1".
        String syndynamicfrom = value + "--" + type + "--" + position;

        String schema = model.scheme;
        if (!TextUtils.isEmpty(schema)) {
            // A non-empty scheme takes priority over mediatype: the scheme is adjusted for the
            // media type and tagged, history is recorded, and the method returns before the
            // switch.
            schema = SchemaUtil.setSchemaWidthHeigth(activity, schema, model.mediatype);
            // The tag is always joined with "&", so it is appended as an extra query parameter
            // after whatever the scheme already carries.
            handleSchemaInvoke(schema + "&" + "syndynamicfrom=" + syndynamicfrom);
            addHistoryCache(v, model);
            return;
        }
        switch (model.mediatype) {
            case 1://文章
                ActivityUtils.startArticlePageActivity(activity, ((ArticleEntity) model), "2");
                break;
            case 7:
                //快报
                ActivityUtils.startBulletinPageActivity(activity, (KuaiBaoEntity) model);
                break;
            case 5://帖子
                SchemaUtil.startTieziPageActivity(activity, (TieziEntity) model, "6");
                break;
            case 6://图库
                TuKuEntity tuKuEntity = (TuKuEntity) model;
                String indexdetail = tuKuEntity.carinfo;
                if (!TextUtils.isEmpty(indexdetail)) {
                    // Splits on a single separator character; the first two parts are used as
                    // series and spec ids.
                    String[] data = indexdetail.split("\u32a3");
                    // History is written before the length check, so it is recorded even when
                    // fewer than two parts exist. An empty carinfo skips both the history write
                    // and the launch.
                    ProviderUtil.insertHistoryData("" + DBTypeEnum.Picture.value(), "" + tuKuEntity.id, tuKuEntity.title);
                    if (data.length >= 2) {
                        String seriesId = data[0];
                        String specId = data[1];
                        SchemaUtil.startCarPictureViewActivity(activity, tuKuEntity.title, seriesId, specId, "" + tuKuEntity.id);
                    }
                }
                break;
            case 10://图文
                ActivityUtils.startPictureActivity(activity, (TuWenEntity) model, model.pvid);
                break;
            case 3://视频
            case 66:
                // 这两种卡片类型进入沉浸式列表页
                if (model.cardtype == 10400 || model.cardtype == 10600) {
                    startImmersiveListPage(v, model);
                    break;
                }
                // A model of mediatype 3 or 66 that is not a VideoEntity falls through to break
                // with no action.
                if (model instanceof VideoEntity) {
                    VideoEntity entity = (VideoEntity) model;
                    AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
                    // Continued play needs a player in a non-zero UI state that is showing the
                    // same vid. Only then is the current frame captured, so the video page can
                    // start from it.
                    if (videoView != null && videoView.getCurrentUIState() != 0
                            && ContinuedPlayUtils.isEqualData(((VideoEntity) model).vid, videoView.getContentMediaInfo())) {
                        setContinuedPlay(true);
                        int mCoverWidth = ScreenUtils.getScreenWidth(activity);
                        // The cover keeps a 16:9 ratio with integer division; a width of 1080
                        // gives 1080*9/16 = 607.
                        int mCoverHeight = mCoverWidth * 9 / 16;
                        ContinuedPlayUtils.saveScreenshot(videoView, mCoverWidth, mCoverHeight);
                        ActivityUtils.startVideoPageActivityWithVideo(activity, entity, 2, false);
                    } else {
                        ActivityUtils.startVideoPageActivity(activity, entity, 2, false);
                    }
                }
                break;
            case 21://回放视频
                onClickOfVideo(v, model, DBTypeEnum.REPLAY_VIDEO, syndynamicfrom);
                break;
            case 20://直播视频
                onClickOfVideo(v, model, DBTypeEnum.LiveVideo, syndynamicfrom);
                break;
            case 12:
            case 13:
            case 15:
                ActivityUtils.startUchuangPageActivity(activity, model, "20029", false, 0);
                break;
            case 14:
            case 82:
                // Same immersive rule as case 3/66, applied to these media types.
                if (model.cardtype == 10400 || model.cardtype == 10600) {
                    startImmersiveListPage(v, model);
                    break;
                }

                AHVideoBizView bizView = ArticlePlayManager.getInstance().getVideoView();
                boolean playing = ContinuedPlayUtils.isPlaying(bizView);//当前是否在播放状态
                int funcType = 0;
                // The && short-circuits, so the hand-off to the single-play manager is attempted
                // only while the feed is playing. funcType 3 tells the opened page that it took
                // over playback.
                if (playing && ArticlePlayManager.getInstance().moveToSinglePlayManager(model)) {
                    funcType = 3;
                }
                UVideoEntity uVideoEntity = (UVideoEntity) model;
                ActivityUtils.startUchuangPageActivity(activity, uVideoEntity, "20005", false, funcType);
                // The stop PV record and onStop run after the page is started, and only when the
                // hand-off succeeded.
                if (funcType == 3) {
                    //当Feed流正在播放视频并已移交到单播页播放时,停止当前播放并进行pv打点
                    PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(uVideoEntity.id), uVideoEntity.sessionid, 1, 1, uVideoEntity.pvid, 0, 0);
                    IPlayStateListener listener = bizView.getAHVideoPlayBizStateListener();
                    if (listener != null) {
                        listener.onStop();
                    }
                }
                break;
            case 68://小视频
                if (model instanceof SmallVideoEntity) {
                    SmallVideoEntity entity = (SmallVideoEntity) model;
                    AHVideoBizView videoBizView = ArticlePlayManager.getInstance().getVideoView();
                    // The image detail page opens first when the entity has an image URL, with the
                    // card view as the transition source. The small-video page is then started in
                    // either branch below.
                    if (!TextUtils.isEmpty(entity.imgurl)) {
                        ImageDetailActivity.startActivity(activity, getVideoCardView(v), obtainFeedItem(entity.imgurl), 0, "", "", 13, true);
                    }
                    // The two branches differ only in setContinuedPlay(true), which is called when
                    // the shared player is showing this same video URL.
                    if (videoBizView != null && videoBizView.getCurrentUIState() != 0
                            && ContinuedPlayUtils.isEqualData(entity.videourl, videoBizView.getCurrentVideoInfo())) {
                        setContinuedPlay(true);
                        ActivityUtils.startNewSmallVideoPlayPage(activity, 13, entity, 4, "" + bsicid);
                    } else {
                        ActivityUtils.startNewSmallVideoPlayPage(activity, 13, entity, 4, "" + bsicid);
                    }
                    addHistoryCache(v, model);
                    // Non-SmallVideoEntity models of type 68 skip history and read state.
                    break;
                }
                break;
            case 16:
                ActivityUtils.startThirdPartyPageActivity(activity, (ThirdPartyEntity) model, "2");
                break;
            case 11:
                ActivityUtils.startKoubeiDetailActivity(activity, (KouBeiEntity) model, model.pvid);
                break;
            case 26:
                //文章专题运营位
                ArticleTopicEntity articleTopicEntity = (ArticleTopicEntity) model;
                // newstype is forced to 26 before launch, so the article page receives the topic
                // type.
                articleTopicEntity.newstype = 26;
                ActivityUtils.startArticlePageActivity(activity, articleTopicEntity, "2");
                HistoryCache.getInstance().addHistory(articleTopicEntity.id, DBTypeEnum.ARTICLE_TOPIC.value());
                setReadState(v);
                break;
            case 67://vr视频
                SchemaUtil.startVRVideoActivity((VRVideoEntity) model, activity);
                HistoryCache.getInstance().addHistory(model.id, DBTypeEnum.VR_VIDEO.value());
                setReadState(v);
                break;
            case 10020:
                // A fixed scheme, invoked directly with no history or read-state update.
                String schema1 = "autohome://apptabswitch?tab=article&scheme=autohome%3a%2f%2farticle%2fhome%3ftype%3d10%26value%3d550";
                handleSchemaInvoke(schema1);
                break;
        }
    }

    /**
     * Both checks repeat those of the callers because handleVR and the switch also reach this
     * method.
     */
    private void handleSchemaInvoke(String schema) {
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(schema)) {
            return;
        }

        // The test uses the prefix without the colon, but only "insidebrowser:" is removed.
        // replace also removes every later occurrence of that text, and the remainder is
        // URL-decoded before it is opened.
        if (schema.startsWith("insidebrowser")) {// INSIDEBROWSER特殊处理
            String str = schema.replace("insidebrowser:", "");// 将INSIDEBROWSER:去掉，得到相应的url
            String url = getUrlDecode(str);// 将一些特殊的字段进行URLDECODER转码
            if (!TextUtils.isEmpty(url)) {
                CommBrowserActivity.invoke(activity, url);
            }
        } else {
            // Any other scheme becomes an ACTION_VIEW intent, so any app or activity that
            // registers the scheme can handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(schema);
            intent.setData(uri);
            IntentHelper.startActivity(activity, intent);
        }
    }

    /**
     * Returns "" when decoding throws, for example on a malformed percent escape; the caller then
     * skips opening the browser.
     */
    private String getUrlDecode(String url) {
        String urlDecoder = "";

        try {
            urlDecoder = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlDecoder;
    }

    /**
     * 当点击到视频item的时候要当前状态
     */
    private void onClickOfVideo(View v, BaseNewsEntity model, DBTypeEnum dbType, String syndynamicfrom) {
        // Only LiveVideoEntity models are handled; the DBTypeEnum passed in tells replay history
        // apart from live history for the same id type.
        if (activity == null || !(model instanceof LiveVideoEntity)) {
            return;
        }
        LiveVideoEntity tempEntity = (LiveVideoEntity) model;
        SchemaUtil.startLiveVideoPageActivitySyncData(activity, String.valueOf(tempEntity.id), syndynamicfrom);
        HistoryCache.getInstance().addHistory(tempEntity.id, dbType.value());
        // The page launch and the history record happen even without a view; only the read-state
        // update needs it.
        if (v == null) {
            return;
        }
        if (v instanceof FirstItemView) {
            FirstItemView mFirstItemView = (FirstItemView) v;
            BaseCardView card = mFirstItemView.mBaseCardView;
            // Unlike setReadState, only ImageCardView_V2 cards are marked, and the holder is not
            // checked for null.
            if (card instanceof ImageCardView_V2) {
                ImageCardView_V2 imageCard = (ImageCardView_V2) card;
                imageCard.getViewHolder().setReadedState(true);
            }
        }
    }


    /**
     * Records the whole entity in history, then marks the clicked card as read. Both arguments
     * must be non-null, or nothing happens.
     */
    private void addHistoryCache(View v, BaseNewsEntity model) {
        if (v == null || model == null) {
            return;
        }
        HistoryCache.getInstance().addHistory(model);
        setReadState(v);
    }

    /**
     * Marks the card read only when the view is a FirstItemView whose card exposes a V2 view
     * holder; any other view is ignored.
     */
    private void setReadState(View v) {
        if (v == null) {
            return;
        }
        if (!(v instanceof FirstItemView)) {
            return;
        }

        FirstItemView mFirstItemView = (FirstItemView) v;
        BaseCardView card = mFirstItemView.mBaseCardView;

        if (!(card instanceof ICardViewHolder_V2)) {
            return;
        }
        ICardViewHolder_V2 iCard = (ICardViewHolder_V2) card;
        BaseCardViewHolder_V2 holder = iCard.getViewHolder();
        if (holder == null) {
            return;
        }
        holder.setReadedState(true);
    }

    /**
     * 进入沉浸式列表页
     */
    private void startImmersiveListPage(View v, BaseNewsEntity model) {
        if (activity == null) {
            return;
        }

        //进入播放页续播
        AHVideoBizView videoBizView = FirstItemView.tryObtainVideoView(v);
        String vid = ContinuedPlayUtils.obtainVid(model);
        if (videoBizView != null && videoBizView.getCurrentUIState() != 0 && vid != null &&
                vid.equals(videoBizView.getContentMediaInfo().mVId)) {
            int mCoverWidth = ScreenUtils.getScreenWidth(activity);
            int mCoverHeight = mCoverWidth * 9 / 16;
            ContinuedPlayUtils.saveScreenshot(videoBizView, mCoverWidth, mCoverHeight);
            setContinuedPlay(true);
            ContinuedPlayUtils.setContinuedToList(true);
        }

        // The animation helper is prepared from the player view before launch, and it is called
        // even when videoBizView is null.
        ImmersiveAnimHelper.getInstance().initPreLayoutInfo(videoBizView, activity);
        ImmersiveAnimHelper.getInstance().generateAnimView(videoBizView);
        // Started for a result with request code 100, so the hosting activity can react when the
        // list page returns.
        ActivityUtils.startImmersiveVideoListForResult(activity, model, immersiveSource, 100);
    }

    /**
     * Returns the inner card view of a FirstItemView, or null for any other or null view.
     */
    private View getVideoCardView(View view) {
        View cardView = null;
        if (view == null) {
            return cardView;
        }

        if (!(view instanceof FirstItemView)) {
            return cardView;
        }

        FirstItemView videoCardView = (FirstItemView) view;
        cardView = videoCardView.mBaseCardView;
        return cardView;
    }

    /**
     * The size is the full screen size, taken from the plugin's context rather than the activity.
     */
    private FeedItem obtainFeedItem(String imgurl) {
        int width = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext());
        int height = ScreenUtils.getScreenHeight(PluginContext.getInstance().getContext());
        return new FeedItem(imgurl, width, height);
    }
}
