/*
 * Builds a card whose body is a horizontally scrolling row of points, with an empty header and
 * footer. The ViewHolder is created on first request and cached in the view's tag. It finds the
 * title and list inside this card view, then fits the RecyclerView with a horizontal
 * LinearLayoutManager, an offset decoration and a CarFriendInnerPointAdapter. bindData sets the
 * title and passes the whole entity to that adapter. setOnItemClickListener forwards the click
 * listener to the same adapter.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.expand.CommonExpandableNewsEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

/**
 * 车友聚焦
 */

public class CarFriendCardView extends BaseCardView implements ICardViewHolder_V2<CarFriendCardView.ViewHolder>,MultiItemCardView.View{

    public CarFriendCardView(Context context) {
        super(context);
    }

    public void initHeaderView(ViewGroup headerViewContainer) {

    }

    public void initBodyView(ViewGroup bodyViewContainer) {
        // The ViewHolder looks up title, tv_more and card_recycler by searching this whole card
        // view, so this layout must be inflated before getViewHolder is first called, or the
        // RecyclerView lookup is null.
        inflate(this.getContext(), R.layout.expand_card_view, bodyViewContainer);
    }

    public void initFooterView(ViewGroup footerViewContainer) {

    }

    @Override
    public ViewHolder getViewHolder() {
        // Caching under view_holder_key keeps the setup to one run; building a second holder would
        // add a second item decoration to the same RecyclerView and replace its adapter.
        ViewHolder holder = (ViewHolder)this.getTag(R.id.view_holder_key);
        if(holder == null)
        {
            holder = new ViewHolder(this);
            this.setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    @Override
    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener multiItemClickListener) {
        ViewHolder viewHolder = getViewHolder();
        // getViewHolder creates the holder when missing, so the listener reaches the adapter built
        // in the holder's constructor.
        if (viewHolder != null && viewHolder.adapter != null) {
            viewHolder.adapter.setOnItemClickListener(multiItemClickListener);
        }
    }

    /**
     * An inner class, so it can search the enclosing card with
     * CarFriendCardView.this.findViewById.
     */
    public class ViewHolder extends BaseCardViewHolder_V2
    {
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        private CarFriendInnerPointAdapter adapter;
        /**
         * dp value applied as a negative left offset, so every item after the first is pulled 10dp
         * over its neighbour.
         */
        private final static int paddingOutSide = 10;
        private final static int columnSpace = 2;
        public TextView title;
        public ViewHolder(View holderView) {
            super(holderView);
            more = (TextView) CarFriendCardView.this.findViewById(R.id.tv_more);
            title = (TextView) CarFriendCardView.this.findViewById(R.id.title);
            recyclerView =(RecyclerView)CarFriendCardView.this.findViewById(R.id.card_recycler);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // itemCount holds the child's adapter layout position. First item: left 5dp;
                    // others: left -10dp. All items get top -8dp, and only the last gets right
                    // 5dp. A single item is both first and last, so it gets 5dp on both sides.
                    int itemCount = parent.getChildLayoutPosition(view);
                    if (itemCount == 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 5);
                    } else {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, -paddingOutSide);
                    }
                    outRect.top= ScreenUtils.dpToPxInt(mContext, -8);
                    if (itemCount == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = ScreenUtils.dpToPxInt(mContext, 5);
                    }
                }
            });
            layoutManager = new LinearLayoutManager(CarFriendCardView.this.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Nested scrolling is turned off and the row scrolls horizontally inside the card.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new CarFriendInnerPointAdapter();
            recyclerView.setAdapter(adapter);

        }


        public void bindData(CommonExpandableNewsEntity entity) {
            // Uses the cached holder from getViewHolder rather than this, which is the same object
            // once the tag is set. A null entity returns early and leaves the previous title and
            // items on screen.
            ViewHolder holder = CarFriendCardView.this.getViewHolder();
            if(entity == null || holder == null)
                return;

            // A null or empty title falls back to the fixed default text.
            holder.title.setText(TextUtils.isEmpty(entity.title)?"可能感兴趣":entity.title);
            holder.adapter.setData(entity);
        }



    }
}
