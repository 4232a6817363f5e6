// Stand-in for the maker's mainlib MultiImageCardView_V2: the three-picture card: title over three pictures, footer texts.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MultiImageCardView_V2 extends BaseCardView implements ICardViewHolder_V2<MultiImageCardView_V2.MultiImageCardViewHolder_V2> {
    private MultiImageCardViewHolder_V2 mViewHolder;

    public MultiImageCardView_V2(Context context) {
        super(context);
    }

    public MultiImageCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageCardView_V2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        buildTitle(bodyView);
        LinearLayout row = new LinearLayout(getContext());
        vImages = new com.calbedor.commonlib.view.imageview.AHPictureView[3];
        for (int i = 0; i < 3; i++) {
            vImages[i] = picture(row, 0.75f, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        vThumb = vImages[0];
        vImage = vImages[0];
        bodyView.addView(row);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        buildFooter(footerView);
    }

    /** Height : width of the pictures. */
    public void setImageRatio(float ratio) {
        getViewHolder().setImageRatio(ratio);
    }

    @Override
    public MultiImageCardViewHolder_V2 getViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new MultiImageCardViewHolder_V2(this);
        }
        return mViewHolder;
    }

    public static class MultiImageCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        public MultiImageCardViewHolder_V2(View baseView) {
            super(baseView);
        }

        private static <V extends View> V show(V v) {
            v.setVisibility(View.VISIBLE);
            return v;
        }

        public com.calbedor.commonlib.view.imageview.AHPictureView getImageFirst() {
            return show(images()[0]);
        }

        public com.calbedor.commonlib.view.imageview.AHPictureView getImageSecond() {
            return show(images()[1]);
        }

        public com.calbedor.commonlib.view.imageview.AHPictureView getImageThird() {
            return show(images()[2]);
        }

        /** Shows the first three urls (fewer urls leave the other pictures empty). */
        public void setImageUrls(String[] urls) {
            setImageUrls(null, urls);
        }

        public void setImageUrls(com.calbedor.commonlib.view.imageview.ImageInfo info, String[] urls) {
            for (int i = 0; i < 3; i++) {
                images()[i].setPictureUrl(urls != null && i < urls.length ? urls[i] : null, info);
            }
        }
    }
}
