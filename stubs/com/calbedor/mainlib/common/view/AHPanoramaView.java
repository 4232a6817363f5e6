// Stand-in for the maker's mainlib AHPanoramaView: a panorama picture (shown flat here).
package com.calbedor.mainlib.common.view;

public class AHPanoramaView extends android.widget.FrameLayout {
    public AHPanoramaView(android.content.Context context) {
        super(context);
    }

    public AHPanoramaView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPanoramaView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
