/*
 * Builds a hot-car card whose body layout is inflated into the card, then fills a caller-supplied
 * LinearLayout with one tile per car entity: a 16:9 image above a name line and a price line. Tile
 * width is computed once at construction so that about two and a half tiles fit across the screen.
 * The range of entities shown is read from SPUtil on every bind. Tapping a tile opens the entity's
 * schema URI and records a click event. The view holder is cached in the view's tag, so its view
 * lookups run once per view.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.HotCarRecommendEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHCustom16to9ImageView;

import java.util.List;

public class HorizontalScrollCarView extends BaseCardView implements ICardViewHolder<HorizontalScrollCarView.HorizontalScrollCarViewHolder>
{
    /**
     * Tile width in pixels, set in init and used on each bind for both tile width and tile height.
     */
    private int mHotCarItemWidth;
    /**
     * The 10dp gap in pixels; it is only used in the width formula, and bindLogicData converts its
     * own 10dp left margin.
     */
    private int mHotCarItemMargin;
    /**
     * Number of entities shown when SPUtil reports an end index of 0.
     */
    private final int mHotCarSize = 5;

    public HorizontalScrollCarView(Context context)
    {
        super(context);
        init(context);
    }

    public HorizontalScrollCarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollCarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor calls this, so sizes are ready before any bind. Usable width is the screen
     * minus 30dp; two 10dp gaps are taken off and the rest is divided by 2.5, which leaves room
     * for two full tiles and half of a third. At 1080px and 3x density: 1080 − 90 = 990, and (990
     * − 60) / 2.5 = 372px per tile.
     */
    private void init(Context context)
    {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int canUseScreenWidth = screenWidth - ScreenUtils.dpToPxInt(context, 30);
        mHotCarItemMargin = ScreenUtils.dpToPxInt(context, 10);
        mHotCarItemWidth = (int) ((canUseScreenWidth - mHotCarItemMargin * 2) / 2.5);
    }

    @Override
    public void initHeaderView(ViewGroup headerParent) {

    }

    @Override
    public void initBodyView(ViewGroup bodyParent) {
        LayoutInflater.from(getContext()).inflate(R.layout.intell_hot_car_recommend, bodyParent);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {

    }

    /**
     * Does nothing for an empty list; otherwise old tiles are removed first so that repeated binds
     * don't stack. It shows entities from the SPUtil start index up to, but not including, the end
     * index. An end of 0 means five, and an end beyond the list is clamped to its size, so with 3
     * entities and an end of 5 the loop stops before index 3. If start is not below the clamped
     * end, no tiles are added.
     */
    public void bindLogicData(LinearLayout view, List<HotCarRecommendEntity> entitys, Context context)
    {
        if (!CollectionUtils.isEmpty(entitys))
        {
            view.removeAllViews();
            int indexStart = SPUtil.getHotCarIndexStart();
            int indexEnd = SPUtil.getHotCarIndexEnd() == 0 ? mHotCarSize : SPUtil.getHotCarIndexEnd();
            indexEnd = indexEnd > entitys.size() ? entitys.size() : indexEnd;
            for (int i = indexStart; i < indexEnd; i++)
            {
                final HotCarRecommendEntity entity = entitys.get(i);
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only tiles after the first get a 10dp left gap, so the row starts flush.
                if (i != indexStart) containerParams.setMargins(ScreenUtils.dpToPxInt(context, 10), 0, 0, 0);
                containerParams.width = mHotCarItemWidth;
                // Image height at 16:9 plus 34dp for the two text lines; a 372px tile at 3x
                // density gives 209 + 102 = 311px.
                containerParams.height = (int) (mHotCarItemWidth * (9.0 / 16.0)) + ScreenUtils.dpToPxInt(context, 34);
                container.setLayoutParams(containerParams);
                container.setOrientation(LinearLayout.VERTICAL);

                AHCustom16to9ImageView imageView = new AHCustom16to9ImageView(context);
                // The default drawable shows until the URL loads, and it stays when imgforcard is
                // null.
                imageView.setDefaultImage(context.getResources().getDrawable(R.drawable.logo_180_136));
                if(entity.imgforcard != null){
                	imageView.setImageUrl(entity.imgforcard);
                }
                container.addView(imageView);

                TextView name = new TextView(context);
                name.setText(TextUtils.isEmpty(entity.seriesname) ? "" : entity.seriesname);
                name.setTextSize(14);
                name.setMaxEms(8);
                name.setSingleLine();
                name.setEllipsize(TextUtils.TruncateAt.END);
                name.setTextColor(context.getResources().getColor(R.color.color02));
                container.addView(name);

                TextView replayCount = new TextView(context);
                replayCount.setTextSize(12);
                replayCount.setText(TextUtils.isEmpty(entity.pricetext) ? "" : entity.pricetext);
                replayCount.setMaxLines(1);
                replayCount.setEllipsize(TextUtils.TruncateAt.END);
                replayCount.setTextColor(context.getResources().getColor(R.color.c_a2));
                container.addView(replayCount);

                view.addView(container);

                // Each tile's listener holds the entity from its own loop iteration.
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToSeriesCar(entity);
                    }
                });
            }
        }
    }

    /**
     * Opens the schema as an ACTION_VIEW intent only when it is non-null, but records the click in
     * either case, using the hot-car id from SPUtil and the entity's index and series id.
     */
    private void goToSeriesCar(HotCarRecommendEntity entity)
    {
        if (entity.schema != null)
        {
            Uri uri = Uri.parse(entity.schema);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentHelper.startActivity(mContext, intent);
        }
        PVHomeUtil.pvArticleNewestListRecSeriesItemClick(SPUtil.getHotCarId(), entity.index, entity.seriesid);
    }


    /**
     * On the first call the holder is created and stored in this view's tag; later calls return it
     * from the tag, so findViewById runs once per view instance.
     */
    @Override
    public HorizontalScrollCarViewHolder getViewHolder() {
        HorizontalScrollCarViewHolder holder;
        if ((holder = (HorizontalScrollCarViewHolder) getTag()) != null) {
            return holder;
        } else {
            holder = new HorizontalScrollCarViewHolder(this);
            setTag(holder);
            return holder;
        }
    }

    public static class HorizontalScrollCarViewHolder extends BaseCardViewHolder
    {
    	
        private TextView vHotCarRecommendTitle;
        private TextView vHotCarRecommendMore;
        private LinearLayout vHotCarRecommendContainer;
        private ImageView vCloseHotCar;

        public HorizontalScrollCarViewHolder(View holderView)
        {
            super(holderView);
            
            vHotCarRecommendTitle = (TextView)holderView.findViewById(R.id.hot_car_recommend_title);
            vHotCarRecommendMore = (TextView)holderView.findViewById(R.id.hot_car_recommend_more);
            vHotCarRecommendContainer = (LinearLayout)holderView.findViewById(R.id.intell_car_recommend_container);
            vCloseHotCar = (ImageView)holderView.findViewById(R.id.close_hot_car_recommend);
        }
        

        public TextView getHotCarRecommendTitle() {
            return vHotCarRecommendTitle;
        }
        

        public TextView getHotCarRecommendMore() {
            return vHotCarRecommendMore;
        }
        

        public LinearLayout getHotCarRecommendContainer() {
            return vHotCarRecommendContainer;
        }

        public ImageView getClosedHotCar() {
            return vCloseHotCar;
        }



        /**
         * Hides the title, more, container and close views, and clears the title text, the more
         * text and the close image. The container keeps its tiles but is hidden.
         */
        @Override
        public void resetAllViewState()
        {
            super.resetAllViewState();
            vHotCarRecommendTitle.setVisibility(View.GONE);
            vHotCarRecommendMore.setVisibility(View.GONE);
            vHotCarRecommendContainer.setVisibility(View.GONE);
            if (vHotCarRecommendTitle != null)
            {
                vHotCarRecommendTitle.setText(null);
                hideView(vHotCarRecommendTitle);
            }
            if (vHotCarRecommendMore != null)
            {
                vHotCarRecommendMore.setText(null);
                hideView(vHotCarRecommendMore);
            }
            if (vCloseHotCar != null)
            {
                vCloseHotCar.setImageDrawable(null);
                hideView(vCloseHotCar);
            }
        }

    }

}
