// Stand-in for the maker's mainlib AHCustomRatioImageView: a picture of a set ratio.
package com.calbedor.mainlib.common.view;

public class AHCustomRatioImageView extends com.calbedor.commonlib.view.imageview.AHPictureView {
    public AHCustomRatioImageView(android.content.Context context) {
        super(context);
    }

    public AHCustomRatioImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCustomRatioImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
