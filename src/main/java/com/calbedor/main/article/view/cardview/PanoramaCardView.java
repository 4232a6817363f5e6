/*
 * Builds a feed card whose body is a panorama view inside a layout with ratio 0.5625, with a VR
 * badge in its top-right corner and a hidden, centred tip image, placed between the common header
 * and footer layouts. A static, weakly held listener receives short taps. onInterceptTouchEvent
 * times each press, and when the release comes within 500 ms and the panorama's tag is a
 * VRAutoShowEntity, it passes the holder view and that entity to the listener. The holder, cached
 * as a view tag, pairs a show request with the panorama's load-complete callback, so the tip only
 * blinks once loading has finished. setStyle recolours the header and footer texts for styles 0
 * and 1.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.VRAutoShowEntity;
import com.calbedor.main.article.listener.OnShowVRClickListener;
import com.calbedor.main.article.view.EqualRatioRelativeLayout;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.view.AHPanoramaView;

import java.lang.ref.WeakReference;

/**
 * VR看车
 */
public class PanoramaCardView extends BaseCardView implements ICardViewHolder_V2<PanoramaCardView.PanoramaCardViewHolder> {
	/**
	 * Static, so one listener serves every panorama card. It is held weakly, so it does not keep
	 * its owner alive. unRegisterShowVRListener drops it, which is why each use checks both the
	 * reference and its target.
	 */
	private static WeakReference<OnShowVRClickListener> mListener;
    /**
     * Millisecond timestamps of the latest down and up events, written only in
     * onInterceptTouchEvent.
     */
    long downTime = 0;
    long upTime = 0;
    boolean isIntercpter = false;
    public static void setClickListener(OnShowVRClickListener listener) {
        mListener = new WeakReference<>(listener);
    }

    public static void unRegisterShowVRListener() {
        mListener = null;
    }

	public PanoramaCardView(Context context) {
		super(context);
	}

	public void initHeaderView(ViewGroup headerParent) {
		inflate(getContext(), R.layout.article_card_common_header, headerParent);
	}

	public void initBodyView(ViewGroup bodyParent) {
		EqualRatioRelativeLayout ratioRelativeLayout = new EqualRatioRelativeLayout(bodyParent.getContext());
		ratioRelativeLayout.setRatio(0.5625f);

		// 初始化panorama
		final AHPanoramaView panoramaView = new AHPanoramaView(bodyParent.getContext());
		// The holder finds the panorama by this id and the tip by panorama_tip_view, so
		// initBodyView must run before the holder is first created.
		panoramaView.setId(R.id.panorama_view);
		ratioRelativeLayout.addView(panoramaView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// vr车标
		AHPictureView aivVR = new AHPictureView(bodyParent.getContext());
		aivVR.setId(R.id.panorama_icon);
		aivVR.setDisplayOptions(
				AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.icon_vr));
		aivVR.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The badge is a 28 dp square, 16 dp from the top and right edges, drawn from its
		// placeholder image.
		RelativeLayout.LayoutParams aivVRLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(bodyParent.getContext(), 28),
                ScreenUtils.dpToPxInt(bodyParent.getContext(), 28));
		aivVRLayoutParams.rightMargin = ScreenUtils.dpToPxInt(bodyParent.getContext(), 16);
		aivVRLayoutParams.topMargin = ScreenUtils.dpToPxInt(bodyParent.getContext(), 16);
		aivVRLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ratioRelativeLayout.addView(aivVR, aivVRLayoutParams);

		// tip
		AHPictureView aivTip = new AHPictureView(bodyParent.getContext());
		aivTip.setId(R.id.panorama_tip_view);
		aivTip.setDisplayOptions(
				AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.ad_vr_tip));
		aivTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Starts hidden. Only the holder's animation shows it, and it is hidden again when each
		// round ends.
		aivTip.setVisibility(View.GONE);
		RelativeLayout.LayoutParams aivTipLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(bodyParent.getContext(), 72),
				ScreenUtils.dpToPxInt(bodyParent.getContext(), 82));
		aivTipLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ratioRelativeLayout.addView(aivTip, aivTipLayoutParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		// The ratio layout gets 20 dp left and right and 9 dp on top, with sizes from the plugin's
		// global context.
		params.leftMargin = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 20);
		params.topMargin = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 9);
		params.rightMargin = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 20);
		bodyParent.addView(ratioRelativeLayout, params);
	}

	public void initFooterView(ViewGroup footerView) {
		inflate(getContext(), R.layout.article_card_common_footer, footerView);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 短按时触发VR点击回调
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            isIntercpter = false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
            // For example, a down at 1000 and an up at 1350 gives 350 and counts as a tap, while
            // an up at 1600 does not. The result of super is returned unchanged, so this check
            // only observes the gesture.
            if (upTime - downTime < 500) {
                isIntercpter = true;
            } else {
                isIntercpter = false;
            }
            // The panorama's tag is set by whoever binds the card. The listener fires only when
            // that tag is a VRAutoShowEntity, and it receives the tag together with the holder's
            // root view.
            if (isIntercpter && mListener != null && mListener.get() != null
                    && getViewHolder().vPanorama != null && getViewHolder().vPanorama.getTag() != null
                    && getViewHolder().vPanorama.getTag() instanceof VRAutoShowEntity) {
                mListener.get().onclickListener(getViewHolder().holderView, (BaseNewsEntity) getViewHolder().vPanorama.getTag());
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
	public PanoramaCardViewHolder getViewHolder() {
		PanoramaCardViewHolder viewHolder = (PanoramaCardViewHolder) getTag(R.id.view_holder_key);
		if (viewHolder == null) {
			viewHolder = new PanoramaCardViewHolder(this);
			this.setTag(R.id.view_holder_key, viewHolder);
		}
		return viewHolder;
	}

	@Override
	public void setStyle(int style) {
		super.setStyle(style);

		PanoramaCardViewHolder viewHolder = getViewHolder();
		// Style 0 uses fixed greys with a #333333 title. Style 1 uses a #111E36 title and the
		// card_bottom_text_default_color resource for the other texts. Any other value makes no
		// change here beyond super.setStyle.
		switch (style) {
			case 0:
				viewHolder.title.setTextColor(Color.parseColor("#333333"));
				viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				viewHolder.category_.setTextColor(Color.parseColor("#999999"));
				viewHolder.commentCount_.setTextColor(Color.parseColor("#999999"));
				viewHolder.source_.setTextColor(Color.parseColor("#999999"));
				viewHolder.more.setTextColor(Color.parseColor("#999999"));
				break;
			case 1:
				final int color = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
				viewHolder.title.setTextColor(Color.parseColor("#111E36"));
				viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				viewHolder.category_.setTextColor(color);
				viewHolder.commentCount_.setTextColor(color);
				viewHolder.source_.setTextColor(color);
				viewHolder.more.setTextColor(color);
				break;
			default:
				break;
		}
	}

	public class PanoramaCardViewHolder extends ArticleBaseCardViewHolder {
		/**
		 * dataTag records which data is bound. The next two fields form the blink handshake:
		 * panoramaCompletedFlag is set by the load callback, and needShowTipCount counts the
		 * blinks still owed.
		 */
		private String dataTag;// 当前绑定的数据标识
		private boolean panoramaCompletedFlag = false;
		private int needShowTipCount = 0;
		public AHPanoramaView vPanorama;
		public AHPictureView vTip;

		PanoramaCardViewHolder(View holderView) {
			super(holderView);
			vPanorama = (AHPanoramaView) holderView.findViewById(R.id.panorama_view);
			// The load may finish before or after showTip, so both paths call tryShowTipAnimation,
			// and whichever comes second starts the blink.
			vPanorama.setPanoramaCallback(new AHPanoramaView.PanoramaCallback() {
				public void onPanoramaLoadComplete() {
					panoramaCompletedFlag = true;
					tryShowTipAnimation();
				}
			});
			vTip = (AHPictureView) holderView.findViewById(R.id.panorama_tip_view);
		}

		public void setDataTag(String tag) {
			dataTag = tag;
		}

		public String getDataTag() {
			return dataTag;
		}

		/**
		 * After this, showTip waits for the next load callback before blinking.
		 */
		public void clearPanoramaCompletedFlag() {
			panoramaCompletedFlag = false;
		}

		public void showTip() {
			// Asks for two rounds. Each round fades the tip from 1.0 to 0.2 over 750 ms and plays
			// twice (one repeat), and the second round starts 2 s after the first ends.
			needShowTipCount = 2;
			tryShowTipAnimation();
		}

		public void hideTip() {
			// Zeroing the count also cancels a pending delayed round, because the posted
			// runnable's tryShowTipAnimation call then does nothing.
			needShowTipCount = 0;
			if (vTip != null) {
				vTip.clearAnimation();
				vTip.setVisibility(View.GONE);
			}
		}

		private void tryShowTipAnimation() {
			if (needShowTipCount > 0 && panoramaCompletedFlag) {
				// The count is spent when a round starts, so onAnimationEnd schedules another
				// round only while blinks remain; with 2 requested, the tip blinks, pauses 2 s,
				// then blinks once more.
				needShowTipCount--;
				if (vTip != null) {
					AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
					alphaAnimation.setDuration(750);
					alphaAnimation.setRepeatCount(1);

					alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							if (vTip != null) {
								vTip.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (vTip != null) {
								vTip.setVisibility(View.GONE);
								if (needShowTipCount > 0) {
									// 延时2秒进行下一次
									vTip.postDelayed(new Runnable() {
										@Override
										public void run() {
											tryShowTipAnimation();
										}
									}, 2000);
								}
							}
						}
					});
					vTip.startAnimation(alphaAnimation);
				}
			}
		}
	}
}
