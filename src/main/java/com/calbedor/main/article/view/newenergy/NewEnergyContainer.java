/*
 * Shows operation items as pages of up to five icons in a wrap-height pager, with a page indicator
 * overlaid at the bottom centre. setData splits the list into NewEnergyItemPageView pages held in
 * mItems and installs a fresh EnergyPageAdapter, which reads mItems directly. The indicator is
 * visible only when there is more than one page. onSizeChanged replays setData after the first
 * size change because each page spaces its icons from the screen width.
 */
package com.calbedor.main.article.view.newenergy;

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

public class NewEnergyContainer extends FrameLayout {
    /**
     * Items per page; a list of exactly five still fits on a single page.
     */
    private static final int PAGE_NUMBER = 5;
    private WrapContentHeightViewPager vContainer;
    private IndicatorView vIndicator;
    private List<View> mItems = new ArrayList<>();
    private List<OperateItem> mEntitys;
    private boolean mIsFirstInitData;//首次尺寸变化之后，再次尺寸变化时重新设置数据

    public NewEnergyContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public NewEnergyContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewEnergyContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        vContainer = new WrapContentHeightViewPager(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vContainer.setLayoutParams(layoutParams);
        vContainer.setAdapter(new EnergyPageAdapter());
        addView(vContainer);

        vIndicator = new IndicatorView(getContext());
        // The indicator is added after the pager so the FrameLayout draws it on top, pinned
        // bottom-centre 5dp above the bottom edge.
        vIndicator.setIndicator(getResources().getDrawable(R.drawable.bg_author_indicator));//indicator图片
        vIndicator.setMargin(ScreenUtils.dpToPxInt(getContext(),10));
        vIndicator.setSmooth(true);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorParams.bottomMargin = com.calbedor.advertsdk.common.util.ScreenUtils.dpToPx(getContext(), 5);
        vIndicator.setLayoutParams(indicatorParams);
        addView(vIndicator);
    }

    public void setData(List<OperateItem> mEntitys) {
        // A null or empty list leaves the pager with an adapter of zero pages and hides the
        // indicator.
        if(CollectionUtils.isEmpty(mEntitys)){
            mItems.clear();
            vContainer.setAdapter(new EnergyPageAdapter());
            vIndicator.setViewPager(vContainer);
            vIndicator.setVisibility(View.GONE);
        } else {
            this.mEntitys = mEntitys;
            // Up to five items fit one page, which receives the whole list.
            if (mEntitys.size() <= PAGE_NUMBER) {
                mItems.clear();
                NewEnergyItemPageView pageView = new NewEnergyItemPageView(getContext(),mEntitys);
                pageView.setSrouce(mEntitys);
                mItems.add(pageView);
                vIndicator.setVisibility(View.GONE);
            } else {
                mItems.clear();
                int pageNumberSize ;
                // The page count is the ceiling of size / 5: 12 items give 2 + 1 = 3 pages, while
                // 10 give exactly 2.
                if (mEntitys.size() % PAGE_NUMBER  > 0) {
                    pageNumberSize = mEntitys.size() / PAGE_NUMBER +1;
                } else {
                    pageNumberSize = mEntitys.size() /PAGE_NUMBER ;
                }
                int start = 0;
                int end = PAGE_NUMBER;
                // start and end walk the list in steps of five, and end is clamped to the size
                // after each step so the last subList stays in range: for 12 items the slices are
                // 0-5, 5-10 and 10-12. Each page receives a subList view backed by mEntitys, not a
                // copy.
                for (int i = 0; i < pageNumberSize; i++) {
                    NewEnergyItemPageView pageView = new NewEnergyItemPageView(getContext(),mEntitys);
                    pageView.setSrouce(mEntitys.subList(start, end));
                    start = end ;
                    end +=  PAGE_NUMBER;
                    mItems.add(pageView);
                    if (end > mEntitys.size()) {
                        end = mEntitys.size();
                    }

                }
                vIndicator.setVisibility(View.VISIBLE);
            }
            // Setting a new adapter, instead of notifying the old one, makes the pager drop all
            // old pages and build the new ones from position 0; the indicator is then rebound so
            // it follows the new adapter.
            vContainer.setAdapter(new EnergyPageAdapter());
            vIndicator.setViewPager(vContainer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size change only sets the flag. Later ones rebuild the pages, because item
        // spacing in NewEnergyItemPageView is computed from the screen width at build time. The
        // rebuild waits for the layout pass to end: an adapter set during layout only asks the
        // pager for a layout that this pass drops, so no page was ever attached.
        if (!CollectionUtils.isEmpty(mEntitys) && mIsFirstInitData) {
            post(new Runnable() {
                @Override
                public void run() {
                    setData(mEntitys);
                }
            });
        }
        mIsFirstInitData = true;
    }

    private class EnergyPageAdapter extends PagerAdapter {
        private int mChildCount = 0;
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // getChildCount resolves to the enclosing FrameLayout here; getItemPosition then
            // answers POSITION_NONE for that many calls, so the pager removes and re-instantiates
            // those pages instead of keeping them.
            mChildCount = getChildCount();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // mItems may already hold the new, shorter page list when the pager tears down old
            // pages, so out-of-range positions are skipped instead of throwing.
            if (position < mItems.size()) {
                container.removeView(mItems.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which is what the identity test in
            // isViewFromObject expects.
            container.addView(mItems.get(position));
            return mItems.get(position);
        }
    }
}
