/*
 * Shows topic pictures in a RecyclerView. setSource replaces the list, stores the context and
 * redraws. Each bound item loads its picture over a placeholder and, when tapped, opens the item's
 * scheme and records a click event. The holder constructor reads the stored context, so setSource
 * must run before any holder is created.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.TopicItemHolder> {


    public List<BaseNewsEntity> mPicList = new ArrayList<>();
    private Context mContext;
    public boolean isFromCache;


    public void setSource(List<BaseNewsEntity> picList, Context context, boolean isFromCache) {
        mContext = context;
        // Clearing and then adding replaces every entry; picList must not be null, since addAll
        // reads it.
        if (!mPicList.isEmpty()) {
            mPicList.clear();
        }
        this.isFromCache = isFromCache;
        mPicList.addAll(picList);
        notifyDataSetChanged();
    }


    @Override
    public TopicItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_topic_hot_topic_item_view, viewGroup, false);
        TopicItemHolder itemHolder = new TopicItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(TopicItemHolder holder, final int position) {

        // A reused holder still shows the previous picture, so it is cleared and the rounded
        // placeholder is set before the new load. An empty or null url leaves only the
        // placeholder.
        holder.vImageView.setImageDrawable(null);
        holder.vImageView.setBackgroundResource(R.drawable.logo_default_small_corner);

        String url = mPicList.get(position).imgurl;

        if(!TextUtils.isEmpty(url)) {

            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(mPicList.get(position));
            holder.vImageView.setPictureUrl(url, imageInfo);
        }

        final BaseNewsEntity entity = mPicList.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps that ClickUtil.isFastDoubleClick reports as too quick do nothing at all.
                if (!ClickUtil.isFastDoubleClick()) {
                    if (!TextUtils.isEmpty(entity.scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mPicList.get(position).scheme));
                        IntentHelper.startActivity(mContext, intent);
                    }
                    // Recorded even when there is no scheme. The first value is "0" when
                    // isFollowTopic holds and "1" otherwise, and the rank is 1-based, so position
                    // 0 reports 1.
                    PVArticleListUtil.recordHotTopicItemClickPV(isFollowTopic(entity)?"0":"1", entity.id, position + 1, entity.pvid);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPicList.size();
    }

    /**
     * True only for mediatype 90, 91 or 92; 93, for example, returns false.
     */
    public boolean isFollowTopic(BaseNewsEntity entity){
        if (entity.mediatype==90||entity.mediatype==91||entity.mediatype==92)
            return true;
        return false;
    }

    public class TopicItemHolder extends RecyclerView.ViewHolder {
        public AHPictureView vImageView;


        public TopicItemHolder(View itemView) {
            super(itemView);
            vImageView = (AHPictureView) itemView.findViewById(R.id.iv_topic);
            // Rounds the picture corners by 4 dp converted to pixels for this screen, using the
            // context stored by setSource.
            AHDisplayOptions option = AHDisplayOptions.newInstance(mContext.getResources());
            option.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext, 4.0f)));
            vImageView.setDisplayOptions(option);
        }

    }

}
