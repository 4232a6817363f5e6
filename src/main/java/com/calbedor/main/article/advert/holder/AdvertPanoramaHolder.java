/*
 * Binds a panorama advert into a card. getCustomView creates the card and its view holder.
 * bindData sets the thumbnail, VR source and click handler on the panorama view, and
 * setAddInfoView fills the bottom row of label, sponsor, series and date. View tags remember the
 * last thumbnail and VR source, so binding the same advert again does not reload either. Panorama
 * taps go through onClickView with the VR part, and clicks routed to onViewClicked are reported
 * after the inherited handling.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.mainlib.common.view.AHPanoramaView;

public class AdvertPanoramaHolder extends AdvertItemLayoutBaseHolder {

	private PanoramaCardView vCardView;
	private PanoramaCardView.PanoramaCardViewHolder mHolder;
	/**
	 * Defaults to true; when false, setAddInfoView always blanks the date text.
	 */
	private boolean isShowDate = true;
	/**
	 * Recomputed on each setAddInfoView call from the bound advert's area id.
	 */
	private boolean mIsFirstPage;
	
	public AdvertPanoramaHolder(Context context) {
		super(context);
	}

	public void setShowDate(boolean isShowDate) {
		this.isShowDate = isShowDate;
	}

	@Override
	public void initView() {
		super.initView();
	}
	@Override
	public void bindData(AdvertItemBean bean, int position) {
		// The base binding runs first; everything after it is skipped when the holder, the
		// panorama view or addata is missing.
		super.bindData(bean, position);
		AHPanoramaView panorama = null;
		if (mHolder != null) {
			panorama = mHolder.vPanorama;
		}
		AdvertUIBean advertUIBean = null;
		if (bean != null) {
			advertUIBean = bean.addata;
		}
		if (panorama != null && advertUIBean != null) {
			mHolder.setDataTag(bean.areaid);
			/*全景图*/
			if (advertUIBean.img != null && !TextUtils.isEmpty(advertUIBean.img.src)) {
				// Comparing against the stored tag skips setThumbnail when the same image src is
				// bound again, for example on a recycled card showing the same advert.
				if (!advertUIBean.img.src.equals(panorama.getTag(R.id.advert_panorama_img))) {
					panorama.setThumbnail(advertUIBean.img.src);
					panorama.setTag(R.id.advert_panorama_img, advertUIBean.img.src);
				}
			}
			final AdvertCommonPartBean imgExtend = advertUIBean.imgextend;
			if (imgExtend != null && !TextUtils.isEmpty(imgExtend.src)) {
				if (!imgExtend.src.equals(panorama.getTag(R.id.advert_panorama_img_vr))) {
					/*vr自动播放标识符*/
					mHolder.clearPanoramaCompletedFlag();
					panorama.setVRUrl(imgExtend.src);
					panorama.setTag(R.id.advert_panorama_img_vr, imgExtend.src);
				}
			}
			final AHPanoramaView view = panorama;
			panorama.setOnPanoramaClickListener(new AHPanoramaView.OnPanoramaClickListener() {
				@Override
				public void onClick() {
					onClickView(view, imgExtend, true);
				}
			});
		}
	}
	
	@Override
	protected View getCustomView() {
		vCardView = new PanoramaCardView(mContext);
		mHolder = vCardView.getViewHolder();
		return vCardView;
	}

	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		TextView titleView = mHolder.getTitle();
		if(advertTitleBean != null) {
			titleView.setText(advertTitleBean.src);
		}
		return titleView;
	}
	
	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		return vCardView;
	}

	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		boolean isShowBottmView = false;
		mHolder.getTag1().setVisibility(View.GONE);
		/* 底部标识语 */
		if (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.areaid)) {
			// contains is a substring test: areaid "3742_V1" matches, and so would any shorter
			// piece of either list. The empty check above stops "" from matching every area.
			mIsFirstPage = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1".contains(mAdvertItemBean.areaid) || "3745_V1,3746_V1,3747_V1".contains(mAdvertItemBean.areaid);
			// Reduces to: outside these areas the label text is always set, inside them only when
			// iconflag is 1. Either way the bottom row is marked to show, though tag1 itself stays
			// hidden from the line above.
			if (!mIsFirstPage || (mAdvertItemBean.iconflag == 1 && mIsFirstPage)) {
				mHolder.getTag1().setText("广告");
				isShowBottmView = true;
			}
		}
		mHolder.getIconImageView().setVisibility(View.GONE);

		// With no add-info bean, the sponsor, series and date texts are all blanked.
		if (advertAddInfoBean != null) {
			if (TextUtils.isEmpty(advertAddInfoBean.dspname)) {
				mHolder.getCommentCount().setText("");
			} else {
				isShowBottmView = true;
				mHolder.getCommentCount().setText(advertAddInfoBean.dspname);
			}
			if (!TextUtils.isEmpty(advertAddInfoBean.seriesname)) {
				isShowBottmView = true;
				mHolder.getSource().setText(advertAddInfoBean.seriesname);
			} else {
				mHolder.getSource().setText("");
			}

			if (isShowDate) {
				if (TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
					mHolder.getMore().setText("");
				} else {
					String pubDate = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
					mHolder.getMore().setText(pubDate);
					isShowBottmView = true;
				}
			} else {
				mHolder.getMore().setText("");
			}
		} else {
			mHolder.getCommentCount().setText("");
			mHolder.getSource().setText("");
			mHolder.getMore().setText("");
		}
		// The bottom row is shown when any of label, sponsor name, series name or date produced
		// text.
		mHolder.hintBottomView(isShowBottmView);
	}
	
	@Override
	public void setStyle(int style) {
		// vCardView exists only after getCustomView has run.
		vCardView.setStyle(style);
	}
	
	@Override
	protected void onViewClicked(View view, String goLink) {
		super.onViewClicked(view, goLink);
		if(mAdvertItemBean!=null)
			PVNewDataHomeUtil.pvAdvertClick(mAdvertItemBean.areaid, mAdvertItemBean.posindex + "");
	}
}
