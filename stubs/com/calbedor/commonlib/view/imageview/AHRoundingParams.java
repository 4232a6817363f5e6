// Stand-in for the maker's commonlib AHRoundingParams: how AHPictureView rounds its picture.
package com.calbedor.commonlib.view.imageview;

public class AHRoundingParams {
    private boolean roundAsCircle;
    private float[] radii = new float[8];
    private boolean useClipRound;

    public static AHRoundingParams asCircle() {
        return new AHRoundingParams().setRoundAsCircle(true);
    }

    public static AHRoundingParams fromCornersRadius(float radius) {
        AHRoundingParams p = new AHRoundingParams();
        java.util.Arrays.fill(p.radii, radius);
        return p;
    }

    public static AHRoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        AHRoundingParams p = new AHRoundingParams();
        p.radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return p;
    }

    public AHRoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }

    public AHRoundingParams setUseClipRound(boolean useClipRound) {
        this.useClipRound = useClipRound;
        return this;
    }

    public float[] getCornersRadii() {
        return radii;
    }

    private float mBorderWidth;
    private int mBorderColor;

    public AHRoundingParams setBorderWidth(float width) {
        mBorderWidth = width;
        return this;
    }

    public AHRoundingParams setBorderColor(int color) {
        mBorderColor = color;
        return this;
    }

    public AHRoundingParams setBorder(int color, float width) {
        mBorderColor = color;
        mBorderWidth = width;
        return this;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public int getBorderColor() {
        return mBorderColor;
    }
}
