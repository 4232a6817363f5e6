/*
 * Shows the user's navigation tabs in a drag-and-drop grid and saves the new order when the screen
 * closes. onCreate builds the grid and sends a NavigationRequest with this activity as its
 * listener. onResponse keeps a clone of the data, takes the attention tab (when it is first) and
 * every tab isLatest matches out of the list, and hands the rest to the adapter. finish calls
 * updateNavigation, which puts those tabs back in front and sends the old and new entities to
 * NavigationPresenter. dispatchTouchEvent, the back key, taps and item clicks all close the screen
 * through the swipe-back layout.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.NewNavigationDragAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.dragview.DragRecyclerView;
import com.calbedor.main.article.view.dragview.interfaces.OnItemClickListener;
import com.calbedor.main.article.view.dragview.interfaces.OnItemRemovedListener;
import com.calbedor.main.article.view.dragview.interfaces.OnLongPressListener;
import com.calbedor.main.article.view.swipeview.SwipeBackActivityBase;
import com.calbedor.main.article.view.swipeview.SwipeBackActivityHelper;
import com.calbedor.main.article.view.swipeview.SwipeBackLayout;
import com.calbedor.mainlib.core.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArticleNewMoreNavigationActivity extends BaseActivity implements View.OnClickListener,
        NavigationRequest.OnResponseListener,SwipeBackActivityBase,SwipeBackLayout.ColorAlphaShade {

    private final String TAG = ArticleNewMoreNavigationActivity.class.getSimpleName();

    private NewNavigationDragAdapter mAdapter;
    /** 备份用 */
    private NavigationEntity mBackupNavigation;
    /** adapter数据源 */
    private NavigationEntity mCurrentNavigation;
    /** 关注(如果有) */
    private TabEntity mAttentionTab;
    /** 最新(如果有) */
    private TabEntity mLatestTabEntity;
    /**
     * True only when onResponse found the attention tab at index 0. In that case the tab is kept
     * out of the grid, and updateNavigation puts it back at index 0.
     */
    private boolean isAttentionFirst = false;

    private View mRootView;
    private View mBackIcon;
    private View mNavigationBarContent;

    /**
     * Holds the tapped tab under "key_selection_tab". updateNavigation returns it with setResult,
     * and only when a response has arrived.
     */
    private Intent resultIntent = new Intent();

    public ArticleNewMoreNavigationActivity() {

    }

    private NavigationRequest mNavRequest = null;
    private SwipeBackActivityHelper mHelper;
    private SwipeBackLayout mSwipeBackLayout;
    @Override
    protected void onCreate(Bundle bundle) {
        // Theme and animation calls come before super.onCreate. The translucent status bar is why
        // initView pads the bar content by the status bar height.
        AppBarThemeHelper.translucent(this);
        AppBarThemeHelper.setStatusBarLightMode(this);
        setActivityAnimationStyle(19);
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_more_navigation);
        // The helper must exist before initView runs, because findViewById falls back to it and
        // getNewSwipeBackLayout reads from it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        initView();
        initData();

        mSwipeBackLayout = getNewSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(2);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * The result comes back through onResponse, because the listener is this activity.
     */
    private void initData() {
        mNavRequest = new NavigationRequest();
        mNavRequest.action = 2;
        mNavRequest.type = 1;
        mNavRequest.listener = this;
        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on every return to the screen. The adapter is created in initView, so
        // it is set from onCreate on.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request made in initData if it is still held.
        if(mNavRequest != null) {
            mNavRequest.cancel();
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish so that setResult is applied while the activity is still
        // finishing.
        updateNavigation();
        super.finish();
    }

    private void initView() {
        DragRecyclerView vDragView = (DragRecyclerView) findViewById(R.id.dragGridView);
        mRootView = findViewById(R.id.navigationbar_root_view);
        mBackIcon = findViewById(R.id.navigation_bar_back);
        mNavigationBarContent = findViewById(R.id.navigationbar_content);
        mBackIcon.setOnClickListener(this);
        mNavigationBarContent.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        mNavigationBarContent.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mAdapter = new NewNavigationDragAdapter();
        vDragView.adapter(mAdapter);
        vDragView.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes the adapter's list. That list leaves out the latest tab
                // and, when it came first, the attention tab.
                TabEntity tabentity = mAdapter.getDatas().get(position);
                resultIntent.putExtra("key_selection_tab", tabentity);
                // Closing goes through the swipe layout, and finish then sets the result that
                // holds this tab.
                scrollToFinishActivity();
            }
        });
        vDragView.setLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress(boolean isPressed) {
                // While an item is long-pressed, dispatchTouchEvent skips its swipe-to-close
                // checks.
                isDrag = isPressed;
            }
        });
        vDragView.setOnItemRemovedListener(new OnItemRemovedListener<TabEntity>() {
            @Override
            public void onItemRemoved(int position, TabEntity item) {

            }
        });
        vDragView.keepItemCount(0);
        vDragView.build();
    }

    @Override
    public View findViewById(int id) {
        // Falls back to the swipe helper's views when the layout has no such id. The null check
        // covers calls made before mHelper is set.
        View view = super.findViewById(id);
        if(null == view && null != mHelper)
            view = mHelper.findViewById(id);
        return view;
    }

    /**
     * 更新频道
     */
    private void updateNavigation() {
        // Null when no response has arrived. Nothing is sent and no result is set.
        if (null != mCurrentNavigation) {
            List<TabEntity> tempList = new ArrayList<>();
            tempList.addAll(mAdapter.getDatas());
            // 若关注有数据，实际有关注，则加上
            if (mAttentionTab != null && isAttentionFirst) {
                tempList.add(0, mAttentionTab);
            }
            // 若最新有数据，则加上
            if (mLatestTabEntity != null) {
                // The latest tab goes in after the attention tab when both are placed. For
                // example, grid [A, B] becomes [Attention, A, B] and then [Attention, Latest, A,
                // B].
                tempList.add(isAttentionFirst ? 1 : 0, mLatestTabEntity);
            }
            // This changes the same object that onResponse received. mBackupNavigation is a clone,
            // so it still holds the state from before the edit.
            mCurrentNavigation.setTabList(tempList);

            NavigationRequest request = new NavigationRequest();
            request.action = 4;
            request.type = 1;
            request.preEntity = mBackupNavigation;
            request.curEntity = mCurrentNavigation;
            NavigationPresenter.updateNavigationFromMorePage(request);
            setResult(RESULT_OK, resultIntent);
        }
    }
    private boolean isLatest(TabEntity tabEntity) {
        // The string is compared as "0".equals(value), so a null value gives false rather than an
        // exception.
        if(null != tabEntity && 1 == tabEntity.type && "0".equals(tabEntity.value))
            return true;
        return false;
    }

    @Override
    public void onResponse(NavigationEntity data, boolean isEqualPre) {
        // The clone is taken before any removal, so the backup keeps the full original list.
        mBackupNavigation = data.clone();
        mCurrentNavigation = data;

        List<TabEntity> tabList = mCurrentNavigation.getTabList();
        obtainAttentionTab(tabList);
        isAttentionFirst = isAttentionFirst(tabList);
        // 按照规则，若关注有效，实际用户已有关注, 则去掉第一个关注，不按照下标移除
        if (mAttentionTab != null && isAttentionFirst) {
            tabList.remove(mAttentionTab);
        }

        // An iterator is used so tabs can be removed during the loop. Every matching tab is
        // removed, and only the last one found is kept in mLatestTabEntity.
        Iterator<TabEntity> iterator = tabList.iterator();
        TabEntity tempEntity = null;
        while(iterator.hasNext()) {
            tempEntity = iterator.next();
            if( isLatest(tempEntity) ) {
                mLatestTabEntity = tempEntity;
                iterator.remove();
            }
        }
        mAdapter.setDatas(tabList);
    }

    private void obtainAttentionTab(List<TabEntity> tabList) {
        if(tabList != null && tabList.size() > 0 ) {
            // The loop scans the whole list, so the last matching tab wins. If none matches, the
            // field is left as it was.
            for(TabEntity entity : tabList) {
                if (NavHelper.isAttentionTab(entity)) {
                    mAttentionTab = entity;
                }
            }
        }
    }

    /**
     * 判断关注是否存在。若存在，是否为第一个。
     */
    private boolean isAttentionFirst(List<TabEntity> tabList) {
        // indexOf compares with equals. The result is true only if the first element equals the
        // found tab.
        return !CollectionUtils.isEmpty(tabList) && mAttentionTab != null && tabList.indexOf(mAttentionTab) == 0;
    }

    private boolean isDrag = false;
    private boolean isTouchDown = false;
    /**
     * These hold the ACTION_DOWN position. A value of 0 is treated as "not recorded", so a touch
     * exactly at x or y 0 disables the swipe checks.
     */
    private float befX = 0;
    private float befY = 0;

    /************************************SwipeBackActivity******************************************/

    @Override
    public SwipeBackLayout getNewSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getNewSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Every close path on this screen ends here: the back key, both click targets, an item
        // click and the swipe in dispatchTouchEvent.
        getNewSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event closes the screen. Repeated events while the key is held
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            scrollToFinishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setcolor(int progress) {

    }

    public void onSkinChangedActivity(){

    }
    /************************************SwipeBackActivity end**************************************/

    @Override
    public void onClick(View view) {
        // The bar content has this listener but matches no case. Taps on it therefore do nothing
        // instead of reaching the root view and closing.
        switch (view.getId()) {
            case R.id.navigationbar_root_view:
            case R.id.navigation_bar_back:
                scrollToFinishActivity();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x, y;
        switch (e.getAction()) { //得出当前的事件

            case MotionEvent.ACTION_DOWN:

                LogUtil.d(TAG, "onKeyLongPress-dispatchTouchEvent-ACTION_DOWN---isTouchLongPress=" + isDrag);
                isTouchDown = true;
                befX = e.getX();
                befY = e.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                LogUtil.d(TAG, "onKeyLongPress-dispatchTouchEvent-ACTION_MOVE--isTouchLongPress=" + isDrag);
                // The close test runs only after a recorded ACTION_DOWN and while no item is being
                // dragged.
                if (isTouchDown && !isDrag) {
                    x = e.getX();
                    y = e.getY();
                    // Mostly vertical motion goes straight on to the views. For a down at
                    // (300,400), a move to (290,430) gives 10 < 30 and 30 > 15, so the event
                    // passes on.
                    if (befX != 0 && befY != 0 && (befX - x) < 30 && Math.abs(y - befY) > 15) {
                        return super.dispatchTouchEvent(e);
                    } else if (befX != 0 && befY != 0 && (befX - x) > 50 && Math.abs(y - befY) < 50) {
                            LogUtil.d(TAG, "onKeyLongPress-dispatchTouchEvent-keycode=" + e.getAction() + "-finish-" + Math.abs(x - befX) + "---" + Math.abs(y - befY));

                            scrollToFinishActivity();
                            return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.d(TAG, "onKeyLongPress-dispatchTouchEvent-ACTION_UP---isTouchLongPress=" + isDrag);
                // The flags are reset here when a press started with no drag. When that is not the
                // case, the reset below this block does it instead.
                if (isTouchDown && !isDrag) {
                    isTouchDown = false;
                    isDrag = false;
                    x = e.getX();
                    y = e.getY();
                    if (befX != 0 && befY != 0 && (befX - x) < 50 && Math.abs(y - befY) > 15) {
                        return super.dispatchTouchEvent(e);
                    } else if (befX != 0 && befY != 0 && (befX - x) > 60 && Math.abs(y - befY) < 50) {
                        LogUtil.d(TAG, "onKeyLongPress-dispatchTouchEvent-keycode=" + e.getAction() + "-finish-" + Math.abs(x - befX) + "---" + Math.abs(y - befY));

                            return true;
                    }
                    break;
                }
                isDrag = false;
                isTouchDown = false;
                break;

            case MotionEvent.ACTION_CANCEL:

                LogUtil.d(TAG, "onKeyLongPress-dispatchTouchEvent-ACTION_CANCEL--isTouchLongPress=" + isDrag);
                isDrag = false;
                isTouchDown = false;
                break;
        }
        // Down events and everything that matched no branch still reach the normal dispatch.
        return super.dispatchTouchEvent(e);

    }
}
