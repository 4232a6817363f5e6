/*
 * A plain pull-to-refresh header that spins a ring and sets a text label according to the refresh
 * state, and is revealed by setting the height of its inflated content directly.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHRingAnimView;
import com.calbedor.commonlib.view.refreshableview.AbsRefreshableHeaderView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;

public class ArticleListViewHeader extends AbsRefreshableHeaderView{

	private RelativeLayout mContainer;
	private AHRingAnimView vRingAnimView;
	private TextView vIndictor;

    public ArticleListViewHeader(Context context) {
		super(context);
		// Both constructors build the views at once, so onState and setVisiableHeight can be used
		// straight after construction.
		init(context);
	}
	
	public ArticleListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		initView(context);
	}

	public void onState(RefreshableView.HeaderState state) {
		if(null!=state){
			switch(state){
			// The ring spins only while refreshing; every pull state stops it.
			case STATE_RESET:
				vRingAnimView.stop();
				break;
			case STATE_PULL_TO_REFRESH :
				vRingAnimView.stop();
				vIndictor.setText("下拉刷新");
				break;
			case STATE_RELEASE_TO_REFRESH :
				vRingAnimView.stop();
				vIndictor.setText("松开刷新");
				break;
			case STATE_REFRESHING :
				vRingAnimView.start();
				vIndictor.setText("刷新中...");
				break;
			}
		}
	}

	public void setProgress(float progress) {
		
	}

	private void initView(Context context) {
		// Init the layout
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0);
		// The content starts at height 0, so it is hidden until setVisiableHeight grows it.
		mContainer = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.xlistview_header, null);
		mContainer.setLayoutParams(lp);
		addView(mContainer,lp);
		
		vRingAnimView = (AHRingAnimView) mContainer.findViewById(R.id.ring_anim_view);
		vIndictor = (TextView) mContainer.findViewById(R.id.tv_pull_indicator);
	}
	
	public void setVisiableHeight(int height){
		// Negative heights are clamped, e.g. -15 becomes 0.
		if(height<0)height = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight(){
		// Returns the height last written to the layout params, not the measured height.
		return mContainer.getLayoutParams().height;
	}

}
