/*
 * Builds the advert shown over a paused video: a picture, a close button and an ad tag, inflated
 * from its own layout through the base holder. initView looks up the views and styles the tag.
 * getImgView loads the advert picture into the image view, and switchScreen resizes that image for
 * full-screen or normal playback. A click on the close button goes to a listener set from outside,
 * and that listener is read only at click time, so setCloseListener works before or after
 * initView.
 */
package com.calbedor.main.article.advert.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

/**
 * @FileName: AdvertVideoPauseHolder.java
 */
public class AdvertVideoPauseHolder extends AdvertItemLayoutBaseHolder {	
    private AHPictureView vAdvertImg;
    private View.OnClickListener mCloseListener;
	public AdvertVideoPauseHolder(Context context) {
		super(context);
	}

	public void setCloseListener(View.OnClickListener listener){
		this.mCloseListener = listener;
	}
	/**
	 * Both sizes keep a 4:3 shape: 200 x 150 dp in full screen and 140 x 105 dp otherwise. The
	 * existing layout params are changed in place, and nothing happens before initView has found
	 * the image.
	 */
	public void switchScreen(boolean isFullScreen) {
		if(vAdvertImg!=null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vAdvertImg.getLayoutParams();
			if(layoutParams!=null) {
				layoutParams.width = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), isFullScreen?200:140);
				layoutParams.height = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), isFullScreen?150:105);
			}
		}
	}

	protected Integer getLayoutID() {
		return R.layout.advert_video_pause_content_layout;
	}
	
	@Override
	public void initView() {
		super.initView();
        vAdvertImg = (AHPictureView) findView(R.id.aiv_video_advert);
        AHPictureView vAdvertClose = (AHPictureView) findView(R.id.aiv_video_advert_close);
		vAdvertClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the close button does nothing.
				if(mCloseListener!=null) {
					mCloseListener.onClick(v);
				}
			}
		});
		TagView vAdvertTag = (TagView) findView(R.id.tv_advert_tag);
		vAdvertTag.setBackgroundResource(R.drawable.advert_common_label);
		vAdvertTag.setTextColor(vAdvertTag.getContext().getResources().getColor(R.color.color09_alpha_50));
		vAdvertTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		vAdvertTag.setIncludeFontPadding(false);
		vAdvertTag.setGravity(Gravity.CENTER);
		vAdvertTag.setText("广告");
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advertImgBean) {
		// With a null bean the image keeps its previous picture, but the view is still returned to
		// the caller.
		if(vAdvertImg!=null && advertImgBean!=null) {
			vAdvertImg.setPictureUrl(advertImgBean.src);
		}
		return vAdvertImg;
	}
}
