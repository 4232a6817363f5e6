/*
 * Lazily builds the landscape banner overlay for the video detail screen, with back and replay
 * buttons and a recommendation RecyclerView. Listeners set before inflation are kept in fields and
 * attached in ensureInitLayout, while those set afterwards go straight to the views. Both getters
 * inflate on first use. The inner SpaceItemDecoration adds gaps beside the list items.
 */
package com.calbedor.main.article.fragment.videoshade;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;

/**
 * 视频详情横屏广告全屏ViewHolder
 */
public class VideoDetailBannerLandscapeViewHolder {

    private Activity activity;

    private ViewGroup measureParent; // 用于获取LayoutParam
    private RelativeLayout videoDetailBannerLandscape;
    private ImageButton vReplay;
    private ImageButton vBack;
    private RecyclerView recommendListRecyclerView;
    private OnClickListener replayClickListener;
    private OnClickListener backClickListener;
    private RecyclerView.OnScrollListener recommendListScrollListener;
    public VideoDetailBannerLandscapeViewHolder(Activity activity, ViewGroup measureParent) {
        this.activity = activity;
        this.measureParent = measureParent;
    }

    /**
     * Runs its body once, because of the null check on the root, so the item decoration and any
     * stored scroll listener are added a single time rather than on every getter call.
     */
    public void ensureInitLayout() {
        if (videoDetailBannerLandscape == null) {
            videoDetailBannerLandscape = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.video_detail_landscape_banner,
                    measureParent, false);
            vBack = (ImageButton) videoDetailBannerLandscape.findViewById(R.id.back);
            vReplay =(ImageButton) videoDetailBannerLandscape.findViewById(R.id.replay);
            recommendListRecyclerView = (RecyclerView) videoDetailBannerLandscape.findViewById(R.id.recommend_listview);
            // space is dpToPxInt(activity, 10); SpaceItemDecoration turns it and DP_5 into item
            // offsets.
            recommendListRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxInt(activity, 10)));
            vReplay.setOnClickListener(replayClickListener);
            vBack.setOnClickListener(backClickListener);
            // The field holds one listener, so only the most recently stored scroll listener is
            // attached here.
            if (recommendListScrollListener != null) {
                recommendListRecyclerView.addOnScrollListener(recommendListScrollListener);
            }
        }
    }


    /**
     * 设置点击重播
     */
    public void setReplayClickListener(OnClickListener listener) {
        this.replayClickListener = listener;
        if (vReplay != null) {
            vReplay.setOnClickListener(listener);
        }
    }


    /**
     * 设置点击后退键事件监听
     */
    public void setBackClickListener(OnClickListener listener) {
        this.backClickListener = listener;
        if (vBack != null) {
            vBack.setOnClickListener(listener);
        }
    }

    /**
     * Adds rather than replaces. After inflation, each call registers another listener on the
     * list. Before inflation, each call overwrites the stored one, so only the last one is added
     * in ensureInitLayout.
     */
    public void addRecommendListScrollListener(RecyclerView.OnScrollListener listener){
        this.recommendListScrollListener = listener;
        if(recommendListRecyclerView != null){
            recommendListRecyclerView.addOnScrollListener(recommendListScrollListener);
        }
    }

    public RelativeLayout getVideoDetailBannerLandscape() {
        ensureInitLayout();
        return videoDetailBannerLandscape;
    }

    public RecyclerView getRecommendListRecyclerView() {
        ensureInitLayout();
        return recommendListRecyclerView;
    }

    /**
     * Gives every item a right offset of space, and the item at adapter position 0 a left offset
     * of space plus DP_5. If space is 20 and DP_5 is 10, the first item gets left 30 and right 20,
     * and every other item gets left 0 and right 20.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int DP_5 = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 5);

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space + DP_5;
            }
            outRect.right = space;
        }
    }
}
