// Stand-in for the maker's mainlib FlexCardView: a flex operation card.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview;

public class FlexCardView extends android.widget.LinearLayout {
    public FlexCardView(android.content.Context context) {
        super(context);
    }

    public FlexCardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexCardView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
