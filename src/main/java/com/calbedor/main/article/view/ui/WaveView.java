/*
 * Fills the area under a sine curve drawn across the full width. The water line sits at
 * mWaterLevelRatio of the height, the wave rises and falls by mAmplitudeRatio of the height, and
 * mWaveShiftRatio moves its phase. Each setter invalidates the view, so onDraw rebuilds the path
 * from the current ratios.
 */
package com.calbedor.main.article.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹：在视图底部画一条正弦波，波形随 waveShiftRatio（0..1）水平移动。
 */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mWaveShiftRatio;
    private float mAmplitudeRatio = 0.05f;
    private float mWaterLevelRatio = 0.8f;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(0x33FFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // Skipping equal values avoids a redraw when the animator sets the same ratio again.
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // For example, a height of 200 gives a water line at 160 and an amplitude of 10, so the
        // wave stays between 150 and 170.
        float level = h * mWaterLevelRatio;
        float amplitude = h * mAmplitudeRatio;
        float shift = mWaveShiftRatio * w;
        mPath.reset();
        mPath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // One full period spans the width, so a shift ratio of 1 looks the same as 0, and a
            // repeating 0..1 animation runs without a jump.
            double angle = 2 * Math.PI * (x + shift) / w;
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        // Closes the shape along the bottom edge, so the fill covers everything below the wave.
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
