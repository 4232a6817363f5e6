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

    private com.calbedor.commonlib.view.imageview.AHPictureView vThumbnail;
    private String mVRUrl;

    /** The flat picture shown for the panorama. */
    public void setThumbnail(String url) {
        if (vThumbnail == null) {
            vThumbnail = new com.calbedor.commonlib.view.imageview.AHPictureView(getContext());
            addView(vThumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        vThumbnail.setPictureUrl(url);
    }

    /** Where the 360° picture is (not turned here). */
    public void setVRUrl(String url) {
        mVRUrl = url;
    }

    public String getVRUrl() {
        return mVRUrl;
    }
}
