// Stand-in for the maker's mainlib VideoCardView: the old video card: a VideoBizCardView_V2 whose player can be started from code, with a thumbnail and listeners for play states and operations.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoOperateListener;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoPlayCallback;

public class VideoCardView extends VideoBizCardView_V2 {
    private VideoCardViewHolder mViewHolder;
    private SimpleVideoPlayCallback mPlayCallBack;
    private SimpleVideoOperateListener mOperateListener;
    private boolean mADEnabled = true;
    private boolean mThumbLocal;
    private String mThumbUrl;

    public VideoCardView(Context context) {
        super(context);
    }

    public VideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /** Whether ads may play before the video. */
    public void setADEnabled(boolean enabled) {
        mADEnabled = enabled;
    }

    public boolean isADEnabled() {
        return mADEnabled;
    }

    /** The picture shown before playing: a local file path or a url. */
    public void setThumbPic(boolean isLocal, String url) {
        mThumbLocal = isLocal;
        mThumbUrl = url;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setPlayCallBack(SimpleVideoPlayCallback callBack) {
        mPlayCallBack = callBack;
    }

    public void setVideoPlayOperateListener(SimpleVideoOperateListener listener) {
        mOperateListener = listener;
    }

    /** The old player library's media info: played as the same url / video id. */
    public void setVideoData(com.calbedor.videoplayer.widget.videoplayer.MediaInfo info) {
        setVideoData(new com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo(info.mVideoUrl, info.mVId,
                info.mIsPlayback, info.mType, info.mIsLive, info.mExtra));
    }

    /** Starts the player as a tap on its play button would. */
    public void startPlay() {
        if (getVideoView() != null) {
            getVideoView().clickPlay();
        }
    }

    @Override
    public VideoCardViewHolder getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new VideoCardViewHolder(this);
        }
        return mViewHolder;
    }

    public static class VideoCardViewHolder extends VideoCardViewHolder_V2 {
        private final VideoCardView mCard;

        public VideoCardViewHolder(View baseView) {
            super(baseView);
            mCard = (VideoCardView) baseView;
        }

        public void showHeader(boolean show) {
            mCard.getHeaderView().setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void showFooter(boolean show) {
            mCard.getFooterView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
