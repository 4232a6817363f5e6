/*
 * Keeps the signed-in user's article favorites in step between the local FavoritesDb and the
 * server. syncFavorites counts unsynced local rows on a pool thread. If there are any, it pushes
 * them, marks them synced and only then pulls the requested page; otherwise it pulls at once. A
 * pulled page is written into FavoritesDb on a background task before the caller's listener
 * receives it, and a refresh first clears rows through deleteBySyncForType. syncFavoritesRequest
 * is a Handler-driven variant that only pushes and reports progress with the three message ids.
 */
package com.calbedor.main.article.storage.servant;

import android.database.SQLException;
import android.os.Handler;
import android.os.Message;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.bean.FaNewsListEntity;
import com.calbedor.main.article.storage.util.ArticleAsyncTask;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class FavoritiesServantManager {
    private final static String TAG = "FavoritiesServantManager";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static FavoritiesServantManager mSyncRequestManager = null;

    /**
     * Message what values sent to the Handler given to syncFavoritesRequest: syncing before the
     * push, then either success or failure.
     */
    public static final int SYNCING_MESSAGEID = 110;
    public static final int SYNC_SUCCESS_MESSAGEID = 111;
    public static final int SYNC_FAILURE_MESSAGEID = 112;

    private FavoritiesServantManager() {
    }

    public static synchronized FavoritiesServantManager getInstance() {
        if (mSyncRequestManager == null) {
            mSyncRequestManager = new FavoritiesServantManager();
        }
        return mSyncRequestManager;
    }

    public void syncFavorites(final int typeId,
                              final int pageIndex,
                              final int pageSize,
                              final boolean isRefresh,
                              final ResponseListener<Object> responseListener) {
        // Logged-out callers fail at once on the calling thread with a blank AHError and an empty
        // tag, and no thread is started.
        if (!UserHelper.isLogin()) {
            responseListener.onFailure(new AHError(), "");
        } else {
            ExecutorService executorService = AHThreadPoolExecutor.getInstance();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The unsynced count is read on the pool thread, so the database work stays
                    // off the caller's thread.
                    int rowCount = FavoritesDb.getInstance().localUnSyncData();
                    LogUtil.d(TAG, "rowCount=" + rowCount);
                    if (rowCount > 0) {
                        // Pushing first means local changes reach the server before the page is
                        // pulled.
                        pushClubNews(typeId, pageIndex, pageSize, isRefresh, responseListener);
                    } else {
                        getNewsFavoritesList(typeId, pageIndex, pageSize, isRefresh, responseListener);
                    }
                }
            });
        }
    }

    /**
     * Chains push and pull. On success resultListener gets the pull's result; on failure it gets
     * the push error. It is never told that the push alone succeeded.
     */
    private void pushClubNews(final int typeId,
                              final int pageIndex,
                              final int pageSize,
                              final boolean isRefresh,
                              final ResponseListener<Object> resultListener) {
        pushClubNewsPosts(typeId, new ResponseListener<Void>() {
            @Override
            public void onReceiveData(Void data, EDataFrom dataFrom, Object tag) {
                ArticleAsyncTask.executeOnExecutor(new Runnable() {
                    @Override
                    public void run() {
                        FavoritesDb.getInstance().updateSyncedListData(typeId);
                    }
                }, new ArticleAsyncTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        // Runs in onComplete, so the pull starts only after the rows were marked
                        // synced.
                        getNewsFavoritesList(typeId, pageIndex, pageSize, isRefresh, resultListener);
                    }
                });
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // On 121 or 122 the re-login prompt is shown as well. resultListener fails on
                // every code.
                if (error.errorcode == 121 || error.errorcode == 122) {
                    UserHelper.showRelogin();
                }
                resultListener.onFailure(error, tag);
            }
        });
    }

    /**
     * Push-only variant: unlike the listener version it does not pull afterwards, and it marks the
     * rows synced directly in the success callback.
     */
    private void pushClubNews(final int typeId, final Handler handler) {
        pushClubNewsPosts(typeId, new ResponseListener<Void>() {
            @Override
            public void onReceiveData(Void data, EDataFrom dataFrom, Object tag) {// 同步成功
                FavoritesDb.getInstance().updateSyncedListData(typeId);
                sendMessage(handler);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // The failure message is sent on every code, so the handler clears its syncing
                // flag. On 122 the handler shows the re-login prompt; on 121 it is shown here.
                if (error.errorcode == 121) {
                    UserHelper.showRelogin();
                }
                sendMessage(error.errorcode, error.errorMsg, handler);
            }
        });
    }

    /**
     * With no local data for typeId the push is skipped and success is reported straight away with
     * null data, so both callers go on as if the push had worked.
     */
    private void pushClubNewsPosts(final int typeId, final ResponseListener<Void> responseListener) {
        PushClubNewsPostsServant pushClubNewsPostsServant = new PushClubNewsPostsServant();
        if (!pushClubNewsPostsServant.isHaveLocalData(typeId)) {
            responseListener.onReceiveData(null, EDataFrom.FromNet, null);
        } else {
            pushClubNewsPostsServant.pushClubNewsPosts(responseListener);
        }
    }

    public void getNewsFavoritesList(final int type,
                                     final int pageIndex,
                                     int pageSize,
                                     final boolean isRefresh,
                                     final ResponseListener<Object> responseListener) {
        // Maps the local type to the server's code: News gives 5, Video gives 12, and any other
        // type keeps 0 and is still sent.
        int upType = 0;
        if (DBTypeEnum.News.value() == type) {
            upType = 5;
        } else if (DBTypeEnum.Video.value() == type) {
            upType = 12;
        }
        PullFavoritesListServant pullFavoritesListServant = new PullFavoritesListServant();
        // getToken returns null when no user is stored; the request is sent either way.
        pullFavoritesListServant.pullFavoritesList(upType, getToken(), pageIndex, pageSize, new ResponseListener<Object>() {
            public void onStart(Object tag) {
                responseListener.onStart(tag);
            }

            public void onFailure(AHError error, Object tag) {
                responseListener.onFailure(error, tag);
            }

            public void onCancel(Object tag) {
                responseListener.onCancel(tag);
            }

            public void onReceiveData(final Object data, final EDataFrom dataFrom, final Object tag) {
                // The page is stored before the caller is told, so a listener that reloads from
                // FavoritesDb sees the new rows.
                ArticleAsyncTask.executeOnExecutor(new Runnable() {

                    @Override
                    public void run() {
                        // Any failure, including a ClassCastException when data is not a
                        // FaNewsListEntity, is caught and printed, so the runnable still ends
                        // normally.
                        try {
                            insertNewsDB((FaNewsListEntity) data, type, isRefresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ArticleAsyncTask.OnCompleteListener() {

                    @Override
                    public void onComplete() {
                        responseListener.onReceiveData(data, dataFrom, tag);
                    }
                });
            }

        });
    }

    /**
     * Does nothing and sends no message when the user is logged out or the network is unavailable.
     * The handler must not be null, because SYNCING is sent on it directly.
     */
    public void syncFavoritesRequest(int typeId, Handler handler) {
        if (UserHelper.isLogin() && NetUtils.isAvailable()) {
            handler.sendEmptyMessage(SYNCING_MESSAGEID);
            pushClubNews(typeId, handler);
        }
    }

    // 同步成功消息
    private void sendMessage(final Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(SYNC_SUCCESS_MESSAGEID);
        }
    }

    // 同步失败消息
    private void sendMessage(int errorCode, String errorMessage, final Handler handler) {
        if (handler != null) {
            // obtainMessage takes a pooled Message already targeted at this handler; arg1 carries
            // the error code and obj the message text.
            Message msg = handler.obtainMessage();
            msg.what = SYNC_FAILURE_MESSAGEID;
            msg.arg1 = errorCode;
            msg.obj = errorMessage;
            handler.sendMessage(msg);
        }
    }

    /**
     * Only non-null data of News or Video type is stored. On refresh that type's rows are first
     * removed with deleteBySyncForType (3 for News, 7 for Video), so an empty refreshed page only
     * deletes; a non-refresh page is added on top. Null data, a null list or another type writes
     * nothing.
     */
    private void insertNewsDB(FaNewsListEntity data, int type, boolean isRefresh) throws SQLException {
        FavoritesDb db = FavoritesDb.getInstance();
        if (data != null) {
            ArrayList<CarNewsEntity> carNewsEntityList = data.getNewsList();
            if (carNewsEntityList != null) {
                if (DBTypeEnum.News.value() == type) {
                    if (isRefresh) {
                        db.deleteBySyncForType(3);
                    }
                    if (carNewsEntityList.size() != 0) {
                        db.insertList(getFavoritesDBEntityList(DBTypeEnum.News, carNewsEntityList));
                    }
                } else if (DBTypeEnum.Video.value() == type) {
                    if (isRefresh) {
                        db.deleteBySyncForType(7);
                    }
                    if (carNewsEntityList.size() != 0) {
                        db.insertList(getFavoritesDBEntityList(DBTypeEnum.Video, carNewsEntityList));
                    }
                }
            }
        }
    }

    /**
     * Only News and Video items are converted; any other enum value yields an empty list. Items
     * are cast to CarNewsEntity, so the list must hold only those.
     */
    private ArrayList<DBFavoritesEntity> getFavoritesDBEntityList(DBTypeEnum typeEnum, ArrayList<?> list) {
        ArrayList<DBFavoritesEntity> fadbEntitylist = new ArrayList<DBFavoritesEntity>();
        CarNewsEntity item;
        Gson gson = new Gson();
        switch (typeEnum) {
            case News:
            case Video:
                for (int i = 0; i < list.size(); i++) {
                    item = (CarNewsEntity) list.get(i);
                    // The whole item is serialized to JSON as the row content, with its id and
                    // time also copied into their own fields.
                    fadbEntitylist.add(getFavoritesDBEntity(typeEnum, item.getId(), item.getTime(), gson.toJson(item)));
                }
                break;
            default:
                break;
        }
        return fadbEntitylist;
    }

    private DBFavoritesEntity getFavoritesDBEntity(DBTypeEnum typeEnum, int id, String timestamp, String jsonContent) {
        DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
        fadbEntity.setTypeId(typeEnum.value());
        // Rows built from server data are stored with action 0 and isSync 1.
        fadbEntity.setAction(0);
        fadbEntity.setContentId(id);
        fadbEntity.setIsSync(1);
        fadbEntity.setTimestamp(timestamp);
        fadbEntity.setContent(jsonContent);
        return fadbEntity;
    }

    private String getToken() {
        User user = UserHelper.getUser();
        // Null when nobody is signed in.
        return null == user ? null : user.getUserToken();
    }

}
