// Stand-in for the maker's mainlib CommonBrowserFragment: a fragment that shows one url in a WebView (requests go to the
// local content server), tells a BrowserLoadListener when it has loaded, and can sign values through a SecretInterface.
// For the hosting screen (ExpandFunction) it passes on what the page declares: its title, its share info (the page's
// data block "shareinfo"; the share button then shows) and an area switch ("area": {show, name}); a failed load
// shows the error layout, whose tap loads again. The chosen city goes with every load as cookies.
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserMenu;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.webview.listener.WebViewJSListener;
import com.calbedor.webview.view.JavaScriptObject;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonBrowserFragment extends BaseFragment {
    public interface SecretInterface {
        String secret(String originValue);
    }

    /** What the hosting screen shows for the page. */
    public interface ExpandFunction {
        void setTitle(String txt);

        void setShare(boolean isShow);

        void setArea(boolean isShow, String txt);

        void shareToAllPlatform(CommJsCallJavaProtocolImplV1.ShareFrom shareFrom, ShareInfoBean entity);
    }

    /** The share info a page declared. */
    public static class ShareInfo {
        private final String sharetitle;
        private final String shareurl;
        private final String shareicon;

        public ShareInfo(String sharetitle, String shareurl, String shareicon) {
            this.sharetitle = sharetitle;
            this.shareurl = shareurl;
            this.shareicon = shareicon;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getShareicon() {
            return shareicon;
        }
    }

    private CommonBrowserWebView mWebView;
    private String mLoadUrl;
    private String mCurrentCityId;
    private String mCurrentProvinceId;
    private String mCurrentCityName;
    private SecretInterface mSecret;
    private BrowserLoadListener mLoadListener;
    private boolean mLoadFinished;
    private BrowserWebViewListener mBrowserWebViewListener;
    private ExpandFunction mExpandFunction;
    private String mFrom;
    private String mApkName;
    private String mScheme;
    private int mNavigationBarStyle;
    private boolean mNavigationBarHidden;
    private boolean mShowHostLayer;
    private AHShare mAHShare;
    private FrameLayout mFullScreenLayout;
    private String mReferrer;
    private ShareInfo mShareInfo;
    private CommonBrowserMenu mMenu;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setLoadUrl(String url) {
        mLoadUrl = url;
        if (mWebView != null) {
            load();
        }
    }

    public String getLoadUrl() {
        return mLoadUrl;
    }

    public CommonBrowserFragment setmCurrentCityId(String cityId) {
        mCurrentCityId = cityId;
        return this;
    }

    public CommonBrowserFragment setmCurrentProvinceId(String provinceId) {
        mCurrentProvinceId = provinceId;
        return this;
    }

    public CommonBrowserFragment setmCurrentCityName(String cityName) {
        mCurrentCityName = cityName;
        return this;
    }

    public CommonBrowserFragment setmExpandFunction(ExpandFunction expandFunction) {
        mExpandFunction = expandFunction;
        return this;
    }

    public void setBrowserWebViewListener(BrowserWebViewListener l) {
        mBrowserWebViewListener = l;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setApkName(String apkName) {
        mApkName = apkName;
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public void setNavigationBarStyle(int style) {
        mNavigationBarStyle = style;
    }

    /** In landscape the page goes without the navigation bar. */
    public void setHideShowNavigationBar(Configuration configuration) {
        mNavigationBarHidden = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void showBrowserHostLayer(boolean show) {
        mShowHostLayer = show;
    }

    public void setAHShare(AHShare share) {
        mAHShare = share;
    }

    /** Where a page's full-screen content (a video) goes. */
    public void setFullScreenLayout(FrameLayout layout) {
        mFullScreenLayout = layout;
    }

    /** The host lists have arrived (AHBaseApplication keeps them); the stand-in's lists block no host. */
    public void setBlackWhiteLists() {
    }

    /** Sent as the Referer header with the page's first load. */
    public void setReferrer(String referrer) {
        mReferrer = referrer;
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    /** A share asked for by the page (H5) or by the screen (NATIVE): the hosting screen opens its share panel. */
    public void setShareInfo(CommJsCallJavaProtocolImplV1.ShareFrom from, String platform, ShareInfoBean entity) {
        if (mExpandFunction != null && entity != null) {
            mExpandFunction.shareToAllPlatform(from, entity);
        }
    }

    public void postWebSharePV(String url) {
        postSharePV("web_share_click", url, null);
    }

    public void postWebShareSuccessPV(String url, String platform) {
        postSharePV("web_share_success", url, platform);
    }

    public void postWebSharePlatformPV(String url, String platform) {
        postSharePV("web_share_platform", url, platform);
    }

    private void postSharePV(String event, String url, String platform) {
        UmsParams params = new UmsParams();
        params.put("url", url, 1);
        if (platform != null) {
            params.put("platform", platform, 2);
        }
        UmsAnalytics.postEventWithParams(event, params);
    }

    public Handler getHander() {
        return mHandler;
    }

    /** The app's share-type code of a platform. */
    public static int getPlatformInt(AHBaseShareDrawer.SharePlatform platform) {
        if (platform == null) {
            return -1;
        }
        switch (platform) {
            case QQ:
                return 1;
            case Wechat:
                return 2;
            case Wechatfriends:
                return 3;
            case QQzone:
                return 5;
            case Alipay:
                return 8;
            case Sina:
                return 0;
            default:
                return -1;
        }
    }

    /** A platform's name as pages name it. */
    public static String getPlatformStr(AHBaseShareDrawer.SharePlatform platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case Wechat:
                return "weixin";
            case Wechatfriends:
                return "weixincircle";
            case QQ:
                return "qq";
            case QQzone:
                return "qqzone";
            case Sina:
                return "weibo";
            case Alipay:
                return "zhifubao";
            case CarFriend:
                return "carfriend";
            default:
                return platform.value();
        }
    }

    public CommonBrowserMenu getBrowserWebViewMenu() {
        if (mMenu == null) {
            mMenu = new CommonBrowserMenu(getActivity());
        }
        return mMenu;
    }

    @Override
    public AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    /** A login the page asked for has answered; the stand-in's pages start none. */
    public boolean loginActivityResult(int requestCode) {
        return false;
    }

    /** Loads the page again, with the city chosen now. */
    public void reloadPage() {
        if (mWebView != null && mLoadUrl != null) {
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.GONE);
            }
            load();
        }
    }

    public void setSecretImpl(SecretInterface secret) {
        mSecret = secret;
    }

    public void setBrowserLoadListener(BrowserLoadListener l) {
        mLoadListener = l;
    }

    public boolean isLoadFinished() {
        return mLoadFinished;
    }

    public CommonBrowserWebView getBrowserWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new CommonBrowserWebView(getActivity());
        mWebView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadFinished = true;
                mWebView.getProgressBar().setCurrentProgress(100);
                if (mLoadListener != null) {
                    mLoadListener.onBrowserLoad(mWebView, true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mWebView.getProgressBar().setCurrentProgress(100);
                if (mErrorLayout != null) {
                    mErrorLayout.setErrorType(AHErrorLayout.TYPE_LOAD_FAIL);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mExpandFunction != null) {
                    mExpandFunction.setTitle(title);
                }
            }
        });
        JavaScriptObject js = new JavaScriptObject(getActivity());
        js.setListener(new WebViewJSListener() {
            @Override
            public void jsListener(JSONObject json) {
                onPageData(json);
            }
        });
        mWebView.setJSBuiltinObj(js);
        FrameLayout root = new FrameLayout(getActivity());
        root.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mErrorLayout = new AHErrorLayout(getActivity());
        mErrorLayout.setVisibility(View.GONE);
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                reloadPage();
            }

            @Override
            public void onNoDataStatusAction(View view) {
            }
        });
        root.addView(mErrorLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (mBrowserWebViewListener != null) {
            mBrowserWebViewListener.onInitWebView(mWebView);
        }
        if (mLoadUrl != null) {
            load();
        }
        return root;
    }

    /** What the page's script hands over on load: its share info and whether it offers an area switch. */
    private void onPageData(JSONObject json) {
        JSONObject share = json.optJSONObject("shareinfo");
        if (share != null) {
            mShareInfo = new ShareInfo(share.optString("sharetitle"), share.optString("shareurl"),
                    share.optString("shareicon", share.optString("sharelogo")));
            if (mExpandFunction != null) {
                mExpandFunction.setShare(true);
            }
        }
        JSONObject area = json.optJSONObject("area");
        if (area != null && mExpandFunction != null) {
            String name = area.optString("name");
            mExpandFunction.setArea(area.optBoolean("show", true), name.length() > 0 ? name : mCurrentCityName);
        }
    }

    private void load() {
        mLoadFinished = false;
        mShareInfo = null;
        if (mLoadListener != null) {
            mLoadListener.onBrowserLoad(mWebView, false);
        }
        Map<String, String> cookies = new HashMap<>();
        if (mCurrentCityId != null) {
            cookies.put("selectcityid", mCurrentCityId);
        }
        if (mCurrentCityName != null) {
            try {
                cookies.put("selectcityname", java.net.URLEncoder.encode(mCurrentCityName, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                cookies.put("selectcityname", mCurrentCityName);
            }
        }
        if (mCurrentProvinceId != null) {
            cookies.put("selectprovinceid", mCurrentProvinceId);
        }
        mWebView.setCookies(cookies);
        if (mReferrer != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", mReferrer);
            mWebView.loadUrl(mLoadUrl, headers);
        } else {
            mWebView.loadUrl(mLoadUrl);
        }
    }
}
