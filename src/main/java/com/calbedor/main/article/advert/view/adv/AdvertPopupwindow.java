/*
 * Full-screen popup that shows an ad picture with up to two image buttons. The picture is either a
 * static image loaded by ImageLoader or a gif read from a disk cache. showAtLocation with an
 * entity is the entry point: it shows the window, sets up the buttons and starts loading the
 * picture. The content stays invisible until the picture is ready, then scales in while the
 * buttons slide up. dismiss only starts a scale-out animation, and the window is removed in
 * doDismiss when that animation ends. doDismiss first follows jumpUrl if a button tap set isJump.
 * onClick, the touch handler and doDismiss share jumpUrl and isJump, and isclosing stops a second
 * close animation from starting while one is running.
 */
package com.calbedor.main.article.advert.view.adv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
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

import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahgif.AHGifImageView;
import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeButtonEntity;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.common.view.adv.factory.DisplayOptionsFactory;
import com.calbedor.main.article.manager.DownLoadGifManager;
import com.calbedor.main.article.util.GifDiskCache;
import com.calbedor.main.article.util.HttpDownloadUtil;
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

public class AdvertPopupwindow extends AHCompatPopupWindow implements
		View.OnClickListener {

	protected Context mContext;
	private LayoutInflater mInflater;
	private View mLayout;                                           // popuwindown layout
	private ViewGroup mContentLayout;                               // content view
	private AHGifImageView mAdvIcon;                                //图片icon / gif
	private ImageView mButton_1;                                    //替换的按钮
	private ImageView mButton_2;                                    //替换的按钮
	private AHErrorLayout mErrorLayout;
	private ArrayList<AdvertCreativeButtonEntity> buttonlist;       // 按钮列表
	private ImageButton mCloseBtn;                                  // 关闭按钮
	/**
	 * Set true when the close animation starts and cleared when it ends or is cancelled; dismiss
	 * does nothing while it is true.
	 */
	private boolean isclosing = false;                              // 是否正在关闭
	/**
	 * Copied from the entity on each show; 101 selects the gif path in setAdvData.
	 */
	private int subpagetype;                                        // gif
	private GifDiskCache mGifDiskCache;
	private AdvertCreativeEntity mAdvertEntity;                     //爆炸实体类

	/**
	 * jumpUrl and isJump are set by onClick before it calls dismiss. doDismiss reads them once the
	 * close animation ends, then resets both.
	 */
	private String jumpUrl = "";                                    // 跳转url
	private boolean isJump = false;                                 // 是否跳转

	public AdvertPopupwindow(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		initView();
		setContentView(mLayout);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#DD000000")));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 使其聚集
		setFocusable(true);
		setAnimationStyle(R.style.Advert_PopupAnimation);
		update();
		initListener();
	}

	private void initView() {
		mLayout = mInflater.inflate(R.layout.layout_advert_popup, null);
		mErrorLayout = (AHErrorLayout) mLayout.findViewById(R.id.error_layout);
		mErrorLayout.setBackGroundTransparent(true);
		mErrorLayout.setErrorType(4);
		mContentLayout = (ViewGroup) mLayout.findViewById(R.id.advert_popup_content_layout);
		mCloseBtn = (ImageButton) mLayout.findViewById(R.id.advert_popup_close);
		mAdvIcon = (AHGifImageView) mLayout.findViewById(R.id.advert_popup_icon);
		mButton_1 = (ImageView) mLayout.findViewById(R.id.advert_popup_button_1);
		mButton_2 = (ImageView) mLayout.findViewById(R.id.advert_popup_button_2);
		// Hidden until the picture has loaded; showGifDrawable or onLoadingComplete make it
		// visible and run the scale-in.
		mContentLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定监听事件
	 */
	private void initListener() {
		mAdvIcon.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);

		// Every touch on the backdrop is consumed. An ACTION_UP outside the content bounds clears
		// isJump and dismisses without jumping. For example, with content spanning top 200 and
		// bottom 800, an up at y 900 closes the popup, while an up at y 500 inside the horizontal
		// bounds leaves it open.
		mLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int t = mContentLayout.getTop();
				int b = mContentLayout.getBottom();
				int l = mContentLayout.getLeft();
				int r = mContentLayout.getRight();

				int evenX;
				int evenY;
				evenY = (int) event.getY(); // 获取触屏的Y坐标
				evenX = (int) event.getX(); // 获取触屏的X坐标

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (evenY < t || evenY > b) {
						isJump = false;
						dismiss();
					} else if (evenX > r || evenX < l) {
						isJump = false;
						dismiss();
					} else {
						if (evenX <= r && evenX >= l && evenY >= t && evenY <= b) {
							if (evenX > r || evenX < l || evenY < t
									|| evenY > b) {
								isJump = false;
								dismiss();
							}
						} else {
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
	 * 设置广告素材
	 */
	private void setAdvData(AdvertCreativeEntity advertEntity) {
		subpagetype = advertEntity.getSubpagetype();
		if (subpagetype == 101) {// gif
			displayGifImage(advertEntity);
		} else {// 静态图
			displayImag(advertEntity);
		}
	}

	/**
	 * 设置按钮
	 */
	private void initButton() {
		// A null list leaves both buttons as the layout set them. Otherwise both are hidden here
		// and become visible only when their slide-in animation starts. Only buttons that have a
		// list entry get a picture and a click listener.
		if (buttonlist != null) {
			mButton_1.setVisibility(View.INVISIBLE);
			mButton_2.setVisibility(View.INVISIBLE);
			int size = buttonlist.size();
			if (size > 0) {
				ImageLoader.getInstance().displayImage(buttonlist.get(0).getPic(),
						mButton_1, DisplayOptionsFactory.createDefultOptions());
				mButton_1.setOnClickListener(this);
			}
			if (size > 1) {
				ImageLoader.getInstance().displayImage(buttonlist.get(1).getPic(),
						mButton_2, DisplayOptionsFactory.createDefultOptions());
				mButton_2.setOnClickListener(this);
			}
		}
	}

	/**
	 * 显示Gif图
	 */
	private void displayGifImage(AdvertCreativeEntity advertEntity) {
		DownLoadGifManager gifManager = DownLoadGifManager.getInstance();
		// While DownLoadGifManager is downloading, a listener reruns showGifLogic on completion;
		// otherwise the cache is read right away.
		if (gifManager.isDownLoading()) {
			gifManager.setmDowmLoadStateListener(
					new MyDownLoadStateListener());
		} else {
			showGifLogic();
		}
	}

	/**
	 * 根据缓存在本地的gif，进行展示
	 */
	private void showGifLogic() {
		if (mGifDiskCache == null) {
			mGifDiskCache = GifDiskCache.openCache();
		}
		// A new LoadGifTask runs on each call; it looks up or downloads the gif off the main
		// thread and shows it afterwards.
		new LoadGifTask().execute();
	}

	/**
	 * 展示gif
	 * @param GifPath
	 */
	private void showGifDrawable(String GifPath) {
		// An empty path or a missing file leaves the content invisible, with the error layout as
		// it was.
		if (!TextUtils.isEmpty(GifPath)) {
			File mFile = new File(GifPath);
			if (mFile.exists()) {
				try {
					GifDrawable mGifDrawable = new GifDrawable(mFile);// 输入源，可以是Resources，assets，文件管理器，手机卡
					// The gif plays once instead of looping.
					mGifDrawable.setLoopCount(1);// 设置重复播放的次数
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
	 * 加载广告图片
	 */
	private void displayImag(AdvertCreativeEntity advertEntity) {

		ImageLoader.getInstance().displayImage(advertEntity.getSubpic(), mAdvIcon,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// On failure the error layout is hidden and the content stays invisible; a
						// toast appears only when no network is available.
						mErrorLayout.setVisibility(View.GONE);
						if (!PhoneUtil.isNetworkAvailable(PluginContext.getInstance().getContext())) {
							ToastUtils.showMessage(PluginContext.getInstance().getContext(),  PluginContext.getInstance().getContext().getString(R.string.network_error_info), false);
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
					}
				});
	}

	public void showAtLocation(AdvertCreativeEntity advertEntity, View parent, int gravity, int x, int y) {
		// The window is shown first, and the content fills in as loading finishes. isclosing is
		// reset so this new showing can be dismissed even if an earlier close left it set.
		super.showAtLocation(parent, gravity, x, y);
		isclosing = false;
		mAdvertEntity = advertEntity;
		buttonlist = advertEntity.getButtonlist();
		initButton();
		setAdvData(advertEntity);
	}

	@Override
	public void dismiss() {
		// 调用关闭动画
		if (!isclosing) {
			// The window is not removed here: doDismiss does that when the scale-out ends. Calls
			// made while it is closing are ignored.
			mContentLayout.clearAnimation();
			animateScaleOut(mContentLayout);
		}
	}

	/**
	 * 弹框关闭时，跳转相关页面
	 */
	protected void doDismiss() {
		// The jump happens before the window is removed. jumpUrl and isJump are cleared on every
		// dismissal.
		if (isJump) {
			// The jump runs before the window is removed; mContext must be an Activity for this
			// cast.
			AdvertAHSchemaParser.clickAction((Activity) mContext, jumpUrl);
		}
		jumpUrl = "";
		isJump = false;
		super.dismiss();
	
	}

	/**
	 * 显示动画
	 */
	public void animateScaleIn(View view) {
		// Scales from 0 up to 1.5, then settles at 1.0, over 500 ms.
		ObjectAnimator animatorwidth = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.5f, 1.0f); // 水平放大
		animatorwidth.setDuration(500);
		ObjectAnimator animatorHeight = ObjectAnimator.ofFloat(view, "scaleY",0.0f, 1.5f, 1.0f); // 垂直放大
		animatorHeight.setDuration(500);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animatorwidth, animatorHeight);
		set.start();
		if (buttonlist != null) {
			if (buttonlist.size() > 0) {
				// Each button slides up from its own height to its resting position. Button 1
				// waits 500 ms, the length of the scale-in; button 2 waits 800 ms, so it follows
				// 300 ms later.
				startTranslationAnimation(mButton_1, mButton_1.getHeight(), 0f, 500);
			}
			if (buttonlist.size() > 1) {
				startTranslationAnimation(mButton_2, mButton_2.getHeight(), 0f, 800);
			}
		}
	}

	/**
	 * 开始动画
	 *
	 * @param v
	 * @param fromY
	 * @param toY
	 */
	private void startTranslationAnimation(final View v, float fromY, float toY, long delay) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", fromY, toY);
		animator.setStartDelay(delay);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The button becomes visible only when its delayed slide starts, so it stays
				// hidden during the delay.
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setDuration(500).start();
	}

	/**
	 * 关闭动画
	 */
	public void animateScaleOut(View view) {
		// Grows to 1.2, then shrinks to 0, over 500 ms before the window is removed.
		ObjectAnimator animatorwidth = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 0.0f); // 水平缩小
		animatorwidth.setDuration(500);
		ObjectAnimator animatorHeight = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 0.0f);// 垂直缩小
		animatorHeight.setDuration(500);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animatorwidth, animatorHeight);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				isclosing = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// 动画执行完成关闭
				doDismiss();
				isclosing = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancelled close skips doDismiss, so the window stays open and a later dismiss
				// can start a new close.
				isclosing = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		set.start();
	}

	@Override
	public void onClick(View v) {
		if (subpagetype == 0) {
		}
		switch (v.getId()) {
		case R.id.advert_popup_icon:
			jumpUrl = "";
			isJump = false;
			// A tap on the picture only sends the clickvideo report; the popup stays open and
			// nothing is opened.
			executeReport(mAdvertEntity.getClickvideo());
			break;
		case R.id.advert_popup_close:
			jumpUrl = "";
			isJump = false;
			dismiss();
			break;
		case R.id.advert_popup_button_1:
			// Button click listeners are attached only when the list has that entry, so index 0 or
			// 1 is in range for the current list.
			jumpUrl = buttonlist.get(0).getUrl();
			isJump = true;
			dismiss();
			break;
		case R.id.advert_popup_button_2:
			jumpUrl = buttonlist.get(1).getUrl();
			isJump = true;
			dismiss();
			break;
		}
	}
	
	private void executeReport(String url){
		if(!TextUtils.isEmpty(url)){
			ADPVPushManager.sendThirdAdReport(new String[]{url});
		}
	}

	private class MyDownLoadStateListener implements DownLoadGifManager.DownLoadStateListener {
		@Override
		public void onComplete(HashMap<String, Boolean> result) {
			showGifLogic();
		}
	}

	class LoadGifTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String key = mAdvertEntity.getSubpic();
			// The result is used as the cached file path for the picture URL; an empty result
			// means the gif is not cached yet.
			String path = mGifDiskCache.containsKey(key);
			if (TextUtils.isEmpty(path)) {// 如果缓存里面没有
				path = mGifDiskCache.createFilePath(key);
				if(TextUtils.isEmpty(path)){
					path = "";
				}else{
					// 开始下载
					HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
					// The download runs synchronously on the task's background thread into the new
					// path. Its outcome is not checked here; showGifDrawable checks whether the
					// file exists.
					downloadUtil.downFileForStream(key, path);
				}
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			// If the popup was dismissed while the task ran, the result is dropped and nothing is
			// shown.
			if (isShowing()) {
				showGifDrawable(result);
			}
		}
	}
}
