// Stand-in for the maker's mainlib ImagesGridView: a grid of pictures.
package com.calbedor.mainlib.business.ui.selectimg.view;

public class ImagesGridView extends android.widget.GridView {
    public ImagesGridView(android.content.Context context) {
        super(context);
    }

    public ImagesGridView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagesGridView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
