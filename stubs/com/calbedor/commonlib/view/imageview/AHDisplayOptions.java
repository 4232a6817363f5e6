// Stand-in for the maker's commonlib AHDisplayOptions: placeholder, failure image, scale type and rounding of an AHPictureView.
package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

public class AHDisplayOptions {
    private final Resources resources;
    private ImageView.ScaleType scaleType;
    private Drawable placeholder;
    private Drawable failure;
    private AHRoundingParams roundingParams;
    private int blurRadius;
    private int blurIterations;

    private AHDisplayOptions(Resources resources, ImageView.ScaleType scaleType) {
        this.resources = resources;
        this.scaleType = scaleType;
    }

    public static AHDisplayOptions newInstance(Resources resources) {
        return new AHDisplayOptions(resources, ImageView.ScaleType.CENTER_CROP);
    }

    public static AHDisplayOptions newInstance(Resources resources, ImageView.ScaleType scaleType) {
        return new AHDisplayOptions(resources, scaleType);
    }

    public AHDisplayOptions setPlaceholderImage(int resId) {
        placeholder = resId == 0 ? null : resources.getDrawable(resId, null);
        return this;
    }

    /** A placeholder drawn with its own scale type (the stand-in keeps the drawable only). */
    public AHDisplayOptions setPlaceholderImage(int resId, ImageView.ScaleType scaleType) {
        return setPlaceholderImage(resId);
    }

    public AHDisplayOptions setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public AHDisplayOptions setFailureImage(int resId) {
        failure = resId == 0 ? null : resources.getDrawable(resId, null);
        return this;
    }

    public AHDisplayOptions setFailureImage(Drawable drawable) {
        failure = drawable;
        return this;
    }

    public AHDisplayOptions setRoundingParams(AHRoundingParams params) {
        roundingParams = params;
        return this;
    }

    public AHRoundingParams getRoundingParams() {
        return roundingParams;
    }

    public AHDisplayOptions setBlurRadius(int radius) {
        blurRadius = radius;
        return this;
    }

    public AHDisplayOptions setBlurIterations(int iterations) {
        blurIterations = iterations;
        return this;
    }

    public AHDisplayOptions setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public Drawable getPlaceholderImage() {
        return placeholder;
    }

    public Drawable getFailureImage() {
        return failure;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("blurRadius", blurRadius);
        b.putInt("blurIterations", blurIterations);
        b.putBoolean("roundAsCircle", roundingParams != null && roundingParams.getRoundAsCircle());
        return b;
    }
}
