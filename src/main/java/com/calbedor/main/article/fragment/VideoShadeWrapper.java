/*
 * Manages the overlay views shown over a video player: a portrait countdown panel and
 * recommendation banner taken from the fragment's root view, plus landscape counterparts inflated
 * here and later placed in the player's reserve layout. init must run first because it loads the
 * animations, finds or inflates every view and wires the listeners. setLanscapeFramelayout can run
 * after that to attach the landscape views. Button clicks, countdown ticks and countdown finish go
 * to the fragment, cast to VideoShadeOnClickListener, and play-bill row clicks go to it cast to
 * PlayBillListviewItemClickListener. The fragment's lifecycle hooks call onPause, onResume and
 * onDestroyView to pause, continue and cancel the portrait countdown.
 */
package com.calbedor.main.article.fragment;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.VideoDetailLandScapePlayBillAdapter;
import com.calbedor.main.article.adapter.VideoLandScapeRecommendAdapter;
import com.calbedor.main.article.bean.video.PlayBillEntity;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.inteface.video.PlayBillListviewItemClickListener;
import com.calbedor.main.article.inteface.video.VideoShadeOnClickListener;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.VideoDetailCountTimeView;
import com.calbedor.main.article.view.banner.VideoDetailBanner;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves three roles at once: scroll listener for the landscape recommend list, click listener for
 * every shade button, and callback for the portrait countdown view.
 */
public class VideoShadeWrapper extends RecyclerView.OnScrollListener implements
        View.OnClickListener, VideoDetailCountTimeView.onDownTime {

    private VideoShadeOnClickListener mVideoShadeOnClickListener;

    private VideoDetailCountTimeView vtimeView;

    private RelativeLayout vCountRL;

    private TextView vCountDownTitle;
    private Button vPlayNow;
    private ImageButton vBack;
    private ImageButton vReplay;


    private RelativeLayout vCountRL_land;

    private TextView vCountDownTitle_land;
    private TextView vtimeView_land;
    private Button vPlayNow_land;
    private ImageButton vBack_land;

    private VideoDetailBanner videoDetailBanner;//竖屏

    private RelativeLayout videoDetailBannerLandscape;//横屏

    private RelativeLayout vPlayBillPopuwindow;

    private ListView vListView;

    private RecyclerView vRecommendList;

    private VideoDetailLandScapePlayBillAdapter mAdapter;

    private PlayBillListviewItemClickListener mCallBack;

    private Animation in_animation;
    private Animation out_animation;
    private VideoLandScapeRecommendAdapter mVideoLandScapeRecommendAdapter;
    private LinearLayoutManager mRecommendLinearLayoutManager;

    private FrameLayout vLanscapeFramelayout;
    /**
     * Only read and written through isFinish and setFinish; nothing else in this class changes it.
     */
    private boolean isFinish = false;
    private  BaseFragment mFragment;
    /**
     * The fragment must implement VideoShadeOnClickListener and PlayBillListviewItemClickListener,
     * and be a VideoDetailFragment, because later code casts it to each of these; a fragment that
     * doesn't would fail with a ClassCastException.
     */
    public VideoShadeWrapper(BaseFragment fragment) {
         mFragment = fragment;
    }

    public RelativeLayout getvPlayBillPopuwindow(){
        return vPlayBillPopuwindow;
    }
    public void setmVideoShadeOnClickListener(VideoShadeOnClickListener videoShadeOnClickListener) {
        this.mVideoShadeOnClickListener = videoShadeOnClickListener;

    }

    public boolean isFinish(){
        return isFinish;
    }
    public void setFinish(boolean isFinish){
        this.isFinish = isFinish;
    }
    public void init(View vRootView) {
        in_animation = AnimationUtils.loadAnimation(mFragment.getContext(), R.anim.in_righttoleft);
        out_animation = AnimationUtils.loadAnimation(mFragment.getContext(), R.anim.out_lefttoright);

        vCountRL = vRootView.findViewById(R.id.ll_count_down_layout);
        vtimeView = vRootView.findViewById(R.id.counttime);
        vCountDownTitle = vRootView.findViewById(R.id.title);
        vPlayNow = vRootView.findViewById(R.id.play_now);

        vCountRL_land = (RelativeLayout) mFragment.getActivity().getLayoutInflater().inflate(R.layout.video_detail_landscape_timedown, videoDetailBanner, false);
        vtimeView_land = vCountRL_land.findViewById(R.id.time_land);
        vCountDownTitle_land = vCountRL_land.findViewById(R.id.title_land);
        vPlayNow_land = vCountRL_land.findViewById(R.id.play_now_land);
        vBack_land = vCountRL_land.findViewById(R.id.back_time);


        videoDetailBanner = vRootView.findViewById(R.id.video_detail_banner);//竖屏
        // The portrait banner is passed only as the layout parent for resolving layout params;
        // with attachToRoot false the view is not added to it and is attached later by
        // setLanscapeFramelayout.
        videoDetailBannerLandscape = (RelativeLayout) mFragment.getActivity().getLayoutInflater().inflate(R.layout.video_detail_landscape_banner, videoDetailBanner, false);//横屏
        vBack = videoDetailBannerLandscape.findViewById(R.id.back);
        vReplay = videoDetailBannerLandscape.findViewById(R.id.replay);
        vRecommendList = videoDetailBannerLandscape.findViewById(R.id.recommend_listview);
        // Adds a 10dp gap between recommend cards; the first card gets an extra 5dp on its left,
        // see SpaceItemDecoration.
        vRecommendList.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxInt(mFragment.getContext(), 10)));

        vPlayBillPopuwindow = (RelativeLayout) mFragment.getActivity().getLayoutInflater().inflate(R.layout.landscape_playbill_ll, videoDetailBanner, false);
        vListView = vPlayBillPopuwindow.findViewById(R.id.playlistview);
        mAdapter = new VideoDetailLandScapePlayBillAdapter(mFragment.getContext());
        initListener();
    }

    private void initListener() {
        // Only the portrait countdown view runs a timer; its ticks reach onDown, which also
        // updates the landscape time text.
        vtimeView.onDownTime(this);
        vPlayNow.setOnClickListener(this);
        vPlayNow_land.setOnClickListener(this);
        vBack_land.setOnClickListener(this);
        setmVideoShadeOnClickListener((VideoShadeOnClickListener) mFragment);

        vBack.setOnClickListener(this);
        vReplay.setOnClickListener(this);
        // Any touch that reaches the popup hides it with the slide-out animation; returning false
        // leaves the event unconsumed.
        vPlayBillPopuwindow.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vPlayBillPopuwindow.startAnimation(out_animation);
                vPlayBillPopuwindow.setVisibility(View.GONE);
                return false;
            }
        });

        mCallBack = (PlayBillListviewItemClickListener) mFragment;
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (mCallBack != null) {
                    mCallBack.onItemClicked(position, true);

                }
            }
        });
        vListView.setAdapter(mAdapter);
        vRecommendList.addOnScrollListener(this);
    }

    /**
     * Selects one row before currentindex, so with currentindex 3 the list is positioned at row 2.
     * The popup then slides in.
     */
    public void showLandscapePlayBill(PlayBillEntity data, int currentindex) {
        mAdapter.initData(data.getPlaylist(), currentindex);
        vListView.setSelection(currentindex - 1);
        vPlayBillPopuwindow.startAnimation(in_animation);
        vPlayBillPopuwindow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The portrait and landscape play-now buttons share one action, as do the landscape
        // countdown back button and the landscape banner back button.
        switch (v.getId()) {
            case R.id.play_now_land:
            case R.id.play_now:

                mVideoShadeOnClickListener.playNow();
                break;
            case R.id.back_time:
            case R.id.back:
                mVideoShadeOnClickListener.back();
                break;
            case R.id.replay:
                mVideoShadeOnClickListener.replayClick();
                break;

        }

    }

    @Override
    public void onDown(Spannable time) {
        mVideoShadeOnClickListener.onDown();
        vtimeView_land.setText(time);

    }

    @Override
    public void onFinish() {
        mVideoShadeOnClickListener.onFinish();
    }

    /**
     * Plays the out animation only when the popup is visible, so an already hidden popup is not
     * animated again.
     */
    public void dismissPop() {
        if (vPlayBillPopuwindow != null && vPlayBillPopuwindow.getVisibility() == View.VISIBLE) {
            vPlayBillPopuwindow.startAnimation(out_animation);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }
    }

    /**
     * The banner and the countdown panel get the same params so both cover the same area.
     */
    public void setShadeLayoutParams(FrameLayout.LayoutParams layoutParams) {
        videoDetailBanner.setLayoutParams(layoutParams);
        vCountRL.setLayoutParams(layoutParams);
    }

    public RelativeLayout getvCountRL() {
        return vCountRL;
    }

    /**
     * Continues the countdown only when the view is not running and reports it is paused, matching
     * the pause done in onPause.
     */
    public void onResume() {
        if (vtimeView != null && !vtimeView.isRun()) {
            if (vtimeView.isPause())
                vtimeView.continueTimer();
        }
    }

    /**
     * Hides both countdown texts before stopping the portrait timer.
     */
    public void cancelTimer() {
        vtimeView.setVisibility(View.GONE);
        vtimeView_land.setVisibility(View.GONE);
        if (vtimeView != null)
            vtimeView.cancelTimer();
    }

    /**
     * Casts the view to AHVideoBizView and clears its reserve layout. It then adds the landscape
     * views in stacking order: banner at the bottom, countdown above it, play-bill popup on top.
     * All three start hidden, and init must have run first to create them.
     */
    public void setLanscapeFramelayout(View vADVideoLayout) {
        vLanscapeFramelayout = ((AHVideoBizView) vADVideoLayout).getReserveLayout();
        vLanscapeFramelayout.removeAllViews();
        vLanscapeFramelayout.addView(videoDetailBannerLandscape);
        vLanscapeFramelayout.addView(vCountRL_land);
        vLanscapeFramelayout.addView(vPlayBillPopuwindow);

        vCountRL_land.setVisibility(View.GONE);
        videoDetailBannerLandscape.setVisibility(View.GONE);
        vPlayBillPopuwindow.setVisibility(View.GONE);
    }

    /**
     * Groups the recommendations into pages of two for the portrait banner. Five items a..e give
     * [[a,b],[c,d],[e]], four give [[a,b],[c,d]], and an empty list gives no pages. The full flat
     * list feeds the landscape list.
     */
    public void showBanner(List<RecommendEntity> datalist) {
        List<List<RecommendEntity>> data = new ArrayList<>();
        List<RecommendEntity> list = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            RecommendEntity item = datalist.get(i);
            list.add(item);
            // The last-item check comes first and breaks, so a final pair that is also the last
            // item is added once, not twice.
            if (i == datalist.size() - 1) {
                data.add(list);
                break;
            }
            if (list.size() == 2) {
                data.add(list);
                list = new ArrayList<>();
                continue;
            }
        }
        videoDetailBanner.setVisibility(View.VISIBLE);
        videoDetailBanner.setmListener((VideoShadeOnClickListener) mFragment);
        videoDetailBanner.setSource(data);

        // The layout manager is created once and reused; the adapter is replaced on every call.
        if (mRecommendLinearLayoutManager == null) {
            mRecommendLinearLayoutManager = new LinearLayoutManager(mFragment.getContext());
            mRecommendLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vRecommendList.setLayoutManager(mRecommendLinearLayoutManager);
        }
        mVideoLandScapeRecommendAdapter = new VideoLandScapeRecommendAdapter(mFragment.getContext(), datalist);
        mVideoLandScapeRecommendAdapter.setOnItemClickLitener(new VideoLandScapeRecommendAdapter.OnItemClickLitener() {
            // Debounce state lives in this listener, one per adapter. Clicks at 1000 ms and 1300
            // ms: the second is ignored because 300 is not above 500. A click at 1600 ms passes
            // (600). The first click always passes because lastClickTime starts at 0.
            private long lastClickTime = 0;
            private int MIN_CLICK_DELAY_TIME = 500;

            @Override
            public void onItemClick(View view, int position) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    LogUtil.d("AAA", "" + position);
                    RecommendEntity entry = datalist.get(position);
                    // Passes a one-based position, the item's id as a string, and its media type,
                    // duration and seriesids.
                    mVideoShadeOnClickListener.onItemClick(position + 1, "" + entry.getId(), entry.getMediaType(), entry.getDuration(), entry.seriesids);
                }
            }
        });
        vRecommendList.setAdapter(mVideoLandScapeRecommendAdapter);
        videoDetailBannerLandscape.setVisibility(View.VISIBLE);


    }
    /**
     * Hides the play-bill popup first, then shows both countdown panels. When showtime is true
     * both time texts are hidden and no timer starts. Otherwise the portrait timer runs for 5000
     * ms and its ticks also fill the landscape text through onDown. Both titles get the "下一个:"
     * prefix.
     */
    public void showTimeDown(boolean showtime, String title){
        if (vPlayBillPopuwindow != null && vPlayBillPopuwindow.getVisibility() == View.VISIBLE) {
            vPlayBillPopuwindow.startAnimation(out_animation);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }

        vCountRL_land.setVisibility(View.VISIBLE);
        vCountRL.setVisibility(View.VISIBLE);
        if(showtime){
            vtimeView.setVisibility(View.GONE);
            vtimeView_land.setVisibility(View.GONE);
        }
        else{
            vtimeView.setTotaltime(5 * 1000);
            vtimeView.startTimer();
            vtimeView.setVisibility(View.VISIBLE);
            vtimeView_land.setVisibility(View.VISIBLE);
        }

        vCountDownTitle.setText("下一个:" + title);
        vCountDownTitle_land.setText("下一个:" + title);

    }

    public VideoDetailBanner getVideoDetailBanner() {
        return videoDetailBanner;
    }

    /**
     * Empties the portrait banner's pages and hides both banners; the landscape recommend adapter
     * keeps its data.
     */
    public void clearAndHideBanner() {
        videoDetailBanner.setSource(new ArrayList<List<RecommendEntity>>());
        videoDetailBanner.setVisibility(View.GONE);
        videoDetailBannerLandscape.setVisibility(View.GONE);
    }

    /**
     * Cancels the timer only when it reports running, then hides both countdown panels.
     */
    public void hideTimeDown() {
        if(vtimeView!=null&&vtimeView.isRun())
            vtimeView.cancelTimer();
        vCountRL_land.setVisibility(View.GONE);
        vCountRL.setVisibility(View.GONE);
    }


    public boolean isShowBanner() {
        return videoDetailBanner != null && videoDetailBanner.getVisibility() == View.VISIBLE;
    }

    /**
     * Query overload: true when the portrait countdown panel is visible. It is unrelated in effect
     * to showTimeDown(boolean, String).
     */
    public boolean showTimeDown() {
        return vCountRL != null && vCountRL.getVisibility() == View.VISIBLE;
    }

    /**
     * Pauses only a running timer; onResume later continues it.
     */
    public void onPause() {
        if (vtimeView != null && vtimeView.isRun()) {
            vtimeView.pauseTimer();
        }

    }

    /**
     * Stops the portrait countdown when the fragment's views are destroyed.
     */
    public void onDestroyView() {
        vtimeView.cancelTimer();
    }

    public void onBackPressed() {

    }

    /**
     * Hides only one landscape view: the countdown panel when showBill is true, otherwise the
     * landscape banner. showLandScapeShde shows the same view.
     */
    public void hideLandScapeShde(boolean showBill) {
        if (showBill) {
            vCountRL_land.setVisibility(View.GONE);
        } else {
            videoDetailBannerLandscape.setVisibility(View.GONE);
        }

    }

    public void showLandScapeShde(boolean showBill) {
        if (showBill) {
            vCountRL_land.setVisibility(View.VISIBLE);
        } else {
            videoDetailBannerLandscape.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Reports a landscape recommend swipe with the fragment's news id. It reacts only to DRAGGING,
     * so there is one report per drag, not per settle or idle change. This is where the fragment
     * is cast to VideoDetailFragment.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if(null != mFragment){
                PVArticleVideoUtils.landscapeRecommentListViewSlipPv(((VideoDetailFragment)mFragment).getmNewsid());
            }
        }

        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Inner class so it can reach mFragment's context. With the 10dp from init, the first card
     * gets a 15dp left inset and every card gets a 10dp right inset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space + com.calbedor.commontools.android.ScreenUtils.dpToPxInt(mFragment.getContext(), 5);
            }
            outRect.right = space;
        }
    }
}
