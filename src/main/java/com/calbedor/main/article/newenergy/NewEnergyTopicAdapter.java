/*
 * RecyclerView adapter that shows a list of topic entities as pictures with 4dp rounded corners.
 * Tapping an ArticleTopicEntity item opens its article page and records a click with the item's
 * 1-based position. setSource must be called before binding, because mContext is used for padding
 * and images, and the given list is stored as is.
 */
package com.calbedor.main.article.newenergy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class NewEnergyTopicAdapter extends RecyclerView.Adapter<NewEnergyTopicAdapter.TopicItemHolder> {

    private Context mContext;

    /**
     * Starts empty, so the adapter shows no items before setSource.
     */
    private List<BaseNewsEntity> mPicList = new ArrayList<>();

    public void setSource(List<BaseNewsEntity> piclist, Context ctx) {
        // The caller's list is kept by reference, so changes to it show up at the next bind.
        mPicList = piclist;
        mContext = ctx;
    }

    @Override
    public TopicItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_energy_hot_topic_item_view, viewGroup,false);
        return new TopicItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TopicItemHolder holder, int position) {
        // A recycled holder may still show the previous item's picture; this clears it and shows
        // the placeholder background, which stays when the URL is empty.
        holder.vImageView.setImageDrawable(null);
        holder.vImageView.setBackgroundResource(R.drawable.logo_default_small_corner);

        String url = mPicList.get(position).imgurl;
        setItemImage(url, holder.vImageView, mPicList.get(position));

        final int topicId = mPicList.get(position).id;

        // Items of any other type still get a click listener, but tapping them does nothing.
        final ArticleTopicEntity ate = (mPicList.get(position) instanceof ArticleTopicEntity) ? (ArticleTopicEntity) mPicList.get(position) : null;

        // The first item gets 20dp left and 5dp right padding, the last gets 5dp left, and the
        // rest get the layout's own padding back; a list of one item takes the first-item case.
        if (position == 0) {
            holder.itemView.setPadding(ScreenUtils.dpToPxInt(mContext,20), 0, ScreenUtils.dpToPxInt(mContext,5), 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding(ScreenUtils.dpToPxInt(mContext,5), 0, 0, 0);
        } else {
            holder.itemView.setPadding(holder.mDefaultPadding[0], holder.mDefaultPadding[1], holder.mDefaultPadding[2], holder.mDefaultPadding[3]);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != ate) {
                    ActivityUtils.startArticlePageActivity(mContext, ate, "2");
                    // Positions are recorded 1-based, so the third item is recorded as 3.
                    PVArticleListUtil.recordEnergyTopicItemClickPV(topicId, position + 1);
                }
            }
        });
    }

    private void setItemImage(String url, AHPictureView imageView, BaseNewsEntity ate) {
        // Empty or null URLs skip loading, leaving the placeholder.
        if (!TextUtils.isEmpty(url)) {
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(ate);
            imageView.setPictureUrl(url, imageInfo);
            // The 4dp radius is converted to pixels and cut to a whole number, e.g. 10.5px becomes
            // 10.
            imageView.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius((int)ScreenUtils.dpToPx(mContext,4))));
        }
    }

    @Override
    public int getItemCount() {
        return mPicList.size();
    }

    public class TopicItemHolder extends RecyclerView.ViewHolder{
        public AHPictureView vImageView;
        /**
         * The inflated layout's padding, read once per holder, so a holder moved from the first or
         * last spot to the middle gets its original padding back.
         */
        final int[] mDefaultPadding;

        public TopicItemHolder(View itemView) {
            super(itemView);
            mDefaultPadding = new int[]{itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom()};
            vImageView = (AHPictureView) itemView.findViewById(R.id.iv_topic);
        }
    }
}
