/*
 * Resizes a cached React root view when React Native reports a layout change. The message names
 * the view by viewTag and gives width and height in dp. The view's layout params are then updated
 * through view.post. It answers the layout_change event, so RootR2NMessager hands it only those
 * messages.
 */
package com.calbedor.main.article.react.conmunication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.react.ReactRootViewCache;
import com.calbedor.main.article.react.WrapReactRootView;
import com.calbedor.main.article.util.LogUtil;

public class WrapLayoutMessager implements EventR2NMessager {
    private static final String TAG = WrapLayoutMessager.class.getSimpleName();

    public WrapLayoutMessager() {

    }

    @Override
    public void onReceivedRNMessage(String module, Bundle messager, Bundle payload) {
        if (messager != null) {
            // The tag is looked up in the wrap-layout cache of ReactInstanceManagerCreator. With
            // no cache, or no view cached for the tag, the message is ignored.
            int tag = obtainInt(messager, "viewTag");
            ReactRootViewCache cache = ReactInstanceManagerCreator.getInstance().obtainWrapLayoutCache();
            final WrapReactRootView view = cache != null ? cache.obtain(tag) : null;
            LogUtil.i(TAG, " ->- onReceivedRNMessage viewTag：" + tag + "  view：" + view);
            if (view != null) {
                final double width = obtainInt(messager, "width");
                final double height = obtainInt(messager, "height");
                LogUtil.i(TAG, " -->-- onReceivedRNMessage width：" + width + "  height：" + height);
                // The change is queued with view.post, so it runs on the view's message queue
                // rather than on the thread that delivered the message.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        boolean needLayout = false;
                        // A dimension of -1 means missing or unreadable and leaves that side
                        // unchanged. Null layout params leave both sides unchanged and skip
                        // requestLayout. For example, width 200 with height absent changes only
                        // the width, converted from dp to px.
                        if (width != -1 && layoutParams != null) {
                            layoutParams.width = ScreenUtils.dpToPxInt(view.getContext(), (float) width);
                            needLayout = true;
                        }

                        if (height != -1 && layoutParams != null) {
                            layoutParams.height = ScreenUtils.dpToPxInt(view.getContext(), (float)height);
                            needLayout = true;
                        }

                        LogUtil.i(TAG, " -->-- onReceivedRNMessage viewTag：" + tag + " params：" + layoutParams + "  params.height：" + (layoutParams == null ? -1 : layoutParams.height) + "  needLayout：" + needLayout);
                        if (needLayout) {
                            view.requestLayout();
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getEvent() {
        return RootR2NMessager.EVENT_LAYOUT_CHANGE;
    }

    // 值可能是 int 也可能是 double：先按 int 读取，取不到再按 double 读取，失败返回 -1
    private int obtainInt(Bundle messager, String key) {
        if (messager != null && !TextUtils.isEmpty(key)) {
            try {
                // Bundle.getInt returns the default when the key is missing or holds another type.
                // A double value therefore falls through to getDouble and is truncated, so 48.7
                // becomes 48.
                int value = messager.getInt(key, -1);
                if (value == -1) {
                    value = (int)messager.getDouble(key, -1);
                }
                return value;
            } catch(Exception ex) {
                return -1;
            }
        }

        return -1;
    }
}
