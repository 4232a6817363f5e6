/*
 * An ImageSpan that can centre its picture on the text line. For ALIGN_CENTER it sets the line
 * metrics in getSize and draws the picture at the middle of the line. Any other alignment is
 * passed through to ImageSpan.
 */
package com.calbedor.main.article.autoshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan whose alignment 2 centres the picture on the text line (0 bottom, 1 baseline as in
 * ImageSpan).
 */
public class ArticleImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 2;
    private final int mAlignment;

    public ArticleImageSpan(Context context, int resourceId, int verticalAlignment) {
        // ImageSpan only knows bottom and baseline, so centre is passed up as bottom. The real
        // choice is kept in mAlignment.
        super(context, resourceId, verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
        mAlignment = verticalAlignment;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        android.graphics.Rect rect = d.getBounds();
        // With a font height of 40 and a picture height of 60, top = 30 - 10 = 20 and bottom = 30
        // + 10 = 40, giving ascent -40 and descent 20.
        if (fm != null && mAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = rect.bottom - rect.top;
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        } else if (fm != null) {
            return super.getSize(paint, text, start, end, fm);
        }
        // The width is the drawable's right bound. This assumes the bounds start at 0, as
        // ImageSpan sets them.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        canvas.save();
        // A line from 0 to 50 with a 30-pixel-high picture gives (50 - 30) / 2 = 10, leaving equal
        // space above and below.
        int transY = top + ((bottom - top) - (d.getBounds().bottom - d.getBounds().top)) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
