// Stand-in for the maker's ahgif AHGifImageView: an ImageView for GIF pictures (shown as still pictures here).
package com.calbedor.ahgif;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class AHGifImageView extends GifImageView {
    public AHGifImageView(Context context) {
        super(context);
    }

    public AHGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
