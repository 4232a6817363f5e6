/*
 * Card whose body is a horizontally scrolling list of points, with a title above it. Its
 * ViewHolder is created once per card and cached as a tag, so getViewHolder,
 * setOnItemClickListener and bindData all reach the same adapter. The header and footer hooks add
 * nothing; initBodyView inflates the body layout that the holder's lookups depend on. bindData
 * sets the title, falling back to a default text when cardinfo.title is empty, and passes the
 * entity to the adapter, which builds the rows.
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
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

public class NewCarFriendCardView extends BaseCardView implements ICardViewHolder_V2<NewCarFriendCardView.ViewHolder>,
        MultiItemCardView.View {

    public NewCarFriendCardView(Context context) {
        super(context);
    }

    public void initHeaderView(ViewGroup headerViewGroup) {

    }

    public void initBodyView(ViewGroup bodyViewGroup) {
        inflate(getContext(), R.layout.expand_card_view, bodyViewGroup);
    }

    public void initFooterView(ViewGroup footerViewGroup) {

    }

    @Override
    public ViewHolder getViewHolder() {
        // Lazily builds the holder and caches it under view_holder_key, so later calls return the
        // same instance, with the same RecyclerView setup and adapter.
        ViewHolder viewHolder = (ViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            // The holder constructor looks up views on the card itself, so the body layout must
            // already be inflated; otherwise recyclerView is null and the constructor fails.
            viewHolder = new ViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener onItemClickListener) {
        ViewHolder viewHolder = getViewHolder();
        // Forwards the listener to the adapter, which reads it only when a row is tapped, so it
        // can be set before or after data is bound.
        if (viewHolder != null && viewHolder.adapter != null) {
            viewHolder.adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public class ViewHolder extends BaseCardViewHolder_V2 {
        public TextView title;
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        private NewCarFriendInnerPointAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            more = (TextView) NewCarFriendCardView.this.findViewById(R.id.tv_more);
            title = (TextView) NewCarFriendCardView.this.findViewById(R.id.title);
            recyclerView = (RecyclerView) NewCarFriendCardView.this.findViewById(R.id.card_recycler);

            // Sets each item's insets. The first item gets a 5dp left inset. Every later item gets
            // -10dp, so it overlaps the one before it by 10dp. All items are pulled up by 8dp.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildLayoutPosition(view);

                    outRect.left = pos == 0 ? ScreenUtils.dpToPxInt(NewCarFriendCardView.this.mContext,5f) : ScreenUtils.dpToPxInt(NewCarFriendCardView.this.mContext,-10f);
                    outRect.top = ScreenUtils.dpToPxInt(NewCarFriendCardView.this.mContext,-8f);

                    // The last item gets a 5dp right inset as end padding. With a single item,
                    // position 0 is both first and last, so it gets 5dp on both sides.
                    if (pos==parent.getAdapter().getItemCount() -1 ){
                        outRect.right = ScreenUtils.dpToPxInt(NewCarFriendCardView.this.mContext,5f);
                    }

                }
            });
            layoutManager = new LinearLayoutManager(NewCarFriendCardView.this.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Disabling nested scrolling keeps this horizontal list from joining the parent's
            // nested scroll handling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new NewCarFriendInnerPointAdapter();
            recyclerView.setAdapter(adapter);
        }


        private static final int paddingOutSide = 10;
        private static final int columnSpace = 2;

        public void bindData(ArticleCardEntity entity) {
            // Fetches the holder through the outer card's cache, so it binds the same instance
            // that getViewHolder returns.
            ViewHolder viewHolder = NewCarFriendCardView.this.getViewHolder();
            if (entity != null && viewHolder != null) {
                // Assumes entity.data is a CommonCardData with a non-null cardinfo; only the
                // entity itself is null-checked here.
                viewHolder.title.setText(TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.title) ? "可能感兴趣" : ((CommonCardData) entity.data).cardinfo.title);
                viewHolder.adapter.setData(entity);
            }
        }
    }
}
