/*
 * Custom View that draws a non-negative count as up to four digits, rolling changed digits upward
 * by the view's height over 200 ms. It draws a preformatted string instead once the count reaches
 * maxDigit, or when setDigitStr supplies one. setDigit splits the count into thousand, hundred,
 * ten and unit digits, keeps the previous ones and flags which changed. It then starts a linear
 * Animation that raises mTranslateOffset from 0 to the measured height and invalidates each frame.
 * onDraw draws the digits left to right, skipping leading zeros, and each draw advances the shared
 * dynamicX by one fixed slot.
 */
package com.calbedor.main.article.view.switchnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.util.FontsUtil;

public class CountSwitchView extends View {
	
	//平移动画时间
	private static final long TRANSLATE_DURATION = 200;
	
	/**
	 * Created lazily on the first setDigit below maxDigit, then reused for every later change.
	 */
	private Animation mTranslateAnimation;
	
	/**
	 * Width of "0" at the drawn size. Every digit slot advances by this, so digits of differing
	 * glyph width still sit at a fixed pitch.
	 */
	private final float mTextAdjustWidth;
	
	//平移动画偏移
	private int mTranslateOffset;
	
	//字体边界
	private Rect bounds = new Rect();
	
	//文字大小
	private int mTextSize;
	
	//数字笔划
	private int mTextStrokeWidth;
	
	//数字画笔
	private final TextPaint mTextPaint;
	
	//数字颜色
	private int mTextColor;
	
	//数字选中颜色
	private int mSelectedColor;
	
	//数字
	private int mDrawDigit;
	
	//千位数字
	private int mThousandDigit ;
	
	//百位数字
	private int mHundredDigit ;
	
	//十位数字
	private int mTenDigit;
	
	//个位数字
	private int mUnitsDigit;
	
	//千、百、十、个位旧数字
	private int oldThousandDigit, oldHundredDigit, oldTenDigit, oldUnitsDigit;

	//千、百、十、个位数是否需要平移
	private boolean isTranslateThousandDigit, isTranslateHundredDigit, isTranslateTenDigit, isTranslateUnitsDigit;

	//数字间隔像素
	private static final int DIGIT_SPACE = 2;//px

	//数字内容
	private String mDigitStr;

	/**
	 * Sets defaults that the constructor reads afterwards. The unit digit starts flagged to roll.
	 */
	private void init() {
		mTextColor = getContext().getResources().getColor(R.color.c_b11);
		mSelectedColor = getContext().getResources().getColor(
				R.color.c_a1);

		// Size in dp here; the constructor converts it to pixels.
		mTextSize = 12;
		mTextStrokeWidth = 3;

		mDrawDigit = 0;
		mThousandDigit = 0;
		mHundredDigit = 0;
		mTenDigit = 0;
		mUnitsDigit = 0;

		isTranslateThousandDigit = false;
		isTranslateHundredDigit = false;
		isTranslateTenDigit = false;
		isTranslateUnitsDigit = true;

	}

	public CountSwitchView(Context context) {
		this(context, null);
	}

	public CountSwitchView(Context context, AttributeSet attrs ) {
		super(context, attrs, 0);
		// init must run before the paint is set up, because the paint takes mTextColor and
		// mTextSize from it.
		init();
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTypeface(FontsUtil.getCondensedBoldFont());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts dp to pixels, for example 12 dp at density 2 gives 24 px.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, dm);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		// Measured after the text size is set, so the slot width matches the digits as drawn.
		mTextAdjustWidth = mTextPaint.measureText("0");
	}

	/**
	 * Counts at or above this value switch to string mode. The default is reached only by
	 * Integer.MAX_VALUE itself.
	 */
	private int maxDigit = Integer.MAX_VALUE;

	public void setMaxDigit(int maxDigit) {
		this.maxDigit = maxDigit;
	}

	@Override
	public void setSelected(boolean selected) {
		// Sets the colour used for settled digits and for string mode; rolling digits set their
		// own colours while drawing.
		if(selected){
			mTextPaint.setColor(mSelectedColor);
		}else{
			mTextPaint.setColor(mTextColor);
		}
		super.setSelected(selected);
	}

	/**
	 * With isInitial true, the value is shown without animation and without invalidate, so the
	 * caller's next layout or draw shows it.
	 */
	public void setDigit(int drawDigit, boolean isInitial, OnFormatNumberCallback formatNumberCallback) {
		mDrawDigit = drawDigit;

		if (mDrawDigit < 0) {
			mDrawDigit = 0;
		}

		// Compares the clamped value but formats the raw drawDigit. For example, with maxDigit
		// 10000, 12000 is shown as the callback's string, or "12000" when there is no callback.
		if (mDrawDigit >= maxDigit) {

			if (formatNumberCallback != null) {
				mDigitStr = formatNumberCallback.getFormatNumber(drawDigit);
			} else {
				mDigitStr = drawDigit + "";
			}


			if (!isInitial) {
				invalidate();
			}

		} else {

			// An empty string makes onDraw draw the separate digits.
			mDigitStr = "";

			// Stops any roll in progress so the next roll starts from the digits last set.
			clearAnimation();

			//千
			oldThousandDigit = mThousandDigit;
			// For example, 1234 gives thousand 1, hundred 2, ten 3 and unit 4. A count above 9999
			// keeps only its last four digits.
			mThousandDigit = (mDrawDigit / 1000) % 10;

			//百
			oldHundredDigit = mHundredDigit;
			mHundredDigit = (mDrawDigit / 100) % 10;

			//十位
			oldTenDigit = mTenDigit;
			mTenDigit = (mDrawDigit / 10) % 10;

			//个位
			oldUnitsDigit = mUnitsDigit;
			mUnitsDigit = mDrawDigit % 10;

			// The unit digit has no change test; outside initial mode it always rolls, even when
			// unchanged.
			isTranslateThousandDigit = (mThousandDigit != oldThousandDigit);
			isTranslateHundredDigit = (mHundredDigit != oldHundredDigit);
			isTranslateTenDigit = (mTenDigit != oldTenDigit);

			// Initial mode makes the old digits equal the new ones, clears all flags and zeroes
			// the offset, so the first draw is static.
			if (isInitial) {
				oldThousandDigit = mThousandDigit;
				oldHundredDigit = mHundredDigit;
				oldTenDigit = mTenDigit;
				oldUnitsDigit = mUnitsDigit;

				isTranslateThousandDigit = false;
				isTranslateHundredDigit = false;
				isTranslateTenDigit = false;
				isTranslateUnitsDigit = false;

				mTranslateOffset = 0;

			} else {
				isTranslateUnitsDigit = true;

			}

			//平移动画
			if (mTranslateAnimation == null) {
				mTranslateAnimation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// The offset grows linearly with time. For example, at interpolatedTime
						// 0.5 and height 40, the offset is 20.
						setTranslateOffset((int) (getMeasuredHeight() * interpolatedTime));
						invalidate();
					}

					@Override
					public boolean willChangeBounds() {
						return true;
					}
				};

				mTranslateAnimation.setDuration(TRANSLATE_DURATION);
				mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Resetting the offset and flags lets settled digits take the plain
						// drawing branch.
						mTranslateOffset = 0;
						isTranslateThousandDigit = false;
						isTranslateHundredDigit = false;
						isTranslateTenDigit = false;
						isTranslateUnitsDigit = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

				mTranslateAnimation.setInterpolator(new LinearInterpolator());
			}

			if (!isInitial) {
				// startAnimation attaches the animation to this view, which then calls
				// applyTransformation each frame.
				startAnimation(mTranslateAnimation);
			}
		}
	}

	/**
	 * A non-empty string overrides digit drawing. An empty string returns to the digits from the
	 * last setDigit.
	 */
	public void setDigitStr(String digitStr, boolean isInitial){
		mDigitStr = digitStr;
		if (!isInitial) {
			invalidate();
		}
	}
	
	private void setTranslateOffset(int translateOffset){
		mTranslateOffset = translateOffset;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mTextPaint.setTextSize(mTextSize);

		if (TextUtils.isEmpty(mDigitStr)) {
			// dynamicX restarts at the left padding each frame. The four draw calls must stay in
			// this order because each one advances it for the next.
			dynamicX = getPaddingLeft();

			drawThousandDigit(canvas);
			drawHundredDigit(canvas);
			drawTenDigit(canvas);
			drawUnitsDigit(canvas);
		} else {
			drawDigitStr(canvas);
		}

	}

	//绘制字符串内容
	private void drawDigitStr(Canvas canvas) {
		canvas.save();
		// Uses the same centred baseline as the digits.
		canvas.translate(getPaddingLeft(), calculateDigitY());
		canvas.drawText(mDigitStr, 0, 0, mTextPaint);
		canvas.restore();
	}

	private void drawThousandDigit(Canvas canvas) {
		// A zero thousand digit is a leading zero and takes no slot.
		if (mThousandDigit != 0) {

			String dThousandDigit = mThousandDigit + "";

			bounds.setEmpty();
			mTextPaint.getTextBounds(dThousandDigit, 0, dThousandDigit.length(), bounds);

			float dynamicThousandDigitX = dynamicX;
			float dynamicThousandDigitY = 0;

			canvas.save();

			if (isTranslateThousandDigit) {
				// The baseline moves up by the offset. The old digit sits on it and the new digit
				// one view height below, so at full offset the new digit reaches the centred
				// baseline.
				dynamicThousandDigitY = calculateDigitTranslateY(dThousandDigit, bounds);

				canvas.translate(dynamicThousandDigitX, dynamicThousandDigitY);

				// During a roll the outgoing digit uses the normal colour and the incoming one the
				// selected colour.
				mTextPaint.setColor(mTextColor);
				canvas.drawText(oldThousandDigit + "", 0, 0, mTextPaint);

				mTextPaint.setColor(mSelectedColor);
				canvas.drawText(dThousandDigit, 0, getMeasuredHeight(), mTextPaint);

			} else {
				//绘制千位
				dynamicThousandDigitY = calculateDigitY();
				canvas.translate(dynamicThousandDigitX, dynamicThousandDigitY);
				canvas.drawText(dThousandDigit, 0, 0, mTextPaint);
			}

			// Advances by the fixed slot, not by this glyph's width.
			dynamicX += mTextAdjustWidth + DIGIT_SPACE;

			canvas.restore();
		}
	}
	
	private void drawHundredDigit(Canvas canvas) {
		// Drawn when a higher digit is shown or when this digit is nonzero. For example, 45 gives
		// 0 for thousand and hundred, so drawing starts at the tens.
		if (mThousandDigit != 0 ||  mHundredDigit != 0) {

			String dHundredDigit = mHundredDigit + "";

			bounds.setEmpty();
			mTextPaint.getTextBounds(dHundredDigit, 0, dHundredDigit.length(), bounds);

			float dynamicHundredDigitX = dynamicX;
			float dynamicHundredDigitY = 0;

			canvas.save();

			if (isTranslateHundredDigit) {
				dynamicHundredDigitY = calculateDigitTranslateY(dHundredDigit, bounds);

				canvas.translate(dynamicHundredDigitX, dynamicHundredDigitY);

				mTextPaint.setColor(mTextColor);
				canvas.drawText(oldHundredDigit + "", 0, 0, mTextPaint);

				mTextPaint.setColor(mSelectedColor);
				canvas.drawText(dHundredDigit, 0, getMeasuredHeight(), mTextPaint);

			} else {
				//绘制百位
				dynamicHundredDigitY = calculateDigitY();
				canvas.translate(dynamicHundredDigitX, dynamicHundredDigitY);
				canvas.drawText(dHundredDigit, 0, 0, mTextPaint);
			}

			dynamicX += mTextAdjustWidth + DIGIT_SPACE;

			canvas.restore();
		}
	}
	
	private void drawTenDigit(Canvas canvas) {
		// The tens slot follows the same rule as the hundreds: it is shown when any higher digit,
		// or the tens digit itself, is nonzero.
		if (mThousandDigit != 0 ||  mHundredDigit != 0 || mTenDigit != 0) {

			String dTenDigit = mTenDigit + "";

			bounds.setEmpty();
			mTextPaint.getTextBounds(dTenDigit, 0, dTenDigit.length(), bounds);

			float dynamicTenDigitX = dynamicX;
			float dynamicTenDigitY = 0;

			canvas.save();

			if (isTranslateTenDigit) {
				dynamicTenDigitY = calculateDigitTranslateY(dTenDigit, bounds);

				canvas.translate(dynamicTenDigitX, dynamicTenDigitY);

				mTextPaint.setColor(mTextColor);
				canvas.drawText(oldTenDigit + "", 0, 0, mTextPaint);

				mTextPaint.setColor(mSelectedColor);
				canvas.drawText(dTenDigit, 0, getMeasuredHeight(), mTextPaint);

			} else {
				//绘制十位
				dynamicTenDigitY = calculateDigitY();
				canvas.translate(dynamicTenDigitX, dynamicTenDigitY);
				canvas.drawText(dTenDigit, 0, 0, mTextPaint);
			}

			dynamicX += mTextAdjustWidth + DIGIT_SPACE;

			canvas.restore();
		}
	}

	/**
	 * int position. The compound += narrows each float sum, so a slot of 13.6 + 2 advances by 15
	 * px.
	 */
	private int dynamicX;
	
	private void drawUnitsDigit(Canvas canvas) {
		// The unit digit is drawn only for a count above zero, so a count of 0 draws nothing.
		if (mDrawDigit > 0) {

			String dUnitsDigit = mUnitsDigit + "";

			bounds.setEmpty();
			mTextPaint.getTextBounds(dUnitsDigit, 0, dUnitsDigit.length(), bounds);

			float dynamicUnitsDigitX = dynamicX;
			// The offset is applied even in the settled branch; there it is 0 once the animation
			// has ended.
			float dynamicUnitsDigitY = calculateUnitsDigitY();

			canvas.save();

			if (isTranslateUnitsDigit) {
				canvas.translate(dynamicUnitsDigitX, dynamicUnitsDigitY);

				mTextPaint.setColor(mTextColor);
				canvas.drawText(oldUnitsDigit + "", 0, 0, mTextPaint);

				mTextPaint.setColor(mSelectedColor);
				canvas.drawText(dUnitsDigit, 0, getMeasuredHeight(), mTextPaint);
			} else {
				canvas.translate(dynamicUnitsDigitX, dynamicUnitsDigitY);
				canvas.drawText(dUnitsDigit, 0, 0, mTextPaint);
			}

			canvas.restore();
		}
	}

	/**
	 * 数字绘制y值
	 *
	 * @return float
	 */
	private float calculateDigitY() {
		// Baseline that centres the font's top-to-bottom box in the view. For example, height 40,
		// top -26 and bottom 7 give (40 - 7 - 26) / 2 + 26 = 29.5.
		Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();

		return ((getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2.0F - fontMetricsInt.top);
	}

	/**
	 * 数字转换绘制Y值
	 *
	 * @param tenDigit
	 * @param bounds
	 * @return float
	 */
	private float calculateDigitTranslateY(String tenDigit, Rect bounds) {
		Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
		float dynamicTenDigitY = ((getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2.0F - fontMetricsInt.top);

		// Shifts the centred baseline up by the current roll offset.
		return (dynamicTenDigitY - mTranslateOffset);
	}

	/**
	 * 个位数字绘制y值
	 *
	 * @return float
	 */
	private float calculateUnitsDigitY() {
		float dynamicUnitsDigitY = calculateDigitY();
		return (dynamicUnitsDigitY - mTranslateOffset);
	}

	/**
	 * Formats the raw count in string mode, once it reaches maxDigit.
	 */
	public interface OnFormatNumberCallback{
		String getFormatNumber(int digit);
	}
	
}
