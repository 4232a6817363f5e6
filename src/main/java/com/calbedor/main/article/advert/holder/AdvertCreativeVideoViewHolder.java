/*
 * Plays a video advert inside a creative holder. initView finds the video view and gives it a 9 by
 * 16 ratio. bindData feeds it the video id, the thumbnail and the player settings taken from the
 * first combines entry and the add-info bean. The first tap on start hands playback to the shared
 * play manager and sends the land and link report URLs. onAction maps numeric codes to showing or
 * hiding the root with the keep-screen-on flag, starting play, or releasing the video. Closing the
 * advert also releases the video.
 */
package com.calbedor.main.article.advert.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calbedor.advertsdk.business.view.creative.subholder.AbsVideoViewHolder;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertDeviceHelper;
import com.calbedor.main.article.R;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.util.List;

/**
 * 视频广告创意类型
 */

public class AdvertCreativeVideoViewHolder extends AbsVideoViewHolder implements OnAdvertCloseListener {
    /**
     * Found in initView, and bindData skips all player setup while it is null.
     */
    private AHVideoBizView mAHVideoView;
    public AdvertCreativeVideoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.ad_create_video_model;
    }

    @Override
    public void initView() {
        super.initView();
        mAHVideoView = (AHVideoBizView) findView(R.id.ad_video_are);
        mAHVideoView.setRatio(9, 16);
    }

    @Override
    public void bindData(AdvertItemBean advertItemBean, int position) {
        // Only the first combines entry is read. addata, combines, that entry and its img must all
        // be non-null, or this throws before the video view null check.
        AdvertUIBean subBean=  advertItemBean.addata.combines.get(0);
      // Kept final so the start-button listener below can report them on the first start.
      final  String  contents_url=subBean.img.land;
     final List<String> contents_thurl=subBean.img.links;
        if(mAHVideoView!=null) {
            String vId=  advertItemBean.addata.info.videoid;
            // Built from the advert's video id, with the other constructor arguments fixed.
            MediaInfo mediaInfo=new MediaInfo("",vId,true,1,false,null);
            mAHVideoView.setContentMediaInfo(mediaInfo);
            mAHVideoView.initVideoViewSetting(new AHVideoViewSetting().setIsShowCenterStartButton(true)
                    .setIsShowTitleText(true)
                    .setIsShowBottomContainer(true)
                    .setIsShowAlongProgressBar(true));
            AHVideoBizViewUtils.commonInit(mAHVideoView);
            String imgUrl=   subBean.img.src;
          mAHVideoView.setThumbImageUrl(imgUrl);
            mAHVideoView.setVideoPlayOperateListener(new AbstractOperateListener() {
                @Override
                public boolean onFirstClickStartButton() {
                    // Playback is registered with the shared play manager before the two report
                    // URLs are sent.
                    ArticlePlayManager.getInstance().singlePlay(mAHVideoView, 1);
                    AdvertReporter.sendReportOnce(contents_url);
                    AdvertReporter.sendReportOnce(contents_thurl);
                    return false;
                }
            });
            mAHVideoView.registerPlayBizStateListener(new AbstractPlayStateListener() {

                @Override
                public void playComplete() {
                    // When playback completes, trySwitchBigAndSmall is called with false.
                    mAHVideoView.trySwitchBigAndSmall(false);
                }

            });

        }


    }

    @Override
    public void onAction(int action) {
        // Codes 10 and 13 are a pair: 10 adds the keep-screen-on flag and shows the root, 13
        // clears the flag and hides it. Any unmatched code does nothing.
        switch (action) {
            case 10:
                forBidScreenDormant(getWindow());
                getRootView().setVisibility(View.VISIBLE);
                break;
            case 11:
                // With no network, code 11 does nothing: the view is neither registered with the
                // play manager nor started.
                if(AdvertDeviceHelper.netIsAvailable()) {
                    ArticlePlayManager.getInstance().singlePlay(mAHVideoView, 1);
                    mAHVideoView.startPlay();
                }
                break;
            case 12:
                VideoUtils.releaseVideo();
                break;
            case 13:
                allowScreenDormant(getWindow());
                getRootView().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Returns the activity's window when the context is an Activity, otherwise null, which both
     * flag helpers below ignore.
     */
    public Window getWindow() {
        if (getContext() instanceof Activity) {
            return ((Activity) getContext()).getWindow();
        }
        return null;
    }
    /**
     * 禁止屏幕锁屏
     *
     * @param window
     */
    public static void forBidScreenDormant(Window window){
        // A null window is skipped, so a non-Activity context leaves the screen flags as they are.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    public static void allowScreenDormant(Window window){
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    @Override
    public void onClose(View view) {
        // Closing releases the video the same way action code 12 does.
        VideoUtils.releaseVideo();
    }

    @Override
    protected void onViewClicked(View view, String url) {
        super.onViewClicked(view, url);
        // The base click handling runs first. The page-view event then takes the area id and
        // posindex as a string, and it is skipped when no item is bound.
        if (mAdvertItemBean != null) {
            PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, "" + mAdvertItemBean.posindex);
        }
    }
}
