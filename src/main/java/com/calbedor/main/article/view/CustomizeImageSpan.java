/*
 * Centres the span's drawable on the middle of the text instead of resting it on the baseline:
 * getSize widens the line's metrics to the drawable's height around that middle, and draw moves
 * the canvas to the same place.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text (the "楼主" label after a name), centred on the text's line instead of
 * sitting on its baseline.
 */
public class CustomizeImageSpan extends ImageSpan {

    public CustomizeImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = d.getBounds().height();
            // Middle of the text relative to the baseline, e.g. ascent -28 and descent 8 give a
            // height of 36 and a centre of -10; a 40 px drawable then sets ascent -30 and descent
            // 10.
            int center = pfm.ascent + fontHeight / 2;
            fm.ascent = center - drHeight / 2;
            fm.top = fm.ascent;
            fm.descent = center + drHeight / 2;
            fm.bottom = fm.descent;
        }
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, so with the same numbers and y = 100 the drawable starts at 100 - 10
        // - 20 = 70 and is centred on 90.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
