/*
 * Lays out one pager page of operation items as a horizontal row of icon-and-title cells, spaced
 * to fill the screen width, each opening its item's scheme on tap. The container builds it with
 * the full item list and then calls setSrouce with this page's slice. setSrouce chooses side
 * padding from the slice size, inflates one cell per item and derives the gap between cells from
 * the measured cell width. Taps are throttled, ignored when the scheme is empty, and logged with a
 * one-based position and the item id.
 */
package com.calbedor.main.article.view.newenergy;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;

public class NewEnergyItemPageView extends LinearLayout {
    private LayoutInflater mInflater;
    private static final int PAGE_NUMBER_5 = 5;
    private boolean mMorePageExists = false ;
    private List<OperateItem> mItems = new ArrayList<>();

    public NewEnergyItemPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewEnergyItemPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * The list is stored before init runs, so the size test in init sees it; the other
     * constructors leave mItems as the empty list.
     */
    public NewEnergyItemPageView(Context context, List<OperateItem> items) {
        super(context);
        this.mItems = items;
        init();
    }

    public void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mInflater = LayoutInflater.from(getContext());
        setBackgroundColor(getResources().getColor(R.color.c_b9));
        mMorePageExists = mItems.size() >= PAGE_NUMBER_5;
    }

    public void setSrouce( List<OperateItem> items) {
        // Clears earlier cells so that a repeated call replaces the row rather than appending to
        // it.
        removeAllViews();
        final int size = items.size();
        setpaddingBySize(items);
        for (int i = 0 ; i < size ; i++) {
            LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.new_energy_item, this, false);
            TextView tv = (TextView) view.findViewById(R.id.iv_text);
            AHPictureView iv = (AHPictureView) view.findViewById(R.id.iv_icon);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = ScreenUtils.dpToPx(getContext(), 8);
            view.setLayoutParams(lp);
            tv.setText(items.get(i).title);
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(items.get(i).sourceUrl);
            iv.setPictureUrl(items.get(i).image,imageInfo);
            addView(view);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the cell's wrap-content
            // width for the spacing formula below.
            view.measure(0, 0);
            // Every cell except the last gets a right margin equal to the leftover width split
            // over size - 1 gaps, using this cell's width for every cell. Example: a 1080px screen
            // at density 3 with five 150px cells gives (1080 - 2*54 - 750) / 4 = 55px after
            // integer division. A one-cell page never enters this branch, so size - 1 is never 0.
            // lp is the object the cell holds, so changing it after addView still applies at the
            // next layout.
            if (i != size - 1) {
                if (size == 5) {
                    lp.rightMargin = (com.calbedor.commontools.android.ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(),18) * 2 - view.getMeasuredWidth() * size)/ (size -1);
                } else {
                    lp.rightMargin = (com.calbedor.commontools.android.ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(),27) * 2 - view.getMeasuredWidth() * size)/ (size -1);
                }

            }
            final String schema = items.get(i).scheme;
            final int position = i;
            view.setOnClickListener(null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which ClickUtil.isFastDoubleClick returns true, or whose item has
                    // no scheme, do nothing; position + 1 makes the logged index one-based.
                    if (ClickUtil.isFastDoubleClick() || TextUtils.isEmpty(schema)) {
                        return;
                    }
                    SchemaUtil.startActivity(getContext(),schema);
                    PVHomeUtil.clickArticleEnergyRecommendCard(position + 1,items.get(position).id);
                }
            });
        }
    }

    private void setpaddingBySize(List<OperateItem> items){
        // More than four items get 18dp side padding and smaller pages get 27dp, with 5dp at the
        // bottom in both cases. These are the same insets that setSrouce subtracts, twice, when it
        // computes the gap between cells.
        if (items.size() > 4){
            setPadding(ScreenUtils.dpToPx(getContext(), 18),0,ScreenUtils.dpToPx(getContext(), 18),ScreenUtils.dpToPx(getContext(), 5));
        } else {
            setPadding(ScreenUtils.dpToPx(getContext(), 27),0,ScreenUtils.dpToPx(getContext(), 27),ScreenUtils.dpToPx(getContext(), 5));
        }
    }

    /**
     * Full width in pixels of the default display; a null context gives 0.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
    }
}
