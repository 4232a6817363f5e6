/*
 * Shows an expandable advert whose body is either a static picture or an animated GIF, with up to
 * two image buttons and a back control. Construction inflates the layout, shows a bundled loading
 * GIF and wires one shared click listener. setAdData stores the entity that later steps read,
 * picks the click URL for the main image, and then loads the body. For sub-page type 1 it loads a
 * picture by URL. For type 101 it waits on the shared GIF download manager if that is busy;
 * otherwise it resolves the GIF through a disk cache on a background task and decodes it on the UI
 * thread. expand and collapse add and remove the base class's pre-draw hook, and the body is
 * hidden once the collapse animation ends.
 */
package com.calbedor.main.article.advert.view.adv;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeButtonEntity;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.common.view.adv.EqualRatioGifView;
import com.calbedor.main.article.manager.DownLoadGifManager;
import com.calbedor.main.article.util.GifDiskCache;
import com.calbedor.main.article.util.HttpDownloadUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片展开时的广告wrapper - 加载动图，并保存在缓存中 - 加载过程中，展示动图加载view
 */

public class ExpandableAdPicWrapper extends ExpandableLayout
{

    /**
     * Opened lazily on the first GIF load and reused by every later LoadGifTask.
     */
    private GifDiskCache     mGifDiskCache;

    /**
     * Resource-id key for the click URL, so the URL is kept with setTag(key, value) apart from the
     * views' plain tag; the click listener reads it back with the same key.
     */
    private static final int TAG_CLICK = R.id.ah_ad_clickurl;

    private FrameLayout      mLeftBtnLayout;
    private FrameLayout      mRightBtnLayout;
    private RemoteImageView  mLeftImageBtn;
    private RemoteImageView  mRightImageBtn;
    private EqualRatioGifView mGifImg;
    private LinearLayout     mPicAdLayout;
    private ImageView        mBack_To;

    private static final int ACTION_EXPAND = 0;
    private static final int ACTION_JUMP   = 1;
    private static final int ACTION_POP    = 2;

    /**
     * Set by setAdData and read by the GIF task and the click listener; the right-button and
     * main-image click branches dereference it, so they rely on setAdData having run.
     */
    private AdvertCreativeEntity mAdvertEntity;

    public ExpandableAdPicWrapper(Context context) {
        this(context, null);
    }

    public ExpandableAdPicWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableAdPicWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must run first, since setListener attaches listeners to the views it looks up.
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_pic_model, this);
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
            // A GIF bundled as a resource stands in until setAdData replaces it; on failure the
            // exception is only printed and the view stays empty.
            GifDrawable mGifDrawable = new GifDrawable(getResources(), R.drawable.ad_loading);
            mGifImg.setImageDrawable(null);
            // CENTER_INSIDE keeps the loading animation at its own size; the real picture or GIF
            // later switches to FIT_XY.
            mGifImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mGifImg.setImageDrawable(mGifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        mLeftBtnLayout.setOnClickListener(myOnClickListener);
        mRightBtnLayout.setOnClickListener(myOnClickListener);
        mGifImg.setOnClickListener(myOnClickListener);
        mBack_To.setOnClickListener(myOnClickListener);
    }

    @Override
    public void setAdData(AdvertCreativeEntity adEntity) {
        // A null entity is ignored, leaving the previous entity, click URL and images in place.
        if (null != adEntity) {
            mAdvertEntity = adEntity;
            setPicSource();
            ArrayList<AdvertCreativeButtonEntity> buttonList = mAdvertEntity.getButtonlist();
            setImageData(buttonList);
        }
    }

    private void setPicSource() {
        //设置跳转链接
        int subPageType = mAdvertEntity.getSubpagetype();
        String landingUrl = "";
        // Click action 1 links to the landing page and 0 to the click video. An empty URL clears
        // the tag, so no tag from an earlier setAdData stays.
        if (mAdvertEntity.getClickaction() == 1) {
            landingUrl = mAdvertEntity.getLandingurl(); //点击跳转
        } else if (mAdvertEntity.getClickaction() == 0) { //0播放视频
            landingUrl = mAdvertEntity.getClickvideo();
        }
        if (!TextUtils.isEmpty(landingUrl)) {
            mGifImg.setTag(TAG_CLICK, landingUrl);//跳转url
        } else {
            mGifImg.setTag(TAG_CLICK, null);
        }
        // Sub-page type 1 loads a static picture by URL and 101 loads an animated GIF; any other
        // type leaves the loading GIF showing.
        if (1 == subPageType) {
            mGifImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mGifImg.setImageUrl(mAdvertEntity.getSubpic());
        } else if (101 == subPageType) {
            displayGifImage();
        }
    }

    /**
     * If the shared download manager is busy, loading is deferred until its listener fires, so the
     * cache is read only after that download finishes; exceptions are printed and the loading GIF
     * stays.
     */
    private void displayGifImage() {
        try {
            DownLoadGifManager gifManager = DownLoadGifManager.getInstance();
            if (gifManager.isDownLoading()) { //正在下载
                gifManager.setmDowmLoadStateListener(new MyDownLoadStateListener());
            } else { //没有进行下载
                showGifLogic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGifLogic() {
        if (mGifDiskCache == null) {
            mGifDiskCache = GifDiskCache.openCache();
        }
        new LoadGifTask().execute();
    }

    /**
     * Runs the cache lookup and any download off the UI thread, then hands the local path to
     * showGifDrawable on the UI thread.
     */
    class LoadGifTask extends AsyncTask<Void, Void, String>
    {

        @Override
        protected String doInBackground(Void... params) {
            String url = mAdvertEntity.getSubpic();
            // A non-empty result is the cached file's path and is used as is. On a miss,
            // createFilePath gives the path to download into; if that is empty too, the empty
            // string is returned and nothing is shown.
            String result = mGifDiskCache.containsKey(url);
            if (TextUtils.isEmpty(result)) {
                // 文件不存在的时候，给赋值，否则返回文件
                result = mGifDiskCache.createFilePath(url);
                if (TextUtils.isEmpty(result)) {
                    result = "";
                } else {
                    HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
                    // The download's outcome is not inspected here; showGifDrawable checks that
                    // the file exists before decoding.
                    downloadUtil.downFileForStream(url, result);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showGifDrawable(result);
        }

    }

    /**
     * An empty path or a missing file leaves the loading GIF in place. Decoding goes through the
     * GIF library's native code, so linkage and initializer errors are caught along with I/O
     * failures, and all are only printed.
     */
    private void showGifDrawable(String result) {
        if (!TextUtils.isEmpty(result)) {
            File mFile = new File(result);
            if (mFile.exists()) {
                try {
                    GifDrawable mGifDrawable = new GifDrawable(mFile);
                    mGifImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    mGifImg.setImageDrawable(mGifDrawable);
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

    /**
     * Entry 0 feeds the left button and entry 1 the right; further entries are ignored and null
     * entries are skipped. For example, a one-item list sets only the left button's picture and
     * URL.
     */
    private void setImageData(ArrayList<AdvertCreativeButtonEntity> buttonList) {
        if (null != buttonList && buttonList.size() > 0) {
            AdvertCreativeButtonEntity leftEntity = buttonList.get(0);
            if (leftEntity != null) {
                mLeftImageBtn.setImageUrl(leftEntity.getPic());
                mLeftImageBtn.setTag(TAG_CLICK, leftEntity.getUrl());
            }
            AdvertCreativeButtonEntity rightEntitiy = buttonList.size() > 1 ? buttonList.get(1) : null;
            if (rightEntitiy != null) {
                mRightImageBtn.setImageUrl(rightEntitiy.getPic());
                mRightImageBtn.setTag(TAG_CLICK, rightEntitiy.getUrl());
            }
        }
    }

    @Override
    public void hide() {
        ViewUtils.setViewGone(mPicAdLayout);
    }

    /**
     * Hides the body only after the base collapse animation has reset the bottom margin.
     */
    @Override
    protected void onCollapseEnd() {
        super.onCollapseEnd();
        hide();
    }

    @Override
    public void expand() {
        // The hook is added before the body becomes visible, so the pre-draw pass that sees the
        // new height starts the base expand animation.
        addPreDrawListener();
        ViewUtils.setViewVisible(mPicAdLayout);
    }

    @Override
    public void collapse() {
        // Removing the hook first stops the height change during and after collapse from starting
        // a new expand.
        removePreDrawListener();
        super.collapse();
    }

    @Override
    public void onSkinChanged() {

    }

    /**
     * Sends a one-element report batch; empty or null URLs are skipped.
     */
    private void executeReport(String url) {
        if (!TextUtils.isEmpty(url)) {
            ADPVPushManager.sendThirdAdReport(new String[] { url });
        }
    }

    private class MyOnClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v) {
            Object landObj = null;
            // The left button only opens its URL. The right button and the main image first send
            // the contents_thurl report and then open theirs. Back collapses without opening
            // anything.
            switch (v.getId()) {
            case R.id.left_btn_layout:
                landObj = mLeftImageBtn.getTag(TAG_CLICK);
                break;
            case R.id.right_btn_layout:
                executeReport(mAdvertEntity.getContents_thurl());
                landObj = mRightImageBtn.getTag(TAG_CLICK);
                break;
            case R.id.back_to:
                collapse();
                break;
            case R.id.ad_gifview:
                executeReport(mAdvertEntity.getContents_thurl());
                landObj = v.getTag(TAG_CLICK);
                break;
            default:
                break;
            }
            // Only non-empty String tags are dispatched. The context is cast to Activity, so this
            // view must be created with an Activity context.
            if (landObj != null && landObj instanceof String) {
                String landUrl = (String) landObj;
                if (!TextUtils.isEmpty(landUrl)) {
                    AdvertAHSchemaParser.clickAction((Activity) getContext(), landUrl);
                }
            }
        }

    }

    /**
     * Ignores the per-URL result map and reruns showGifLogic, which repeats the cache lookup and
     * downloads again on a miss.
     */
    private class MyDownLoadStateListener implements DownLoadGifManager.DownLoadStateListener
    {

        @Override
        public void onComplete(HashMap<String, Boolean> result) {
            showGifLogic();
        }
    }
}
