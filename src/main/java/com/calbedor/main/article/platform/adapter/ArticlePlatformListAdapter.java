/*
 * Feeds a list view from platform card entities, choosing one of eight view types from each
 * entity's mediatype and, for mediatype 2, its thumbnail count. For content cards, getView builds
 * or reuses a CardViewHolder from CardViewHolderFactory, binds the entity with fromSource and
 * position, attaches the card listener and wires the like button. For type 7 it inflates a
 * user-head row and fills it from the entity given to setHotData. Likes made here are remembered
 * in likeTags by news id, so a card rebound after scrolling still shows as liked. Each completed
 * like also sends a request and an analytics event. getView reads fromSource, cardListener and
 * mHotEntity on every call, so setting them later only affects rows bound afterwards.
 */
package com.calbedor.main.article.platform.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.common.view.adv.AdVideoLayout;
import com.calbedor.main.article.common.view.cardview.CardViewHolder;
import com.calbedor.main.article.common.view.cardview.CardViewHolderFactory;
import com.calbedor.main.article.platform.activity.VUserListActivity;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.servant.PlatFormArticleRequestManager;
import com.calbedor.main.article.platform.view.PlatformCardViewHolder;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.UserHeadCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.HashMap;

public class ArticlePlatformListAdapter extends ArrayListAdapter<PlatformCardEntity> {

	/**
	 * Type values must stay within 0..7, because getViewTypeCount returns 8 and the list view
	 * requires each type to be below that count.
	 */
	private static final int PLATFORM_ESSAY_CARD = 0;
	private static final int PLATFORM_ESSAY_CARD_SINGLE = 1;
	private static final int PLATFORM_ESSAY_CARD_FOUR = 2;
	private static final int PLATFORM_LONGTEXT_CARD = 3;
	private static final int PLATFORM_VIDEO_CARD = 4;
	private static final int PLATFORM_AUDIO_CARD = 5;
	private static final int PLATFORM_OPERATION_CARD = 6;
	private static final int PLATFORM_ALLV = 7;
	private PlatformCardViewHolder.CardAction cardListener;
	private HashMap<Long, AdVideoLayout> videoActiveMap = new HashMap<Long, AdVideoLayout>(5);
	/**
	 * Maps a news id, cast to int, to the marker "tag" once the user likes it here. An absent key
	 * means the card is drawn as not liked.
	 */
	private SparseArray<String> likeTags = new SparseArray<String>();

	/**
	 * Stays null until setHotData is called; only the type 7 row reads it.
	 */
	private UserHeadCardEntity mHotEntity;

	/**
	 * Passed to every bindData call and to the like handler. There the value 7 enables a status
	 * check, and generatePRAISEClick maps it to a typeid. It defaults to 1 until initData runs.
	 */
	private int fromSource = 1;

	private Activity mContext;

	public ArticlePlatformListAdapter(Activity context) {
		super(context);
		mContext = context;
		videoActiveMap.clear();
	}

	public void initData(int from) {
		fromSource = from;
	}

	public void setCardListener(PlatformCardViewHolder.CardAction cardListener) {
		this.cardListener = cardListener;
	}

	public int getFromSource() {
		return fromSource;
	}

	@Override
	public int getItemViewType(int position) {
		// Mediatype 2 splits by thumbnail count. For example, 1 thumbnail gives type 1, 4 gives
		// type 2, and 3 gives type 0. Other listed mediatypes map one to one, and any unlisted
		// value is returned unchanged, so it must already lie in 0..7.
		PlatformCardEntity item = mList.get(position);
		int type = item.getMediatype();
		switch (type) {
		case 2:
			// For mediatype 2 the thumbnail list must be non-null; an empty list falls to
			// PLATFORM_ESSAY_CARD.
			int pSize = item.getThumbnailList().size();
			if (pSize == 1) {
				type = PLATFORM_ESSAY_CARD_SINGLE;
			} else if (pSize == 4) {
				type = PLATFORM_ESSAY_CARD_FOUR;
			} else {
				type = PLATFORM_ESSAY_CARD;
			}
			break;
		case 1:
			type = PLATFORM_LONGTEXT_CARD;
			break;
		case 5:
			type = PLATFORM_OPERATION_CARD;
			break;
		case 3:
			type = PLATFORM_VIDEO_CARD;
			break;
		case 4:
			type = PLATFORM_AUDIO_CARD;
			break;
		case 6:
			type = PLATFORM_ALLV;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final CardViewHolder holder;
		AllVViewHolder allViewholder = null;
		PlatformCardEntity item = mList.get(position);
		int type = getItemViewType(position);

		// The list view only hands back a convertView created for the same view type, so the tag
		// cast in the else branch matches the tag set here.
		if (convertView == null) {
			if (type == PLATFORM_ALLV) {
				view = View.inflate(mContext, R.layout.platform_card_allv_layout, null);
				allViewholder = new AllVViewHolder();
				UserHeadCardView userHeadCardView = (UserHeadCardView) view.findViewById(R.id.platform_card_allv_item);
				// A null holder marks the user-head row, so the content-card binding block below
				// is skipped for it.
				holder = null;
				allViewholder.userHeadCardViewHolder = userHeadCardView.getViewHolder();
				view.setTag(allViewholder);
			} else {
				// The factory receives whatever getItemCardType returns for this type.
				holder = CardViewHolderFactory.createCardViewHolder(mContext, getItemCardType(type));
				view = holder.getCardView();
				view.setTag(holder);
			}
		} else {
			if (PLATFORM_ALLV == type) {
				allViewholder = (AllVViewHolder) view.getTag();
				holder = null;
			} else {
				holder = (CardViewHolder) view.getTag();
			}
		}

		if (holder != null) {
			// Six content types bind with source and position; operation cards use the
			// single-argument overload.
			switch (type) {
			case PLATFORM_ESSAY_CARD:
				holder.bindData(item, fromSource, position);
				break;
			case PLATFORM_ESSAY_CARD_SINGLE:
				holder.bindData(item, fromSource, position);
				break;
			case PLATFORM_ESSAY_CARD_FOUR:
				holder.bindData(item, fromSource, position);
				break;
			case PLATFORM_LONGTEXT_CARD:
				holder.bindData(item, fromSource, position);
				break;
			case PLATFORM_VIDEO_CARD:
				holder.bindData(item, fromSource, position);
				break;
			case PLATFORM_AUDIO_CARD:
				holder.bindData(item, fromSource, position);
				break;
			case PLATFORM_OPERATION_CARD:
				holder.bindData(item);
				break;
			}
			((PlatformCardViewHolder) holder).setCardListener(cardListener);
			handlerApproval(holder, item, fromSource);
		}
		if (allViewholder != null) {
			// The position given to this callback is the index inside the user-head row; it is
			// logged 1-based, so the first user is logged as 1.
			allViewholder.userHeadCardViewHolder.setOnClickListener(new UserHeadCardView.HeadViewOnClickListener() {

				@Override
				public void onClick(int position, UserHeadCardData item) {
					PluginUtil.gotoPlatformUserInfo(mContext, String.valueOf(item.getUserId()));
					generateBigVItemClick(position + 1, item.getUserId());
				}
			});
			allViewholder.userHeadCardViewHolder.getTitleLayout().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, VUserListActivity.class);
					mContext.startActivity(intent);
					generateAllBigVClick();
				}
			});
			allViewholder.userHeadCardViewHolder.setUsersData(mHotEntity);
		}
		return view;
	}

	/**
	 * Tag object for the type 7 row, holding the inner view holder of its UserHeadCardView.
	 */
	class AllVViewHolder {
		UserHeadCardView.UserHeadCardViewHolder userHeadCardViewHolder;
	}

	/**
	 * 点赞
	 */
	private void handlerApproval(CardViewHolder holder, final PlatformCardEntity item, final int from) {
		// Every card layout that reaches this method must contain these three ids.
		final ImageView imgApproval = (ImageView) holder.findViewById(R.id.platform_card_reply_imgapproval);
		final TextView tvApprovalCount = (TextView) holder.findViewById(R.id.platform_card_reply_approval_count);
		View approvalView = holder.findViewById(R.id.platform_card_reply_approval);

		tvApprovalCount.setText(String.valueOf(item.getPraisenum()));
		// Both values are captured at bind time. The click therefore adds one to the count that
		// was shown, and the write-back below keeps later binds consistent.
		final int newsid = (int) item.getNewsid();
		final int praisenum = item.getPraisenum();

		// Reset first, since a recycled icon may still be selected from another item.
		imgApproval.setSelected(false);

		String tag = likeTags.get((int) item.getNewsid());
		if (tag != null && tag.equals("tag")) {
			imgApproval.setSelected(true);
			tvApprovalCount.setTextColor(mContext.getResources().getColor(R.color.color01));
		} else {
			imgApproval.setSelected(false);
			tvApprovalCount.setTextColor(mContext.getResources().getColor(R.color.textcolor005));
		}

		approvalView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The marker is re-read at click time, so once a card is liked, further taps do
				// nothing.
				String tag = likeTags.get(newsid);
				if (tag == null || !tag.equals("tag")) {
					// A logged-out user is sent to login and the tap is still logged, but no like
					// is recorded.
					if (!UserHelper.isLogin()) {
						PluginUtil.launchLoginAndRegistPlugin(mContext);
						generatePRAISEClick(newsid, from);
					} else {
						// All state changes happen in onAnimationEnd, so the like only takes
						// effect after the scale animation finishes.
						Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_big);
						anim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Outside source 7 the like is always applied. With source 7,
								// mediatypes 3 and 4 need status 1; otherwise the method returns
								// with nothing changed, and a later tap can try again.
								if (from != 7) {
									imgApproval.setSelected(true);
									tvApprovalCount.setTextColor(mContext.getResources().getColor(R.color.color01));
									tvApprovalCount.setText(String.valueOf((praisenum + 1)));
									likeTags.put(newsid, "tag");
									// Writes the count back to the entity, so rebinding shows it;
									// for example, 12 is stored as 13.
									item.setPraisenum(praisenum + 1);
									gotoApproval(String.valueOf(newsid));
									generatePRAISEClick(newsid, from);
								} else {
									int mediaType = item.getMediatype();
									if (mediaType == 3 || mediaType == 4) {
										if (item.getStatus() != 1) {
											return;
										}
									}
									imgApproval.setSelected(true);
									tvApprovalCount.setTextColor(mContext.getResources().getColor(R.color.color01));
									tvApprovalCount.setText(String.valueOf((praisenum + 1)));
									likeTags.put(newsid, "tag");
									item.setPraisenum(praisenum + 1);
									gotoApproval(String.valueOf(newsid));
									generatePRAISEClick(newsid, from);
								}
							}
						});
						imgApproval.startAnimation(anim);
					}
				}
			}
		});
	}

	private void gotoApproval(final String newsId) {

		// The local like is already shown before this request, and the response listener does not
		// change it in any branch.
		PlatFormArticleRequestManager.getInstance().addApproval(mContext, null, 21, 1, newsId, "",
				new ResponseListener<CommonResultEntity>() {
					@Override
					public void onReceiveData(CommonResultEntity result, EDataFrom eDataFrom, Object o) {
						if (result.getReturnCode() == 0) {

						} else {
							if (result.getReturnCode() == 2031001) {

							} else {

							}
						}
					}
				});
	}

	/**
	 * Maps the source to typeid as follows: 1 or 2 give 1, 4 gives 3, 5 gives 5, and 7 gives 4.
	 * Any other source keeps the default of 1. The third argument of each put is the parameter's
	 * order.
	 */
	private void generatePRAISEClick(final int newsId, int from) {
		ArticleUmsParam umsParam = new ArticleUmsParam();
		umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		umsParam.put("objectid", String.valueOf(newsId), 2);
		int typeid = 1;
		switch (from) {
		case 1:
		case 2:
			typeid = 1;
			break;
		case 4:
			typeid = 3;
			break;
		case 5:
			typeid = 5;
			break;
		case 7:
			typeid = 4;
			break;
		}

		umsParam.put("typeid", String.valueOf(typeid), 3);
		UmsAnalytics.postEventWithParams("articleinfo_praise", umsParam);
	}

	/**
	 * Receives a position that the caller has already made 1-based.
	 */
	private void generateBigVItemClick(int position, String userId) {
		ArticleUmsParam umsParam = new ArticleUmsParam();
		umsParam.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
		umsParam.put("position", String.valueOf(position), 2);
		umsParam.put("userid2", userId, 3);
		UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser_hot", umsParam);
	}

	private void generateAllBigVClick() {
		ArticleUmsParam umsParam = new ArticleUmsParam();
		umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser_hotall", umsParam);
	}

	/**
	 * Does not notify the list, so the user-head row picks up the new data on its next getView.
	 */
	public void setHotData(UserHeadCardEntity hotvEntity) {
		this.mHotEntity = hotvEntity;
	}

	/**
	 * Any type without a case here, including 6 and 7, yields null.
	 */
	private CardViewHolderFactory.CardType getItemCardType(int type) {
		CardViewHolderFactory.CardType cardType = null;
		switch (type) {
		case PLATFORM_ESSAY_CARD:
			cardType = CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD;
			break;
		case PLATFORM_ESSAY_CARD_SINGLE:
			cardType = CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD_SINGLE;
			break;
		case PLATFORM_ESSAY_CARD_FOUR:
			cardType = CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD_FOUR;
			break;
		case PLATFORM_LONGTEXT_CARD:
			cardType = CardViewHolderFactory.CardType.PLATFORM_LONGTEXT_CARD;
			break;
		case PLATFORM_VIDEO_CARD:
			cardType = CardViewHolderFactory.CardType.PLATFORM_VIDEO_CARD;
			break;
		case PLATFORM_AUDIO_CARD:
			cardType = CardViewHolderFactory.CardType.PLATFORM_AUDIO_CARD;
			break;
		}
		return cardType;
	}
}
