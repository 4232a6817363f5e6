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

    /**
     * Creates a new worker thread whenever the previous one has been released.
     */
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

    private void init() {
        final HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_QUIT) {
                    tryRelease();
                }
            }
        };
    }

    /**
     * 延时执行任务
     */
    public void postDelayed(Runnable run, long delayMillis) {
        if (run == null || handler == null) {
            return;
        }
        // Posting cancels any pending release, so delayRelease must be called again after the last
        // task or the thread stays alive.
        handler.removeMessages(MSG_QUIT);
        handler.postDelayed(run, delayMillis);
    }

    /**
     * 延时释放工具，否则常驻内存
     */
    public void delayRelease(long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_QUIT, delayMillis);
        }
    }

    private void tryRelease() {
        if (handler != null) {
            // Tasks whose delay has not run out when the release fires are dropped.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
        instance = null;
    }
}
