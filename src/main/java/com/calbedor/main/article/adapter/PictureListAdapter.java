/*
 * Binds a list of BaseNewsEntity items to picture-oriented cards for a ListView-style adapter.
 * getItemViewType sorts items into three recycling slots by cardtype. getView builds a card
 * through FirstCardFactory or reuses the recycled one, and bindPictureData then picks a binder by
 * the card's class: multi-image, single image, or text with a left picture. Each binder fills
 * text, image and counts, and marks the card read by looking up a history record through
 * ProviderUtil. Two flags shared by all binders steer the result: use4x3 selects 4:3 ratios and
 * URLs, and isBlackMode restyles titles and background after binding.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarInfoEntity;
import com.calbedor.main.article.bean.CarProductEntity;
import com.calbedor.main.article.bean.news.ArticlePictureEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.FirstCardFactory;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.MultiImageCardItemClickUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2.ArticleCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2.ImageCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2.MultiImageCardViewHolder_V2;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class PictureListAdapter extends ArrayListAdapter<BaseNewsEntity> {

    private static final String TAG = "PictureListAdapter";

    // 列表卡片布局类型
    private static final int CART_LEFT_TEXT_PIC = 2;

    private static final int CARD_NORMAL_IMAGE = 1;
    private static final int CARD_MULTI_IMAGE = 0;

    private static final int CARD_COUNT = 3;

    private Context context;
    /**
     * Both flags are read during getView, so a change only reaches cards bound afterwards.
     */
    private boolean isBlackMode = false;
    private boolean use4x3 = true;

    public PictureListAdapter(Activity activity) {
        super(activity);
        this.context = activity;
    }

    public void setBlackMode(boolean blackMode) {
        this.isBlackMode = blackMode;
    }

    public void setUse4x3(boolean use4x3) {
        this.use4x3 = use4x3;
    }

    @Override
    public int getItemViewType(int position) {
        BaseNewsEntity item = mList.get(position);
        // Any cardtype other than the three listed keeps the default slot; for example 10200 gives
        // 0, 10100 gives 2, and an unlisted 10300 gives 1.
        int type = CARD_NORMAL_IMAGE;
        switch (item.cardtype) {
            case 10200: // 多图小卡片
                type = CARD_MULTI_IMAGE;
                break;
            case 10100: // 文图左
                type = CART_LEFT_TEXT_PIC;
                break;
            case 10500: // 视频/单图/图册
                type = CARD_NORMAL_IMAGE;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return CARD_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseNewsEntity entity = mList.get(position);
        BaseCardView cardView = null;
        // A fresh card comes from the factory using both cardtype and mediatype; a recycled
        // convertView is cast to BaseCardView, which relies on the list handing back a view from
        // the same type slot.
        if (convertView == null) {
            // 通过类型初始化view
            cardView = FirstCardFactory.initCardView(mContext, entity.cardtype, entity.mediatype);
            // The selector background is set only on new cards; black mode later replaces it with
            // a solid color.
            cardView.setBackgroundResource(R.drawable.article_list_item_selector);
        } else {
            cardView = (BaseCardView) convertView;
        }
        bindPictureData(cardView, entity);
        // Black mode runs after binding so its title colors and background are applied last, over
        // whatever binding set.
        if (isBlackMode) {
            setBlackMode(cardView, entity);
        }
        return cardView;
    }

    private void bindPictureData(BaseCardView cardView, BaseNewsEntity entity) {
        // Nulls are ignored, and a card of any other class is returned without data.
        if (cardView == null || entity == null) return;
        if (cardView instanceof MultiImageCardView_V2) {// 多图卡片
            MultiImageCardViewHolder_V2 holder = ((MultiImageCardView_V2) cardView).getViewHolder();
            if (use4x3) {
                // 0.75 is 3 divided by 4, the 4:3 proportion; without use4x3 the holder keeps its
                // own ratio.
                holder.setImageRatio(0.75f);
            }
            bindMultiImageCardView(holder, entity);
        } else if (cardView instanceof ImageCardView_V2) {// 单视频
            ImageCardViewHolder_V2 holder = ((ImageCardView_V2) cardView).getViewHolder();
            bindVideoImageCardView(holder, entity);
        } else if (cardView instanceof ArticleCardView_V2) {// 文图
            ArticleCardViewHolder_V2 holder = ((ArticleCardView_V2) cardView).getViewHolder();
            if (use4x3) {
                holder.setImageRatio(0.75f);
            }
            bindArticleCardView(holder, entity);
        }
    }


    private void bindArticleCardView(ArticleCardViewHolder_V2 holder, BaseNewsEntity entity) {
        // This binder resets the card on every bind, unlike the two others, which reset only when
        // the title changes.
        holder.resetAllViewState();
        ImageInfo info = NewsEntityFactory.generateImageInfo(entity);
        AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(mContext.getResources());
        // Corners are rounded with a 4 dp radius converted to pixels for the current screen.
        AHRoundingParams roundingParams = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4));
        displayOptions.setRoundingParams(roundingParams);
        holder.getThumbPic().setDisplayOptions(displayOptions);
        // The 4:3 image URL is used when use4x3 is on, otherwise the plain one.
        holder.getThumbPic().setPictureUrl(use4x3 ? entity.imgurl4x3 : entity.imgurl, info);

        holder.setArticleTitle(entity.title);
        holder.getArticleTitle().setMaxLines(3);
        holder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
        // The reply count is shown with a comment suffix, so a count of 12 becomes "12评论"; read
        // state is looked up by the item id under the News type.
        String comment = entity.replycount + "评论";
        holder.setComment(comment);
        holder.setMore(entity.time);
        holder.setReadedState(isRead(DBTypeEnum.News.value(), entity.id));

        holder.invalidateCardView();
    }

    private void bindVideoImageCardView(ImageCardViewHolder_V2 holder, BaseNewsEntity entity) {
        // String.valueOf turns the shown title into text; the card is reset only when it showed a
        // different title, so rebinding the same item keeps its state, while a null entity title
        // always differs and forces a reset.
        String tittle = String.valueOf(holder.getTitle().getText());
        if (!tittle.equals(entity.title)) {
            holder.resetAllViewState();
        }
        // The center icon and duration are hidden first; only the panorama branch below shows the
        // icon again.
        holder.getCenterMarkIcon().setVisibility(View.GONE);
        holder.getDurationView().setVisibility(View.GONE);

        holder.getTitle().setText(entity.title);
        holder.getSource().setText(entity.thirdsource);
        holder.getMore().setText(entity.time);
        // The ratio here comes from the entity's cardSize, not from use4x3.
        BindCardViewUtils.setImageRatio(holder, entity.cardSize);
        AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(mContext.getResources());
        AHRoundingParams roundingParams = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4));
        displayOptions.setRoundingParams(roundingParams);
        // Only CarInfoEntity and TuWenEntity get an image, counts and read state; any other entity
        // shows just title, source and time.
        if (entity instanceof CarInfoEntity) {
            CarInfoEntity carInfoEntity = (CarInfoEntity) entity;
            ImageInfo info = NewsEntityFactory.generateImageInfo(entity);
            holder.getImage().setDisplayOptions(displayOptions);
            holder.getImage().setPictureUrl(carInfoEntity.imgurl, info);

            holder.getCategory().setVisibility(View.GONE);
            // typeid is compared as text; "16" shows a panorama label with the VR icon, anything
            // else shows the image count, so an imagecount of 8 reads "8图片".
            if ("16".equals(carInfoEntity.typeid)) {
                holder.getCommentCount().setText("全景");
                holder.getCenterMarkIcon().setImageResource(R.drawable.icon_vr_live);
                holder.getCenterMarkIcon().setVisibility(View.VISIBLE);
            } else {
                String imageCount = carInfoEntity.imagecount + "图片";
                holder.getCommentCount().setText(imageCount);
                holder.getCenterMarkIcon().setVisibility(View.GONE);
            }

            // Car pictures are keyed by imageid parsed to an int under the Picture type, with 0
            // passed as the fallback for text that does not parse.
            holder.setReadedState(isRead(DBTypeEnum.Picture.value(), StringUtil.getInt(carInfoEntity.imageid, 0)));
        } else if (entity instanceof TuWenEntity) {
            ImageInfo info = NewsEntityFactory.generateImageInfo(entity);
            holder.getImage().setDisplayOptions(displayOptions);
            holder.getImage().setPictureUrl(entity.imgurl, info);
            BindCardViewUtils.setTagViewBgDefault(context, holder.getTag1().noFrameStyle()).setText("图说");
            String comment = entity.replycount + "评论";
            holder.getCommentCount().setText(comment);
            holder.setReadedState(isRead(DBTypeEnum.News.value(), entity.id));
        }
    }

    private void bindMultiImageCardView(MultiImageCardViewHolder_V2 holder, BaseNewsEntity entity) {
        String tittle = String.valueOf(holder.getTitle().getText());
        if (!tittle.equals(entity.title)) {
            holder.resetAllViewState();
        }
        // Listeners left from the card's previous item are reset first; only the CarInfoEntity
        // branch installs new ones.
        MultiImageCardItemClickUtil.resetClickListener(holder);

        holder.getTitle().setText(entity.title);
        holder.getSource().setText(entity.thirdsource);
        holder.getMore().setText(entity.time);
        // Empty content leaves the introduction untouched; otherwise it is limited to two lines
        // ending in an ellipsis.
        if (!TextUtils.isEmpty(entity.content)) {
            holder.getIntroduction().setText(entity.content);
            holder.getIntroduction().setMaxLines(2);
            holder.getIntroduction().setEllipsize(TextUtils.TruncateAt.END);
        }
        // Only black mode caps the title at two lines; normal mode leaves the limit as the card
        // has it.
        if (isBlackMode) {
            holder.getTitle().setMaxLines(2);
            holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        }

        if (entity instanceof TuWenEntity) {
            TuWenEntity tuWenEntity = (TuWenEntity) entity;
            BindCardViewUtils.setTagViewBgDefault(context, holder.getTag1().noFrameStyle()).setText("图说");
            String cmtCount = tuWenEntity.replycount + "评论";
            holder.getCommentCount().setText(cmtCount);

            ImageInfo info = NewsEntityFactory.generateImageInfo(entity);
            MultiImageCardItemClickUtil.setImageUrls(holder, info, tuWenEntity.imgList, use4x3);
            holder.setReadedState(isRead(DBTypeEnum.News.value(), entity.id));

        } else if (entity instanceof ArticlePictureEntity) {
            ArticlePictureEntity picEntity = (ArticlePictureEntity) entity;
            String comment = picEntity.replycount + "评论";
            holder.getCommentCount().setText(comment);
            ImageInfo info = NewsEntityFactory.generateImageInfo(entity);
            MultiImageCardItemClickUtil.setImageUrls(holder, info, picEntity.imgList, use4x3);
            holder.setReadedState(isRead(DBTypeEnum.News.value(), entity.id));

        } else if (entity instanceof CarInfoEntity) {
            // Title and imageid are copied into final locals so the anonymous callback can capture
            // them; a click then uses this binding's values.
            final CarInfoEntity carInfoEntity = (CarInfoEntity) entity;
            final String title = carInfoEntity.title;
            final String imageId = carInfoEntity.imageid;
            String imageCount = carInfoEntity.imagecount + "图片";
            holder.getCommentCount().setText(imageCount);

            ImageInfo info = NewsEntityFactory.generateImageInfo(entity);
            MultiImageCardItemClickUtil.setImageUrls(holder, info, carInfoEntity.imgList, use4x3);
            MultiImageCardItemClickUtil.setClickListener(holder, carInfoEntity.imgList,
                    new MultiImageCardItemClickUtil.Callback() {

                        @Override
                        public void callback(View view, CarProductEntity item) {
                            // The viewer opens with the tapped picture's series, spec and picture
                            // ids as text. A Picture history record is then added under the card's
                            // imageid and title, so the card shows as read when next bound.
                            if (mContext != null) {
                                SchemaUtil.startCarPictureViewActivity(mContext,
                                        title, item.seriesid + "",
                                        item.specid + "",
                                        item.picid + "");
                                ProviderUtil.insertHistoryData(DBTypeEnum.Picture.value() + "", imageId, title);
                            }
                        }
                    });
            holder.setReadedState(isRead(DBTypeEnum.Picture.value(), StringUtil.getInt(imageId, 0)));
        }

    }

    /**
     * An item counts as read when a history record exists for its type and id.
     */
    private boolean isRead(int typeId, int newsId) {
        return ProviderUtil.isHistoryExist(typeId, newsId);
    }


    private void setBlackMode(BaseCardView cardView, BaseNewsEntity entity) {
        // Read state uses the same keys as the binders: News type and id for TuWenEntity and
        // ArticlePictureEntity, Picture type and parsed imageid for CarInfoEntity; any other
        // entity counts as unread.
        int readedColor = R.color.c_b4;
        boolean isRead = false;
        if (entity instanceof TuWenEntity) {
            isRead = isRead(DBTypeEnum.News.value(), entity.id);

        } else if (entity instanceof ArticlePictureEntity) {
            isRead = isRead(DBTypeEnum.News.value(), entity.id);

        } else if (entity instanceof CarInfoEntity) {
            CarInfoEntity carInfoEntity = (CarInfoEntity) entity;
            isRead = isRead(DBTypeEnum.Picture.value(), StringUtil.getInt(carInfoEntity.imageid, 0));
        }

        if (cardView instanceof MultiImageCardView_V2) {
            // Each card class gets an opaque black background and a title color of c_b4 when read,
            // c_b9 otherwise; the article card's title comes from getArticleTitle.
            cardView.setBackgroundColor(Color.parseColor("#ff000000"));
            MultiImageCardViewHolder_V2 holder = ((MultiImageCardView_V2) cardView).getViewHolder();
            holder.getTitle().setTextColor(mContext.getResources().getColor(isRead ? readedColor : R.color.c_b9));

        } else if (cardView instanceof ImageCardView_V2) {
            cardView.setBackgroundColor(Color.parseColor("#ff000000"));
            ImageCardViewHolder_V2 holder = ((ImageCardView_V2) cardView).getViewHolder();
            holder.getTitle().setTextColor(mContext.getResources().getColor(isRead ? readedColor : R.color.c_b9));

        } else if (cardView instanceof ArticleCardView_V2) {
            cardView.setBackgroundColor(Color.parseColor("#ff000000"));
            ArticleCardViewHolder_V2 holder = ((ArticleCardView_V2) cardView).getViewHolder();
            holder.getArticleTitle().setTextColor(mContext.getResources().getColor(isRead ? readedColor : R.color.c_b9));
        }
    }
}
