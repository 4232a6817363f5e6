/*
 * Shows an expandable advert video with up to two image buttons and a back control. setAdData
 * configures the AHVideoView from the entity's VId and thumbnail. It also installs a listener that
 * fires third-party reports on the first start click. expand adds the base pre-draw hook, keeps
 * the screen awake and shows the body; when the expand animation finishes, playback starts
 * automatically if the network is available. Collapsing removes the hook and stops the player as
 * the animation starts. At the end of the animation it lets the screen sleep again and hides the
 * body.
 */
package com.calbedor.main.article.advert.view.adv;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeButtonEntity;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PlayUtils;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.business.view.advideoplayer.AHVideoViewInit;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayOperateListener;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

import java.util.ArrayList;

/**
 * 创意广告播放视频区域
 */

public class ExpandableVideoWrapper extends ExpandableLayout
{

    private static final String        TAG             = "ExpandableVideoWrapper";
    private static final int           REPORT_COUNT    = 0;

    private FrameLayout                mLeftBtnLayout;
    private FrameLayout                mRightBtnLayout;
    private RemoteImageView            mLeftImageBtn;
    private RemoteImageView            mRightImageBtn;
    private AdvertCreativeEntity       mAdvertEntity;
    private LinearLayout               mVideoBodyLayout;
    private ImageView                  mBackToIdle;

    private AHVideoView                mAHVideoView;
    private View                       mVideoAdArea;

    public ExpandableVideoWrapper(Context context) {
        this(context, null);
    }

    public ExpandableVideoWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableVideoWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inflate with a non-null root attaches the layout and returns the root, so mVideoAdArea
        // holds this wrapper itself.
        mVideoAdArea = LayoutInflater.from(context).inflate(R.layout.ad_create_video_model, this);
        initView();
        setListener();
    }

    private void initView() {
        mAHVideoView = (AHVideoView) findViewById(R.id.ad_video_are);
        mLeftBtnLayout = (FrameLayout) findViewById(R.id.left_btn_layout);
        mRightBtnLayout = (FrameLayout) findViewById(R.id.right_btn_layout);
        mLeftImageBtn = (RemoteImageView) findViewById(R.id.ad_leftbtn);
        mRightImageBtn = (RemoteImageView) findViewById(R.id.ad_rightbtn);
        mVideoBodyLayout = (LinearLayout) findViewById(R.id.ad_video_body_layout);
        mBackToIdle = (ImageView) findViewById(R.id.back_to);
        // 视频的类型
        mAHVideoView.setContentVideoType(0);
        //宽高比
        mAHVideoView.setRatio(9, 16);
    }

    /**
     * Only the two buttons and the back control are wired here; the video's first start click is
     * observed through the operate listener set in setAdData.
     */
    private void setListener() {
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        mLeftBtnLayout.setOnClickListener(myOnClickListener);
        mRightBtnLayout.setOnClickListener(myOnClickListener);
        mBackToIdle.setOnClickListener(myOnClickListener);
    }

    @Override
    public void setAdData(final AdvertCreativeEntity adEntity) {
        // A null entity is ignored. Buttons are filled before the video view is set up, and the
        // video setup is skipped if the view was not found.
        if (null != adEntity) {
            mAdvertEntity = adEntity;
            ArrayList<AdvertCreativeButtonEntity> buttonList = adEntity.getButtonlist();
            setImageData(buttonList);
            if (null != mAHVideoView) {
                mAHVideoView.setBackgroundColor(getContext().getResources().getColor(R.color.textcolor001));
                mAHVideoView.setADEnabled(false);
                VideoADUtil.stopVideoPlayByListView(1, mAHVideoView);
                mAHVideoView.setListPosition(1);
                String vId = adEntity.VId;
                String videoUrl = "";
                boolean isPlayback = true;
                MediaInfo mediaInfo = new MediaInfo(videoUrl, vId, isPlayback, 1, false, null);
                mAHVideoView.setContentMediaInfo(mediaInfo);
                AHVideoViewInit.commonInit(mAHVideoView);

                //设置默认图片
                String imgUrl = adEntity.getSubpic();
                mAHVideoView.setThumbImageUrl(imgUrl);
                mAHVideoView.setVideoPlayOperateListener(new AHVideoPlayOperateListener()
                {

                    @Override
                    public void clickStartInMobile() {

                    }

                    @Override
                    public boolean onFirstClickStartButton() {
                        String contents_url = adEntity.getClickvideo();
                        if (!TextUtils.isEmpty(contents_url)) {
                            ADPVPushManager.sendThirdAdReport(new String[] { contents_url });
                        }
                        String contents_thurl = adEntity.getContents_thurl();
                        if (!TextUtils.isEmpty(contents_thurl)) {
                            ADPVPushManager.sendThirdAdReport(new String[] { contents_thurl });
                        }
                        return false;
                    }

                    @Override
                    public void onChangeTopBottomLayoutVisibility(int visibility) {

                    }

                    @Override
                    public void showDurationLabelView(boolean isShowMobile) {

                    }

                });//添加自己的监听，为了发送统计探码
            }
        }
    }

    /**
     * Entry 0 feeds the left button and entry 1 the right; extras are ignored and nulls skipped.
     * URLs go into the plain view tag, which the click listener reads back with getTag().
     */
    private void setImageData(ArrayList<AdvertCreativeButtonEntity> buttonList) {

        if (null != buttonList && buttonList.size() > 0) {
            AdvertCreativeButtonEntity leftEntity = buttonList.get(0);
            if (leftEntity != null) {
                mLeftImageBtn.setImageUrl(leftEntity.getPic());
                mLeftImageBtn.setTag(leftEntity.getUrl());
            }
            AdvertCreativeButtonEntity rightEntitiy = buttonList.size() > 1 ? buttonList.get(1) : null;
            if (rightEntitiy != null) {
                mRightImageBtn.setImageUrl(rightEntitiy.getPic());
                mRightImageBtn.setTag(rightEntitiy.getUrl());
            }
        }
    }

    @Override
    protected void onExpandStart() {
        super.onExpandStart();
    }

    @Override
    protected void onExpandEnd() {
        super.onExpandEnd();
        LogUtil.e(TAG, "!!!!!!!!!!!!!!!onExpandEnd!!!!!!!!!!!!");
        // Autoplay waits for the expand animation to end and runs only when the network is
        // available.
        if (NetUtils.isAvailable()) {
            mAHVideoView.autoToPlay();
        }
    }

    @Override
    protected void onCollapseStart() {
        LogUtil.e(TAG, "!!!!!!!!!!!!!!!onCollapseStart!!!!!!!!!!!!");
        super.onCollapseStart();
        // The player is stopped before the base class starts the collapse animation, so no video
        // plays while the body shrinks.
        VideoADUtil.stopPlayer();
    }

    @Override
    protected void onCollapseEnd() {
        super.onCollapseEnd();
        // hide runs once the margin is reset, releasing the screen-awake request made in expand.
        hide();
    }

    private class MyOnClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v) {
            Object landObj = null;
            // Neither button sends a report here; back collapses without opening a URL.
            switch (v.getId()) {
            case R.id.left_btn_layout:
                landObj = mLeftImageBtn.getTag();
                break;
            case R.id.right_btn_layout:
                landObj = mRightImageBtn.getTag();
                break;
            case R.id.back_to:
                collapse();
                break;
            default:
                break;
            }

            // Only non-empty String tags are opened, and the context is cast to Activity, so the
            // view needs an Activity context.
            if (null != landObj && landObj instanceof String) {
                String landUrl = (String) landObj;
                if (!TextUtils.isEmpty(landUrl)) {
                    AdvertAHSchemaParser.clickAction((Activity) getContext(), landUrl);
                }
            }
        }

    }

    @Override
    public void hide() {
        // Paired with the forbid call in expand; getWindow_2 yields null outside an Activity
        // context, and that null is passed on.
        PlayUtils.allowScreenDormant(getWindow_2());

        ViewUtils.setViewGone(mVideoBodyLayout);
    }

    @Override
    public void expand() {
        addPreDrawListener();
        // Keeps the screen awake while the video body is shown.
        PlayUtils.forBidScreenDormant(getWindow_2());
        ViewUtils.setViewVisible(mVideoBodyLayout);
    }

    @Override
    public void collapse() {
        // The hook is removed first so the height change during collapse does not start a new
        // expand.
        removePreDrawListener();
        super.collapse();
    }

    /**
     * Returns the hosting Activity's window, or null when the context is not an Activity.
     */
    public Window getWindow_2() {
        if (getContext() instanceof Activity) {
            return ((Activity) getContext()).getWindow();
        }
        return null;
    }

    @Override
    public void onSkinChanged() {

    }

}
