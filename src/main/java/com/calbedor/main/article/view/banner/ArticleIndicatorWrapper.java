/*
 * Wraps the page indicator for a banner's bottom bar: the constructor builds a circle indicator,
 * and setCount and setCurrentIndicator forward to whichever indicator type the held view is.
 */
package com.calbedor.main.article.view.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.commonlib.view.AHRectFlowIndicator;

/**
 * 文章页banner指示器
 */
public class ArticleIndicatorWrapper {
	public final static int STYLE_NEW_UI = 1;
	public final static int STYLE_OLD_UI = 2;
	public final static int STYLE_ROUND_INDICATOR=100;
	private View indicatorView;

	/**
	 * 始终创建圆形指示器,uiStyle 未使用
	 */
	public ArticleIndicatorWrapper(int uiStyle, Context context, LinearLayout vBottomBar) {
		AHCircleAnimFlowIndicator vFlowIndicator = new AHCircleAnimFlowIndicator(context);
		// A null bar is tolerated; only its gravity is set, and the indicator is not added to the
		// bar here.
		if (vBottomBar != null)
			vBottomBar.setGravity(Gravity.CENTER);
		indicatorView = vFlowIndicator;
	}

	public View obtainView() {
		return indicatorView;
	}

	/**
	 * Reads the old count before setting the new one so a layout pass is forced only when the
	 * number of dots changes, e.g. 3 to 5 but not 4 to 4.
	 */
	public void setCount(int count) {
		if (indicatorView instanceof AHCircleAnimFlowIndicator) {
			AHCircleAnimFlowIndicator vFlowIndicator = (AHCircleAnimFlowIndicator) indicatorView;
			int lCount = vFlowIndicator.getCount();
			vFlowIndicator.setCount(count);
			if (lCount != count) {
				vFlowIndicator.forceLayout();// 个数变化,重新布局
			}
		} else if ((Object) indicatorView instanceof AHRectFlowIndicator) {
			AHRectFlowIndicator vFlowIndicator = (AHRectFlowIndicator) (Object) indicatorView;
			int lCount = vFlowIndicator.getCount();
			vFlowIndicator.setCount(count);
			if (lCount != count) {
				vFlowIndicator.forceLayout();// 个数变化,重新布局
			}
		}
	}

	//圆圈切换
	public void setCurrentIndicator(int position) {
		// Jumps to a position with no offset and acts only on the circle indicator.
		if (indicatorView instanceof AHCircleAnimFlowIndicator) {
			AHCircleAnimFlowIndicator vFlowIndicator = (AHCircleAnimFlowIndicator) indicatorView;
			vFlowIndicator.setCurrentIndex(position);
		}
	}

	public void setCurrentIndicator(int position, float positionOffset) {
		// Offset-based movement acts only when the held view is an AHRectFlowIndicator.
		if ((Object) indicatorView instanceof AHRectFlowIndicator) {
			AHRectFlowIndicator vFlowIndicator = (AHRectFlowIndicator) (Object) indicatorView;
			vFlowIndicator.setCurrentIndex(position, positionOffset);
		}
	}

}
