/*
 * Shows a rich advert as a local H5 page inside a container, with a placeholder picture until the
 * page is ready. The page comes from a zip download. getLocalH5PathByZipUrl returns the unpacked
 * path when it exists; otherwise it starts a download whose completion inserts the web view later
 * on the main looper. insertWebView keeps one browser view per holder, reloads it and re-adds it,
 * and the placeholder hides 1.2 s after each insert. Taps inside the page report links once and go
 * to the global advert click listener, while card clicks are throttled before reaching this
 * holder's listener.
 */
package com.calbedor.main.article.advert.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.business.rich.AdvertRichBaseBrowser;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.download.DownloadListener;
import com.calbedor.advertsdk.common.download.ZipFileDownloadManager;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ClickUtil;

import java.util.List;

public class AdvertRichInnerHolder extends AdvertItemLayoutBaseHolder {

    private FrameLayout vContainer;
    private AHPictureView vDefaultImg;

    private View webView;
    /**
     * Bound to the main looper so download callbacks can change views through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds the placeholder stays visible after a page is inserted.
     */
    private static final int WebViewLoadDuration = 1200;

    private AdvertViewClickListener mAdvertViewClickListener;

    /**
     * Passed back unchanged to the click listener; nothing else reads it.
     */
    private int mPosition;
    private boolean isHomePage;


    public AdvertRichInnerHolder(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setAdvertViewClickListener(AdvertViewClickListener mAdvertViewClickListener) {
        this.mAdvertViewClickListener = mAdvertViewClickListener;
    }

    @Override
    public void initView() {
        super.initView();
        vContainer = (FrameLayout) findView(R.id.rich_inner_container);
        vDefaultImg = (AHPictureView) findView(R.id.rich_inner_container_default_img);
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        if (vDefaultImg != null && advertImgBean != null) {
            AHDisplayOptions imageOptions = AHDisplayOptions.newInstance(mContext.getResources())
                    .setPlaceholderImage(R.drawable.logo_default_big);
            vDefaultImg.setDisplayOptions(imageOptions);
            // A ratio of 0.5 gives aspect 2; on the home page, 0.388 gives about 2.58.
            float ratio = 1 / 2.f;
            if (isHomePage) {
                ratio = 0.388f;
            }
            vDefaultImg.setAspectRatio(1f / ratio);
            vDefaultImg.setPictureUrl(advertImgBean.src);
        }
        return vDefaultImg;
    }

    public void setHomePage(boolean isHomePage) {
        this.isHomePage = isHomePage;
    }

    @Override
    protected View getWebView(AdvertCommonPartBean advertFileBean) {
        // Only an Activity context hosts the browser. Other contexts skip the H5 step and just
        // return the inherited web view.
        if (getContext() instanceof Activity) {
            String localH5FilePath = getLocalH5PathByZipUrl(mAdvertItemBean);
            // An empty path means the zip is not ready. The placeholder shows, and the lookup has
            // already started a download that may insert the page later.
            if (TextUtils.isEmpty(localH5FilePath)) {
                if (vDefaultImg != null) {
                    vDefaultImg.setVisibility(View.VISIBLE);
                }
            } else {
                insertWebView(localH5FilePath, advertFileBean);
                hideDefaultImg();
            }
        }
        return super.getWebView(advertFileBean);
    }

    public AHPictureView getImageView() {
        return vDefaultImg;
    }

    private void hideDefaultImg() {
        if (vDefaultImg != null) {
            vDefaultImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vDefaultImg.setVisibility(View.GONE);
                }
            }, WebViewLoadDuration);
        }
    }

    private void insertWebView(String localH5FilePath, AdvertCommonPartBean advertFileBean) {
        Activity act = (Activity) getContext();
        // The browser view is built once. Later calls detach it first, because a view that already
        // has a parent cannot be added again.
        if (null == webView) {
            webView = initRichWebView(act);
        } else {
            vContainer.removeView(webView);
        }
        // The page is loaded before the view is attached to the container.
        loadRichWebView(mRichBaseBrowser, localH5FilePath, webView, advertFileBean);
        vContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onViewClicked(View view, String goLink) {
        // A fast second tap is dropped before both the inherited handling and the listener.
        if (ClickUtil.isFastDoubleClick()) return;

        super.onViewClicked(view, goLink);
        if (mAdvertViewClickListener != null) {
            mAdvertViewClickListener.advertClick(mAdvertItemBean, mPosition);
        }
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_rich_inner_item;
    }

    /**
     * Prefetches the zip without binding anything. Returns early when the advert has no file src,
     * and downloads only when no local copy exists; md5 stays empty when the info part is missing.
     */
    public void initDownloadAdvertZip(AdvertItemBean data) {
        if (data == null || data.addata == null || data.addata.file == null || TextUtils.isEmpty(data.addata.file.src)) {
            Log.e("xxc", "initDownloadAdvertZip: data onError");
            return;
        }
        String zipUrl = data.addata.file.src;
        String md5 = "";
        if (data.addata.info != null) {
            md5 = data.addata.info.md5;
        }
        String localH5FilePath = ZipFileDownloadManager.getInstance().getLocalPath(zipUrl);
        if (TextUtils.isEmpty(localH5FilePath)) {
            ZipFileDownloadManager.getInstance().downloadZipFile(zipUrl,md5);
        }
    }

    public String getLocalH5PathByZipUrl(AdvertItemBean data) {
        String localH5FilePath = null;
        if (data == null || data.addata == null || data.addata.file == null || TextUtils.isEmpty(data.addata.file.src)) {
            return null;
        }

        String zipUrl = data.addata.file.src;
        String md5 = "";
        if (data.addata.info != null) {
            md5 = data.addata.info.md5;
        }
        final AdvertCommonPartBean commonPartBean = data.addata.file;
        final String boundZipUrl = zipUrl;
        localH5FilePath = ZipFileDownloadManager.getInstance().getLocalPath(zipUrl);
        if (TextUtils.isEmpty(localH5FilePath)) {
            // Only a progress callback with code 146 and a non-empty path inserts the page; all
            // other calls are just logged.
            ZipFileDownloadManager.getInstance().getLocalPath(zipUrl, md5, new DownloadListener() {
                @Override
                public void onDownloadProgress(String s, final String localPath, int i) {
                    boolean isShowWebView = i == 146 && !TextUtils.isEmpty(localPath);
                    Log.i("xxc", "onDownloadProgress: s=>" + s + ",s1=>" + localPath + ",i=>" + i + ",isShowWebView=>" + isShowWebView);
                    if (isShowWebView) {
                        // View changes are handed to the main-looper handler instead of running
                        // inside the callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The holder may have been bound to another advert meanwhile.
                                if (mAdvertItemBean == null || mAdvertItemBean.addata == null
                                        || mAdvertItemBean.addata.file == null
                                        || !boundZipUrl.equals(mAdvertItemBean.addata.file.src)) {
                                    return;
                                }
                                insertWebView(localPath, commonPartBean);
                                hideDefaultImg();
                            }
                        });
                    }
                }
            });
        }
        // Null or empty until the download finishes; getWebView treats both as not ready.
        return localH5FilePath;
    }

    /**
     * Created lazily by initRichWebView and reused for every later page load in this holder.
     */
    private AdvertRichBaseBrowser mRichBaseBrowser;

    public View initRichWebView(Activity activity) {
        final View webView;
        if (mRichBaseBrowser == null) {
            mRichBaseBrowser = new AdvertRichBaseBrowser(activity);
        }

        // Each call inflates a new view from the same browser and binds its JS protocol methods
        // again.
        webView = mRichBaseBrowser.initView(activity.getLayoutInflater());
        mRichBaseBrowser.bindProtocolMethod(mRichBaseBrowser.getJsBridge());
        return webView;
    }

    public void loadRichWebView(AdvertRichBaseBrowser mRichBaseBrowser, String localH5FilePath, final View view, final AdvertCommonPartBean advertFileBean) {
        if (!TextUtils.isEmpty(localH5FilePath)) {
            // The local path becomes a file URL. An empty path loads nothing and sets no jump
            // listener.
            mRichBaseBrowser.load("file:///" + localH5FilePath);

            // Any jump from the page reports the file part's links once, then passes the bound
            // advert's land URL to the global listener; the page's own URL argument is not used,
            // and true is returned in every case.
            mRichBaseBrowser.setOnH5JumpActionListener(new AdvertRichBaseBrowser.OnH5JumpActionListener() {
                @Override
                public boolean onH5Jump(String s) {
                    List<String> linkBeanList = getLinks(advertFileBean, true);
                    AdvertReporter.sendReportOnce(linkBeanList);
                    if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                        String mJumpUr = null;
                        if (mAdvertItemBean != null) {
                            mJumpUr = mAdvertItemBean.land;
                        }
                        AdvertSDKConfig.sAdvertViewClickListener.onClick(view, mJumpUr);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Implemented by callers that want the bound advert and its list position after a throttled
     * click.
     */
    public interface AdvertViewClickListener {
        public void advertClick(AdvertItemBean mAdvertItemBean, int mPosition);
    }

}
