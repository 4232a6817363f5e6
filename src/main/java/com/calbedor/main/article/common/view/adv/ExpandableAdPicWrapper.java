/*
 * An expandable picture advert that keeps the entity given to setAdData and binds it to its views
 * only when the base layout starts an expand animation. A static image or a GIF is shown depending
 * on the sub-page type, and up to two button images are set. Landing URLs are stored as view tags,
 * and one click listener later reads them back to open the in-app browser. GIFs come from a disk
 * cache, are downloaded in an AsyncTask when missing, and are decoded on the main thread. A
 * separate loading animation is shown while loading and hidden on completion or failure.
 */
package com.calbedor.main.article.common.view.adv;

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

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.CreativeAdvertButtonEntity;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.common.util.DownLoadGifManager;
import com.calbedor.main.article.common.util.GifDiskCache;
import com.calbedor.main.article.util.HttpDownloadUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ExpandableAdPicWrapper extends ExpandableLayout {

    private static final String TAG = "ExpandableAdPicWrapper";

    /**
     * Replaced only by a non-null value in setAdData. It is read at expand start, in the GIF
     * background task, and in the click handler, so setAdData must run before the layout first
     * expands.
     */
    private CreativeAdvertEntity mAdvertEntity;
    private FrameLayout mRightBtnLayout;

    private FrameLayout mLeftBtnLayout;
    private RemoteImageView mRightImageBtn;

    private RemoteImageView mLeftImageBtn;
    private EqualRatioGifView mGifImg;

    private EqualRatioImageView mCommonImg;
    private ImageView mBack_To;

    private LinearLayout mPicAdLayout;
    private View mPicAdArea;
    /**
     * The loading indicator, which plays a bundled animation; mGifImg is the view that shows the
     * advert's own GIF.
     */
    private GifImageView mGifImageView;

    /**
     * These are compared with getClickaction() in setPicSource to choose which URL a tap on the
     * picture opens.
     */
    private static final int ACTION_EXPAND = 0;// 展开
    private static final int ACTION_JUMP = 1; // 跳转
    private static final int ACTION_POP = 2;// 弹框

    /**
     * Opened lazily by showGifLogic before the first GIF task runs, then reused for later
     * expansions.
     */
    private GifDiskCache mGifDiskCache;
    private AdvertStatisticsRequest statisticsRequest;

    public ExpandableAdPicWrapper(Context context) {
        this(context, null);
    }

    public ExpandableAdPicWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableAdPicWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children here, so initView's
        // findViewById calls must come after it.
        mPicAdArea = LayoutInflater.from(context).inflate(R.layout.ad_pic_model, this);
        initView();
        setListener();
    }

    private void initView() {
        mCommonImg = (EqualRatioImageView) findViewById(R.id.ad_imageview);
        mGifImg = (EqualRatioGifView) findViewById(R.id.ad_gifview);
        mLeftBtnLayout = (FrameLayout) findViewById(R.id.left_btn_layout);
        mRightBtnLayout = (FrameLayout) findViewById(R.id.right_btn_layout);
        mLeftImageBtn = (RemoteImageView) findViewById(R.id.ad_leftbtn);
        mRightImageBtn = (RemoteImageView) findViewById(R.id.ad_rightbtn);
        mBack_To = (ImageView) findViewById(R.id.back_to);
        mPicAdLayout = (LinearLayout) findViewById(R.id.ad_pic_body_layout);

        initGifLoading();
    }

    private void initGifLoading() {

        try {
            mGifImageView = (GifImageView) findViewById(R.id.ad_loading_pic);
            // If decoding the bundled animation throws, the exception is only printed and the
            // indicator is left without a drawable.
            GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.ad_loading);

            mGifImageView.setImageDrawable(mGifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        // One shared instance serves every clickable view and tells them apart by view id.
        MyOnClickListener myOnClickListener = new MyOnClickListener();

        mLeftBtnLayout.setOnClickListener(myOnClickListener);
        mRightBtnLayout.setOnClickListener(myOnClickListener);

        mCommonImg.setOnClickListener(myOnClickListener);
        mGifImg.setOnClickListener(myOnClickListener);

        mBack_To.setOnClickListener(myOnClickListener);
    }

    @Override
    public void setAdData(CreativeAdvertEntity adEntity) {
        // A null entity is ignored so the previous one stays; nothing is redrawn here, because
        // binding happens in onExpandStart.
        if (adEntity == null) {
            return;
        }
        this.mAdvertEntity = adEntity;
    }

    /**
     * 根据广告类型显示静态图或动态图
     * @param adEntity 广告数据
     */
    private void setPicSource(CreativeAdvertEntity adEntity) {
        // 1=静态图，101=动态图
        int subPageType = adEntity.getSubpagetype();
        // 广告跳转链接
        String landingUrl = "";
        // For example, clickaction 1 takes the landing URL and 0 takes the click video URL; 2 or
        // any other value leaves the URL empty, so the tag is cleared and a tap opens nothing.
        if (adEntity.getClickaction() == ACTION_JUMP) {
            landingUrl = adEntity.getLandingurl();
        } else if (adEntity.getClickaction() == ACTION_EXPAND) {
            landingUrl = adEntity.getClickvideo();
        }

        // Only 1 (static) and 101 (GIF) are handled; any other sub-page type leaves every view as
        // it was.
        if (1 == subPageType) {// 静态图
            // These three listeners only toggle the shared loading indicator around the network
            // image load.
            mCommonImg.setImageLoadFailListener(new PicLoadFailListener());
            mCommonImg.setImageLoadCompletedListener(new PicLoadCompleteListener());
            mCommonImg.setImageLoadStartListener(new PicLoadStartListener());
            mCommonImg.setImageUrl(adEntity.getSubpic());

            // The tag is only written when non-empty. Otherwise any earlier tag on the view is
            // cleared.
            if (!TextUtils.isEmpty(landingUrl)) {
                mCommonImg.setTag(landingUrl);
            } else {
                mCommonImg.setTag(null);
            }

            ViewUtils.setViewGone(mGifImg);
            ViewUtils.setViewVisible(mCommonImg);
        } else if (101 == subPageType) {// 动态图gif 
            try {
                if (!TextUtils.isEmpty(landingUrl)) {
                    mGifImg.setTag(landingUrl);
                } else {
                    mGifImg.setTag(null);
                }

                // The advert GIF view is not made visible here; showGifDrawable does that once the
                // file has been decoded.
                mGifImageView.setVisibility(View.VISIBLE);
                mCommonImg.setVisibility(View.GONE);
                displayGifImage(adEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class PicLoadStartListener implements AHImageView.ImageLoadStartListener {

        @Override
        public void onLoadStarted() {
            LogUtil.e(TAG, "!!!!!!!!图片加载开始!!!!!!!!!!");
            mGifImageView.setVisibility(View.VISIBLE);
        }

    }

    private class PicLoadCompleteListener implements AHImageView.ImageLoadCompletedListener {

        @Override
        public void onLoadCompleted(Bitmap bm) {
            LogUtil.e(TAG, "!!!!!!!!图片加载完成!!!!!!!!!!!");
            mGifImageView.setVisibility(View.GONE);
        }
    }

    private class PicLoadFailListener implements AHImageView.ImageLoadFailListener {

        @Override
        public void onLoadFail() {
            LogUtil.e(TAG, "!!!!!!!!图片加载失败!!!!!!!!!!");
            mGifImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 若gif仍在下载，等待下载完成后再显示
     * @param advertEntity 广告数据
     */
    private void displayGifImage(CreativeAdvertEntity advertEntity) {
        // If the shared download manager is still busy, showing waits for its completion callback
        // so the file is read only after the download finishes. The callback's result map is not
        // used.
        DownLoadGifManager gifManager = DownLoadGifManager.getInstance();
        if (gifManager.isDownLoading()) {
            gifManager.setmDowmLoadStateListener(new MyDownLoadStateListener());
        } else {
            showGifLogic();
        }
    }

    private class MyDownLoadStateListener implements DownLoadGifManager.DownLoadStateListener {

        @Override
        public void onComplete(HashMap<String, Boolean> result) {
            showGifLogic();
        }

    }

    private void showGifLogic() {
        // The cache must be open before the task starts, because doInBackground reads it on the
        // worker thread.
        if (mGifDiskCache == null) {
            mGifDiskCache = GifDiskCache.openCache();
        }

        new LoadGifTask().execute();
    }

    class LoadGifTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The entity is read when the task runs, not when it is created, so the current
            // mAdvertEntity decides the URL.
            String url = mAdvertEntity.getSubpic();
            // A non-empty result is the cached file path. When it is empty, a fresh target path is
            // requested and the file is downloaded into it on this worker thread. If no path can
            // be created, "" is returned and nothing is shown.
            String result = mGifDiskCache.containsKey(url);
            if (TextUtils.isEmpty(result)) {
                result = mGifDiskCache.createFilePath(url);
                if (TextUtils.isEmpty(result)) {
                    result = "";
                } else {
                    HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
                    // The path is returned whether or not the download succeeded; showGifDrawable
                    // checks that the file exists.
                    downloadUtil.downFileForStream(url, result);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread, which is why view changes happen here and not in
            // doInBackground.
            showGifDrawable(result);
        }
    }

    /**
     * With an empty path or a missing file nothing is shown, and the loading indicator is hidden.
     */
    private void showGifDrawable(String gifPath) {
        // Hiding the indicator first keeps it hidden on every exit path, including an empty path,
        // a missing file and a decode error.
        mGifImageView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(gifPath)) {
            return;
        }

        File mFile = new File(gifPath);
        if (mFile.exists()) {
            try {
                // GifDrawable decodes through native code, so linkage and initializer errors are
                // caught along with IO errors; the advert GIF then just stays hidden.
                GifDrawable mGifDrawable = new GifDrawable(mFile);
                mGifImg.setImageDrawable(mGifDrawable);
                mGifImg.setVisibility(View.VISIBLE);
                mGifImageView.setVisibility(View.GONE);
            } catch (java.lang.ExceptionInInitializerError e) {
                e.printStackTrace();
            } catch (java.lang.UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 
     * 设置左右按钮的图片和跳转链接
     * @param buttonList 按钮数据
     */
    private void setImageData(ArrayList<CreativeAdvertButtonEntity> buttonList) {
        // Index 0 feeds the left button and index 1 the right button; extra entries are ignored. A
        // null entry leaves that button's previous image and tag in place.
        if (buttonList != null && buttonList.size() > 0) {
            CreativeAdvertButtonEntity leftEntity = buttonList.get(0);
            if (leftEntity != null) {
                mLeftImageBtn.setImageUrl(leftEntity.getPic());
                mLeftImageBtn.setTag(leftEntity.getUrl());
            }

            if (buttonList.size() > 1) {
                CreativeAdvertButtonEntity rightEntitiy = buttonList.get(1);
                if (rightEntitiy != null) {
                    mRightImageBtn.setImageUrl(rightEntitiy.getPic());
                    mRightImageBtn.setTag(rightEntitiy.getUrl());
                }
            }
        }
    }

    private class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // landObj stays null for the back button and for unknown ids, so those taps open no
            // browser.
            Object landObj = null;
            switch (v.getId()) {
            case R.id.left_btn_layout:
                landObj = mLeftImageBtn.getTag();
                break;
            case R.id.right_btn_layout:
                // Only the right button and the static image send a statistics report, and they
                // send it before navigating.
                executeReport(mAdvertEntity.getContents_thurl());
                landObj = mRightImageBtn.getTag();
                break;
            case R.id.back_to:
                // This does nothing unless the layout is idle and expanded.
                collapse();
                break;
            case R.id.ad_imageview:
                executeReport(mAdvertEntity.getContents_thurl());
                landObj = v.getTag();
                break;
            case R.id.ad_gifview:
                landObj = v.getTag();
                break;
            }

            // Only a non-empty String tag opens the browser, and it is passed under the "url"
            // extra.
            if (landObj != null && landObj instanceof String) {
                String landUrl = (String) landObj;
                if (!TextUtils.isEmpty(landUrl)) {
                    Intent bannerIntent = new Intent(getContext(), CommBrowserActivity.class);
                    bannerIntent.putExtra("url", landUrl);
                    getContext().startActivity(bannerIntent);
                }
            }
        }
    }

    @Override
    public void hide() {
        // hide and expand only switch the body's visibility; the base class animates the resulting
        // change in height.
        ViewUtils.setViewGone(mPicAdLayout);
    }

    @Override
    protected void onExpandStart() {
        // Each expansion rebinds images, tags and buttons from the current entity at the moment
        // the animation starts.
        super.onExpandStart();
        if (mAdvertEntity != null) {
            setPicSource(mAdvertEntity);
            ArrayList<CreativeAdvertButtonEntity> buttonList = mAdvertEntity.getButtonlist();
            setImageData(buttonList);
        }
    }

    @Override
    protected void onCollapseEnd() {
        super.onCollapseEnd();
        // The body is hidden only after the collapse animation has finished and the margin has
        // been reset.
        hide();
    }

    @Override
    public void expand() {
        ViewUtils.setViewVisible(mPicAdLayout);
    }

    @Override
    public void onSkinChanged() {
        // The back button's selector is reloaded so that it uses the current resources after a
        // skin change.
        mBack_To.setBackgroundDrawable(getContext().getResources().getDrawable
                (R.drawable.ad_back_up_selector));
    }

    private void executeReport(String url) {
        // A new request is created for each report; this local variable hides the field of the
        // same name.
        AdvertStatisticsRequest statisticsRequest = new AdvertStatisticsRequest();
        statisticsRequest.executeReport(url);
    }
}
