/*
 * Runs page-preload requests one at a time on a dedicated HandlerThread. addRequest strips nulls,
 * drops pending messages and posts the new list; on the worker thread updateRequestQueue filters
 * it through PreloadRequestManager, replaces requestQueue and starts handleRequest, which takes
 * the head entry and calls PreloadRequestManager.preload. The success or failure callback posts
 * the next perform message, so each request starts after the previous one reports back, until the
 * queue is empty or isCancel is set. notifyWorkThread can hold the worker before it handles a
 * message, and the downloadNewsPageData methods build type-0 keys from feed items.
 */
package com.calbedor.main.article.web.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * 预加载 请求  队列管理
 * <p>
 * 特点： 1. 一个队列 2. 单线程执行请求任务
 */
public class PreloadRequestQueue {

    private static String TAG = PreloadRequestQueue.class.getSimpleName();
    /**
     * Created lazily by getDefaultReqQueue and cleared by release.
     */
    private static PreloadRequestQueue queue;

    private static final int MSG_UPDATE_QUEUE = 1;//修改请求队列
    private static final int MSG_PERFORM_QUEUE = 2;//开始执行任务

    private Handler handler = null;

    private final Object lock = new Object();
    /**
     * volatile because notifyWorkThread writes it on the caller's thread while the worker reads it
     * before each message.
     */
    private volatile boolean notifyThreadWait = false;
    /**
     * Read and written on the worker thread, in updateRequestQueue and handleRequest.
     */
    private List<CacheParam> requestQueue = new ArrayList<>();
    /**
     * Set by release and cleared by addRequest; while set, callbacks and errors stop posting the
     * next perform message.
     */
    private boolean isCancel = false;

    /**
     * synchronized so concurrent first calls create and start only one worker thread.
     */
    public static synchronized PreloadRequestQueue getDefaultReqQueue() {

        if (queue == null) {
            queue = new PreloadRequestQueue();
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

                // The flag is read first without the lock so the usual case costs nothing; once
                // set, the worker blocks in the loop until notifyWorkThread(false) clears it and
                // notifies, and queued messages wait behind it. An interrupt ends the wait and the
                // message is handled anyway.
                if (notifyThreadWait) {
                    synchronized (lock) {
                        try {
                            while (notifyThreadWait) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                switch (msg.what) {
                    case MSG_UPDATE_QUEUE:
                        if (msg.obj instanceof RequestParams) {
                            updateRequestQueue((RequestParams) msg.obj);
                        }
                        break;
                    case MSG_PERFORM_QUEUE:
                        handleRequest();
                        break;
                }

            }

        };
    }

    /**
     * The washed list is the one passed in, which may be requestQueue itself, so it is copied
     * before requestQueue is cleared; clearing first would empty the source of the copy.
     */
    private void updateRequestQueue(RequestParams params) {

        if (params == null || params.requestQueue == null) {
            return;
        }

        // 复制一份，传入的列表可能就是 requestQueue 本身
        List<CacheParam> cacheParamList = new ArrayList<>(PreloadRequestManager.washRequestQueueByNewCache(params.requestQueue));
        requestQueue.clear();
        requestQueue.addAll(cacheParamList);
        handler.sendEmptyMessage(MSG_PERFORM_QUEUE);

    }

    /**
     * 执行预加载 任务
     */
    private void handleRequest() {

        try {
            // An empty queue ends the chain; nothing runs again until the next addRequest.
            if (requestQueue.isEmpty() || requestQueue.size() == 0) {
                return;
            }

            // Always takes the head, so entries run in list order; a null entry is skipped by
            // posting the next perform message.
            CacheParam request = requestQueue.remove(0);
            if (request == null) {
                handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
            } else {
                performRealRequest(request);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "预加载任务异常：" + e);
            // Without this post an error would end the chain, so the next entry is scheduled
            // unless release has run.
            if (!isCancel) {
                handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
            }
        }
    }

    /**
     * 真正执行 预请求任务
     */
    private void performRealRequest(final CacheParam request) {

        if (request == null) {
            return;
        }

        final String title = request.title;

        LogUtil.e(TAG, "--开始预加载：" + title);
        // Both callbacks post the next perform message, so the chain moves on only once one of
        // them is called.
        PreloadRequestManager.preload(request, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String result, EDataFrom from, Object tag) {
                LogUtil.i(TAG, "----预加载成功：" + title);

                if (!isCancel) {
                    handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                }

            }

            @Override
            public void onFailure(AHError errorEntity, Object tag) {
                LogUtil.e(TAG, "------预加载失败：" + title);
                if (!isCancel) {
                    handler.sendEmptyMessage(MSG_PERFORM_QUEUE);
                }
            }
        });

    }

    /**
     * 添加预加载请求队列
     */
    public void addRequest(List<CacheParam> requestQueue) {
        if (handler == null) {
            return;
        }

        if (requestQueue == null) {
            return;
        }
        isCancel = false;

        List<CacheParam> removeWaiting = new ArrayList<>();
        // removeAll with a one-element list holding null removes every null entry.
        removeWaiting.add(null);

        requestQueue.removeAll(removeWaiting);


        //先清空所有 预加载任务
        handler.removeMessages(MSG_PERFORM_QUEUE);
        handler.removeMessages(MSG_UPDATE_QUEUE);


        RequestParams params = new RequestParams();
        params.requestQueue = requestQueue;

        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_QUEUE;
        msg.obj = params;
        handler.sendMessage(msg);

    }

    /**
     * 工作线程等待标识
     */
    public void notifyWorkThread(boolean wait) {
        if (notifyThreadWait != wait) {
            notifyThreadWait = wait;
            if (!wait) {
                synchronized (lock) {
                    lock.notify();
                }
            }

        }
    }


    /**
     * 取消所有预加载任务并释放默认队列，
     * 之后 getDefaultReqQueue 会重新创建队列
     */
    public void release() {

        // Quitting the looper ends the worker thread; messages posted to this handler afterwards
        // are not handled.
        isCancel = true;
        //先清空所有 预加载任务
        handler.removeMessages(MSG_PERFORM_QUEUE);
        handler.removeMessages(MSG_UPDATE_QUEUE);
        handler.getLooper().quit();
        queue = null;
    }

    /**
     * Wraps the list so handleMessage can check the payload type with instanceof.
     */
    private class RequestParams {
        List<CacheParam> requestQueue;

        public RequestParams() {
            this.requestQueue = new ArrayList<>();
        }
    }

    /**
     * 文章页 预加载
     * @param dataResult 数据源
     * @param webPagePreloadSource 埋点
     * @param preLoadCount  预加载个数
     */
    public void downloadNewsPageData(NewsDataResult dataResult, String webPagePreloadSource, int preLoadCount){

        try {
            List<CacheParam> requestQueue = new ArrayList<>();
            for (int i = 0; i < preLoadCount; i++) {

                Object object = dataResult.newlist.resourceList.get(i);

                if (object instanceof BaseNewsEntity) {
                    BaseNewsEntity baseNewsEntity = (BaseNewsEntity) object;
                    CacheParam cacheParam = new CacheParam();
                    String key = PreloadPresenterImpl.generateCacheKey(0, baseNewsEntity.id + "", baseNewsEntity.updatetime, "0", false);
                    cacheParam.key = key;

                    //埋点参数，添加到cacheParam中
                    cacheParam.requestSource = webPagePreloadSource;
                    requestQueue.add(cacheParam);
                }
            }

            getDefaultReqQueue().addRequest(requestQueue);
        } catch (Exception e) {
        }
    }


    /**
     * 文章列表 预加载
     * @param bannerList 数据源
     * @param webPagePreloadSource 埋点
     * @param preLoadCount 预加载个数
     */
    public void downloadNewsPageData(ArrayList<BaseNewsEntity> bannerList, String webPagePreloadSource, int preLoadCount){

        try {
            List<CacheParam> requestQueue = new ArrayList<>();
            for (int i = 0; i < preLoadCount; i++) {

                Object object = bannerList.get(i);

                if (object instanceof BaseNewsEntity) {
                    BaseNewsEntity newsEntity = (BaseNewsEntity) object;
                    CacheParam cacheParam = new CacheParam();
                    String key = PreloadPresenterImpl.generateCacheKey(0, newsEntity.id + "", newsEntity.updatetime, "0", false);
                    cacheParam.key = key;

                    //埋点参数，添加到cacheParam中
                    cacheParam.requestSource = webPagePreloadSource;
                    requestQueue.add(cacheParam);
                }
            }

            getDefaultReqQueue().addRequest(requestQueue);
        } catch (Exception e) {
        }
    }

    /**
     * 预加载 新的rv cardlist
     * @param cardList  数据源
     * @param webPagePreloadSource 埋点
     * @param preLoadCount  预加载个数
     */
    public void downloadNewsPageNewData(ArrayList<AbsCardEntity> cardList, String webPagePreloadSource, int preLoadCount){

        try {
            List<CacheParam> requestQueue = new ArrayList<>();
            for (int i = 0; i < preLoadCount; i++) {

                Object object = cardList.get(i);

                if (object instanceof ArticleCardEntity) {
                    ArticleCardEntity baseNewsEntity = (ArticleCardEntity) object;
                    CacheParam cacheParam = new CacheParam();
                    String key = PreloadPresenterImpl.generateCacheKey(0, ((CommonCardData) baseNewsEntity.data).objinfo.id + "", ((CommonCardData) baseNewsEntity.data).objinfo.lastupdatetime, "0", false);
                    LogUtil.e("===>预加载","banner cacheKey:" +key);
                    cacheParam.key = key;

                    //埋点参数，添加到cacheParam中
                    cacheParam.requestSource = webPagePreloadSource;
                    requestQueue.add(cacheParam);
                }
            }

            getDefaultReqQueue().addRequest(requestQueue);
        } catch (Exception e) {
        }
    }
}
