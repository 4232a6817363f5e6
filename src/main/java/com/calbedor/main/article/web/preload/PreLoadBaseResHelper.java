/*
 * Fetches a list of web resources one at a time on its own HandlerThread and stores each response
 * in WebResDiskCacheUtils. startPreLoadTask starts the thread and calls init, which pre-generates
 * a WebView and posts an init message; initBaseParams then queues the first usable entry after
 * 3000 ms. Each step, whether fetched, failed, skipped or already cached, ends in loadNext, which
 * queues the next usable entry, so only one request is in flight at a time. Past the last entry
 * isFinishLoad becomes true and the thread quits; the static isAllCache is cleared when a load
 * fails while startup-time reporting is on.
 */
package com.calbedor.main.article.web.preload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.GrayControlItemEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.view.startup.WebViewPreGeneratorHelper;
import com.calbedor.main.article.web.preload.bean.WebResBean;
import com.calbedor.main.article.web.preload.cache.WebResDiskCacheUtils;
import com.calbedor.main.article.web.preload.servant.WebResDataServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

public  class PreLoadBaseResHelper {
    private static final String TAG = PreLoadBaseResHelper.class.getName();
    private Context mContext;

    private WebResDataServant webResDataServant;
    private WebResDiskCacheUtils diskCacheUtils;
    private ArrayList<WebResBean> webResBeans;

    /**
     * Set false when the init message runs and true once loadNext passes the last entry; read
     * through isFinishLoad().
     */
    private boolean isFinishLoad;
    private final int MSG_REQUEST_NEXT = 0x01;
    private final int MSG_INIT_BASE = 0x02;//初始化在子线程
    /**
     * Bound to handlerThread's looper, so dealMessage and the requestRes calls it makes run on
     * that thread.
     */
    private Handler mHandler;
    private HandlerThread handlerThread;
    /**
     * Static, so it is shared by all instances and reset to true each time initBaseParams runs.
     */
    public static boolean isAllCache;//是否全部替换静态资源  使用这个变量主要是上报出去需要用
    List<GrayControlItemEntity> resources;
    //开启线程  防止阻塞主线程

    public void startPreLoadTask(Context context,List<GrayControlItemEntity> resources) {
        this.mContext = context;
        // A null context, or a null or empty list, creates no thread or handler, so isFinishLoad
        // stays false.
        if(mContext==null) return;
        if(resources!=null && !CollectionUtils.isEmpty(resources)) {
            this.resources = resources;
            // A new HandlerThread is started on each call; it must be started before init, which
            // reads its looper.
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            init();
            if(AHClientConfig.getInstance().isDebug() && ArticleHomeActivity.isUSeThreadOpt){
                AHToastUtil.makeText(AHBaseApplication.getContext(),0,"10.2.5关于通过优化线程的方式改善内存的占用已经开启").show();
            }
        }
    }





    private void init() {
        //子线程中Webview预初始化
        WebViewPreGeneratorHelper.initGenerator(PluginContext.getInstance().getContext());
        WebViewPreGeneratorHelper.generateView(0L);
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dealMessage(msg);
            }
        };
        //在子线程中初始化参数
        Message message = new Message();
        message.what =MSG_INIT_BASE;
        mHandler.sendMessage(message);
    }

    private void initBaseParams(){
        isFinishLoad =false;
        isAllCache = true;//重置是否全部替换静态资源字段为全部替换
        diskCacheUtils = WebResDiskCacheUtils.getInstance();
        webResBeans = new ArrayList<>();
        // The count is fixed from the list size here, and each LoadMsg carries it forward so every
        // step compares against the same total.
        int loadLenth = resources.size();
        int currentIndex = 0;
        // Only entry 0 is posted from here. If it is null or has an empty value, it is skipped
        // and the chain starts from the next entry.
        if(currentIndex<loadLenth){
            if(resources.get(currentIndex)!=null && !TextUtils.isEmpty(resources.get(currentIndex).value)) {
                LoadMsg loadMsg = new LoadMsg();
                loadMsg.currentIndex = currentIndex;
                loadMsg.isFirst = true;
                loadMsg.loadLenth = loadLenth;
                loadMsg.endPath = resources.get(currentIndex).value;
                loadMsg.entity = resources.get(currentIndex);
                Message message = new Message();
                message.what = MSG_REQUEST_NEXT;
                message.obj = loadMsg;
                // Only this first request is delayed, by 3000 ms; later entries are posted with no
                // delay.
                mHandler.sendMessageDelayed(message, 3000);
            } else {
                loadNext(currentIndex + 1, loadLenth);
            }
        }
    }


    /**
     * 处理message  默认线程在子线程
     * @param msg
     * @return
     */
    public boolean dealMessage(Message msg) {
        if(msg!=null) {
            switch (msg.what) {
                case MSG_REQUEST_NEXT:
                    LoadMsg loadMsg = (LoadMsg) msg.obj;
                    if(loadMsg!=null)
                    requestRes(loadMsg);
                    break;
                case MSG_INIT_BASE:
                    initBaseParams();
                    break;
            }
        }

        // Returns false in every case; init's handler discards the value.
        return false;
    }


    /**
     * 请求资源
     */
    private void requestRes(final LoadMsg loadMsg) {
        String url = loadMsg.endPath;
        // A URL already in the disk cache is not fetched again; the chain simply advances.
        boolean cacheResult = diskCacheUtils.checkIsCached(url);//文件是否已缓存
        if(cacheResult){
            loadNext(loadMsg.currentIndex,loadMsg.loadLenth);
        }else{
            if(loadMsg.entity==null){
                loadNext(loadMsg.currentIndex,loadMsg.loadLenth);
            }else {
                final GrayControlItemEntity entity = loadMsg.entity;
                // Both are needed: value is the URL requested and key names the cached file.
                if (TextUtils.isEmpty(entity.key)||TextUtils.isEmpty(entity.value)) {
                    loadNext(loadMsg.currentIndex,loadMsg.loadLenth);
                } else {
                    if (webResDataServant == null) {
                        // One servant is created on first use and reused for every later request
                        // in this chain.
                        webResDataServant = new WebResDataServant();
                    }
                    webResDataServant.requestData(url, new ResponseListener<String>() {
                        @Override
                        public void onReceiveData(String response, EDataFrom eDataFrom, Object o) {
                            if (!TextUtils.isEmpty(response)) {
                                Context context = PluginContext.getInstance().getContext();
                                // The file name is key plus timestamp when a timestamp is present,
                                // e.g. key "base.js" with timestamp "170" gives "base.js170"; an
                                // existing file of that name is removed before the response is
                                // cached under it.
                                String cacheFileName = entity.key;
                                if(!TextUtils.isEmpty(entity.timestamp)){
                                    cacheFileName = entity.key+entity.timestamp;
                                }
                                if (FileUtil.isCssOrJsFileExist(context, cacheFileName)) {
                                    FileUtil.removeCssOrJs(context, cacheFileName);
                                }
                                cacheRes(loadMsg.endPath, response, cacheFileName);
                                loadNext(loadMsg.currentIndex, loadMsg.loadLenth);
                            } else {
                                    // An empty response moves on without caching and without
                                    // touching isAllCache.
                                    loadNext(loadMsg.currentIndex, loadMsg.loadLenth);
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object o) {
                            super.onFailure(error, o);
                            // The chain advances even on failure, so one bad URL does not stop the
                            // rest; isAllCache is cleared only when
                            // ArticleHomeActivity.isReportStartupTime is set.
                            loadNext(loadMsg.currentIndex, loadMsg.loadLenth);
                            if(ArticleHomeActivity.isReportStartupTime){
                                isAllCache = false;//静态资源加载失败
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * loadNext(i) queues entry i but stores i + 1 in the message, so when that entry finishes
     * loadNext(i + 1) picks the next; with 3 entries, loadNext(2) queues entry 2 carrying 3, and
     * loadNext(3) ends the chain since 3 is not below 3. Null entries or empty values are skipped
     * by recursing with i + 1.
     */
    private void loadNext(int currentIndex,int loadLenth) {
        // With no handler nothing happens, not even the finish step.
        if(mHandler!=null) {
            if (currentIndex<loadLenth && resources!=null) {
                if(resources.get(currentIndex) != null && !TextUtils.isEmpty(resources.get(currentIndex).value)) {
                    LoadMsg loadMsg = new LoadMsg();
                    loadMsg.isFirst = false;
                    loadMsg.loadLenth = loadLenth;
                    loadMsg.endPath = resources.get(currentIndex).value;
                    loadMsg.currentIndex = currentIndex + 1;
                    loadMsg.entity = resources.get(currentIndex);
                    Message message = new Message();
                    message.what = MSG_REQUEST_NEXT;
                    message.obj = loadMsg;
                    mHandler.sendMessage(message);
                } else {
                    loadNext(currentIndex + 1, loadLenth);
                }
            }else{
                // Quitting the looper ends the thread, so this helper handles no further messages.
                isFinishLoad = true;
                if(handlerThread!=null && handlerThread.isAlive())
                    handlerThread.quit();//终止线程
            }
        }
    }

    private void cacheRes(String url,String response,String key){
        if(diskCacheUtils!=null)
        diskCacheUtils.addCache(url,response,key);
    }
    /**
     * One step of the chain: the entry, its URL in endPath, the index for the following step and
     * the total count.
     */
    private class LoadMsg{
        public int currentIndex;
        public int loadLenth;
        public String endPath= null;
        public boolean isFirst;
        GrayControlItemEntity entity;
    }

    public boolean isFinishLoad() {
        return isFinishLoad;
    }
}
