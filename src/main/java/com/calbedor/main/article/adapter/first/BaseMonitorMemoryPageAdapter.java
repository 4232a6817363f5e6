/*
 * Holds the tab list behind a fragment pager, remembers the current page fragment, and runs
 * JavaScript strings on browser-based pages. setTabList swaps in the new tabs and notifies the
 * pager. setCurrentFragment records the visible page and reports it, with its activity's class
 * name, to AdvertUIObserver. tryCallH5Method sends the string immediately when the browser page
 * has loaded; otherwise it waits for a load listener and runs only if that page is still current.
 * Subclasses provide the cached fragment lookups by tab entity or by position.
 */
package com.calbedor.main.article.adapter.first;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.calbedor.main.article.advert.view.adv.observer.AdvertUIObserver;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.BrowserLoadListener;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserWebView;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.mainlib.core.AHBaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于页面监听内存
 */
public abstract class BaseMonitorMemoryPageAdapter extends AHBaseFragmentPagerAdapter {

    /**
     * Holds the page last reported through setCurrentFragment; the deferred H5 listener checks
     * against it before running.
     */
    protected Fragment mCurrent = null;

    /**
     * setTabList empties and refills this one list object in place, so code holding a reference to
     * it sees the updated tabs.
     */
    public List<TabEntity> mTabList = new ArrayList<TabEntity>();

    public BaseMonitorMemoryPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置mTabList
     *
     * @param
     */
    public void setTabList(List<TabEntity> tabList) {
        // Since the list is emptied first, passing null or an empty list leaves zero tabs, and
        // notifyDataSetChanged still runs to refresh the pager.
        this.mTabList.clear();
        if (!CollectionUtils.isEmpty(tabList)) {
            mTabList.addAll(tabList);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置当前fragment
     *
     * @param f
     */
    protected void setCurrentFragment(final Fragment f) {
        this.mCurrent = f;
        // f must be non-null and attached, since its activity's class name is read here.
        AdvertUIObserver.getInstance().setCurrentUI(this.mCurrent, this.mCurrent.getActivity().getClass().getName());
    }

    /**
     * get当前fragment
     *
     * @return
     */
    protected Fragment getCurrentFragment() {
        return this.mCurrent;
    }

    public abstract Fragment tryObtainCacheFragment(TabEntity tabEntity);

    public abstract Fragment tryObtainCacheFragment(int position);

    /**
     * 道具栏点击探查H5方法
     *
     * @param fragment
     * @param jsStr    js交互的字符串
     */
    protected void tryCallH5Method(Fragment fragment, final String jsStr) {
        if (TextUtils.isEmpty(jsStr) || !(fragment instanceof CommonBrowserFragment)) {
            return;
        }
        final CommonBrowserFragment browserFragment = (CommonBrowserFragment) fragment;
        if (browserFragment.isLoadFinished()) {
            // The argument's static type is CommonBrowserFragment, so the private overload below
            // is chosen rather than this method calling itself.
            tryCallH5Method(browserFragment, jsStr);
        } else {//未加载完成时候监听完成并回调H5方法
            browserFragment.setBrowserLoadListener(new BrowserLoadListener() {
                @Override
                public void onBrowserLoad(AHLoadProgressWebView webView, boolean finished) {
                    // The user may have moved to another page before loading ended; the string
                    // runs only if this page is still current.
                    if (browserFragment == mCurrent) {
                        tryCallH5Method(browserFragment, jsStr);
                    }
                }
            });
        }
    }

    private void tryCallH5Method(CommonBrowserFragment fragment, String jsStr) {
        if (fragment == null || TextUtils.isEmpty(jsStr)) {
            return;
        }
        // jsStr goes directly to loadUrl; nothing happens when the page has no web view.
        CommonBrowserWebView webView = fragment.getBrowserWebView();
        if (webView != null) {
            webView.loadUrl(jsStr);
        }
    }
}
