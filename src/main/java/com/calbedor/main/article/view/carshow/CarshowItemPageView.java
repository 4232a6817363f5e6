/*
 * Lays out one page of operate items as a horizontal row of icon-and-title cells, and each cell
 * opens its item's schema when tapped. setSource rebuilds the row from scratch and sets the side
 * padding by item count. It spaces the cells with a right margin computed from the screen width as
 * if five cells were shown. Clicks are debounced, start the activity for the item's schema, and
 * then report a statistic chosen by the source code passed in.
 */
package com.calbedor.main.article.view.carshow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CarshowItemPageView extends LinearLayout {

    private static final int PAGE_NUMBER_5 = 5;// 一页去掉底部数字 商家数量
    private boolean mMorePageExists;// 商家是否大于4个
    private List<OperateItem> mItems = new ArrayList<>();
    private LayoutInflater mInflater;

    public CarshowItemPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarshowItemPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The list given here only sets mMorePageExists in init. The cells actually shown come from
     * setSource.
     */
    public CarshowItemPageView(Context context, List<OperateItem> items) {
        super(context);
        mItems = items;
        init();
    }

    /**
     * 检查数量
     */
    public void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mInflater = LayoutInflater.from(getContext());
        setBackgroundColor(getResources().getColor(R.color.c_b9));
        mMorePageExists = mItems.size() >= PAGE_NUMBER_5;
    }

    /**
     * 普通版本
     *
     * @param items  全数据
     * @param source 数据来源 101行业资讯 102车展
     */
    public void setSource(List<OperateItem> items, int source) {
        // Clearing first lets setSource be called again on the same view without piling up cells.
        removeAllViews();

        int size = items.size();
        setpaddingBySize(items);

        for (int i = 0; i < size; i++) {
            LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.new_energy_item, this, false);
            TextView tv = view.findViewById(R.id.iv_text);
            AHPictureView iv = view.findViewById(R.id.iv_icon);

            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = ScreenUtils.dpToPx(getContext(), 8);

            view.setLayoutParams(lp);

            tv.setText(items.get(i).title);
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(items.get(i).sourceUrl);
            iv.setPictureUrl(items.get(i).image, imageInfo);
            addView(view);

            // The cell is measured with unspecified specs to get its natural width before the
            // margin is worked out.
            view.measure(0, 0);

            // The last cell gets no right margin. The spacing is (screen width - 36dp - 5 cell
            // widths) / 4 in integer pixels: a 1080px screen with 18dp as 54px and 150px cells
            // gives (1080 - 108 - 750) / 4 = 55. lp is the object already attached to the cell, so
            // the change applies at the next layout.
            if (i != size - 1) {
                lp.rightMargin = (com.calbedor.commontools.android.ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 18) * 2 - view.getMeasuredWidth() * 5) / 4;
            }
            final String schema = items.get(i).scheme;
            final int position = i;
            view.setOnClickListener(null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }

                    // An empty schema skips both the navigation and the statistics.
                    if (!TextUtils.isEmpty(schema)) {
                        String schemaTemp = schema;
                        // The check runs on the URL-decoded form, so an encoded schema still
                        // matches, while the schema passed on keeps its original form.
                        if (URLDecoder.decode(schemaTemp).contains("vr.carshow.example")) {
                            schemaTemp = SchemaUtil.setSchemaWidthHeigth(getContext(), schemaTemp, 10000001);
                        }
                        SchemaUtil.startActivity(getContext(), schemaTemp);
                        // position indexes this page's own list, so the carshow statistic gets the
                        // 1-based slot on this page rather than in the full list.
                        if (items != null && items.size() > position && items.get(position) != null) {
                            if (source == OPERATE_RESOURCE_FROM_INDUSTRY){
                                PVHomeUtil.clickArticletrade(items.get(position).biztype + "");
                            } else if (source == OPERATE_RESOURCE_FROM_CARSHOW){
                                PVHomeUtil.clickArticleCarshow(position + 1, items.get(position).title);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Source codes accepted by setSource. Any other value opens the schema without reporting a
     * statistic.
     */
    public static final int OPERATE_RESOURCE_FROM_INDUSTRY = 101;//行业资讯
    public static final int OPERATE_RESOURCE_FROM_CARSHOW = 102;//车展

    private void setpaddingBySize(List<OperateItem> items) {
        // More than four cells get 16dp side padding and fewer get 27dp. The bottom padding is 5dp
        // either way.
        if (items.size() > (PAGE_NUMBER_5 - 1)) {
            setPadding(ScreenUtils.dpToPx(getContext(), 16), 0, ScreenUtils.dpToPx(getContext(), 16), ScreenUtils.dpToPx(getContext(), 5));
        } else {
            setPadding(ScreenUtils.dpToPx(getContext(), 27), 0, ScreenUtils.dpToPx(getContext(), 27), ScreenUtils.dpToPx(getContext(), 5));
        }
    }

    /**
     * Returns 0 for a null context, and otherwise the width in pixels of the default display.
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
