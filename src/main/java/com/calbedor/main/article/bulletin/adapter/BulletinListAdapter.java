/*
 * Renders bulletin news entries as list rows, each showing a wide banner image, title, creation
 * time, viewer count and a state label. The constructor computes the content width once from the
 * screen width. getView inflates a row only when no recycled view is supplied. It sizes the image
 * and caches the child views in a ViewHolder stored as the row's tag. Because rows are reused,
 * every bind resets each field's text and visibility.
 */
package com.calbedor.main.article.bulletin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHDesignTextView;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.view.AHDrawableLeftCenterTextView;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.view.AHLabelView;

public class BulletinListAdapter extends ArrayListAdapter<NewsEntity> {
    private static final String TAG = "BulletinListAdapter";

    private DisplayMetrics displayMetrics;
    private int screenWidth;

    public BulletinListAdapter(Activity activity) {
        super(activity);
        displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        // Removing 30dp matches the 15dp left and right image margins set in getView, so the image
        // and its margins fill the screen. For example, a 1080px screen at density 3 gives 1080 -
        // 90 = 990px.
        screenWidth -= ScreenUtils.dpToPxInt(activity, 30);
        notifyDataSetChanged();
    }

	@Override
	public int getItemViewType(int position) {
		// With a single view type, any convertView the list passes back was inflated from this
		// same layout and carries a ViewHolder tag.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@SuppressLint("NewApi")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		NewsEntity item = mList.get(position);
		final ViewHolder holder; 
		// Layout params are set only at inflation, so all recycled rows keep the size computed
		// here.
		if(convertView == null){
			view = mContext.getLayoutInflater().inflate(R.layout.article_bulletin_list_row, null);
			holder = new ViewHolder();
			
			holder.image = (AHImageView) view.findViewById(R.id.article_list_item_image);
			
            // image spans the content width at a 2:1 ratio, placed below the title
            int margin = ScreenUtils.dpToPxInt(mContext, 15);
            // With the 990px content width, the image is 990px wide and 495px tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth/2);
            params.addRule(RelativeLayout.BELOW, R.id.article_list_item_title);
            params.setMargins(margin, ScreenUtils.dpToPxInt(mContext, 4), margin, ScreenUtils.dpToPxInt(mContext, 8));
            holder.image.setLayoutParams(params);
			
			holder.title = (TextView) view.findViewById(R.id.article_list_item_title);
			holder.label = (AHLabelView) view.findViewById(R.id.article_list_item_label);
			holder.date = (TextView) view.findViewById(R.id.article_list_item_date);
			holder.count = (TextView) view.findViewById(R.id.article_list_item_count);
			view.setTag(holder);
		}else{
			// The cast relies on the tag set at inflation; the single view type guarantees a
			// recycled view has one.
			holder = (ViewHolder) view.getTag();
		}
		
		// The selector background is reapplied on every bind, whether the row is new or recycled.
		view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));

		String bulletinUrl = "";
		
		if (!TextUtils.isEmpty(item.getBulletinBgimage())) {
		    bulletinUrl = item.getBulletinBgimage();
		 }
		
		// The default drawable is set on every bind, before the URL decides whether the image is
		// shown.
		holder.image.setDefaultImage(mContext.getResources().getDrawable(R.drawable.logo_default_big));
		
		if (!TextUtils.isEmpty(bulletinUrl)) {
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageUrl(bulletinUrl);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so rows without a banner keep
			// the same height and the title stays in place.
			holder.image.setVisibility(View.INVISIBLE);
		}

		String title = item.getTitle();
		String date = item.getBulletinCreateTime();
		String count = item.getBulletinReviewCount() + "位观众";

		// Null fields are replaced with empty text so a recycled row never shows the previous
		// item's values.
		if (title != null) {
			holder.title.setText(title);
		} else {
			holder.title.setText("");
		}

		if (date != null) {
			holder.date.setText(date);
		} else {
			holder.date.setText("");
		}

		if (count != null) {
			holder.count.setText(count);
		} else {
			holder.count.setText("");
		}
		
		holder.count.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);
		holder.date.setVisibility(View.VISIBLE);
		// The label is hidden first, so a state outside 0 to 2 shows no label left over from a
		// recycled row.
		holder.label.setVisibility(View.GONE);
		
		// Each known state sets its own style and text before making the label visible again.
		switch (item.getBullentinState()) {
        case 0:
            holder.label.setStyle(6);
            holder.label.setText(mContext.getResources().getText(R.string.bulletin_state_prepare));
            holder.label.setVisibility(View.VISIBLE);
            break;
        case 1:
            holder.label.setStyle(3);
            holder.label.setText(mContext.getResources().getText(R.string.bulletin_state_playing));
            holder.label.setVisibility(View.VISIBLE);
            break;
        case 2:
            holder.label.setStyle(7);
            holder.label.setText(mContext.getResources().getText(R.string.bulletin_state_end));
            holder.label.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
		return view;
	}

	/**
	 * The holder is attached to the row through setTag, which avoids repeating findViewById on
	 * every bind.
	 */
	class ViewHolder {
		public AHDesignTextView bulletinLabel;

		// normal
		public TextView type;
		public AHImageView image;
		public TextView title;
		public TextView date;
		public TextView count;
		public AHLabelView label;
		public FixedScaleRemoteImageView image1;
		public FixedScaleRemoteImageView image2;
		public AHDrawableLeftCenterTextView pic_text_type;
	}
}
