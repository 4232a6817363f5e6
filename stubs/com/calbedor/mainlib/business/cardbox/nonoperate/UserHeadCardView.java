// Stand-in for the maker's mainlib UserHeadCardView: the user-head card.
package com.calbedor.mainlib.business.cardbox.nonoperate;

public class UserHeadCardView extends BaseCardView {
    public UserHeadCardView(android.content.Context context) {
        super(context);
    }

    public UserHeadCardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHeadCardView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
