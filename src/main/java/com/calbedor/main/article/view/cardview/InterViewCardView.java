/*
 * Builds a card with a spacer line above and below an interview body, and caches its holder as a
 * tag on the card in the same way the other cards do. The holder's title starts out in whatever
 * state the layout gives it. getInterViewTitle makes it visible through the base holder's showView
 * before returning it, and resetViewState clears and hides it. A reused card therefore shows a
 * title only after a caller asks for it again.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

public class InterViewCardView extends BaseCardView implements ICardViewHolder_V2<InterViewCardView.InterViewCardViewHolder>{

    public InterViewCardView(Context context) {
        super(context);

    }

    public InterViewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterViewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initHeaderView(ViewGroup v) {
        inflate(getContext(), R.layout.space_line, v);
    }

    public void initBodyView(ViewGroup v) {
        inflate(mContext,R.layout.interview_layout,v);
    }

    public void initFooterView(ViewGroup v) {
        inflate(getContext(),R.layout.space_line,v);
    }

    @Override
    public InterViewCardViewHolder getViewHolder() {
        InterViewCardViewHolder holder = (InterViewCardViewHolder) getTag(R.id.view_holder_key);
        if (holder==null){
            holder = new InterViewCardViewHolder(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    public class InterViewCardViewHolder extends BaseCardViewHolder_V2 {
        public TextView mTitle;

        public InterViewCardViewHolder(View root) {
            super(root);
            mTitle = (TextView) root.findViewById(R.id.interview_title);
        }

        public TextView getInterViewTitle(){
            // Showing the view here means a caller that only fetches the title to set its text
            // also makes it visible.
            showView(mTitle);
            return mTitle;
        }

        public void resetViewState() {
            // Empties the text and uses GONE rather than INVISIBLE, so a hidden title takes no
            // space in the card.
            if (mTitle != null){
                mTitle.setText(null);
                mTitle.setVisibility(GONE);
            }
        }
    }


}
