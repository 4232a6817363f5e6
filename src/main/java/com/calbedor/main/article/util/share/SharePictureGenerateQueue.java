/*
 * Runs share-picture generation on one background HandlerThread. For each queued request, the view
 * is drawn into a bitmap and written as a PNG to the SD-card save directory, and the saved path or
 * an error text is reported through the request's response. getDefaultReqQueue lazily creates a
 * process-wide instance and its worker thread, and addGenerateRequest posts work to it, where
 * requests are handled one at a time in arrival order. Callers pair increaseRetainCount with
 * decreaseRetainCount; when the count drops to zero, release stops the thread and clears the
 * instance, so the next getDefaultReqQueue builds a fresh one.
 */
package com.calbedor.main.article.util.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePictureGenerateQueue {

    private static SharePictureGenerateQueue queue = null;

    private static String TAG = SharePictureGenerateQueue.class.getSimpleName();
    private static final int MSG_GENERATE_SHARE_PICTURE = 1;

    private Handler handler = null;
    /**
     * Number of outstanding holders, guarded by this instance's lock; release runs when a
     * decrement lands exactly on zero.
     */
    private int retainCount;

    /**
     * Synchronized on the class, as release is, so creating and clearing the instance cannot
     * interleave.
     */
    public static synchronized SharePictureGenerateQueue getDefaultReqQueue() {
        if (null == queue) {
                queue = new SharePictureGenerateQueue();
                queue.init();
        } else {
            LogUtil.i(TAG, "使用默认的导航请求队列");
        }
        return queue;
    }

    private void init() {
        HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        // Bound to the worker looper, so drawing, compressing and file writing all run off the
        // caller's thread, and responses are invoked on the worker thread.
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GENERATE_SHARE_PICTURE:
                        if (msg.obj instanceof SharePictureGenerator.GenerateParams) {
                            handleRequest((SharePictureGenerator.GenerateParams) msg.obj);
                        }
                        break;
                }
            }
        };
    }

    // 持有
    public synchronized void increaseRetainCount() {
        retainCount++;
    }

    // 释放 当持有数量全部为0时,才会真正的释放掉资源(单例)
    public synchronized void decreaseRetainCount() {
        --retainCount;
        if (retainCount == 0) {
            release();
        }
    }

    public void addGenerateRequest(SharePictureGenerator.GenerateParams params) {
        // A null or invalid request is dropped without any callback, so its response is never
        // told.
        if (handler != null && params != null && !params.isInValid()) {
            Message msg = Message.obtain();
            msg.what = MSG_GENERATE_SHARE_PICTURE;
            msg.obj = params;
            handler.sendMessage(msg);
        }
    }

    public void release() {
        synchronized (SharePictureGenerateQueue.class) {
            // Pending requests are discarded without their responses being called, and then the
            // worker looper stops; clearing queue lets the next caller start a new thread.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            queue = null;
        }
    }

    private void handleRequest(SharePictureGenerator.GenerateParams params) {
        if (params != null && !params.isInValid()) {
            try {
                generateShareBitmapSync(params);
            } catch (Exception e) {
                e.printStackTrace();
                params.response.onFailure("handleRequest：" + e.getMessage());
            }
        }
    }


    private void generateShareBitmapSync(SharePictureGenerator.GenerateParams params) {
        if (params != null && !params.isInValid()) {
            View view = params.shareView;
            // The bitmap takes the view's current laid-out size; RGB_565 has no alpha channel.
            Bitmap bmp = AHBitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            view.draw(canvas);
            saveBitmap2SDCard(bmp, params);
        }
    }

    /**
     * 得到海报图保存到本地文件
     *
     * @param bitmap
     */
    private void saveBitmap2SDCard(Bitmap bitmap, SharePictureGenerator.GenerateParams params) {
        if (params != null && !params.isInValid()) {
            if (null == bitmap) {
                params.response.onFailure("saveBitmap2SDCard：未传入可用的Bitmap");
                return;
            }
            if (!DiskUtil.sdCardHaveSpace()) {
                params.response.onFailure("saveBitmap2SDCard：存储空间不足");
                bitmap.recycle();
                return;
            }
            String savePath = null;
            // Without a name, the file is named after the current time in milliseconds, with no
            // extension.
            if (TextUtils.isEmpty(params.bitmapName)) {
                params.bitmapName = System.currentTimeMillis() + "";
            }
            File file = new File(DiskUtil.SaveDir.getSDCARD(), params.bitmapName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 is ignored; savePath stays null if
                // compress returns false.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                    fos.close();
                    savePath = file.getPath();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                params.response.onFailure("saveBitmap2SDCard：" + e.getMessage());
                return;
            } catch (IOException e) {
                params.response.onFailure("saveBitmap2SDCard：" + e.getMessage());
                e.printStackTrace();
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                bitmap.recycle();
            }
            if (savePath == null) {
                params.response.onFailure("saveBitmap2SDCard：compress失败");
                return;
            }
            params.response.onSuccess(savePath);
        }
    }
}
