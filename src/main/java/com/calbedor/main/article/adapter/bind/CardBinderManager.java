/*
 * Picks and runs the binder that fills a feed card view from its entity. obtain returns one shared
 * ReactCardBinder when schemecontainertype is 1. Otherwise it returns a binder cached per
 * cardtype, which create builds on first use with the callbacks of that first call. bind finds the
 * concrete binder class by instanceof, checks that the view and entity have the matching types,
 * and forwards to that binder's bind. An unknown card type or a mismatched view or entity binds
 * nothing and raises no error.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.util.SparseArray;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.react.ReactCardView;
import com.calbedor.main.article.view.cardview.AttentionCardView;
import com.calbedor.main.article.view.cardview.CarPkCardView;
import com.calbedor.main.article.view.cardview.HotChatCardView;
import com.calbedor.main.article.view.cardview.NewCarFriendCardView;
import com.calbedor.main.article.view.cardview.NewTopicContractCardView;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.main.article.view.cardview.SmallVideoSlideCardView;
import com.calbedor.main.article.view.cardview.SmallVideoTwoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;

public class CardBinderManager {
	/**
	 * Holds one binder per cardtype, keyed by the int type. 8 is only the starting capacity, and
	 * the array grows as more types appear. Entries are never removed, so binders and their
	 * callbacks live as long as this manager.
	 */
	private SparseArray<ICardViewBinder> binderCache = new SparseArray<ICardViewBinder>(8);
	/**
	 * Created on first use and shared by every container card whatever its cardtype. It is kept
	 * apart from binderCache.
	 */
	private ReactCardBinder reactCardBinder;

	public CardBinderManager() {
	}

	// ================================================================================
	// public methods
	// ================================================================================

	/**
	 * 根据cardType创建一个CardViewBinder 根据创建的binder绑定对应的数据
	 *
	 * @param cardView
	 *            绑定的cardview
	 * @param cardData
	 *            cardView绑定的数据
	 * @param nagativeCallBack
	 *            负反馈的回调函数
	 * @param listener
	 *            标签点击事件回调
	 * @param position
	 */
	public void bind(Context context,
					 BaseCardView cardView,
					 AbsCardEntity cardData,
					 BaseCardViewBinder.BindCardViewCallBack nagativeCallBack,
					 BaseCardViewBinder.TagClickListener listener,
					 int position) {
		// A null view or entity returns before any binder is created or cached.
		if (cardView == null || cardData == null) {
			return;
		}
		// obtain returns null for a cardtype that create does not list. A null fails every
		// instanceof test below, so nothing is bound.
		ICardViewBinder binder = obtain(context, cardData, nagativeCallBack, listener);

		// Each branch narrows both the view and the entity. If either has the wrong type for the
		// chosen binder, the call returns silently; for example, cardtype 10000 with an
		// ImageCardView_V2 binds nothing.
		if (binder instanceof TextCardBinder) {
			TextCardBinder cardBinder = (TextCardBinder) binder;
			if (cardView instanceof TextSimpleCardView_V2) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((TextSimpleCardView_V2) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof ReactCardBinder) {

			// This is the only branch that does not pass position to the binder.
			ReactCardBinder cardBinder = (ReactCardBinder) binder;
			if (cardView instanceof ReactCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((ReactCardView) cardView, (ArticleCardEntity) cardData);
				}
			}

		} else if (binder instanceof TopicContractCardBinder) {

			TopicContractCardBinder cardBinder = (TopicContractCardBinder) binder;
			if (cardView instanceof NewTopicContractCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((NewTopicContractCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof CarFriendBinder) {

			CarFriendBinder cardBinder = (CarFriendBinder) binder;
			if (cardView instanceof NewCarFriendCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((NewCarFriendCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof CarPkCardBinder) {

			CarPkCardBinder cardBinder = (CarPkCardBinder) binder;
			if (cardView instanceof CarPkCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((CarPkCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof TextImageCardBinder) {

			TextImageCardBinder cardBinder = (TextImageCardBinder) binder;
			if (cardView instanceof ArticleCardView_V2) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((ArticleCardView_V2) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof BigImageCardBinder) {

			BigImageCardBinder cardBinder = (BigImageCardBinder) binder;
			if (cardView instanceof ImageCardView_V2) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((ImageCardView_V2) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof MultipleImageCardBinder) {

			MultipleImageCardBinder cardBinder = (MultipleImageCardBinder) binder;
			if (cardView instanceof MultiImageCardView_V2) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((MultiImageCardView_V2) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof VRCardBinder) {

			VRCardBinder cardBinder = (VRCardBinder) binder;
			if (cardView instanceof PanoramaCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((PanoramaCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof SmallVideoSlideCardBinder) {

			SmallVideoSlideCardBinder cardBinder = (SmallVideoSlideCardBinder) binder;
			if (cardView instanceof SmallVideoSlideCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((SmallVideoSlideCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof HotChatCardBinder) {
			HotChatCardBinder cardBinder = (HotChatCardBinder) binder;
			if (cardView instanceof HotChatCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((HotChatCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof AttentionCardBinder) {
			AttentionCardBinder cardBinder = (AttentionCardBinder) binder;
			if (cardView instanceof AttentionCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((AttentionCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		} else if (binder instanceof SmallVideoTwoBinder) {
			// This is the last branch. A binder of any other class falls through without binding.
			SmallVideoTwoBinder cardBinder = (SmallVideoTwoBinder) binder;
			if (cardView instanceof SmallVideoTwoCardView) {
				if (cardData instanceof ArticleCardEntity) {
					cardBinder.bind((SmallVideoTwoCardView) cardView, (ArticleCardEntity) cardData, position);
				}
			}

		}
	}

	// ================================================================================
	// private methods
	// ================================================================================

	private ICardViewBinder obtain(Context context,
								   AbsCardEntity cardData,
								   BaseCardViewBinder.BindCardViewCallBack nagativeCallBack,
								   BaseCardViewBinder.TagClickListener listener) {
		ICardViewBinder binder = null;

		// Returns null for a null entity. bind already filters this case out before calling here.
		if (cardData == null) { // null 物料的判断
			return binder;
		}
		// schemecontainertype 1 overrides cardtype, so such cards always get the React binder.
		if (cardData.schemecontainertype == 1) {// container处理
			// Only the negative-feedback callback of the first container card is stored, and later
			// callbacks do not replace it. No tag click listener is set on this binder.
			if (reactCardBinder == null) {
				reactCardBinder = new ReactCardBinder();
				reactCardBinder.setNegativeFeedbackListener(nagativeCallBack);
			}
			binder = reactCardBinder;

		} else {// 常规物料处理
			// A cached binder keeps the callbacks from the call that created it. Callbacks passed
			// later for the same cardtype are ignored.
			binder = binderCache.get(cardData.cardtype);
			if (binder == null) {
				binder = create(context, cardData.cardtype, nagativeCallBack, listener);
				// A null from create is not cached, so an unlisted cardtype runs create again on
				// every bind and gets null each time.
				if (binder != null) {
					// 添加均需要的列表，放于缓存中
					binderCache.put(cardData.cardtype, binder);
				}
			}
		}
		return binder;
	}

	/**
	 * Builds a new binder for a cardtype and gives it both callbacks. Each listed type maps to its
	 * own binder class, and any other type returns null.
	 */
	private BaseCardViewBinder create(Context context,
									  int cardType,
									  BaseCardViewBinder.BindCardViewCallBack nagativeCallBack,
									  BaseCardViewBinder.TagClickListener listener) {
		BaseCardViewBinder binder = null;

		// For example, 10500 yields a BigImageCardBinder, while 12600 reaches default and yields
		// null.
		switch (cardType) {

			case 10000:
				binder = new TextCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;

			case 10100:
				binder = new TextImageCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;
			case 10200:
				binder = new MultipleImageCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;
			case 10500:
				binder = new BigImageCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;
			case 10900:
				binder = new CarPkCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;
			case 10700:
				binder = new TopicContractCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;
			case 11000:
				binder = new CarFriendBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;
			case 11200:
				binder = new VRCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;

			case 12500: // 小视频卡片绑定
				binder = new SmallVideoTwoBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;

			case 12700: // 滑动小视频入口卡片
				binder = new SmallVideoSlideCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;

			case 12900: // 热聊卡片的绑定
				binder = new HotChatCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;

			case 13000: // 关注列表入口卡片
				binder = new AttentionCardBinder(context);
				binder.setNegativeFeedbackListener(nagativeCallBack);
				binder.setTagClickListener(listener);
				break;

			// An unlisted type leaves binder null, and obtain then skips caching it.
			default:
				break;

		}

		return binder;
	}

}
