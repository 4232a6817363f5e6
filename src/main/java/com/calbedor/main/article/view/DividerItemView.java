/*
 * Vertical LinearLayout that wraps one card view and puts a coloured gap next to it: either a 10
 * dp gap below on the color14 background, or a caller-sized gap above on a caller-chosen
 * background. When hidden it measures to zero height.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;

public class DividerItemView extends LinearLayout {
    /**
     * Last view passed to either setter; each call adds another child, so calling twice leaves
     * both views in the layout while only the newer one is returned.
     */
    private View baseView = null;

    public DividerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.color14);
    }

    public DividerItemView(Context context) {
        this(context, null);
    }

    public DividerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBaseView(View cardView) {
        baseView = cardView;
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp gap is converted to pixels for the current screen density.
        params.bottomMargin= ScreenUtils.dpToPxInt(getContext(), 10);
        addView(baseView, params);
    }
    public void setTopMargin(View cardView,int topMargin,int color) {
        baseView = cardView;
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // topMargin is taken in dp and converted to pixels here.
        params.topMargin= ScreenUtils.dpToPxInt(getContext(), topMargin);
        Log.i("xxc","setTopMargin: "+params.topMargin);
        // color is a resource id and replaces the color14 background set in the constructor.
        setBackgroundResource(color);//背景
        addView(baseView, params);
    }

    public View getBaseView() {
        return baseView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When GONE the height spec is forced to exactly 0, so any parent that still measures this
        // view gets a zero height.
        super.onMeasure(widthMeasureSpec, this.getVisibility() == View.GONE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
