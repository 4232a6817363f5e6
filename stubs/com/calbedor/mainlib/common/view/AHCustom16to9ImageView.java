// Stand-in for the maker's mainlib AHCustom16to9ImageView: a picture of ratio 16:9.
package com.calbedor.mainlib.common.view;

public class AHCustom16to9ImageView extends com.calbedor.commonlib.view.imageview.AHPictureView {
    public AHCustom16to9ImageView(android.content.Context context) {
        super(context);
    }

    public AHCustom16to9ImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCustom16to9ImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setPictureUrl(url);
    }

    /** The picture shown until (or instead of) the loaded one. */
    public void setDefaultImage(android.graphics.drawable.Drawable drawable) {
        setImageDrawable(drawable);
    }
}
