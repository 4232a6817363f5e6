/*
 * Shows a full-screen popup for a creative advert, with either a GIF fetched through a disk cache
 * or a static picture from ImageLoader, plus up to two image buttons. Callers open it with
 * showAtLocation(advert, ...), which stores the entity and button list, loads the buttons and
 * picks the GIF or static path by subpagetype. Once the image is ready, the content scales in and
 * the buttons slide up. The close paths here all go through dismiss, which plays a scale-out
 * animation and only then calls doDismiss to open a chosen button URL and really close the window.
 * The isclosing, isJump and jumpUrl fields carry that state across the animation.
 */
package com.calbedor.main.article.common.view.adv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.CreativeAdvertButtonEntity;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.util.DownLoadGifManager;
import com.calbedor.main.article.common.util.GifDiskCache;
import com.calbedor.main.article.util.HttpDownloadUtil;
import com.calbedor.main.article.common.view.adv.factory.DisplayOptionsFactory;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.ums.common.PhoneUtil;
import com.calbedor.webview.util.ToastUtils;
import com.miravex.autohome.common.view.image.core.ImageLoader;
import com.miravex.autohome.common.view.image.core.assist.FailReason;
import com.miravex.autohome.common.view.image.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdvertPopupwindow extends PopupWindow implements View.OnClickListener{
	private CreativeAdvertEntity mAdvertEntity;
	private  View mLayout;
	private ImageButton mCloseBtn;
	private GifImageView mAdvIcon;
	private ImageView mButton_1,mButton_2;
	private AdvertStatisticsRequest statisticsRequest;
	private AHErrorLayout mErrorLayout;
	protected Context mContext;
	private LayoutInflater mInflater;
	private int subpagetype ;
	private ArrayList<CreativeAdvertButtonEntity> buttonlist;
	/**
	 * True from the start of the scale-out animation until it ends or is cancelled. dismiss
	 * ignores calls while it is set, so repeated taps do not restart the close animation.
	 */
	private boolean isclosing = false;
	private ViewGroup mContentLayout;
	/**
	 * A button click sets this URL and isJump before calling dismiss. doDismiss reads both only
	 * after the close animation, so the browser opens once the popup has shrunk away.
	 */
	private String jumpUrl = "";
	private boolean isJump = false;
	private GifDiskCache mGifDiskCache;
	public AdvertPopupwindow(Context c) {
		super(c);
		this.mContext = c;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		this.setContentView(mLayout);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#DD000000")));
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The window is focusable, so it takes key input, and a back-key close on a focusable
		// PopupWindow also routes through the overridden dismiss.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.Advert_PopupAnimation);
		this.update();
		// This must run after initView, because it attaches listeners to the views that initView
		// inflates.
		initListener();
	}

	private void initView(){
		mLayout = mInflater.inflate(R.layout.layout_advert_popup, null);
		mErrorLayout = (AHErrorLayout) mLayout.findViewById(R.id.error_layout);
		mErrorLayout.setBackGroundTransparent(true);
		mErrorLayout.setErrorType(4);
		mContentLayout=(ViewGroup) mLayout.findViewById(R.id.advert_popup_content_layout);
		mCloseBtn = (ImageButton) mLayout.findViewById(R.id.advert_popup_close);
		mAdvIcon = (GifImageView) mLayout.findViewById(R.id.advert_popup_icon);
		mButton_1 =  (ImageView)mLayout.findViewById(R.id.advert_popup_button_1);
		mButton_2 =  (ImageView) mLayout.findViewById(R.id.advert_popup_button_2);
		// The content stays hidden until an image finishes loading. The GIF and static load paths
		// make it visible and start the scale-in.
		mContentLayout.setVisibility(View.INVISIBLE);
	}

	private void initListener(){
		mAdvIcon.setOnClickListener(this);
		mCloseBtn .setOnClickListener(this);
		// The listener consumes every touch on the root. On ACTION_UP outside the content bounds
		// it closes without a jump; for example, with bounds l=100, r=500, t=300, b=900, an up at
		// (50,400) has x<l and dismisses.
		mLayout.setOnTouchListener(new View.OnTouchListener(){//点击内容区域外时收起
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int t =  mContentLayout.getTop();
				int b =  mContentLayout.getBottom();
				int l =  mContentLayout.getLeft();
				int r = mContentLayout.getRight();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y<t || y > b || x>r || x < l){
						isJump = false;
						dismiss();
					} else{
						if(x <= r && x >= l && y >= t && y <= b){
						}else {
							isJump = false;
							dismiss();
						}
					}
				}
				return true;
			}
		});
	}
	/**
	 * A subpagetype of 101 selects the GIF path; any other value loads the sub picture as a static
	 * image.
	 */
	private void setAdvData(CreativeAdvertEntity advert){
		subpagetype = advert.getSubpagetype();
		if(subpagetype ==101){//直接播放gif
			displayGifImage(advert);
		}else {//static pic
			displayImag(advert);
		}
	}

	/**
	 * Only the first two list entries are used. Each button gets a click listener only when its
	 * entry exists, so the get(0)/get(1) calls in onClick have an entry to read. Buttons start
	 * INVISIBLE and become visible when their slide animation starts. A null list leaves them
	 * untouched.
	 */
	private void initButton(){
		if(buttonlist!=null){
			mButton_1.setVisibility(View.INVISIBLE);
			mButton_2.setVisibility(View.INVISIBLE);
			int size = buttonlist.size();
			if(size>0){
				ImageLoader.getInstance().displayImage(buttonlist.get(0).getPic(),mButton_1,DisplayOptionsFactory.createDefultOptions());
				mButton_1.setOnClickListener(this);
			}
			if(size>1){
				ImageLoader.getInstance().displayImage(buttonlist.get(1).getPic(), mButton_2, DisplayOptionsFactory.createDefultOptions());
				mButton_2.setOnClickListener(this);
			}
		}
	}

	/**
	 * If the shared GIF manager is still downloading, this waits for its completion callback
	 * instead of fetching at once. The map passed to that callback is ignored.
	 */
	private void displayGifImage(CreativeAdvertEntity advert){//直接加载gif
		DownLoadGifManager m = DownLoadGifManager.getInstance();
		if(m.isDownLoading()){
			m.setmDowmLoadStateListener(new MyDownLoadStateListener());
		}else {
			showGifLogic();
		}
	}

	private class MyDownLoadStateListener implements DownLoadGifManager.DownLoadStateListener{
		@Override
		public void onComplete(HashMap<String, Boolean> urls) {
			showGifLogic();
		}
	}

	/**
	 * The disk cache is opened once, on first use, and then reused for later shows.
	 */
	private void showGifLogic(){
		if(mGifDiskCache == null){
			mGifDiskCache = GifDiskCache.openCache();
		}
		new LoadGifTask().execute();
	}

	/**
	 * An empty path or a missing file leaves the content invisible with no error shown. The loop
	 * count of 1 plays the GIF once. Native-load or read errors are printed, and the content
	 * likewise stays hidden.
	 */
	private void showGifDrawable(String filePath){
		if(!TextUtils.isEmpty(filePath)){
			final File mFile = new File(filePath);
			if(mFile.exists()){
				try {
					GifDrawable mGifDrawable = new GifDrawable(mFile);
					mGifDrawable.setLoopCount(1);
					mAdvIcon.setImageDrawable(mGifDrawable);
					mErrorLayout.setVisibility(View.GONE);
					mContentLayout.setVisibility(View.VISIBLE);
					animateScaleIn(mContentLayout);
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}	
	}

	/**
	 * Resolves the advert's sub picture URL to a local file off the main thread. It uses the
	 * cached path if one exists; otherwise it asks the cache for a new path and downloads into it.
	 * It returns an empty string when no path can be created.
	 */
	class LoadGifTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String url = mAdvertEntity.getSubpic();
			String result = mGifDiskCache.containsKey(url);
			if(TextUtils.isEmpty(result)){
				result = mGifDiskCache.createFilePath(url);
				if(TextUtils.isEmpty(result)){
					result = "";
				}else{
					HttpDownloadUtil mDownloadUtil = new HttpDownloadUtil();
					mDownloadUtil.downFileForStream(url, result);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Skips display if the popup was closed while the file was being fetched.
			if(isShowing())
				showGifDrawable(result);
		}

	}

	/**
	 * When the image fails to load, the content stays hidden and a network-error toast appears
	 * only if no network is available. On success, the content is shown and scales in.
	 */
	private void displayImag(CreativeAdvertEntity advert){//加载静态图片
		ImageLoader.getInstance().displayImage(advert.getSubpic(), mAdvIcon, new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mErrorLayout.setVisibility(View.GONE);
				if(!PhoneUtil.isNetworkAvailable(PluginContext.getInstance().getContext())){
					ToastUtils.showMessage(PluginContext.getInstance().getContext(), 
							PluginContext.getInstance().getContext().getString(R.string.network_error_info),false);
				}
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mErrorLayout.setVisibility(View.GONE);
				mContentLayout.setVisibility(View.VISIBLE);
				animateScaleIn(mContentLayout);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}});
	}

	/**
	 * The window is shown before the data is bound. The button list is set before setAdvData,
	 * because animateScaleIn reads it once the image loads. isclosing is reset so an earlier close
	 * cannot block this one.
	 */
	@SuppressWarnings("deprecation")
	public void showAtLocation(CreativeAdvertEntity advert,View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);
		isclosing = false;
		mAdvertEntity = advert;
		buttonlist = advert.getButtonlist();
		initButton();
		setAdvData(advert);
	}
	
	/**
	 * Replaces an immediate close with the scale-out animation; the window is actually removed in
	 * doDismiss.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void dismiss() {
		if(!isclosing){
			mContentLayout.clearAnimation();
			animateScaleOut(mContentLayout);
		}
	}

	/**
	 * Runs at the end of the scale-out. It opens the stored URL only when a button requested a
	 * jump and clears the URL before the real PopupWindow dismiss.
	 */
	protected void doDismiss(){
		if(isJump){
			startBrowserActivity(jumpUrl);
		}
		jumpUrl = "";
		super.dismiss();
	}

	/**
	 * Scales X and Y from 0 to 1.5 and back to 1 over 500 ms, giving an overshoot. Button 1 then
	 * slides up from its own height to 0 after 500 ms, and button 2 after 800 ms.
	 */
	public void animateScaleIn(View view) {
		ObjectAnimator animatorwidth = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0f, 1.5f, 1.0f });
		animatorwidth.setDuration(500L);
		ObjectAnimator animatorHeight = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0f, 1.5f, 1.0f });
		animatorHeight.setDuration(500L);
		AnimatorSet set_ = new AnimatorSet();
		set_.playTogether(animatorwidth,animatorHeight);
		set_.start();
		if(buttonlist !=null){
			if(buttonlist.size()>0)
				startTranslationAnimation(mButton_1,mButton_1.getHeight(), 0f, 500L);
			if(buttonlist.size()>1)
				startTranslationAnimation(mButton_2,mButton_2.getHeight(), 0f, 800L);
		}
	}

	/**
	 * The view becomes visible only when the animation starts, so it stays hidden during the start
	 * delay.
	 */
	private void startTranslationAnimation(final  View v, float startY,float endY, long delay){
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", new float[] { startY, endY });
		animator.setStartDelay(delay);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.setDuration(500L).start();
	}

	/**
	 * Scales from 1 up to 1.2 and then down to 0 over 500 ms. Only a normal end calls doDismiss; a
	 * cancel just clears isclosing and leaves the window open.
	 */
	public void animateScaleOut(View view) {
		ObjectAnimator animatorwidth = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0f, 1.2f, 0f });
		animatorwidth.setDuration(500L);
		ObjectAnimator animatorHeight = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0f, 1.2f, 0f });
		animatorHeight.setDuration(500L);
		AnimatorSet	 set_ = new AnimatorSet();
		set_.playTogether(animatorwidth,animatorHeight);
		set_.addListener(new Animator.AnimatorListener(){	
			@Override
			public void onAnimationStart(Animator animation) {
				isclosing = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				AdvertPopupwindow.this.doDismiss();
				isclosing = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isclosing = false;
			}
		});
		set_.start();
	}


	@Override
	public void onClick(View v) {
		if(subpagetype==0);
		switch (v.getId()) {
		// Tapping the image only sends the clickvideo report; the popup stays open.
		case R.id.advert_popup_icon:
			jumpUrl = "";
			isJump = false;
			executeReport(mAdvertEntity.getClickvideo());
			break;
		case R.id.advert_popup_close:
			jumpUrl = "";
			isJump = false;
			dismiss();
			break;
		// The jump target is recorded before dismiss, so the browser opens after the close
		// animation and not at once.
		case R.id.advert_popup_button_1:
			jumpUrl = buttonlist.get(0).getUrl();
			isJump = true;
			dismiss();
			break;
		case R.id.advert_popup_button_2:
			jumpUrl = buttonlist.get(1).getUrl();
			isJump = true;
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty URL opens nothing; otherwise the URL is passed to the in-app browser activity under
	 * the "url" extra.
	 */
	private void startBrowserActivity(String url) {
		if(!TextUtils.isEmpty(url)){
			Intent intent = new Intent(mContext, CommBrowserActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		}
	}

	private void executeReport(String url){
		AdvertStatisticsRequest	 mRequest = new AdvertStatisticsRequest();
		mRequest.executeReport(url);
	}

}
