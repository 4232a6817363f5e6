// Stand-in for the maker's mainlib RN page fragment. RN can't run here: the fragment looks up the module named by its "rnUrl"
// argument (rn://Module/Page), finds no bundle, and shows its error view saying so.
package com.calbedor.mainlib.business.reactnative.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;

public class AHCommRNFragment extends Fragment {
    private boolean mNestedScroll;
    private String mErrorMessage;
    private TextView mErrorView;

    public void enableNestedScroll(boolean enable) {
        mNestedScroll = enable;
    }

    public boolean isNestedScrollEnabled() {
        return mNestedScroll;
    }

    /** Nested scroll events from the host: there is no RN view to scroll, so nothing moves. */
    public void handleEvent(com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver.AHEvent event) {
    }

    /** The RN module named by the fragment's "rnUrl" argument. */
    public String getModuleName() {
        String url = getArguments() == null ? null : getArguments().getString("rnUrl");
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    /** Why the page could not start, or null. */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mErrorView = new TextView(inflater.getContext());
        mErrorView.setGravity(Gravity.CENTER);
        RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(getModuleName(), new IRNBundleInstallListener() {
            @Override
            public void onBundleInstall(String moduleName, String version) {
            }

            @Override
            public void onError(String moduleName, int errorCode, String msg) {
                mErrorMessage = msg;
            }

            @Override
            public void complete() {
            }
        });
        mErrorView.setText(mErrorMessage == null ? "" : mErrorMessage);
        return mErrorView;
    }
}
