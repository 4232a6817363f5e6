// Stand-in for the maker's image loader DisplayImageOptions: the default picture and decode settings of displayImage.
package com.miravex.autohome.common.view.image.core;

import android.graphics.drawable.Drawable;

import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

public class DisplayImageOptions {
    final Drawable imageOnLoading;
    final Drawable imageOnFail;
    final boolean cacheInMemory;
    final ImageScaleType scaleType;
    final ImageSize size;

    private DisplayImageOptions(Builder b) {
        imageOnLoading = b.imageOnLoading;
        imageOnFail = b.imageOnFail;
        cacheInMemory = b.cacheInMemory;
        scaleType = b.scaleType;
        size = b.size;
    }

    public Drawable getImageOnLoading() {
        return imageOnLoading;
    }

    public Drawable getImageOnFail() {
        return imageOnFail;
    }

    public static class Builder {
        private Drawable imageOnLoading;
        private Drawable imageOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisc;
        private ImageScaleType scaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private ImageSize size;

        public Builder showImageOnLoading(Drawable d) {
            imageOnLoading = d;
            return this;
        }

        public Builder showStubImage(Drawable d) {
            imageOnLoading = d;
            return this;
        }

        /**
         * This only fills the fail picture when none is set yet, where the image loader's options
         * keep a separate picture for an empty uri.
         */
        public Builder showImageForEmptyUri(Drawable d) {
            imageOnFail = imageOnFail == null ? d : imageOnFail;
            return this;
        }

        public Builder showImageOnFail(Drawable d) {
            imageOnFail = d;
            return this;
        }

        public Builder cacheInMemory(boolean b) {
            cacheInMemory = b;
            return this;
        }

        public Builder cacheOnDisc(boolean b) {
            cacheOnDisc = b;
            return this;
        }

        public Builder imageScaleType(ImageScaleType t) {
            scaleType = t;
            return this;
        }

        public Builder imageSize(ImageSize s) {
            size = s;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
