/*
 * Binds list rows that show playable video cards and wires each card's playback callbacks to
 * page-view statistics. generateCardView is the entry point. It accepts only the two video media
 * types, delegates the binding to generateVideoPlayCardView, and then marks the row as read when
 * the id appears in either history store. Each binding creates a new PlayStateListener and a new
 * OperateListener for the recycled card view. PlayStateListener tracks whether a play session is
 * finished and whether the card is playing, so it can pick between first-play, repeat-play, stop
 * and end records. OperateListener handles taps on the card: it either opens the video page or
 * plays inline.
 */
package com.calbedor.main.article.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

public class VideoListCardFactory {
    private final String TAG = this.getClass().getSimpleName();

    private static VideoListCardFactory INSTANCE = null;

    private VideoListCardFactory() {
    }

    /**
     * Lazily creates the single shared factory on the first call and returns that same object on
     * every later call.
     */
    public static VideoListCardFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VideoListCardFactory();
        }
        return INSTANCE;
    }

    /**
     * 视频列表模块
     */
    public enum CardType {
        CARD_TEXT_ONLY, CARD_TEXT_PIC, CARD_MULTI_IMAGE
    }


    /**
     * generateCardView compares listEntity.mediatype against these values, and any other value
     * produces a null card. They are final fields with constant initializers, which is what lets
     * them serve as case labels.
     */
    private final int TYPE_ARTICLE_VIDEO = 3;
    //新版优创信息流视频
    private final int TYPE_UCHUANG_VIDEO = 14;

    private boolean isIntelligent = false;


    /**
     * 获取视频列表卡片实体
     */
    public BaseCardView generateCardView(String videolabelid, Context context, boolean isIntelligent, VideoBizCardView_V2 convertView, BaseNewsEntity listEntity) {
        // The entity is checked here, but convertView is not. The card path dereferences
        // convertView, so callers must pass a non-null recycled view.
        if (context == null || listEntity == null) return null;
        setIntelligent(isIntelligent);
        BaseCardView view = null;
        switch (listEntity.mediatype) {
            case TYPE_ARTICLE_VIDEO:
            case TYPE_UCHUANG_VIDEO:
                VideoBizCardView_V2 videoCardView = generateVideoPlayCardView(videolabelid, context, isIntelligent, convertView, listEntity);
                videoCardView.getViewHolder().showBottomDivider(true);
                // Blocking descendant focus keeps the card's inner views from taking focus, so
                // taps are handled by the row and the video view's listeners.
                videoCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                //检测视频是否已阅
                boolean readStateVideo = ProviderUtil.isHistoryExist(DBTypeEnum.Video.value(), listEntity.id) || ProviderUtil.isHistoryExistUChuang(DBTypeEnum.PlatForm.value(), listEntity.id);
                // The card is marked read when the id exists in the Video history or in the
                // PlatForm history; a hit in either one is enough.
                videoCardView.getViewHolder().setReadedState(readStateVideo);
                view = videoCardView;
                break;
        }
        // Stays null for media types other than the two handled above.
        return view;
    }

    /**
     * 生成视频卡片控件（带播放）
     */
    private VideoBizCardView_V2 generateVideoPlayCardView(String listType, Context context, boolean isIntelligent, VideoBizCardView_V2 convertView,
                                                          BaseNewsEntity entity) {
        // The holder belongs to the recycled convertView, so every setter below overwrites state
        // left by whatever entity the view showed before.
        VideoBizCardView_V2.VideoCardViewHolder_V2 holder = convertView.getViewHolder();
        // Clears leftover view state first, so that fields set only on some branches (for example
        // the icon, which is set only for UVideoEntity in intelligent mode) do not keep a previous
        // row's values.
        holder.resetAllViewState();
        setIntelligent(isIntelligent);
        // 必须要播放信息（视频num和视频id）
        String vId = "";
        // Only VideoEntity and UVideoEntity carry a vid; any other entity leaves vId empty, so no
        // media data is bound for it.
        if (entity instanceof VideoEntity) {
            vId = ((VideoEntity) entity).vid;
        } else if (entity instanceof UVideoEntity) {
            vId = ((UVideoEntity) entity).vid;
        }

        // Compares the entity's vid with the vid already loaded in the card's player, so a view
        // recycled for the same video keeps its player state. Example: player holds "a1" and
        // entity vid is "a1", so equal is true and both the media data and the thumbnail are left
        // untouched.
        boolean equal = isEqualData(vId, holder.getVideoView().getContentMediaInfo());
        // With an empty vid, equal is false but no MediaInfo is built. The thumbnail below is
        // still refreshed, so the card shows an image without play data.
        if (!equal && !TextUtils.isEmpty(vId)) {
            MediaInfo mediainfo = new MediaInfo("", vId, true, 1, false, null);
            convertView.setVideoData(mediainfo);
        }

        // 加载视频图
        if (!equal) {
            // The thumbnail is reloaded only when the video changed, which avoids flicker when the
            // same item is rebound.
            ImageInfo imgInfo = NewsEntityFactory.generateImageInfo(entity);
            convertView.getVideoView().setThumbImageUrl(entity.imgurl, imgInfo);
        }

        // 显示视频时长
        convertView.setShowVideoDuration(true);
        // 取消关注进度回调
        convertView.getVideoView().unregisterProgressChangeListenerAll();

        // 注册回调
        PlayStateListener listener = new PlayStateListener(entity, convertView, listType, isIntelligent);
        // Registers this binding's PlayStateListener and a fresh OperateListener, both bound to
        // the current entity, so callbacks report this row's id and pvid.
        setPlayListener(context, entity, convertView, listener);

        if (isIntelligent) {// 智能模式
            // Intelligent mode always appends the suffix, even for a count of zero, giving "0评论";
            // normal mode drops the number in that case.
            String commentCount = entity.replycount + "评论";
            holder.getCommentCount().setText(commentCount);
            // Stays "0" when the entity is neither VideoEntity nor UVideoEntity, because only
            // those two supply a play count.
            String more = "0";
            if (entity instanceof VideoEntity) {
                // 设置右下角label
                more = ((VideoEntity) entity).playcount + "播放";
                // 设置时间
                holder.getDurationLabelView().setText(((VideoEntity) entity).playtime);

            } else if (entity instanceof UVideoEntity) {
                // 设置左上角icon
                holder.getIconImageView().setDisplayOptions(
                        AHDisplayOptions.newInstance(context.getResources()).setPlaceholderImage(R.drawable.logo_default_small));

                ImageInfo imageUvideoInfo = NewsEntityFactory.generateImageInfo(entity);
                holder.getIconImageView().setPictureUrl(((UVideoEntity) entity).headimg, imageUvideoInfo);

                // 设置右下角label
                more = ((UVideoEntity) entity).playcount + "播放";
                // 设置时间
                holder.getDurationLabelView().setText(((UVideoEntity) entity).playtime);
                // 设置title
                holder.getCategory().setText(((UVideoEntity) entity).authname);
                holder.getIconImageView();
            }
            holder.getPlayNum().setText(more);
            // The title is forced to one line in both modes, and the same title is also pushed to
            // the video view for its own display.
            holder.getTitle().setLines(1);
            holder.getTitle().setText(entity.title);
            convertView.getViewHolder().getVideoView().setVideoTitle(entity.title);

        } else {// 普通模式
            if (entity instanceof VideoEntity) {
                // 设置左上角icon
                holder.getIconImageView().setDisplayOptions(
                        AHDisplayOptions.newInstance(context.getResources()).setPlaceholderImage(R.drawable.icon_author_video_list));

                // 设置时间
                holder.getDurationLabelView().setText(((VideoEntity) entity).playtime);
                // 设置title
                holder.getCategory().setText(((VideoEntity) entity).tabName);

            } else if (entity instanceof UVideoEntity) {
                // 设置左上角icon
                holder.getIconImageView().setDisplayOptions(
                        AHDisplayOptions.newInstance(context.getResources()).setPlaceholderImage(R.drawable.logo_default_small));

                ImageInfo imageUvideoInfo = NewsEntityFactory.generateImageInfo(entity);
                holder.getIconImageView().setPictureUrl(((UVideoEntity) entity).headimg, imageUvideoInfo);

                // 设置时间
                holder.getDurationLabelView().setText(((UVideoEntity) entity).playtime);
                // 设置title
                holder.getCategory().setText(((UVideoEntity) entity).authname);
                holder.getIconImageView();
            }
            // title
            holder.getTitle().setLines(1);
            holder.getTitle().setText(entity.title);
            convertView.getViewHolder().getVideoView().setVideoTitle(entity.title);
            // 评论数
            String moreText = "0".equals(entity.replycount) ? "评论" : entity.replycount + "评论";
            // replycount is compared as a string. Example: "0" shows just "评论", while "12" shows
            // "12评论".
            holder.getMore().setText(moreText);
        }
        return convertView;


    }

    /**
     * 其他listview所包含的标签数据是否和缓存视频一致
     */
    private boolean isEqualData(String vid, MediaInfo info) {
        // Returns false whenever the vid is empty or the player has no MediaInfo, which forces a
        // fresh bind in both cases.
        boolean isEqualData = false;
        if (!TextUtils.isEmpty(vid) && info != null) {
            String cacheData = info.mVId;
            isEqualData = vid.equals(cacheData);
        }
        return isEqualData;
    }

    /**
     * 播放业务事件
     */
    private void setPlayListener(Context context, BaseNewsEntity entity, VideoBizCardView_V2 cardView, PlayStateListener listener) {
        //设置播放监听
        cardView.getVideoView().registerPlayBizStateListener(listener);

        //播放中点击事件监听
        cardView.getVideoView().setVideoPlayOperateListener(new OperateListener(context, entity, cardView));
    }


    /**
     * Per-card playback listener that turns player state changes into statistics calls. Its two
     * flags must stay consistent: mIsFinish is set to false by the first small-screen onPlay and
     * back to true by onStop or playComplete, while mIsPlaying is true only between onPlay and the
     * next pause, stop or completion. Entities of MediaType.UVIDEO or U_THIRD_VIDEO use one family
     * of recorders; every other type uses the generic recordPlayStatusPV and recordPlayClickPV
     * with source "2".
     */
    public class PlayStateListener extends AbstractPlayStateListener {
        private VideoBizCardView_V2 cardView;
        private BaseNewsEntity entity;
        private boolean intell = false;
        private String mVideoValue = "";
        /**
         * 是否结束/开始
         */
        private boolean mIsFinish = true;

        /**
         * 是否整个页面播放状态
         */
        private boolean mIsPlaying = false;

        /**
         * Copied from the entity at construction; it stays null for entity types other than
         * UVideoEntity and VideoEntity.
         */
        private String sessionid;

        public PlayStateListener(BaseNewsEntity entity, VideoBizCardView_V2 cardView, String videolabelid, boolean isitell) {
            this.mVideoValue = videolabelid;
            this.entity = entity;
            this.cardView = cardView;
            this.intell = isitell;
            if (entity instanceof UVideoEntity)
                sessionid = ((UVideoEntity) entity).sessionid;
            else if (entity instanceof VideoEntity)
                sessionid = ((VideoEntity) entity).sessionid;
        }

        /**
         * Returns 0 when the card's player is full screen and 1 otherwise, including when cardView
         * is null. The records below pass this value as the screen state.
         */
        private int getScreenState() {
            if (cardView != null && cardView.getViewHolder().getVideoView().isFullScreen()) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * 这里小屏状态下和大屏状态下 统计pv区分开：
         * 1.切换大屏状态下（因为小屏状态下点击是播放主题，全屏点击是暂停主题）
         * 2.再次点击播放时候还是在大屏状态下【判断onplay前一个状态onstop】
         */
        @Override
        public void onPlay() {
            // A first-play record needs a finished session and a small screen. Example: the first
            // onPlay in the list logs a first play and clears mIsFinish; a pause and replay then
            // logs a repeat play. A play that begins in full screen is logged as a repeat play and
            // leaves mIsFinish true.
            if (mIsFinish && 1 == getScreenState()) {
                // 这里判断小屏状态下 开始播放
                mIsFinish = false;
                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoFirstPlayClickPv(String.valueOf(entity.id), sessionid, getScreenState(), intell ? 1 : 0, entity.pvid, 1);
                } else {
                    PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(entity.id), sessionid, "2", getScreenState(), 2, entity.pvid);
                }
            } else {
                //这里判断小屏状态下 再次播放
                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionid, getScreenState(), intell ? 1 : 0, entity.pvid, 1);
                } else {
                    PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionid, "2", getScreenState(), 2, entity.pvid);
                }
            }
            // Set after either branch, so any later pause, stop or screen switch knows a valid
            // play is in progress.
            mIsPlaying = true;
        }

        @Override
        public void onPause() {
            // Cleared before recording, so a following onStop does not log the same session's stop
            // a second time.
            mIsPlaying = false;
            if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionid, getScreenState(),
                        intell ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);

            } else {
                PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionid, "2", getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
            }

        }

        @Override
        public void onStop() {
            // 完成
            mIsFinish = true;
            //判断整个页面存在有效播放
            if (mIsPlaying) {
                // Records only when playback was active. Example: pause then stop produces one
                // stop record (from onPause), not two.
                if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                    PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionid, getScreenState(),
                            intell ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
                } else {
                    PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionid, "2",
                            getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
                }
            }
            mIsPlaying = false;
            // The flags are reset before the superclass runs its stop handling, so the next onPlay
            // is treated as a first play.
            super.onStop();
        }

        /**
         * Completion logs an end record plus a stop record for the UVIDEO types but only one
         * status record for the others, then returns the card to its thumbnail.
         */
        public void playComplete() {
            //统计播放结束
            if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                PVArticleVideoUtils.recordCheJiaHaoVideoEndStatusPv(String.valueOf(entity.id), sessionid, getScreenState(), intell ? 1 : 0, entity.pvid,
                        cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionid, getScreenState(), intell ? 1 : 0, entity.pvid,
                        cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
            } else {
                PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionid, "2", getScreenState(), 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
            }
            // Releases the shared player's current view through ArticlePlayManager before the card
            // shows its duration label again.
            ArticlePlayManager.getInstance().clearVideoView(false, 0);
            cardView.showVideoDuration(true);
            // Resetting both flags makes the next onPlay log a first play instead of a repeat.
            mIsFinish = true;
            mIsPlaying = false;
            // 播完的时候要把视频消失。成为一个正常的缩略图
            cardView.getVideoView().trySwitchBigAndSmall(false);
        }

        @Override
        public void onChangeProgressBarProgress(int params) {
        }

        @Override
        public void onChangeUiStateType(int uiStateType) {
            // The duration label is visible only while uiStateType is 0 and is hidden for every
            // other UI state.
            cardView.showVideoDuration(uiStateType == 0);
            super.onChangeUiStateType(uiStateType);
        }

        @Override
        public void onChangedScreenSizeBefore(boolean isFullScreen) {
            super.onChangedScreenSizeBefore(isFullScreen);
        }

        @Override
        public void onChangedScreenSizeAfter(boolean isFullScreen) {
            //当前状态为全屏
            if (isFullScreen) {
                // Entering full screen closes the list page-view first, and the video page-view
                // starts at the end of this branch.
                PVArticleVideoUtils.pvVideoListEnd();
                //如果有效播放就判断小屏状态结束
                if (mIsPlaying) {
                    if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                        PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionid, 1,
                                intell ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
                        // The stop record uses fixed screen state 1 for the small-screen part, and
                        // a new play record is logged only while the session is still unfinished,
                        // so playback carried into full screen is counted as a play.
                        if (!mIsFinish) {
                            PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionid, getScreenState(),
                                    intell ? 1 : 0, entity.pvid, 1);
                        }
                    } else {
                        // The generic branch passes fixed screen states: 1 for the stop of the
                        // small-screen session and 0 for the play that continues in full screen.
                        PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionid, "2",1, 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
                        if (!mIsFinish) {//添加进入全屏为进行播放开始
                            PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionid, "2", 0, 2, entity.pvid);
                        }
                    }
                }
                //接入全屏视频播放录播
                int typeId = MediaType.TIEZI_VIDEO == entity.mediatype ? 1 : 0;
                // typeId is 1 only for TIEZI_VIDEO. The series ids come from VideoEntity or
                // UVideoEntity and stay empty for other entity types.
                String sericeid = "";
                if (entity instanceof VideoEntity) {
                    sericeid = ((VideoEntity) entity).seriesids;
                } else if (entity instanceof UVideoEntity) {
                    sericeid = ((UVideoEntity) entity).seriesids;
                }
                String secondVId = ContinuedPlayUtils.obtainFirstSeriesId(sericeid);
                // Starts the full-screen video page-view with source 11 and the first series id
                // returned by ContinuedPlayUtils for this entity.
                PVArticleVideoUtils.beginVideoPagePv(String.valueOf(entity.id), 11, secondVId, entity.pvid, false, typeId);
            } else {
                // Leaving full screen mirrors the entry: the "video_page" page-view ends and the
                // list page-view restarts with the label id given at construction.
                UmsAnalytics.pvEnd("video_page");
                // This reads this listener's own intell flag, set when this card was built.
                PVArticleVideoUtils.pvVideoListStart(mVideoValue, intell ? 1 : 0);
                //播放的页面从全屏切换为小屏幕时候
                if (mIsPlaying) {
                    if (MediaType.UVIDEO == entity.mediatype || MediaType.U_THIRD_VIDEO == entity.mediatype) {
                        // The stop uses fixed state 0 for the full-screen part; the following play
                        // record passes getScreenState() as read at this moment.
                        PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(entity.id), sessionid, 0,
                                intell ? 1 : 0, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow() ? 1 : 0, 1);
                        if (!mIsFinish) {
                            PVArticleVideoUtils.recordCheJiaHaoVideoPlayClickPv(String.valueOf(entity.id), sessionid, getScreenState(),
                                    intell ? 1 : 0, entity.pvid, 1);
                        }
                    } else {
                        PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(entity.id), sessionid, "2", 0, 2, entity.pvid, cardView.getViewHolder().getVideoView().isSmallWindow());
                        // For generic media, the full-screen session is closed with state 0 and
                        // the continued play is logged with state 1, the reverse of the entry
                        // branch.
                        if (!mIsFinish) {
                            PVArticleVideoUtils.recordPlayClickPV(String.valueOf(entity.id), sessionid, "2", 1, 2, entity.pvid);
                        }
                    }
                }
            }
            super.onChangedScreenSizeAfter(isFullScreen);
        }


    }

    /**
     * 播放中业务点击事件
     */
    public class OperateListener extends AbstractOperateListener {
        /**
         * Tap handler for a single card. It keeps the entity, card and context so it can either
         * open the video page or start inline play through ArticlePlayManager.
         */
        public int vId;
        private VideoBizCardView_V2 cardView;
        private BaseNewsEntity entity;
        private Context context;

        public OperateListener(Context context, BaseNewsEntity entity,
                               VideoBizCardView_V2 cardView) {
            // vId holds the entity's numeric id and is only read by the clarity switch record.
            this.vId = entity.id;
            this.cardView = cardView;
            this.entity = entity;
            this.context = context;
        }

        @Override
        public boolean onClickPlay() {
            boolean isNext = true;
            int iscurplay = 0;
            if (entity instanceof VideoEntity) {
                iscurplay = ((VideoEntity) entity).iscurplay;
            } else if (entity instanceof UVideoEntity) {
                iscurplay = ((UVideoEntity) entity).iscurplay;
            }
            // An iscurplay of 0 opens the video page (source 11) and returns true without calling
            // the superclass. Any other value defers to the default play handling. Entities of
            // neither video type keep 0 and so always open the page.
            if (iscurplay == 0) {
                ActivityUtils.startVideoPageActivity(context, entity, 11, false);
            } else
                return super.onClickPlay();

            return isNext;
        }

        @Override
        public boolean onFirstClickStartButton() {
            // img takes the video view's tag when that tag is an Integer and stays -1 otherwise.
            Integer img = -1;

            /*PV*/
            VideoBizCardView_V2.VideoCardViewHolder_V2 holder = cardView.getViewHolder();
            Object tag = holder.getVideoView().getTag();
            if (null != tag && tag instanceof Integer) {
                img = (Integer) tag;
            }

            //加载视频
            ArticlePlayManager.getInstance().singlePlay(cardView.getVideoView(), entity, 0);
            // 点击播放按钮
            PVArticleVideoUtils.clickVideoListItemClick(entity, false, -1);

            // Inline playback has already been started through ArticlePlayManager and the click
            // has been recorded before the superclass decides the return value.
            return super.onFirstClickStartButton();
        }

        /**
         * Logs the chosen quality and description, then records a page-view with the quality and
         * this card's entity id as a string.
         */
        public void onClickClaritySwitch(VideoInfo info) {
            LogUtil.d("vplayer", "pv Quality = " + info.getQuality() + " , Desp = " + info.getDesp());
            PVArticlePageUtils.pvAritlceVideoClearClick(info.getQuality(), vId + "");


        }


    }

    /**
     * Both generateCardView and generateVideoPlayCardView call this with their flag before
     * binding, so the field holds the value from the latest binding.
     */
    public void setIntelligent(boolean isIntelligent) {
        this.isIntelligent = isIntelligent;
    }
}
