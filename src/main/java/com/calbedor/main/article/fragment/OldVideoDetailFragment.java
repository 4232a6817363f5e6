package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.mainlib.common.view.BaseFragment;

import org.aspectj.lang.JoinPoint;

/**
 * The older video final page, written from its callers: web.CommonFinalPageFunction checks for it
 * on an orientation change, and OldVideoDetailFragment$AjcClosure1 makes its view. Nothing creates
 * it. Its view is an empty frame with no title or bottom bar; it keeps the screen size in dp for
 * the page's changeSize calls, and showTitleBottomBar only notes what was asked.
 */
public class OldVideoDetailFragment extends BaseFragment {
    private int mScreenHeight;
    private int mScreenWidth;
    private View vRootView;
    private boolean mTitleBottomBarShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView_aroundBody0(this, inflater, container, savedInstanceState, null);
    }

    static View onCreateView_aroundBody0(OldVideoDetailFragment fragment, LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.vRootView = new FrameLayout(inflater.getContext());
        DisplayMetrics dm = inflater.getContext().getResources().getDisplayMetrics();
        // Kept in dp, as VideoDetailFragment does, for the page's changeSize calls.
        fragment.mScreenHeight = (int) (dm.heightPixels / dm.density);
        fragment.mScreenWidth = (int) (dm.widthPixels / dm.density);
        return fragment.vRootView;
    }

    public int getmScreenHeight() {
        return mScreenHeight;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public void showTitleBottomBar(boolean isShower) {
        mTitleBottomBarShown = isShower;
    }
}
