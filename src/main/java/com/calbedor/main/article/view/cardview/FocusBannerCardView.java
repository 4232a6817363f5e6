/*
 * Shows an image banner card between a common header and footer. initBodyView builds a
 * CommonFocusBanner inside a FrameLayout and gives it the focus_view id that
 * FocusBannerCardViewHolder looks up, so the body must be built before the holder is first
 * requested. The holder is cached in the view's tag, and setData hands image URLs to the banner
 * only when their contents differ from the last list. Auto-scroll starts when the card is attached
 * or gets new data and stops when it is detached, while setStyle recolors the header text for day
 * or night.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.banner.CommonFocusBanner;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.List;

public class FocusBannerCardView extends BaseCardView implements ICardViewHolder_V2<FocusBannerCardView.FocusBannerCardViewHolder>{

	public FocusBannerCardView(Context context) {
		super(context);
	}

	public void initHeaderView(ViewGroup headerView) {
		inflate(getContext(), R.layout.article_card_common_header, headerView);
	}

	public void initBodyView(ViewGroup bodyView) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        // Page scale comes from getRatio, so a subclass that overrides getRatio changes the scale
        // the banner uses.
        CommonFocusBanner commonFocusBanner = new CommonFocusBanner(mContext) {
            @Override
            public float getPageScale() {
                return FocusBannerCardView.this.getRatio();
            }

            @Override
            public int getItemWidth() {
                DisplayMetrics dm = FocusBannerCardView.this.mContext.getResources().getDisplayMetrics();
                // Item width is the screen width minus the 20dp left and right margins set below,
                // e.g. a 1080 px screen at density 3 gives 1080 − 60 − 60 = 960 px.
                int w_screen = dm.widthPixels - ScreenUtils.dpToPxInt(FocusBannerCardView.this.mContext,20)
                        - ScreenUtils.dpToPxInt(FocusBannerCardView.this.mContext,20);
                return w_screen;
            }
        };
        commonFocusBanner.setId(R.id.focus_view);
        FrameLayout.LayoutParams frameLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These margins match the 40dp that getItemWidth subtracts, so each item fills the space
        // between them.
        frameLayoutParams.topMargin = ScreenUtils.dpToPxInt(mContext,8f);
        frameLayoutParams.leftMargin = ScreenUtils.dpToPxInt(mContext,20);
        frameLayoutParams.rightMargin = ScreenUtils.dpToPxInt(mContext,20);
        frameLayout.addView(commonFocusBanner, frameLayoutParams);
        commonFocusBanner.setEnableRoundCorner(true);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyView.addView(frameLayout,layoutParams);

    }

    /**
     * Fixed at 0.5; public, so subclasses can override it to change the banner's page scale.
     */
    public float getRatio(){
	    return 0.5f;
    }

	public void initFooterView(ViewGroup footerView) {
        inflate(getContext(), R.layout.article_card_common_footer, footerView);
	}

	@Override
	public FocusBannerCardViewHolder getViewHolder() {
		// Cached in the tag under view_holder_key and created on the first call, so this never
		// returns null.
		FocusBannerCardViewHolder viewHolder =  (FocusBannerCardViewHolder) getTag(R.id.view_holder_key);
		if(viewHolder == null) {
			viewHolder = new FocusBannerCardViewHolder(this);
			setTag(R.id.view_holder_key, viewHolder);
		}
		return viewHolder;
	}
    /**
     * 设置样式0白天模式1黑夜模式
     * @param style
     */
    @Override
    public void setStyle(int style) {
        super.setStyle(style);
        FocusBannerCardViewHolder vh = getViewHolder();
        // Only 0 (day) and 1 (night) recolor the text; any other value only calls super. The title
        // keeps normal weight in both modes.
        switch(style) {
            case 0:// 设置白天模式

                vh.getTitle().setTextColor(Color.parseColor("#333333"));
                vh.getTitle().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vh.getCommentCount().setTextColor(Color.parseColor("#999999"));
                vh.getSource().setTextColor(Color.parseColor("#999999"));
                vh.getMore().setTextColor(Color.parseColor("#999999"));

                break;
            case 1:// 设置夜间模式
                vh.getTitle().setTextColor(Color.parseColor("#111E36"));
                vh.getTitle().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vh.getCommentCount().setTextColor(Color.parseColor("#7E8DA6"));
                vh.getSource().setTextColor(Color.parseColor("#7E8DA6"));
                vh.getMore().setTextColor(Color.parseColor("#7E8DA6"));

                break;
        }
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Scrolling runs only while the card is attached; onDetachedFromWindow stops it again.
		if (getViewHolder() != null) {
			getViewHolder().commonFocusBanner.startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (getViewHolder() != null) {
			getViewHolder().commonFocusBanner.stopScroll();
		}
	}

    public class FocusBannerCardViewHolder extends ArticleBaseCardViewHolder{
		public CommonFocusBanner commonFocusBanner;
		private List<String> imageUrlList;

		public FocusBannerCardViewHolder(View view){
			super(view);
            commonFocusBanner = (CommonFocusBanner) view.findViewById(R.id.focus_view);
		}
		public void setItemClick(BaseBanner.OnItemClickL onItemClickL){
			if(commonFocusBanner != null && onItemClickL != null){
				commonFocusBanner.setOnItemClickL(onItemClickL);
			}
		}
		/**
		 * A null or empty list is ignored and the current images stay. A list with the same
		 * contents, even as a new instance, skips setSource so the banner is not reset; a changed
		 * list replaces the source and restarts scrolling.
		 */
		public void setData(List<String> urlList){
			if(CollectionUtils.isEmpty(urlList)){
				return;
			}
            commonFocusBanner.setEnableRoundCorner(true);
			if(!isEqualData(imageUrlList,urlList)){
				imageUrlList = urlList;
				commonFocusBanner.setSource(imageUrlList);
				commonFocusBanner.startScroll();
			}
		}


		/**
		 * 判断数据内部各个元素是否相等，而不是判断地址
		 *
		 * @param preImageUrlList
		 * @param curImageUrlList
		 * @return
		 */
		private boolean isEqualData(List<String> preImageUrlList, List<String> curImageUrlList) {
			// Null and empty lists count as equal, since both have size 0, and lists of different
			// size are unequal. Otherwise each position must hold equal strings or two nulls: [a,
			// null] against [a, null] is equal, while [a, b] against [a, c] is not. After a
			// mismatch the loop keeps going, but the result stays false.
			boolean isEqual;
			int preCount = preImageUrlList != null ? preImageUrlList.size() : 0;
			int curCount = curImageUrlList != null ? curImageUrlList.size() : 0;
			if (preCount == curCount) {
				if (preCount == 0) {
					isEqual = true;
				} else {
					isEqual = true;
					for (int i = 0; i < preCount; i++) {
						String pre = preImageUrlList.get(i);
						String cur = curImageUrlList.get(i);
						if (pre == null && cur == null) {
							continue;
						}
						if (pre != null && pre.equals(cur)) {
							continue;
						}
						if (cur != null && cur.equals(pre)) {
							continue;
						}
						isEqual = false;
					}
				}
			} else {
				isEqual = false;
			}
			return isEqual;
		}
	}
}
