/*
 * Runs delayed startup tasks on a lazily created worker thread and stops that thread once a
 * release is requested and no task has been posted since. Each postDelayed bumps the posted
 * counter and cancels pending quits. delayRelease queues a quit carrying the counter's value at
 * that moment, and the quit acts only if the counter is unchanged when it arrives. After release,
 * the singleton is cleared and the next call builds a new worker.
 */
package com.calbedor.main.article.adapter.first;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.main.article.util.LogUtil;

/**
 * 在工作线程中延时执行启动任务
 */
public class StartupHelper {
    private static String TAG = StartupHelper.class.getSimpleName();
    private static StartupHelper instance;
    private static final int MSG_QUIT = 100;

    public static synchronized StartupHelper getInstance() {
        if (instance == null) {
            instance = new StartupHelper();
            instance.init();
        } else {
            LogUtil.i(TAG, "使用默认的创造者");
        }
        return instance;
    }

    private Handler handler = null;
    /**
     * Works as a stamp: delayRelease with posted at 2 sends arg1 2; a postDelayed before that
     * message runs makes posted 3, so the quit is ignored.
     */
    private int posted = 0;

    private void init() {
        final HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_QUIT) {
                    synchronized (StartupHelper.class) {
                        if (msg.arg1 == posted) {
                            tryRelease();
                        }
                    }
                }
            }
        };
    }

    /**
     * 延时执行任务
     */
    public void postDelayed(Runnable run, long delayMillis) {
        synchronized (StartupHelper.class) {
            // A released instance has a null handler, so the task goes to the new singleton that
            // getInstance builds; the class lock is reentrant for that call.
            if (run == null || handler == null) {
                if (run != null) {
                    getInstance().postDelayed(run, delayMillis);
                }
                return;
            }
            posted++;
            handler.removeMessages(MSG_QUIT);
            handler.postDelayed(run, delayMillis);
        }
    }

    /**
     * 延时释放工具，否则常驻内存
     */
    public void delayRelease(long delayMillis) {
        synchronized (StartupHelper.class) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_QUIT, posted, 0), delayMillis);
            }
        }
    }

    /**
     * Runs on the worker under the class lock; tasks still waiting on the handler are discarded
     * along with the quit.
     */
    private void tryRelease() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
        if (instance == this) {
            instance = null;
        }
    }
}
