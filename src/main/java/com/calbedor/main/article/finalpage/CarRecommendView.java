/*
 * Shows one React Native card in a FrameLayout and starts its component once an instance manager
 * has been built asynchronously. update() registers the root view in a shared cache to get a
 * "viewTag", packs the entity data into a Bundle and asks ReactInstanceManagerCreator for an
 * instance. The builder callback then calls startReactApplication, which swaps in a fresh root
 * view when the current one is bound to another manager. dispatchTouchEvent decides, per gesture,
 * whether ancestors may intercept touches. After unmountReactApplication nulls the root view,
 * update and startReactApplication return without doing anything.
 */
package com.calbedor.main.article.finalpage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;
import com.calbedor.main.article.react.ReactCardView;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.react.ReactRootViewCache;
import com.calbedor.main.article.react.WrapReactRootView;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.facebook.react.ReactInstanceManager;

import javax.annotation.Nullable;

public class CarRecommendView extends FrameLayout {
    /**
     * The tag is taken from ReactCardView, so log lines from this view appear under that class's
     * name.
     */
    private String TAG = ReactCardView.class.getSimpleName();

    private Activity activity;
    private WrapReactRootView reactRootView;
    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for the move deltas in
     * dispatchTouchEvent.
     */
    private float pointX;
    private float pointY;
    /**
     * System touch slop in pixels; vertical travel beyond it hands the gesture back to the parent.
     */
    private int touchSlop;

    public CarRecommendView(Context context) {
        super(context);
        initView();
    }

    public CarRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the view always starts with one root view at full width and
     * wrap-content height, which checkReactRootView may later replace.
     */
    private void initView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        reactRootView = new WrapReactRootView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(reactRootView, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointX = ev.getX();
                pointY = ev.getY();
                // The parent is blocked from the start so this view still gets the first moves
                // before a direction is known.
                requestParentDisallowInterceptTouchEvent(true);
                LogUtil.i(TAG, "MotionEvent.ACTION_DOWN  pointX：" + pointX + "  pointY：" + pointY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dealtX = Math.abs(pointX - ev.getX());
                float dealtY = Math.abs(pointY - ev.getY());
                // Horizontal drags keep the parent blocked, and vertical drags past the slop
                // release it. With slop 16: dx 10, dy 4 gives true; dx 3, dy 20 gives false; dx 3,
                // dy 5 changes nothing, so the earlier request stands.
                if (dealtX > dealtY || dealtY > touchSlop) {
                    requestParentDisallowInterceptTouchEvent(dealtX > dealtY);
                }
                LogUtil.i(TAG, "MotionEvent.ACTION_DOWN  dealtX：" + dealtX + "  dealtY：" + dealtY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel release the parent so the next gesture starts from normal
                // interception.
                requestParentDisallowInterceptTouchEvent(false);
                LogUtil.i(TAG, "MotionEvent.ACTION_CANCEL ");
                break;
        }
        // Events always continue to the children; this method only changes whether ancestors may
        // intercept.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The request to the direct parent is bracketed by opening and then closing the nearest
     * AutoScrollView ancestor, if there is one.
     */
    private void requestParentDisallowInterceptTouchEvent(boolean disallow) {
        tryCallAutoScrollViewOpenDisallowInterceptTouchEvent(true);
        getParent().requestDisallowInterceptTouchEvent(disallow);
        tryCallAutoScrollViewOpenDisallowInterceptTouchEvent(false);
    }

    private void tryCallAutoScrollViewOpenDisallowInterceptTouchEvent(boolean open) {
        AutoScrollView autoScrollView = tryObtainAutoScrollView(this);
        if (autoScrollView != null) {
            autoScrollView.openDisallowInterceptTouchEvent(open);
        }
    }

    /**
     * Walks up the parent chain recursively and returns the first AutoScrollView; it returns null
     * for a null view or when the chain reaches a parent that is not a View.
     */
    private AutoScrollView tryObtainAutoScrollView(View view) {
        if (view == null) {
            return null;
        }
        ViewParent viewParent = view.getParent();
        if(viewParent instanceof AutoScrollView){
            return (AutoScrollView) viewParent;
        }else {
            if (viewParent instanceof  View) {
                return tryObtainAutoScrollView((View)viewParent);
            }
        }
        return null;
    }

    /**
     * update copies this into the creation params, so it has to be set before update to be used.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void update(final CommonReactCardEntity entity) {
        if (entity == null || reactRootView == null) {
            return;
        }
        final String componentName = entity.componentName;
        final Bundle initialProperties = new Bundle();
        // 给ReactRootView分配一个id用于关联调用，
        ReactRootViewCache reactRootViewCache = ReactInstanceManagerCreator.getInstance().obtainWrapLayoutCache();
        // Stays -1 when no cache is available, and -1 is then sent as the viewTag.
        int layoutId = -1;
        if (reactRootViewCache != null) {
            layoutId = reactRootViewCache.addCache(reactRootView);
        }
        initialProperties.putInt("viewTag", layoutId);
        initialProperties.putString("data", entity.rnData);
        final ReactInstanceManagerCreator.Params params = new ReactInstanceManagerCreator.Params();
        params.activity = activity;
        params.moduleName = entity.moduleName;
        params.moduleVersion = entity.moduleVersion;
        // On success with a non-null manager and a non-empty component name, the manager's retain
        // count is raised, the view is shown and the component is started. With an empty name
        // nothing happens, and onError hides the root view.
        params.builderListener = new IReactInstanceBuilderListener() {
            @Override
            public void onInstanceMangerBuilder(ReactInstanceManager instanceManager) {
                if (instanceManager != null) {
                    LogUtil.i(TAG, "onInstanceMangerBuilder instanceManager is " + instanceManager.hashCode());
                    if (!TextUtils.isEmpty(componentName)) {
                        //正常显示
                        AHRNInstanceManager.getInstance().increaseInstanceRetainCount(instanceManager);
                        if (reactRootView != null)
                            reactRootView.setVisibility(View.VISIBLE);
                        startReactApplication(instanceManager, componentName, initialProperties);
                    }
                }
            }

            @Override
            public void onError() {
                if (reactRootView != null)
                    reactRootView.setVisibility(View.GONE); // 出错时不显示占位
            }
        };
        ReactInstanceManagerCreator.getInstance().createAsync(params);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, @Nullable Bundle initialProperties) {
        // Kept so that a root view replaced by checkReactRootView can be detected below.
        WrapReactRootView previousRootView = reactRootView;
        if (!checkReactRootView(reactInstanceManager)) {
            return;
        }
        if (reactRootView == null) {
            return;
        }
        // A replaced root view is not in the cache under the old viewTag, so it is registered
        // again and the Bundle is updated before the app starts; this happens only when a viewTag
        // key is already present.
        if (reactRootView != previousRootView && initialProperties != null && initialProperties.containsKey("viewTag")) {
            ReactRootViewCache reactRootViewCache = ReactInstanceManagerCreator.getInstance().obtainWrapLayoutCache();
            initialProperties.putInt("viewTag", reactRootViewCache != null ? reactRootViewCache.addCache(reactRootView) : -1);
        }
        reactRootView.startReactApp(reactInstanceManager, moduleName, initialProperties);
    }

    /**
     * Returns false only when the root view or the manager is null. Otherwise it returns true,
     * first replacing a root view bound to another manager with a new one that keeps the old
     * layout params.
     */
    private boolean checkReactRootView(ReactInstanceManager reactInstanceManager) {
        if (reactRootView == null || reactInstanceManager == null) {
            return false;
        }
        if (!reactRootView.isLegal(reactInstanceManager)) { // 已经绑定了其他ReactInstanceManager
            ViewGroup.LayoutParams layoutParams = reactRootView.getLayoutParams();
            reactRootView = new WrapReactRootView(getContext());
            removeAllViews();
            addView(reactRootView, layoutParams);
        }
        return true;
    }

    /**
     * Exceptions from unmounting are printed and swallowed, and the field is nulled either way,
     * which ends this view's React use.
     */
    public void unmountReactApplication() {
        if (reactRootView != null) {
            try {
                reactRootView.unmountReactApplication();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reactRootView = null;
        }
    }

}
