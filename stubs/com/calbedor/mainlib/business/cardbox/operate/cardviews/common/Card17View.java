// Stand-in for the maker's mainlib Card17View: operation card type 17.
package com.calbedor.mainlib.business.cardbox.operate.cardviews.common;

public class Card17View extends android.widget.LinearLayout {
    public Card17View(android.content.Context context) {
        super(context);
    }

    public Card17View(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public Card17View(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
