/*
 * Lazily created process-wide singleton that owns a worker HandlerThread named
 * "navigation_worker". addRequest posts each request as a Message, and the worker passes it on to
 * NavigationManager.handleRequest. cancelRequest removes only messages still waiting in the queue;
 * a request the worker has already taken keeps running. The two cache methods skip the thread and
 * call NavigationManager on the caller's thread.
 */
package com.calbedor.main.article.navigation;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.main.article.util.LogUtil;

public class NavigationRequestQueue {

    private static NavigationRequestQueue queue;
    private Handler handler = null;
    private static String TAG = NavigationRequestQueue.class.getSimpleName();

    /**
     * Synchronized so concurrent first calls create only one queue and one worker thread, and init
     * finishes before any caller sees the instance.
     */
    public static synchronized NavigationRequestQueue getDefaultReqQueue() {
        if (queue == null) {
            queue = new NavigationRequestQueue();
            queue.init();
        } else {
            LogUtil.i(TAG, "使用默认的导航请求队列");
        }
        return queue;
    }

    private void init() {
        HandlerThread workerThread = new HandlerThread("navigation_worker");
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object object = msg.obj;
                // Messages whose obj is not a NavigationRequest are ignored.
                if (object instanceof NavigationRequest) {
                    handleRequest((NavigationRequest) object);
                }
            }
        };
    }

    public void addRequest(NavigationRequest req) {
        if (handler != null && req != null) {
            // Attaches the shared instance so req.cancel() can reach this queue. The message's
            // what is the action, which cancelRequest uses together with the request object to
            // find it.
            req.setQueue(queue);
            Message msg = Message.obtain();
            msg.what = req.action;
            msg.obj = req;
            handler.sendMessage(msg);
        }
    }

    public void cancelRequest(NavigationRequest req) {
        if (handler != null && req != null) {
            handler.removeMessages(req.action, req);
        }
    }

    public void obtainNavigationCacheSync(NavigationRequest req) {
        NavigationManager.getInstance().obtainNavigationCacheSync(req);
    }

    public String obtainNavigationCacheSync(String type) {
        return NavigationManager.getInstance().obtainNavigationCacheSync(type);
    }

    /**
     * 在工作线程中处理请求
     * @param req
     */
    private void handleRequest(NavigationRequest req) {
        NavigationManager.getInstance().handleRequest(req);
    }

}
