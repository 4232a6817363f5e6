/*
 * Shows small videos as a grid where each list row is one SmallVideoGroupEntity holding up to
 * three SmallVideoEntity slots (left, middle, right). getView inflates or reuses a row and keeps a
 * ViewHolderGroup in the row's tag. It renders each slot, sizes the three tiles to equal widths,
 * and tags every tile with the whole row entity. onClick uses the tile's view id to pick the slot,
 * opens ImmersiveVideoListActivity at that video's position and records a click event. Call
 * setDataShareKey, setBrandId and setFromSource before the user taps, since onClick reads those
 * fields at click time.
 */
package com.calbedor.main.article.smallvideo.carseries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class CarSeriesSubjectListAdapter extends ArrayListAdapter<SmallVideoGroupEntity> implements
		View.OnClickListener {
	public String TAG = CarSeriesSubjectListAdapter.class.getSimpleName();

	/**
	 * Passed as "share_data" to the immersive list so it can find the shared video data; stays 0
	 * until setDataShareKey is called.
	 */
	private int dataShareKey;
	private String brandid = "";
	private String seriesid;
	/**
	 * Compared with 1 in onClick: a value of 1 sends 0 to the click event, and any other value,
	 * including the default 0, sends 1.
	 */
	private int mFromSource;
	public CarSeriesSubjectListAdapter(Activity activity , String seriesid) {
		super(activity);
		this.seriesid = seriesid;
	}



	public void setDataShareKey(int dataShareKey) {
		this.dataShareKey = dataShareKey;
	}

	@Override
	public View getView(int position, View current, ViewGroup parent) {
		Log.i(TAG, "getView: position=>" + position+" size=" + mList.size() + " convertView have=>" + (current!=null));
		ViewHolderGroup holder =null;
		if (current == null) {
			Context context = parent.getContext();
			current = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.small_video_subject_list_item, null);
			current.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder = new ViewHolderGroup();

				// All three slot containers get the same color20 background once at inflate time,
				// so recycled rows keep it.
				View view = current.findViewById(R.id.small_video_list_item_left);
				view.setBackgroundResource(R.color.color20);
				view = current.findViewById(R.id.small_video_list_item_middle);
				view.setBackgroundResource(R.color.color20);
				view = current.findViewById(R.id.small_video_list_item_right);
				view.setBackgroundResource(R.color.color20);

			holder.left = buildViewHolder(current.findViewById(R.id.small_video_list_item_left));
			holder.middle = buildViewHolder(current.findViewById(R.id.small_video_list_item_middle));
			holder.right = buildViewHolder(current.findViewById(R.id.small_video_list_item_right));

			current.setTag(holder);
		} else {
			holder = (ViewHolderGroup) current.getTag();
		}
		// The row entity can have null slots; renderViewHolder hides those tiles with GONE.
		SmallVideoGroupEntity entity = mList.get(position);

		renderViewHolder(holder.left, entity.left);
		renderViewHolder(holder.middle, entity.middle);
		renderViewHolder(holder.right, entity.right);



			int m = 1;
			int columnCount = 3;
			// Subtracting 2dp leaves room for the two 1dp left margins on the middle and right
			// tiles. Example: a 1080px screen at density 3 gives (1080 - 6) / 3 = 358px per tile,
			// and 3 × 358 + 2 × 3 = 1080.
			int width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 2);
			width = width / columnCount;
			int marginLeft = ScreenUtils.dpToPxInt(mContext, m);

			setLayoutWidth(holder.left.itemView, width, 0);
			setLayoutWidth(holder.middle.itemView, width, marginLeft);
			setLayoutWidth(holder.right.itemView, width, marginLeft);

			// Each tile's tag holds the whole row entity rather than its own slot, so onClick must
			// use the view id to choose left, middle or right.
			setOnClickAndTag(holder.left.itemView, entity);
			setOnClickAndTag(holder.middle.itemView, entity);
			setOnClickAndTag(holder.right.itemView, entity);

		return current;
	}

	private void setOnClickAndTag(View view, Object tag) {
		if (view != null) {
			view.setOnClickListener(this);
			view.setTag(tag);
		}
	}

	/**
	 * Builds new LinearLayout params on every bind, so a recycled tile never keeps an old margin;
	 * a margin of 0 is left unset.
	 */
	private void setLayoutWidth(View targetView, int width, int marginLeft) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (marginLeft > 0) {
			params.leftMargin = marginLeft;
		}
		targetView.setLayoutParams(params);
	}

	/**
	 * Hidden tiles are made visible again here because recycled rows may have been GONE for a
	 * shorter row.
	 */
	private void renderViewHolder(ViewHolder holder, SmallVideoEntity entity) {
		if (entity == null) {
			holder.itemView.setVisibility(View.GONE);
		} else {
			if (holder.itemView.getVisibility() != View.VISIBLE) {
				holder.itemView.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(entity.imgurl4x3)) {
				// The loaded URL is kept in the image view's tag, so a recycled view showing the
				// same URL is not loaded again.
				if (!(holder.img.getTag()!=null && String.valueOf(holder.img.getTag()).equals(entity.imgurl4x3))) {
					holder.img.setPictureUrl(entity.imgurl4x3);
					holder.img.setTag(entity.imgurl4x3);
				}
			} else {
				// Clearing the tag as well as the bitmap makes sure any later non-empty URL always
				// triggers a load.
				holder.img.setImageBitmap(null);
				holder.img.setTag(null);
			}
			holder.tvDemo.setVisibility(View.GONE);
			if (entity.videotype == 1) {
				holder.tvDemo.setVisibility(View.VISIBLE);
			}
			int vRankNum = entity.ranknum;
			// The rank badge shows only for entries whose videotype is not 1 and whose rank is 1
			// to 99. For example, ranknum 100 or 0 hides it, and ranknum 5 shows "5".
			if (entity.videotype == 1 || vRankNum < 1 || vRankNum > 99) {
				holder.vRankNum.setVisibility(View.GONE);
			} else {
				holder.vRankNum.setVisibility(View.VISIBLE);
				holder.vRankNum.setText(String.valueOf(vRankNum));
				int bg = R.drawable.bg_small_video_subject_rank;
				// Ranks 1 to 3 use the solid rank background, and ranks 4 to 99 use the
				// transparent variant.
				if (vRankNum >= 4) {
					bg = R.drawable.bg_small_video_subject_rank_transparent;
				}
				holder.vRankNum.setBackgroundResource(bg);
			}
		}
	}

	/**
	 * Both branches set the same default background; when loadFail is true the image bitmap is
	 * also cleared.
	 */
	private void showItemBg(ViewHolder holder, boolean loadFail) {
		if(loadFail) {
			Log.i(TAG, "onLoadFail: ");
			Context context = holder.itemView.getContext();
			holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.small_video_default_big_black3));
			holder.img.setImageBitmap(null);
		} else {
			Context context = holder.itemView.getContext();
			holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.small_video_default_big_black3));
		}
	}

	private ViewHolder buildViewHolder(View targetView) {
		ViewHolder holder = new ViewHolder();
		holder.itemView = targetView;
		holder.img = (AHPictureView) targetView.findViewById(R.id.small_video_list_fra_recycler_item_img);
		// An aspect ratio of 0.75 matches the 4:3 image URL that renderViewHolder loads.
		holder.img.setAspectRatio(0.75f);
		holder.tvDemo = (TextView) targetView.findViewById(R.id.small_video_subject_item_demo);
		holder.vRankNum =(TextView)targetView.findViewById(R.id.tv_rank_num);
		return holder;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		switch (v.getId()) {
			case R.id.small_video_list_item_left:
				if (tag instanceof SmallVideoGroupEntity) {
					SmallVideoGroupEntity entity = (SmallVideoGroupEntity) tag;
					startImmersiveViewListActivity(v, entity.left.position, dataShareKey);
					String vid = String.valueOf(entity.left.id);
					LogUtil.d("xxc","seriesid = "+seriesid);
					// The second argument is always "1", and the video id is the slot's id turned
					// into text.
					PVArticleVideoUtils.pvVideoSPageCarsSeriesModuleClick(seriesid, "1", vid, mFromSource != 1 ? 1 : 0, brandid);
				}
				break;
			case R.id.small_video_list_item_middle:
				if (tag instanceof SmallVideoGroupEntity) {
					SmallVideoGroupEntity entity = (SmallVideoGroupEntity) tag;
					startImmersiveViewListActivity(v, entity.middle.position, dataShareKey);
					String vid = String.valueOf(entity.middle.id);
					LogUtil.d("xxc","seriesid = "+seriesid);
					PVArticleVideoUtils.pvVideoSPageCarsSeriesModuleClick(seriesid, "1", vid, mFromSource != 1 ? 1 : 0, brandid);
				}
				break;
			case R.id.small_video_list_item_right:
				if (tag instanceof SmallVideoGroupEntity) {
					SmallVideoGroupEntity entity = (SmallVideoGroupEntity) tag;
					startImmersiveViewListActivity(v, entity.right.position, dataShareKey);
					String vid = String.valueOf(entity.right.id);
					LogUtil.d("xxc","seriesid = "+seriesid);
					PVArticleVideoUtils.pvVideoSPageCarsSeriesModuleClick(seriesid, "1", vid, mFromSource != 1 ? 1 : 0, brandid);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The scale-up animation starts from the tile's centre at zero size. Any exception from
	 * building the options or starting the activity is caught and printed, so a failed launch
	 * leaves the list as it is.
	 */
	private void startImmersiveViewListActivity(View view, int position, int dataShareKey) {
		Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
		intent.putExtra("share_data", dataShareKey);
		intent.putExtra("share_index", position);
		intent.putExtra("showdefaultanimation", "1");
		intent.putExtra("source", 38);
		try {
			ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2,
					view.getHeight() / 2, 0, 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 如果 API level
				// >= 16 （4.1及以上）
				mContext.startActivity(intent, options.toBundle());
			} else
				mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class ViewHolderGroup {
		ViewHolder left;
		ViewHolder middle;
		ViewHolder right;
	}

	public class ViewHolder {
		View itemView;
		AHPictureView img;
		TextView tvDemo;
		TextView vRankNum ;//排名值
	}

	public void setBrandId(String brandId) {
		this.brandid = brandId;
	}
	public void setFromSource(int source) {
		mFromSource = source;
	}

}
