/*
 * Binds a parallax-image advert into a card. getCustomView builds the card and keeps its view
 * holder, and getImgExtView then fills the parallax image from that holder. The image is drawn
 * only when its source file is already in the picture helper's cache. Otherwise the registered
 * callback is told the load failed, and a bitmap request is made whose result is dropped. Clicks
 * go to the callback first and are then reported with the advert's area id and position.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.ParallaxImageView;
import com.calbedor.main.article.view.cardview.ParallaxImageCardView;

import java.io.File;

public class AdvertPallaxHolder extends AdvertItemLayoutBaseHolder {

	/**
	 * Filled by getCustomView and read by getImgExtView, so getCustomView must run first.
	 */
	public ParallaxImageCardView.ParallaxPicCardViewHolder mHolder;
	public ParallaxImageCardView vParallaxCardView;
	private static final String TAG = "parallaxad";
	private AdvertInfoStreamSDKAdapter.ParallaxViewCallBack mCallBack;
	/**
	 * Passed to the parallax image view on every getImgExtView call.
	 */
	private float ratio;

	public AdvertPallaxHolder(Context context,float ratio) {
		super(context);
		this.ratio = ratio;
	}

	@Override
	public void initView() {
		super.initView();
	}

	public void setParallaxClickCallBack(AdvertInfoStreamSDKAdapter.ParallaxViewCallBack clickCallBack) {
		this.mCallBack = clickCallBack;
	}

	@Override
	protected void onViewClicked(View view, String goLink) {
		if (mCallBack != null) {
			mCallBack.onParallaxImageClick(goLink);
		}
		if(mAdvertItemBean != null)
			PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid,mAdvertItemBean.posindex+"");
	}

	@Override
	protected View getCustomView() {
		vParallaxCardView = new ParallaxImageCardView(mContext);
		mHolder = vParallaxCardView.getViewHolder();
		return vParallaxCardView;
	}

	@Override
	protected View getImgExtView(final AdvertCommonPartBean advertImgExtBean) {
		final ParallaxImageView imgView = mHolder.vParallaxImageView;
		if (imgView != null) {
			imgView.setRatio(ratio);
			// A null bean and an uncached source take the same path, since resourceNotExist also
			// returns true for null.
			if (advertImgExtBean == null || resourceNotExist(advertImgExtBean)) {
				// The failure notice runs 100 ms later on the looper of the calling thread, not
				// inside the bind itself.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mCallBack != null) {
							mCallBack.onParallaxImageViewLoadFaild(mAdvertItemBean);
						}
						if (advertImgExtBean != null && !TextUtils.isEmpty(advertImgExtBean.src)) {
							// The loaded bitmap is discarded here; only the request is made.
							AHPictureHelper.getInstance().loadBitmap(advertImgExtBean.src, new BitmapLoadListener() {
								@Override
								public void onSuccess(String url, final Bitmap bitmap) {
								}

								@Override
								public void onFailure(String url, Throwable throwable) {
									//IGNORE
								}
							});
						}
					}
				},100);
			} else {
				LogUtil.d(TAG, "cache hit");
				AHPictureHelper.getInstance().loadBitmap(advertImgExtBean.src, new BitmapLoadListener() {
					@Override
					public void onSuccess(String url, final Bitmap bitmap) {
						if (imgView != null) {
							imgView.setImageBitmap(bitmap);
						}

					}

					@Override
					public void onFailure(String url, Throwable throwable) {
					}
				});
			}
		}

		// The advert label starts hidden and shows only when the bound advert has iconflag 1.
		TextView mLabel=mHolder.mAdLabel;
		mLabel.setVisibility(View.GONE);
		if(mLabel != null && mAdvertItemBean != null && mAdvertItemBean.iconflag ==1)
			mLabel.setVisibility(View.VISIBLE);

		return imgView;
	}

	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {

	}

	/**
	 * True when there is no bean, when the cache has no entry for its src, or when the cached file
	 * no longer exists on disk.
	 */
	private boolean resourceNotExist(AdvertCommonPartBean advertImgExtBean) {
		File file = null;
		if (advertImgExtBean != null)
			file = AHPictureHelper.getInstance().getFromCache(advertImgExtBean.src);
		return advertImgExtBean == null || file == null || !file.exists();
	}
}
