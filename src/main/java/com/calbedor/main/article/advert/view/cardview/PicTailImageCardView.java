/*
 * Advert card with a header layout and a body holding a title and an image, and no footer. Header
 * and body layouts are inflated into the containers passed in. getViewHolder looks up the title
 * and image views once and caches the holder on the view's tag, so later binds reuse it.
 */
package com.calbedor.main.article.advert.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.NoNullSpaceTextView;

/**
 * 图文尾通投
 */

public class PicTailImageCardView extends
		BaseCardView implements ICardViewHolder_V2<PicTailImageCardView.PicTailImageCardViewHolder> {

	public PicTailImageCardView(Context context) {
		super(context);
	}

	public PicTailImageCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initHeaderView(ViewGroup header) {
		inflate(getContext(), R.layout.advert_pictail_header, header);
	}

	public void initBodyView(ViewGroup body) {
		inflate(getContext(), R.layout.advert_pic_tail_view, body);
	}

	/**
	 * Left empty, so this card has no footer content.
	 */
	public void initFooterView(ViewGroup footer) {

	}

	@Override
	public PicTailImageCardViewHolder getViewHolder() {
		// Cached under view_holder_key, so findViewById runs only on the first call for each view
		// instance.
		PicTailImageCardViewHolder viewHolder = (PicTailImageCardViewHolder) getTag(R.id.view_holder_key);
		if (viewHolder == null) {
			viewHolder = new PicTailImageCardViewHolder(this);
			setTag(R.id.view_holder_key, viewHolder);
		}
		return viewHolder;
	}

	public class PicTailImageCardViewHolder extends BaseCardViewHolder_V2 {

		public NoNullSpaceTextView vPicTailTitle;
		public AHPictureView vPicTailImage;

		public PicTailImageCardViewHolder(View convertView) {
			super(convertView);

			// Clears the root background so whatever lies behind the card shows through.
			convertView.setBackgroundColor(Color.TRANSPARENT);

			// These views come from the inflated body layout; findViewById gives null if the body
			// was not inflated before the holder is created.
			vPicTailTitle = (NoNullSpaceTextView) convertView.findViewById(R.id.tv_pic_tail_title);
			vPicTailImage = (AHPictureView) convertView.findViewById(R.id.iv_pic_tail_image);

		}

	}

}
