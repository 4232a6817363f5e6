/*
 * Builds a card whose header, body and footer are each inflated from a layout into the container
 * the base card supplies, with a single picture view as the body. getViewHolder creates the holder
 * once and caches it as a tag on the card, so setStyle and any other caller share one instance.
 * setStyle first lets the base class apply the style and then recolors the title and footer texts.
 * Style 0 and style 1 each set a fixed palette and reset the title to a normal typeface; any other
 * value leaves the colors unchanged.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

/**
 * gif 大图样式
 */
public class GifBigPicCardView extends BaseCardView implements ICardViewHolder_V2<GifBigPicCardView.GifBigPicCardViewHolder>{
    private Context mContext;
    public GifBigPicCardView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 初始化 标题
     *
     * @param v
     */
    public void initHeaderView(ViewGroup v) {
        inflate(getContext(), R.layout.article_card_common_header, v);
    }

    /**
     * 初始化 正文
     *
     * @param v
     */
    public void initBodyView(ViewGroup v) {
        inflate(getContext(), R.layout.view_fresco_draweeview, v);
    }

    /**
     * 初始化 底部 新闻来源，新闻时间，回复数
     *
     * @param v
     */
    public void initFooterView(ViewGroup v) {
        inflate(getContext(), R.layout.article_card_common_footer, v);
    }

    @Override
    public GifBigPicCardViewHolder getViewHolder() {
        // The holder is stored under R.id.view_holder_key on this view, so the findViewById
        // lookups in its constructor run only on the first call.
        GifBigPicCardViewHolder holder = (GifBigPicCardViewHolder) getTag(R.id.view_holder_key);
        if (holder == null){
            holder = new GifBigPicCardViewHolder(this);
            setTag(R.id.view_holder_key,holder);
        }
        return holder;
    }


    @Override
    public void setStyle(int style) {
        // Runs before the recoloring so the colors below override whatever the base class sets on
        // the same views.
        super.setStyle(style);
        GifBigPicCardViewHolder holder = getViewHolder();
        switch (style) {
            case 0:
                holder.title.setTextColor(Color.parseColor("#333333"));
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.category_.setTextColor(Color.parseColor("#999999"));
                holder.commentCount_.setTextColor(Color.parseColor("#999999"));
                holder.source_.setTextColor(Color.parseColor("#999999"));
                holder.more.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                holder.title.setTextColor(Color.parseColor("#111E36"));
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.category_.setTextColor(Color.parseColor("#7E8DA6"));
                holder.commentCount_.setTextColor(Color.parseColor("#7E8DA6"));
                holder.source_.setTextColor(Color.parseColor("#7E8DA6"));
                holder.more.setTextColor(Color.parseColor("#7E8DA6"));
                break;
        }
    }


    public class GifBigPicCardViewHolder extends ArticleBaseCardViewHolder{
        public AHPictureView vSimpleDraweeView;
        public GifBigPicCardViewHolder(View root) {
            super(root);
            // findViewById returns null if the body layout has not been inflated yet, so the
            // holder has to be built after initBodyView.
            vSimpleDraweeView = (AHPictureView) root.findViewById(R.id.fresco_draweeview);
        }
    }
}
