/*
 * Draws the thumbnail for audio ads: a blurred background, plus a circular picture that slowly
 * rotates while audio plays and freezes on pause or seek. A cover image over the circle switches
 * between two drawables as play state changes. initView must run first, because it finds the views
 * and builds the animation that the state methods all share.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.view.EqualRatioRelativeLayout;
import com.calbedor.main.article.view.AHResizeBlurImageView;

public class AdAudioThumbnailView implements MediaThumbnailView {

	private AHResizeBlurImageView mBlurImageView;
	private AHCircularImageView ahCircularImageView;
	private ImageView ahCircularImageViewCover;
	private EqualRatioRelativeLayout mThumbnailEqualRatioLayout;
	private Context mContext;
	private PausableRotateAnimation operatingAnim = null;
	
    public AdAudioThumbnailView(Context context) {
    	mContext = context;
    }
    
	@Override
	public View initView(ViewGroup parentView) {
		// With attachToRoot true, inflate returns parentView itself, so the lookups below search
		// the whole parent.
		View mAudioThumbnailView = LayoutInflater.from(mContext).inflate(R.layout.layout_audio_thumbnail, parentView, true);
		
		mThumbnailEqualRatioLayout = (EqualRatioRelativeLayout) mAudioThumbnailView.findViewById(R.id.ad_audio_thumbnail);
		mBlurImageView = (AHResizeBlurImageView) mThumbnailEqualRatioLayout.findViewById(R.id.iv_blur_bg);
		ahCircularImageView = (AHCircularImageView) mThumbnailEqualRatioLayout.findViewById(R.id.iv_audio_thumbnail);
		ahCircularImageViewCover = (ImageView) mThumbnailEqualRatioLayout.findViewById(R.id.iv_audio_thumbnail_cover);
		
		// Rotates once every 25 seconds, about its own centre, at constant speed. A repeat count
		// of -1 repeats without end.
		operatingAnim = new PausableRotateAnimation(0, 359);
		operatingAnim.setDuration(25000);
		operatingAnim.setRepeatCount(-1);
		operatingAnim.setInterpolator(new LinearInterpolator());
		
		return mAudioThumbnailView;
	}

	@Override
	public void initUI(VideoPlayerEntity modeinfo, boolean play_complete) {
		String thumbnailPic = modeinfo.getImgUrl();
		
		// Images are reset only when play_complete is true. Defaults are drawn first, then
		// replaced by the URL when one is present.
		if (play_complete) {
			mBlurImageView.setImageDrawable(null);
			ahCircularImageView.setImageDrawable(null);
			mBlurImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_audio_default));
			ahCircularImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_fm));
			
			if (!TextUtils.isEmpty(thumbnailPic)) {
				mBlurImageView.setImageUrl(thumbnailPic);
				ahCircularImageView.setImageUrl(thumbnailPic);
			}
		}		
	}

	@Override
	public void clearBitmap() {
		// Null checks allow this to run before initView has created the views.
		if (mBlurImageView != null) {
			mBlurImageView.setBackgroundColor(Color.BLACK);
			mBlurImageView.setImageBitmap(null);
		}

		if (ahCircularImageView != null) {
			ahCircularImageView.setBackgroundColor(Color.BLACK);
			ahCircularImageView.setImageBitmap(null);
		}
	}

	@Override
	public void startPlayState() {
		ahCircularImageViewCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_audio_cover_60));
		startAnimation();
	}
	
	private void startAnimation() {
		// A paused animation is already attached to the view, so it is resumed rather than
		// restarted from zero degrees.
		if (operatingAnim.isPaused()) {
			operatingAnim.resume();
		} else {
			ahCircularImageView.startAnimation(operatingAnim);
		}
	}

	@Override
	public void pauseState() {
		operatingAnim.pause();
		ahCircularImageViewCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_audio_cover_40));
	}

	@Override
	public void endPlayState() {
		// Resuming after clearing resets the paused flag. The next startPlayState then attaches
		// the animation anew and does not try to resume a detached one.
		ahCircularImageView.clearAnimation();
		operatingAnim.resume();
		ahCircularImageViewCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_audio_cover_40));
	}

	@Override
	public void openLargeScreen() {}
	
	@Override
	public void seekTo() {
		// Freezes rotation during a seek; onSeekComplete resumes it.
		operatingAnim.pause();
	}

	@Override
	public void onSeekComplete() {
		startAnimation();
	}

    /**
     * Freezes a running rotation by moving its start time forward, so the elapsed time stays the
     * same.
     */
    public class PausableRotateAnimation extends RotateAnimation {
        private boolean mPaused = false;
        private long mElapsedAtPause = 0;

        public PausableRotateAnimation(float fromDegrees, float toDegrees) {
            super(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // On the first frame after pause, the elapsed time is stored. Example: started at 1000
            // ms, first paused frame at 6000 ms stores 5000 ms, which is about 72 degrees.
            if (mPaused && mElapsedAtPause == 0) {
                mElapsedAtPause = currentTime - this.getStartTime();
            }
            // While paused, the start time trails the current time by the stored amount. At 9000
            // ms the start becomes 4000 ms, so the angle stays the same, and after resume rotation
            // continues from there.
            if (mPaused)
                this.setStartTime(currentTime - mElapsedAtPause);
            return super.getTransformation(currentTime, outTransformation);
        }
        
        public void pause() {
            // Zero marks that the elapsed time has not been captured yet; the next frame records
            // it.
            mElapsedAtPause = 0;
            mPaused = true;
        }
        
        public void resume() {
            mPaused = false;
        }
        
        public boolean isPaused() {
        	return mPaused;
        }
    }
}
