/*
 * Shows a pull-to-refresh background advert from an inflated layout, with an optional countdown
 * view at its bottom center. initView looks up the image and label and attaches the countdown.
 * getImgView loads the picture and decides whether the label shows, and clicks are ignored.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertlib.business.pulladvert.PullAdvertCountDown;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;

public class AdvertRefreshBgPicHolder extends AdvertItemLayoutBaseHolder {

	private Context mContext;
	private AHPictureView vImageView;
	private View vLabel;
	private PullAdvertCountDown mPullAdvertCountDown;
	private boolean mIsFristPage;
	
	public AdvertRefreshBgPicHolder(Context context,PullAdvertCountDown pullAdvertCountDown) {
		super(context);
		mContext = context;
		mPullAdvertCountDown=pullAdvertCountDown;
	}

	@Override
	public void initView() {
		super.initView();
		vImageView= (AHPictureView) findView(R.id.pull_load_bg_imgview);
		vLabel= findView(R.id.pull_load_bg_label);
		addCountDownView();
	}

	private void addCountDownView(){
		// The null-root check means the countdown is inflated and attached only once. The cast
		// requires the layout root to be a FrameLayout.
		if(mPullAdvertCountDown!=null && mPullAdvertCountDown.getRootView()==null){
			mPullAdvertCountDown.inflateDefault(mContext);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity= Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			// Given in raw pixels, not scaled by screen density.
			params.bottomMargin=24;
			((FrameLayout)mRootView).addView(mPullAdvertCountDown.getRootView(),params);
		}
	}

	/**
	 * Sets the image to screen width and the given height by editing its existing layout params in
	 * place.
	 */
	public void matchImageHeight(int imageHeight){
		if(vImageView!=null && vImageView.getLayoutParams()!=null){

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vImageView.getLayoutParams();
			params.width= ScreenUtils.getScreenWidth(mContext);
			params.height=imageHeight;
		}
	}

	@Override
	protected void onClickView(View v, AdvertCommonPartBean advertGoLinkBean, boolean isNeedTopParam) {
	}

	@Override
	protected Integer getLayoutID() {
		return R.layout.pull_load_bg_layout;
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advertImgBean) {
		if (vImageView != null && advertImgBean != null) {
			vImageView.setPictureUrl(advertImgBean.src);
			// A substring test against a single area id; a null area id counts as not matching.
			mIsFristPage = mAdvertItemBean != null && mAdvertItemBean.areaid != null && "2133_V1".contains(mAdvertItemBean.areaid);
			if(mAdvertItemBean!=null){
				// Equivalent to: on that area with iconflag other than 1, hide the label;
				// otherwise show it. With no bound advert the label is left as it was.
				if(mIsFristPage && !(mIsFristPage && mAdvertItemBean.iconflag==1)){
					vLabel.setVisibility(View.GONE);
				}else{
					vLabel.setVisibility(View.VISIBLE);
				}
			}

		}
		return vImageView;
	}
	
}
