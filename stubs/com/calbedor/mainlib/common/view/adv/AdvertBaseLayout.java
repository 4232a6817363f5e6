// Stand-in for the maker's mainlib AdvertBaseLayout: the base of a creative ad banner (a FrameLayout), with its ad data and close listener.
package com.calbedor.mainlib.common.view.adv;

import com.calbedor.mainlib.common.bean.BaseAdvertEntity;

public class AdvertBaseLayout extends android.widget.FrameLayout {
    protected IF.OnCloseLinstener mCloseLinstener;

    public AdvertBaseLayout(android.content.Context context) {
        super(context);
    }

    public AdvertBaseLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertBaseLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Subclasses build their views from the ad. */
    public void setAdvertData(BaseAdvertEntity advertEntity) {
    }

    public void setOnCloseLinstener(IF.OnCloseLinstener l) {
        mCloseLinstener = l;
    }

    public void onSkinChanged() {
    }

    public void onDestroyView() {
    }
}
