/*
 * Card view that hosts a React Native root view inside a FrameLayout body, together with a
 * transparent anchor view used to place the negative-feedback popup. Either public
 * startReactApplication first registers the root view in the shared cache to obtain a viewTag,
 * builds the initial props, and requests an instance manager asynchronously. The builder callback
 * then validates or recreates the root view and starts the component, recording the entity only on
 * success. showNegativeFeedbackWindow later moves the anchor onto the reported area and passes the
 * recorded entity to the matching feedback callback. For a few component names, touches are also
 * split into horizontal and vertical drags.
 */
package com.calbedor.main.article.react;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.module.AHRNWindowModule;
import com.calbedor.mainlib.business.reactnative.module.message.AHRToNMessager;
import com.facebook.react.ReactInstanceManager;

import javax.annotation.Nullable;

public class ReactCardView extends BaseCardView {

    private String TAG = ReactCardView.class.getSimpleName();

    private FrameLayout reactRootViewParent; //因为反馈弹框需要放到一个绝对坐标上  所以需要一个容器将wrapreactrootview作为child容纳起来
    private WrapReactRootView reactRootView;
    private View anchor; //弹窗的锚点view
    private Activity activity;//上下文
    /**
     * entity is set only by the CommonReactCardEntity path and artEntity only by the
     * ArticleCardEntity path, each after a successful start. showNegativeFeedbackWindow prefers
     * entity when both are set.
     */
    private CommonReactCardEntity entity;
    private ArticleCardEntity artEntity;
    private AHRToNMessager rtoNReceiver;
    //实例引用
    private IReactInstanceBuilderListener reactInstanceBuilderListener;
    //负反馈回调监听
    protected BaseCardViewBinder.BindCardViewCallBack mListener;

    public ReactCardView(Context context) {
        super(context);
    }

    public ReactCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRToNMessager(AHRToNMessager messager) {
        rtoNReceiver = messager;
    }

    public void initHeaderView(ViewGroup header) {

    }

    /**
     * Must run before either start path; otherwise reactRootView stays null and checkReactRootView
     * refuses every start. The anchor is added after the root view, so the FrameLayout draws it
     * above the root view. It starts as a 15x15 view in the top-left corner until feedback moves
     * it.
     */
    public void initBodyView(ViewGroup body) {
        reactRootViewParent = new FrameLayout(mContext);
        reactRootView = new WrapReactRootView(mContext);
        FrameLayout.LayoutParams reactRootViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reactRootViewParent.addView(reactRootView, reactRootViewParams); //将reactrootview放到容器中
        reactRootView.bindCardView(this);

        anchor = new View(getContext());
        anchor.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(15, 15); //默认为左上角位置
        reactRootViewParent.addView(anchor, anchorParams);

        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        body.addView(reactRootViewParent, parentParams);
    }

    public void initFooterView(ViewGroup footer) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reactInstanceBuilderListener = null;
    }

    /**
     * Scroll classification runs before the normal dispatch, so the parent's intercept flag is
     * already set for this same event. Any exception from child dispatch is printed, and the event
     * is reported as unhandled (false).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean bRet = false;
        //可横向滑动的卡片需要处理滑动冲突
        if (isCheckScrollMode) {
        handleDispatchTouchEvent(ev);
        }
        try {
            bRet = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN. They are reset to 0 on up or cancel.
     */
    private float  mTouchDownY = 0;
    private float  mTouchDownX = 0;

    /**
     * A drag counts as horizontal once |dx| / |dy| exceeds this value, that is, when it is flatter
     * than 45 degrees.
     */
    private static final float SLOPE_K = 1.0f;

    /**
     * Decided at most once per gesture, on the first move that is more than 10 px horizontally,
     * and kept until up or cancel.
     */
    private int scrollMode = SCROLL_MODE_UNKNOWN;
    private static final int SCROLL_MODE_UNKNOWN = 0;
    private static final int SCROLL_MODE_VERTICAL = 1;
    private static final int SCROLL_MODE_HORIZONTAL = 2;
    // 车展 、车展主题、智能模块，可滑动
    private boolean isCheckScrollMode = false;
    /**
     * For horizontal drags the parent is asked not to intercept, so the card's own content gets
     * the move events; for vertical drags the parent may intercept again. Example: down at
     * (100,500) and a move to (130,510) gives dx 30 and dy 10, ratio 3, so the drag is horizontal.
     * A move to (112,540) gives dx 12 and dy 40, ratio 0.3, so it is vertical. A dy of 0 gives
     * Infinity, so the drag is horizontal.
     */
    private void handleDispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:{
            	float absDeltY = Math.abs(event.getRawY() - mTouchDownY);
            	float absDeltX = Math.abs(event.getRawX() - mTouchDownX);
                if (scrollMode == SCROLL_MODE_UNKNOWN
                        && Math.abs(absDeltX) > 10) {
                    if(absDeltX/absDeltY > SLOPE_K) {
                        scrollMode = SCROLL_MODE_HORIZONTAL;
                    }else{
                        scrollMode = SCROLL_MODE_VERTICAL;
                    }
                }
                if (scrollMode == SCROLL_MODE_HORIZONTAL) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if(scrollMode == SCROLL_MODE_VERTICAL){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
                break;
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getRawX();
                mTouchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchDownY = 0;
                mTouchDownX = 0;
                scrollMode = SCROLL_MODE_UNKNOWN;
                // Hands interception back to the parent at the end of every gesture, whatever mode
                // was chosen.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
    }

    public void setNegativeFeedbackListener(BaseCardViewBinder.BindCardViewCallBack listener) {
        mListener = listener;
    }

    /**
     * The viewTag is -1 when no cache exists. screenConfig is added only when cto is an Activity,
     * and params.activity comes from setActivity, not from cto. The builder callback ignores a
     * null manager or an empty component name. onError hides the root view, so a failed card shows
     * nothing.
     */
    public void startReactApplication(final CommonReactCardEntity entity, Context cto) {
        if (entity != null) {
            //准备初始化rn的参数
            final Bundle initialProperties = new Bundle();
            ReactRootViewCache reactRootViewCache = ReactInstanceManagerCreator.getInstance().obtainWrapLayoutCache();
            int cacheKey = reactRootViewCache == null ? -1 : reactRootViewCache.addCache(reactRootView); //只有复用或复用成功需要用到该key
            initialProperties.putInt("viewTag", cacheKey);
            initialProperties.putString("data", entity.rnData);

            //补上activity绘制时最初的屏幕数据
            if (cto != null && (cto instanceof Activity)) {
                initialProperties.putBundle("screenConfig", AHRNWindowModule.ScreenConfigHelper.getScreenConfigBundle((Activity) cto));
            }
            final String componentName = entity.componentName;
            ReactInstanceManagerCreator.Params params = new ReactInstanceManagerCreator.Params();
            params.activity = activity;
            params.moduleName = entity.moduleName;
            params.moduleVersion = entity.moduleVersion;
            reactInstanceBuilderListener = new IReactInstanceBuilderListener() {

                @Override
                public void onInstanceMangerBuilder(ReactInstanceManager instanceManager) {
                    if (instanceManager != null) {
                        LogUtil.i(TAG, "onInstanceMangerBuilder instanceManager is " + instanceManager.hashCode());
                        if (!TextUtils.isEmpty(componentName)) {
                            // The retain count is raised whenever a non-empty component name
                            // arrives, before and independent of whether the start below succeeds.
                            AHRNInstanceManager.getInstance().increaseInstanceRetainCount(instanceManager);
                            if (reactRootView != null) {
                                reactRootView.setVisibility(VISIBLE);
                            }
                            startReactApplication(instanceManager, componentName, initialProperties, entity);
                        }
                    }
                }

                @Override
                public void onError() {
                    if (reactRootView != null) {
                        reactRootView.setVisibility(GONE);
                    }
                }
            };
            params.builderListener = reactInstanceBuilderListener;
            //异步创建
            ReactInstanceManagerCreator.getInstance().createAsync(params);
            // Set from the component name as soon as the request is made, so touch splitting
            // applies before the instance is ready.
            isCheckScrollMode = isCheckScrollMode(componentName);
        }
    }
    
    private boolean isCheckScrollMode(String componentName) {
        return "smvcard".equals(componentName)
                || "carshowunitedgroup".equals(componentName)
                || "carshowtheme".equals(componentName);
    }

    //展示卡片
    public void startReactApplication(final ArticleCardEntity entity) {
        // Same flow as the CommonReactCardEntity path, with these differences: data comes from
        // jsonString, screenConfig is built from the stored activity, no module version is passed,
        // and a successful start records artEntity.
        if (entity != null) {
            //准备初始化rn的参数
            final Bundle initialProperties = new Bundle();
            ReactRootViewCache reactRootViewCache = ReactInstanceManagerCreator.getInstance().obtainWrapLayoutCache();
            int cacheKey = reactRootViewCache == null ? -1 : reactRootViewCache.addCache(reactRootView); //只有复用或复用成功需要用到该key
            initialProperties.putInt("viewTag", cacheKey);
            initialProperties.putString("data", entity.jsonString);

            //补上activity绘制时最初的屏幕数据
            if (activity != null) {
                initialProperties.putBundle("screenConfig", AHRNWindowModule.ScreenConfigHelper.getScreenConfigBundle(activity));
            }
            final String componentName = entity.componentname;
            ReactInstanceManagerCreator.Params params = new ReactInstanceManagerCreator.Params();
            params.activity = activity;
            params.moduleName = entity.modulename;

            reactInstanceBuilderListener = new IReactInstanceBuilderListener() {

                @Override
                public void onInstanceMangerBuilder(ReactInstanceManager instanceManager) {
                    if (instanceManager != null) {
                        LogUtil.i(TAG, "onInstanceMangerBuilder instanceManager is " + instanceManager.hashCode());
                        if (!TextUtils.isEmpty(componentName)) {
                            AHRNInstanceManager.getInstance().increaseInstanceRetainCount(instanceManager);
                            if (reactRootView != null) {
                                reactRootView.setVisibility(VISIBLE);
                            }
                            startReactApplication(instanceManager, componentName, initialProperties, entity);
                        }
                    }
                }

                @Override
                public void onError() {
                    if (reactRootView != null) {
                        reactRootView.setVisibility(GONE);
                    }
                }
            };
            params.builderListener = reactInstanceBuilderListener;
            //异步创建
            ReactInstanceManagerCreator.getInstance().createAsync(params);
            isCheckScrollMode = isCheckScrollMode(componentName);
        }
    }

    // 展示卡片
    private void startReactApplication(ReactInstanceManager reactInstanceManager, String componentName,
                                       @Nullable Bundle initialProperties, CommonReactCardEntity entity) {
        // Starts only when checkReactRootView accepts the root view or rebuilds it. The entity is
        // stored only when startReactApp reports success, and that stored entity is what later
        // allows the feedback popup.
        if (checkReactRootView(reactInstanceManager)) {
            boolean bRet = reactRootView.startReactApp(reactInstanceManager, componentName, initialProperties);
            if (bRet) {
                this.entity = entity;
            }
        }
    }

    private void startReactApplication(ReactInstanceManager reactInstanceManager, String componentName,
                                       @Nullable Bundle initialProperties, ArticleCardEntity entity) {
        if (checkReactRootView(reactInstanceManager)) {
            boolean bRet = reactRootView.startReactApp(reactInstanceManager, componentName, initialProperties);
            if (bRet) {
                this.artEntity = entity;
            }
        }
    }

    /**
     * Returns false when the root view or the manager is null. If isLegal rejects the manager, the
     * root view is replaced by a new WrapReactRootView with the old layout params, appended to the
     * container, and bound to this card. Without a container the check fails. Because of this,
     * reactRootView can point to a different object after any start.
     */
    private boolean checkReactRootView(ReactInstanceManager reactInstanceManager) {

        boolean bRet = true;
        if (reactRootView != null && reactInstanceManager != null) {
            if (!reactRootView.isLegal(reactInstanceManager)) {
                if (reactRootViewParent != null) {
                    ViewGroup.LayoutParams params = reactRootView.getLayoutParams();
                    reactRootViewParent.removeView(reactRootView);
                    reactRootView = new WrapReactRootView(mContext);
                    reactRootViewParent.addView(reactRootView, params);
                    reactRootView.bindCardView(this);
                } else {
                    bRet = false;
                }
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * 弹出反馈弹框
     *
     * @param px  反馈位置的x坐标轴
     * @param py  反馈位置的y坐标轴
     * @param ww  区域宽度
     * @param hh 区域高度
     */
    public void showNegativeFeedbackWindow(final int px, final int py, final int ww, final int hh) {
        // Both callbacks are captured now, so the delayed runnable uses the ones present at this
        // call. entity and artEntity are read again when it runs.
        final BindCardViewUtils.BindCardViewCallBackListener listener = BindCardViewUtils.getBindCardViewCallBackListener();
        final BaseCardViewBinder.BindCardViewCallBack artListener = mListener;
        // Proceeds only if each recorded entity has its callback: entity needs the static
        // listener, artEntity needs mListener, and both need the anchor. With neither entity
        // recorded the check passes, and the runnable then does nothing.
        if ((entity == null || (listener != null && anchor != null))
                && (artEntity == null || (artListener != null && anchor != null))) { //防止  反馈回调不完整
            // The anchor is resized to the area and placed by margins, in pixels, inside the
            // container. Example: ww 200, hh 80, px 30, py 400 gives a 200x80 anchor whose
            // top-left corner is 30 px from the left and 400 px from the top.
            FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) anchor.getLayoutParams();
            if (anchorParams == null) {
                anchorParams = new FrameLayout.LayoutParams(ww,
                        hh);
            } else {
                anchorParams.width = ww;
                anchorParams.height = hh;
            }
            anchorParams.leftMargin = px;
            anchorParams.topMargin = py;
            anchor.requestLayout();

            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When both entities are set, the CommonReactCardEntity callback wins.
                    if (entity != null) {
                        listener.showNegativeFeedbackWindow(anchor, entity);
                    } else if (artEntity != null) {
                        artListener.showNegativeFeedbackWindow(anchor, artEntity);
                    }
                }
            }, 50); //针对anchor尺寸落实
        }
    }

}
