// Stand-in for the maker's mainlib VideoBizCardView_V2: the video card (title, the video player view, footer texts).
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class VideoBizCardView_V2 extends BaseCardView implements ICardViewHolder_V2<VideoBizCardView_V2.VideoCardViewHolder_V2>,
        com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView {
    private AHVideoBizView vVideoView;
    private VideoCardViewHolder_V2 mViewHolder;
    private boolean mSupportFullVideoSize;
    private boolean mShowDuration = true;
    private MediaInfo mMediaInfo;

    public VideoBizCardView_V2(Context context) {
        this(context, false);
    }

    public VideoBizCardView_V2(Context context, boolean isSupportFullVideoSize) {
        super(context);
        mSupportFullVideoSize = isSupportFullVideoSize;
    }

    public VideoBizCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        buildTitle(bodyView);
        vVideoView = new AHVideoBizView(getContext());
        bodyView.addView(vVideoView, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels * 9 / 16));
        // the video's duration label under the player
        vDuration = text(11, 0xFF666666);
        vDuration.setVisibility(GONE);
        bodyView.addView(vDuration, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        buildFooter(footerView);
    }

    public AHVideoBizView getVideoView() {
        return vVideoView;
    }

    /** Puts another player view (e.g. one carried over from another page) in place of the card's own. */
    @Override
    public void replaceVideoView(AHVideoBizView videoView) {
        if (videoView == null || videoView == vVideoView) return;
        ViewGroup parent = (ViewGroup) vVideoView.getParent();
        if (videoView.getParent() instanceof ViewGroup) ((ViewGroup) videoView.getParent()).removeView(videoView);
        if (parent != null) {
            int index = parent.indexOfChild(vVideoView);
            ViewGroup.LayoutParams lp = vVideoView.getLayoutParams();
            parent.removeView(vVideoView);
            parent.addView(videoView, index, lp);
        }
        vVideoView = videoView;
    }

    public boolean isSupportFullVideoSize() {
        return mSupportFullVideoSize;
    }

    public void setVideoData(MediaInfo info) {
        mMediaInfo = info;
        vVideoView.setContentMediaInfo(info);
    }

    public MediaInfo getVideoData() {
        return mMediaInfo;
    }

    private boolean mEnableCorner = true;

    /** Whether the card's video has rounded corners. */
    public void setEnableCorner(boolean enable) {
        mEnableCorner = enable;
    }

    public boolean isEnableCorner() {
        return mEnableCorner;
    }

    public boolean getShowVideoDuration() {
        return mShowDuration;
    }

    public void setShowVideoDuration(boolean show) {
        mShowDuration = show;
    }

    public void showVideoDuration(boolean show) {
        if (vDuration != null) {
            vDuration.setVisibility(show && mShowDuration ? VISIBLE : GONE);
        }
    }

    @Override
    public VideoCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new VideoCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    /** Decides whether the card takes a touch stream away from its children (default: it does not). */
    public static class OnInterceptTouchEventListener {
        public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
            return false;
        }
    }

    private OnInterceptTouchEventListener mInterceptListener;

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener l) {
        mInterceptListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (mInterceptListener != null) {
            return mInterceptListener.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public static class VideoCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final VideoBizCardView_V2 mCardView;

        public VideoCardViewHolder_V2(View baseView) {
            super(baseView);
            mCardView = (VideoBizCardView_V2) baseView;
        }

        public AHVideoBizView getVideoView() {
            return mCardView.getVideoView();
        }

        public boolean getShowVideoDuration() {
            return mCardView.getShowVideoDuration();
        }
    }
}
