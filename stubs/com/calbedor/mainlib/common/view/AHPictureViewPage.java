// Stand-in for the maker's mainlib AHPictureViewPage: a pager of full-screen pictures.
package com.calbedor.mainlib.common.view;

public class AHPictureViewPage extends android.support.v4.view.ViewPager {
    public AHPictureViewPage(android.content.Context context) {
        super(context);
    }

    public AHPictureViewPage(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
