// Stand-in for the maker's mainlib BaseFragment: the base of the app's screens (a support Fragment) with its
// load template (fillStaticUIData after the view is made, then loadData on a worker thread and fillUI on the
// main thread), the error-layout messages of _handler, page-view bookkeeping and toasts.
package com.calbedor.mainlib.common.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class BaseFragment extends Fragment {
    /** Messages: 1 load failed, 2 no network, 3 no data, 4 loading, 5 done. */
    public static final int MSG_FAIL = 1;
    public static final int MSG_NO_NETWORK = 2;
    public static final int MSG_NO_DATA = 3;
    public static final int MSG_LOADING = 4;
    public static final int MSG_DONE = 5;

    protected UmsParams mPvParams;
    protected boolean isAutoRefreshPv = true;
    protected boolean isPvEnabled = true;
    protected boolean isShowErrorLayout = true;
    /** When true, loadData() runs on a worker thread after fillStaticUIData(), then fillUI() on the main thread. */
    protected boolean openThread = false;
    protected AHErrorLayout mErrorLayout;
    protected boolean isCache;
    private String mPvLabel;
    private boolean mFirstVisible = true;
    private boolean mPvBegun;
    protected com.calbedor.commonlib.view.alert.AHCustomProgressDialog mProgressDialog;
    private volatile boolean mDestroyed;
    /** The page record of the Umeng statistics: which sub-page (a pager's page) is in view. */
    protected UmengPage mUmengPage = new UmengPage();

    protected Handler _handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mDestroyed) {
                return;
            }
            AHErrorLayout errorLayout = getErrorLayout();
            switch (msg.what) {
                case MSG_FAIL:
                case MSG_NO_NETWORK:
                    onNetFailed();
                    if (errorLayout != null && isShowErrorLayout) {
                        errorLayout.setErrorType(msg.what);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_NO_DATA:
                case MSG_LOADING:
                    if (errorLayout != null && isShowErrorLayout) {
                        errorLayout.setErrorType(msg.what);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_DONE:
                    if (errorLayout != null) {
                        errorLayout.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
        if (mPvParams == null) {
            mPvParams = new UmsParams();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillStaticUIData();
        if (openThread) {
            startLoad();
        }
    }

    /** Runs loadData() on a worker thread and fillUI() on the main thread afterwards. */
    private void startLoad() {
        Thread t = new Thread(() -> {
            try {
                loadData();
            } catch (Exception e) {
                _handler.post(() -> showException(e));
                return;
            }
            _handler.post(() -> {
                if (!mDestroyed && isAdded()) {
                    fillUI();
                }
            });
        }, "fragment-load");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        _handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        super.onDestroy();
    }

    // ---- the load template ----

    public void fillStaticUIData() {
    }

    public void loadData() {
    }

    /** A screen's hook to redraw its list after a response (init: a first page). */
    /** Load-more hook of the list pages; subclasses that page fetch the next page here. */
    public void onLoadMoreListData() {
    }

    public void onRefreshUI(boolean init) {
    }

    public void fillUI() {
    }

    /** Starts the template again from loadData(). */
    public void reLoadData() {
        startLoad();
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    protected void onNetFailed() {
    }

    public void showException() {
        showException(null);
    }

    public void showException(Exception e) {
        _handler.sendEmptyMessage(MSG_FAIL);
    }

    public void onSkinChangedFragment() {
    }

    // ---- page views ----

    public void setPvLabel(String label) {
        mPvLabel = label;
    }

    public String getPvLabel() {
        return mPvLabel;
    }

    public void setPvEnabled(boolean enabled) {
        isPvEnabled = enabled;
    }

    public boolean isPvEnabled() {
        return isPvEnabled;
    }

    /** The name the statistics know this page by: its pv label, else its class name. */
    public String getXpName() {
        return mPvLabel != null ? mPvLabel : getClass().getSimpleName();
    }

    public static class UmengPage {
        private String mSubTPName;

        public void setSubTPName(String name) {
            mSubTPName = name;
        }
    }

    public void beginPv() {
        if (isPvEnabled && !mPvBegun && mPvLabel != null) {
            com.calbedor.mainlib.business.analysis.UmsAnalytics.pvBegin(mPvLabel, mPvParams);
        }
        mPvBegun = isPvEnabled;
    }

    /** Begins a page view with the page's params. */
    public void beginPv(UmsParams params) {
        if (params != null) {
            mPvParams = params;
        }
        beginPv();
    }

    public void endPv() {
        if (mPvBegun && mPvLabel != null) {
            com.calbedor.mainlib.business.analysis.UmsAnalytics.pvEnd(mPvLabel);
        }
        mPvBegun = false;
    }

    /** Ends the running page view and begins one with the page's new params. */
    public void endCurrentDataBeginPv(UmsParams params) {
        if (params != null) {
            mPvParams = params;
        }
        endCurrentDataBeginPv();
    }

    public void addPvForMenuVisible(UmsParams params) {
        if (params != null) {
            mPvParams = params;
        }
        addPvForMenuVisible();
    }

    public void endCurrentDataBeginPv() {
        endPv();
        beginPv();
    }

    public void addPvForMenuVisible() {
        if (isMenuVisable()) {
            beginPv();
        }
    }

    public boolean isFirstVisible() {
        return mFirstVisible;
    }

    public void setFirstVisible(boolean firstVisible) {
        mFirstVisible = firstVisible;
    }

    public boolean isMenuVisable() {
        return isMenuVisible();
    }

    // ---- dialogs and toasts ----

    public void showProgressDialog() {
        showProgressDialog("正在加载...");
    }

    public void showProgressDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new com.calbedor.commonlib.view.alert.AHCustomProgressDialog(getActivity());
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public View getRootView() {
        return getView();
    }
}
