// Stand-in for the maker's mainlib VideoCardView: the old video card.
package com.calbedor.mainlib.business.cardbox.nonoperate;

public class VideoCardView extends BaseCardView {
    public VideoCardView(android.content.Context context) {
        super(context);
    }

    public VideoCardView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCardView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
