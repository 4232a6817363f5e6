/*
 * Shows a still thumbnail for video ads, picking local-file or remote-URL loading from the entity.
 * The play, pause, seek and large-screen callbacks do nothing, so the picture does not change with
 * playback.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;

public class AdSmallMediaThumbnailView implements MediaThumbnailView {

	private EqualRatioImageView mAd_video_thumbnail_ig;
	private Context mContext;
	
	public AdSmallMediaThumbnailView(Context context) {
		mContext = context;
	}
	
	@Override
	public View initView(ViewGroup parentView) {
		// inflate with attachToRoot true returns parentView, which is searched for the image view.
		View mVideoThumbnailView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_thumbnail, parentView, true);
		mAd_video_thumbnail_ig = (EqualRatioImageView) mVideoThumbnailView.findViewById(R.id.ad_video_thumbnail_ig);
		return mVideoThumbnailView;
	}

	@Override
	public void initUI(VideoPlayerEntity modeinfo, boolean play_complete) {
		String thumbnailPic = modeinfo.getImgUrl();
		
		// The old image is cleared first; an empty URL leaves the view blank.
		mAd_video_thumbnail_ig.setImageDrawable(null);
		if (!TextUtils.isEmpty(thumbnailPic)) {
			// A local image is fitted whole on black. A remote one is stretched to fill the view,
			// with the default logo shown until the URL loads.
			if (modeinfo.isLocalVideo()) {//本地视频预览本地图
				mAd_video_thumbnail_ig.setBackgroundColor(Color.parseColor("#000000"));
				mAd_video_thumbnail_ig.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mAd_video_thumbnail_ig.setLocalImagePath(thumbnailPic);
			} else {
				mAd_video_thumbnail_ig.setScaleType(ImageView.ScaleType.FIT_XY);
				mAd_video_thumbnail_ig.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
				mAd_video_thumbnail_ig.setImageUrl(thumbnailPic);
			}
		}
	}

	@Override
	public void clearBitmap() {
		// Safe to call before initView; it does nothing while the view is unset.
		if (mAd_video_thumbnail_ig != null) {
			mAd_video_thumbnail_ig.setBackgroundColor(Color.BLACK);
			mAd_video_thumbnail_ig.setImageBitmap(null);
		}
	}

	@Override
	public void startPlayState() {}

	@Override
	public void pauseState() {}

	@Override
	public void endPlayState() {}
	
	@Override
	public void openLargeScreen() {}

	@Override
	public void seekTo() {}

	@Override
	public void onSeekComplete() {}

}
