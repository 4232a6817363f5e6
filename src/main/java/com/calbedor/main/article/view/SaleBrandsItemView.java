/*
 * Builds a selectable list row in code, with an optional 44dp remote image on the left, a label to
 * its right and a radio button on the far right. The row implements Checkable, so a host list can
 * drive selection through setChecked and toggle. Those calls keep mChecked, the radio button and
 * the label colour in step, and setChecked only changes anything when the state actually flips.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.util.ResUtil;

/**
 * 选牌子列表项
 */
public class SaleBrandsItemView extends RelativeLayout implements Checkable {
	private RemoteImageView img;
	private Context mContext;
	/**
	 * The row's own selection flag, which isChecked returns; the radio button only mirrors it.
	 */
	private boolean mChecked = false;
	private RadioButton mRadioButton;
	private TextView mTextView;

	public SaleBrandsItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		img = new RemoteImageView(context);
		mRadioButton = new RadioButton(context);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		mTextView.setMinimumHeight(ScreenUtils.dpToPxInt(context, 34));
		img.setDefaultImage(R.drawable.carback);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setVisibility(GONE);
		// The fixed id lets the label's RIGHT_OF rule below anchor to this image.
		img.setId(1022);
		mRadioButton.setButtonDrawable(R.drawable.forms_icon_select_selector);
		mRadioButton.setId(1023);
		// With the radio button neither focusable nor clickable, taps reach the row, and its
		// checked look changes only through setChecked.
		mRadioButton.setFocusable(false);
		mRadioButton.setClickable(false);
		RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 44),
				ScreenUtils.dpToPxInt(context, 44));
		RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramsImg.rightMargin = ScreenUtils.dpToPxInt(mContext, 5);
		paramsImg.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(img, paramsImg);
		paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsBtn.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mRadioButton, paramsBtn);
		// The label is not anchored to the radio button, so this 35dp right margin keeps room free
		// on the right for it.
		paramsTxt.rightMargin = ScreenUtils.dpToPxInt(mContext, 35);
		paramsTxt.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsTxt.addRule(RelativeLayout.RIGHT_OF, 1022);
		addView(mTextView, paramsTxt);
		// AbsListView.LayoutParams are used because the row is meant to be a child of a list-type
		// view.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(ScreenUtils.dpToPxInt(context, 10), ScreenUtils.dpToPxInt(context, 5),
				ScreenUtils.dpToPxInt(context, 20), ScreenUtils.dpToPxInt(context, 5));
		setGravity(Gravity.CENTER_VERTICAL);

		setChangeModeForBg(context);
	}

	/**
	 * 根据选中状态设置文字颜色，并设置背景色
	 * 
	 * @param context
	 */
	public void setChangeModeForBg(Context context) {
		// Reads the radio button's state rather than mChecked; setChecked keeps the two equal, so
		// both give the same colour.
		if (mRadioButton.isChecked()) {
			mTextView.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
		} else {
			mTextView.setTextColor(ResUtil.getColorStateList(context, "ahlib_drawer_txt"));
		}
		setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
	}

	public void setText(String txt) {
		mTextView.setText(txt);
	}

	/**
	 * 设置远程url图片
	 * 
	 * @param imgUrl
	 */
	public void setImageURL(String imgUrl) {
		// A null or an empty URL both hide the image; any other string shows it and starts loading
		// that URL.
		if (imgUrl != null && imgUrl.equals("")) {
			img.setVisibility(GONE);
		} else if (imgUrl == null) {
			img.setVisibility(GONE);
		} else {
			img.setVisibility(VISIBLE);
			img.setImageUrl(imgUrl);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Acts only on a real change, so repeating the current state leaves the radio button and
		// text colour untouched.
		if (mChecked != checked) {
			mChecked = checked;
			mRadioButton.setChecked(checked);
			if (checked) {
				mTextView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
			} else {
				mTextView.setTextColor(ResUtil.getColorStateList(mContext, "ahlib_drawer_txt"));
			}
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}
}
