/*
 * Binds a three-image article card. It first resets the recycled holder and its image click
 * listeners. It then sets the title, image ratio, up to three image URLs, read state, footer and
 * extend container. The footer is shown when either the negative-feedback check or the tag setup
 * reports true. Last, each image with a non-empty scheme gets its own click target, stopping at
 * the number of images present.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.MultiImageSingleViewClickUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;

public class MultipleImageCardBinder extends BaseCardViewBinder<MultiImageCardView_V2, ArticleCardEntity> {

    public MultipleImageCardBinder(Context context) {
        mContext = context;
    }

    /**
     * Card content is filled only by the overload below that takes a position.
     */
    @Override
    public void bind(MultiImageCardView_V2 view, ArticleCardEntity entity)
    {

    }

    public void bind(final MultiImageCardView_V2 view, final ArticleCardEntity entity, int position) {
        super.bind(view, entity);
        if (view == null || entity == null || entity.data == null || entity.data.cardinfo == null) {
            return;
        }
        final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder = view.getViewHolder();
        // The holder is recycled, so its view state and per-image click listeners are cleared
        // before anything is set. Otherwise values from the previous card would carry over.
        holder.resetAllViewState();
        MultiImageSingleViewClickUtils.resetImageListClickListener(holder);

        holder.getTitle().setText(entity.data.cardinfo.title);
        holder.getTitle().setMaxLines(2);
        holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);

        view.setImageRatio(0.75f);

        // This runs before the images, and its result is kept to combine with the tag result for
        // the footer.
        final boolean isShowView = showNegativeFeedbackIcon(holder, entity);

        // Slots past the end of the img list stay null. For example, two images produce {url0,
        // url1, null}.
        String[] picList = new String[3];
        if (entity.data.cardinfo.img != null) {
            if (entity.data.cardinfo.img.size() > 0) {
                picList[0] = entity.data.cardinfo.img.get(0).url;
            }
            if (entity.data.cardinfo.img.size() > 1) {
                picList[1] = entity.data.cardinfo.img.get(1).url;
            }
            if (entity.data.cardinfo.img.size() > 2) {
                picList[2] = entity.data.cardinfo.img.get(2).url;
            }
        }
        if (picList != null && picList.length >= 3) {
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            holder.setImageUrls(imageInfo, new String[]{
                    picList[0],
                    picList[1],
                    picList[2]
            });
        }

        if (entity.data.objinfo != null) {
            // Read state is looked up under the PlatForm type using objinfo.id converted to an
            // int. It is skipped when objinfo is missing.
            holder.setReadedState(isRead(DBTypeEnum.PlatForm.value(),
                    getInt(entity.data.objinfo.id)));
        }

        final boolean isShowTag = setNewCommonData(holder, entity);
        // The single bar evaluates both values, which are already computed. The footer is shown if
        // either one is true.
        final  boolean isShow = isShowView | isShowTag;
        setExtendContainer(holder, entity, position);

        view.invalidate();
        LogUtil.e("ad_tips","MultipleImageCardBinder=isShowView:"+isShow);
        holder.showFooter(isShow,true);

        // The footer is updated above, so each early return below skips only the remaining
        // image click targets.
        if (entity.data.cardinfo.img == null || entity.data.cardinfo.img.size() == 0) {
            return;
        }
        //第一张图细跳转
        if (holder.getImageFirst() != null && !TextUtils.isEmpty(entity.data.cardinfo.img.get(0).scheme)) {
            MultiImageSingleViewClickUtils.performClickImage(mContext, holder.getImageFirst(), entity.data.cardinfo.img.get(0).scheme, entity);
        }
        // With one image, stopping here avoids indexing the second entry.
        if (entity.data.cardinfo.img.size() == 1) {
            return;
        }
        //第二张图细跳转
        if (holder.getImageSecond() != null && !TextUtils.isEmpty(entity.data.cardinfo.img.get(1).scheme)) {
            MultiImageSingleViewClickUtils.performClickImage(mContext,holder.getImageSecond(), entity.data.cardinfo.img.get(1).scheme,entity);
        }
        // With two images, stopping here avoids indexing the third entry.
        if (entity.data.cardinfo.img.size() == 2) {
            return;
        }
        //第三张图细跳转
        if (holder.getImageThird() != null && !TextUtils.isEmpty(entity.data.cardinfo.img.get(2).scheme)) {
            MultiImageSingleViewClickUtils.performClickImage(mContext,holder.getImageThird(), entity.data.cardinfo.img.get(2).scheme,entity);
        }
    }
}
