// Stand-in for the maker's mainlib BaseCardView: an operation card view.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.base;

public class BaseCardView extends android.widget.LinearLayout {
    public BaseCardView(android.content.Context context) {
        super(context);
    }

    public BaseCardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
