/*
 * A BaseBanner of image URLs laid out at a fixed height-to-width ratio with a bottom mask and a
 * right-aligned indicator row. initView sizes the pager from the item width and scale, then stacks
 * a slightly smaller overlay holding the mask and the indicator bar. Indicator calls from the base
 * class forward to an ArticleIndicatorWrapper. Touch dispatch decides whether the parent may take
 * a drag, and setSource can turn off paging for one or zero images.
 */
package com.calbedor.main.article.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;

import java.util.List;

public class CommonFocusBanner extends BaseBanner<String> {
	private final static float PAGE_SCALE = 0.5f;// 高宽比
	private RelativeLayout mIndicatorLayout;
	private ArticleIndicatorWrapper indicatorWrapper;
	/**
	 * Off by default; only when set does setSource adapt the indicator, swiping and auto-scroll to
	 * the item count.
	 */
	private boolean isInspectNeedForbidScroll = false;

	public CommonFocusBanner(Context context) {
		this(context, null);
	}

	public CommonFocusBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonFocusBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		indicatorWrapper = new ArticleIndicatorWrapper(ArticleIndicatorWrapper.STYLE_ROUND_INDICATOR, context,
				ll_bottom_bar);
		setDefaultViewPagerOffscreenPageLimit(true);

	}

	@Override
	protected void initView() {
		// getItemWidth here returns MATCH_PARENT (-1), so the pager takes the screen width.
		int itemWidth = getItemWidth();
		if (itemWidth == -1) {// 一般为自动全屏
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			itemWidth = dm.widthPixels;
		}

		/****************************************************************************************************************
		 * /***ViewPager父容器
		 ***************************************************************************************************************/
		float scale = getPageScale();
		// A scale outside 0 to 1 is treated as 1, giving a square pager.
		if (scale < 0 || scale > 1) {
			scale = 1;
		}
		// With the 0.5 scale on a 1080-pixel-wide screen the pager is 1080 by 540.
		int itemHeight = (int) (itemWidth * scale);
		LayoutParams lp_vp = new LayoutParams(itemWidth, itemHeight);
		addView(vp, lp_vp);

		/****************************************************************************************************************
		 * /***继承ViewPager布局的父布局:蒙层+指示器布局
		 ***************************************************************************************************************/
		RelativeLayout rl_bottom_bar_parent = new RelativeLayout(context);
		// The overlay is one pixel smaller in each direction, e.g. 1079 by 539.
		LayoutParams lp_bottom_bar = new LayoutParams(itemWidth - 1, itemHeight - 1);// 限制不要全屏
		addView(rl_bottom_bar_parent, lp_bottom_bar);

		// 蒙层
		View mask = new View(context);
		mask.setBackgroundResource(R.drawable.bg_banner_bottom_mask);
		// The mask spans the full item width, is 40 dp tall and is pinned to the overlay's bottom.
		LayoutParams maskParams = new LayoutParams(itemWidth, ScreenUtils.dpToPxInt(context, 40));
		maskParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl_bottom_bar_parent.addView(mask, maskParams);

		// 指示器布局ll_bottom_bar
		LinearLayout ll_bottom_bar = new LinearLayout(context);
		LayoutParams lp2 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);// 使用Gravity布局,需要全屏
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl_bottom_bar_parent.addView(ll_bottom_bar, lp2);
		ll_bottom_bar.setBackgroundColor(Color.TRANSPARENT);
		ll_bottom_bar.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
		ll_bottom_bar.setClipChildren(false);
		ll_bottom_bar.setClipToPadding(false);

		// 创建指示器的容器
		ll_indicator_container = new LinearLayout(context);
		ll_indicator_container.setGravity(Gravity.RIGHT);

		// INVISIBLE keeps the container's space, so hiding it does not shift the bar.
		ll_indicator_container.setVisibility(getIsIndicatorShow() ? View.VISIBLE : View.INVISIBLE);// 通过变更visibility来达到显示/隐藏的目的
		ll_indicator_container.setClipChildren(false);
		ll_indicator_container.setClipToPadding(false);
		ll_bottom_bar.setGravity(Gravity.RIGHT);
		ll_bottom_bar.addView(ll_indicator_container);
	}

	@Override
	public float getPageScale() {
		return PAGE_SCALE;
	}
	
	/**
	 * banner轮播间隔
	 */
	@Override
	public long getInterval() {
		return 3000L;
	};

	@Override
	public int getRealCurrentItem() {
		return super.getRealCurrentItem();
	}
	
	@Override
	public View onCreateIndicator() {
		// Pushes the base class's item count into the dots and syncs the current dot before
		// returning the view.
		indicatorWrapper.setCount(this.count);
		setCurrentIndicator(getRealCurrentItem());
		return indicatorWrapper.obtainView();
	}

	@Override
	public void onIndicatorScroll(int position, float positionOffset) {
		indicatorWrapper.setCurrentIndicator(position, positionOffset);
	}

	@Override
	public void setCurrentIndicator(int position) {
		indicatorWrapper.setCurrentIndicator(position);
	}

	@Override
	public int getBarPaddingBottom() {
		// Bottom and right padding of 15 dp keep the dots off the corner.
		return dp2px(15);
	}

	@Override
	public int getBarPaddingRight() {
		return dp2px(15);
	}
	
	@Override
	public int getItemWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	
	@Override
	public View onCreateItemView(Object object, int realPosition) {
		AHPictureView pictureView = null;
		// A null item produces a null view; non-null items must be String URLs, shown with the
		// default logo set as background.
		if (object != null) {
			String itemObject = (String) object;
			View inflate = View.inflate(context, R.layout.common_banner_item, null);
			pictureView = (AHPictureView) inflate.findViewById(R.id.first_article_banner_item_iv);
			pictureView.setBackground(getResources().getDrawable(R.drawable.logo_default_big));
			pictureView.setPictureUrl(itemObject);
		}
		return pictureView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {  
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		// Each event first asks ancestors not to intercept; on a move the parent regains
		// interception only when the vertical distance from the down point exceeds the horizontal
		// one.
		requestDisallowInterceptTouchEvent(true);  
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			int deltaX = x - lastX;
			// E.g. from a down at (100, 100) to (105, 130): |dx| 5 is below |dy| 30, so the parent
			// may intercept for a vertical scroll; ties keep the drag in the banner.
			if (Math.abs(deltaX) < Math.abs(deltaY)) {
				getParent().requestDisallowInterceptTouchEvent(false); 
			} else {  
				getParent().requestDisallowInterceptTouchEvent(true); 
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	/**
	 * Static, so the down coordinates are shared by every instance of this banner.
	 */
	private static int lastX, lastY;
	//检验底层无横行滑动需求
	public void setInspectNeedForbidScroll(boolean isNeedForbidScroll){
		this.isInspectNeedForbidScroll = isNeedForbidScroll;
	}

	@Override
	public void setSource(List<String> source) {
		super.setSource(source);
		// The base class receives the source first; a null list counts as zero items, and with one
		// or none the indicator, swiping and auto-scroll are all turned off.
		if (isInspectNeedForbidScroll) {
			final int count = source != null ? source.size() : 0;
			this.setIndicatorShow(count > 1);// 只有一张图,不需要切换
			this.setScrollable(count > 1);// 横向切换
			this.setAutoScrollEnable(count > 1);// 自动切换
		}
	}
}
