/*
 * Builds plugin Fragments off the main thread and hands them to a callback on the main thread. A
 * lazily created singleton owns a HandlerThread, and createPluginFragmentAsync queues a
 * CreateParams message for it. The worker asks the view's createPluginFragment, then reports back
 * through the main looper. After each request the worker schedules a quit one second out; if the
 * quit finds no request queued, it stops the looper and clears the singleton, so the next
 * getInstance call starts a new worker. The released flag and the class lock, shared by the
 * request and release paths, route later requests on a released object to the fresh instance.
 */
package com.calbedor.main.article.adapter.first;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.main.article.util.LogUtil;

/**
 * 插件页面创建闭包工具
 */
public class PluginFragmentGenerator {
    private static String TAG = PluginFragmentGenerator.class.getSimpleName();
    private static PluginFragmentGenerator instance;
    private static final int MSG_QUIT = 100;

    /**
     * Static synchronized, so it locks the same class object as the request and release paths.
     * Once tryRelease has cleared instance, this builds a new object with its own worker thread.
     */
    public static synchronized PluginFragmentGenerator getInstance() {
        if (instance == null) {
            instance = new PluginFragmentGenerator();
            instance.init();
        } else {
            LogUtil.i(TAG, "使用默认的创造者");
        }
        return instance;
    }

    private Handler handler = null;
    /**
     * Set under the class lock by tryRelease; after that this object's looper is stopped and every
     * request is forwarded to the current singleton.
     */
    private boolean released = false;

    private void init() {
        final HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_QUIT) {
                    tryRelease();
                } else {
                    Object obj = msg.obj;
                    if (obj instanceof CreateParams) {
                        handleCreateRequest((CreateParams) obj);
                    }
                    // Reached for every non-quit message, so each request pushes shutdown to at
                    // least one second after its own handling.
                    sendEmptyMessageDelayed(MSG_QUIT, 1000L);
                }
            }
        };
    }

    /**
     * 异步创建插件
     */
    public void createPluginFragmentAsync(CreateParams params) {
        if (handler == null || params == null) {
            return;
        }
        synchronized (PluginFragmentGenerator.class) {
            // Re-enters getInstance while holding the class lock, which is allowed because
            // getInstance is static synchronized on the same class; it yields a new instance
            // because tryRelease cleared the old one.
            if (released) {
                getInstance().createPluginFragmentAsync(params);
                return;
            }
            // Cancelling the pending quit and then sending keeps the worker alive for this
            // request. Each handled request schedules a new quit 1 second later, so the thread ends 1
            // second after the last one.
            handler.removeMessages(MSG_QUIT);
            Message msg = Message.obtain();
            msg.obj = params;
            handler.sendMessage(msg);
        }
    }

    private void tryRelease() {
        synchronized (PluginFragmentGenerator.class) {
            if (handler != null) {
                // Request messages keep what 0, since Message.obtain leaves it unset; if a request
                // is still queued behind this quit, the worker keeps running.
                if (handler.hasMessages(0)) {
                    return;
                }
                // No requests are queued at this point; the looper stops.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            }
            released = true;
            // Clears the singleton only if it still points to this object, so a newer instance is
            // left in place.
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Runs on the worker thread; a request with no callback is dropped without calling the view.
     */
    private void handleCreateRequest(final CreateParams params) {
        if (params == null || params.callback == null) {
            return;
        }
        final Fragment fragment = createPluginFragment(params);
        Handler handler = new Handler(Looper.getMainLooper());
        // The worker-built fragment only decides whether the main thread builds one. The fragment
        // handed to the callback is a second one created on the main thread, and success means
        // that one is non-null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (params.callback != null) {
                    Fragment tempFragment = null;
                    if (fragment != null) {
                        tempFragment = createPluginFragment(params);
                    }
                    params.callback.onCallback(tempFragment != null, tempFragment);
                }
            }
        });
    }

    /**
     * Returns null when params, the view or the scheme is missing, or when the view throws; the
     * callback reports null as failure.
     */
    private Fragment createPluginFragment(CreateParams params) {
        Fragment fragment = null;
        if (params != null
                && params.view != null
                && !TextUtils.isEmpty(params.scheme)) {
            try {
                fragment = params.view.createPluginFragment(params.scheme, params.args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    /**
     * Passed as msg.obj. callback must be set for anything to happen, and view plus a non-empty
     * scheme for a fragment to result.
     */
    public static class CreateParams {
        public String scheme;
        public Bundle args;
        public FragmentContract.View view;
        public FragmentContract.Callback callback;
    }
}
