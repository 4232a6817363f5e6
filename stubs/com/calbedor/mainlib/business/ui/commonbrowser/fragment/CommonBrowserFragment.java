// Stand-in for the maker's mainlib CommonBrowserFragment: a fragment that shows one url in a WebView (requests go to the
// local content server), tells a BrowserLoadListener when it has loaded, and can sign values through a SecretInterface.
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.mainlib.common.view.BaseFragment;

public class CommonBrowserFragment extends BaseFragment {
    public interface SecretInterface {
        String secret(String originValue);
    }

    public interface ExpandFunction {
    }

    private CommonBrowserWebView mWebView;
    private String mLoadUrl;
    private String mCurrentCityId;
    private String mCurrentProvinceId;
    private String mCurrentCityName;
    private SecretInterface mSecret;
    private BrowserLoadListener mLoadListener;
    private boolean mLoadFinished;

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
        });
        if (mLoadUrl != null) {
            load();
        }
        return mWebView;
    }

    private void load() {
        mLoadFinished = false;
        if (mLoadListener != null) {
            mLoadListener.onBrowserLoad(mWebView, false);
        }
        mWebView.loadUrl(mLoadUrl);
    }
}
