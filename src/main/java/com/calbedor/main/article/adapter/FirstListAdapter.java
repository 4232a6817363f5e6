/*
 * Supplies the rows of a news list whose items are either operate cards (a CardEntity wrapping a
 * BaseCardEntity) or plain news entries. getItemViewType maps each item to a view type. Operate
 * cards use their own numeric card type, and news entries get one of eight types numbered just
 * above the operate card type count. getView builds or reuses the row through getItemView, which
 * takes one of three paths: a flex card for type 14, an operate card for types up to that count,
 * or a news card otherwise. It then hands the row to an optional exposure proxy. Setters store
 * flags such as intell, isRoundRadius and isRefresh, which later getItemView calls read.
 */
package com.calbedor.main.article.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.bean.HotCarWrapperEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.FirstCardFactory;
import com.calbedor.main.article.R;
import com.calbedor.main.article.listener.OnCommentClickListener;
import com.calbedor.main.article.pvpoint.proxy.FirstListAdapterExposureProxy;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.cardview.MultiItemCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.BaseCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.CardViewWrapper;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.common.Card17View;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.FlexCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.FlexCardWrapper;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表的适配器
 */
public class FirstListAdapter extends ArrayListAdapter<BaseNewsEntity> {
	private static final String TAG = "ArticleListAdapter";

	/**
	 * getItemView treats any type up to this value as an operate card, so the news types start
	 * right after it. With a count of 20, CARD_SIMPLE_TEXT is 21 and CARD_HORIZONTAL_SCROLL is 28.
	 */
	private static int baseCardOffset = CardFactory.getCardTypeCount();//operate卡片类型的个数

	private static int CARD_SIMPLE_TEXT = baseCardOffset + 1; // 纯文字
	private static int CARD_MUTIC_IMGAE = baseCardOffset + 2; // 多图
	private static int CARD_LEFT_TEXT_IMG = baseCardOffset + 3; // 图文
	private static int CARD_LEFT_TEXT_VIDEO = baseCardOffset + 4; // 视频
	private static int CARD_LEFT_TEXT_AUDIO = baseCardOffset + 5; // 音频
	private static int CARD_VIDEO_IMAGE = baseCardOffset + 6; // bigImg
	private static int CARD_NORMAL_IMAGE = baseCardOffset + 7; // sraImg
	private static int CARD_HORIZONTAL_SCROLL = baseCardOffset + 8; //新册轮播卡片
	/**
	 * Passed to BindCardViewUtils.bindCardViewData for every news card bound.
	 */
	private boolean intell = false;
	/**
	 * One-shot flag consumed by the first Card17View bound after it is set.
	 */
	private boolean isRefresh = false;
	private boolean isRoundRadius = false;
	private boolean fromCarShowCard = false;
	private String id = "";
	private String videoLabelId;
	private int pvType;
	private int pageType;
	private int reactCardPageSource;
	private int recordTimeHashCode;
	private boolean showOriginalHotTopicMore;
	private OnCommentClickListener mCommentListener;
	private MultiItemCardView.OnItemClickListener mMultiItemClickListener;

	public FirstListAdapter(Activity context) {
		super(context);
	}

	/** 曝光代理: 每次 getView 后把位置和列表交给它统计曝光 */
	private FirstListAdapterExposureProxy<BaseNewsEntity> mExposureProxy;

	public FirstListAdapter(Activity context, FirstListAdapterExposureProxy<BaseNewsEntity> exposureProxy) {
		super(context);
		mExposureProxy = exposureProxy;
	}

	@Override
	public int getItemViewType(int position) {
		BaseNewsEntity item = mList.get(position);
		// An operate card's type is its cardtype string parsed as an int, and non-numeric text
		// throws NumberFormatException. A news entry is mapped from cardtype and mediatype, and
		// 10000 is kept when no case matches.
		int type = 10000;
		if (item instanceof CardEntity) {
			CardEntity entity = (CardEntity) item;
			type = Integer.parseInt(entity.baseCardEntity.cardtype);
		} else {
			if (item instanceof HotCarWrapperEntity) {
				type = CARD_HORIZONTAL_SCROLL;
			}
			if (item instanceof BaseNewsEntity) {
				BaseNewsEntity entity = item;
				switch (entity.cardtype) {
				case 10000:
					type = CARD_SIMPLE_TEXT;
					break;
				case 10100:
					// Within card type 10100 the media type picks the layout: 3 or 14 gives the
					// video type, 15 or 17 the audio type, and any other value the
					// picture-and-text type.
					if (entity.mediatype == 3 // 视频
							|| entity.mediatype == 14) {
						type = CARD_LEFT_TEXT_VIDEO;
					} else if (entity.mediatype == 17) {
						type = CARD_LEFT_TEXT_AUDIO;
					} else if (entity.mediatype == 15) {// 音频
						type = CARD_LEFT_TEXT_AUDIO;
					} else { // 图文
						type = CARD_LEFT_TEXT_IMG;
					}
					break;
				case 10200:
					type = CARD_MUTIC_IMGAE;
					break;
				case 10400:
					type = CARD_VIDEO_IMAGE;
					break;
				case 10500:
					type = CARD_NORMAL_IMAGE;
					break;
				}
			} else {
				type = 10000;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest news type, baseCardOffset + 8. For example, an offset of 20
		// gives 29 types, which covers the values 0 to 28.
		return baseCardOffset + 9;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = getItemView(position, convertView, parent);
		// The proxy sees each row after it is bound, together with the whole list, so exposure is
		// tracked per displayed position.
		if (mExposureProxy != null) {
			mExposureProxy.proxyAdapterGetView(position, view, parent, mList);
		}
		return view;
	}

	private View getItemView(int position, View convertView, final ViewGroup parent) {
		BaseNewsEntity newEntity = mList.get(position);
		int type = getItemViewType(position);
		// Type 14 is built as a flex card sized from a "w:h" scaling string. "16:9" gives a ratio
		// of about 1.78. A null entity, an empty string, or a string without exactly two numeric
		// parts keeps the ratio at 1.
		if (type == Integer.valueOf("14")) {
				BaseCardEntity baseCardEntity = ((CardEntity)newEntity).baseCardEntity;
				//拆分比例字符串
			float ratio = 1f;
			if(baseCardEntity != null && !TextUtils.isEmpty(baseCardEntity.scaling)) {
				String[] scales =  baseCardEntity.scaling.split(":");
				if(scales.length == 2 && StringUtil.isNumeric(scales[0]) && StringUtil.isNumeric(scales[1])) {
					int widthWeight = Integer.parseInt(scales[0]);
					int heightWeight = Integer.parseInt(scales[1]);
					ratio = 1f*widthWeight/heightWeight;
				}
			}
			// Only a newly built view receives the ratio. A recycled view keeps the ratio it was
			// created with and only gets its index and data refreshed.
			if (convertView == null) {
				convertView = CardFactory.getInstance().getFlexCardView(mContext, 3, 4, ratio);
			} 
			if(convertView instanceof FlexCardWrapper) {
				FlexCardView flexCardView =(FlexCardView) ((FlexCardWrapper)convertView).mCardViewHolder;
				flexCardView.setIndex(position);
				((FlexCardWrapper)convertView).setCardData(baseCardEntity);
			}
			return convertView;
			
		}else if (type <= baseCardOffset) {// operate卡片
			BaseCardEntity baseCardEntity = ((CardEntity) newEntity).baseCardEntity;
			// A null data list counts as zero items when the card factory picks the view for this
			// card type.
			int size = (baseCardEntity.data == null ? 0 : baseCardEntity.data
					.size());//item个数
			CardViewHolder mCardViewHolder = null;
			// The holder is stored as the view's tag when the view is created and read back on
			// reuse. The cast relies on recycled views coming from the same view type.
			if (convertView == null) {
				BaseCardView cardView = CardFactory
						.getInstance().getCardView(mContext,
								baseCardEntity.cardtype, size);
				mCardViewHolder = ((CardViewWrapper) cardView).mCardViewHolder;
				CardFactory.getInstance().setParamsForListItem(
						mCardViewHolder.getCardView(), baseCardEntity.cardtype);
				convertView = mCardViewHolder.getCardView();
				// 设置tag传递viewholder
				convertView.setTag(mCardViewHolder);
			} else {
				mCardViewHolder = (CardViewHolder) convertView.getTag();
			}
			/**
			 * 为复用的控制条图恢复初始状态
			 */				
			if (mCardViewHolder instanceof Card17View && isRefresh==true) {
				Card17View card17Fix = (Card17View) mCardViewHolder;
				card17Fix.cleanIndexRecord();
				isRefresh = false;
			}
			mCardViewHolder.bindData(baseCardEntity);
			return convertView;
		}
		else if (newEntity instanceof BaseNewsEntity) {// 资讯卡片
			BaseNewsEntity entity = newEntity;
			// Type 10000 also covers news entries whose cardtype matched no case. Rewriting
			// cardtype on the list item makes the factory build the plain-text layout.
			if(type == 10000)
				entity.cardtype = 10000;
			
			com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView baseCardView = null;
			FirstItemView view = null;
			if (convertView == null) {
				baseCardView = FirstCardFactory.initCardView(
						mContext, entity.cardtype, entity.mediatype, isRoundRadius);
				// The tag is set only on newly created card views. A recycled view keeps whatever
				// tag it was created with.
				if (fromCarShowCard && baseCardView != null) {
					baseCardView.setTag(R.id.article_first_adapter_from_car_show, true);
				}
				view = new FirstItemView(mContext);
				view.setBaseCardView(baseCardView);
			} else {
				// Reused rows are made visible again before binding, because a recycled view may
				// come back in a hidden state.
				convertView.setVisibility(View.VISIBLE);
				view = (FirstItemView) convertView;
				baseCardView = view.mBaseCardView;
			}
			
			BindCardViewUtils.bindCardViewData(mContext, baseCardView, entity, intell, false);
			// Both branches set visibility, because a recycled row may still show the refresh view
			// from an earlier item. Only a value of 1 shows it.
			if (entity.isVisibleFreshView == 1){
                 view.mRefreshView.setVisibility(View.VISIBLE);
             }else {
                 view.mRefreshView.setVisibility(View.GONE);
             }
			
			return view;
		}
		return convertView;
	}

	public void onSkinChanged() {
		// Rebinds every visible row without changing the data.
		notifyDataSetChanged();
	}
	
	public void setTabType(boolean intell) {
		this.intell = intell;
	}
	
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/** 首屏数据: 替换列表 */
	public void initData(List<BaseNewsEntity> list) {
		// The list is copied, so later changes to the caller's list do not reach the adapter. A
		// null list becomes an empty one.
		setList(list == null ? new ArrayList<BaseNewsEntity>() : new ArrayList<BaseNewsEntity>(list));
	}

	/** 下一页: 接在列表后面 */
	public void loadMoreData(List<BaseNewsEntity> list) {
		// A null or empty page returns early without notifying. Otherwise the items are appended
		// after the current ones and the list is redrawn.
		if (list == null || list.isEmpty()) {
			return;
		}
		if (mList == null) {
			mList = new ArrayList<BaseNewsEntity>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void addList(List<BaseNewsEntity> list) {
		// Same as loadMoreData.
		loadMoreData(list);
	}

	public void setIsIntell(boolean intell) {
		// Same as setTabType.
		setTabType(intell);
	}

	public void setRoundRadius(boolean isRoundRadius) {
		this.isRoundRadius = isRoundRadius;
	}

	/** 车展卡片里的列表不显示负反馈 */
	public void setFromCarShowCard(boolean fromCarShowCard) {
		this.fromCarShowCard = fromCarShowCard;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setVideoLabelId(String videoLabelId) {
		this.videoLabelId = videoLabelId;
	}

	public void setPVType(int pvType) {
		this.pvType = pvType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setReactCardPageSource(int reactCardPageSource) {
		this.reactCardPageSource = reactCardPageSource;
	}

	public void setRecordTimeHashCode(int recordTimeHashCode) {
		this.recordTimeHashCode = recordTimeHashCode;
	}

	public void setShowOriginalHotTopicMore(boolean showOriginalHotTopicMore) {
		this.showOriginalHotTopicMore = showOriginalHotTopicMore;
	}

	public void setCommentListener(OnCommentClickListener listener) {
		mCommentListener = listener;
	}

	public void setMultiItemClickListener(MultiItemCardView.OnItemClickListener listener) {
		mMultiItemClickListener = listener;
	}
}
