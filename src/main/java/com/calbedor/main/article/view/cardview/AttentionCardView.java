/*
 * Shows a card of recommended authors in a horizontal list, each with an avatar, name, view count
 * and follow button. The card view creates one holder on first use and keeps it as a view tag. The
 * holder's bindData hands the card entity to the adapter, which binds each PointElement. Tapping
 * follow runs attentionRequest, which checks network and login, shows a progress dialog and sends
 * the follow request. On success it broadcasts the new follow state and removes the author, which
 * may ask the callback to hide the whole card.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门大V说（推荐关注）
 */
public class AttentionCardView extends BaseCardView implements
		ICardViewHolder_V2<AttentionCardView.AttentionCardViewHolder> {

	/**
	 * Optional binder listener. Every use checks it for null, so follow requests still run without
	 * reporting when it is unset.
	 */
	private BaseCardViewBinder.BindCardViewCallBack cardViewCallBack;
	/**
	 * Tracks the latest progress dialog. showProgressDialog replaces it, and the response, failure
	 * and timeout paths all dismiss it.
	 */
	private AHCustomProgressDialog vProgressDialog = null;

	public AttentionCardView(Context context) {
		super(context);
	}

	/**
	 * Header and footer inflate the same space_line layout, framing the body above and below.
	 */
	public void initHeaderView(ViewGroup headerParent) {
		inflate(getContext(), R.layout.space_line, headerParent);
	}

	public void initBodyView(ViewGroup bodyParent) {
		inflate(getContext(), R.layout.original_editor_recommend_layout,
				bodyParent);
	}

	public void initFooterView(ViewGroup footerView) {
		inflate(getContext(), R.layout.space_line, footerView);
	}

	@Override
	public AttentionCardViewHolder getViewHolder() {
		// The holder is cached under R.id.view_holder_key. Click handlers and removeDataAndNotify
		// therefore reach the same holder and adapter as binding did.
		AttentionCardViewHolder viewHolder = (AttentionCardViewHolder) getTag(R.id.view_holder_key);
		if (viewHolder == null) {
			viewHolder = new AttentionCardViewHolder(this);
			setTag(R.id.view_holder_key, viewHolder);
		}
		return viewHolder;
	}

	/**
	 * Checks run in order. No network shows a toast and stops, and a logged-out user is sent to
	 * login and stops. Only after both pass is the dialog shown and the request sent. A null
	 * context or entity does nothing.
	 */
	private void attentionRequest(final PointElement entity) {
		if (mContext != null && entity != null) {
			if (!NetUtils.isAvailable()) {// 网络的可用性
				AHCustomToast.makeTextShow(mContext,
						2, "当前网络不可用，请检查网络设置");
				return;
			} else if (!UserHelper.isLogin()) {
				// 弹出登录框
				SchemaUtil.invokeLogin(mContext);
				return;
			} else {
				showProgressDialog();
			}
			// Concatenating with an empty string gives the text id that is sent to the server and
			// put into the broadcast.
			final String authorId = entity.id + "";
			AttentionAddServant servant = new AttentionAddServant();
			servant.add(authorId);
			servant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {

				@Override
				public void onResponse(int majorKey, Object data,
						EDataFrom eDataFrom, Object Tag) {
					// Success means the data is an AttentionAddResult with returnCode 0. Anything
					// else only closes the dialog.
					boolean success = data instanceof AttentionAddResult
							&& ((AttentionAddResult) data).returnCode == 0;
					dismissProgressDialog();
					// The toast, broadcast and removal also require the card to still be shown. A
					// reply for a hidden card just dismisses the dialog.
					if (success && isShown() && mContext != null) {
						AHCustomToast.makeTextShow(mContext,
								0, "关注成功");

						Intent intent = new Intent(
								"article_authordetail_followstatus");
						// Limiting the broadcast to this app's package keeps it in-app. Receivers
						// read userId and isFollow=true.
						intent.setPackage(mContext.getPackageName());
						intent.putExtra("userId", authorId);
						intent.putExtra("isFollow", true);
						mContext.sendBroadcast(intent);

						removeDataAndNotify(entity);
					}
				}

				@Override
				public void onFailed(int majorKey, AHError error, Object Tag) {
					dismissProgressDialog();
				}
			});
			// Closes the dialog after 3000 ms whether or not a reply has come. If the dialog is
			// already closed, dismissProgressDialog does nothing.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
				}
			}, 3000);
		}
	}

	/**
	 * setData stores the card's points list by reference, so removing here also changes the card's
	 * data. With fewer than 3 authors left, the card asks the callback to hide itself instead of
	 * redrawing. For example, 3 authors minus one followed leaves 2, so disappearCardView is
	 * called.
	 */
	private void removeDataAndNotify(final PointElement entity) {
		AttentionCardViewHolder viewHolder = getViewHolder();
		if (viewHolder != null && viewHolder.attentionAdapter != null) {
			viewHolder.attentionAdapter.entities.remove(entity);
			if (viewHolder.attentionAdapter.entities.size() < 3) {
				if (cardViewCallBack != null) {
					cardViewCallBack.disappearCardView(viewHolder.entity, true);
				}
			} else {
				viewHolder.attentionAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setCardViewCallBack(BaseCardViewBinder.BindCardViewCallBack cardViewCallBack) {
		this.cardViewCallBack = cardViewCallBack;
	}

	private void showProgressDialog() {
		// Closes any open dialog first, so only one is tracked at a time.
		dismissProgressDialog();
		vProgressDialog = AHCustomProgressDialog.show(mContext, "关注中...");
	}

	private void dismissProgressDialog() {
		if (vProgressDialog != null && vProgressDialog.isShowing())
			vProgressDialog.dismiss();
	}

	/**
	 * entity remembers the last bound card so that binding the same instance again can be skipped.
	 */
	public class AttentionCardViewHolder extends ArticleBaseCardViewHolder {

		private TextView vTitle;
		public TextView vMore;

		private RecyclerView attentionList;
		private AttentionCardAdapter attentionAdapter;
		public ArticleCardEntity entity;

		AttentionCardViewHolder(View holderView) {
			super(holderView);
			vTitle = (TextView) holderView.findViewById(R.id.tv_title);
			vMore = (TextView) holderView.findViewById(R.id.tv_more);

			attentionList = (RecyclerView) holderView
					.findViewById(R.id.original_recommend_editor_item);
			LinearLayoutManager llm = new LinearLayoutManager(mContext);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);

			// Adds 10dp before the first item and after the last. With a single item, both offsets
			// apply to it.
			attentionList.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view,
						RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					if (parent.getChildLayoutPosition(view) == 0) {
						outRect.left = ScreenUtils.dpToPxInt(mContext, 10);
					}
					if (parent.getChildLayoutPosition(view) == parent
							.getAdapter().getItemCount() - 1) {
						outRect.right = ScreenUtils.dpToPxInt(mContext, 10);
					}
				}
			});

			attentionList.setLayoutManager(llm);
			attentionAdapter = new AttentionCardAdapter();
			attentionList.setAdapter(attentionAdapter);

		}

		@Override
		public TextView getMore() {
			return vMore;
		}

		/**
		 * Rebinding the same instance returns early and keeps the scroll position. A new entity
		 * resets the title, reloads the adapter and scrolls back to the start.
		 */
		public void bindData(final ArticleCardEntity entity) {
			if (this.entity == entity)
				return;
			this.entity = entity;

			// entity.data is cast to CommonCardData. An empty title falls back to the default
			// heading.
			String title = ((CommonCardData) entity.data).cardinfo.title;
			if (TextUtils.isEmpty(title))
				title = "热门大V说";
			vTitle.setText(title);

			attentionAdapter.setData(entity);
			attentionList.scrollToPosition(0);
		}
	}

	public class AttentionCardAdapter extends
			RecyclerView.Adapter<AttentionItemViewHolder> {

		/**
		 * Starts empty and is replaced by the card's points list in setData. removeDataAndNotify
		 * removes entries from it directly.
		 */
		public List<PointElement> entities = new ArrayList<PointElement>();
		/**
		 * Passed to NewsEntityFactory.generateImageInfo for each avatar load.
		 */
		public String sourceUrl = "";
		private int source = 0;

		/**
		 * A null entity or an empty points list is ignored, so the adapter keeps showing its
		 * previous authors.
		 */
		public void setData(ArticleCardEntity entity) {
			if (entity != null
					&& !CollectionUtils
							.isEmpty(((CommonCardData) entity.data).cardinfo.points)) {
				entities = ((CommonCardData) entity.data).cardinfo.points;
				sourceUrl = entity.sourceUrl;
				notifyDataSetChanged();
			}
		}

		@Override
		public AttentionItemViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.original_editor_recommend_item, null);
			return new AttentionItemViewHolder(v);
		}

		@Override
		public void onBindViewHolder(
				AttentionItemViewHolder editorRecommendItemViewHolder,
				final int i) {
			final PointElement entity = entities.get(i);
			// All views are cleared and hidden first, and each getter below makes its view visible
			// again. The default avatar background shows until a URL is loaded.
			editorRecommendItemViewHolder.resetViewState();
			AHPictureView vEditorHeader = editorRecommendItemViewHolder
					.getEditorHeader();
			vEditorHeader.setImageDrawable(null);
			vEditorHeader
					.setBackgroundResource(R.drawable.userpic_man_default);

			if (entity.img != null
					&& !TextUtils.isEmpty(entity.img.url)) {
				ImageInfo imageInfo = NewsEntityFactory
						.generateImageInfo(sourceUrl);
				vEditorHeader.setPictureUrl(entity.img.url, imageInfo);
			}
			if (!TextUtils.isEmpty(entity.title)) {
				editorRecommendItemViewHolder.getEditorName().setText(
						entity.title);
			} else {
				editorRecommendItemViewHolder.getEditorName().setText("");
			}
			// A purely numeric count gets the 浏览 suffix, so "1200" becomes "1200浏览". Any other
			// text is shown unchanged.
			if (!TextUtils.isEmpty(entity.partinnum)) {
				String num = entity.partinnum;
				if (StringUtil.isNumericStr(entity.partinnum)) {
					num = entity.partinnum + "浏览";
				}
				editorRecommendItemViewHolder.getEditorNumber().setText(num);
			} else {
				editorRecommendItemViewHolder.getEditorNumber().setText("");
			}
			// The position i is captured at bind time. A follow tap reports type "1". The
			// whole-item tap below reports "0", and only when the item has a scheme to open.
			editorRecommendItemViewHolder.vtv_attention
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							attentionRequest(entity);
							if (cardViewCallBack != null) {
								AttentionCardViewHolder viewHolder = getViewHolder();
								cardViewCallBack.onAttentionVipClick(
										viewHolder, viewHolder.entity, "1", i);
							}
						}
					});
			editorRecommendItemViewHolder.itemView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(entity.scheme)) {
								SchemaUtil.startActivity(mContext,
										entity.scheme);
								if (cardViewCallBack != null) {
									AttentionCardViewHolder viewHolder = getViewHolder();
									cardViewCallBack.onAttentionVipClick(
											viewHolder, viewHolder.entity, "0",
											i);
								}
							}
						}
					});
		}

		@Override
		public int getItemCount() {
			return entities.size();
		}
	}

	public class AttentionItemViewHolder extends RecyclerView.ViewHolder {
		private AHPictureView vHeader;
		private TextView vName;
		private TextView vNumber;
		private TextView vAttention;
		private LinearLayout vtv_attention;

		AttentionItemViewHolder(View itemView) {
			super(itemView);
			vHeader = (AHPictureView) itemView
					.findViewById(R.id.editor_recommend_item_header);
			vHeader.setDisplayOptions(AHDisplayOptions
					.newInstance(itemView.getContext().getResources())
					.setRoundingParams(AHRoundingParams.asCircle()));
			vName = (TextView) itemView
					.findViewById(R.id.editor_recommend_item_name);
			vNumber = (TextView) itemView
					.findViewById(R.id.editor_recommend_item_number);
			vAttention = (TextView) itemView.findViewById(R.id.tv_attention);
			vtv_attention = (LinearLayout) itemView
					.findViewById(R.id.ll_tv_attention);

		}

		/**
		 * Clears name, number and avatar and hides name and number. The getters make them visible
		 * again.
		 */
		public void resetViewState() {
			if (vName != null) {
				vName.setText(null);
				vName.setVisibility(View.GONE);
			}
			if (vNumber != null) {
				vNumber.setText(null);
				vNumber.setVisibility(View.GONE);
			}
			if (vHeader != null) {
				vHeader.setImageDrawable(null);
			}
		}

		public AHPictureView getEditorHeader() {
			showView(vHeader);
			return vHeader;
		}

		public TextView getEditorName() {
			showView(vName);
			return vName;
		}

		public TextView getEditorNumber() {
			showView(vNumber);
			return vNumber;
		}

		/**
		 * Sets visibility directly on the main thread, and posts the change to the view from any
		 * other thread.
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

}
