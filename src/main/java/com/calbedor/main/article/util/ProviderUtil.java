/*
 * Reads and writes favorite, history and draft-reply records, either through local DB and cache
 * singletons or by building a content URI with query parameters, passing it to
 * PluginDataHelper.getData and parsing the JSON string it returns. For the URI-based writes and
 * existence checks, success means the reply parses and its returncode equals RESULT_OK (0). An
 * empty or unparsable reply gives false or an empty list instead of an exception. The Async
 * variants run the blocking call on the AHThreadPoolExecutor pool and report the boolean back
 * through a main-looper Handler from generateHandler, which carries it as Message.what 1 or 0.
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

public class ProviderUtil {

    /**
     * Key of the integer status read from every JSON reply handled here; compared against
     * RESULT_OK.
     */
    private final static String RESULT_CODE = "returncode";
    /**
     * Key of the nested object holding query answers such as isexist; the existence checks read it
     * only when it is present.
     */
    private final static String RESULT = "result";
    /**
     * Status value that counts as success; the literal 0 compared in several methods below has the
     * same meaning.
     */
    public static final int RESULT_OK = 0;

    /******************************* 收藏相关 ******************************************/

    /**
     * 从数据库加载收藏的数据
     * @param typeId 数据类型id
     * @return 返回列表
     */
    public static List<DBFavoritesEntity> loadFavoriteDataFromDB(int typeId) {
        // Reads straight from the local FavoritesDb singleton on the calling thread, not through a
        // content URI.
        return FavoritesDb.getInstance().displayFavoritesData(typeId);
    }

    /**
     * 异步查询是否在收藏表中存在，结果通过listener回调
     * @param typeId 数据类型id
     * @param contentId 内容id
     */
    public static void isFavoriteExistAsync(final int typeId, final int contentId, final OnResponseListener listener) {
        // The handler is bound to the main looper, so the listener runs on the UI thread whichever
        // thread calls this; it is null when listener is null.
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // With no listener the query is skipped entirely, because no one would receive the
                // answer.
                if (listener != null) {
                    boolean flag = isFavoriteExist(typeId, contentId);
                    if (handler != null) {
                        Message msg = Message.obtain();
                        // The boolean travels as what: 1 for true, 0 for false; generateHandler's
                        // handleMessage turns any non-zero value back into true.
                        msg.what = flag ? 1 : 0;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 是否在收藏表中存在
     * @param typeId 数据类型id
     * @param contentId 内容id
     * @return true 存在
     */
    public static boolean isFavoriteExist(int typeId, int contentId) {
        // The argument order flips here: FavoritesDb takes contentId first, then typeId.
        return FavoritesDb.getInstance().isExistFavorite(contentId, typeId);
    }

    /**
     * 异步在收藏表中插入数据
     * @param dbFavoritesEntity
     */
    public static void insertFavoriteInfoAsync(final DBFavoritesEntity dbFavoritesEntity, final OnResponseListener listener) {
        // Unlike isFavoriteExistAsync, the insert runs even with a null listener; only the
        // callback is skipped.
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking provider call, made on the pool thread so the caller's thread is not
                // held up.
                boolean flag = insertFavoriteInfo(dbFavoritesEntity);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 在收藏表中插入数据
     * @param dbFavoritesEntity
     */
    private static boolean insertFavoriteInfo(DBFavoritesEntity dbFavoritesEntity) {
        boolean flag = false;
        // A null entity skips the provider call and reports false.
        if (dbFavoritesEntity != null) {
            // Every entity field goes into the query string; numeric fields are turned into text
            // with String.valueOf, while timestamp and content are passed as the strings the
            // getters return.
            Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/insertfavoritesdata")
                    .buildUpon()
                    .appendQueryParameter("typeid", String.valueOf(dbFavoritesEntity.getTypeId()))
                    .appendQueryParameter("issync", String.valueOf(dbFavoritesEntity.getIsSync()))
                    .appendQueryParameter("action", String.valueOf(dbFavoritesEntity.getAction()))
                    .appendQueryParameter("timestamp", dbFavoritesEntity.getTimestamp())
                    .appendQueryParameter("contentid", String.valueOf(dbFavoritesEntity.getContentId()))
                    .appendQueryParameter("content", dbFavoritesEntity.getContent())
                    .build();
            String jsonStr = PluginDataHelper.getData(uri);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject root = new JSONObject(jsonStr);
                    // getInt throws when returncode is missing or not numeric, and the catch turns
                    // that into false; for example a reply of returncode 0 gives true, returncode
                    // 1 gives false.
                    int result = root.getInt(RESULT_CODE);
                    if (result == RESULT_OK) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 异步更新收藏表的数据
     * @param dbFavoritesEntity
     */
    public static void updateSyncFavoriteInfoAsync(final DBFavoritesEntity dbFavoritesEntity, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = updateSyncFavoriteInfo(dbFavoritesEntity);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 更新收藏表的同步数据
     * @param dbFavoritesEntity
     */
    private static boolean updateSyncFavoriteInfo(DBFavoritesEntity dbFavoritesEntity) {
        boolean flag = false;
        if (dbFavoritesEntity != null) {
            // Sends only action, timestamp, typeid and contentid; issync and content are not part
            // of this update.
            Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/updatefavoritessyncdata")
                    .buildUpon()
                    .appendQueryParameter("action", String.valueOf(dbFavoritesEntity.getAction()))
                    .appendQueryParameter("timestamp", dbFavoritesEntity.getTimestamp())
                    .appendQueryParameter("typeid", String.valueOf(dbFavoritesEntity.getTypeId()))
                    .appendQueryParameter("contentid", String.valueOf(dbFavoritesEntity.getContentId()))
                    .build();
            String jsonStr = PluginDataHelper.getData(uri);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject root = new JSONObject(jsonStr);
                    int result = root.getInt(RESULT_CODE);
                    if (result == RESULT_OK) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 异步更新收藏表的数据
     * @param dbFavoritesEntity
     */
    public static void updateFavoriteInfoAsync(final DBFavoritesEntity dbFavoritesEntity, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs updateFavoriteInfo, which uses the updatefavoritesdata path rather than the
                // sync path used by updateSyncFavoriteInfoAsync.
                boolean flag = updateFavoriteInfo(dbFavoritesEntity);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 更新收藏表的数据
     * @param dbFavoritesEntity
     */
    private static boolean updateFavoriteInfo(DBFavoritesEntity dbFavoritesEntity) {
        boolean flag = false;
        // Same four parameters as updateSyncFavoriteInfo, sent to a different path; the entity is
        // read without a null check, so callers must pass a non-null entity.
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/updatefavoritesdata")
                .buildUpon()
                .appendQueryParameter("action", String.valueOf(dbFavoritesEntity.getAction()))
                .appendQueryParameter("timestamp", dbFavoritesEntity.getTimestamp())
                .appendQueryParameter("typeid", String.valueOf(dbFavoritesEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(dbFavoritesEntity.getContentId()))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int result = root.getInt(RESULT_CODE);
                if (result == RESULT_OK) {
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 插入车家号收藏
     * @param favoritesEntity
     */
    public static boolean insertCheJiaHaoFavorite(DBFavoritesEntity favoritesEntity) {
        // Runs synchronously on the caller's thread; it sends the same fields as
        // insertFavoriteInfo but to a separate provider authority.
        boolean flag = false;
        if (favoritesEntity != null) {
            Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.favorites/insertfavoritesdata")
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
                    JSONObject json = new JSONObject(jsonStr);
                    int returnCode = json.getInt(RESULT_CODE);
                    // Literal 0 here means the same as RESULT_OK.
                    if (returnCode == 0) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 更新车家号收藏
     * @param favoritesEntity
     */
    public static boolean updateCheJiaHaoFavorite(DBFavoritesEntity favoritesEntity) {
        boolean flag = false;
        if (favoritesEntity != null) {
            // Synchronous counterpart of updateSyncFavoriteInfo against the separate authority
            // used by insertCheJiaHaoFavorite.
            Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.favorites/updatefavoritessyncdata")
                    .buildUpon()
                    .appendQueryParameter("action", String.valueOf(favoritesEntity.getAction()))
                    .appendQueryParameter("timestamp", favoritesEntity.getTimestamp())
                    .appendQueryParameter("typeid", String.valueOf(favoritesEntity.getTypeId()))
                    .appendQueryParameter("contentid", String.valueOf(favoritesEntity.getContentId()))
                    .build();
            String jsonStr = PluginDataHelper.getData(uri);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int returnCode = json.getInt(RESULT_CODE);
                    if (returnCode == 0) {
                        flag = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /******************************* 车家号历史记录表 ******************************************/

    /**
     * 同步插入车家号的历史记录
     * @param dbHistoriesEntity
     */
    public static boolean insertCheJiaHaoHistory(HistoriesDBEntity dbHistoriesEntity) {
        // Synchronous; a null entity reports false without calling the provider, and isHide is
        // sent as text alongside type, content id and content.
        boolean flag = false;
        if (dbHistoriesEntity != null) {
            Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/insert")
                    .buildUpon()
                    .appendQueryParameter("typeid", String.valueOf(dbHistoriesEntity.getTypeId()))
                    .appendQueryParameter("contentid", String.valueOf(dbHistoriesEntity.getContentId()))
                    .appendQueryParameter("content", dbHistoriesEntity.getContent())
                    .appendQueryParameter("isHide", String.valueOf(dbHistoriesEntity.getIsHide()))
                    .build();
            String jsonStr = PluginDataHelper.getData(uri);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int returnCode = json.getInt(RESULT_CODE);
                    if (returnCode == 0) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /******************************* 贴子浏览记录 ******************************************/

    /**
     * 是否在历史记录表中存在贴子记录
     * @param typeId 数据类型id
     * @param contentId 内容id
     * @return true 存在
     */
    public static boolean isTieZiHistoryExist(int typeId, int contentId) {
        boolean flag = false;
        // The answer lives in result.isexist and is used only when returncode is RESULT_OK and
        // result exists; for example returncode 0 with result.isexist true gives true, while
        // returncode 0 without result gives false.
        Uri uri = Uri.parse("content://com.calbedor.main.club.data.histories/queryexist")
                    .buildUpon()
                    .appendQueryParameter("typeid", String.valueOf(typeId))
                    .appendQueryParameter("contentid", String.valueOf(contentId))
                    .build();
        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int result = root.getInt(RESULT_CODE);
                if (result == RESULT_OK && root.has(RESULT)) {
                    flag = root.getJSONObject(RESULT).getBoolean("isexist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /******************************* 内容缓存相关 ******************************************/

    /**
     * 是否在历史记录表中存在
     * @param typeId 数据类型id
     * @param contentId 内容id
     * @return true 存在
     */
    public static boolean isHistoryExist(int typeId, int contentId){
        // Answered from the in-memory HistoryCache singleton rather than the database; the cache
        // takes contentId before typeId.
        return HistoryCache.getInstance().isHistory(contentId, typeId);
    }

    /**
     * 是否在uchuang历史记录表中存在
     * @param typeId 数据类型id
     * @param contentId 内容id
     * @return true 存在
     */
    public static boolean isHistoryExistUChuang(int typeId, int contentId){
        boolean result = false;
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/gethistoryisexist")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .appendQueryParameter("contentid", String.valueOf(contentId))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        JSONObject root;
        // No emptiness check comes before parsing: an empty or null reply makes the JSONObject
        // constructor throw inside the try, and the catch leaves result false.
        try {
            root = new JSONObject(jsonStr);
            int returnCode = root.getInt(RESULT_CODE);
            if (returnCode == RESULT_OK && root.has(RESULT)) {
                result = root.getJSONObject(RESULT).getBoolean("isexist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 是否在历史记录表中存在口碑的
     * @param typeId 数据类型id
     * @param contentId 内容id
     * @return true 存在
     */
    public static boolean isKoubeiHistoryExist(int typeId, int contentId){
        boolean flag = false;
        // Same request and parsing as isHistoryExistUChuang, against yet another histories
        // authority, but an empty reply is filtered out before parsing.
        Uri uri = Uri.parse("content://com.calbedor.plugin.koubei.data.histories/gethistoryisexist")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeId))
                .appendQueryParameter("contentid", String.valueOf(contentId))
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int result = root.getInt(RESULT_CODE);
                if (result == RESULT_OK && root.has(RESULT)) {
                    flag = root.getJSONObject(RESULT).getBoolean("isexist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 根据贴子类型删除相应数据
     * @param typeId 数据类型id
     * @param contentId 内容id
     * @return true 删除成功
     */
    public static boolean deleteHistoryData(int typeId, int contentId) {
        boolean flag = false;
        int result;
        // Scope is chosen by zeros: typeId 0 clears all history; otherwise contentId 0 clears one
        // type; otherwise only the row for contentId is removed, without typeId. For example (0,
        // 5) deletes everything, (3, 0) deletes type 3, and (3, 5) deletes content 5.
        HistoryDb historyDb = HistoryDb.getInstance();
        // 从数据库删除数据
        if (typeId == 0) {// 删除所有
            result = historyDb.deletehistory();
        } else if (contentId == 0) {// 删除一类型
            result = historyDb.deletehistory(typeId);
        } else {// 删除一内容
            result = historyDb.deleteContent(contentId);
        }

        // 同步删除缓存
        if (result == 0) {
            HistoryCache historyCache = HistoryCache.getInstance();
            historyCache.deleteHistory(contentId, typeId);
            flag = true;
        }

        return flag;
    }

    /**
     * 异步插入历史缓存
     */
    public static void insertHistoryDataAsync(final String typeId, final String contentId, final String content, final OnResponseListener listener) {
        // isHide defaults to 0.
        insertHistoryDataAsync(typeId, contentId, content, 0, listener);
    }

    /**
     * Same shape as the other async writers: the insert always runs, and the listener, if given,
     * gets the result on the main thread.
     */
    public static void insertHistoryDataAsync(final String typeId, final String contentId, final String content, final int isHide, final OnResponseListener listener) {
        final Handler handler = generateHandler(listener);
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = insertHistoryData(typeId, contentId, content, isHide);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = flag ? 1 : 0;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 插入历史缓存
     *
     * @param typeId
     * @param contentId
     * @param content
     */
    public static boolean insertHistoryData(String typeId, String contentId, String content) {
        // Synchronous public entry; passes isHide 0.
        return insertHistoryData(typeId, contentId, content, 0);
    }

    private static boolean insertHistoryData(String typeId, String contentId, String content, int isHide) {
        boolean flag = false;
        // typeId and contentId arrive as strings and go into the query unchanged, so no numeric
        // check is made here.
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
                JSONObject json = new JSONObject(jsonStr);
                int returnCode = json.getInt(RESULT_CODE);
                if (returnCode == 0) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 根据贴类型获取贴子记录
     *
     * @param type
     */
    public static List<HistoriesDBEntity> getDisplayHistory(int type) {
        HistoryDb historyDb = HistoryDb.getInstance();
        return historyDb.displayHistoryData(type);
    }

    /**
     * 从 u 车大类型中获取贴子记录
     */
    public static List<HistoriesDBEntity> getCheJiaHaoDisplayHistory() {
        // Requests history of the DBTypeEnum.PlatForm type with index fixed at 20, then maps each
        // element of result.list into a HistoriesDBEntity.
        Uri uri = Uri.parse("content://com.calbedor.plugin.uchuang.data.histories/gethistoryfavories")
                .buildUpon()
                .appendQueryParameter("typeid", String.valueOf(DBTypeEnum.PlatForm.value()))
                .appendQueryParameter("index", "20")
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        // The list is created before parsing, so the method always returns a list, possibly empty.
        List<HistoriesDBEntity> historiesDBEntities = new ArrayList<HistoriesDBEntity>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONObject resultJSON = json.optJSONObject("result");
                // A missing result or list leaves len at 0, giving an empty list rather than null.
                JSONArray historyArray = resultJSON != null ? resultJSON.optJSONArray("list") : null;
                int len = historyArray != null ? historyArray.length() : 0;
                for (int i = 0; i < len; i++) {
                    // Each entry must carry all five keys; a missing one throws JSONException,
                    // which ends the loop and returns the entries added so far.
                    JSONObject jsonObject = historyArray.getJSONObject(i);
                    HistoriesDBEntity historiesDBEntity = new HistoriesDBEntity();
                    historiesDBEntity.setTypeId(jsonObject.getInt("typeid"));
                    historiesDBEntity.setContentId(jsonObject.getInt("contentid"));
                    historiesDBEntity.setContent(jsonObject.getString("content"));
                    historiesDBEntity.setTimestamp(jsonObject.getString("timestamp"));
                    historiesDBEntity.setFavoriteTag(jsonObject.getString("isFavtory"));
                    historiesDBEntities.add(historiesDBEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return historiesDBEntities;
    }

    public static List<HistoriesDBEntity> getLiveDisplayHistory() {
        // Same parsing as getCheJiaHaoDisplayHistory, but the URI carries no query parameters and
        // entries get no favorite tag.
        Uri uri = Uri.parse("content://com.calbedor.plugin.live.data.histories/live")
                .buildUpon()
                .build();
        String jsonStr = PluginDataHelper.getData(uri);
        List<HistoriesDBEntity> historiesDBEntities = new ArrayList<HistoriesDBEntity>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONObject resultJSON = json.optJSONObject("result");
                JSONArray historyArray = resultJSON != null ? resultJSON.optJSONArray("list") : null;
                int len = historyArray != null ? historyArray.length() : 0;
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = historyArray.getJSONObject(i);
                    HistoriesDBEntity historiesDBEntity = new HistoriesDBEntity();
                    historiesDBEntity.setTypeId(jsonObject.getInt("typeid"));
                    historiesDBEntity.setContentId(jsonObject.getInt("contentid"));
                    historiesDBEntity.setContent(jsonObject.getString("content"));
                    historiesDBEntity.setTimestamp(jsonObject.getString("timestamp"));
                    historiesDBEntities.add(historiesDBEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return historiesDBEntities;
    }

    /**
     * 添加回复内容
     * @param draftId
     * @param topicId
     * @param targetReplyId
     * @param content
     * @param bbsTitle
     * @param time
     * @param type
     */
    public static boolean addArticleReply(String draftId, String topicId, String targetReplyId, String content, String bbsTitle, String time, String type, String replyName, String picUrl) {
        boolean flag = false;
        // All nine arguments become query parameters as given; success is returncode 0 in the
        // reply, and an empty or unparsable reply gives false.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/addarticlereplyforpic")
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
                JSONObject json = new JSONObject(jsonStr);
                int returnCode = json.getInt("returncode");
                if (returnCode == 0) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 生成在主线程回调listener的handler
     * @param listener
     */
    private static Handler generateHandler(final OnResponseListener listener) {
        // Returns null when listener is null, which every async caller checks before sending a
        // message.
        Handler tempHandler = null;
        if (listener != null) {
            tempHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any non-zero what becomes true, so only 0 is reported as failure.
                    listener.onResponse(msg.what == 0 ? false : true);
                }
            };
        }
        return tempHandler;
    }

    /**
     * Callback for the async methods, invoked at most once per call, on the main thread, with the
     * outcome.
     */
    public interface OnResponseListener {
        void onResponse(boolean success);
    }
}
