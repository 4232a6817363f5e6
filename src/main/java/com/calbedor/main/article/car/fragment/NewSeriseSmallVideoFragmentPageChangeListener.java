/*
 * Keeps the outer fragment's selected child and pager in step with a page selection, and logs a
 * navigation page view for the series category at that position.
 */
package com.calbedor.main.article.car.fragment;

import android.support.v4.view.ViewPager;

import com.calbedor.main.article.pvpoint.PVArticleListUtil;

/*package*/ class NewSeriseSmallVideoFragmentPageChangeListener implements ViewPager.OnPageChangeListener {

    final NewSeriseSmallVideoFragment outer;

    /*package*/ NewSeriseSmallVideoFragmentPageChangeListener(NewSeriseSmallVideoFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Nothing happens while the child list is null or empty, so get(position) is only reached
        // on a populated list; position must still be below its size.
        if (outer.mListFragments != null && !outer.mListFragments.isEmpty()) {
            outer.currentSelectedFragment = outer.mListFragments.get(position);
            outer.mViewPager.setCurrentItem(position);
            // The logged id comes from secondmeta at the same index, so secondmeta and
            // mListFragments must line up by position; a null or empty secondmeta skips logging.
            if (null != outer.secondmeta && outer.secondmeta.size() > 0) {
                PVArticleListUtil.clickVideoSplaySeriesListNavPV(outer.secondmeta.get(position).id + "");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
