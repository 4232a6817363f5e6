/*
 * Shows a horizontal, overlapping list of recommended cars, each with an image, title, deal price
 * and struck-through guide price. The card view creates one holder on first use and keeps it as a
 * view tag. The holder's bindData passes the entity's car list to the adapter, which copies items
 * into the outer mMallCarItems only when the contents differ. Tapping an item opens its schema as
 * an ACTION_VIEW intent and reports the click through the listener from setOnItemClickListener.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.AutoShowMallCarEntity;
import com.calbedor.main.article.bean.AutoShowMallCarItem;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐车型，包含车型名称、成交价和指导价
 */
public class AutoShowMallCarRecommendView extends BaseCardView implements
		ICardViewHolder_V2, MultiItemCardView.View {

	private final static String TAG = AutoShowMallCarRecommendView.class
			.getSimpleName();

	/**
	 * The adapter's backing list. setAutoShowMallCars refills it in place rather than swapping the
	 * reference.
	 */
	private List<AutoShowMallCarItem> mMallCarItems = new ArrayList<>();

	/**
	 * Receives a report for each item tap that passes the double-click guard.
	 */
	private MultiItemCardView.OnItemClickListener mOnItemClickListener;

	public AutoShowMallCarRecommendView(Context context) {
		super(context);
	}

	/**
	 * Header and footer stay empty. Only the body layout is inflated.
	 */
	public void initHeaderView(ViewGroup headerParent) {

	}

	public void initBodyView(ViewGroup bodyParent) {
		inflate(getContext(), R.layout.auto_show_mall_car_recommend, bodyParent);
	}

	public void initFooterView(ViewGroup footerView) {

	}

	/**
	 * Cached under R.id.view_holder_key, so setAutoShowMallCars reaches the same RecyclerView that
	 * binding set up.
	 */
	@Override
	public AutoShowMallCarRecommendViewHolder getViewHolder() {
		AutoShowMallCarRecommendViewHolder viewHolder = (AutoShowMallCarRecommendViewHolder) getTag(R.id.view_holder_key);
		if (viewHolder == null) {
			viewHolder = new AutoShowMallCarRecommendViewHolder(this);
			setTag(R.id.view_holder_key, viewHolder);
		}
		return viewHolder;
	}

	@Override
	public void setOnItemClickListener(MultiItemCardView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public class AutoShowMallCarRecommendViewHolder extends
			ArticleBaseCardViewHolder {

		private RecyclerView vAutoShowMallCarRecommend;
		private AutoShowMallCarAdapter mMallCarAdapter;

		public AutoShowMallCarRecommendViewHolder(View holderView) {
			super(holderView);
			vAutoShowMallCarRecommend = (RecyclerView) holderView
					.findViewById(R.id.auto_show_mall_car_recommend);
			LinearLayoutManager llm = new LinearLayoutManager(mContext);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			// Items after the first get a -10dp left offset, so each overlaps the previous one by
			// 10dp. The first item gets a 0dp left offset, and the last gets no right offset.
			vAutoShowMallCarRecommend
					.addItemDecoration(new RecyclerView.ItemDecoration() {
						@Override
						public void getItemOffsets(Rect outRect, View view,
								RecyclerView parent, RecyclerView.State state) {
							super.getItemOffsets(outRect, view, parent, state);
							if (parent.getChildLayoutPosition(view) == 0) {
								outRect.left = ScreenUtils.dpToPxInt(mContext,
										0);
							}

							if (parent.getChildLayoutPosition(view) != 0) {
								outRect.left = ScreenUtils
										.dpToPxInt(mContext, -10);
							}

							if (parent.getChildLayoutPosition(view) == parent
									.getAdapter().getItemCount() - 1) {
								outRect.right = 0;
							}
						}
					});
			vAutoShowMallCarRecommend.setLayoutManager(llm);
			mMallCarAdapter = new AutoShowMallCarAdapter();
			vAutoShowMallCarRecommend.setAdapter(mMallCarAdapter);
		}

		/**
		 * Delegates to the adapter, which skips the refresh when the list holds the same items.
		 */
		public void bindData(AutoShowMallCarEntity entity) {
			mMallCarAdapter.setAutoShowMallCars(entity.mMallCarItems);
		}

	}

	public class AutoShowMallCarItemViewHolder extends RecyclerView.ViewHolder {

		private AHPictureView vAutoShowMallCarImg;
		private TextView vTitle;
		private TextView vDes;

		private TextView vRealPrice;
		private TextView vGuidePrice;

		public AutoShowMallCarItemViewHolder(View itemView) {
			super(itemView);
			vAutoShowMallCarImg = (AHPictureView) itemView
					.findViewById(R.id.auto_show_mall_car_item_bg_img);

			vDes = (TextView) itemView
					.findViewById(R.id.auto_show_mall_car_item_des);

			vTitle = (TextView) itemView
					.findViewById(R.id.auto_show_mall_car_item_title);
			vRealPrice = (TextView) itemView
					.findViewById(R.id.auto_show_mall_car_item_real_price);
			vGuidePrice = (TextView) itemView
					.findViewById(R.id.auto_show_mall_car_item_guide_price);
		}

		/**
		 * Clears every text view and the image, and hides the text views. The getters make each
		 * view visible again as onBindViewHolder uses it.
		 */
		public void resetViewState() {
			if (vAutoShowMallCarImg != null) {
				vAutoShowMallCarImg.setImageDrawable(null);
			}
			if (vDes != null) {
				vDes.setText(null);
				vDes.setVisibility(View.GONE);
			}
			if (vTitle != null) {
				vTitle.setText(null);
				vTitle.setVisibility(View.GONE);
			}
			if (vRealPrice != null) {
				vRealPrice.setText(null);
				vRealPrice.setVisibility(View.GONE);
			}
			if (vGuidePrice != null) {
				vGuidePrice.setText(null);
				vGuidePrice.setVisibility(View.GONE);
			}
		}

		public AHPictureView getAutoShowMallCarImg() {
			showView(vAutoShowMallCarImg);
			return vAutoShowMallCarImg;
		}

		public TextView getDes() {
			showView(vDes);
			return vDes;
		}

		public TextView getTitle() {
			showView(vTitle);
			return vTitle;
		}

		public TextView getRealPrice() {
			showView(vRealPrice);
			return vRealPrice;
		}

		/**
		 * Returns the guide-price view, which onBindViewHolder draws struck through.
		 */
		public TextView getDiscountPrice() {
			showView(vGuidePrice);
			return vGuidePrice;
		}

		/**
		 * Sets visibility directly on the main thread, and posts the change to the view otherwise.
		 */
		private void showView(final View view) {
			if (view != null) {
				if (Looper.getMainLooper() != Looper.myLooper()) {
					view.post(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.VISIBLE);
						}
					});
				} else
					view.setVisibility(View.VISIBLE);
			}
		}
	}

	public class AutoShowMallCarAdapter extends
			RecyclerView.Adapter<AutoShowMallCarItemViewHolder> {

		/**
		 * The two containsAll checks compare by equals. Each list must hold every element of the
		 * other, so order and duplicates are ignored: old [A, B] and new [B, A] changes nothing
		 * and keeps the scroll position. Otherwise the items are copied in, the list redraws and
		 * scrolls to the start. entitys must not be null.
		 */
		public void setAutoShowMallCars(List<AutoShowMallCarItem> entitys) {
			if(!mMallCarItems.containsAll(entitys) || !entitys.containsAll(mMallCarItems)) {//如果新的数据跟老数据不同
				if(!mMallCarItems.isEmpty()) {
					mMallCarItems.clear();
				}
				mMallCarItems.addAll(entitys);
				notifyDataSetChanged();
				getViewHolder().vAutoShowMallCarRecommend.scrollToPosition(0);
			}
		}

		@Override
		public AutoShowMallCarItemViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.auto_show_mall_car_item, null);
			return new AutoShowMallCarItemViewHolder(v);
		}

		@Override
		public void onBindViewHolder(
				AutoShowMallCarItemViewHolder autoShowMallCarItemViewHolder,
				final int i) {
			final AutoShowMallCarItem entity = mMallCarItems.get(i);
			autoShowMallCarItemViewHolder.resetViewState();
			final AHPictureView autoShowMallCarImg = autoShowMallCarItemViewHolder
					.getAutoShowMallCarImg();
			autoShowMallCarImg.setImageDrawable(null);
			// The small logo background is a placeholder. Only a successful image load removes it,
			// so an absent or failed image keeps the logo.
			autoShowMallCarImg.setBackgroundResource(R.drawable.logo_default_small);

			if (!TextUtils.isEmpty(entity.imgurl4x3)) {
				autoShowMallCarImg.setPictureUrl(entity.imgurl4x3);
				autoShowMallCarImg
						.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
							@Override
							public void onSuccess(Uri uri, View view,
									ImageInfo imageInfo, Animatable animatable) {
								autoShowMallCarImg.setBackground(null);
							}

							public void onFailure(Uri uri, View view,
									Throwable throwable) {

							}
						});
			}

			autoShowMallCarItemViewHolder.getTitle().setText(entity.title);
			autoShowMallCarItemViewHolder.getRealPrice().setText(entity.price);
			// setFlags replaces all paint flags with strike-through, which drops anti-aliasing.
			// That is why the next statement turns anti-aliasing back on.
			autoShowMallCarItemViewHolder
					.getDiscountPrice()
					.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			autoShowMallCarItemViewHolder.getDiscountPrice().getPaint()
					.setAntiAlias(true);
			autoShowMallCarItemViewHolder.getDiscountPrice().setText(
					entity.guideprice);
			autoShowMallCarItemViewHolder.itemView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Taps that ClickUtil flags as a fast double click are ignored
							// entirely. Other taps report code 10005 with a 1-based position, so
							// the first car reports 1.
							if (!ClickUtil.isFastDoubleClick()) {
								// 跳转页面
								if (!TextUtils.isEmpty(entity.schema)) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(entity.schema));
									IntentHelper.startActivity(mContext, intent);
								}

								// 统计
								mOnItemClickListener.onItemClick(10005, null,
										entity, i + 1);
							}
						}
					});
		}

		@Override
		public int getItemCount() {
			return mMallCarItems.size();
		}
	}
}
