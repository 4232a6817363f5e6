/*
 * Shows a list of operate items as horizontally swipeable pages of up to five items each, with a
 * page indicator drawn over the bottom. setData splits the list into CarshowItemPageView pages
 * stored in mItems. It then installs a fresh CarshowPageAdapter that reads those views directly,
 * and rebinds the indicator to the pager. The last list and source are kept so that onSizeChanged
 * can rebuild every page after the first size change. Every adapter instance reads the same mItems
 * list, so the list must be refilled before a new adapter is set.
 */
package com.calbedor.main.article.view.carshow;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.banner.IndicatorView;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.viewpager.pager.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class CarshowContainer extends FrameLayout {

    /**
     * Items per page. A list of at most this many items fits on one page and hides the indicator.
     */
    private static final int PAGE_NUMBER = 5;
    private WrapContentHeightViewPager vContainer;

    private IndicatorView vIndicator;

    /**
     * Page views in display order. The adapter's count and the views it attaches come straight
     * from this list.
     */
    private List<View> mItems = new ArrayList<>();
    /**
     * Kept only so that onSizeChanged can call setData again with the same data.
     */
    private List<OperateItem> mEntitys;
    private int mSource;
    /**
     * Stays false until the first onSizeChanged call, which sets it without rebuilding.
     */
    private boolean mIsFirstInitData;

    public CarshowContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public CarshowContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarshowContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The pager sizes its height to its content. The indicator is added after the pager so it
        // draws on top, centered horizontally 5dp above the bottom edge.
        vContainer = new WrapContentHeightViewPager(getContext());
        vContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vContainer.setAdapter(new CarshowPageAdapter());
        addView(vContainer);
        vIndicator = new IndicatorView(getContext());
        vIndicator.setIndicator(getResources().getDrawable(R.drawable.bg_author_indicator));
        vIndicator.setMargin(ScreenUtils.dpToPxInt(getContext(), 10));
        vIndicator.setSmooth(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 5);
        vIndicator.setLayoutParams(params);
        addView(vIndicator);
    }

    /**
     * 给我要展示的集合数据
     * 进行切割 滚动
     *
     * @param entitys 全数据
     * @param source  数据来源
     */
    public void setData(List<OperateItem> entitys, int source) {
        // On null or empty input the pages are dropped and a fresh zero-count adapter is set.
        // mEntitys is left as it was.
        if (CollectionUtils.isEmpty(entitys)) {
            mItems.clear();
            vContainer.setAdapter(new CarshowPageAdapter());
            vIndicator.setViewPager(vContainer);
            vIndicator.setVisibility(GONE);
        } else {
            mEntitys = entitys;
            mSource = source;
            if (entitys.size() <= PAGE_NUMBER) {
                mItems.clear();
                CarshowItemPageView view = new CarshowItemPageView(getContext(), entitys);
                view.setSource(entitys, source);
                mItems.add(view);
                vIndicator.setVisibility(GONE);
            } else {
                mItems.clear();
                int pageNumbers = 0;
                // Rounds up: 12 items give 12 % 5 = 2, so 12 / 5 + 1 = 3 pages, while 10 items
                // give exactly 2 pages.
                if (entitys.size() % PAGE_NUMBER > 0) {
                    pageNumbers = (entitys.size() / PAGE_NUMBER) + 1;
                } else {
                    pageNumbers = (entitys.size() / PAGE_NUMBER);
                }
                int start = 0;
                int end = PAGE_NUMBER;
                for (int i = 0; i < pageNumbers; i++) {
                    CarshowItemPageView view = new CarshowItemPageView(getContext(), entitys);

                    view.setSource(entitys.subList(start, end), source);
                    start = end;
                    end = end + PAGE_NUMBER;
                    mItems.add(view);
                    // end is clamped after it moves, so the last page stops at the list size. For
                    // 12 items the pages cover 0-5, 5-10 and 10-12.
                    if (end > entitys.size()) {
                        end = entitys.size();
                    }
                }
                vIndicator.setVisibility(VISIBLE);
            }
            // Setting a new adapter makes the pager rebuild its pages from mItems. The indicator
            // is rebound so it follows the new page count.
            vContainer.setAdapter(new CarshowPageAdapter());
            vIndicator.setViewPager(vContainer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change is skipped because setData has already built the pages. Later size
        // changes rebuild them, so spacing derived from screen width is recalculated. The rebuild
        // waits for the layout pass to end: an adapter set during layout only asks the pager for a
        // layout that this pass drops, so no page was ever attached.
        if (!CollectionUtils.isEmpty(mEntitys) && mIsFirstInitData) {
            post(new Runnable() {
                @Override
                public void run() {
                    setData(mEntitys, mSource);
                }
            });
        }
        mIsFirstInitData = true;
    }

    /**
     * 适配器
     */
    private class CarshowPageAdapter extends PagerAdapter {

        private int mChildCount = 0;

        public CarshowPageAdapter() {

        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // getChildCount resolves to the enclosing container, so this counts its direct
            // children. That many following getItemPosition calls then report POSITION_NONE.
            mChildCount = getChildCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // While the counter is above zero, each queried page is reported as gone, so the pager
            // destroys it and instantiates it again.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // mItems is shared and may already hold fewer pages than the pager is tearing down, so
            // positions out of range are skipped.
            if (position < mItems.size()) {
                container.removeView(mItems.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is returned as the key object, which isViewFromObject
            // compares by identity.
            container.addView(mItems.get(position));
            return mItems.get(position);
        }
    }

}
