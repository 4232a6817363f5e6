/*
 * Draws a two-coloured horizontal bar whose split follows first / (first + second), with the left
 * part in one colour and the right in another, separated by parallel slanted tips. setNumber
 * stores the ratio and marks the geometry for recalculation; the next onDraw runs initDraw, which
 * clamps the split, computes both lengths and creates the paints and paths every later frame uses.
 * Each later onDraw grows the left bar and moves the right bar's start toward the split by fixed
 * steps, and drawPartFunc schedules another redraw 30 ms later while a side is unfinished, which
 * drives the animation. onLayout supplies the bar thickness and top offset used for drawing.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * class desc:自定义绘制用于人数pk的进度条
 * <p/>
 */
public class ProgressPkView extends View {

    /**
     * 左侧颜色
     */
    private int leftColor = Color.argb(175, 250, 89, 92);
    /**
     * 右侧颜色
     */
    private int rightColor = Color.argb(175, 40, 115, 255);

    /**
     * Created fresh in initDraw, which is also the only place they take leftColor and rightColor.
     */
    private Paint paintLeft;
    private Paint paintRight;

    /**
     * Outlines of the two bars; initDraw replaces them and each frame adds to them before filling.
     */
    private Path leftPath;
    private Path rightPath;

    /**
     * 当前条目所占百分比比例【0%-100%】,以widh为100%，默认30%
     */
    private float ratio = 0.3f;

    /**
     * 两端距离边角的宽度
     */
    private int lineHeight;

    /**
     * -1 until onLayout first copies the top padding; later padding changes are not picked up.
     */
    private int linePaddingTop = -1;
    /**
     * 记录左侧总长度
     */
    private int leftWidth;
    /**
     * 记录画布总长度
     */
    private int totalWidth;
    /**
     * 左侧颜色条目要绘制的总长度
     */
    private float maxLeftDrawLen;
    /**
     * 右侧颜色条目要绘制的总长度
     */
    private float maxRightDrawLen;
    /**
     * 右侧颜色条目要绘制时的起始长度
     */
    private int rightStartPoint;

    /**
     * 左侧开始,单次绘制的长度
     */
    private float drawLenLeftUnit;
    /**
     * 当前绘制到的长度
     */
    private float curDrawLeftLen;

    /**
     * 右侧开始,单次绘制的长度
     */
    private float drawLenRightUnit;
    /**
     * 当前绘制到的长度,从控件最右侧开始
     */
    private float curDrawRightLen;


    /**
     * 控件动画持续时间1秒
     */
    private float drawDuration = 1000;

    /**
     * 是否需要初始化绘图所需变量
     */
    private boolean needInitDraw = false;

    /**
     * 是否启动进度条绘制过程
     */
    private boolean setProgressDraw = false;

    public ProgressPkView(Context context) {
        super(context);
    }

    public ProgressPkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressPkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shorthand that draws the bar in one step without animating.
     */
    public void setNumber(int first, int second) {
        setNumber(first, second, false);
    }

    /**
     * 设置人数，计算并修改比例
     *
     * @param first
     * @param second
     * @param isDraw
     */
    public void setNumber(int first, int second, boolean isDraw) {
        // Example: 30 and 70 give 0.3. If both are 0 the ratio is NaN, which the int cast in
        // initDraw turns into 0, so the left side gets its minimum width.
        setProgressDraw = isDraw;
        float ratio = first / ((float) first + second);
        needInitDraw = true;
        this.ratio = ratio;
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string. The paints take
     * the new colours only in initDraw, that is after the next setNumber call.
     */
    public void setProgressColor(String leftColor, String rightColor) {
        this.leftColor = Color.parseColor(leftColor);
        this.rightColor = Color.parseColor(rightColor);
        invalidate();
    }

    /**
     * lineHeight defaults to 4 dp on the first layout and serves both as the bar's thickness and
     * as the width of each slanted tip and of the gap.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lineHeight == 0) {
            lineHeight = dipToPx(4);
        }
        if (linePaddingTop == -1) {
            linePaddingTop = getPaddingTop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }


    /**
     * The first frame after setNumber only sets up and draws the starting state; later frames
     * advance the animation.
     */
    private void drawLine(Canvas canvas) {
        if (needInitDraw) {
            initDraw(canvas);
        } else {
            drawLineFunc(true, canvas, drawLenLeftUnit);
            drawLineFunc(false, canvas, drawLenRightUnit);
        }
    }

    /**
     * The second setStyle call replaces STROKE with FILL, so the closed paths are filled.
     */
    private Paint initPaint() {
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        return paint;
    }

    /**
     * 初始化绘图的总条目长度
     */
    private void initDraw(Canvas canvas) {
        needInitDraw = false;

        paintLeft = initPaint();
        paintRight = initPaint();
        paintLeft.setColor(leftColor);
        paintRight.setColor(rightColor);

        leftPath = new Path();
        rightPath = new Path();

        /**
         * 以下要判断最大最小极限
         */
        leftWidth = (int) (ratio * (float) getWidth());
        // Keeps both sides visible. Example with width 300, lineHeight 8 and 2 dp = 4 px: ratio
        // 0.01 gives 3, raised to 12; ratio 0.99 gives 297, lowered to 288.
        if (leftWidth <= lineHeight) {
            leftWidth = lineHeight + dipToPx(2);
        } else if (leftWidth >= getWidth() - lineHeight) {
            leftWidth = getWidth() - (lineHeight + dipToPx(2));
        }
        totalWidth = getWidth();

        // Example with width 300, ratio 0.3 and lineHeight 8: leftWidth 90, left body ends at 82,
        // right part starts at 98 and spans 202. Finished, the left slant runs from 82 at the top
        // to 90 at the bottom and the right slant from 90 at the top to 98 at the bottom.
        maxLeftDrawLen = leftWidth - lineHeight;
        rightStartPoint = leftWidth + lineHeight;
        maxRightDrawLen = totalWidth - rightStartPoint;
        curDrawLeftLen = 0;
        curDrawRightLen = 0;

        initDrawFunc(true, canvas);
        initDrawFunc(false, canvas);
    }

    /**
     * When animating, each frame moves 60/1000 of a side's length, for example 4.92 px for 82 px;
     * the right bar starts collapsed at the far edge. Otherwise the left bar gets its full length,
     * the right bar starts at its final position, and both are drawn finished.
     */
    private void initDrawFunc(boolean isLeft, Canvas canvas) {
        if (isLeft) {
            boolean isShowAnimation = drawDuration <= 0 || !setProgressDraw;
            if (!isShowAnimation) {
                float weight = maxLeftDrawLen / drawDuration;
                drawLenLeftUnit = 60 * weight;
            } else {
                drawLenLeftUnit = maxLeftDrawLen;
            }

            curDrawLeftLen += drawLenLeftUnit;
            drawPartFunc(true, curDrawLeftLen, canvas, isShowAnimation);
        } else {
            boolean isShowAnimation = drawDuration <= 0 || !setProgressDraw;
            if (!isShowAnimation) {
                float weight = maxRightDrawLen / drawDuration;
                drawLenRightUnit = 60 * weight;
                curDrawRightLen = totalWidth;
            } else {
                drawLenRightUnit = 0;
                curDrawRightLen = rightStartPoint;
            }

            drawPartFunc(false, curDrawRightLen, canvas, isShowAnimation);
        }
    }

    /**
     * Each side steps toward its end and clamps there; reaching the end marks it finished, which
     * adds its tip and stops that side asking for more frames.
     */
    private void drawLineFunc(boolean isLeft, Canvas canvas, float drawUnit) {
        if (isLeft) {
            boolean isDrawFinish = false;
            if (curDrawLeftLen < maxLeftDrawLen) {
                curDrawLeftLen = curDrawLeftLen + drawUnit;
            }
            if (curDrawLeftLen >= maxLeftDrawLen) {
                curDrawLeftLen = maxLeftDrawLen;
                isDrawFinish = true;
            }

            drawPartFunc(true, curDrawLeftLen, canvas, isDrawFinish);
        } else {
            boolean isDrawFinish = false;
            if (curDrawRightLen > rightStartPoint) {
                curDrawRightLen = curDrawRightLen - drawUnit;
            }
            if (curDrawRightLen <= rightStartPoint) {
                curDrawRightLen = rightStartPoint;
                isDrawFinish = true;
            }
            drawPartFunc(false, curDrawRightLen, canvas, isDrawFinish);
        }
    }

    /**
     * The left shape runs from x = 0 to len and the right from len to the full width. A finished
     * side gets its slanted tip, and an unfinished one requests a redraw in 30 ms; since both
     * sides are drawn each frame, either one being unfinished keeps the animation going.
     */
    private void drawPartFunc(boolean isLeft, float len, Canvas canvas, boolean isFinish) {
        if (isLeft) {
            leftPath.moveTo(0, linePaddingTop);
            leftPath.lineTo(len, linePaddingTop);
            if (isFinish) {
                leftPath.lineTo(lineHeight + len, linePaddingTop + lineHeight);
            }
            leftPath.lineTo(len, linePaddingTop + lineHeight);
            leftPath.lineTo(0, linePaddingTop + lineHeight);
            leftPath.close();

            canvas.drawPath(leftPath, paintLeft);
        } else {
            rightPath.moveTo(totalWidth, linePaddingTop);
            rightPath.lineTo(totalWidth, linePaddingTop + lineHeight);
            rightPath.lineTo(len, linePaddingTop + lineHeight);
            if (isFinish) {
                rightPath.lineTo(len - lineHeight, linePaddingTop);
            }
            rightPath.lineTo(len, linePaddingTop);
            rightPath.close();

            canvas.drawPath(rightPath, paintRight);
        }

        if (!isFinish) {
            postInvalidateDelayed(30);
        }
    }


    /**
     * Rounds half away from zero: 2 dp at density 1.75 is 3.5, plus 0.5, giving 4 px.
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

}
