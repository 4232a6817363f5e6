/*
 * Renders the related-content block at the bottom of an article page. It has four parts: a row of
 * car-series cards, a list of related articles with an optional questionnaire card pulled out of
 * that list, and up to two adverts. The host creates the view, sets entryType, use4x3, the title
 * and the bottom AdvertView. It then passes a RelatedRecommendResult to updateRelatedRecommendView
 * and advert lists to updateAdvertView or updateTopicPageAdvertView. The advert methods post their
 * binding to the article container's message queue, so it runs later on the UI thread. Series
 * cards are appended to the container and are not cleared first.
 */
package com.calbedor.main.article.finalpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertBigPicExtInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertSmallPicInnerHolder;
import com.calbedor.main.article.bean.SeriesEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.QuestionNaireEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.List;

public class RelatedRecommendView extends LinearLayout {

    private final static String TAG = RelatedRecommendView.class.getSimpleName();

    private Context mContext;
    private TextView vRelatedTitle;
    private LinearLayout vCarBrandRecommendContainer;
    private View vRelatedArticleListLay;
    private FinalPageArticleContent vArticleContentContainer;

    private AdvertView vAdvert;
    private AdvertView vAdvert2;
    private View vSpaceLine;
    private String entryType;
    /**
     * Defaults to true and is pushed into the article container in the constructor. It also picks
     * the 4:3 or 16:9 questionnaire thumbnail and the questionnaire image URL.
     */
    private boolean use4x3 = true;
    private HorizontalScrollView vHorizontalContainer;
    private RelativeLayout vQuestionnaire;
    private View vRelatedCarSplitView;
    /**
     * Becomes true only inside the posted runnable of updateTopicPageAdvertView. It reads false
     * until that runnable has run.
     */
    private boolean havePageBottomAdvert = false;

    //大图
    private static final int VIEW_STYLE_BIG_PIC = 23;
    //小图双行
    private static final int VIEW_STYLE_LEFT_RIGHT = 7;

    public RelatedRecommendView(Context context) {
        this(context, null);
    }

    public RelatedRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflates with attachToRoot true, so rootView is this view and every findViewById below
        // searches its own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.related_recommend_view, this, true);
        vCarBrandRecommendContainer = (LinearLayout) rootView.findViewById(R.id.car_brand_recommend_container);
        vArticleContentContainer = (FinalPageArticleContent) rootView.findViewById(R.id.article_content_container);
        vArticleContentContainer.setUse4x3(use4x3);
        vHorizontalContainer = (HorizontalScrollView) rootView.findViewById(R.id.hs_car_brand);
        vRelatedArticleListLay = rootView.findViewById(R.id.related_article_list_lay);
        vAdvert2 = (AdvertView) rootView.findViewById(R.id.advert);
        vQuestionnaire = (RelativeLayout) rootView.findViewById(R.id.questionnaire);
        vSpaceLine = rootView.findViewById(R.id.space_line);
        vRelatedCarSplitView = rootView.findViewById(R.id.related_car_split_line);
        vRelatedTitle = (TextView) rootView.findViewById(R.id.related_title);
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setUse4x3(boolean use4x3) {
        this.use4x3 = use4x3;
        if (vArticleContentContainer != null) {
            vArticleContentContainer.setUse4x3(use4x3);
        }
    }

    /**
     * Supplies the bottom advert slot, which the layout does not hold. If this is not called
     * before the update methods, the non-stream and topic adverts are skipped.
     */
    public void setAdvertView(AdvertView advert) {
        this.vAdvert = advert;
    }

    public boolean isHavePageBottomAdvert() {
        return havePageBottomAdvert;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            vRelatedTitle.setText(title);
        }
    }

    public void updateAdvertView(List<AdvertItemBean> advertItemBeanList) {

        if (!CollectionUtils.isEmpty(advertItemBeanList)) {

            AdvertItemBean advertItemBean = null;
            AdvertItemBean advertStreamItemBean = null;

            // Sorts items by area id. Items with "3090" go to the in-list slot vAdvert2 and all
            // others to the bottom slot vAdvert. For each slot the last matching item wins, so in
            // [A(1), B(3090), C(2)] the bottom slot gets C.
            for (AdvertItemBean itemBean : advertItemBeanList) {
                if (itemBean.areaid.equals("3090")) {
                    advertStreamItemBean = itemBean;
                } else {
                    advertItemBean = itemBean;
                }
            }

            if (advertItemBean != null && vAdvert != null) {
                final AdvertItemBean advertItemBeanData = advertItemBean;
                // Binding is posted rather than done inline. The holder is set first, then PV
                // data, content view and data, and the holder choice depends on viewstyle.
                vArticleContentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        //按viewstyle设置广告大图小图holder
                        setAdvertHolderByViewStyle(advertItemBeanData);
                        vAdvert.setPVDataWithDelay(advertItemBeanData, 0, 1000);
                        vAdvert.setContentView();
                        vAdvert.setViewData(advertItemBeanData);
                        vAdvert.setVisibleStatisticsTag("文章最终页底部");
                    }
                });
            }

            if (advertStreamItemBean != null && vAdvert2 != null) {
                final AdvertItemBean finalAdvertStreamItemBean = advertStreamItemBean;
                vArticleContentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        AdvertSmallPicInnerHolder advertInnerHolder = new AdvertSmallPicInnerHolder(getContext());
                        advertInnerHolder.markOverDrawOptimization();
                        vAdvert2.setViewHolder(advertInnerHolder);

                        vAdvert2.setPVDataWithDelay(finalAdvertStreamItemBean, 0, 1000);
                        vAdvert2.setContentView();
                        vAdvert2.setViewData(finalAdvertStreamItemBean);
                        vAdvert2.setVisibleStatisticsTag("文章相关推荐");
                        // The separator line appears only once the stream advert has been bound.
                        vSpaceLine.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }

    public void updateTopicPageAdvertView(List<AdvertItemBean> advertItemBeanList) {
        if (!CollectionUtils.isEmpty(advertItemBeanList)) {

            AdvertItemBean advertItemBean = null;
            // The loop keeps going after a match, so the last item with area id "3663" is used.
            for (AdvertItemBean itemBean : advertItemBeanList) {
                if (itemBean.areaid.equals("3663")) {
                    advertItemBean = itemBean;
                }
            }
            if (advertItemBean != null && vAdvert != null) {
                final AdvertItemBean advertItemBeanData = advertItemBean;
                vArticleContentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        havePageBottomAdvert = true;
                        //按viewstyle设置广告大图小图holder
                        setAdvertHolderByViewStyle(advertItemBeanData);
                        vAdvert.setPVDataWithDelay(advertItemBeanData, 0, 1000);
                        vAdvert.setContentView();
                        vAdvert.setViewData(advertItemBeanData);
                        vAdvert.setVisibleStatisticsTag("话题文章最终页底部");
                    }
                });
            }
        }
    }

    /**
     * Only viewstyle 7 (small picture) and 23 (big picture) replace the holder, and both hide the
     * date. For any other style vAdvert keeps the holder it already had.
     */
    private void setAdvertHolderByViewStyle(AdvertItemBean advertItemBean) {
        int styleId = advertItemBean.viewstyle;
        if (styleId == VIEW_STYLE_LEFT_RIGHT){
            AdvertSmallPicInnerHolder advertSmallPicHolder = new AdvertSmallPicInnerHolder(getContext());
            advertSmallPicHolder.markOverDrawOptimization();
            advertSmallPicHolder.setShowDate(false);
            vAdvert.setViewHolder(advertSmallPicHolder);
        }else if (styleId == VIEW_STYLE_BIG_PIC){
            AdvertBigPicExtInnerHolder advertBigPicExtInnerHolder = new AdvertBigPicExtInnerHolder(getContext(),0.5625f);
            advertBigPicExtInnerHolder.markOverDrawOptimization();
            advertBigPicExtInnerHolder.setShowDate(false);
            vAdvert.setViewHolder(advertBigPicExtInnerHolder);
        }
    }

    /**
     * Returns without touching any view when both lists are empty or the result is null. When only
     * the article list is empty, the series row is still built and the article block is hidden.
     * Note that the questionnaire entry is removed from the caller's newsList itself.
     */
    public void updateRelatedRecommendView(RelatedRecommendResult relatedRecommendResult, final String newsId, boolean isArticlePage) {
        if (relatedRecommendResult != null) {
            if (CollectionUtils.isEmpty(relatedRecommendResult.newsList) && CollectionUtils.isEmpty(relatedRecommendResult.seriesEntityList)) {
                return;
            }

            List<BaseNewsEntity> articleEntitiesList = relatedRecommendResult.newsList;

            updateCarBrandRecommendView(newsId, relatedRecommendResult.seriesEntityList);

            if (CollectionUtils.isEmpty(articleEntitiesList)) {
                vRelatedArticleListLay.setVisibility(View.GONE);
            } else {
                // The questionnaire is taken out before the list is handed to the article
                // container, so it shows only in its own card. If it was the sole entry, the list
                // passed on is empty.
                QuestionNaireEntity questionnaire = getQuestionnaireEntity(articleEntitiesList);
                if (questionnaire != null) {
                    articleEntitiesList.remove(questionnaire);
                }

                updateArticleContentView(articleEntitiesList, isArticlePage);

                updateQuestionnaire(questionnaire, newsId);
            }
        }
    }

    /**
     * Returns the last entry whose mediatype is QUESTIONNAIRE, or null. The cast assumes such
     * entries are QuestionNaireEntity instances. Only one matching entry is later removed, so
     * earlier questionnaires stay in the list.
     */
    private QuestionNaireEntity getQuestionnaireEntity(List<BaseNewsEntity> articleEntitiesList) {
        QuestionNaireEntity entity = null;
        for (int i = 0; i < articleEntitiesList.size(); i++) {
            if (articleEntitiesList.get(i).mediatype == MediaType.QUESTIONNAIRE) {   // 问卷类型
                entity = (QuestionNaireEntity) articleEntitiesList.get(i);
            }
        }

        return entity;
    }

    private void updateQuestionnaire(final QuestionNaireEntity entity, final String newsId) {
        if (entity != null) {
            updateQuestionnaireView(entity, newsId);
        } else {
            vQuestionnaire.setVisibility(View.GONE);
        }
    }

    private void updateQuestionnaireView(final QuestionNaireEntity entity, final String newsId){
        if (vQuestionnaire != null && entity != null) {
            vQuestionnaire.setVisibility(View.VISIBLE);

            FrameLayout vThumbContainer = (FrameLayout) vQuestionnaire.findViewById(R.id.thumb_container);
            if (vThumbContainer != null) {

                Context context = PluginContext.getInstance().getContext();
                // Fits three thumbnails across the screen after 36dp of margins. On a 1080px
                // screen at density 3, 36dp is 108px, so w = (1080-108)/3 = 324. Then h = 243 for
                // 4:3, or 324*9/16 = 182.25, truncated to 182.
                int w = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 36)) / 3;
                int h;
                if (use4x3) {
                    h = (int) (w * 3f / 4);
                } else {
                    h = (int) (w * 9f / 16);
                }

                Log.d(TAG, "width:" + w + " height:" + h);

                ViewGroup.LayoutParams layoutParams = vThumbContainer.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                vThumbContainer.setLayoutParams(layoutParams);
            }

            TextView tvTitle = (TextView) vQuestionnaire.findViewById(R.id.title);
            TextView tvTime = (TextView) vQuestionnaire.findViewById(R.id.time);
            TextView tvComment = (TextView) vQuestionnaire.findViewById(R.id.comment);
            AHPictureView pvThum = (AHPictureView) vQuestionnaire.findViewById(R.id.thumb);

            tvTitle.setText(entity.title);
            // Resets to the placeholder background and clears the old bitmap before requesting the
            // new picture. A reused card therefore never briefly shows a previous image.
            pvThum.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.logo_default_small));
            pvThum.setImageBitmap(null);

            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            pvThum.setPictureUrl(use4x3 ? entity.imgurl4x3 : entity.imgurl, imageInfo);
            tvTime.setText(entity.time);

            ImageView iv_shadow = (ImageView) vQuestionnaire.findViewById(R.id.iv_shadow);
            TextView play_time = (TextView) vQuestionnaire.findViewById(R.id.play_time);
            iv_shadow.setVisibility(View.GONE);
            play_time.setVisibility(View.GONE);

            // The comment count is written only when comments are allowed and a count exists.
            // Otherwise the text view keeps whatever it already shows.
            if (entity.notallowcomment == 0 && entity.replycount != null) {
                tvComment.setText(entity.replycount + "评论");
            }

            vQuestionnaire.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String scheme = entity.scheme;
                    // A click with an empty scheme does nothing and records no click event.
                    if (!TextUtils.isEmpty(scheme)) {
                        performSchemaInvoke(scheme);
                        questionnaireClickPV(entity, newsId);
                    }
                }
            });
        }
    }

    private void questionnaireClickPV(BaseNewsEntity entity, String newsId) {
        if (entity.mediatype == MediaType.QUESTIONNAIRE){
            PVArticlePageUtils.pvArticlePageRelatedQuestionnaireClick(newsId);
        }
    }

    /**
     * Opens the scheme as an ACTION_VIEW intent through IntentHelper.
     */
    private void performSchemaInvoke(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        IntentHelper.startActivity(getContext(), intent);
    }

    private void updateCarBrandRecommendView(final String newsId, List<SeriesEntity> entityArrayList) {

        // An empty or null series list hides both the horizontal scroller and its split line.
        if (vCarBrandRecommendContainer == null || CollectionUtils.isEmpty(entityArrayList)) {
            vHorizontalContainer.setVisibility(GONE);
            vRelatedCarSplitView.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < entityArrayList.size(); i++) {
            final String name = entityArrayList.get(i).seriesname;
            final int id = entityArrayList.get(i).seriesid;
            String minPrice = entityArrayList.get(i).minprice;
            String maxPrice = entityArrayList.get(i).maxprice;
            RelativeLayout container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.car_brand_recommend_item, null, false);
            AHPictureView vImage = (AHPictureView) container.findViewById(R.id.image);
            final TextView vName = (TextView) container.findViewById(R.id.name);
            ViewGroup.LayoutParams layoutParams = vName.getLayoutParams();
            // With several series, each name wraps its content up to 110dp. A single series lets
            // the name fill the card's width instead.
            if (entityArrayList.size() > 1) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                vName.setMaxWidth(ScreenUtils.dpToPxInt(mContext, 110));
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            TextView vPrice = (TextView) container.findViewById(R.id.price);
            String imgUrl = entityArrayList.get(i).img;
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entityArrayList.get(i).sourceUrl);
            vImage.setPictureUrl(imgUrl, imageInfo);
            vName.setText(name);
            // The price checks run in order, and later ones overwrite earlier ones. "10"/"20"
            // shows "10-20". "0"/"0" first gets "0-0" and is then replaced by the no-quote text.
            // Both empty get the no-quote text. If only one side is empty, the price view is left
            // untouched.
            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                vPrice.setText(minPrice + "-" + maxPrice);
            }
            if ("0".equals(minPrice) && "0".equals(maxPrice)) {
                vPrice.setText("暂无报价");
            }
            if(TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                 vPrice.setText("暂无报价");
            }
            vCarBrandRecommendContainer.addView(container);

            // The position is 1-based and captured per card, so the second card reports position
            // "2" in its click event.
            final int pvPosition = i + 1;

            if (entityArrayList.size() > 1) {
                container.setClickable(true);
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemaUtil.startSeriesDetailActivity(mContext, "" + id, name);  //跳车系页
                        PVArticlePageUtils.pvArticleDetailSeriesClick(newsId, String.valueOf(pvPosition), String.valueOf(id));
                    }
                });
            } else {
                // With a single series, the whole container takes the click instead of the card,
                // so the trailing arrow added later is clickable too.
                vCarBrandRecommendContainer.setClickable(true);
                vCarBrandRecommendContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemaUtil.startSeriesDetailActivity(mContext, "" + id, name);  //跳车系页
                        PVArticlePageUtils.pvArticleDetailSeriesClick(newsId, String.valueOf(pvPosition), String.valueOf(id));

                    }
                });
            }
        }
        showCarBrandWithArrowView(entityArrayList);
    }

    /**
     * Only a single series gets an arrow. The 10 ms delay lets layout assign widths first. The
     * arrow fills the space left beside the view with id rl_brand_Layout, or the whole container
     * if none is found. For a 1000px container and a 600px brand layout, the image is 400px wide
     * and FIT_END pushes the arrow to its right edge.
     */
    private void showCarBrandWithArrowView(final List<SeriesEntity> entityArrayList){
        if (vCarBrandRecommendContainer != null && entityArrayList != null && entityArrayList.size() == 1) {
            vCarBrandRecommendContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = PluginContext.getInstance().getContext();
                    View vRlBrandLayout = vCarBrandRecommendContainer.findViewById(R.id.rl_brand_Layout);
                    int width = vCarBrandRecommendContainer.getWidth() - (vRlBrandLayout != null ? vRlBrandLayout.getWidth() : 0);
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(R.drawable.more_bill);
                    imageView.setScaleType(ImageView.ScaleType.FIT_END);
                    imageView.setPadding(0, 0, ScreenUtils.dpToPxInt(context, 15), 0);

                    LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(layoutParams);
                    vCarBrandRecommendContainer.addView(imageView);
                }
            }, 10);
        }
    }

    public FinalPageArticleContent getFinalPageArticleContent() {
        return vArticleContentContainer;
    }

    /**
     * An empty list hides the container, but the entry type and list are still passed to it.
     */
    private void updateArticleContentView(List<BaseNewsEntity> list, boolean isArticlePage) {
        if (vArticleContentContainer != null) {
            if (CollectionUtils.isEmpty(list)) {
                vArticleContentContainer.setVisibility(GONE);
            }
            vArticleContentContainer.setEntryType(entryType);
            vArticleContentContainer.updateList(list, isArticlePage);
        }
    }
}
