/*
 * Runs favorite-list loading and server sync on one background HandlerThread, so requests from
 * loadData and syncData are queued and handled one at a time in arrival order. Each public call
 * wraps its RequestParams in a Message, and handleMessage dispatches on the action code to
 * loadDataImpl or syncDataImpl. Loading reads the stored favorites for the type, parses each
 * stored JSON into a CarNewsEntity and hands the list to the query callback. Syncing pulls one
 * page from the server, updates the local store, then reports success so the caller can reload;
 * release stops the thread.
 */
package com.calbedor.main.article.own.favorite;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;
import com.calbedor.main.article.storage.util.ArticleAsyncTask;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FavoriteModuleImpl implements FavoriteModule {
    /**
     * Message codes; only these two values are dispatched, and any other what value is ignored.
     */
    private final int ACTION_QUERY_DATA = 0x01;
    private final int ACTION_SYNC_DATA = 0x02;
    private Handler mHandler = null;

    public FavoriteModuleImpl(){
        // Each instance owns its own thread, started here and stopped only when release quits its
        // looper.
        HandlerThread cacheThread = new HandlerThread("PageCacheThread");
        cacheThread.start();
        mHandler = new Handler(cacheThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int action = msg.what;
                switch (action) {
                    case ACTION_QUERY_DATA:
                        loadDataImpl(msg);
                        break;
                    case ACTION_SYNC_DATA:
                        syncDataImpl(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void loadData(RequestParams params) {
        // Message.obtain reuses a pooled message; the params travel in obj and are read back on
        // the worker thread.
        Message msg = Message.obtain();
        msg.what = ACTION_QUERY_DATA;
        msg.obj = params;
        // Once release has quit the looper, sendMessage returns false and the request is dropped
        // without any callback.
        mHandler.sendMessage(msg);
    }

    @Override
    public void syncData(RequestParams params) {
        Message msg = Message.obtain();
        msg.what = ACTION_SYNC_DATA;
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    //********************************************子线程处理**************************************************
    private void loadDataImpl(Message msg){
        // Anything other than a RequestParams in obj leaves params null, and the message is
        // ignored.
        RequestParams params = null;
        if (msg != null){
            if (msg.obj instanceof RequestParams){
                params = (RequestParams)msg.obj;
            }
        }
        if (params != null){
            final int typeId = params.typeId;
            final RequestParams.Response<List<CarNewsEntity>> queryResponse = params.queryResponse;
            // Requests with the default type id or no query callback are dropped silently; no
            // callback fires.
            if (typeId != DBTypeEnum.NULL.value() && queryResponse != null){
                List<DBFavoritesEntity> baseFavoritesEntities = ProviderUtil.loadFavoriteDataFromDB(typeId);//加载收藏列表数据
                final List<CarNewsEntity> carNewsEntityList = translateData(baseFavoritesEntities);
                // This runs on the worker thread, so the callback receives the list off the main
                // thread.
                queryResponse.onSuccess(carNewsEntityList);
            }
        }
    }

    private void syncDataImpl(Message msg){
        RequestParams params = null;
        if (msg != null){
            if (msg.obj instanceof RequestParams){
                params = (RequestParams)msg.obj;
            }
        }
        if (params != null){
            final int typeId = params.typeId;
            int pageIndex = params.pageIndex;
            final RequestParams.Response<Integer> syncResponse = params.syncResponse;
            if (typeId != DBTypeEnum.NULL.value() && syncResponse != null){
                // Without a login or a network the sync fails at once, which in the presenter
                // still triggers a local reload.
                if (UserHelper.isLogin() && NetUtils.isAvailable()){
                    // Requests one page of 50 items at pageIndex; the meaning of the true flag
                    // lies inside FavoritiesServantManager.
                    FavoritiesServantManager.getInstance().syncFavorites(typeId, pageIndex, 50, true, new ResponseListener<Object>() {
                        @Override
                        public void onReceiveData(Object o, EDataFrom eDataFrom, Object tag) {
                            // The local store update runs through ArticleAsyncTask, and success is
                            // reported only from its completion listener, so a caller that reloads
                            // on success reads the updated data.
                            ArticleAsyncTask.executeOnExecutor(new Runnable() {
                                @Override
                                public void run() {
                                    FavoritesDb.getInstance().updateSyncedListData(typeId);
                                }
                            },new ArticleAsyncTask.OnCompleteListener() {
                                @Override
                                public void onComplete() {
                                    syncResponse.onSuccess(typeId);//本地更新完,回调Presenter,Fragment去queryData
                                }
                            });
                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            // A network failure is passed on without touching local data.
                            syncResponse.onFailure();
                        }
                    });
                }else {
                    syncResponse.onFailure();
                }
            }
        }
    }

    /**
     * Entries whose content fails to parse, or parses to null, are skipped, so the result can be
     * shorter than the input: three rows with one bad JSON give two entities.
     */
    private List<CarNewsEntity> translateData(List<DBFavoritesEntity> baseFavoritesEntities){
        Gson gson = new Gson();
        List<CarNewsEntity> carNewsEntities = new ArrayList<>();
        for (DBFavoritesEntity h : baseFavoritesEntities) {
            String strJson = h.getContent();
            CarNewsEntity carNewsEntityObj = null;
            try {
                carNewsEntityObj = gson.fromJson(strJson, CarNewsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (carNewsEntityObj != null) {
                carNewsEntities.add(carNewsEntityObj);
            }
        }
        return carNewsEntities;
    }

    @Override
    public void release(){
        if (mHandler != null){
            // Quitting the looper discards messages not yet handled; the handler reference is
            // kept, so later calls are dropped rather than failing.
            mHandler.getLooper().quit();
        }
    }
}
