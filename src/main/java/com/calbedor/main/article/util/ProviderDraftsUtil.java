/*
 * Lets the article module read and write favorites, histories and reply drafts that other plugins
 * or local stores keep. Most methods put their arguments into a content URI as query parameters,
 * pass it to PluginDataHelper.getData, and parse the JSON text it returns. A "returncode" of 0
 * counts as success. A few methods go straight to FavoritesDb, HistoryDb or HistoryCache instead.
 * Each Async variant runs its blocking call on the shared AHThreadPoolExecutor and sends the
 * boolean back through a main-looper Handler from generateHandler, as Message.what 1 or 0.
 */
package com.calbedor.main.article.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.HistoryDb;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.mainlib.common.helper.PluginDataHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content Provider相关
 */
public class ProviderDraftsUtil {

    /**
     * The returncode value that counts as success in provider JSON. deleteHistoryData also
     * compares HistoryDb delete results against it, so a change here changes both checks.
     */
    public static final int RESULT_OK = 0;
    private static final String RESULT_CODE = "returncode";
    private static final String RESULT = "result";

    /**
     * Gets the boolean outcome of an Async call on the main thread, through the Handler made by
     * generateHandler.
     */
    public interface OnResponseListener {
        void onResponse(boolean succeed);
    }

    /**
     * Reads FavoritesDb directly and synchronously on the caller's thread, with no provider round
     * trip.
     */
    public static List<DBFavoritesEntity> loadFavoriteDataFromDB(int type) {
        return FavoritesDb.getInstance().displayFavoritesData(type);
    }

    /**
     * The lookup runs only when a listener is given. With a null listener the task is still
     * submitted but does no work, since nobody could receive the answer.
     */
    public static void isFavoriteExistAsync(final int typeId, final int contentId,
            final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    // Blocks the pool thread on the database lookup, then passes the outcome as
                    // what 1 (exists) or 0 (absent).
                    final boolean succeed = isFavoriteExist(typeId, contentId);
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = succeed ? 1 : 0;
                        handler.sendMessage(msg);
                    }
                }

            }
        });
    }

    /**
     * FavoritesDb.isExistFavorite takes contentId first, so the two ids are swapped here on
     * purpose to match it.
     */
    public static boolean isFavoriteExist(int typeId, int contentId) {
        return FavoritesDb.getInstance().isExistFavorite(contentId, typeId);
    }

    /**
     * Unlike isFavoriteExistAsync, the insert runs even when listener is null. The write still
     * happens; only the notification is skipped.
     */
    public static void insertFavoriteInfoAsync(final DBFavoritesEntity favoritesEntity,
            final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                boolean succeed = insertFavoriteInfo(favoritesEntity);

                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = succeed ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Returns false at once for a null entity. Otherwise it sends all six entity fields to the
     * article drafts provider's insertdraftsdata path. Uri.Builder percent-encodes each value, so
     * free text in content is carried safely inside the query string.
     */
    private static boolean insertFavoriteInfo(final DBFavoritesEntity favoritesEntity) {
        if (favoritesEntity == null) {
            return false;
        }

        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.drafts/insertdraftsdata")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(favoritesEntity.getTypeId()))
                .appendQueryParameter("issync", String.valueOf(favoritesEntity.getIsSync()))
                .appendQueryParameter("action", String.valueOf(favoritesEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesEntity.getTimestamp())
                .appendQueryParameter("contentid", String.valueOf(favoritesEntity.getContentId()))
                .appendQueryParameter("content", favoritesEntity.getContent())
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        // TextUtils.isEmpty is true for both null and "", so an absent provider or an empty reply
        // leaves result false without attempting a parse.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getInt throws JSONException when the key is missing or not numeric. For example,
                // {"returncode":"x"} reaches the catch below and the method returns false.
                int returncode = jsonObject.getInt("returncode");
                if (returncode == RESULT_OK) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same pattern as insertFavoriteInfoAsync: the update always runs, and the result is delivered
     * only if a listener exists.
     */
    public static void updateSyncFavoriteInfoAsync(final DBFavoritesEntity favoritesEntity,
            final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                boolean succeed = updateSyncFavoriteInfo(favoritesEntity);

                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = succeed ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends only action, timestamp, typeid and contentid to the favorites provider's
     * updatefavoritessyncdata path. The provider is expected to locate the row from typeid and
     * contentid.
     */
    private static boolean updateSyncFavoriteInfo(final DBFavoritesEntity favoritesEntity) {
        if (favoritesEntity == null) {
            return false;
        }

        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/updatefavoritessyncdata")
                .buildUpon()
                .appendQueryParameter("action", String.valueOf(favoritesEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesEntity.getTimestamp())
                .appendQueryParameter("typeid", String.valueOf(favoritesEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(favoritesEntity.getContentId()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt("returncode");
                if (returncode == RESULT_OK) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Runs updateFavoriteInfo on the pool. A non-JSON exception thrown there ends the task before
     * any message is sent, so the listener is not called.
     */
    public static void updateFavoriteInfoAsync(final DBFavoritesEntity favoritesEntity,
            final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                boolean succeed = updateFavoriteInfo(favoritesEntity);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = succeed ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Callers must pass a non-null entity, because its getters are called before anything else. It
     * uses the same four parameters as updateSyncFavoriteInfo, but targets the updatefavoritesdata
     * path.
     */
    private static boolean updateFavoriteInfo(DBFavoritesEntity favoritesEntity) {
        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/updatefavoritesdata")
                .buildUpon()
                .appendQueryParameter("action", String.valueOf(favoritesEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesEntity.getTimestamp())
                .appendQueryParameter("typeid", String.valueOf(favoritesEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(favoritesEntity.getContentId()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt("returncode");
                if (returncode == RESULT_OK) {
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Synchronous and blocking on the caller's thread. It sends the same six fields as
     * insertFavoriteInfo, but to the uchuang favorites provider's insertfavoritesdata path.
     */
    public static boolean insertCheJiaHaoFavorite(final DBFavoritesEntity favoritesEntity) {
        if (favoritesEntity == null) {
            return false;
        }

        boolean result = false;
        Uri uri = Uri
                .parse("content://com.calbedor.plugin.uchuang.data.favorites/insertfavoritesdata")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(favoritesEntity.getTypeId()))
                .appendQueryParameter("issync", String.valueOf(favoritesEntity.getIsSync()))
                .appendQueryParameter("action", String.valueOf(favoritesEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesEntity.getTimestamp())
                .appendQueryParameter("contentid", String.valueOf(favoritesEntity.getContentId()))
                .appendQueryParameter("content", favoritesEntity.getContent())
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt("returncode");
                if (returncode == RESULT_OK) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Synchronous counterpart of updateSyncFavoriteInfo, aimed at the uchuang favorites provider.
     * Like updateFavoriteInfo, it catches only JSONException.
     */
    public static boolean updateCheJiaHaoFavorite(DBFavoritesEntity favoritesEntity) {
        if (favoritesEntity == null) {
            return false;
        }

        boolean result = false;
        Uri uri = Uri.parse(
                "content://com.calbedor.plugin.uchuang.data.favorites/updatefavoritessyncdata")
                .buildUpon()
                .appendQueryParameter("action", String.valueOf(favoritesEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesEntity.getTimestamp())
                .appendQueryParameter("typeid", String.valueOf(favoritesEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(favoritesEntity.getContentId()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt("returncode");
                if (returncode == RESULT_OK) {
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes a history row to the uchuang histories provider. isHide is sent as its decimal string
     * form, so 1 becomes "1".
     */
    public static boolean insertCheJiaHaoHistory(HistoriesDBEntity historiesEntity) {
        if (historiesEntity == null) {
            return false;
        }

        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/insert")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(historiesEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(historiesEntity.getContentId()))
                .appendQueryParameter("content", historiesEntity.getContent())
                .appendQueryParameter("isHide", String.valueOf(historiesEntity.getIsHide()))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt("returncode");
                if (returncode == RESULT_OK) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Asks the club histories provider whether an entry exists. It returns true only when all
     * three hold: returncode is 0, a "result" object exists, and its "isexist" is true.
     * {"returncode":0,"result":{"isexist":true}} gives true. {"returncode":0} gives false, because
     * has(RESULT) fails.
     */
    public static boolean isTieZiHistoryExist(int typeId, int contentId) {
        boolean isExist = false;
        Uri uri = Uri.parse("content://com.calbedor.main.club.data.histories/queryexist")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .appendQueryParameter("contentid", String.valueOf(contentId))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt(RESULT_CODE);
                // has(RESULT) guards getJSONObject, which would otherwise throw on a reply that
                // lacks the result object.
                if (returncode == RESULT_OK && jsonObject.has(RESULT)) {
                    JSONObject resultJSON = jsonObject.getJSONObject(RESULT);
                    isExist = resultJSON.getBoolean("isexist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isExist;
    }

    /**
     * Answers from the in-memory HistoryCache with no provider call. The ids are passed in reverse
     * order to match isHistory's parameters.
     */
    public static boolean isHistoryExist(int typeId, int contentId) {
        return HistoryCache.getInstance().isHistory(contentId, typeId);
    }

    /**
     * Same reply shape as isTieZiHistoryExist, but against the uchuang provider's
     * gethistoryisexist path.
     */
    public static boolean isHistoryExistUChuang(int typeId, int contentId) {
        boolean isExist = false;
        Uri uri = Uri
                .parse("content://com.calbedor.plugin.uchuang.data.histories/gethistoryisexist")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .appendQueryParameter("contentid", String.valueOf(contentId)).build();

        String jsonStr = PluginDataHelper.getData(uri);
        // There is no emptiness check first. A null or empty reply makes the JSONObject
        // constructor throw, and the catch turns that into false.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int returncode = jsonObject.getInt(RESULT_CODE);
            if (returncode == RESULT_OK && jsonObject.has(RESULT)) {
                JSONObject resultJSON = jsonObject.getJSONObject(RESULT);
                isExist = resultJSON.getBoolean("isexist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Same contract as isTieZiHistoryExist, sent to the koubei histories provider.
     */
    public static boolean isKoubeiHistoryExist(int typeId, int contentId) {
        boolean isExist = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.koubei.data.histories/gethistoryisexist")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .appendQueryParameter("contentid", String.valueOf(contentId))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt(RESULT_CODE);
                if (returncode == RESULT_OK && jsonObject.has(RESULT)) {
                    JSONObject resultJSON = jsonObject.getJSONObject(RESULT);
                    isExist = resultJSON.getBoolean("isexist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isExist;
    }

    /**
     * typeId 0 wipes all history, and contentId is then ignored. contentId 0 wipes one type.
     * Otherwise the row is deleted by contentId alone; typeId is not passed to deleteContent.
     * Trace (3, 0): deletehistory(3) returns 0, which equals RESULT_OK, so
     * HistoryCache.deleteHistory(0, 3) runs and the method returns true.
     */
    public static boolean deleteHistoryData(int typeId, int contentId) {
        HistoryDb db = HistoryDb.getInstance();
        int result = -1;
        if (typeId == 0) {
            result = db.deletehistory();
        } else if (contentId == 0) {
            result = db.deletehistory(typeId);
        } else {
            result = db.deleteContent(contentId);
        }

        boolean isSuccess = false;
        if (result == RESULT_OK) {
            isSuccess = true;
        }

        // The cache is touched only after the database reports success. A failed delete therefore
        // leaves the cache and database still in agreement.
        if (isSuccess) {
            HistoryCache.getInstance().deleteHistory(contentId, typeId);
        }

        return isSuccess;
    }

    /**
     * Convenience overload that sends isHide as 0.
     */
    public static void insertHistoryDataAsync(final String typeId, final String contentId,
            final String content, final OnResponseListener listener) {
        insertHistoryDataAsync(typeId, contentId, content, 0, listener);
    }

    /**
     * The insert runs whether or not a listener is given. typeId and contentId stay strings and
     * are forwarded unchanged.
     */
    public static void insertHistoryDataAsync(final String typeId, final String contentId,
            final String content, final int isHide, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                boolean succeed = insertHistoryData(typeId, contentId, content, isHide);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = succeed ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Synchronous entry point with isHide fixed at 0. It blocks the caller until the provider
     * answers.
     */
    public static boolean insertHistoryData(String typeId, String contentId, String content) {
        return insertHistoryData(typeId, contentId, content, 0);
    }

    /**
     * The id strings go into the URI exactly as given, without numeric checks, and the article
     * histories provider interprets them.
     */
    private static boolean insertHistoryData(String typeId, String contentId, String content,
            int isHide) {
        boolean succeed = false;

        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.histories/insert")
                .buildUpon()
                .appendQueryParameter("typeid", typeId)
                .appendQueryParameter("contentid", contentId)
                .appendQueryParameter("content", content)
                .appendQueryParameter("isHide", String.valueOf(isHide))
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt(RESULT_CODE);
                if (returncode == RESULT_OK) {
                    succeed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return succeed;
    }

    /**
     * Direct synchronous HistoryDb read for one type; no provider call is made.
     */
    public static List<HistoriesDBEntity> getDisplayHistory(int type) {
        return HistoryDb.getInstance().displayHistoryData(type);
    }

    /**
     * Requests PlatForm-type history from the uchuang provider, with index fixed at "20".
     * returncode is not checked: whatever sits under result.list is parsed.
     */
    public static List<HistoriesDBEntity> getCheJiaHaoDisplayHistory() {
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/gethistoryfavories")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(DBTypeEnum.PlatForm.value()))
                .appendQueryParameter("index", "20")
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        List<HistoriesDBEntity> historiesDBEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject resultJSON = jsonObject.optJSONObject(RESULT);

                JSONArray historyArray = null;
                if (resultJSON != null) {
                    historyArray = resultJSON.optJSONArray("list");
                }

                // A missing result object or list gives a count of 0, so the caller gets an empty
                // list rather than null.
                int count = historyArray != null ? historyArray.length() : 0;
                for (int i = 0; i < count; i++) {
                    // Each element needs all five keys. A missing one throws JSONException, which
                    // stops the loop while keeping entries already added. With three items where
                    // the second lacks "isFavtory", one entity is returned.
                    JSONObject jsonObject2 = historyArray.getJSONObject(i);
                    HistoriesDBEntity historiesDBEntity = new HistoriesDBEntity();
                    historiesDBEntity.setTypeId(jsonObject2.getInt("typeid"));
                    historiesDBEntity.setContentId(jsonObject2.getInt("contentid"));
                    historiesDBEntity.setContent(jsonObject2.getString("content"));
                    historiesDBEntity.setTimestamp(jsonObject2.getString("timestamp"));
                    historiesDBEntity.setFavoriteTag(jsonObject2.getString("isFavtory"));
                    historiesDBEntities.add(historiesDBEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return historiesDBEntities;
    }

    /**
     * Same parsing as getCheJiaHaoDisplayHistory for the live histories provider. The URI carries
     * no query parameters, and no favorite tag is read.
     */
    public static List<HistoriesDBEntity> getLiveDisplayHistory() {
        Uri uri = Uri.parse("content://com.calbedor.plugin.live.data.histories/live")
                .buildUpon()
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        List<HistoriesDBEntity> historiesDBEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject resultJSON = jsonObject.optJSONObject(RESULT);

                JSONArray historyArray = null;
                if (resultJSON != null) {
                    historyArray = resultJSON.optJSONArray("list");
                }

                int count = historyArray != null ? historyArray.length() : 0;
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject2 = historyArray.getJSONObject(i);
                    HistoriesDBEntity historiesDBEntity = new HistoriesDBEntity();
                    historiesDBEntity.setTypeId(jsonObject2.getInt("typeid"));
                    historiesDBEntity.setContentId(jsonObject2.getInt("contentid"));
                    historiesDBEntity.setContent(jsonObject2.getString("content"));
                    historiesDBEntity.setTimestamp(jsonObject2.getString("timestamp"));
                    historiesDBEntities.add(historiesDBEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return historiesDBEntities;
    }

    /**
     * Stores a reply draft through the me module's roughdraft provider and returns true only when
     * returncode is 0. type is already a String, so String.valueOf returns it as is, and a null
     * type is sent as the text "null".
     */
    public static boolean addArticleReply(String draftId, String topicId, String targetReplyId,
            String content, String bbsTitle, String time, String type, String replyName,
            String picUrl) {
        boolean isSuccess = false;
        Uri uri = Uri
                .parse("content://com.calbedor.main.me.data.roughdraft/addarticlereplyforpic")
                .buildUpon()
                .appendQueryParameter("draftid", draftId)
                .appendQueryParameter("topicid", topicId)
                .appendQueryParameter("targetreplyid", targetReplyId)
                .appendQueryParameter("content", content)
                .appendQueryParameter("bbstitle", bbsTitle)
                .appendQueryParameter("time", time)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("replyname", replyName)
                .appendQueryParameter("picurl", picUrl)
                .build();

        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int returncode = jsonObject.getInt(RESULT_CODE);
                if (returncode == RESULT_OK) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * Returns null when there is no listener, and every Async caller checks for that before
     * sending. The handler is bound to the main looper, so onResponse always runs on the UI
     * thread, whichever thread called the Async method.
     */
    private static Handler generateHandler(final OnResponseListener listener) {
        Handler tempHandler = null;
        if (listener != null) {
            tempHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any nonzero what means success, though the senders in this class only ever
                    // use 1 or 0.
                    boolean result = msg.what == 0 ? false : true;
                    listener.onResponse(result);
                }
            };
        }
        return tempHandler;
    }
}
