// Stand-in for the maker's commonlib AdvertPullRefreshView: a refreshable list whose pulling can be vetoed by a callback and whose
// pull states go to listeners (a pull ad could be shown there; the stand-in has none).
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commonlib.view.refreshableview.advert.IAdvertPullStateListener;

import java.util.ArrayList;
import java.util.List;

public class AdvertPullRefreshView extends AHRefreshableListView {
    public interface PullHandleCallback {
        boolean canBePullDown(AdvertPullRefreshView refreshView, View content);
    }

    public static final int STATE_RESET = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;

    private PullHandleCallback mPullHandleCallback;
    private final List<IAdvertPullStateListener> mStateListeners = new ArrayList<>();

    public AdvertPullRefreshView(Context context) {
        super(context);
    }

    public AdvertPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Content given in the layout (a group page's scroll container) takes the place of the built-in list. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 2) {
            getListView().setVisibility(GONE);
        }
    }

    public void setPullHandleCallback(PullHandleCallback callback) {
        mPullHandleCallback = callback;
    }

    public void addAdvertPullStateListener(IAdvertPullStateListener l) {
        if (l != null && !mStateListeners.contains(l)) {
            mStateListeners.add(l);
        }
    }

    @Override
    protected boolean isReadyForPull() {
        if (mPullHandleCallback != null && !mPullHandleCallback.canBePullDown(this, getListView())) {
            return false;
        }
        return super.isReadyForPull();
    }

    @Override
    protected void performPullAction() {
        notifyState(STATE_REFRESHING);
        super.performPullAction();
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        notifyState(STATE_RESET);
    }

    private void notifyState(int state) {
        for (IAdvertPullStateListener l : new ArrayList<>(mStateListeners)) {
            l.onPullStateChanged(state);
        }
    }
}
