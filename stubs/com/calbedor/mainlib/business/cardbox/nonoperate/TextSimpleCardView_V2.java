// Stand-in for the maker's mainlib TextSimpleCardView_V2: the text-only card: title, intro, footer texts.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TextSimpleCardView_V2 extends BaseCardView implements ICardViewHolder_V2<TextSimpleCardView_V2.TextSimpleCardViewHolder_V2> {
    private TextSimpleCardViewHolder_V2 mViewHolder;

    public TextSimpleCardView_V2(Context context) {
        super(context);
    }

    public TextSimpleCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSimpleCardView_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        buildTitle(bodyView);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        buildFooter(footerView);
    }

    @Override
    public TextSimpleCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new TextSimpleCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    public static class TextSimpleCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        public TextSimpleCardViewHolder_V2(View baseView) {
            super(baseView);
        }
    }
}
