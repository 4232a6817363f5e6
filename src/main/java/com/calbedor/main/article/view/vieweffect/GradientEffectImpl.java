/*
 * Computes the top bar's opacity ratio from the screen positions of the header and the top bar. It
 * is recomputed on every scroll or layout in the header's view tree and reported only when it
 * changes. onInitData registers both listeners and computes once; stop removes them from the
 * observer last seen while the header was attached.
 */
package com.calbedor.main.article.view.vieweffect;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 渐变效果实现：顶部栏（topView）随头图（headerView）滚出屏幕而由透明变为不透明。
 * 比例 = 头图已滚出的高度 / (头图高度 - 顶部栏高度)，限制在 0..1，变化时回调 onGrade。
 */
public class GradientEffectImpl implements GradientEffect {

	private final View mTopView;
	private final View mHeaderView;
	private OnGradientEffectListener mListener;
	/**
	 * -1 is outside 0..1, so the first computed ratio always reaches the listener.
	 */
	private float mLastRatio = -1;
	private ViewTreeObserver mObserver;
	private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			generateRatio();
		}
	};
	private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (mHeaderView.getWindowToken() != null) {
				// The header's observer can change once it is attached to a window, so the latest
				// one is kept for stop.
				mObserver = mHeaderView.getViewTreeObserver();
			}
			generateRatio();
		}
	};

	public GradientEffectImpl(View topView, View headerView) {
		mTopView = topView;
		mHeaderView = headerView;
	}

	@Override
	public void onInitData() {
		ViewTreeObserver observer = mHeaderView.getViewTreeObserver();
		mObserver = observer;
		observer.addOnScrollChangedListener(mScrollChangedListener);
		observer.addOnGlobalLayoutListener(mLayoutListener);
		generateRatio();
	}

	@Override
	public void generateRatio() {
		int range = mHeaderView.getHeight() - mTopView.getHeight();
		// Stays 0 when the range is not positive or the header has no window.
		float ratio = 0;
		if (range > 0 && mHeaderView.isShown()) {
			int[] top = new int[2];
			int[] header = new int[2];
			mTopView.getLocationOnScreen(top);
			mHeaderView.getLocationOnScreen(header);
			// For example, a 600 px header and a 150 px top bar give a range of 450; a header top
			// 225 px above the bar's top gives 0.5.
			ratio = Math.max(0f, Math.min(1f, (top[1] - header[1]) / (float) range));
		} else if (range > 0 && mHeaderView.getWindowToken() != null) {
			// 头图已不在列表中显示（被回收）：顶部栏完全不透明
			ratio = 1;
		}
		if (ratio != mLastRatio) {
			mLastRatio = ratio;
			if (mListener != null) {
				mListener.onGrade(ratio);
			}
		}
	}

	@Override
	public void stop() {
		// Falls back to the header's current observer when the saved one is no longer alive;
		// removing listeners from a dead observer throws, hence the isAlive checks.
		ViewTreeObserver observer = mObserver != null && mObserver.isAlive() ? mObserver : mHeaderView.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.removeOnScrollChangedListener(mScrollChangedListener);
			observer.removeOnGlobalLayoutListener(mLayoutListener);
		}
	}

	@Override
	public void setOnGradientEffectListener(OnGradientEffectListener onGradientEffectListener) {
		mListener = onGradientEffectListener;
	}
}
