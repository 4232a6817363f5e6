/*
 * Immersive video card in which the video area and the info footer each carry a foreground mask
 * whose alpha is animated to dim or brighten that area. Two flags track the state: info may only
 * brighten while the video is bright, and a tap on the dimmed footer brightens it for five seconds
 * before it dims again. resetImmersive cancels pending work and covers both areas again. The view
 * holder is built lazily and cached in a view tag; it owns the player, which callers can replace.
 */
package com.calbedor.main.article.video.immersive.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.video.immersive.listener.ImmersiveContract;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.view.AHLabelView;

public class ImmersiveVideoCardView extends BaseCardView implements
        ICardViewHolder_V2<ImmersiveVideoCardView.VideoCardViewHolder>, IVideoCardView {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Each field keeps the last animator started on a mask, so that resetImmersive can cancel it.
     */
    private Animator bodyAnimator;
    private Animator footerAnimator;
    private Animator headerAnimator;

    /**
     * Both states start dark, and the info state can only become true while the video state is
     * true.
     */
    private boolean isVideoBright = false;
    private boolean isVideoInfoBright = false;
    /**
     * While true, onInterceptTouchEvent takes every gesture away from the card's children.
     */
    private boolean isInterceptTouchEvent;
    /**
     * Receives title icon and volume callbacks. It stays null until setImmersiveView is called,
     * and every use checks for null.
     */
    private ImmersiveContract.View mView;

    /**
     * Created on the first delayed brighten and reused afterwards, so removeCallbacks always
     * targets the same pending instance.
     */
    private Runnable delayRunnable = null;

    public ImmersiveVideoCardView(Context context) {
        super(context);
    }

    public ImmersiveVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initHeaderView(ViewGroup root) {
        inflate(root.getContext(), R.layout.immersive_video_body, root);
    }

    public void initBodyView(ViewGroup root) {

    }

    public void initFooterView(ViewGroup root) {
        inflate(getContext(), R.layout.immersive_footer, root);
    }


    @Override
    public VideoCardViewHolder getViewHolder() {
        // The holder is cached under view_holder_key. The first call builds it, which runs every
        // findViewById once and wires the footer click; later calls return the same object. The
        // layouts must already be inflated, or the holder constructor dereferences null views.
        VideoCardViewHolder viewHolder = (VideoCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new VideoCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
            initFooterAndHeaderClick(viewHolder);
        }
        return viewHolder;
    }

    private void initFooterAndHeaderClick(VideoCardViewHolder viewHolder) {
        // A tap on the dark footer asks for bright info with the five-second fallback. It has no
        // effect while the video is dark.
        View.OnClickListener mClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateInfoBrightness(true, true);
            }
        };
        viewHolder.footerLayer.setOnClickListener(mClickListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Either the flag or the superclass's own decision can claim the gesture.
        return isInterceptTouchEvent || super.onInterceptTouchEvent(event);
    }

    public void setImmersiveView(ImmersiveContract.View view) {
        mView = view;
    }

    /**
     * 视频亮部暗部转换
     *
     * @param bright true 亮部
     */
    public void updateVideoBrightness(boolean bright) {
        // A repeated call with the same value does nothing, so an animation that is already
        // running is not restarted.
        if (isVideoBright != bright) {
            isVideoBright = bright;
            bodyAnimator = updateBrightnessWithAnim(getViewHolder().bodyLayer, bright);
        }
    }

    /**
     * 信息亮部暗部转换
     *
     * @param bright 亮
     * @param delay  5s后转换成默认状态
     */
    public void updateInfoBrightness(boolean bright, boolean delay) {
        // Brightening info is refused while the video is dark, but dimming is always allowed.
        if (!isVideoBright && bright) {
            return;
        }
        if (isVideoInfoBright != bright) {
            // Any pending auto-dim is dropped first, so the five-second window counts from this
            // change.
            removeCallbacks(delayRunnable);
            isVideoInfoBright = bright;
            footerAnimator = updateBrightnessWithAnim(getViewHolder().footerLayer, bright);

            // Clickability follows brightness: a dark footer takes taps in order to brighten
            // itself, while a bright footer stops taking them so the comment and share controls
            // can.
            getViewHolder().footerLayer.setClickable(!bright);
            getViewHolder().vComment.setClickable(bright);
            getViewHolder().vShareLL.setClickable(bright);
            // Example: a tap at t=0 brightens the info and posts a dim for t=5 s. That run calls
            // updateInfoBrightness(false, false), which dims the info and posts nothing further.
            if (delay) {
                if (delayRunnable == null) {
                    delayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateInfoBrightness(false, false);
                        }
                    };
                }
                postDelayed(delayRunnable, 5 * 1000);
            }
            if (mView != null) {
                mView.updateTitleIcon(bright);
            }
        }
    }

    private Animator updateBrightnessWithAnim(FrameLayout view, boolean bright) {
        ObjectAnimator animator = null;
        // The masks are foreground drawables. Without one, no animation is made and null is
        // returned, and the caller stores that null.
        Drawable mask = view != null ? view.getForeground() : null;
        if (mask != null) {
            // Bright fades the mask from 255 to 0, revealing the content; dark fades it from 0 to
            // 255. The start value is fixed, so reversing mid-animation jumps to that start alpha.
            int startAlpha = bright ? 255 : 0;
            int endAlpha = bright ? 0 : 255;
            animator = ObjectAnimator.ofInt(mask, "alpha", startAlpha, endAlpha);
            animator.setDuration(300);
            animator.start();
        }
        return animator;
    }

    public void resetImmersive() {
        removeCallbacks(delayRunnable);
        cancelAnim(bodyAnimator);
        cancelAnim(footerAnimator);
        // After the animations are cancelled, the masks are set straight to 255, so both areas end
        // fully covered wherever an animation had stopped.
        resetLayer(getViewHolder().bodyLayer);
        resetLayer(getViewHolder().footerLayer);
        // Clickability goes back to the dark defaults that updateInfoBrightness(false, …) would
        // set.
        getViewHolder().footerLayer.setClickable(true);
        getViewHolder().vComment.setClickable(false);
        getViewHolder().vShareLL.setClickable(false);
        // The title icon is only told when info was bright, mirroring the earlier bright callback.
        if (isVideoInfoBright && mView != null) {
            mView.updateTitleIcon(false);
        }
        isVideoBright = false;
        isVideoInfoBright = false;
    }

    public void onVideoVolumeChange(int currentVolume) {
        if (mView != null) {
            mView.onVideoVolumeChange(currentVolume);
        }
    }

    private void cancelAnim(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void resetLayer(FrameLayout layout) {
        if (layout != null && layout.getForeground() != null) {
            layout.getForeground().setAlpha(255);
        }
    }

    public boolean isVideoInfoBright() {
        return isVideoInfoBright;
    }

    public void setVideoData(MediaInfo info) {
        // Configures whichever video view the holder currently owns, including one set through
        // replaceVideoView: it hides the center start button, shows the title, bottom bar, along
        // progress bar and bottom play button, then applies the common init.
        AHVideoBizView videoView = getViewHolder().getVideoView();
        videoView.setContentMediaInfo(info);
        videoView.initVideoViewSetting(new AHVideoViewSetting()
                .setIsShowCenterStartButton(false)
                .setIsShowTitleText(true)
                .setIsShowBottomContainer(true)
                .setIsShowAlongProgressBar(true)
                .setIsShowBottomPlayButton(true)
        );
        AHVideoBizViewUtils.commonInit(videoView);
    }

    @Override
    public AHVideoBizView getVideoView() {
        return getViewHolder().getVideoView();
    }

    @Override
    public void replaceVideoView(AHVideoBizView videoView) {
        // The holder ignores null, so passing null keeps the existing player.
        getViewHolder().setVideoView(videoView);
    }

    public void setShowVideoDuration(boolean showDuration) {
        getViewHolder().setShowVideoDuration(showDuration);
    }

    public void showVideoDuration(boolean bShow) {
        // INVISIBLE keeps the label's and layer's space, unlike the GONE used by the holder's own
        // methods.
        getViewHolder().durationLabelView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        getViewHolder().getVideoLayoutLayerView().setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setListPosition(int position) {
        // The list position is stored as the video view's tag. A video view swapped in later has
        // no such tag until this is called again.
        getViewHolder().getVideoView().setTag(position);
    }

    public boolean isInterceptTouchEvent() {
        return isInterceptTouchEvent;
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        isInterceptTouchEvent = interceptTouchEvent;
    }

    /**
     * Caches every child lookup of the card. The player is created in code and inserted at index 0
     * of the father container, so its siblings draw on top of it.
     */
    public static class VideoCardViewHolder extends BaseCardViewHolder_V2 {

        private AHVideoBizView videoView;
        private TextView playNum;
        private TextView vCommentNumber;
        private AHPictureView vShare;
        private LinearLayout vComment;
        private LinearLayout vShareLL;
        private LinearLayout vCommentShareLL;
        private AHLabelView durationLabelView;
        private boolean showDurationLabel = false;
        private View videoLayoutLayer;
        private FrameLayout bodyLayer; // body区域蒙层
        private FrameLayout footerLayer; // footer区域蒙层
        private TextView title;

        public VideoCardViewHolder(View rootView) {
            super(rootView);
            rootView.setBackground(null);
            title = (TextView) rootView.findViewById(R.id.tv_title);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗
            footerLayer = (FrameLayout) rootView.findViewById(R.id.fl_footer);
            // mutate gives this mask its own drawable state, so the alpha animation does not
            // change other views that share the same drawable resource.
            footerLayer.getForeground().mutate();
            tag1 = (TagView) rootView.findViewById(R.id.tv_tag1);
            tag2 = (TagView) rootView.findViewById(R.id.tv_tag2);
            category = (TextView) rootView.findViewById(R.id.tv_category);
            commentCount = (TextView) rootView.findViewById(R.id.tv_comment_num);
            playNum = (TextView) rootView.findViewById(R.id.tv_play_num);
            source = (TextView) rootView.findViewById(R.id.tv_source);
            more = (TextView) rootView.findViewById(R.id.tv_action);
            ivIcon = (AHPictureView) rootView.findViewById(R.id.tv_icon);
            AHRoundingParams roundingParams = new AHRoundingParams();
            roundingParams.setRoundAsCircle(true);
            roundingParams.setUseClipRound(true);
            ivIcon.setDisplayOptions(AHDisplayOptions.newInstance(ivIcon.getContext().getResources())
                    .setRoundingParams(roundingParams));

            vCommentNumber = (TextView) rootView.findViewById(R.id.immersive_video_comment_number);
            vCommentNumber.setTypeface(FontsUtil.getAlternateBoldFont());
            vComment = rootView.findViewById(R.id.immersive_video_comment_rl);
            vShare = rootView.findViewById(R.id.immersive_video_share);
            vShareLL = rootView.findViewById(R.id.immersive_video_share_ll);
            vCommentShareLL = rootView.findViewById(R.id.immersive_video_comment_share_ll);

            AHVideoBizViewFather viewFather = rootView.findViewById(R.id.video_father);
            viewFather.setRatio(9, 16);
            bodyLayer = rootView.findViewById(R.id.fl_video);
            bodyLayer.getForeground().mutate();
            // The player is built with PluginContext's context and then given the card's own
            // context as its host context.
            videoView = new AHVideoBizView(PluginContext.getInstance().getContext());
            videoView.setBackground(null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            viewFather.addView(videoView, 0, params);
            videoView.setHostContext(rootView.getContext());
            videoLayoutLayer = rootView.findViewById(R.id.video_layout_layer);
            videoLayoutLayer.setVisibility(View.VISIBLE);
            durationLabelView = (AHLabelView) rootView.findViewById(R.id.video_duration_right);
            durationLabelView.setStyle(18);
            durationLabelView.getTextView().setBackground(null);
        }


        public AHVideoBizView getVideoView() {
            return videoView;
        }

        public void setVideoView(AHVideoBizView videoView) {
            // A null argument is ignored, so the holder always keeps a video view once it has been
            // constructed.
            if (videoView != null) {
                this.videoView = videoView;
            }
        }

        public TextView getPlayNum() {
            showView(playNum);
            return playNum;
        }

        public TextView getvCommentNumber() {
            return vCommentNumber;
        }

        public LinearLayout getvShare() {
            return vShareLL;
        }

        public LinearLayout getvCommentShareLL() {
            return vCommentShareLL;
        }

        public LinearLayout getvComment() {
            return vComment;
        }

        public AHLabelView getDurationLabelView() {
            return durationLabelView;
        }

        public View getVideoLayoutLayerView() {
            return videoLayoutLayer;
        }

        @Override
        public TextView getTitle() {
            return title;
        }

        private void setShowVideoDuration(boolean show) {
            showDurationLabel = show;
            // Hiding is always applied. Showing only happens when getCurrentUIState() returns 0;
            // otherwise the current visibility is left as it is.
            if (!show) {
                durationLabelView.setVisibility(View.GONE);
                videoLayoutLayer.setVisibility(View.GONE);
            } else if (videoView.getCurrentUIState() == 0) {
                durationLabelView.setVisibility(View.VISIBLE);
                videoLayoutLayer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void resetAllViewState() {
            // After super's reset, the duration label and its layer are hidden with GONE, whatever
            // was last passed to setShowVideoDuration.
            super.resetAllViewState();
            durationLabelView.setVisibility(View.GONE);
            videoLayoutLayer.setVisibility(View.GONE);
        }

    }
}
