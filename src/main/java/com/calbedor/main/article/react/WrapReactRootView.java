/*
 * Extends ReactRootView so that a root view is tied to one instance manager and can run components
 * repeatedly, and keeps a reference to the card view it is bound to. The first startReactApp call
 * records the manager's hashCode and starts normally. Later calls send runApplication directly to
 * the JS AppRegistry, using this view's id as the root tag. isLegal lets callers check a manager
 * against the recorded one before reusing the view.
 */
package com.calbedor.main.article.react;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.appregistry.AppRegistry;

import javax.annotation.Nullable;

/**
 * 功能描述：rn页面和viewpapger的卡片相绑定
 * <p>
 */
public class WrapReactRootView extends ReactRootView {
    // 使用instanceManager的hashcode作为标志，-1表示尚未绑定
    private int instanceManagerSign = -1;
    /**
     * Set by bindCardView and null until then.
     */
    private ReactCardView reactCardView;

    public WrapReactRootView(Context context) {
        super(context);
    }

    public WrapReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True for an unbound view (-1) or a manager with the recorded hashCode; always false for
     * null.
     */
    public boolean isLegal(ReactInstanceManager instanceManager) {
        boolean isLegal = false;
        if (null != instanceManager) {
            int currInstanceManagerSign = instanceManager.hashCode();
            if (currInstanceManagerSign == this.instanceManagerSign || this.instanceManagerSign == -1) {
                isLegal = true;
            }
        }
        return isLegal;
    }

    public boolean startReactApp(ReactInstanceManager manager, String componentName, @Nullable Bundle launchOptions) {
        boolean ret = false;

        if (null != manager && !TextUtils.isEmpty(componentName)) {
            // The first call binds the view by recording the manager's hashCode before the normal
            // start.
            if (instanceManagerSign == -1) {
                instanceManagerSign = manager.hashCode();
                //首次绑定时，执行startReactApplication方法
                startReactApplication(manager, componentName, launchOptions);
            } else {
                ReactContext reactContext = manager.getCurrentReactContext();
                // On later calls, a manager with no ready React context makes this return false
                // with nothing run.
                if (null == reactContext) {
                    return ret;
                }

                Bundle initBundle = launchOptions;
                if (launchOptions == null) {
                    initBundle = new Bundle();
                }

                WritableMap props = Arguments.fromBundle(initBundle);

                WritableNativeMap appParams = new WritableNativeMap();
                // The view's id serves as the root tag, so the component is rendered into this
                // same view.
                appParams.putDouble("rootTag", getId());
                appParams.putMap("initialProps", props);

                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                AppRegistry appRegistry = catalystInstance.getJSModule(AppRegistry.class);
                appRegistry.runApplication(componentName, appParams);
            }

            // True means the start was issued, not that the JS side finished running.
            ret = true;
        }

        return ret;
    }

    /**
     * 方法描述：绑定所属的卡片
     */
    public void bindCardView(ReactCardView cardView) {
        reactCardView = cardView;
    }

    public ReactCardView obtainCardView() {
        return reactCardView;
    }
}
