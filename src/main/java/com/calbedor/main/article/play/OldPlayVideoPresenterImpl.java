/*
 * Wraps an AHVideoView as an OldPlayPresenter. The constructor builds and configures the player
 * once, obtain hands its view to the host, setData loads a video, and play and release drive it.
 * Player callbacks are translated for the host: play states and progress go to the PlayListener.
 * Top and bottom bar visibility goes to the OnLayoutListener only once the user has started
 * playback, or when the device is not on mobile data. A PlayListener must be set before playback
 * begins, because the progress and state callbacks call it without a null check.
 */
package com.calbedor.main.article.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.VideoPlayerEntity;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.view.advideoplayer.AHVideoViewInit;
import com.calbedor.videoplayer.widget.adview.model.VideoInfo;
import com.calbedor.videoplayer.widget.adview.view.VideoDefinitionView;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayOperateListener;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayerControler;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.AbsAHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

public class OldPlayVideoPresenterImpl implements OldPlayPresenter,
                                              AHVideoPlayerControler.IAHMediaPlayerListener{
    private Activity activity;

    // 是否点过开始播放
    private boolean isVideoStartPlay;

    /**
     * The single player view, created in init and returned by obtain.
     */
    private AHVideoView mADVideoLayout;

    private OnLayoutListener mOnLayoutListener;

    /**
     * Receives the translated states and progress. The callbacks that use it do not check it for
     * null.
     */
    private PlayListener mPlayListener;

    /**
     * init runs here, so the player exists and its listeners are registered before any other
     * method is called.
     */
    public OldPlayVideoPresenterImpl(Activity activity){
        this.activity = activity;
        init();
    }

    // 是否是小屏
    private boolean isSmallScreen = true;

    private void init(){
        // 播放器布局
        mADVideoLayout = new AHVideoView(activity);
        // Before any video is set, this fixes the content type, background colour and aspect
        // ratio, disables ads and enables the top toolbar.
        mADVideoLayout.setContentVideoType(1);
        mADVideoLayout.setBackgroundColor(activity.getResources().getColor(
                R.color.textcolor001));
        mADVideoLayout.setRatio(9.0F, 16.0F);
        //不加载广告
        mADVideoLayout.setADEnabled(false);
        //显示顶部工具条
        mADVideoLayout.mIsHasTopButton = true;
        // 注册播放监听
        mADVideoLayout.setIAHMediaPlayerListener(this);
        // 播放器操作监听
        mADVideoLayout.setVideoPlayOperateListener(new AHVideoPlayOperateListener() {
            @Override
            public void clickStartInMobile() {
                // A start click while on mobile data goes through the network check and the
                // confirmation dialog before playback starts.
                onHandleClickStartPlay();
            }

            @Override
            public void onChangeTopBottomLayoutVisibility(int full_status) {
                // Visibility changes are forwarded only when a listener is set, and only once a
                // click has started playback or the device is not on mobile data. On mobile data
                // before confirmation, the bars stay unreported.
                if(mOnLayoutListener != null){
                    if(isVideoStartPlay || !NetUtils.isMobile()){
                        mOnLayoutListener.onBottomLayoutChange(full_status);
                    }
                }
            }

            @Override
            public void showDurationLabelView(boolean visibility) {

            }

            @Override
            public boolean onFirstClickStartButton() {
                return false;
            }
        });
        // 大小屏切换
        mADVideoLayout.setVideoBigScreenCallbackListener(new AbsAHVideoView.VideoBigScreenCallback() {
            @Override
            public void onVideoBigScreenStart() {
                // Tracks the full-screen state that getScreenState reports.
                isSmallScreen = false;
            }

            @Override
            public void onVideoBigScreenEnd() {
                isSmallScreen = true;
            }
        });
    }

    /**
     * Returns 1 for the small inline player and 0 while it is in full screen.
     */
    public int getScreenState(){
        return isSmallScreen ? 1 : 0;
    }

    @Override
    public View obtain() {
        return mADVideoLayout;
    }

    @Override
    public void setData(VideoPlayerEntity data) {
        // A null entity leaves the player unchanged.
        if (data != null) {
	    	final String vId = data.VId;
            // Only the video id from the entity goes into the MediaInfo; the other arguments are
            // fixed.
            final MediaInfo mediaInfo = new MediaInfo("", vId, true, 1,false,null);
            mADVideoLayout.setVideoTitle(data.title);
            
            mADVideoLayout.setSwitchVideoDefinitionPVListener(new VideoDefinitionView.SwitchVideoDefinitionPV() {
				
				@Override
				public void onSwitchPv(VideoInfo videoInfo) {
	                LogUtil.d("dev_tag", "pv Quality = " + videoInfo.getQuality() +" , Desp = " + videoInfo.getDesp());
	                PVArticlePageUtils.pvAritlceVideoClearClick(videoInfo.getQuality(), vId);
				}
			});
            
            mADVideoLayout.setContentMediaInfo(mediaInfo);
            AHVideoViewInit.commonInit(mADVideoLayout);
            String imgUrl = data.getImgUrl();
            mADVideoLayout.setThumbImageUrl(imgUrl);

        }
    }

    @Override
    public void play() {
        if(mADVideoLayout != null){
            // autoToPlay bypasses the click path, so isVideoStartPlay is not set here.
            mADVideoLayout.autoToPlay();
        }
    }

    @Override
    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    @Override
    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

    @Override
    public void release() {
        if(mADVideoLayout != null){
            // Detaches both player listeners. The view and this presenter's own listener fields
            // are left as they are.
            mADVideoLayout.removeIAHMediaPlayerListener();
            mADVideoLayout.removeVideoPlayOperateListener();
        }
    }

    /**
     * 播放器进度
     *
     * @param mediaInfo
     * @param currentPosition
     * @param duration
     */
    @Override
    public void onProgressChange(MediaInfo mediaInfo, int currentPosition, int duration) {
        // Passes progress straight through. A PlayListener must have been set beforehand.
        mPlayListener.onProgressChange(mediaInfo,currentPosition,duration);
    }

    /**
     * 播放器加载进度，未使用
     *
     * @param mediaInfo
     * @param percent
     */
    @Override
    public void onBufferingUpdate(MediaInfo mediaInfo, int percent) {
    }

    @Override
    public void onBufferStateChange(MediaInfo mediaInfo, int bufferState) {
    }

    /**
     * 播放器当前的播放状态
     * onPlayStateChange可能会多次重复调用，状态仅供参考。
     *
     * onBottomLayoutChange和showDurationLabelView可以处理状态切换
     * @param mediaInfo      播放视频所需要的数据
     * @param playState      播放视频所处的状态
     * @param targetState    这个参数是上面那个错误状态的时候带的，用于知道之前的状态
     * @param infoExtra      如果有额外的信息可以通过bundle来传递
     */
    @Override
    public void onPlayStateChange(MediaInfo mediaInfo, int playState, int targetState, Bundle infoExtra) {
        // Player states -1 to 5 map to the PlayListener constants with the same numbers; for
        // example, 3 becomes STATE_PLAYING. Other values are dropped, so STATE_LARGE_SCREEN is
        // never sent from here. targetState and infoExtra are ignored.
        switch (playState) {
            case -1:    // 错误
                mPlayListener.onPlayStateChange(PlayListener.STATE_ERROR);
                break;
            case 0:   // 正常
                mPlayListener.onPlayStateChange(PlayListener.STATE_IDLE);
                break;
            case 1:  // 正在准备播放
                mPlayListener.onPlayStateChange(PlayListener.STATE_PREPARING);
                break;
            case 2: // 准备播放
                mPlayListener.onPlayStateChange(PlayListener.STATE_PREPARED);
                break;
            case 3:     // 正在播放
                mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYING);
                break;
            case 4:   // 暂停播放
                mPlayListener.onPlayStateChange(PlayListener.STATE_PAUSED);
                break;
            case 5:   // 播放完成
                mPlayListener.onPlayStateChange(PlayListener.STATE_PLAYBACK_COMPLETED);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a network. On mobile data the dialog decides; otherwise playback starts
     * at once. Either way, isVideoStartPlay is set to true just before starting, which enables the
     * layout forwarding in init.
     */
    private void onHandleClickStartPlay() {
        // 有网络时才处理
        if (NetUtils.isAvailable()) {
            // This shows the mobile-data confirmation dialog. The OK click marks playback as
            // started and starts the player.
            Boolean isMobileNet = VideoPlayHelper.onHandleClickStartPlay(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isVideoStartPlay = true;
                    mADVideoLayout.startToPlayNoWifi();
                }
            });

            // 非移动网络，直接播放
            if(!isMobileNet){
                isVideoStartPlay = true;
                mADVideoLayout.startToPlayNoWifi();
            }
        }


    }
}
