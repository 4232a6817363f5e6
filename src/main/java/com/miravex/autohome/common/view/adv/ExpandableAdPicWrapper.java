/*
 * Shows a creative ad inside an expandable header, as a static picture or an animated gif, with up
 * to two image buttons and a back control. The entity stored by setAdData is drawn only when the
 * base class reports an expansion through onExpandStart, which picks the picture path by subpage
 * type and fills the buttons. Gif ads first wait for any running DownLoadGifManager download. A
 * background task then resolves the file from GifDiskCache or downloads it, and the UI thread
 * decodes it. Clicks post analytics events and open the URL held in the clicked view's tag in
 * CommBrowserActivity, while a finished collapse posts a retract event and hides the body.
 */
package com.miravex.autohome.common.view.adv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.miravex.autohome.common.bean.CreativeAdvertButtonEntity;
import com.miravex.autohome.common.bean.CreativeAdvertEntity;
import com.miravex.autohome.common.util.AdUtils;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.util.DownLoadGifManager;
import com.miravex.autohome.common.util.GifDiskCache;
import com.miravex.autohome.common.util.HttpDownloadUtil;
import com.miravex.autohome.common.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ExpandableAdPicWrapper extends ExpandableLayout{
	
	private static final String TAG="ExpandableAdPicWrapper";
	
	private LinearLayout mPicAdLayout;
	
	/**
	 * Only one of these two is made visible per ad: subpage type 1 uses mCommonImg and type 101
	 * uses mGifImg.
	 */
	private EqualRatioImageView mCommonImg;
	private EqualRatioGifView mGifImg;
	private FrameLayout mLeftBtnLayout;
	private FrameLayout mRightBtnLayout;
	private RemoteImageView  mLeftImageBtn;
	private RemoteImageView mRightImageBtn;
	private ImageView mBack_To;
	/**
	 * Loading indicator that plays the bundled ad_loading gif, shown while a picture or gif is
	 * being fetched and hidden on completion, on failure or when the gif file is displayed.
	 */
	private GifImageView mGifImageView;	
	/**
	 * Set by setAdData and read on expansion, by the gif task and by every click branch, so it
	 * must be set before the view expands or is clicked.
	 */
	private CreativeAdvertEntity mAdvertEntity;
	
	/**
	 * Opened lazily by showGifLogic for the first gif ad and reused after that.
	 */
	private GifDiskCache mGifDiskCache;
	private View mPicAdArea;
	private static final int ACTION_EXPAND = 0;//展开
	private static final int ACTION_JUMP = 1;//跳转
	private static final int ACTION_POP = 2;//弹出
	

	private AdvertStatisticsRequest statisticsRequest;
	
	public ExpandableAdPicWrapper(Context context) {
		this(context,null);
	}

	public ExpandableAdPicWrapper(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public ExpandableAdPicWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with this view as root attaches the layout's children to the wrapper, so the
		// lookups in initView resolve here; inflate returns the root, so mPicAdArea is the wrapper
		// itself.
		mPicAdArea = LayoutInflater.from(context).inflate(R.layout.ad_pic_model, this);
		initView();
		// setListener must follow initView because it dereferences the views found there.
		setListener();
	}
	
	
		
	private void initView(){
		mCommonImg = (EqualRatioImageView) findViewById(R.id.ad_imageview);
		mGifImg=(EqualRatioGifView) findViewById(R.id.ad_gifview);
		mLeftBtnLayout=(FrameLayout) findViewById(R.id.left_btn_layout);
		mRightBtnLayout=(FrameLayout) findViewById(R.id.right_btn_layout);
		mLeftImageBtn=(RemoteImageView) findViewById(R.id.ad_leftbtn);
		mRightImageBtn=(RemoteImageView) findViewById(R.id.ad_rightbtn);
		mBack_To=(ImageView) findViewById(R.id.back_to);
		mPicAdLayout=(LinearLayout) findViewById(R.id.ad_pic_body_layout);
		
		initGifLoading();
	}
	
	/**
	 * 初始化gif
	 */
	private void initGifLoading(){
		// If the loading gif fails to decode, the error is only logged and the indicator stays
		// without its animation.
		try{
			mGifImageView=(GifImageView) findViewById(R.id.ad_loading_pic);
			GifDrawable mGifDrawable = new GifDrawable(getResources(),R.drawable.ad_loading);
			mGifImageView.setImageDrawable(mGifDrawable);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setListener(){
		
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		mLeftBtnLayout.setOnClickListener(myOnClickListener);
		mRightBtnLayout.setOnClickListener(myOnClickListener);
		
		mCommonImg.setOnClickListener(myOnClickListener);
		mGifImg.setOnClickListener(myOnClickListener);
		mBack_To.setOnClickListener(myOnClickListener);
		
	}
	
	@Override
	public void setAdData(CreativeAdvertEntity adEntity) {
		
		// A null entity is ignored and the previous one stays in place. Nothing is drawn here; the
		// data is applied on the next onExpandStart.
		if(adEntity!=null){
			
			mAdvertEntity=adEntity;
		}
	}
	
	private void setPicSource(CreativeAdvertEntity adEntity){
		
		int subPageType=adEntity.getSubpagetype();
		// Click action 1 uses the landing page and 0 uses the click video URL; any other value
		// leaves landingUrl empty, so a click on the picture opens nothing.
		String landingUrl="";
		if(adEntity.getClickaction()==1){
			landingUrl=adEntity.getLandingurl();
		}else if(adEntity.getClickaction()==0){
			landingUrl=adEntity.getClickvideo();
		}
		
		// Subpage type 1 is a static picture and 101 a gif; any other type sets no source and
		// changes no visibility.
		if(1==subPageType){
			// The three listeners toggle the loading indicator: visible on start, gone on
			// completion or failure.
			mCommonImg.setLoadFailListener(new PicLoadFailListener());
			mCommonImg.setLoadImageCompleted(new PicLoadCompleteListener());
			mCommonImg.setLoadImageStartListener(new PicLoadStartListener());
			mCommonImg.setImageUrl(adEntity.getSubpic());
			// An empty URL clears any tag set by an earlier entity.
			if(!TextUtils.isEmpty(landingUrl)){
				mCommonImg.setTag(landingUrl);
			}else{
				mCommonImg.setTag(null);
			}
			ViewUtils.setViewGone(mGifImg);
			ViewUtils.setViewVisible(mCommonImg);
		}else if(101==subPageType){
			try{
				if(!TextUtils.isEmpty(landingUrl)){
					mGifImg.setTag(landingUrl);
				}else{
					mGifImg.setTag(null);
				}
				// The indicator stays up until showGifDrawable runs after the file is ready.
				mGifImageView.setVisibility(View.VISIBLE);
				mCommonImg.setVisibility(View.GONE);
				
				displayGifImage(adEntity);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 显示gif图片
	 */
	private void displayGifImage(CreativeAdvertEntity advertEntity) {
		
		DownLoadGifManager gifManager=DownLoadGifManager.getInstance();
		// While a download is running, the task waits for the manager's completion callback, so
		// the cache lookup happens after that download ends.
		if(gifManager.isDownLoading()){
			gifManager.setmDowmLoadStateListener(new MyDownLoadStateListener());
		}else{
			showGifLogic();
		}
		
		
	}
	
	private void showGifLogic(){
		if(mGifDiskCache==null){
			mGifDiskCache = GifDiskCache.openCache();
		}
		
		// Each call starts a new task, and its result is applied on the UI thread in
		// onPostExecute.
		new LoadGifTask().execute();
	}
	
	
	
	/**
	 * 显示本地gif文件
	 * @param gifPath
	 */
	private void showGifDrawable(String gifPath){
		// An empty path or a missing file hides the loading gif. Errors such as a failed native
		// library load are caught so a bad gif never crashes the view.
		mGifImageView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(gifPath)) {
			
			File mFile = new File(gifPath);
			if (mFile.exists()) {

					try {
						GifDrawable mGifDrawable = new GifDrawable(mFile);
						mGifImg.setImageDrawable(mGifDrawable);

						mGifImg.setVisibility(View.VISIBLE);
						mGifImageView.setVisibility(View.GONE);

					} catch (ExceptionInInitializerError e) {
						e.printStackTrace();
					} catch (UnsatisfiedLinkError e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}


		} 
	}
	
	class LoadGifTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread. containsKey yields the cached file's path, or a value
			// TextUtils.isEmpty accepts on a miss; on a miss a path is allocated and the gif is
			// streamed into it. An empty allocated path gives an empty result, which
			// showGifDrawable treats as nothing to show.
			String url = mAdvertEntity.getSubpic();
			String result = mGifDiskCache.containsKey(url);
			if (TextUtils.isEmpty(result)) {
				result = mGifDiskCache.createFilePath(url);
				if(TextUtils.isEmpty(result)){
					result="";
				}else{
					HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
					// Success is judged later, since showGifDrawable shows the gif only if the
					// file exists and decodes.
					downloadUtil.downFileForStream(url, result);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the view can be changed directly.
			showGifDrawable(result);
		}
		
	}

	/**
	 * 左右按钮的图标配置
	 * @param buttonList
	 */
	private void setImageData(ArrayList<CreativeAdvertButtonEntity> buttonList){
		// Index 0 fills the left button and index 1 the right; extra entries are ignored, and a
		// null entry leaves that button's earlier picture and tag in place.
		if(buttonList!=null&&buttonList.size()>0){
			final CreativeAdvertButtonEntity leftEntity = buttonList.get(0);
			if(leftEntity!=null){
				mLeftImageBtn.setImageUrl(leftEntity.getPic());
				// The tag carries the URL to the click listener, which reads it from this image
				// view even though the click lands on the surrounding layout.
				mLeftImageBtn.setTag(leftEntity.getUrl());
			}
			if(buttonList.size()>1){
				final CreativeAdvertButtonEntity rightEntitiy = buttonList.get(1);
				if(rightEntitiy!=null){
					mRightImageBtn.setImageUrl(rightEntitiy.getPic());
					mRightImageBtn.setTag(rightEntitiy.getUrl());
				}
			}
		}
	}
	
	/**
	 * 点击响应事件
	 */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Object landObj = null;
			
			// Each branch except back_to and default picks a tag; the shared block below opens it
			// only if it is a non-empty String.
			switch (v.getId()) {
			case R.id.left_btn_layout:
				landObj=mLeftImageBtn.getTag();
				// For the buttons adtype comes from AdUtils, while the static picture sends a
				// fixed 1 and the gif a fixed 2.
				UmsAnalytics.postEventWithParams("ad_header_creative_expand_pic_lef", generatePVEventForcreativeAdv(AdUtils.getPVReportAdType(mAdvertEntity)));
				break;
			case R.id.right_btn_layout:
				UmsAnalytics.postEventWithParams("ad_header_creative_expand_pic_right", generatePVEventForcreativeAdv(AdUtils.getPVReportAdType(mAdvertEntity)));
				// The right button and the static picture also call the entity's contents_thurl
				// through AdvertStatisticsRequest.
				executeReport(mAdvertEntity.getContents_thurl());
				landObj=mRightImageBtn.getTag();
				break;
			case R.id.back_to:
				// collapse animates only from IDLE_EXPANDED; landObj stays null here, so no
				// browser is opened.
				collapse();
				break;
			case R.id.ad_imageview:
				UmsAnalytics.postEventWithParams("ad_header_creative_expand_pic", generatePVEventForcreativeAdv(1));
				executeReport(mAdvertEntity.getContents_thurl());
				landObj=v.getTag();
				break;
			case R.id.ad_gifview:
				UmsAnalytics.postEventWithParams("ad_header_creative_expand_pic", generatePVEventForcreativeAdv(2));
				landObj=v.getTag();
				break;
			default:
				break;
			}
			if(landObj!=null && landObj instanceof String){
				String landUrl=(String)landObj;
				if(!TextUtils.isEmpty(landUrl)){
					// The URL reaches CommBrowserActivity in the "url" extra.
					Intent bannerIntent = new Intent(getContext(), CommBrowserActivity.class);
					bannerIntent.putExtra("url", landUrl);
					getContext().startActivity(bannerIntent);
				}
				
			}
			
		}
		
	}
	
	/**
	 * 图片加载开始
	 */
	private class PicLoadStartListener implements RemoteImageView.LoadImageStartListener{

		@Override
		public void onLoadStarted() {
			LogUtil.e(TAG, "!!!!!!!!图片加载开始!!!!!!!!!!");
			mGifImageView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 图片加载失败
	 *
	 */
	private class PicLoadFailListener implements RemoteImageView.LoadImageFailListener{

		@Override
		public void onLoadFail() {

			LogUtil.e(TAG, "!!!!!!!!图片加载失败!!!!!!!!!!");
			mGifImageView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 图片加载完成
	 *
	 */
	private class PicLoadCompleteListener implements RemoteImageView.LoadImageCompletedListener{

		@Override
		public void onLoadCompleted(Bitmap bm) {
			LogUtil.e(TAG, "!!!!!!!!图片加载完成!!!!!!!!!!!");
			mGifImageView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 下载状态
	 */
	private class MyDownLoadStateListener implements DownLoadGifManager.DownLoadStateListener{

		@Override
		public void onComplete(HashMap<String, Boolean> result) {
			// Restarts the cache lookup now that the shared download has finished; the result map
			// is not read.
			showGifLogic();
		}
		
	}
	
	/**
	 * 隐藏
	 */
	public void hide(){
		// Hides only the inner body layout, not the wrapper itself.
		ViewUtils.setViewGone(mPicAdLayout);
	}
	
	/**
	 * 展开开始的回调
	 */
	protected void onExpandStart(){
		super.onExpandStart();
		// Called by the base class right after it enters ANIMATING for a height change; with no
		// entity set the margin still animates but nothing is loaded.
		if(mAdvertEntity!=null){
			setPicSource(mAdvertEntity);
			final ArrayList<CreativeAdvertButtonEntity> buttonList = mAdvertEntity.getButtonlist();
			setImageData(buttonList);
		}

	}
	
	/**
	 * 收起结束的回调
	 */
	protected void onCollapseEnd(){
		super.onCollapseEnd();
			//收起的事件上报
			UmsAnalytics.postEventWithParams("ad_header_creative_retract", AdUtils.generatePVEventForcreativeAdv(mAdvertEntity,"1"));
			hide();
	}
	
	/**
	 * 展开
	 */
	public void expand(){
		// Showing the body can change the measured height, and once that differs from the last
		// animated height, the base class's pre-draw listener animates an expansion.
		ViewUtils.setViewVisible(mPicAdLayout);
	}
	
	/**
	 * 生成PV上报参数
	 * @return
	 */
	private ArticleUmsParam generatePVEventForcreativeAdv(int adType){
		ArticleUmsParam params = new ArticleUmsParam();
		// materialid and pvid come from mAdvertEntity, so building these parameters needs an
		// entity set.
		params.put("adtype",""+adType,1);
		params.put("materialid",""+mAdvertEntity.getId(),2);
		params.put("pvid",mAdvertEntity.getPvid(),3);
		return params;
	}
	
	/**
	 * 主题改变
	 */
	@Override
	public void onSkinChanged() {
		// Fetches the selector from resources again on each skin change.
		mBack_To.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ad_back_up_selector));
	}
	
	/**
	 * 上报
	 * @param url
	 */
	private void executeReport(String url) {
		// Creates a new AdvertStatisticsRequest for each report.
		new AdvertStatisticsRequest().executeReport(url);
	}
}
