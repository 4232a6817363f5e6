/*
 * Turns a news feed entity into the contents of one recycled card view. The private bindData
 * dispatch picks a type-specific binder by testing the card view's class. Each binder resets the
 * holder, fills the title, images and source, and wires click handlers. Most binders then finish
 * through setCommonData or setLeftRightTextData, which choose the count text, the read state and
 * the bottom tags from the entity's mediatype. Two static listener fields are shared by every
 * card: click handlers read them when the click happens, so they must be set before users can tap
 * a card.
 */
package com.calbedor.main.article.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.play.VideoCardPresenterImpl;
import com.calbedor.main.article.play.VideoListCardPresenterImpl;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.autoshow.ArticleImageSpan;
import com.calbedor.main.article.bean.AHArticleEntity;
import com.calbedor.main.article.bean.AutoShowHotChatEntity;
import com.calbedor.main.article.bean.AutoShowMallCarEntity;
import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.MultipleImagesEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.VRVideoEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CarPkEntity;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.OwnerPriceEntity;
import com.calbedor.main.article.bean.news.PromotionArticleEntity;
import com.calbedor.main.article.bean.news.QuestionNaireEntity;
import com.calbedor.main.article.bean.news.RecommendHotTopicEntity;
import com.calbedor.main.article.bean.news.RegularHotTopicEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TravelEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.UArticleEntity;
import com.calbedor.main.article.bean.news.UAudioEntity;
import com.calbedor.main.article.bean.news.UsedCarArticleEntity;
import com.calbedor.main.article.bean.news.VRAutoShowEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.news.expand.CommonExpandableNewsEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.react.ReactCardView;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.storage.disposer.cache.TopicVotedCache;
import com.calbedor.main.article.topic.TopicPKVoteDataProcessor;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ImageDisplayUtils;
import com.calbedor.main.article.util.MultiImageSingleViewClickUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.AutoShowHotChatCardView;
import com.calbedor.main.article.view.cardview.AHArticleCardView;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolder;
import com.calbedor.main.article.view.cardview.AutoShowMallCarRecommendView;
import com.calbedor.main.article.view.cardview.CarFriendCardView;
import com.calbedor.main.article.view.cardview.CarPkCardView;
import com.calbedor.main.article.view.cardview.EditorRecommendView;
import com.calbedor.main.article.view.cardview.InterViewCardView;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.main.article.view.cardview.RecommendHotTopicCardView;
import com.calbedor.main.article.view.cardview.RegularHotTopicCardView;
import com.calbedor.main.article.view.cardview.SmallVideoOriginalSlideCardView;
import com.calbedor.main.article.view.cardview.TopicContractCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleVideoCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.List;

public class BindCardViewUtils {
	/**
	 * Single callback shared by all cards for negative-feedback and topic PK clicks. The anonymous
	 * click handlers read this static field at click time, not at bind time, so replacing or
	 * clearing it affects cards that were bound earlier.
	 */
	private static BindCardViewCallBackListener mListener;

    /**
     * Second, independent receiver for topic PK side clicks; topicPointClick notifies it whenever
     * it is non-null, whatever the entity's isShowTopicTag flag.
     */
    private static AutoShowViewCallBackListener mAutoShowViewListener;

	public static BindCardViewCallBackListener getBindCardViewCallBackListener() {
		return mListener;
	}

	/**
	 * Despite the method name, this stores the general callback used for negative feedback and for
	 * topic PK clicks on entities whose isShowTopicTag is set.
	 */
	public static void setNegativeFeedbackListener(BindCardViewCallBackListener listener) {
		mListener = listener;
	}

    public static void setAutoShowViewListener(AutoShowViewCallBackListener listener) {
        mAutoShowViewListener = listener;
    }

	/**
	 * 绑定数据
	 */
	public static void bindCardViewData(Context mContext, final BaseCardView cardView, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell, boolean supportChangePicStyle) {
		// Thin public entry point that discards the holder bindData returns.
		bindData(mContext, cardView, baseNewsEntity, supportIntell, supportChangePicStyle);
	}

	/**
	 * 绑定数据，不显示卡片的 more 文本（原创列表）
	 */
	public static void bindCardViewDataWithoutMoreView(Context mContext, final BaseCardView cardView, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell) {
		// Binds with the 4:3 picture variant off, then hides the bottom-right text that the
		// binders filled with the publish time. Cards whose branch returns no holder (React,
		// AHArticle) are left as they are.
		BaseCardViewHolder_V2 v2 = bindData(mContext, cardView, baseNewsEntity, supportIntell, false);
		if (v2 != null && v2.getMore() != null) {
			v2.getMore().setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定数据
	 */
	private static BaseCardViewHolder_V2 bindData(Context mContext, final BaseCardView cardView, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell, boolean supportChangePicStyle) {
		// Holder of the bound card, returned so callers can adjust it further; it stays null for
		// branches that have no BaseCardViewHolder_V2.
		BaseCardViewHolder_V2 v2 = null;
		boolean noShowNegativeFeedBack = false;
		if (cardView != null) {
			// A Boolean tag on the view switches off the bottom-right area. It only takes effect
			// in binders that are also given supportIntell true. A missing tag or a non-Boolean
			// tag leaves it false.
			Object o = cardView.getTag(R.id.article_first_adapter_from_car_show);
			if (o != null && o instanceof Boolean) {
				noShowNegativeFeedBack = (boolean) o;
			}
		}
		
		// The checks run in order and the first one that matches wins. Reordering them can change
		// which binder handles a view whose class passes more than one instanceof test.
		if (cardView instanceof TextSimpleCardView_V2) {
			v2 = ((TextSimpleCardView_V2) cardView).getViewHolder();
			bindTextSimpleCardView(mContext, ((TextSimpleCardView_V2) cardView).getViewHolder(), baseNewsEntity, 
					supportIntell, noShowNegativeFeedBack);
		} else if (cardView instanceof MultiImageCardView_V2) {
			v2 = ((MultiImageCardView_V2) cardView).getViewHolder();
			// The 0.75 ratio (height over width, 4:3) goes with supportChangePicStyle, which also
			// makes the binder pick the picinfo4x3 or imgurl4x3 URLs.
			if (supportChangePicStyle) {
				((MultiImageCardView_V2) cardView).setImageRatio(0.75f);
			}
			bindMutilCardView(mContext, ((MultiImageCardView_V2) cardView).getViewHolder(), baseNewsEntity, 
					supportIntell, noShowNegativeFeedBack, supportChangePicStyle);
		} else if (cardView instanceof ArticleCardView_V2) {
			if (supportChangePicStyle) {
				((ArticleCardView_V2) cardView).setImageRatio(0.75f);
			}
			v2 = ((ArticleCardView_V2) cardView).getViewHolder();
			bindArticleCardView(cardView, mContext, ((ArticleCardView_V2) cardView).getViewHolder(), baseNewsEntity,
					supportIntell, noShowNegativeFeedBack, supportChangePicStyle);
		} else if (cardView instanceof ImageCardView_V2) {
			v2 = ((ImageCardView_V2) cardView).getViewHolder();
			bindVideoImageCardView(mContext, ((ImageCardView_V2) cardView).getViewHolder(), baseNewsEntity, 
					supportIntell, noShowNegativeFeedBack);
		}else if (cardView instanceof AutoShowMallCarRecommendView) {
            v2 = ((AutoShowMallCarRecommendView) cardView).getViewHolder();
            bindAutoShowMallCarCardView(mContext, (AutoShowMallCarRecommendView) cardView,((AutoShowMallCarRecommendView) cardView).getViewHolder(), baseNewsEntity);
        }else if (cardView instanceof AutoShowHotChatCardView) {
            v2 = ((AutoShowHotChatCardView) cardView).getViewHolder();
            bindAutoShowHotChatCardView(mContext, (AutoShowHotChatCardView) cardView,((AutoShowHotChatCardView) cardView).getViewHolder(), baseNewsEntity);
        }else if (cardView instanceof TopicContractCardView) {
			v2 = ((TopicContractCardView) cardView).getViewHolder();
			bindTopicPKView(mContext, ((TopicContractCardView) cardView).getViewHolder(), baseNewsEntity, 
					supportIntell, noShowNegativeFeedBack, supportChangePicStyle);
		} else if (cardView instanceof CarPkCardView) {
			v2 = ((CarPkCardView) cardView).getViewHolder();
			bindCarPkCardView(mContext, ((CarPkCardView) cardView).getViewHolder(), baseNewsEntity, 
					supportIntell, noShowNegativeFeedBack);
		} else if (cardView instanceof RecommendHotTopicCardView) { // HotTopicCardView
			v2 = ((RecommendHotTopicCardView) cardView).getViewHolder();
			bindHotTopicFollowCardView(mContext, ((RecommendHotTopicCardView) cardView).getViewHolder(), 
					(RecommendHotTopicCardView) cardView, baseNewsEntity, 
					supportIntell, noShowNegativeFeedBack);
		} else if (cardView instanceof RegularHotTopicCardView) {
			v2 = ((RegularHotTopicCardView) cardView).getViewHolder();
			bindHotTopicRegularCardView(mContext, ((RegularHotTopicCardView) cardView).getViewHolder(), 
					baseNewsEntity, supportIntell, noShowNegativeFeedBack);
		} else if (baseNewsEntity.cardtype == 20000
				   && cardView instanceof AHArticleCardView) {
			// This branch and the React branch leave v2 null, so neither the top icon nor the
			// divider step below touches these cards.
			bindAHArticleCardView(cardView, baseNewsEntity);
		} else if (cardView instanceof EditorRecommendView) {
			v2 = ((EditorRecommendView) cardView).getViewHolder();
			bindEditorRecommendView(((EditorRecommendView) cardView).getViewHolder(), baseNewsEntity);
		} else if (cardView instanceof InterViewCardView) {
			v2 = ((InterViewCardView) cardView).getViewHolder();
			((InterViewCardView) cardView).getViewHolder().resetViewState();
			((InterViewCardView) cardView).getViewHolder().getInterViewTitle().setText(baseNewsEntity.title);
		} else if (cardView instanceof CarFriendCardView) {
			v2 = ((CarFriendCardView) cardView).getViewHolder();
			bindCarFriend(((CarFriendCardView) cardView).getViewHolder(), baseNewsEntity, supportIntell);
		} else if (cardView instanceof ReactCardView) {
			 ReactCardView reactCardView = (ReactCardView)cardView;
			 // The React card starts its application only for CommonReactCardEntity; any other
			 // entity leaves the view untouched.
			 if(baseNewsEntity instanceof CommonReactCardEntity){
				 reactCardView.startReactApplication((CommonReactCardEntity) baseNewsEntity, mContext);
			 }
		} else if (cardView instanceof PanoramaCardView) {
			v2 = ((PanoramaCardView) cardView).getViewHolder();
			bindVRCar(((PanoramaCardView) cardView).getViewHolder(), baseNewsEntity, supportIntell, mContext);
		} else if (cardView instanceof SmallVideoOriginalSlideCardView) {
			v2 = ((SmallVideoOriginalSlideCardView) cardView).getViewHolder();
			bindSMallVideoSlideCardView(((SmallVideoOriginalSlideCardView) cardView).getViewHolder(), baseNewsEntity, supportIntell);
		} else if (cardView instanceof VideoBizCardView_V2) {
			// 视频卡片交给视频卡片的 Presenter：视频list（10600）用列表的，视频＋图文（10400）用普通的
			VideoBizCardView_V2 videoCard = (VideoBizCardView_V2) cardView;
			v2 = videoCard.getViewHolder();
			// A view that supports full video size gets the list presenter built with a Context.
			// Otherwise the plain presenter is used, and it is also told the car-show flag read
			// from the tag above.
			if (videoCard.isSupportFullVideoSize()) {
				VideoListCardPresenterImpl presenter = new VideoListCardPresenterImpl(mContext);
				presenter.setIntelligent(supportIntell);
				presenter.processCardView(videoCard, baseNewsEntity);
			} else {
				VideoCardPresenterImpl presenter = new VideoCardPresenterImpl();
				presenter.setIntelligent(supportIntell);
				presenter.setFromCarShowCard(noShowNegativeFeedBack);
				presenter.processCardView(videoCard, baseNewsEntity);
			}
		}
		
		if (v2 != null && v2.getTitle() != null) {
			// Runs after the binder has set the title text, so the icon span is prepended to the
			// final title.
			if (baseNewsEntity.isTopInfo) {
				addTopIcon(mContext, v2.getTitle());
			}
		}
		
		if (v2 != null) {
			// Every holder this method returns has its bottom divider hidden.
			v2.showBottomDivider(false);
		}
		
		return v2;
	}

    private static void bindAutoShowMallCarCardView(final Context mContext,final AutoShowMallCarRecommendView mCardView,final AutoShowMallCarRecommendView.AutoShowMallCarRecommendViewHolder viewHolder, final BaseNewsEntity baseNewsEntity){
        // Binds only when the entity really is an AutoShowMallCarEntity; otherwise the recycled
        // view keeps its previous content.
        if(viewHolder !=null &&  baseNewsEntity instanceof AutoShowMallCarEntity){
                viewHolder.bindData((AutoShowMallCarEntity) baseNewsEntity);
        }
    }

    private static void bindAutoShowHotChatCardView(final Context mContext,final AutoShowHotChatCardView mCardView,final AutoShowHotChatCardView.AutoShowHotChatHolder viewHolder, final BaseNewsEntity baseNewsEntity){
        if(viewHolder !=null &&  baseNewsEntity instanceof AutoShowHotChatEntity){
            viewHolder.resetViewState();
            // Clearing the old listener before setting a new one makes sure the handler holds this
            // bind's entity and not one from a recycled position.
            mCardView.setOnClickListener(null);
            mCardView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!ClickUtil.isFastDoubleClick()) {
					    Intent intent = new Intent("android.intent.action.VIEW");
                        // The scheme is parsed without an emptiness check, unlike the hot-topic
                        // card, so the entity is expected to carry a scheme.
                        Uri uri = Uri.parse(baseNewsEntity.scheme);
					    intent.setData(uri);
					    IntentHelper.startActivity(mContext, intent);

                        viewHolder.recordClickPV(baseNewsEntity);
                    }
                }
            });

            // The view count is passed as the entity's text field, so it is shown exactly as
            // delivered.
            viewHolder.getCount().setText(((AutoShowHotChatEntity) baseNewsEntity).viewcount);
            viewHolder.startFlipping(((AutoShowHotChatEntity) baseNewsEntity).mHotChatItems);
        }
    }

	private static void bindHotTopicRegularCardView(final Context mContext, final RegularHotTopicCardView.RegularHotTopicCardViewHolder mViewHolder, final BaseNewsEntity baseNewsEntity,
													boolean supportIntell, boolean noShowNegativeFeedBack) {
		if(mViewHolder !=null &&  baseNewsEntity instanceof RegularHotTopicEntity){
			// The whole entity is passed along with its item list, so the holder can read
			// card-level fields as well as the topics.
			mViewHolder.setRegularHotTopics(baseNewsEntity, ((RegularHotTopicEntity) baseNewsEntity).regularHotTopicItems);
		}
	}

	private static void bindHotTopicFollowCardView(final Context mContext, final RecommendHotTopicCardView.ArticleHotTopicCardViewHolder mViewHolder, final RecommendHotTopicCardView mCardView, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell, boolean noShowNegativeFeedBack) {
		if (mViewHolder != null && baseNewsEntity instanceof RecommendHotTopicEntity) {
			// The holder is reset and the old listener removed first, because recycled views would
			// otherwise show or open the previous topic.
			mViewHolder.resetHotTopicCardView();
			mCardView.setOnClickListener(null);
			mCardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickUtil.isFastDoubleClick()) {
						// An empty scheme makes the card click do nothing at all, including
						// skipping the PV record.
						if (!TextUtils.isEmpty(baseNewsEntity.scheme)) {
							Intent intent = new Intent("android.intent.action.VIEW");
							Uri uri = Uri.parse(baseNewsEntity.scheme);
							intent.setData(uri);
							IntentHelper.startActivity(mContext, intent);

							// The final argument tells the two click sources apart: "2" for the
							// card body here and "1" for the head image below.
							PVArticleListUtil.recordTopicFollowCard1Click(0, baseNewsEntity.id, baseNewsEntity.position, baseNewsEntity.pvid, "2");
						}
					}
				}
			});
			mViewHolder.bindRecommendHotTopicFollowData(baseNewsEntity);
			mViewHolder.getHeadImg().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(baseNewsEntity.scheme)) {
						Intent intent = new Intent("android.intent.action.VIEW");
						Uri uri = Uri.parse(((RecommendHotTopicEntity)baseNewsEntity).scheme);
						intent.setData(uri);
						IntentHelper.startActivity(mContext, intent);

						PVArticleListUtil.recordTopicFollowCard1Click(0, baseNewsEntity.id,baseNewsEntity.position, baseNewsEntity.pvid, "1");
					}
				}
			});
		}
	}

	private static void bindAHArticleCardView(final BaseCardView cardView,
			final BaseNewsEntity baseNewsEntity) {
	    // Unchecked casts. bindData only reaches this method when cardtype is 20000 and the view
	    // is an AHArticleCardView, so that entity is expected to be an AHArticleEntity.
	    AHArticleEntity entity = (AHArticleEntity)baseNewsEntity;
		AHArticleCardView carShowCardView = (AHArticleCardView)cardView;
		carShowCardView.updateData(entity);
	}

	private static void bindVRCar(PanoramaCardView.PanoramaCardViewHolder vrCarCardView, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell, final Context cto) {
		// Only VRAutoShowEntity data is bound. The panorama gets a thumbnail from cardImg and its
		// VR URL from imgurl, and the entity is stored as the panorama view's tag for later
		// lookup.
		if (vrCarCardView != null && baseNewsEntity instanceof VRAutoShowEntity) {
			VRAutoShowEntity entity = (VRAutoShowEntity) baseNewsEntity;
			if (entity != null) {
				vrCarCardView.getTitle().setText(baseNewsEntity.title);
				vrCarCardView.getTitle().setMaxLines(2);
				vrCarCardView.getTitle().setEllipsize(TextUtils.TruncateAt.END);
				vrCarCardView.vPanorama.setThumbnail(entity.cardImg);
				// The media name goes into the first tag with a fixed blue text. setTagViewBg type
				// 1 then removes the tag background, so the label shows as plain text.
				setVRDescripLabelBg(vrCarCardView.getTag1()).setText(entity.medianame);
				vrCarCardView.getTag1().setTextColor(Color.parseColor("#3C78FF"));
				setTagViewBg(cto, vrCarCardView.getTag1(), 1);
				vrCarCardView.vPanorama.setVRUrl(entity.imgurl);
				vrCarCardView.vPanorama.setTag(baseNewsEntity);
				vrCarCardView.getCommentCount().setText(baseNewsEntity.replycount);
				vrCarCardView.getSource().setText(baseNewsEntity.thirdsource);
				vrCarCardView.getMore().setText(baseNewsEntity.time);
				// The icon, second tag and category are hidden, and the count, source and time
				// texts all get the same grey at 12 sp, so this card's footer does not depend on
				// what a recycled view showed before.
				vrCarCardView.getIconImageView().setVisibility(View.GONE);
				vrCarCardView.getTag2().setVisibility(View.GONE);
				vrCarCardView.getCategory().setVisibility(View.GONE);
				vrCarCardView.getCommentCount().setTextColor(Color.parseColor("#7E8DA6"));
				vrCarCardView.getMore().setTextColor(Color.parseColor("#7E8DA6"));
				vrCarCardView.getSource().setTextColor(Color.parseColor("#7E8DA6"));
				vrCarCardView.getSource().setTextSize(12);
				vrCarCardView.getMore().setTextSize(12);
				vrCarCardView.getCommentCount().setTextSize(12);
			}
		}
	}

	private static void bindCarFriend(final CarFriendCardView.ViewHolder carFriendCardViewHolder,
			final BaseNewsEntity baseNewsEntity, boolean supportIntell) {

		if (carFriendCardViewHolder != null && baseNewsEntity instanceof CommonExpandableNewsEntity) {
			// The expandable entity is bound first; the negative-feedback setup then passes false
			// for the force-hide flag, so the car-show tag does not hide this card's bottom-right
			// area.
			carFriendCardViewHolder.bindData((CommonExpandableNewsEntity)baseNewsEntity);
			showNegativeFeedbackIcon(carFriendCardViewHolder, baseNewsEntity, supportIntell, false);
		}
	}

	private static void bindSMallVideoSlideCardView(SmallVideoOriginalSlideCardView.SmallVideoSlideCardViewHolder smallVideoSlideCardViewHolder,
			BaseNewsEntity baseNewsEntity, boolean supportIntell) {
		if (smallVideoSlideCardViewHolder != null && smallVideoSlideCardViewHolder != null && baseNewsEntity != null) {
			// Unlike most binders, this one accepts any non-null entity and leaves type checks to
			// the holder.
			smallVideoSlideCardViewHolder.bindData(baseNewsEntity);
		}
	}

	private static void bindEditorRecommendView(EditorRecommendView.EditorRecommendCardViewHolder _viewHolder,
			BaseNewsEntity baseNewsEntity) {
		if (baseNewsEntity instanceof EditorRecommendEntity) {
			// Any other entity type leaves the recycled holder unchanged.
			_viewHolder.bindData((EditorRecommendEntity)baseNewsEntity);
		}
	}

	private static void bindCarPkCardView(final Context mContext, final CarPkCardView.CarPKCardViewHolder mViewHolder,
			final BaseNewsEntity baseNewsEntity, boolean supportIntell, boolean noShowNegativeFeedBack) {

		if (baseNewsEntity instanceof CarPkEntity) {
			CarPkEntity entity = (CarPkEntity)baseNewsEntity;
			// Both resets run before anything else so that hidden or shown sides from a recycled
			// card do not carry over.
			mViewHolder.resetAllViewState();
			mViewHolder.resetShowState();
			mViewHolder.getTitle().setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);

			// The PK needs at least two pointers. Index 0 feeds the favor side and index 1 the
			// disfavor side, and any extra pointers are ignored. With fewer than two, both sides
			// stay as the reset left them.
			if (entity.pointers.size() >= 2) {
				mViewHolder.vFavorText.setVisibility(View.VISIBLE);
				mViewHolder.vDisfavorText.setVisibility(View.VISIBLE);
				mViewHolder.vFavorText.setText(entity.pointers.get(0).title);
				mViewHolder.vDisfavorText.setText(entity.pointers.get(1).title);
				// One ImageInfo is built from the entity and shared by both side images.
				ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(baseNewsEntity);
				showContractImg(mViewHolder.vFavorImg, entity.pointers.get(0).imgs, entity.isSimpleTextPK, imageInfo);
				showContractImg(mViewHolder.vDisfavorImg, entity.pointers.get(1).imgs, entity.isSimpleTextPK, imageInfo);
			}

			// The negative-feedback setup runs before the max-lines setting and the source
			// override, and setCommonData runs last so that its count text and tags take effect
			// after everything else.
			showCarPkNegativeFeedBackIcon(mViewHolder, entity, supportIntell);
			mViewHolder.setTextMaxLines();
			// The media name replaces the source only when it is non-empty; otherwise the source
			// text keeps its reset value.
			if (!TextUtils.isEmpty(entity.medianame)) {
				mViewHolder.getSource().setText(entity.medianame);
			}

			setCommonData(mContext, mViewHolder, entity);
		}
	}

	private static void showCarPkNegativeFeedBackIcon(final CarPkCardView.CarPKCardViewHolder holder,
			final BaseNewsEntity entity, boolean isInstell) {
		// With intelligent mode the card becomes extendible and its extend click opens the
		// feedback window through the shared listener. Without it, the bottom-right text shows the
		// publish time instead.
		if (isInstell) {
			holder.setExtendible(true);
			holder.setOnExtendClickListener(new ArticleBaseCardViewHolder.OnExtendClickListener() {

				@Override
				public void onClick(View view) {
					if (!ClickUtil.isFastDoubleClick()) {
						mListener.showNegativeFeedbackWindow(holder, entity);
					}
				}
			});
		} else {
			holder.getMore().setText(entity.time);
		}
	}

	public static void bindTextSimpleCardView(final Context mContext, final TextSimpleCardView_V2.TextSimpleCardViewHolder_V2 holder,
			final BaseNewsEntity baseNewsEntity, boolean supportIntell, boolean noShowNegativeFeedBack) {
		// The bottom-right area is forced hidden only when supportIntell and the car-show flag are
		// both true.
		boolean noShowRightBottomArea = false;
		if (supportIntell) {
			if (noShowNegativeFeedBack) {
				noShowRightBottomArea = true;
			}
		}
		
		holder.resetAllViewState();
		holder.getTitle().setText(baseNewsEntity.title);
		holder.getTitle().setMaxLines(2);
		holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
		if(!TextUtils.isEmpty(baseNewsEntity.content)) {
			holder.getIntroduction().setMaxLines(2);
			holder.getIntroduction().setText(baseNewsEntity.content.trim());
			holder.getIntroduction().setEllipsize(TextUtils.TruncateAt.END);
		}

		showNegativeFeedbackIcon(holder, baseNewsEntity, supportIntell, noShowRightBottomArea);

		// Mediatypes 12 to 15 inclusive are read as UArticleEntity: the author name becomes the
		// source and read state comes from the PlatForm history.
		if (baseNewsEntity.mediatype >= 12
				&& baseNewsEntity.mediatype <= 15) {
			holder.getSource().setText(((UArticleEntity) baseNewsEntity).authname);
			boolean hasRead = isRead(DBTypeEnum.PlatForm.value(), baseNewsEntity.id);
			// setCommonData below sets the read state again from HistoryCache, so the value from
			// that call is the one that remains.
			holder.setReadedState(hasRead);
		} else {
			holder.getSource().setText(baseNewsEntity.thirdsource);
		}
		setCommonData(mContext, holder, baseNewsEntity);
	}

	public static void bindMutilCardView(final Context mContext,
			final MultiImageCardView_V2.MultiImageCardViewHolder_V2 holder, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell, boolean noShowNegativeFeedBack, boolean supportChangePicStyle) {
		// Same rule as the other binders: true only if both supportIntell and the car-show flag
		// are true.
		boolean noShowRightBottomArea = false;
		if (supportIntell) {
			if (noShowNegativeFeedBack) {
				noShowRightBottomArea = true;
			}
		}
		
		// Images are excluded from this reset; setImageView handles each image and skips reloading
		// a URL that is already shown.
		holder.resetViewStateExcludeImage();
		MultiImageSingleViewClickUtils.resetImageListClickListener(holder);
		// trim is called on the title directly, so this binder expects a non-null title, unlike
		// the text binder, which sets it untrimmed.
		holder.getTitle().setText(baseNewsEntity.title.trim());
		holder.getTitle().setMaxLines(2);
		holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
		holder.getSource().setText(baseNewsEntity.thirdsource);
		
		showNegativeFeedbackIcon(holder, baseNewsEntity, supportIntell, noShowRightBottomArea);

		if (!TextUtils.isEmpty(baseNewsEntity.content)) {
			holder.getIntroduction().setText(baseNewsEntity.content.trim());
			holder.getIntroduction().setMaxLines(2);
			holder.getIntroduction().setEllipsize(TextUtils.TruncateAt.END);
		}

		if (baseNewsEntity.isheadline) {
			setBottomMark(mContext, holder, baseNewsEntity.tagName, "\u5934\u6761", baseNewsEntity.tagstyle);//头条
		}

		String[] picList = null;
		// Comments disabled hides the count here; the TUWEN branch below only writes a count when
		// notallowcomment is 0.
		if (baseNewsEntity.notallowcomment == 1) {
			holder.getCommentCount().setVisibility(View.GONE);
		}

		// The TUWEN branch handles its own count text and read state and does not go through
		// setCommonData, so its tags come only from the setBottomMark calls here and above.
		if (baseNewsEntity.mediatype == MediaType.TUWEN) {
			TuWenEntity tuWenEntity = (TuWenEntity)baseNewsEntity;
			picList = dynamicObtainMultiPic(supportChangePicStyle, tuWenEntity.picinfo, tuWenEntity.picinfo4x3);
			setBottomMark(mContext, holder, baseNewsEntity.tagName, "\u56FE\u8BF4", baseNewsEntity.tagstyle);

			if (baseNewsEntity.notallowcomment == 0) {
				holder.getCommentCount().setText(tuWenEntity.replycount + "\u8BC4\u8BBA");//评论
			}

			if(supportIntell) {
				holder.getSource().setText(tuWenEntity.thirdsource);
			}

			boolean hasRead = isRead(DBTypeEnum.News.value(), tuWenEntity.id);
			holder.setReadedState(hasRead);
		} else if (baseNewsEntity.mediatype == MediaType.ULONG
				|| baseNewsEntity.mediatype == MediaType.USHORT
				|| baseNewsEntity.mediatype == 206) {
			// The ULONG, USHORT and 206 types share the UArticleEntity source and read logic.
			// setCommonData then sets the read state again from HistoryCache.
			UArticleEntity uArticleEntity = (UArticleEntity)baseNewsEntity;
			picList = dynamicObtainMultiPic(supportChangePicStyle, uArticleEntity.picinfo, uArticleEntity.picinfo4x3);
			holder.getSource().setText(((UArticleEntity) baseNewsEntity).authname);
			boolean hasRead = isRead(DBTypeEnum.PlatForm.value(), baseNewsEntity.id);
			holder.setReadedState(hasRead);
			setCommonData(mContext, holder, baseNewsEntity);
		} else {
			if (baseNewsEntity.mediatype == 5
					|| baseNewsEntity.mediatype == MediaType.TIEZI_YOUNG) {
				TieziEntity tieziEntity = (TieziEntity)baseNewsEntity;
				picList = dynamicObtainMultiPic(supportChangePicStyle, tieziEntity.picinfo, tieziEntity.picinfo4x3);
				// Mediatype 5 shows the forum name as the source; TIEZI_YOUNG shows the media
				// name.
				holder.getSource().setText(baseNewsEntity.mediatype == 5 ? tieziEntity.bbsname : tieziEntity.medianame);
				setCommonData(mContext, holder, tieziEntity);
			} else if (baseNewsEntity.mediatype == MediaType.ARTICLE) {
				ArticleEntity articleEntity = (ArticleEntity)baseNewsEntity;
				picList = dynamicObtainMultiPic(supportChangePicStyle, articleEntity.picinfo, articleEntity.picinfo4x3);
				if(supportIntell) {
					holder.getSource().setText(articleEntity.thirdsource);
				}
				setCommonData(mContext, holder, articleEntity);
			} else if (baseNewsEntity.mediatype == MediaType.TRAVEL) {
				picList = dynamicObtainMultiPic(supportChangePicStyle, baseNewsEntity.imageList, baseNewsEntity.imageList4x3);
				setCommonData(mContext, holder, baseNewsEntity);
			} else if (baseNewsEntity.mediatype == MediaType.TUKU) {
				TuKuEntity tuKuEntity = (TuKuEntity)baseNewsEntity;
				// TUKU builds its picture list through a helper that takes supportIntell instead
				// of the 4:3 flag, and writes its own image-count label instead of calling
				// setCommonData.
				picList = MultiImageSingleViewClickUtils.concatenationImageList(supportIntell, tuKuEntity);

				String commentStr = tuKuEntity.replycount + "\u56FE\u7247";//图片
				holder.getCommentCount().setText(commentStr);
				MultiImageSingleViewClickUtils.performSingleImageClick(supportIntell, mContext, holder, tuKuEntity);
				boolean hasRead = isRead(DBTypeEnum.Picture.value(), tuKuEntity.id);
				holder.setReadedState(hasRead);
			} else if (baseNewsEntity.mediatype == MediaType.FINANCE_ACTIVITY) {

                // FINANCE_ACTIVITY hides the count, sets only the read state and shows the media
                // name as source; it sets no bottom tags here.
                picList = dynamicObtainMultiPic(supportChangePicStyle, baseNewsEntity.picinfo, baseNewsEntity.picinfo4x3);
                holder.getCommentCount().setVisibility(View.GONE);
                setCommonReadData(holder,baseNewsEntity);
                holder.getSource().setText(baseNewsEntity.medianame);

            }

			else {//其他的
                // Every other mediatype uses the generic picinfo fields and the shared footer
                // logic.
                picList = dynamicObtainMultiPic(supportChangePicStyle, baseNewsEntity.picinfo, baseNewsEntity.picinfo4x3);
				setCommonData(mContext, holder, baseNewsEntity);
			}
		}

		// The card needs three pictures. A null list, or one with fewer than three URLs, clears
		// all three images. With four or more, only the first three are shown.
		if (picList == null || picList.length < 3) {
			setImageView(holder.getImageFirst(), null, null, null);
			setImageView(holder.getImageSecond(), null, null, null);
			setImageView(holder.getImageThird(), null, null, null);
		} else {
			// The first image gets radii in the first and last corner slots, the third in the two
			// middle slots, and the middle image none, so the row reads as one block with rounded
			// outer corners.
			AHDisplayOptions leftCorner = AHDisplayOptions.newInstance(mContext.getResources());
			leftCorner.setRoundingParams(AHRoundingParams.fromCornersRadii(ScreenUtils.dpToPx(mContext, 4), 0, 0,
					ScreenUtils.dpToPx(mContext, 4)));

			AHDisplayOptions RightCorner = AHDisplayOptions.newInstance(mContext.getResources());
			RightCorner.setRoundingParams(AHRoundingParams.fromCornersRadii(0, ScreenUtils.dpToPxInt(mContext, 4),
					ScreenUtils.dpToPxInt(mContext, 4), 0));

			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(baseNewsEntity);
			setImageView(holder.getImageFirst(), picList[0], leftCorner, imageInfo);
			// Passing null options leaves the middle view's display options as they were;
			// setImageView only sets options when some are given.
			setImageView(holder.getImageSecond(), picList[1], null, imageInfo);
			setImageView(holder.getImageThird(), picList[2], RightCorner, imageInfo);
		}
	}

	private static void setImageView(final AHPictureView iv, String imgUrl, AHDisplayOptions displayImageOptions, ImageInfo imageInfo) {

		if(iv!=null) {
			// An empty URL clears the picture and returns before the tag is touched, so the cached
			// tag keeps its old value.
			if(TextUtils.isEmpty(imgUrl)) {
				iv.setImageDrawable(null);
				return;
			}

			// The R.id.image_tag tag remembers the last URL requested. Binding the same URL again
			// returns early, which avoids reloading and flicker when a view is rebound with
			// unchanged data.
			Object imgTag = iv.getTag(R.id.image_tag);
			if(imgTag != null && String.valueOf(imgTag).equals(imgUrl)) {
				return;
			}

			iv.setImageDrawable(null);
			iv.setTag(R.id.image_tag, imgUrl);
			// On failure the tag is cleared so that the next bind with the same URL retries the
			// load instead of being skipped by the check above.
			iv.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
				@Override
				public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {

				}

				@Override
				public void onFailure(Uri uri, View view, Throwable throwable) {
					iv.setTag(R.id.image_tag, null);
				}
			});
			// Both branches load the same URL; they differ only in whether new display options are
			// applied first.
			if (displayImageOptions != null) {
				iv.setDisplayOptions(displayImageOptions);
                iv.setPictureUrl(imgUrl, imageInfo);
			} else {
                iv.setPictureUrl(imgUrl, imageInfo);
			}
		}
	}

	private static String[] getMultipleImageList(List<MultipleImagesEntity> imagesList){
		// Maps each entry to its imgurl in list order. An empty list yields an empty array, but
		// callers only pass non-empty lists.
		String[] imagesUrl = new String[imagesList.size()];
		for (int i = 0; i < imagesList.size(); i++){
			imagesUrl[i] = imagesList.get(i).imgurl;
		}
		return imagesUrl;
	}

	/**
	 * 绑定文章/视频/图说/图片/帖子的cardView
	 * @param mContext 上下文环境
	 * @param imageCard1 单图cardView
	 */
	public static void bindArticleCardView(final BaseCardView cardView, final Context mContext,
			final ArticleCardView_V2.ArticleCardViewHolder_V2 imageCard1, final BaseNewsEntity baseNewsEntity,
			boolean supportIntell, boolean noShowNegativeFeedBack, boolean supportChangePicStyle) {
		// True only if both supportIntell and the car-show flag are true; this forces the extend
		// button off and clears the bottom-right text later.
		boolean noShowRightBottomArea = false;
		if (supportIntell)  {
			if (noShowNegativeFeedBack) {
				noShowRightBottomArea = true;
			}
		}
		imageCard1.resetAllViewState();
		// Chooses imgurl4x3 when the 4:3 style is on, otherwise imgurl. The chosen URL is loaded
		// with 4 dp rounded corners on all sides.
		String article_url = dynamicObtainSinglePic(supportChangePicStyle, baseNewsEntity.imgurl, baseNewsEntity.imgurl4x3);
		// 图片加载
		ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(baseNewsEntity);

		AHDisplayOptions displayImageOptions = AHDisplayOptions.newInstance(mContext.getResources());
		displayImageOptions.setRoundingParams(AHRoundingParams.fromCornersRadius((float)ScreenUtils.dpToPxInt(mContext, 4)));
		imageCard1.getThumbPic().setDisplayOptions(displayImageOptions);
		imageCard1.getThumbPic().setPictureUrl(article_url, imageInfo);
		// 标题
		imageCard1.setArticleTitle(baseNewsEntity.title);
		imageCard1.getArticleTitle().setMaxLines(3);
		imageCard1.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
		// 简介
		if (!TextUtils.isEmpty(baseNewsEntity.content)) {
			imageCard1.getArticleIntro().setMaxLines(2);
			imageCard1.getArticleIntro().setText(baseNewsEntity.content.trim());
			imageCard1.getArticleIntro().setEllipsize(TextUtils.TruncateAt.END);

		}
		
		// 负反馈按钮
		if (supportIntell) {
			// In intelligent mode, headline cards and questionnaire cards get no extend button;
			// every other card gets one that opens the feedback window through the shared
			// listener.
			if (!baseNewsEntity.isheadline && !(baseNewsEntity instanceof QuestionNaireEntity)) {
				imageCard1.setExtendible(true);
				imageCard1.setOnExtendClickListener(new BaseCardViewHolder_V2.OnExtendClickListener() {

					@Override
					public void onClick(View view) {
						if (!ClickUtil.isFastDoubleClick()) {
							mListener.showNegativeFeedbackWindow(imageCard1, baseNewsEntity);
						}
					}
				});
			}
		} else {
			imageCard1.setMore(baseNewsEntity.time);
		}
		// Applied after the branch above so the force-hide wins over both the extend button and
		// the time text.
		if (noShowRightBottomArea) {
			imageCard1.setExtendible(false);
			imageCard1.getMore().setText("");
		}

		// The source field depends on mediatype: author name for 12 to 15, forum name for 5, media
		// name for several service types, and thirdsource as the fallback. For ARTICLE,
		// thirdsource is set here only in intelligent mode; otherwise it falls through to the same
		// thirdsource fallback.
		if (baseNewsEntity.mediatype >= 12
				&& baseNewsEntity.mediatype <= 15) {
			UArticleEntity uArticleEntity = (UArticleEntity)baseNewsEntity;
			imageCard1.setSource(uArticleEntity.authname);
		} else if (baseNewsEntity.mediatype == 5) {
			TieziEntity tieziEntity = (TieziEntity)baseNewsEntity;
			imageCard1.setSource(tieziEntity.bbsname);
		} else if (baseNewsEntity.mediatype == MediaType.ARTICLE && supportIntell) {
			imageCard1.setSource(baseNewsEntity.thirdsource);
		} else if (baseNewsEntity.mediatype == MediaType.PROMOTION_ARTICLE) {
			PromotionArticleEntity entity = (PromotionArticleEntity)baseNewsEntity;
			imageCard1.setSource(entity.thirdsource);
		} else if (baseNewsEntity.mediatype == MediaType.USEDCAR_ARTICLE) {
			UsedCarArticleEntity entity = (UsedCarArticleEntity)baseNewsEntity;
			imageCard1.setSource(entity.medianame);
		} else if (baseNewsEntity.mediatype == MediaType.OWNER_PRICE) {
			OwnerPriceEntity entity = (OwnerPriceEntity) baseNewsEntity;
			imageCard1.setSource(entity.medianame);
		} else if (baseNewsEntity.mediatype == MediaType.BRAND_SHOW) {
			imageCard1.setSource(baseNewsEntity.medianame);
		} else if (baseNewsEntity.mediatype == MediaType.REPAIR_SERVICE) {
			imageCard1.setSource(baseNewsEntity.medianame);
		} else if(baseNewsEntity.mediatype == MediaType.FINANCE_ACTIVITY)	{
			imageCard1.setSource(baseNewsEntity.medianame);
		} else {
			imageCard1.setSource(baseNewsEntity.thirdsource);
		}

		//底部控制条
		if (baseNewsEntity.mediatype == MediaType.UVIDEO
				|| baseNewsEntity.mediatype == MediaType.U_THIRD_VIDEO) {
			// For UVIDEO and U_THIRD_VIDEO the play time is written to the holder's control view.
			UAudioEntity uAudioEntity = (UAudioEntity)baseNewsEntity;
			imageCard1.getControllView().setText(uAudioEntity.playtime);
		} else if (baseNewsEntity.mediatype == MediaType.VIDEO
				|| baseNewsEntity.mediatype == MediaType.TIEZI_VIDEO) {   // 视频
			// For VIDEO and TIEZI_VIDEO the duration is written only when the outer view is an
			// ArticleVideoCardView_V2, through that view's own holder.
			if (cardView != null && cardView instanceof ArticleVideoCardView_V2) {
				((ArticleVideoCardView_V2) cardView).getViewHolder().getControllView().setText(((VideoEntity) baseNewsEntity).playtime);
			}
			imageCard1.getVideoThumbpicView();
		} else if(baseNewsEntity.mediatype == MediaType.SHORT_VIDEO){
			SmallVideoEntity smallVideoEntity = (SmallVideoEntity)baseNewsEntity;
			imageCard1.getControllView().setText(smallVideoEntity.playtime);
			imageCard1.getVideoThumbpicView();
		}

		// Ad entities get fixed ad labels and always show as unread; all other entities go through
		// the mediatype-driven footer logic.
		if (baseNewsEntity instanceof AdEntity) {
			setLeftRightTextADData(imageCard1, baseNewsEntity);
		} else {
			setLeftRightTextData(mContext, imageCard1, baseNewsEntity);
		}
		imageCard1.invalidateCardView();
	}

	private static void setLeftRightTextADData(ArticleCardView_V2.ArticleCardViewHolder_V2 holder,BaseNewsEntity baseNewsEntity) {

		// Ads never show as read, and all four tag slots get the same ad label.
		holder.setReadedState(false);
		holder.setComment(baseNewsEntity.replycount);

		holder.setLeftFooterTag("广告", -1);
		holder.setBottomTag1("广告", -1);

		setAdvertLabelBg(holder.getCommonTag1()).setText("广告");
		setAdvertLabelBg(holder.getArticleTag1()).setText("广告");
	}

	private static boolean isRead(int type, int id) {
		// Looks the id up in the provider history under the given DBTypeEnum type. This is
		// separate from the HistoryCache that setCommonReadData uses.
		return ProviderUtil.isHistoryExist(type, id);
	}

	private static void setCommonData(Context context, BaseCardViewHolder_V2 holder, BaseNewsEntity newinfo) {
		// Fills the shared footer of a BaseCardViewHolder_V2 in three steps: the count text, then
		// the read state, then the bottom tags. Each step branches on mediatype.
		int mediaType = newinfo.mediatype;
		//根据不同的卡片类型、有无评论，来处理左下角内容
		if (newinfo.notallowcomment == 1 || mediaType == MediaType.MOBILE_GAME) {
			holder.getCommentCount().setVisibility(View.GONE);
		} else {
			// Each case adds a fixed suffix to the entity's count field. In the default case a
			// replycount of "12" passes isNumericStr and gets the comment suffix, while
			// non-numeric text is shown unchanged and an empty value clears the text.
			switch (mediaType) {
			case -1:
			case MediaType.CAR_PK:
				holder.getCommentCount().setVisibility(View.GONE);
				break;
			case 5:
			case MediaType.TIEZI_YOUNG:
				//回帖
				holder.getCommentCount().setText(newinfo.replycount + "\u56DE\u5E16");
				break;
			case MediaType.TUKU://图集
				holder.getCommentCount().setText(newinfo.replycount + "\u56FE\u7247");
				break;
			case MediaType.KUAIBAO:
			case MediaType.BRAND_SHOW:
				holder.getCommentCount().setText(newinfo.replycount + "\u4EBA\u6D4F\u89C8");
				break;
			case MediaType.KOUBEI:
				holder.getCommentCount().setText(newinfo.replycount + "\u6D4F\u89C8");
				break;
			case MediaType.VIDEO://视频
				VideoEntity videoEntity = (VideoEntity)newinfo;
				holder.getCommentCount().setText(videoEntity.playcount + "\u64AD\u653E");
				break;
			case MediaType.UVIDEO:
			case MediaType.UAUDIO:
			case MediaType.U_THIRD_VIDEO:
				UAudioEntity uAudioEntity = (UAudioEntity)newinfo;
				holder.getCommentCount().setText(uAudioEntity.playcount + "\u64AD\u653E");
				break;
			case MediaType.TRAVEL:
				TravelEntity travelEntity = (TravelEntity)newinfo;
				holder.getCommentCount().setText(travelEntity.playcount + "\u4EBA\u6D4F\u89C8");
				break;
			case MediaType.AUTO_SHOW_LOCAL:
				holder.getCommentCount().setText("");
				break;
			case MediaType.VR_VIDEO:
				holder.getCommentCount().setText(((VRVideoEntity)newinfo).playcount + "播放");//播放次数
				break;
			case MediaType.TOPIC_ARTICLE:
			case MediaType.AUTO_SHOW_FANTUAN_DAKA:
				holder.getCommentCount().setText(newinfo.replycount + "人参与");
				break;
			case MediaType.LIVE_VIDEO:
			case MediaType.REPLAY_VIDEO:
				LiveVideoEntity tempEntity = (LiveVideoEntity) newinfo;
				// liveState 0 shows the advance time. States 1, 2 and 3 show the play count with
				// the audience word appended, unless it is already there: "300" gains the suffix,
				// text already containing it stays as is. Any other state leaves the count text
				// unchanged.
				if (tempEntity.liveState == 0) {
					holder.getCommentCount().setText(tempEntity.advanceTime);
				} else if (tempEntity.liveState == 1
						|| tempEntity.liveState == 2
						|| tempEntity.liveState == 3) {
					String playCountStr = tempEntity.playcount;
					if (!TextUtils.isEmpty(playCountStr)) {
						if (!playCountStr.contains("观众")) {
							playCountStr += "位观众";
						}
					}
					holder.getCommentCount().setText(playCountStr);
					holder.getSource().setText(tempEntity.thirdsource);
				}
				break;
			case MediaType.VR_CAR:
			case MediaType.VR_OUTSIDE:
				VRCarEntity entity = (VRCarEntity) newinfo;
				// Auto-show VR entities show replycount raw. Otherwise a numeric count gets the
				// browse suffix and other text is shown raw.
				if (entity.isFromAutoShow) {
					holder.getCommentCount().setText(newinfo.replycount);
				} else {
					if (StringUtil.isNumericStr(newinfo.replycount)) {
						holder.getCommentCount().setText(newinfo.replycount + "浏览");
					} else {
						holder.getCommentCount().setText(newinfo.replycount);
					}
				}
				// These two checks run after the count is written and can hide it again. When both
				// apply, the second check runs last, so its source text is the one that stays.
				if (entity.isFromPicList) {
					holder.getCommentCount().setVisibility(View.GONE);
					holder.getSource().setText("\u5168\u666F");
				}
				if (entity.showMediaNameNoComment && !entity.isIsbi) {
					holder.getCommentCount().setVisibility(View.GONE);
					holder.getSource().setText("\u5168\u666F\u770B\u8F66");
				}
				break;
			case MediaType.AUTO_SHOW_FANTUAN_QA:
			case MediaType.AUTO_SHOW_FANTUAN_IMAGE_TEXT:
				holder.getCommentCount().setText(newinfo.replycount + "\u6D4F\u89C8");
				break;
			default:
				if (!TextUtils.isEmpty(newinfo.replycount)) {
					boolean isNumber = StringUtil.isNumericStr(newinfo.replycount);
					holder.getCommentCount().setText(newinfo.replycount + (isNumber ? "评论" : ""));//评论
				} else {
					holder.getCommentCount().setText("");
				}
				break;
			}
		}
		// Read state is taken from HistoryCache here, which replaces any value a caller set
		// earlier from the provider history.
		setCommonReadData(holder, newinfo);

		// Only one tag path runs. Headline wins over every mediatype, and KUAIBAO and live types
		// follow their state fields instead of tagName.
		if (newinfo.isheadline) {
			setBottomMark(context, holder, newinfo.tagName, "\u5934\u6761", newinfo.tagstyle);//头条
		} else if (mediaType == MediaType.KOUBEI) {
			setBottomMark(context, holder, newinfo.tagName, "\u53E3\u7891", newinfo.tagstyle);//口碑
		} else if(mediaType == MediaType.KUAIBAO) {
			KuaiBaoEntity kuaibaoEntity = (KuaiBaoEntity) newinfo;
			handleKuaiBaoState(context, holder, kuaibaoEntity);
		} else if (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) {
			LiveVideoEntity liveVieoEntity = (LiveVideoEntity) newinfo;
			handleLiveVideoState(context, holder, liveVieoEntity);
		} else if(mediaType == MediaType.MOBILE_GAME)	{
			setAdvertLabelBg(holder.getTag1()).setText("广告");
		} else {
			if(mediaType == MediaType.TUWEN) {
				setBottomMark(context, holder, newinfo.tagName, "\u56FE\u8BF4", newinfo.tagstyle);//图说
			} else {
				// An entity whose media name equals the ad label gets ad tags instead of its own
				// tagName and tag.
				if("广告".equals(newinfo.medianame)) {
					holder.setBottomTag1("广告",-1);
					holder.setLeftFooterTag("广告",-1);
					setAdvertLabelBg(holder.getTag1()).setText("广告");
				} else {
					setBottomMark(context, holder, newinfo.tagName, newinfo.tag, newinfo.tagstyle);
				}
			}
		}
	}

	private static void handleLiveVideoState(Context context, BaseCardViewHolder_V2 holder, LiveVideoEntity liveVieoEntity) {
		// Live state 0 and 2 use the normal bottom mark with a fixed text, 1 and 3 get the
		// live-styled tag, and any other value sets no tag.
		switch (liveVieoEntity.liveState) {
		case 0:
			setBottomMark(context, holder, liveVieoEntity.tagName, "\u9884\u544A", liveVieoEntity.tagstyle);//预告
			break;
		case 1:
		case 3:
			setLiveTypeTagViewBg(context, holder.getTag1()).setText("直播中");
			break;
		case 2:
			setBottomMark(context, holder, liveVieoEntity.tagName, "\u91CD\u64AD", liveVieoEntity.tagstyle);//重播
			break;
		default:
		    break;
		}
	}

	private static void handleKuaiBaoState(Context context, BaseCardViewHolder_V2 holder, KuaiBaoEntity kuaibaoEntity) {
		// The same pattern as the live video handler, keyed on state; only state 1 gets the
		// live-styled tag.
		switch (kuaibaoEntity.state) {
		case 0:
			setBottomMark(context, holder, kuaibaoEntity.tagName, "\u9884\u544A", kuaibaoEntity.tagstyle);//预告
			break;
		case 1:
			setLiveTypeTagViewBg(context, holder.getTag1()).setText("直播中");
			break;
		case 2:
			setBottomMark(context, holder, kuaibaoEntity.tagName, "\u76F4\u64AD\u7ED3\u675F", kuaibaoEntity.tagstyle); //直播结束
			break;
		default:
		    break;
		}
	}

	private static void setLeftRightTextData(Context context, ArticleCardView_V2.ArticleCardViewHolder_V2 holder, BaseNewsEntity newsEntity) {
		// Footer logic for the left-right article card, parallel to setCommonData, but it writes
		// through setComment and the holder's two tag sets.
		final int mediaType = newsEntity.mediatype;
		// Comments disabled and the listed service types set the comment to null; the other cases
		// write text.
		if (newsEntity.notallowcomment == 1) {
			holder.setComment(null);
		} else if (mediaType == -1 || mediaType == MediaType.USEDCAR_ARTICLE || mediaType == MediaType.QUESTIONNAIRE
				|| mediaType == MediaType.MOBILE_GAME || mediaType == MediaType.FINANCE_ACTIVITY || mediaType == MediaType.GROUP_PURCHASE) {
			holder.setComment(null);
		} else if (mediaType == MediaType.KUAIBAO) {
			holder.setComment(newsEntity.replycount + "\u4EBA\u6D4F\u89C8");
		} else if (mediaType == 5) {
			//回帖
			holder.setComment(newsEntity.replycount + "\u56DE\u5E16");
		} else if (mediaType == MediaType.KOUBEI || mediaType == MediaType.OWNER_PRICE) {
			holder.setComment(newsEntity.replycount + "\u6D4F\u89C8");
		} else if (newsEntity.mediatype == MediaType.UVIDEO
				|| newsEntity.mediatype == MediaType.U_THIRD_VIDEO
				|| newsEntity.mediatype == MediaType.UAUDIO) {  //音频
			UAudioEntity uAudioEntity = (UAudioEntity) newsEntity;
			holder.setComment(uAudioEntity.playcount + "\u64AD\u653E");
		} else if (newsEntity.mediatype == MediaType.PROMOTION_ARTICLE) {
			PromotionArticleEntity entity = (PromotionArticleEntity) newsEntity;
			holder.setComment(entity.pricestr + "\u4E07\u8D77");
		} else if (newsEntity.mediatype == MediaType.VIDEO
				|| newsEntity.mediatype == MediaType.TIEZI_VIDEO) {     //视频
			VideoEntity videoEntity = (VideoEntity) newsEntity;
			holder.setComment(videoEntity.playcount + "\u64AD\u653E");
		} else if (newsEntity.mediatype == MediaType.TUKU) {  // 图片
			// An empty replycount leaves the comment as it was instead of writing just the suffix.
			String replyCount = ((TuKuEntity)newsEntity).replycount;
			if (!TextUtils.isEmpty(replyCount)) {
				holder.setComment(replyCount + "\u56FE\u7247");
			}
		} else if (newsEntity.mediatype == MediaType.TRAVEL) {
			TravelEntity entity = (TravelEntity) newsEntity;
			holder.setComment(entity.playcount + "\u6D4F\u89C8");
		} else if (newsEntity.mediatype == MediaType.TOPIC_ARTICLE
				|| (!TextUtils.isEmpty(newsEntity.vTabStr) && "\u8BDD\u9898".equals(newsEntity.vTabStr))) {
			// A card counts as a topic either by mediatype or by a vTabStr equal to the fixed
			// topic text.
			holder.setComment(newsEntity.replycount + "\u4EBA\u53C2\u4E0E");
		} else if (newsEntity.mediatype == MediaType.LIVE_VIDEO
				|| newsEntity.mediatype == MediaType.REPLAY_VIDEO) {     //直播
			LiveVideoEntity tempEntity = (LiveVideoEntity) newsEntity;
			// Same live-state handling as setCommonData: 0 shows the advance time, 1 to 3 show the
			// play count with the audience word added when missing.
			if (tempEntity.liveState == 0) {
				holder.setComment(tempEntity.advanceTime);
			} else if (tempEntity.liveState == 1
					|| tempEntity.liveState == 2
					|| tempEntity.liveState == 3) {
				String playCountStr = tempEntity.playcount;
				if (!TextUtils.isEmpty(playCountStr)) {
					if (!playCountStr.contains("观众")) {
						playCountStr += "位观众";
					}
				}
				holder.setComment(playCountStr);
			}
		} else if (newsEntity.mediatype == MediaType.BRAND_SHOW) {
			holder.setComment(newsEntity.replycount + "\u4EBA\u6D4F\u89C8");
		} else if (newsEntity.mediatype == MediaType.REPAIR_SERVICE) {
			holder.setComment(newsEntity.thirdsource);
		} else if (newsEntity.mediatype == MediaType.SHORT_VIDEO) {
			SmallVideoEntity smallVideoEntity = (SmallVideoEntity) newsEntity;
			holder.setComment(smallVideoEntity.playcount + "\u64AD\u653E");
		} else if (newsEntity.mediatype == MediaType.NEW_Q_A) {
			holder.setComment("");
		} else if (!TextUtils.isEmpty(newsEntity.replycount) ) {
			boolean isNumber = StringUtil.isNumericStr(newsEntity.replycount);
			holder.setComment(newsEntity.replycount + (isNumber ? "评论" : ""));//评论
		} else {
			holder.setComment("");
		}

		// Runs after the chain above, so a VR car entity that asks for media name without comment
		// overrides whatever comment was chosen.
		if (newsEntity instanceof VRCarEntity) {
			VRCarEntity entity = (VRCarEntity) newsEntity;
			if(entity.showMediaNameNoComment) {
				holder.setComment(null);
				holder.setSource("\u5168\u666F\u770B\u8F66");
			}
		}

		// As in setCommonData, read state comes from HistoryCache after the comment is set.
		setCommonReadData(holder, newsEntity);
		// Headline beats every mediatype. Live states 1 and 3 fill both tag sets directly with the
		// live style instead of going through setLeftRightTextBottomMark.
		if (newsEntity.isheadline) {
			setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u5934\u6761", newsEntity.tagstyle); //头条
		} else if (mediaType == MediaType.TOPIC_ARTICLE
				|| mediaType == MediaType.AUTO_SHOW_ATTENTION_TOPIC) {
			setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u8BDD\u9898", newsEntity.tagstyle);//话题
		} else if (mediaType == MediaType.KOUBEI) {
			setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u53E3\u7891", newsEntity.tagstyle);//口碑
		} else if (mediaType == MediaType.GROUP_PURCHASE) {
			setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u56E2\u8D2D", newsEntity.tagstyle);//团购
		} else if (mediaType == MediaType.KUAIBAO) {
			setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u56FE\u6587\u76F4\u64AD", newsEntity.tagstyle);//图文直播
		} else if (mediaType == MediaType.MOBILE_GAME)	{
			holder.setBottomTag1("广告",-1);
			holder.setLeftFooterTag("广告",-1);
			setAdvertLabelBg(holder.getCommonTag1()).setText("广告");
			setAdvertLabelBg(holder.getArticleTag1()).setText("广告");
		}else if (mediaType == MediaType.LIVE_VIDEO || mediaType == MediaType.REPLAY_VIDEO) {
			LiveVideoEntity liveVieoEntity = (LiveVideoEntity) newsEntity;
			switch (liveVieoEntity.liveState) {
			case 0:
				setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u9884\u544A", newsEntity.tagstyle);//预告
				break;
			case 1:
			case 3:
				holder.setBottomTag1("直播中",-1);
				holder.setLeftFooterTag("直播中",-1);
				setLiveTypeTagViewBg(context, holder.getCommonTag1()).setText("直播中");
				setLiveTypeTagViewBg(context, holder.getArticleTag1()).setText("直播中");

				break;
			case 2:
				setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u91CD\u64AD", newsEntity.tagstyle);//重播
				break;
			default:
			    break;
			}
		} else if (mediaType == MediaType.NEW_Q_A) {
			setLeftRightTextBottomMark(context, holder, newsEntity.tagName, "\u95EE\u7B54", newsEntity.tagstyle);//问答
		} else {
			if("广告".equals(newsEntity.medianame)) {
				holder.setBottomTag1("广告",-1);
				holder.setLeftFooterTag("广告",-1);
				setAdvertLabelBg(holder.getCommonTag1()).setText("广告");
				setAdvertLabelBg(holder.getArticleTag1()).setText("广告");
			} else {
				setLeftRightTextBottomMark(context, holder, newsEntity.tagName, newsEntity.tag, newsEntity.tagstyle);
			}
		}
	}

	private static void setCommonReadData(BaseCardViewHolder_V2 holder, BaseNewsEntity baseNewsEntity) {
		// Either argument being null leaves the read state unchanged.
		if (holder == null || baseNewsEntity == null) {
			return;
		}
		// The entity's history status decides whether the holder draws itself as already read.
		boolean isHistory = HistoryCache.getInstance().isHistory(baseNewsEntity);
		holder.setReadedState(isHistory);
	}

	private static void topicPointClick(final TopicContractCardView.TopicContractCardViewHolder holder, final Context context, final boolean isFavor,
			final BaseNewsEntity baseNewsEntity) {
		// Handles a tap on one PK side; isFavor tells which side. Only ArticleTopicEntity is
		// handled.
		if (baseNewsEntity instanceof ArticleTopicEntity) {
			final ArticleTopicEntity entity = (ArticleTopicEntity) baseNewsEntity;
			// The PV is recorded only for entities without the topic tag, while the general
			// listener below is notified only for entities with it, so each tap takes exactly one
			// of these two paths.
			if (!baseNewsEntity.isShowTopicTag) {
				PVArticleListUtil.recordTopicListPkCardClickPV(String.valueOf(baseNewsEntity.id));
			}

			if (mListener != null && baseNewsEntity.isShowTopicTag) {
				mListener.onTopicPKOppositeButtonClick(holder, entity);
			}

			if (mAutoShowViewListener != null) {
                mAutoShowViewListener.onTopicPKOppositeButtonClick(holder, entity);
            }

			// A login-required topic with no logged-in user starts login for result with request
			// code 256, but only when the context is ArticleHomeActivity. It then returns, so no
			// page opens and no vote is processed.
			if (entity.needLoginBool) {
				if (!UserHelper.isLogin()) {
					if (context instanceof ArticleHomeActivity) {
						ActivityUtils.startLoginActivityForResult((ArticleHomeActivity) context, 256);
					}
					return;
				} else {
					if (context != null) {
						// The article page is opened before the vote is processed, with the same
						// source code in both the logged-in and no-login branches.
						ActivityUtils.startArticlePageActivity(context, entity, "20008");
					}
				}
			} else {
				if (context != null) {
					ActivityUtils.startArticlePageActivity(context, entity, "20008");
				}
			}

			TopicPKVoteDataProcessor pkVoteDataProcessor = new TopicPKVoteDataProcessor();
			// The progress flag is set on the entity before the processor runs, and the processor
			// receives the chosen side.
			entity.isProgressDraw = true;
			pkVoteDataProcessor.processVoteLogic(isFavor, entity);
			// The topic is written to HistoryCache and the holder is marked read at once, so a
			// later bind reads it back as read.
			HistoryCache.getInstance().addHistory(entity.id, DBTypeEnum.ARTICLE_TOPIC.value());
			holder.setReadedState(true);
		}
	}

	private static void bindVideoImageCardView(final Context context,
			final ImageCardView_V2.ImageCardViewHolder_V2 imageCard2,
			final BaseNewsEntity baseNewsEntity, boolean isIntell, boolean noShowNegativeFeedBack) {
		// True only when isIntell and the car-show flag are both true.
		boolean noShowRightBottomArea = false;
		if (isIntell) {
			if (noShowNegativeFeedBack) {
				noShowRightBottomArea = true;
			}
		}

		imageCard2.resetAllViewState();
		AHDisplayOptions displayImageOptions = AHDisplayOptions.newInstance(context.getResources());
		displayImageOptions.setRoundingParams(AHRoundingParams.fromCornersRadius((float)ScreenUtils.dpToPxInt(context, 4)));
		boolean isBigImageCard = false;
		// Card type 10500 selects the big-image style (style 2) with a ratio taken from cardSize;
		// any other cardtype uses style 0 with imgurl.
		if (baseNewsEntity.cardtype == 10500) {
			isBigImageCard = true;
		}
		if (isBigImageCard) {
			imageCard2.setStyle(2);
			setImageRatio(imageCard2, baseNewsEntity.cardSize);

			String imgurl = "";
			// BRAND_SHOW and type 10016 use imgurl. Other types use the first comma-separated
			// entry of cardImg, so "u1,u2" yields "u1"; an empty cardImg leaves the URL empty.
			if (baseNewsEntity.mediatype == MediaType.BRAND_SHOW) {
				imgurl = baseNewsEntity.imgurl;
			} else if (baseNewsEntity.mediatype == 10016) {
				imgurl = baseNewsEntity.imgurl;
			} else {
				String[] imgs = null;
				if (!TextUtils.isEmpty(baseNewsEntity.cardImg)) {
					imgs = baseNewsEntity.cardImg.split(",");
				}
				if (imgs != null && imgs.length > 0) {
					imgurl = imgs[0];
				}
			}
			// 清理旧图片残留.
			imageCard2.getImage().setImageBitmap(null);

			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(baseNewsEntity);

			imageCard2.getImage().setDisplayOptions(displayImageOptions);
            imageCard2.getImage().setPictureUrl(imgurl, imageInfo);
			if (baseNewsEntity.mediatype == MediaType.VR_CAR
					|| baseNewsEntity.mediatype == MediaType.VR_OUTSIDE) {
				imageCard2.getCenterMarkIcon().setImageResource(R.drawable.icon_vr_live);
				imageCard2.getCenterMarkIcon().setVisibility(View.VISIBLE);
			}
			// Called after the URL is set so the helper can correct the ratio when it could not be
			// applied from cardSize.
			ImageDisplayUtils.fixImageCardViewRatioFailed(imageCard2);

		} else {
			imageCard2.setStyle(0);
			// 清理旧图片残留.
			imageCard2.getImage().setImageBitmap(null);
			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(baseNewsEntity);
			imageCard2.getImage().setDisplayOptions(displayImageOptions);
            imageCard2.getImage().setPictureUrl(baseNewsEntity.imgurl, imageInfo);
		}

		imageCard2.getTitle().setText(baseNewsEntity.title);
		imageCard2.getTitle().setMaxLines(2);
		imageCard2.getTitle().setEllipsize(TextUtils.TruncateAt.END);

		//负反馈按钮
		if (noShowRightBottomArea) {
			// Both branches end up passing the same value as the force-hide flag.
			showNegativeFeedbackIcon(imageCard2, baseNewsEntity, isIntell, true);
		} else {
			showNegativeFeedbackIcon(imageCard2, baseNewsEntity, isIntell, noShowRightBottomArea);
		}
		if (!TextUtils.isEmpty(baseNewsEntity.content)) {
			imageCard2.getIntroduction().setMaxLines(2);
			imageCard2.getIntroduction().setText(baseNewsEntity.content);
			imageCard2.getIntroduction().setEllipsize(TextUtils.TruncateAt.END);
		}
		// Only one branch applies. The video types set the duration and the play icon, live types
		// hide the duration, and the topic and 10016 types set the first tag. Entities whose media
		// name is the ad label get ad tags, and the rest fall back to setBottomMark.
		if (baseNewsEntity.mediatype == MediaType.UVIDEO
				|| baseNewsEntity.mediatype == MediaType.U_THIRD_VIDEO) {
			UAudioEntity uAudioEntity = (UAudioEntity) baseNewsEntity;
			imageCard2.getDurationView().setText(uAudioEntity.playtime);
			imageCard2.getCenterMarkIcon().setImageResource(R.drawable.icon_video_play_selector);
		} else if (baseNewsEntity.mediatype == MediaType.VIDEO) {    // 视频
			VideoEntity videoEntity = (VideoEntity) baseNewsEntity;
			imageCard2.getCenterMarkIcon().setImageResource(R.drawable.icon_video_play_selector);
			imageCard2.getDurationView().setText(videoEntity.playtime);
		} else if (baseNewsEntity.mediatype == MediaType.LIVE_VIDEO
				|| baseNewsEntity.mediatype == MediaType.REPLAY_VIDEO) {// 直播视频
			imageCard2.getCenterMarkIcon().setImageResource(R.drawable.icon_video_live_selector);
			imageCard2.getDurationView().setVisibility(View.GONE);
		} else if (baseNewsEntity.mediatype == MediaType.TOPIC_ARTICLE && baseNewsEntity.isShowTopicTag) {
			setTagViewBgDefault(context, imageCard2.getTag1().noFrameStyle()).setText("\u8BDD\u9898");
		} else if(baseNewsEntity.mediatype == 10016) {	//vr 直播
			imageCard2.getCenterMarkIcon().setImageResource(R.drawable.icon_vr_live);
			imageCard2.getCenterMarkIcon().setVisibility(View.VISIBLE);
			setTagViewBgDefault(context, imageCard2.getTag1().noFrameStyle()).setText(baseNewsEntity.medianame);
			imageCard2.getSource().setText(baseNewsEntity.thirdsource);
		} else if("广告".equals(baseNewsEntity.medianame))	{
			imageCard2.setBottomTag1("广告",-1);
			imageCard2.setLeftFooterTag("广告",-1);
			setAdvertLabelBg(imageCard2.getTag1()).setText("广告");
		} else {
			setBottomMark(context, imageCard2, baseNewsEntity.tagName, baseNewsEntity.tag, baseNewsEntity.tagstyle);
		}

		// Source follows mediatype: author name for UArticleEntity in 12 to 15, author for VR
		// video, media name for BRAND_SHOW, thirdsource otherwise. A non-UArticleEntity in 12 to
		// 15 leaves the source unchanged.
		if (baseNewsEntity.mediatype >= 12
				&& baseNewsEntity.mediatype <= 15) {
			if(baseNewsEntity instanceof UArticleEntity){
				imageCard2.getSource().setText(((UArticleEntity) baseNewsEntity).authname);
			}
		} else if(baseNewsEntity.mediatype == MediaType.VR_VIDEO) {
			imageCard2.getSource().setText(((VRVideoEntity)baseNewsEntity).authname);
		} else if (baseNewsEntity.mediatype == MediaType.BRAND_SHOW) {
            imageCard2.getSource().setText(baseNewsEntity.medianame);
        } else {
			imageCard2.getSource().setText(baseNewsEntity.thirdsource);
		}

		// Auto-show VR entities have the source text cleared after it was set above.
		if (baseNewsEntity instanceof VRCarEntity) {
			VRCarEntity entity = (VRCarEntity)baseNewsEntity;
			if (entity.isFromAutoShow) {
				imageCard2.getSource().setText(null);
			}
		}
		// Runs last, so its count text, read state and tags take effect after everything above;
		// for entities marked headline, or whose mediatype has its own branch there (KOUBEI,
		// KUAIBAO, live, MOBILE_GAME, TUWEN), it can also set a different first tag.
		setCommonData(context, imageCard2, baseNewsEntity);

	}

	private static void bindTopicPKView(Context context,
			TopicContractCardView.TopicContractCardViewHolder holder,
			BaseNewsEntity baseNewsEntity, boolean isInstell, boolean fromCarShow, boolean supportChangePicStyle) {
		// The rounded display options are built once and shared by both side images.
		if (baseNewsEntity instanceof ArticleTopicEntity) {
			final AHDisplayOptions displayImageOptions = ImageDisplayUtils.getFlexibleRoundedDisplayImageOptions(context);
			final ArticleTopicEntity articleTopicEntity = (ArticleTopicEntity) baseNewsEntity;
			holder.resetAllViewState();

			holder.getTitle().setText(TextUtils.isEmpty(articleTopicEntity.title) ? "" : articleTopicEntity.title);
			// The participant count is always shown, with a fixed suffix, whatever mediatype the
			// topic has.
			holder.getCommentCount().setText(articleTopicEntity.replycount + "\u4EBA\u53C2\u4E0E");//人参与

			if (articleTopicEntity.isShowTopicTag) {
				setTagViewBgDefault(context, holder.getTag1().noFrameStyle()).setText("\u8BDD\u9898");
			}
			ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(articleTopicEntity);
			// With the 4:3 style the 4x3 image fields are used; text-only PK cards hide both
			// images.
			showContractImg2(holder.vFavorImg,
					supportChangePicStyle ? articleTopicEntity.favorImg4x3 : articleTopicEntity.favorImg, articleTopicEntity.isTextPkCard, displayImageOptions, imageInfo);
			showContractImg2(holder.vDisfavorImg,
					supportChangePicStyle ? articleTopicEntity.disfavorImg4x3 : articleTopicEntity.disfavorImg, articleTopicEntity.isTextPkCard, displayImageOptions, imageInfo);
			showTopicNegativeFeedBackIcon(holder, articleTopicEntity, isInstell);
			holder.setPKText(holder.vFavorText, articleTopicEntity.favorText);
			holder.setPKText(holder.vDisfavorText, articleTopicEntity.disfavorText);
			holder.resetShowState();

			// The local vote cache is looked up by votePkId, so a vote cast in this app still
			// counts as voted before the server data reflects it.
			boolean isVotedDb = TopicVotedCache.getInstance().isVoted(String.valueOf(articleTopicEntity.votePkId));

			// The result is shown if any one of these holds: the entity says voted, its state
			// equals "1", or the local cache has the vote.
			final boolean isShowVoteResult = articleTopicEntity.isVoted //投票完成
					|| (articleTopicEntity.state != null && articleTopicEntity.state.equals("1"))
					|| isVotedDb;//根据本地缓存来判断 已投票
			if (isShowVoteResult) {
				holder.vFavorText.setTextColor(context.getResources().getColor(R.color.textcolor34));
				holder.vDisfavorText.setTextColor(context.getResources().getColor(R.color.c_a3));
			} else {
				holder.vFavorText.setTextColor(context.getResources().getColor(R.color.c_b3));
				holder.vDisfavorText.setTextColor(context.getResources().getColor(R.color.c_b3));
			}

			// Voted cards draw the result through the holder. Unvoted cards show both action areas
			// and hide the contrast view so that the user can pick a side.
			if (isShowVoteResult) {
				holder.invalidTopicPkCardView(holder, articleTopicEntity);
			} else { //未投票
				holder.vDisfavorAction.setVisibility(View.VISIBLE);
				holder.vFavorAction.setVisibility(View.VISIBLE);
				holder.vContractView.setVisibility(View.GONE);
			}
			// 反对方法区域
			holder.vDisfavorAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!ClickUtil.isFastDoubleClick()) {
						// Both side listeners go through the double-click guard and call
						// topicPointClick, which handles login, navigation and the vote; they
						// differ only in isFavor.
						topicPointClick(holder, context, false, articleTopicEntity);
					}
				}
			});

			// 支持方区域
			holder.vFavorAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!ClickUtil.isFastDoubleClick()) {
						topicPointClick(holder, context, true, articleTopicEntity);
					}
				}
			});

			holder.getSource().setText(articleTopicEntity.thirdsource);
			// The mode follows isTextPkCard, matching the image hiding done by showContractImg2.
			holder.setMode(articleTopicEntity.isTextPkCard);
			setCommonReadData(holder, articleTopicEntity);
		}
	}

	public static TagView setLiveTypeTagViewBg(Context context, TagView textView) {
		// White text and the live background drawable are set first. Type 3 is not a case in
		// setTagViewBg's switch, so the drawable stays and only the size and gravity are applied.
		if (textView != null) {
			textView.setTextColor(Color.parseColor("#FFFFFF"));
			textView.setBackground(context.getResources().getDrawable(
					R.drawable.new_style_tag_bg_label2));
		}
		return setTagViewBg(context, textView, 3);
	}

	private static void setBottomMark(Context context, BaseCardViewHolder_V2 holder, String tagName, String newsTag, int tagstyle) {
		// Nothing is drawn when both texts are empty. Otherwise getTagText decides which text goes
		// in the first and second tag.
		if (TextUtils.isEmpty(tagName) && TextUtils.isEmpty(newsTag)) {
			return;
		}

		String[] tagTexts = getTagText(tagName, newsTag);
		if (!TextUtils.isEmpty(tagTexts[0])) {
			// tagstyle 0 and 1 select BaseCardViewBinder types 5 and 7. Any other tagstyle uses
			// the frameless default style, except for one fixed tag text that is styled like
			// tagstyle 0.
			if (tagstyle == 0) {
				BaseCardViewBinder.setTagViewBg(context, holder.getTag1(), 5).setText(tagTexts[0]);
			} else if (tagstyle == 1) {
				BaseCardViewBinder.setTagViewBg(context, holder.getTag1(), 7).setText(tagTexts[0]);
			} else {
				if ("之家原创".equals(tagTexts[0])) {
					BaseCardViewBinder.setTagViewBg(context, holder.getTag1(), 5).setText(tagTexts[0]);
				} else {
					setTagViewBgDefault(context, holder.getTag1().noFrameStyle()).setText(tagTexts[0]);
				}
			}
		}
		// The second tag is filled only when getTagText produced a distinct second text.
		if (!TextUtils.isEmpty(tagTexts[1])) {
			setTagViewBgDefault(context, holder.getTag2().noFrameStyle()).setText(tagTexts[1]);
		}
	}

	private static void setLeftRightTextBottomMark(Context context, ArticleCardView_V2.ArticleCardViewHolder_V2 holder, String tagName, String newsTag, int tagstyle) {
		// Left-right variant of setBottomMark: every tag is written both to the common tag and to
		// the article tag, and to the holder's bottom and footer texts.
		if (TextUtils.isEmpty(tagName) && TextUtils.isEmpty(newsTag)) {
			return;
		}

		String[] tagTexts = getTagText(tagName, newsTag);
		if (!TextUtils.isEmpty(tagTexts[0])) {
			// The footer gets the first text here. When a second text exists, the two-argument
			// footer call below replaces it with both texts.
			holder.setBottomTag1(tagTexts[0], -1);
			holder.setLeftFooterTag(tagTexts[0], -1);
			if (tagstyle == 0) {
				BaseCardViewBinder.setTagViewBg(context, holder.getCommonTag1(), 5).setText(tagTexts[0]);
				BaseCardViewBinder.setTagViewBg(context, holder.getArticleTag1(), 5).setText(tagTexts[0]);
			} else if (tagstyle == 1) {
				BaseCardViewBinder.setTagViewBg(context, holder.getCommonTag1(), 7).setText(tagTexts[0]);
				BaseCardViewBinder.setTagViewBg(context, holder.getArticleTag1(), 7).setText(tagTexts[0]);
			} else {
				if ("之家原创".equals(tagTexts[0])) {
					BaseCardViewBinder.setTagViewBg(context, holder.getCommonTag1(), 5).setText(tagTexts[0]);
					BaseCardViewBinder.setTagViewBg(context, holder.getArticleTag1(), 5).setText(tagTexts[0]);
				} else {
					setTagViewBgDefault(context, holder.getCommonTag1()).setText(tagTexts[0]);
					setTagViewBgDefault(context, holder.getArticleTag1()).setText(tagTexts[0]);
				}
			}
		}
		if (!TextUtils.isEmpty(tagTexts[1])) {
			holder.setBottomTag2(tagTexts[1], -1);
			holder.setLeftFooterTag(tagTexts[0],tagTexts[1],-1);
			setTagViewBgDefault(context, holder.getCommonTa2()).setText(tagTexts[1]);
			setTagViewBgDefault(context, holder.getArticleTag2()).setText(tagTexts[1]);
		}
	}

	private static String[] getTagText(String tagName, String newsTag) {
		// The first text is tagName, or newsTag when tagName is empty. The second is newsTag only
		// when it differs from the first. For example ("A","B") gives ["A","B"], ("","B") gives
		// ["B",""], ("B","B") gives ["B",""], and ("","") gives ["",""].
		String[] tagTexts = new String[2];
		tagTexts[0] = TextUtils.isEmpty(tagName) ? newsTag : tagName;
		tagTexts[1] = TextUtils.isEmpty(tagTexts[0]) ? "" : tagTexts[0].equals(newsTag) ? "" : newsTag;
		return tagTexts;
	}

	public static TagView setTagViewBgDefault(Context context, TagView textView) {
		if (textView != null) {
			// Sets the c_b10 text color; type 1 then clears the background, so default tags have
			// no background.
			int color = context.getResources().getColor(R.color.c_b10);
			textView.setTextColor(color);
		}
		return setTagViewBg(context, textView, 1);
	}

	public static TagView setTagViewBg(Context context, TagView tagView, int type) {
		if (tagView != null && context != null) {
			// Types 1 and 2 remove the background. Any other type keeps whatever background the
			// caller set. Every type then gets 12 sp text without font padding, centered. A null
			// view or context returns the view unchanged.
			switch (type) {
			case 1:
				tagView.setBackground(null);
				break;
			case 2:
				tagView.setBackground(null);
				break;
			default:
			    break;

			}

			tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tagView.setIncludeFontPadding(false);
			tagView.setGravity(Gravity.CENTER);
		}
		return tagView;
	}

	public static TagView setAdvertLabelBg(TagView textView) {
		// Convenience form with no Context; the overload then sets the background by resource id.
		return setAdvertLabelBg(textView, null);
	}
	public static TagView setVRDescripLabelBg(TagView textView) {
		// Only text size, padding and gravity are set; color and background are left to the
		// caller, as bindVRCar does.
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setIncludeFontPadding(false);
			textView.setGravity(Gravity.CENTER);
		}
		return textView;
	}
	public static TagView setAdvertLabelBg(TagView textView, Context context) {
		if(textView != null ) {
			// Both branches apply the same ad drawable and grey text; they differ only in whether
			// the drawable is fetched through the context or set by resource id.
			if(context != null) {
				textView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style_new));
				textView.setTextColor(Color.parseColor("#7E8DA6"));
			}else {
				textView.setBackgroundResource(R.drawable.advert_common_label_style_new);
				textView.setTextColor(Color.parseColor("#7E8DA6"));
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setIncludeFontPadding(false);
			textView.setGravity(Gravity.CENTER);
		}
		return textView;
	}

	private static void showContractImg(AHPictureView imageView, String imgUrl, boolean isTextPk, ImageInfo imageInfo) {
		// Text-only PKs hide the image. Otherwise the image is made visible, but an empty URL
		// loads nothing, so the view keeps whatever picture it had.
		if (isTextPk) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(imgUrl)) {
				imageView.setDisplayOptions(ImageDisplayUtils.getFlexibleRoundedDisplayImageOptions(imageView.getContext()));
                imageView.setPictureUrl(imgUrl, imageInfo);
			}
		}

	}

	private static void showContractImg2(AHPictureView imageView, String imgUrl, boolean isTextPk, AHDisplayOptions displayImageOptions, ImageInfo imageInfo) {
		// Same as showContractImg but uses the display options passed in instead of building new
		// ones on each call.
		if (isTextPk) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(imgUrl)) {
				imageView.setDisplayOptions(displayImageOptions);
                imageView.setPictureUrl(imgUrl, imageInfo);
			}
		}
	}

	/**
	 * 底部右侧区域展示控制
	 * @param noShowRightBottomArea 强制不显示
	 */
	public static void showNegativeFeedbackIcon(
			final BaseCardViewHolder_V2 holder,
			final BaseNewsEntity baseInfo, boolean isInstell, boolean noShowRightBottomArea) {
		// In intelligent mode a headline card skips this whole method, so neither the extend
		// button, nor the time, nor the force-hide is applied to it.
		if (!isInstell || !baseInfo.isheadline) {
			if (isInstell) {
				holder.setExtendible(true);
				holder.setOnExtendClickListener(new BaseCardViewHolder_V2.OnExtendClickListener() {
					
					@Override
					public void onClick(View view) {
						if (!ClickUtil.isFastDoubleClick()) {
							mListener.showNegativeFeedbackWindow(holder, baseInfo);
						}
					}
				});
			} else {
				// Without intelligent mode the bottom-right text shows the publish time, except
				// for AUTO_SHOW_LOCAL, which shows nothing.
				if (baseInfo.mediatype == MediaType.AUTO_SHOW_LOCAL) {
					holder.getMore().setText("");
				} else {
					holder.getMore().setText(baseInfo.time);
				}
			}

			// The force-hide runs last, so it overrides the extend button and the time set just
			// above.
			if (noShowRightBottomArea) {
				holder.setExtendible(false);
				holder.getMore().setText("");
			}


		}
	}

	private static void showTopicNegativeFeedBackIcon(final TopicContractCardView.TopicContractCardViewHolder holder,
			final BaseNewsEntity baseInfo, boolean isInstell) {
		// Topic PK version of the extend setup: intelligent mode gets an extend button wired to
		// the shared listener, otherwise the time is shown.
		if (isInstell) {
			holder.setExtendible(true);
			holder.setOnExtendClickListener(new ArticleBaseCardViewHolder.OnExtendClickListener() {

				@Override
				public void onClick(View view) {
					if (!ClickUtil.isFastDoubleClick()) {
						mListener.showNegativeFeedbackWindow(holder, baseInfo);
					}
				}
			});
		} else {
			holder.getMore().setText(baseInfo.time);
		}

	}

	public static void removeNegativeFeedBackListener() {
		// Clearing the shared listener affects every bound card, because click handlers read the
		// field when the click happens.
		mListener = null;
	}

	public static void setImageRatio(final ImageCardView_V2.ImageCardViewHolder_V2 v2, String cardSizeStr) {
		try {
			// The ratio is height over width from a "w:h" string. For example "4:3" gives 0.75.
			// Null, empty or single-part input, such as "4", falls back to 16:9, which is 0.5625.
			String[] cardSize = TextUtils.isEmpty(cardSizeStr) ? null : cardSizeStr.split(":");
			if (cardSize != null && cardSize.length > 1) {
				float width = Float.valueOf(cardSize[0]);
				float height = Float.valueOf(cardSize[1]);
				v2.setImageRatio(height / width);
			} else {
				float width = 16.0f;
				float height = 9.0f;
				v2.setImageRatio(height / width);
			}
		} catch (NumberFormatException e) {
			// Non-numeric parts such as "a:3" also fall back to 16:9 instead of failing the bind.
			e.printStackTrace();
			float width = 16.0f;
			float height = 9.0f;
			v2.setImageRatio(height / width);
		}
	}

    /**
     * 按是否4:3获取单图地址
     */
    public static String dynamicObtainSinglePic(boolean is4X3, String imgUrl, String imgUrl4x3) {
        String pic =  null;
        // Returns the 4:3 URL when the flag is set and the normal URL otherwise; the chosen value
        // may be null.
        if (!is4X3) {
            pic = imgUrl;
        } else {
            pic = imgUrl4x3;
        }
        return pic;
    }

    /**
     * 多图切换样式
     */
    public static String[] dynamicObtainMultiPic(boolean is4X3, List<MultipleImagesEntity> imageList, List<MultipleImagesEntity> imageList4x3) {
        String[] picList = null;
        // Picks the list that matches the flag; an empty or null list gives null, which
        // bindMutilCardView treats as no images.
        if (is4X3) {
            if (!CollectionUtils.isEmpty(imageList4x3)) {
                picList = getMultipleImageList(imageList4x3);
            }
        } else {
            if (!CollectionUtils.isEmpty(imageList)) {
                picList = getMultipleImageList(imageList);
            }
        }
        return picList;
    }

	/**
	 * 多图切换样式
	 */
	public static String[] dynamicObtainMultiPic(boolean is4X3, String pic, String pic4X3) {
		String[] picList = null;
		if (is4X3) {
			if (!TextUtils.isEmpty(pic4X3)) {
				// The joined string is split on a single separator character. Java's split drops
				// trailing empty strings, so a string ending in the separator gives one fewer URL.
				// Two URLs are fewer than the three bindMutilCardView needs, and it clears the
				// images.
				picList = pic4X3.split("\u32A3");
			}
		} else {
			if (!TextUtils.isEmpty(pic)) {
				picList = pic.split("\u32A3");
			}
		}
		return picList;
	}

	/**
	 * Callback used by the binders to open the feedback window for a holder and to report topic PK
	 * side clicks.
	 */
	public interface BindCardViewCallBackListener {
		public void showNegativeFeedbackWindow(final View target, BaseNewsEntity newinfo);

		public void showNegativeFeedbackWindow(final BaseCardViewHolder_V2 holder, BaseNewsEntity newinfo);

		public void onTopicPKOppositeButtonClick(final BaseCardViewHolder_V2 holder, BaseNewsEntity newinfo);
	}
	
	public interface BindCardNewDataViewCallBackListener {
		public void showNegativeFeedbackWindow(final View target, AbsCardEntity newinfo);

		public void showNegativeFeedbackWindow(final BaseCardViewHolder_V2 holder, AbsCardEntity newinfo);

		public void onTopicPKOppositeButtonClick(final BaseCardViewHolder_V2 holder, AbsCardEntity newinfo);
	}
    /**
     * Narrow callback for topic PK side clicks only, stored in mAutoShowViewListener.
     */
    public interface AutoShowViewCallBackListener {
        void onTopicPKOppositeButtonClick(final BaseCardViewHolder_V2 holder, BaseNewsEntity newinfo);
    }

    public static void addTopIcon(Context context, TextView textView){
		if (context != null && textView != null) {
			// Two spaces are prepended and the image span then covers only the first one, so the
			// icon replaces that space and the second one separates it from the title.
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder("  " + textView.getText());
			ArticleImageSpan articleImageSpan = new ArticleImageSpan(context,R.drawable.icon_top_scale,2) {
				@Override
				public Drawable getDrawable() {
					Drawable drawable = super.getDrawable();
					if (drawable != null) {
						// Level 1 is set every time the span asks for its drawable, so the top
						// icon always draws in that level.
						drawable.setLevel(1);
					}
					return drawable;
				}
			};
			// Exclusive on both ends, so text inserted at the span's edges does not take on the
			// icon.
			stringBuilder.setSpan(articleImageSpan , 0 , 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(stringBuilder);
		}
	}
}
