/*
 * Builds views on a worker thread owned by this object and hands each result to a callback on the
 * main thread. createViewAsync queues a request as a message. The worker's handler builds the view
 * from the weakly held activity and posts the view, or null, back to the main looper. tryRelease
 * drops pending requests and stops the worker, after which no request is processed.
 */
package com.calbedor.main.article.view.startup;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import java.lang.ref.WeakReference;

public class ViewPreGenerator {

    private static String TAG = ViewPreGenerator.class.getSimpleName();

    public static class ViewType {
        /**
         * The only type createView can build; any other value yields null.
         */
        public static final int ERROR_LAYOUT = 1;
    }

    /**创建View的参数**/
    public static class CreateParams {
        /**
         * 创建View类型
         * **/
        public int viewType;

        /**
         * 创建view结束后的回调
         * */
        public Callback callback;

    }

    /**
     * Always called on the main thread, with null when no view was built.
     */
    interface Callback {
        void onCallback(View view);
    }

    private Handler handler = null;
    /**
     * Held weakly so a queued request does not keep the activity alive; once the activity is
     * collected, createView returns null.
     */
    private WeakReference<Activity> activityRef = null;

    public ViewPreGenerator(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
        this.init();
    }

    private void init() {
        HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        // The thread runs until tryRelease quits its looper, and the handler processes requests
        // one at a time in arrival order.
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                // Messages whose obj is not a CreateParams are ignored.
                if (obj instanceof CreateParams) {
                    final CreateParams params = (CreateParams) obj;
                    handleCreateRequest(params);
                }
            }
        };
    }

    private void handleCreateRequest(final CreateParams params) {
        // A request without a callback is dropped, since nothing would receive the view.
        if (params != null && params.callback != null) {
            View tempView = null;
            try {
                tempView = this.createView(params);
                LogUtil.i(TAG, "创建View实例成功：" + tempView);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "创建View实例失败！");
            }
            // Both failure and success callbacks are posted to the main thread.
            if (tempView == null) {//说明创建失败
                // Null here covers a thrown exception, a collected activity and an unknown view
                // type alike.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the field is public and could be cleared before
                        // the posted task runs.
                        if (params.callback != null) {
                            params.callback.onCallback(null);
                        }
                    }
                });
            } else {//说明创建成功
                final View view = tempView;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (params.callback != null) {
                            params.callback.onCallback(view);
                        }
                    }
                });
            }
        }
    }

    private View createView(CreateParams params) throws Exception {
        View view = null;
        if (params != null && params.callback != null) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                if (params.viewType == ViewType.ERROR_LAYOUT) {//出错布局
                    // Built off the main thread, with the activity as its Context.
                    view = new AHErrorLayout(activity);
                }
            }
        }
        return view;
    }

    public void createViewAsync(CreateParams params) {
        if (handler != null && params != null) {
            Message msg = Message.obtain();
            msg.obj = params;
            handler.sendMessage(msg);
        }
    }

    public void tryRelease() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Pending requests are dropped without callbacks. A request that is already running
            // still posts its result.
            handler.getLooper().quit();
        }
    }
}
