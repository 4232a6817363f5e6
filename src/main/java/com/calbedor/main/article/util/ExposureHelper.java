/*
 * Finds which tagged children of a ViewGroup overlap a vertical band given in window coordinates,
 * and returns their tags as exposure data. getExposureShareData stores the band bounds, clears one
 * reused list and refills it. The caller therefore gets the same list object each time, and its
 * contents change on the next call.
 */
package com.calbedor.main.article.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * <p>
 * 曝光封装类
 */
public class ExposureHelper<T> {
    private ArrayList<T> mExposureData = new ArrayList<>();
    private float mStartLocation;
    private float mEndLocation;

    /**
     * <p>主要维护startLocation,endLocation
     *
     * @param exposureLocation
     */
    public void addExposureShareData(float[] exposureLocation) {
        // The array must hold at least two values: the band's start and end. A shorter array
        // throws.
        mStartLocation = exposureLocation[0];
        mEndLocation = exposureLocation[1];
    }


    /**
     * <p>通过传入的曝光位置，此函数可以返回想要的曝光数据
     * <p>请不要调用第一个，此函数包括了{@link #addExposureShareData(float[])}函数,
     *
     * @param exposureLocation
     * @param parentLayout
     * @return
     */
    public ArrayList getExposureShareData(float[] exposureLocation, ViewGroup parentLayout) {
        addExposureShareData(exposureLocation);

        mExposureData.clear();
        int childCount = parentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parentLayout.getChildAt(i);
            if (childView == null || childView.getTag() == null)
                continue;//没有tag的子View不参与曝光
            int height = childView.getHeight();
            int[] location = new int[2];
            childView.getLocationInWindow(location);
            int curViewBottomLocation = location[1];
            // location[1] is the child's top edge in window coordinates. The child counts when its
            // bottom (top plus height) lies below the band start and its top lies above the band
            // end. With start 100 and end 800, a child at top 50 with height 60 counts, since 110
            // > 100 and 50 < 800.
            boolean tag = curViewBottomLocation + height > mStartLocation && curViewBottomLocation < mEndLocation;
            if (tag && childView.getTag() != null) {
                // The tag is cast without a check, so a tag of the wrong type only fails where the
                // caller uses the element.
                mExposureData.add((T) childView.getTag());
            }
        }
        return mExposureData;
    }
}
