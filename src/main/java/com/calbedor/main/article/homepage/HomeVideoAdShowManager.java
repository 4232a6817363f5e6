/*
 * Process-wide singleton that fetches one home page video ad, preloads its extended image and its
 * video, and then queues it with PopHelper to open ArticleHomeVideoAdActivity. tryShowAd is the
 * entry point: it filters out pads, overlapping attempts and already-shown ads, then reuses cached
 * ad data or requests it once. loadImage starts both preloads, and whichever finishes second calls
 * enqueuePop. The popup opens only while both fragment flags are true; isShowed then blocks
 * further attempts.
 */
package com.calbedor.main.article.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.download.DownloadListener;
import com.calbedor.advertsdk.common.download.PreloadVideoFileDownLoadManager;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.main.article.activitys.ArticleHomeVideoAdActivity;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.panel.Callback;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeVideoAdShowManager {
	
    public static final int POP_ID = 21;
	
	private final String TAG = HomeVideoAdShowManager.class.getSimpleName();
	
	private boolean isShowSelectedFragment = true;
	
	private boolean isShowNewUIFragment = true;
	
	private View anchor;
	
	/**
	 * The anchor's window y and height, captured in setAnchor and returned when the anchor is gone
	 * or hidden.
	 */
	private int[] initValue = null;
	
	/**
	 * Set once the ad activity is launched; tryShowAd returns at once from then on, and nothing in
	 * this class clears it.
	 */
	private boolean isShowed;
	
	/**
	 * Blocks overlapping attempts; the failure callbacks and a dismissed pop set it back to false.
	 */
	private boolean isTryShowing;
	
	public volatile String videoPath;
	
	private AdvertItemBean advertItemBean;
	
	/**
	 * Set once the request is sent and never cleared here, so the network request happens at most
	 * once.
	 */
	private boolean hasRequestAd;
	
	private AdvertCommonFixedModel advertCommonFixedModel;
	
	public Map<String, Bitmap> cacheMap = new HashMap<>();
	
	/**
	 * Each preload's completion callback sets its own flag and reads the other one, so whichever
	 * finishes second enqueues the pop.
	 */
	private volatile boolean loadExtendImageResult;
	
	private volatile boolean loadVideoResult;
	
	private HomeVideoAdShowManager() {
		
	}
	
	private static class InstanceHolder {
		private static HomeVideoAdShowManager instance = new HomeVideoAdShowManager();
	}
	
	public static HomeVideoAdShowManager getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * Returns early for an already-shown ad, a pad, a null context or an attempt in progress;
	 * otherwise marks an attempt as running.
	 */
	public void tryShowAd(final Context context) {
		if (isShowed) {
			return;
		}
		
		if (AHPadAdaptUtil.isPad(context)) {
			return;
		}
		
		LogUtil.i(TAG, "try show home ad isTryShowing:" + isTryShowing);
		
		if (context == null || isTryShowing) {
			return;
		}
		
		isTryShowing = true;
		
		if (advertItemBean != null) {//已经有广告数据
			LogUtil.i(TAG, "already has ad data:" + advertItemBean);
			loadImage(context, advertItemBean);
			return;
		}
		
		if (!hasRequestAd) {
            if (advertCommonFixedModel == null) {
                advertCommonFixedModel = new AdvertCommonFixedModel(new AdvertCommonFixedModel.ReceiveDataCall() {
	
                    @Override
                    public void dataCall(List<AdvertItemBean> advertList) {
                        try {
                            // Only the first list item is checked and used; invalid data ends the
                            // attempt without sending a new request.
                            if(checkData(advertList)) {
                                advertItemBean = advertList.get(0);
                                loadImage(context, advertItemBean);
                            }else {
                                isTryShowing = false;
                                LogUtil.i(TAG, "request net ad data invalid");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new AdvertCommonFixedModel.ReceiveDataFailure() {
                    @Override
                    public void dataFailure(AHError err) {
                        isTryShowing = false;
                        LogUtil.i(TAG, "request net ad data failed");
                    }
                });
            }
            advertCommonFixedModel.loadSDKAdvert("7271");
            hasRequestAd = true;
        }
	}
	
	private void loadImage(final Context context, final AdvertItemBean advertItemBean) {
		if (loadExtendImageResult && loadVideoResult) {
			enqueuePop(context, advertItemBean);
		}else {
			
			AHPictureHelper.getInstance().loadBitmap(advertItemBean.addata.imgextend.src, new BitmapLoadListener() {
				
				@Override
				public void onSuccess(String url, Bitmap bitmap) {
					cacheMap.put(advertItemBean.addata.imgextend.src, bitmap);
					loadExtendImageResult = true;
					LogUtil.i(TAG, "load img success loadVideoResult:" + loadVideoResult);
					if (loadVideoResult) {
						enqueuePop(context, advertItemBean);
					}
				}
				
				@Override
				public void onFailure(String url, Throwable e) {
					isTryShowing = false;
					LogUtil.i(TAG, "load img success failed");
				}
			});
			
			PreloadVideoFileDownLoadManager.getInstance().setProtectUrl(PreloadVideoFileDownLoadManager.PROTECT_URL);
			PreloadVideoFileDownLoadManager.getInstance().downLoadWithVID(advertItemBean.addata.video.src, new DownloadListener() {
                @Override
                public void onDownloadProgress(String vid, String desFilePath, int percent) {
                	// 146：下载完成；147：下载失败
                	if (percent == 146) {
                		loadVideoResult = true;
                		videoPath = desFilePath;
                		LogUtil.i(TAG, "load video success loadExtendImageResult:" + loadExtendImageResult);
                		// enqueuePop is moved onto the UI thread through runOnUiThread, and only
                		// when context is an Activity; with any other context this path queues
                		// nothing.
                		if (loadExtendImageResult) {
                			if (context instanceof Activity) {
                				((Activity) context).runOnUiThread(new Runnable() {
                					
                					@Override
                					public void run() {
                						enqueuePop(context, advertItemBean);
                					}
                				});
                			}
                			
                		}
                	}else if (percent == 147) {
                		isTryShowing = false;
                	}
                }
            }, false);
		}
	}
	
	/**
	 * Valid only when the first item has non-null addata, video, imgextend and img, and non-empty
	 * video and imgextend source strings; a null or empty list is invalid.
	 */
	private boolean checkData(List<AdvertItemBean> advertList) {
		boolean isValid = false;
		
		if (!CollectionUtils.isEmpty(advertList)) {
			AdvertItemBean item = advertList.get(0);
			
			if (item != null	&& 
			        item.addata != null	&& 
			        item.addata.video != null && 
			        item.addata.imgextend != null && 
			        item.addata.img != null && 
					!TextUtils.isEmpty(item.addata.video.src) && 
					!TextUtils.isEmpty(item.addata.imgextend.src)) {
				isValid = true;
			}
		}
		
		return isValid;
	}
	
	public void cancelPullAdvert() {
		if (advertCommonFixedModel != null) {
			advertCommonFixedModel.cancelSDKAdvert();
		}
	}
	
	/**
	 * 记录当前是否显示精选fragment，显示时尝试展示广告
	 */
	public void isShowSelectedFragment(Context context, boolean isShow) {
		LogUtil.i(TAG, "set isShowSelectedFragment:" + isShow);
		isShowSelectedFragment = isShow;
		if (isShowSelectedFragment) {
			tryShowAd(context);
		}
	}
	
	/**
	 * 是首页 选中的tab 显示新资讯fragment
	 */
	public void isShowNewUIFragment(boolean isShow) {
		LogUtil.i(TAG, "set isShowNewUIFragment:" + isShow);
		isShowNewUIFragment = isShow;
	}
	
	/**
	 * PopHelper decides when the POP_ID slot is shown; onShowSuccess then checks the fragment
	 * flags again, since they may have changed after the request. Both branches return true.
	 */
	private void enqueuePop(final Context context, final AdvertItemBean entity) {
		int result = PopHelper.requestShow(POP_ID, new Callback() {
			
			@Override
			public boolean onShowSuccess() {
				if (isShowNewUIFragment && isShowSelectedFragment) {
					ArticleHomeVideoAdActivity.invoke(context, 0, entity);
					isShowed = true;
					LogUtil.i(TAG, "Ad pop show success");
					reset();
				}else {
					// Releases the slot and allows a later tryShowAd. The cached bean and the
					// preload flags stay set, so that retry enqueues without reloading.
					PopHelper.requestDismiss(POP_ID);
					isTryShowing = false;
				}
				
				return true;
			}
			
			@Override
			public void onShowRejected(int code, String reason) {
				
			}
			
			@Override
			public Activity getContext() {
				return null;
			}
		});
		
		LogUtil.i(TAG, "Ad pop enqueue result:" + result);
	}
	
	/**
	 * Runs after a successful show; videoPath and loadVideoResult keep their values.
	 */
	private void reset() {
		advertItemBean = null;
		anchor = null;
		isTryShowing = false;
		loadExtendImageResult = false;
	}
	
	/**
	 * For a visible anchor drawn at window y 120 and 48 px high, this returns {120, 48}; otherwise
	 * it returns the value captured by setAnchor, which may be null.
	 */
	public int[] getAnimationValue() {
		if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			
			anchor.getLocationInWindow(location);
			LogUtil.i(TAG, "get search bar location x:" + location[0] + " y:" + location[1] + " height:" + anchor.getHeight());
			return new int[] {location[1], anchor.getHeight()};
		}
		
		return initValue;
	}
	
	public void setAnchor(View anchor) {
		this.anchor = anchor;
		// Captures the new anchor's position now; if that anchor is not visible, initValue keeps
		// its previous value.
		initValue = getAnimationValue();
	}
}
