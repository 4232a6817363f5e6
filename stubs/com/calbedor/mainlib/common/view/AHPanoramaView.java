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
        // the flat picture is all there is to load
        if (mPanoramaCallback != null) {
            mPanoramaCallback.onPanoramaLoadComplete();
        }
    }

    /** Hears when the panorama has loaded. */
    public interface PanoramaCallback {
        void onPanoramaLoadComplete();
    }

    /** Hears taps on the panorama. */
    public interface OnPanoramaClickListener {
        void onClick();
    }

    private PanoramaCallback mPanoramaCallback;
    private boolean mPaused;

    public void setPanoramaCallback(PanoramaCallback callback) {
        mPanoramaCallback = callback;
    }

    public void setOnPanoramaClickListener(final OnPanoramaClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onClick();
            }
        });
    }

    /** Starts / stops turning the panorama with the device (the flat picture does not turn). */
    public void resume() {
        mPaused = false;
    }

    public void pause() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** Where the 360° picture is (not turned here). */
    public void setVRUrl(String url) {
        mVRUrl = url;
    }

    public String getVRUrl() {
        return mVRUrl;
    }
}
