/*
 * Keeps a small disk cache of string data, keyed by the MD5 of a caller key, behind a lazily
 * created singleton. Reads run on the caller's thread. Writes are posted to a private
 * HandlerThread and skipped when the entry already exists. After each write the worker schedules
 * its own shutdown one second later, and a new addCache cancels that pending shutdown. On shutdown
 * the looper quits and the singleton is cleared, so the next getInstance starts a new thread.
 */
package com.calbedor.main.article.web.preload;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.util.IoUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StorageUtils;
import com.calbedor.main.article.web.preload.cache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WebCacheWorker {
    
    private static final String TAG = WebCacheWorker.class.getSimpleName();
    /**
     * Message code that tells the worker thread to stop. Every other message is treated as a write
     * request.
     */
    private static final int MSG_QUIT = 100;
    private Handler handler = null;
    /**
     * Set back to null by the worker thread when it quits, which makes getInstance build a fresh
     * worker and thread.
     */
    private static WebCacheWorker instance;
    private DiskLruCache diskLruCache = null;
    
    
    
    /**
     * Synchronized so concurrent first calls create and init only one worker. Later calls reuse it
     * until the worker quits on its own.
     */
    public static synchronized WebCacheWorker getInstance() {
        if (instance == null) {
            instance = new WebCacheWorker();
            instance.init();
        } else {
            LogUtil.i(TAG, "使用默认的创造者");
        }
        return instance;
    }
    
    private void init() {
        initHandlerThread();
        tryInitDiskCacheIfNeed();
    }
    
    private void tryInitDiskCacheIfNeed() { // 初始化diskCache磁盘缓存
        if (diskLruCache == null) {
            try {
                // Falls back to a fixed path under external storage when the helper returns no
                // directory. If open still throws, diskLruCache stays null and addCache tries
                // again later.
                File cacheDir = StorageUtils.getOwnCacheDirectory(PluginContext.getInstance().context, "/autohomemain/article_page_new");
                if (cacheDir == null) {
                    String mImageLoaderDir = Environment.getExternalStorageDirectory().getPath() + "/autohomemain/article_page_new";
                    cacheDir = new File(mImageLoaderDir);
                }
                // App version 1 and one value per entry, so each key maps to a single string at
                // index 0. The size cap is 15 * 1024 * 1024 = 15,728,640 bytes.
                diskLruCache = DiskLruCache.open(cacheDir, 1, 1, 15 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void initHandlerThread() {
        HandlerThread workerThread = new HandlerThread(TAG);
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) { // 在这里进行写入操作
                if(msg.what == MSG_QUIT){
                    tryRelease();
                }else{
                    Object obj = msg.obj;
                    if (obj instanceof CacheParams) {
                        handleCacheRequest((CacheParams) obj);
                    }
                    // Every processed message re-arms this timer. The thread therefore quits one
                    // second after the last write unless addCache removes the pending quit first.
                    sendEmptyMessageDelayed(MSG_QUIT, 1000); //超过1秒自动关闭线程
                }
            }
            
            private void tryRelease(){
                if(handler != null){
                    handler.removeCallbacksAndMessages(null);
                    // Quitting the looper ends this HandlerThread for good, so the handler cannot
                    // be reused and the singleton must be rebuilt.
                    handler.getLooper().quit();
                }
                instance = null;
            }
        };
    }
    
    /**
     * 外部调用，添加数据到缓存文件
     */
    public void addCache(CacheParams cacheParams) {
        // Requests with an empty key or empty data are dropped here, before anything is queued.
        if (handler != null && cacheParams != null && !TextUtils.isEmpty(cacheParams.key) && !TextUtils.isEmpty(cacheParams.data)) {
            tryInitDiskCacheIfNeed();
            if (diskLruCache != null) {
                Message msg = Message.obtain();
                msg.obj = cacheParams;
                handler.sendMessage(msg);
                // Removes the quit scheduled by the previous write, so this new write is not cut
                // off by a shutdown.
                handler.removeMessages(MSG_QUIT);
            }
        }
    }
    
    /**
     * 获取缓存文件中的data数据
     */
    
    public String getCache(String key) {
        // Returns "" when the key is empty or no cache is open, and null when the entry is missing
        // or the read fails. Callers can tell these cases apart.
        String result = "";
        if (!TextUtils.isEmpty(key) && diskLruCache != null) {
            result = null;
            DiskLruCache.Snapshot editor = null;
            try {
                editor = diskLruCache.get(generate(key));
                if (editor != null) {
                    result = editor.getString(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (editor != null) {
                    editor.close();
                }
            }
        }
        return result;
    }
    
    public boolean isExist(String key){
        if (!TextUtils.isEmpty(key) && diskLruCache != null) {
            return diskLruCache.isExist(generate(key));
        }
        return false;
    }
    
    /**
     * 开始处理缓存消息
     */
    private void handleCacheRequest(CacheParams cacheParams) {
        if (cacheParams != null && !TextUtils.isEmpty(cacheParams.key) && !TextUtils.isEmpty(cacheParams.data) && diskLruCache != null) {
            // An existing entry is never overwritten, so the first stored data for a key stays
            // until the LRU evicts it.
            boolean isExit = diskLruCache.isExist(generate(cacheParams.key));
            if(!isExit){
                try {
                    // Converts the string with the platform default charset.
                    boolean success = save(cacheParams.key, new ByteArrayInputStream(cacheParams.data.getBytes()), null);
                    LogUtil.i(TAG, success ? "DiskLruCache写入数据成功" : "DiskLruCache写入数据失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "DiskLruCache写入数据失败：" + e.getMessage());
                }
            }
        }
    }
    
    
    private boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean savedSuccessfully = false;
        DiskLruCache.Editor editor = diskLruCache.edit(generate(imageUri));
        // With no editor, nothing is written and the call reports false.
        if (editor == null) {
            return savedSuccessfully;
        }
        
        OutputStream os = new BufferedOutputStream(editor.newOutputStream(0), 32 * 1024);
        try {
            savedSuccessfully = IoUtils.copyStream(imageStream, os, listener, 32 * 1024);
        } finally {
            // The buffered stream is closed before commit so its 32 KB buffer is flushed into the
            // entry. A failed copy aborts the edit instead of keeping partial data.
            IoUtils.closeSilently(os);
            if (savedSuccessfully) {
                editor.commit();
            } else {
                editor.abort();
            }
        }
        return savedSuccessfully;
    }
    
    
    private String generate(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        byte[] md5 = getMD5(key.getBytes());
        // The 16-byte digest is read as a signed number. abs() drops the sign, and base 36 gives a
        // short name made only of 0-9 and a-z.
        BigInteger bi = new BigInteger(md5);
        return bi.abs().toString(36);
    }
    
    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            
        }
        return hash;
    }
    
    
    public static class CacheParams {
        public String key;
        public String data;// 缓存内容
    }
}
