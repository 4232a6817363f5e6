// Stand-in for the maker's mainlib BaseFragmentActivity: the base of the app's screens (a support
// FragmentActivity) with page-view bookkeeping (a pv label begun on resume, ended on pause, through
// UmsAnalytics), a back-key hook for fragments, swipe-back switch and plugin fragment creation.
package com.calbedor.mainlib.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calbedor.framework.ui.FragmentFactory;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class BaseFragmentActivity extends FragmentActivity {
    /** The params of the current page view. */
    public UmsParams mBaseParams = new UmsParams();
    protected OnBackPressedListener mOnBackPressedListener;
    /** The night-mode mask of the screen; the stand-in screens have none (null). */
    public NightMaskViewHelper mNightMaskViewHelper;

    protected String pvLabel;
    /** Page-view params a screen builds for itself (passed to endLastedBeginNext). */
    protected UmsParams mPvParams;
    /** Off while a screen does not want the base to begin its page view. */
    protected boolean isPvEnabled = true;
    /** Which enter/exit animation a screen asks for (set before super.onCreate), and whether the default one runs. */
    protected int activityAnimationStyle;
    protected boolean defaultAnimationEnable = true;
    /** Whether the screen's content view has been set (page views are tracked only from then on). */
    protected boolean isViewCreated;
    private boolean mPvBegun;
    private boolean mEnableSwipeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** The exit animation a screen plays when it does not run its own (called right after finish). */
    protected void finishAnim() {
        if (defaultAnimationEnable) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        isViewCreated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        beginPv(mBaseParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        endPv();
    }

    public void setPvLabel(String label) {
        pvLabel = label;
    }

    public String getPvLabel() {
        return pvLabel;
    }

    public void setPvEnabled(boolean enabled) {
        isPvEnabled = enabled;
    }

    public boolean isPvEnabled() {
        return isPvEnabled;
    }

    /** Starts the page view of this screen's label with these params (nothing without a label or when pv is off). */
    public void beginPv(UmsParams params) {
        if (params != null) {
            mBaseParams = params;
        }
        if (pvLabel == null || !isPvEnabled || mPvBegun) {
            return;
        }
        UmsAnalytics.pvBegin(pvLabel, mBaseParams);
        mPvBegun = true;
    }

    public void endPv() {
        if (mPvBegun && pvLabel != null) {
            UmsAnalytics.pvEnd(pvLabel);
        }
        mPvBegun = false;
    }

    /** Ends the running page view and begins a new one with the new params (the page's data changed). */
    public void endCurrentDataBeginPv(UmsParams params) {
        endPv();
        beginPv(params);
    }

    /** Ends the last page view and begins the next one with these params. */
    public void endLastedBeginNext(UmsParams params) {
        endCurrentDataBeginPv(params);
    }

    public void setEnableSwipeBack(boolean enable) {
        mEnableSwipeBack = enable;
    }

    public boolean isEnableSwipeBack() {
        return mEnableSwipeBack;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** A fragment another plugin supplies for this url (autohomefragment://...). */
    public Fragment createFragment(String url, Bundle arguments) {
        return FragmentFactory.createFragment(url, arguments);
    }

    /** Called when the skin (day/night) changes; screens repaint themselves. */
    public void onSkinChangedFragmentActivity() {
    }
}
