/*
 * A home-page header bar that swaps a tab strip and publish button for a widening search button,
 * and slides in a back-to-top button, as the page is dragged. The host calls updateHeaderView with
 * drag offsets. It turns them into two clamped 0..1 progress values: one drives the tab/search
 * swap and its width animation, the other drives the back-top alpha and left margins. Cached
 * layout params and the state flags carry between calls, so the swap runs once per collapse and is
 * undone once per expand. A separate path loads bitmap frames into a looping assistant animation
 * and can stop it after a set number of cycles.
 */
package com.calbedor.main.article.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.img.ImgFileEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.image.ImgFileLoadUtils;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.List;

/**
 * 新的头部工具栏
 */
public class NewHeaderTopToolBar extends FrameLayout {
    private ImgFileLoadUtils imgFileLoadUtils;
    private ImageView vAssistantIcon;
    private RelativeLayout vAssistantContainer;
    private RelativeLayout mToolbarSearch;
    private RelativeLayout mBackTop;
    private SearchBar mSearchBar;
    private AHViewPagerTabBar mTabBar;
    private RelativeLayout mPublish;

    /**
     * Height of the search bar at its smallest; with the padding it sets the scale used to turn
     * drift into progress.
     */
    private float mSearchBarheight;
    private float mSearchBarPadding;
    private int mMarginLeft;
    private int mBackTopMarginLeft;
    private int mAssivantMarginLeft;
    /**
     * Cached frame animation; it is set to null when a timed run ends, so the next start reloads
     * its frames.
     */
    private AnimationDrawable assistantAnimDrawable;
    private Handler mStopHandler;
    private Runnable mStopRunnable;
    private String assistantScheme = "";
    private RelativeLayout.LayoutParams mToolsContentParams = null;
    private RelativeLayout.LayoutParams mBackTopParams = null;

    /**
     * Search button widths at the start and end of the widening animation; the end width is the
     * screen width minus a fixed left margin.
     */
    private int mInitSearchbarWidth;
    private int mFinalSearchbarWidth;
    private int mDrift;
    /**
     * Last search-swap progress applied, not an alpha value; the swap is re-run only when a new
     * progress differs from it.
     */
    private float mSearchBarAlpha;
    private float fraction;
    private float fractionTop;
    private ValueAnimator mAnimator;

    private boolean mIsAnimation = false;//表示是否在运行动画过程中
    private float mSearchBarBottomLocation;//表示搜索栏最小高度时，搜索栏底部的位置，满足这个值，表示到达搜索栏状态
    /**
     * False once the bar has fully collapsed and true once the reset has run, so each collapse is
     * undone at most once.
     */
    private boolean mLastSearchbarState = false;
    /**
     * Last back-top progress applied; fractionTop is only the value being computed during an
     * update.
     */
    private float mFractionTop;

    private View.OnClickListener mSearchClickListener;
    private View.OnClickListener mBackTopClickListener;

    public NewHeaderTopToolBar(@NonNull Context context) {
        this(context, null);
    }

    public NewHeaderTopToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHeaderTopToolBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.layout_new_header_top_tool_bar, this);
        initView();
    }

    /**
     * While the bar is below 30% opacity it takes every touch, so its buttons can't be tapped
     * while it is nearly invisible.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getAlpha() < 0.3 || super.onInterceptTouchEvent(ev);
    }

    private void initView() {
        vAssistantIcon = (ImageView) findViewById(R.id.toolbar_new_iv_assistant);
        mPublish = (RelativeLayout) findViewById(R.id.toolbar_new_rl_publish);
        mSearchBar = (SearchBar) findViewById(R.id.toolbar_top_searchbar);
        // Tags this search bar as the top instance under the search_bar key, so it can be told
        // apart from other SearchBar views.
        mSearchBar.setTag(R.id.search_bar, "TOP");
        vAssistantContainer = (RelativeLayout) findViewById(R.id.toolbar_new_rl_assistant);
        mToolbarSearch = (RelativeLayout) findViewById(R.id.toolbar_new_search);
        mBackTop = (RelativeLayout) findViewById(R.id.toolbar_new_back_top);

        // The search and back-top buttons forward clicks to the listeners set by the host and do
        // nothing while none is set.
        mToolbarSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchClickListener != null) mSearchClickListener.onClick(v);
            }
        });
        mBackTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back-top click is reported only when a listener handled it.
                if (mBackTopClickListener != null) {
                    mBackTopClickListener.onClick(v);

                    PVNewDataHomeUtil.pvBackTopClick();
                    PVNewDataHomeUtil.PvUnfoldClick();
                }
            }
        });

        mPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed schema link through SchemaUtil and reports the publish click.
                SchemaUtil.handleSchemaInvoke2(getContext(), "autohome://rninsidebrowser?url=rn%3a%2f%2fClubProject%2fLightCommunitySendPost%3fshowfunction%3d1%26isneedpushpage%3d1");
                PVNewDataHomeUtil.pvNewNavPublishClick();
            }
        });

        vAssistantContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated rapid taps are ignored; with an empty assistantScheme the tap sends a
                // broadcast limited to this app's package, with from set to 7.
                if (!ClickUtil.isFastDoubleClick()) {
                    Context c = getContext();
                    if (c != null) {
                        if (!TextUtils.isEmpty(assistantScheme)) {
                            SchemaUtil.handleSchemaInvoke(c, assistantScheme);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("Assistant_Action_AI_Float_State");
                            intent.putExtra("from", 7);
                            intent.setPackage(AHBaseApplication.getContext().getPackageName());
                            c.sendBroadcast(intent);
                        }
                        PVHomeUtil.pvNavMoreClick(4);
                    }
                }
            }
        });

        mTabBar = (AHViewPagerTabBar) findViewById(R.id.toolbar_new_tabbar);
        mSearchBarheight = getResources().getDimension(R.dimen.selected_searchbar_height);
        mSearchBarPadding = getResources().getDimension(R.dimen.selected_searchbar_padding_top);
        mMarginLeft = (int) getResources().getDimension(R.dimen.toolbar_assistant_margin_left);
        mBackTopMarginLeft = (int) getResources().getDimension(R.dimen.toolbar_backicon_margin_left);
        mAssivantMarginLeft = (int) getResources().getDimension(R.dimen.toolbar_assistant_margin_left_unfold);
        mInitSearchbarWidth = (int) getContext().getResources().getDimension(R.dimen.toolbar_new_search_init_width);
        mFinalSearchbarWidth = ScreenUtils.getScreenWidth(getContext()) - (int) getContext().getResources().getDimension(R.dimen.toolbar_new_search_final_width_margin_left);
        // With the bar at its smallest, its bottom edge sits at height plus top padding;
        // updateHeaderView measures drift against this point.
        mSearchBarBottomLocation = mSearchBarheight + mSearchBarPadding;//处于搜索栏状态时的最佳判定值
    }

    public View getAssistant() {
        return vAssistantIcon;
    }

    /**
     * A cycle count of 0 loops the animation until something else stops it; a positive count stops
     * it after that many cycles.
     */
    public void startAssistantFrameAnimation(final int animationtimes) {
        if (assistantAnimDrawable == null) {
            if (imgFileLoadUtils == null) {
                imgFileLoadUtils = new ImgFileLoadUtils();
            }
            // Frames come from source 1, and the result is used only if it reports that same
            // source; each bitmap becomes a 50 ms frame.
            imgFileLoadUtils.loadRes(1, new ImgFileLoadUtils.OnImgFileLoadListener() {
                @Override
                public void onSuccess(int from, ImgFileEntity entity) {
                    if (entity != null && from == 1 && getContext() != null) {
                        List<Bitmap> bitmapList = entity.getBitmapList();
                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        for (Bitmap b : bitmapList) {
                            Drawable d = new BitmapDrawable(getContext().getResources(), b);
                            animationDrawable.addFrame(d, 50);
                        }
                        assistantAnimDrawable = animationDrawable;
                        startAnima(animationtimes);
                    }
                }
            });
        } else {
            startAnima(animationtimes);
        }
    }

    private void startAnima(int animationtimes) {
        // Cancels any stop still pending from an earlier start, so an older timer can't cut a new
        // run short.
        if (mStopHandler != null && mStopRunnable != null) {
            mStopHandler.removeCallbacks(mStopRunnable);
        }
        if (assistantAnimDrawable != null) {
            assistantAnimDrawable.setOneShot(false);
            vAssistantIcon.setImageDrawable(assistantAnimDrawable);
            assistantAnimDrawable.start();

            if(animationtimes!=0){
                int duration = 0;
                // One cycle lasts the sum of all frame durations; for example 20 frames at 50 ms
                // is 1000 ms, so 3 cycles schedule the stop at 3000 ms.
                for (int i = 0; i < assistantAnimDrawable.getNumberOfFrames(); i++) {
                    duration += assistantAnimDrawable.getDuration(i);
                }
                mStopHandler = new Handler();
                mStopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Stopping puts back the static icon and drops the drawable, so the next
                        // start has to load the frames again.
                        if (assistantAnimDrawable != null) {
                            assistantAnimDrawable.stop();
                            setvAssistantImage();
                            assistantAnimDrawable = null;
                        }
                    }
                };
                mStopHandler.postDelayed(mStopRunnable, duration * animationtimes);
            }
        }
    }

    /**
     * 设置搜索点击事件
     */
    public void setSearchClickListener(OnClickListener listener) {
        mSearchClickListener = listener;
    }

    /**
     * 设置回退顶部事件
     */
    public void setBackTopClickListener(OnClickListener listener) {
        this.mBackTopClickListener = listener;
    }

    /**
     * 更新搜索状态UI
     */
    public void updateHeaderView(int maxOverDrift, int lastMeasuredHeight) {
        // Only changed progress values are pushed to the views, so repeated calls with the same
        // offsets cost nothing.
        try {
            if (maxOverDrift <= 0) {
                fraction = 0;
            } else {
                // Progress runs from the top padding up to the bar height; with padding 8 and
                // height 48, a drift of 28 gives (28-8)/(48-8) = 0.5, and any drift of 48 or more
                // is clamped to 1.
                fraction = (maxOverDrift - mSearchBarPadding) / (mSearchBarheight - mSearchBarPadding);
                if (fraction >= 1) {
                    fraction = 1;
                }
            }
            if (fraction != mSearchBarAlpha) {
                notifySearchIcon(fraction);
            }

            // When the measured header is taller than the bar's bottom point, the extra height is
            // taken off the drift first. For example, with a bottom point of 56, a height of 100
            // and a drift of 68, the drift becomes 24, and 24/48 gives 0.5.
            if (lastMeasuredHeight > mSearchBarBottomLocation) {//判定预算定位在搜索栏
                mDrift = maxOverDrift - ((int) (lastMeasuredHeight - mSearchBarBottomLocation));
                if (mDrift <= 0) {
                    fractionTop = 0;
                } else {
                    fractionTop = mDrift / mSearchBarheight;
                }
            } else {
                fractionTop = maxOverDrift / mSearchBarheight;
            }

            if (fractionTop > 1) {
                fractionTop = 1;
            }
            if (mFractionTop != fractionTop) {
                notifyTopIcon(fractionTop, false);
            }
        } catch (Exception ex) {
        }
    }

    private void notifySearchIcon(float fracation) {
        mSearchBarAlpha = fracation;
        // Full collapse starts the swap to the search button; any lower value undoes the swap and
        // fades the tabs and publish button in as progress falls.
        if (fracation == 1) {     // 如果折叠至基准线
            startSearchbarAnimation();
            mLastSearchbarState = false;
        }
        if (fracation < 1) {
            resetSearchbarState();
            mTabBar.setAlpha(1 - fracation);
            mPublish.setAlpha(1 - fracation);
        }
    }

    private void startSearchbarAnimation() {
        // Runs only once per collapse: mIsAnimation stays set until resetSearchbarState clears it,
        // even after the 300 ms animation ends.
        if (!mIsAnimation) {
            mIsAnimation = true;
            mTabBar.setVisibility(GONE);
            mPublish.setVisibility(GONE);
            mToolbarSearch.setVisibility(VISIBLE);
            mAnimator = ValueAnimator.ofFloat(0, 1);//生成0-1的动画数值
            mAnimator.setDuration(300);//动画时长
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//添加监听
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    mToolbarSearch.setAlpha(currentValue);
                    computeSearchbarWidth(currentValue);
                }
            });
            mAnimator.start();//开始动画
        }
    }

    /**
     * 计算调整搜索栏进度
     *
     * @param currentValue 搜索栏进度
     */
    private void computeSearchbarWidth(float currentValue) {
        // The button's layout params are fetched once and reused on every animation frame.
        if (mToolbarSearchlayoutParams == null) {
            mToolbarSearchlayoutParams = mToolbarSearch.getLayoutParams();
        }
        // Width moves linearly with progress; with widths of 100 and 300, a value of 0.5 gives 100
        // + 200 × 0.5 = 200.
        mToolbarSearchlayoutParams.width = mInitSearchbarWidth + ((int) ((mFinalSearchbarWidth - mInitSearchbarWidth) * currentValue));
        mToolbarSearch.setLayoutParams(mToolbarSearchlayoutParams);
    }

    /**
     * 重置搜索栏和标签的状态
     */
    private void resetSearchbarState() {
        // Acts only after a swap has started, and clears the flag so the reset happens once;
        // cancelling the animator stops frames from re-widening the hidden button.
        if (mIsAnimation && !mLastSearchbarState) {
            mToolbarSearch.setVisibility(GONE);
            mTabBar.setVisibility(VISIBLE);
            mPublish.setVisibility(VISIBLE);
            mToolbarSearch.setAlpha(0);
            mIsAnimation = false;
            computeSearchbarWidth(0);
            mLastSearchbarState = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    private ViewGroup.LayoutParams mToolbarSearchlayoutParams;

    /**
     * Both params objects are cached on first use and then changed in place on each call.
     */
    private void notifyTopIcon(float fractionTop, boolean fromFirstNavigation) {
        mFractionTop = fractionTop;
        if (mBackTop != null) {
            if (mBackTopParams == null) {
                mBackTopParams = (RelativeLayout.LayoutParams) mBackTop.getLayoutParams();
            }
            if (mToolsContentParams == null) {
                mToolsContentParams = (RelativeLayout.LayoutParams) vAssistantContainer.getLayoutParams();
            }
            // At zero progress, back-top is hidden and the resting margins are written into the
            // cached params.
            if (fractionTop <= 0) {
                mBackTop.setVisibility(GONE);
                mToolsContentParams.leftMargin = mMarginLeft;
                mBackTopParams.leftMargin = 0;
            } else {
                mBackTop.setVisibility(VISIBLE);
                mBackTop.setAlpha(fractionTop);
                // The assistant's left margin moves from its folded to its unfolded value; with 10
                // and 30 and progress 0.5 it becomes 20, while the back-top margin grows from 0 to
                // its full value.
                mToolsContentParams.leftMargin = (int) (mMarginLeft + (mAssivantMarginLeft - mMarginLeft) * fractionTop);
                mBackTopParams.leftMargin = (int) (mBackTopMarginLeft * fractionTop);
                mBackTop.setLayoutParams(mBackTopParams);
                vAssistantContainer.setLayoutParams(mToolsContentParams);
            }
        }
    }

    /**
     * 设置顶部栏UI,通知显示还是隐藏搜索图标
     *
     * @param isVisible 是否显示
     */
    public void setSearchIconVisibleHint(boolean isVisible) {
        // When shown, the last search progress is applied again so the bar matches the current
        // scroll. The back-top state is then reapplied or cleared.
        if (mToolbarSearch != null && isVisible) {
            notifySearchIcon(mSearchBarAlpha);
        }
        resetBackTop(isVisible);
    }

    /**
     * 重置回退按钮的位置和透明度
     */
    private void resetBackTop(boolean isVisibleBackTop) {
        if (isVisibleBackTop) {
            notifyTopIcon(mFractionTop, true);
        } else {
            // Hiding also stores 0 as the last back-top progress, so a later show keeps back-top
            // hidden until updateHeaderView supplies a new value. The tabs and publish button are
            // set back to full opacity.
            notifyTopIcon(0, true);
            mTabBar.setAlpha(1);
            mPublish.setAlpha(1);
        }
    }

    public AHViewPagerTabBar getTabBar() {
        return mTabBar;
    }

    public SearchBar getSearchBar() {
        return mSearchBar;
    }

    /**
     * Sets the assistant icon back to its static first-frame image; the timed stop calls this.
     */
    public void setvAssistantImage() {
        vAssistantIcon.setImageDrawable(getResources().getDrawable(R.drawable.assivant_new_0));
    }
}
