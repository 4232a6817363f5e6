/*
 * Shows a long-text card with a title, a picture column and body text ending in a clickable 查看长文
 * link that opens the final page. setCustomView must run before bindData: it inflates content and
 * saves the body's default text colors. bindData sizes the picture column, loads the first
 * thumbnail, and colors the body with those saved colors when a title exists, or with mTextColor02
 * otherwise.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.common.view.AHCustom16to9ImageView;

/**
 * 长文卡片视图
 */
public class LongTextCardViewHolder extends PlatformCardViewHolder {

	private View content;
	private View vLongPicView;
	private int mWidth;
	/**
	 * Saved once so a reused holder can restore the default after mTextColor02 has been applied.
	 */
	private ColorStateList mContentDefaultColors;
	
	public LongTextCardViewHolder(Context context) {
		super(context);
	}
	
	@Override
	public Integer getLayoutID() {
		return super.getLayoutID();
	}

	@Override
	protected void setCustomView() {
		super.setCustomView();
		// Replaces the base layout's content with this card's layout.
		mContentView.removeAllViews();
		content = View.inflate(mContext, R.layout.platform_card_longtext_content_layout, null);
		mContentDefaultColors = ((TextView) content.findViewById(R.id.platform_card_content_tv)).getTextColors();

		mContentView.addView(content);
	}
	
	@Override
	public void bindData(Object... data) {
		super.bindData(data);

		vLongPicView = content.findViewById(R.id.platform_card_content_pic_layout);
		int spacing = ScreenUtils.dpToPxInt(mContext, 89);
		mWidth = ScreenUtils.getScreenWidth(mContext) - spacing ;
		// Example: a 1080 px screen at 3x density loses 267 px for 89 dp, leaving 813 / 3 = 271
		// px.
		mWidth = (int) (mWidth / 3 + 0.5);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, ScreenUtils.dpToPxInt(mContext, 5), 0, 0);
		vLongPicView.setLayoutParams(lp);

		PlatformCardEntity item = (PlatformCardEntity) data[0];
		TextView tvTitle = (TextView) content.findViewById(R.id.platform_card_title_tv);
		TextView tvContent = (TextView) content.findViewById(R.id.platform_card_content_tv);
		AHCustom16to9ImageView imgContent = (AHCustom16to9ImageView) content.findViewById(R.id.platform_card_img);
		// Cleared so a reused view shows no stale picture.
		imgContent.setImageBitmap(null);
		// getThumbnailList must not be null; an empty list leaves the picture blank.
		if (item.getThumbnailList().size() > 0) {
			imgContent.setImageUrl(item.getThumbnailList().get(0).getThumbnailUrl());
		}

		// 显示
		if (!TextUtils.isEmpty(item.getContent().trim())) {
			tvContent.setVisibility(View.VISIBLE);
			setContentEndStyle(tvContent, item);
		} else {
			tvContent.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			tvTitle.setText(item.getTitle());
			tvTitle.setVisibility(View.VISIBLE);
			// With a title, the body goes back to its saved default colors; without one, the base
			// card's mTextColor02 is used.
			tvContent.setTextColor(mContentDefaultColors);
		} else {
			tvTitle.setVisibility(View.GONE);
			tvContent.setTextColor(mTextColor02);
		}
	}

	/**
	 *设置"查看长文"样式
	 */
	private void setContentEndStyle(TextView tv, final PlatformCardEntity item) {
		// The appended link text is four characters long, so both spans cover content.length() - 4
		// to the end.
		String content = item.getContent().trim() + "查看长文";
		SpannableString spanStr = new SpannableString(content);
		spanStr.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//点击查看长文，进入最终页
				SchemaInvokeUtil.invokePlatFormFinalPage(mContext, String.valueOf(item.getNewsid()), item.getTitle(),
						String.valueOf(item.getMediatype()), "0", "", "", item.getUpdatetime());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Removes the default link underline; the color comes from the ForegroundColorSpan
				// below.
				ds.setUnderlineText(false);
			}
		}, content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color01)),
				content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.setText(spanStr);
	}

}
