/*
 * Moves an already running video player view from one card to another card that shows the same
 * video, so playback goes on without restarting. It also answers questions about player state and
 * video identity. The public tryConvertVideoView overloads take the shared player from
 * ArticlePlayManager or SinglePlayManage and match it against the card's video id. They then
 * detach it, give it the target's host context and swap it into the target's container through
 * replacePlayerView, which carries over layouts, settings, listeners and the tag. A static
 * continued-to-list flag, set by broadcast and cleared after a swap or a same-view check, gates
 * isContinuedToList.
 */
package com.calbedor.main.article.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.video.ArticleNewPlayManager;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.PlayStateObservable;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class ContinuedPlayUtils {

    /**
     * 是否被继续播放到列表的命中值
     */
    private static boolean isContinuedToList = false;

    /**
     * 保存截图
     *
     * @param luckyView        视频播放View
     * @param toVideoViewWidth 需要生成的截图大小，宽度
     * @param toVideoViewHigh  需要生成的截图大小，高度
     */
    public static void saveScreenshot(AHVideoBizView luckyView, int toVideoViewWidth, int toVideoViewHigh) {
        // A null view is ignored, and the sizes are passed through unchanged.
        if (luckyView != null) {
            luckyView.saveScreenshot(toVideoViewWidth, toVideoViewHigh);
        }
    }

    /**
     * 获取共享视图的位置
     *
     * @param videoView
     * @param defaultPosition
     * @return
     */
    public static int getSinglePosition(AHVideoBizView videoView, int defaultPosition) {
        // The view's tag holds its position. A null view and a null tag both become the text
        // "null" through String.valueOf(Object), which is handed to StringUtil.getInt together
        // with defaultPosition.
        return StringUtil.getInt(String.valueOf(videoView == null ? null : videoView.getTag()), defaultPosition);
    }

    /**
     * 设置播放器配置
     *
     * @param playerView
     * @param config
     */
    public static void setPlayerViewConfig(AHVideoBizView playerView, VideoViewConfig config) {
        // Both arguments are needed; with either one null, no setting is applied.
        if (playerView == null || config == null) {
            return;
        }
        /** 初始化 全屏小屏配置 ******/
        playerView.initVideoViewSetting(config.normalSetting, config.fullScreenSetting);
        /** 自定义五态布局 **/
        playerView.setCompleteLayout(config.completeView);
        // Each of the five state layouts is taken from the config as it is, including null values.
        playerView.setLoadFailLayout(config.errorView);
        playerView.setInitialLayout(config.initialView);
        playerView.setPlayLayout(config.playView);
        playerView.setLoadingLayout(config.loadingView);
        /** 自定义修改地址回调 **/
        playerView.setVideoInfoListModifyListener(config.videoInfoListModifyListener);
        /** 自定义234G弹窗回调 **/
        playerView.setShowVideo234GAlertCallback(config.video234GAlertCallback);
        /** 是否自动获取焦点 **/
        playerView.setAutoGainFocusEnabled(config.isAutoGainFocusEnabled);
        /** 是否静音模式 **/
        playerView.setQuietPlayMode(config.isQuietPlayMode);
        /** 是否禁止视频内区域触摸 **/
        playerView.setInterceptTouchEvent(config.isInterceptTouchEvent);
    }

    /**
     * 替换播放器视图并且兼容之前的各种配置，供调用方不再手动进行兼容处理
     *
     * @param oldPlayerView 已存在的视频播放器
     * @param newPlayerView 准备替换的新视频播放器
     */
    public static void replacePlayerView(AHVideoBizView oldPlayerView, AHVideoBizView newPlayerView) {
        // Without a ViewGroup parent there is no slot to swap into, so nothing happens, even when
        // a newPlayerView is given.
        if (oldPlayerView == null || !(oldPlayerView.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup container = (ViewGroup) oldPlayerView.getParent();

        //  如果准备替换的新播放器为空，则新建一个并设置为和老播放器相同的上下文
        if (newPlayerView == null) {
            // The new view is built from the plugin context, then given the old view's host
            // context and media info, so the swap keeps the same content.
            newPlayerView = new AHVideoBizView(PluginContext.getInstance().getContext());
            newPlayerView.setHostContext(oldPlayerView.getHostContext());
            newPlayerView.setContentMediaInfo(oldPlayerView.getContentMediaInfo());
            AHVideoBizViewUtils.commonInit(newPlayerView);
        }
        /** 从原视图获取配置信息进行初始化 **/
        // 初始化 全屏小屏配置
        newPlayerView.initVideoViewSetting(oldPlayerView.getAHVideoViewNormalSetting(), oldPlayerView.getAHVideoViewFullScreenSetting());
        // 初始化五态
        IVideoCompleteView completeLayout = oldPlayerView.getCompleteLayout();
        // Each state layout is detached from its current parent first, because Android throws
        // IllegalStateException when a child that already has a parent is added again.
        clearIVideoStateView(completeLayout);
        newPlayerView.setCompleteLayout(completeLayout);
        IVideoErrorView loadFailLayout = oldPlayerView.getLoadFailLayout();
        clearIVideoStateView(loadFailLayout);
        newPlayerView.setLoadFailLayout(loadFailLayout);
        IVideoInitialView initialLayout = oldPlayerView.getInitialLayout();
        clearIVideoStateView(initialLayout);
        newPlayerView.setInitialLayout(initialLayout);
        IVideoLoadingView loadingLayout = oldPlayerView.getLoadingLayout();
        clearIVideoStateView(loadingLayout);
        newPlayerView.setLoadingLayout(loadingLayout);
        IVideoPlayView playLayout = oldPlayerView.getPlayLayout();
        clearIVideoStateView(playLayout);
        newPlayerView.setPlayLayout(playLayout);
        // 手动设置为null，帮助释放内存防止内存泄露问题
        oldPlayerView.setCompleteLayout(null);
        // The old view drops its references to the moved layouts, so the two players never share
        // one state view.
        oldPlayerView.setLoadFailLayout(null);
        oldPlayerView.setInitialLayout(null);
        oldPlayerView.setPlayLayout(null);
        oldPlayerView.setLoadingLayout(null);
        // 初始化234G弹窗回调
        newPlayerView.setShowVideo234GAlertCallback(oldPlayerView.getShowVideo234GAlertCallback());
        // The 234G callback, the operate listener and the list-modify listener are moved, not
        // copied: each is cleared on the old view after being set on the new one.
        oldPlayerView.setShowVideo234GAlertCallback(null);
        // 是否自动获取焦点
        newPlayerView.setAutoGainFocusEnabled(oldPlayerView.isAutoGainFocusEnabled());
        // 是否静音模式
        newPlayerView.setQuietPlayMode(oldPlayerView.isQuietPlayMode());
        // 是否禁止视频内区域触摸
        newPlayerView.setInterceptTouchEvent(oldPlayerView.isInterceptTouchEvent());
        // 初始化Tag
        newPlayerView.setTag(oldPlayerView.getTag());
        // 替换更新播放器状态监听器
        replacePlayStateListener(oldPlayerView, newPlayerView);
        // 设置播放器操作状态回调监听器
        newPlayerView.setVideoPlayOperateListener(oldPlayerView.getVideoPlayOperateListener());
        oldPlayerView.setVideoPlayOperateListener(null);
        // 设置播放器地址列表修改监听
        newPlayerView.setVideoInfoListModifyListener(oldPlayerView.getVideoInfoListModifyListener());
        oldPlayerView.setVideoInfoListModifyListener(null);
        // 设置是否可点击
        newPlayerView.setClickable(oldPlayerView.isClickable());
        // 通知Card视图播放器替换
        IVideoCardView iVideoCardView = tryObtainIVideoCardView(oldPlayerView);
        // The card holding the old view is found by walking up its parents, and it is told about
        // the new view before the container swap.
        if (iVideoCardView != null) {
            iVideoCardView.replaceVideoView(newPlayerView);
        }
        // 删除旧的播放器，新增新的播放器
        ViewGroup.LayoutParams params = oldPlayerView.getLayoutParams();
        // The old view is removed before the new one is added, and its LayoutParams are reused, so
        // the new player takes the same place and size in the container.
        container.removeView(oldPlayerView);
        container.addView(newPlayerView, params);
    }

    /**
     * 替换播放器更新状态回调监听器，并更新监听器数据
     *
     * @param oldPlayerView 老的播放器控件
     * @param newPlayerView 需要更新的新播放器控件
     */
    private static void replacePlayStateListener(AHVideoBizView oldPlayerView, AHVideoBizView newPlayerView) {
        if (oldPlayerView == null || newPlayerView == null) {
            return;
        }
        IPlayStateListener newPlayerStateListener = newPlayerView.getAHVideoPlayBizStateListener();
        IPlayStateListener oldAHVideoPlayBizStateListener = oldPlayerView.getAHVideoPlayBizStateListener();
        //--------- 先处理状态监听
        // 老的监听
        if (oldAHVideoPlayBizStateListener != null && ContinuedPlayUtils.isPlaying(oldPlayerView)) {
            // A listener whose player isPlaying reports as playing gets onStop before it is moved,
            // so it closes out the current playback first.
            oldAHVideoPlayBizStateListener.onStop();
        }
        // 新的监听（正常不存在）
        if (newPlayerStateListener != null && ContinuedPlayUtils.isPlaying(newPlayerView)) {
            newPlayerStateListener.onStop();
        }
        // 注销所有进度回调监听
        newPlayerView.unregisterProgressChangeListenerAll();
        /** 进行状态监听器替换 **/
        if (oldAHVideoPlayBizStateListener instanceof PlayStateObservable) {
            // 替换
            newPlayerView.replaceAHVideoPlayBizStateListener((PlayStateObservable) oldAHVideoPlayBizStateListener);
            // The observables are swapped so the old view still holds a listener object: the new
            // view's observable when it has one, otherwise a fresh PlayStateObservable.
            if (newPlayerStateListener instanceof PlayStateObservable) {
                oldPlayerView.replaceAHVideoPlayBizStateListener((PlayStateObservable) newPlayerStateListener);
            } else {
                // 创建新的监听器
                oldPlayerView.replaceAHVideoPlayBizStateListener(new PlayStateObservable());
            }
        } else {
            // 注册到新的播放器上
            newPlayerView.registerPlayBizStateListener(oldAHVideoPlayBizStateListener);
            // 注销掉老播放器的监听
            oldPlayerView.unregisterProgressChangeListener(oldAHVideoPlayBizStateListener);
        }
    }

    /**
     * 根据View找到IVideoCardView接口
     *
     * @param view 任意View
     * @return 找到的第一个IVideoCardView接口
     */
    private static IVideoCardView tryObtainIVideoCardView(View view) {
        // Recurses up the view tree and returns the nearest ancestor that implements
        // IVideoCardView. It returns null once a parent is missing or is not a View, such as the
        // window root.
        if (view == null || view.getParent() == null) {
            return null;
        }
        IVideoCardView iVideoCardView = null;
        ViewParent parent = view.getParent();
        if (parent instanceof IVideoCardView) {
            iVideoCardView = (IVideoCardView) parent;
        } else if (parent instanceof View) {
            iVideoCardView = tryObtainIVideoCardView((View) parent);
        }
        return iVideoCardView;
    }

    /**
     * 更新Context并根据当前播放状态设置播放器是否保持亮屏
     *
     * @param playerView
     * @param context
     */
    public static void updateContext(AHVideoBizView playerView, Context context) {
        if (playerView == null || context == null) {
            return;
        }
        // The host context is always replaced. Screen-on is only ever switched on, never off, and
        // only for an Activity while the UI state is 1 or 2, the same states isPlaying checks.
        playerView.setHostContext(context);
        if (context instanceof Activity) {
            if (playerView.getCurrentUIState() == 2
                    || playerView.getCurrentUIState() == 1) {
                playerView.keepScreenOn((Activity) context, true);
            }
        }
    }

    /**
     * 清除五态中的View视图结构关系，因为出现以下错误：
     * java.lang.IllegalStateException: The specified child already has a parent.
     * You must call removeView() on the child's parent first
     *
     * @param iVideoStateView 播放器五态视图结构接口
     */
    private static void clearIVideoStateView(IVideoStateView iVideoStateView) {
        // A null state view, or one without a parent, needs no detaching; getView() is expected to
        // be non-null here.
        if (iVideoStateView == null || iVideoStateView.getView().getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) iVideoStateView.getView().getParent();
        parent.removeView(iVideoStateView.getView());
    }

    /**
     * 尝试给一个View视图，转换一个位于左滑点播缓存列表中的播放器View视图
     *
     * @param dstView     需要进行数据匹配以及播放视图转移操作的View
     * @param cardContent 匹配参照数据内容（图文详情页为VideoEntity）
     * @return 表示是否转换成功
     */
    public static boolean tryConvertVideoView(IVideoCardView dstView, BaseNewsEntity cardContent) {
        // ArticlePlayManager's player is preferred; the SinglePlayManage player is tried only for
        // UVideoEntity content.
        AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
        if (videoView == null && cardContent instanceof UVideoEntity) {
            videoView = SinglePlayManage.getInstance().getSingleAHVideoBizView();
        }
        boolean b = tryConvertVideoView(dstView, videoView, cardContent);
        // On success, the moved player is handed to ArticlePlayManager.singlePlay with position 0.
        if (b) {
            ArticlePlayManager.getInstance().singlePlay(videoView, cardContent, 0);
        }
        return b;
    }

    /**
     * 尝试给一个View视图，转换一个位于左滑点播缓存列表中的播放器View视图
     *
     * @param dstView     需要进行数据匹配以及播放视图转移操作的View
     * @param cardContent 匹配参照数据内容（图文详情页为VideoEntity）
     * @return boolean 表示是否转换成功
     */
    public static boolean tryConvertVideoView(IVideoCardView dstView, AbsCardEntity cardContent) {
        AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
        if (videoView == null) {
            // Unlike the BaseNewsEntity overload, the SinglePlayManage player is tried for any
            // content, and a success is reported to ArticleNewPlayManager instead.
            videoView = SinglePlayManage.getInstance().getSingleAHVideoBizView();
        }
        boolean b = tryConvertVideoView(dstView, videoView, cardContent);
        if (b) {
            ArticleNewPlayManager.getInstance().singlePlay(videoView, cardContent, 0);
        }
        return b;
    }

    /**
     * 转换播放视图数据，将playerView视图放置在dstView视图上
     *
     * @param dstView    目标视图
     * @param playerView 准备转换的视图
     * @return
     */
    private static boolean tryConvertVideoView(IVideoCardView dstView, AHVideoBizView playerView, BaseNewsEntity cardContent) {
        // 转换失败
        if (dstView == null || playerView == null || cardContent == null) {
            return false;
        }
        // When the target already holds this player there is nothing to move. The flag is still
        // cleared and false is returned, so callers do not start playback again.
        if (playerView == dstView.getVideoView()) {
            // 如果2个播放器视图为同一个，即是所需要的播放器内容
            isContinuedToList = false;
            return false;
        }
        // 从内容ID值上匹配是否是同一视剧或者视频
        String vid = obtainVid(cardContent);
        // obtainVid resolves to the BaseNewsEntity overload here, so only VideoEntity and
        // UVideoEntity yield an id; any other type gives "" and isEqualData returns false.
        boolean isEqual = isEqualData(vid, playerView.getContentMediaInfo());
        if (isEqual) {
            /** 修改播放器相应状态 **/
            if (playerView.getReserveLayout() != null) {
                // Whatever the player showed in its reserve layout at its old position is cleared
                // before it moves.
                playerView.getReserveLayout().removeAllViews();
            }
            /** 从原来的位置移除 **/
            ViewParent parent = playerView.getParent();
            // The player must leave its old parent before replacePlayerView adds it to the target
            // container.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(playerView);
            }
            /** 替换播放器视图以及相关配置 **/
            updateContext(playerView, dstView.getVideoView().getHostContext());
            // The context was switched first, so the screen-on decision in updateContext is made
            // against the target's Activity while the player is still detached.
            replacePlayerView(dstView.getVideoView(), playerView);
            // 已经播放过了，不需要再设置这个值
            isContinuedToList = false;
        }
        return isEqual;
    }

    /**
     * 转换播放视图数据，将playerView视图放置在dstView视图上
     *
     * @param dstView    目标视图
     * @param playerView 准备转换的视图
     * @return
     */
    private static boolean tryConvertVideoView(IVideoCardView dstView, AHVideoBizView playerView, AbsCardEntity cardContent) {
        // 转换失败
        if (dstView == null || playerView == null || cardContent == null) {
            return false;
        }
        if (playerView == dstView.getVideoView()) {
            // 如果2个播放器视图为同一个，即是所需要的播放器内容
            isContinuedToList = false;
            return false;
        }
        // 从内容ID值上匹配是否是同一视剧或者视频
        String vid = obtainVid(cardContent);
        // Here obtainVid(AbsCardEntity) is chosen, which reads cardinfo.videoid from an
        // ArticleCardEntity; other card types give "" and never match.
        boolean isEqual = isEqualData(vid, playerView.getContentMediaInfo());
        if (isEqual) {
            /** 修改播放器相应状态 **/
            if (playerView.getReserveLayout() != null) {
                playerView.getReserveLayout().removeAllViews();
            }
            /** 从原来的位置移除 **/
            ViewParent parent = playerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(playerView);
            }
            /** 替换播放器视图以及相关配置 **/
            updateContext(playerView, dstView.getVideoView().getHostContext());
            replacePlayerView(dstView.getVideoView(), playerView);
            // 已经播放过了，不需要再设置这个值
            isContinuedToList = false;
        }
        return isEqual;
    }

    /**
     * 从BaseNewsEntity的子类中，获取内容ID值
     *
     * @param cardContent
     * @return
     */
    public static String obtainVid(BaseNewsEntity cardContent) {
        if (cardContent == null) {
            return "";
        }
        // Only these two types carry a vid. Null or any other subclass gives an empty string,
        // which isEqualData treats as no match.
        if (cardContent instanceof VideoEntity) {
            return ((VideoEntity) cardContent).vid;
        } else if (cardContent instanceof UVideoEntity) {
            return ((UVideoEntity) cardContent).vid;
        }
        return "";
    }

    /**
     * 获取内容ID值
     *
     * @param cardContent
     * @return
     */
    public static String obtainVid(ArticleCardEntity cardContent) {
        if (cardContent == null) {
            return "";
        }
        // data is read as CommonCardData, and the id is returned only when cardinfo is present;
        // otherwise the result is empty.
        if (cardContent.data != null && ((CommonCardData) cardContent.data).cardinfo != null) {
            CommonCardData data = (CommonCardData) cardContent.data;
            return data.cardinfo.videoid;
        }
        return "";
    }

    /**
     * 获取小视频内容url值
     *
     * @param cardContent
     * @return
     */
    public static String obtainVideoUrl(BaseNewsEntity cardContent) {
        if (cardContent == null) {
            return "";
        }
        // Only SmallVideoEntity carries a direct URL; every other type, and null, gives "".
        if (cardContent instanceof SmallVideoEntity) {
            return ((SmallVideoEntity) cardContent).videourl;
        }
        return "";
    }

    /**
     * 获取小视频内容url值
     *
     * @param cardContent
     * @return
     */
    public static String obtainVideoUrl(AbsCardEntity cardContent) {
        if (cardContent == null) {
            return "";
        }
        if (cardContent instanceof ArticleCardEntity) {
            // For an ArticleCardEntity, data is expected to be a CommonCardData with a non-null
            // cardinfo.
            return ((CommonCardData) ((ArticleCardEntity) cardContent).data).cardinfo.videourl;
        }
        return "";
    }

    /**
     * 获取播放器的vid
     *
     * @param playerView
     * @return
     */
    public static String obtainVid(AHVideoBizView playerView) {
        MediaInfo contentMediaInfo = null;
        if (playerView != null) {
            contentMediaInfo = playerView.getContentMediaInfo();
        }
        // A null view or missing media info gives an empty id.
        return contentMediaInfo != null ? contentMediaInfo.mVId : "";
    }

    /**
     * 获取视频内容ID值
     *
     * @param cardContent 视频内容数据
     * @return 获取到的视频内容ID
     */
    public static String obtainVid(AbsCardEntity cardContent) {
        if (cardContent instanceof ArticleCardEntity) {
            // Concatenation with "" yields a String; input that is not an ArticleCardEntity, null
            // included, gives "".
            return "" + ((CommonCardData) ((ArticleCardEntity) cardContent).data).cardinfo.videoid;
        }
        return "";
    }

    /**
     * 返回是否是被COntinued的视频
     * @return
     */
    public static boolean isContinuedToList() {
        return isContinuedToList;
    }

    /**
     * 判断是否有相同视频的播放器
     * 如果在图文详情页，可以复用图文详情页头部的播放器的时候，isContinuedToList ==true
     *
     * @param cardContent
     * @return
     */
    public static boolean isContinuedToList(BaseNewsEntity cardContent) {
        // A SmallVideoEntity skips the flag check, while every other type needs the flag set. A
        // null card returns false here when the flag is clear, and at the next check when it is
        // set.
        if (!isContinuedToList && !(cardContent instanceof SmallVideoEntity)) {
            return false;
        }
        if (cardContent == null) {
            return false;
        }
        AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
        // The player is chosen the same way as in tryConvertVideoView(BaseNewsEntity).
        if (videoView == null && cardContent instanceof UVideoEntity) {
            videoView = SinglePlayManage.getInstance().getSingleAHVideoBizView();
        }
        if (videoView == null) {
            return false;
        }
        // Small videos are matched by play URL against the current VideoInfo; others are matched
        // by vid against the content MediaInfo.
        if (cardContent instanceof SmallVideoEntity) {
            String videourl = ((SmallVideoEntity) cardContent).videourl;
            return isEqualData(videourl, videoView.getCurrentVideoInfo());
        } else {
            String vid = obtainVid(cardContent);
            return isEqualData(vid, videoView.getContentMediaInfo());
        }
    }


    public static void setContinuedToList(boolean isList) {
        // Written by ContinuePlayNotifyObserver's receiver, and reset to false by a
        // tryConvertVideoView attempt that finds the same view or a match.
        isContinuedToList = isList;
    }

    /**
     * 是否可以进行播放器的继续播放
     *
     * @param entity 进行判断的数据实体
     * @return 是否可以继续播放
     */
    public static boolean isCanContinuedPlay(BaseNewsEntity entity) {
        String vid = obtainVid(entity);
        // With no vid there is nothing to continue.
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        // Only ArticlePlayManager's player is considered, and UI states 0 and -1 rule it out; -1
        // is the state isError reports.
        if (ahVideoBizView == null || ahVideoBizView.getCurrentUIState() == 0 || -1 == ahVideoBizView.getCurrentUIState()) {
            return false;
        }
        MediaInfo mediaInfo = ahVideoBizView.getContentMediaInfo();
        return mediaInfo != null && vid.equals(mediaInfo.mVId);
    }

    /**
     * 是否为自动播放
     *
     * @param context
     * @return 返回：true 自动播放，false 不是自动播放（直接显示封面图）
     */
    public static boolean isAutoPlay(Context  context) {
        if (context == null) {
            return false;
        }
        boolean isAutoPlay = false;
        // Read from the application context. Trace: type 2 gives false, type 1 gives true only on
        // Wi-Fi, type 0 gives true on any available network, and any other value stays false.
        int videoPlayType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
        if (videoPlayType == 2) {
            isAutoPlay = false;
        } else if ((videoPlayType == 1 && NetUtils.isWifi()) || (videoPlayType == 0 && NetUtils.isAvailable())) {
            isAutoPlay = true;
        }
        return isAutoPlay;
    }

    /**
     * 判断是否播放
     * @param videoView 视频View
     * @return boolean
     */
    public static boolean isPlaying(AHVideoBizView videoView) {
        boolean isPlay = false;
        if (videoView != null) {
            int currentUIState = videoView.getCurrentUIState();
            // A player counts as playing in two ways: state 2 with isPlay() true, or state 1 with
            // progress above zero. For example, state 1 with progress 0 is not playing.
            if ((videoView.isPlay() && currentUIState == 2)
                    || (videoView.getProgressBarProgress() > 0 && currentUIState == 1)) {
                isPlay = true;
            }
        }
        return isPlay;
    }

    /**
     * 判断是否播放结束
     */
    public static boolean isCompleted(AHVideoBizView videoView) {
        if (videoView != null) {
            int currentState = videoView.getCurrentUIState();
            // State 4 is the only one treated as finished; a null view gives false.
            return 4 == currentState;
        }
        return false;
    }

    /**
     * 判断是否播放出错
     *
     * @param videoView
     * @return
     */
    public static boolean isError(AHVideoBizView videoView) {
        if (videoView != null) {
            int currentState = videoView.getCurrentUIState();
            return -1 == currentState;
        }
        return false;
    }

    /**
     * 播放器播放数据实体（MediaInfo）和准备进行比较的ID值是否相同
     *
     * @param cardVid   目标ID值
     * @param mediaInfo 需要验证是否一致的播放器上下文信息
     * @return boolean 返回相等结果，true：则说面是同一个需要的播放内容
     */
    public static boolean isEqualData(String cardVid, MediaInfo mediaInfo) {
        // An empty id never matches, even when the player's mVId is also empty. Calling equals on
        // cardVid keeps a null mVId a plain false.
        if (TextUtils.isEmpty(cardVid) || mediaInfo == null) {
            return false;
        }
        String curentDataVid = mediaInfo.mVId;
        return cardVid.equals(curentDataVid);
    }


    /**
     * 播放器播放数据实体（Url）和准备进行比较的URLs是否相同
     *
     * @param cardUrl   目标URL值
     * @param videoInfo 需要验证是否一致的播放器上下文信息
     * @return boolean 返回相等结果，true：则说面是同一个需要的播放内容
     */
    public static boolean isEqualData(String cardUrl, VideoInfo videoInfo) {
        // Works like the vid version but on the play URL: an empty cardUrl or missing VideoInfo
        // never matches.
        if (TextUtils.isEmpty(cardUrl) || videoInfo == null) {
            return false;
        }
        String curentDataVid = videoInfo.getPlayurl();
        return cardUrl.equals(curentDataVid);
    }

    public static String obtainFirstSeriesId(String seriesids) {
        String seriesid = "";
        if (!TextUtils.isEmpty(seriesids)) {
            // Returns the text before the first comma: "12,34" gives "12", ",34" gives "", "12"
            // gives itself, and null or empty gives "".
            if (seriesids.contains(",")) {
                seriesid = seriesids.substring(0, seriesids.indexOf(","));
            } else {
                seriesid = seriesids;
            }
        }
        return seriesid;
    }
}
