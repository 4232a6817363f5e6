/*
 * Wraps content-URI requests to data providers for post drafts, favorites and browsing history,
 * plus two local lookups through FavoritesDb and HistoryCache. Each provider call builds a URI
 * whose path picks the operation and whose query parameters carry the arguments. It passes the URI
 * to PluginDataHelper.getData and reads back a JSON string whose "returncode" must equal 0 before
 * any "result" object is used. Boolean methods that catch exceptions report false when the reply
 * is empty, unparsable or non-zero. The *Async variants run the same work on a new thread and hand
 * the outcome to an OnResponseListener on the main looper through a Handler made by
 * generateHandler.
 */
package com.calbedor.main.article.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.main.article.bean.FavoritesDBEntity;
import com.calbedor.main.article.bean.PublishNewEntity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库工具类
 */
public class DataSourceUtil {

    /**
     * Key of the status code in every provider reply, compared against RESULT_OK. A missing key
     * makes getInt throw, so in the methods that catch exceptions it counts as failure.
     */
    public static final String RESULT_CODE = "returncode";
    /**
     * Key of the payload object. Methods read it only after the status check passes and
     * has(RESULT) confirms it is present.
     */
    public static final String RESULT = "result";
    public static final int RESULT_OK = 0;

    /**
     * Sent as the "type" query parameter when addArticle2Draft stores a new picture-text post
     * draft.
     */
    public static final String ARTICEL_PUBLISH_PICTEXT_VIDEO_TYPE = "14";

    //根据draftid在Roughdraft表中查询该条草稿
    public static PublishNewEntity getPublishArticle(String draftid) throws JSONException {
        // Always returns a new PublishNewEntity, even when the reply is empty or the status is
        // non-zero, so callers get an entity with unset fields rather than null. JSON errors are
        // not caught here and propagate as JSONException.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/queryyouchuang").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        PublishNewEntity publishArticleEntity = new PublishNewEntity();
        // Logs the raw reply before parsing, so a reply that later fails to parse is still visible
        // in the log.
        LogUtil.e("DataSourceUtil", "---------------获取整条草稿箱的内容=" + jsonContent);
        if (!TextUtils.isEmpty(jsonContent)) {
            JSONObject jsonObj = new JSONObject(jsonContent);
            // Both checks must pass. A zero status without a result object leaves the entity
            // unfilled.
            if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                String result_content = metaObjectItem.getString("content");
                // The draft's "content" field is itself a JSON string. It is parsed a second time
                // as is, and backslashes are removed only when that parse fails.
                JSONObject objectItem;
                try {
                    objectItem = new JSONObject(result_content);
                } catch (JSONException e) {
                    // Example: stored text arriving as {\"a\":1} fails the first parse, and
                    // stripping gives {"a":1}, which parses. Stripping removes every backslash,
                    // including escapes inside string values, and a second failure propagates to
                    // the caller.
                    if (result_content.contains("\\")) {
                        result_content = result_content.replace("\\", "");
                    }
                    objectItem = new JSONObject(result_content);
                }
                //新发图文帖相关
                publishArticleEntity.setType(objectItem.optInt("type"));
                publishArticleEntity.setContent(objectItem.optString("content"));
                // Paths are plain strings copied in their stored order. Each entry in labels is an
                // object whose id and name become a NewsLabelEntity.
                JSONArray paths = objectItem.optJSONArray("paths");
                JSONArray labels = objectItem.optJSONArray("labels");
                List<String> strings = new ArrayList<String>();
                for (int i = 0; i < paths.length(); i++) {
                    String obj = paths.getString(i);
                    strings.add(obj);
                }
                publishArticleEntity.setPaths(strings);
                List<NewsLabelEntity> newsLabelEntities = new ArrayList<NewsLabelEntity>();
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject obj = labels.optJSONObject(j);
                    NewsLabelEntity newsLabelEntity = new NewsLabelEntity();
                    // id and name use opt getters, so a label lacking either key gets 0 or an
                    // empty string instead of throwing.
                    newsLabelEntity.id = obj.optInt("id");
                    newsLabelEntity.name = obj.optString("name");
                    newsLabelEntities.add(newsLabelEntity);
                }
                publishArticleEntity.setLabels(newsLabelEntities);
            }
        }
        return publishArticleEntity;
    }

    //根据draftid在Roughdraft表中删除该条草稿
    public static boolean deleteArticle(String draftid) {
        // Returns true only when the provider answers with status 0. Any exception while parsing
        // is printed and swallowed, leaving false. deleteTopicNew sends the identical
        // deletebydraftid request.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/deletebydraftid").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //根据draftid在Roughdraft表中更新该条草稿
    public static boolean updateArticle2Draft(PublishNewEntity publishNewEntity, String draftid) {
        // Gson serialises the whole entity into one query parameter, so the draft content travels
        // as JSON text inside the URI, percent-encoded by Uri.Builder.
        Gson gson = new Gson();
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/updateyouchuang").buildUpon()
                .appendQueryParameter("draftid", draftid)
                .appendQueryParameter("content", gson.toJson(publishNewEntity)).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //插入发图文帖数据到草稿箱
    public static boolean addArticle2Draft(String draftid, String json) {
        // Stores the caller's already-serialised JSON with an empty title, the fixed
        // ARTICEL_PUBLISH_PICTEXT_VIDEO_TYPE type and the current time. The time pattern holds
        // only month, day, hour and minute, so the year is not recorded.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/addyouchuang").buildUpon()
                .appendQueryParameter("draftid", draftid)
                .appendQueryParameter("title", "")
                .appendQueryParameter("type", ARTICEL_PUBLISH_PICTEXT_VIDEO_TYPE)
                .appendQueryParameter("content", json)
                .appendQueryParameter("time", DateTimeUtil.getCurrentTime("MM-dd HH:mm"))
                .build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //根据draftid在Roughdraft表中查询该条草稿是否存在
    public static boolean isExistRoughdraft(String draftid) {
        // True only when the status is 0, a result object is present and its "isexist" flag is
        // true. An empty reply, a missing flag or a parse error gives false. isExistOldData sends
        // the identical getisexist request.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/getisexist").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObject = jsonObj.getJSONObject(RESULT);
                    result = metaObject.getBoolean("isexist");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 收藏页面查询数据库
     *
     * @param favoriteType 收藏类型的主键
     */
    public static List<FavoritesDBEntity> getFavoriteData(int favoriteType) {
        // Delegates with isFromOwner false, so it reads the first of the two favorites
        // authorities.
        return getFavoriteData(favoriteType, false);
    }

    /**
     * 收藏页面查询数据库
     *
     * @param favoriteType 收藏类型的主键
     * @param isFromOwner  是否来自我的，true：是，false：不是
     */
    public static List<FavoritesDBEntity> getFavoriteData(int favoriteType, boolean isFromOwner) {
        // isFromOwner only switches the provider authority. The path and the typeid parameter are
        // the same for both stores.
        String uriStr = "content://com.calbedor.plugin.article.data.favorites/getfavoritesdata";
        if (isFromOwner) {
            uriStr = "content://com.calbedor.main.me.data.favorites/getfavoritesdata";
        }
        Uri uri = Uri.parse(uriStr).buildUpon()
                .appendQueryParameter("typeid", String.valueOf(favoriteType))
                .build();
        String jsonContent = PluginDataHelper.getData(uri);
        // Starts as an empty list, so an empty reply or a non-zero status returns no entries. Only
        // an exception while reading turns the result into null, so callers must handle both an
        // empty list and null.
        List<FavoritesDBEntity> favoritesDBEntityList = new ArrayList<FavoritesDBEntity>();
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    JSONArray metaArray = metaObjectItem.getJSONArray("list");
                    // Each of the six fields is read with a strict getter. If one entry lacks any
                    // of these keys, the whole call returns null rather than the entries read so
                    // far.
                    for (int i = 0; i < metaArray.length(); i++) {
                        FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
                        JSONObject objectItem = metaArray.getJSONObject(i);
                        favoritesDBEntity.setTypeId(objectItem.getInt("typeid"));
                        favoritesDBEntity.setAction(objectItem.getInt("action"));
                        favoritesDBEntity.setIsSync(objectItem.getInt("issync"));
                        favoritesDBEntity.setTimestamp(objectItem.getString("timestamp"));
                        favoritesDBEntity.setContentId(objectItem.getInt("contentid"));
                        favoritesDBEntity.setContent(objectItem.getString("content"));
                        favoritesDBEntityList.add(favoritesDBEntity);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                favoritesDBEntityList = null;
            }
        }
        return favoritesDBEntityList;
    }

    /**
     * 通过子线程，以异步的方式，获取本地是否存在该收藏
     *
     * @param typeId    收藏类型的主键
     * @param contentId 收藏内容的主键
     */
    public static void isFavoriteExistAsync(final int typeId, final int contentId, final OnResponseListener onResponseListener) {
        // The handler is created on the calling thread before the worker starts. It is null when
        // no listener is given.
        final Handler handler = generateHandler(onResponseListener);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Unlike the other async methods, this one skips the lookup entirely when there is
                // no listener, since nothing would receive the answer.
                if (onResponseListener != null) {
                    boolean isFavoriteExistInfo = isFavoriteExist(typeId, contentId);
                    if (handler != null) {
                        // Message.obtain takes a message from the platform's pool instead of
                        // allocating a new one.
                        Message message = Message.obtain();
                        // Encodes the boolean as what 1 or 0. The handler from generateHandler
                        // turns 0 back into false and any other value into true.
                        message.what = isFavoriteExistInfo ? 1 : 0;
                        handler.sendMessage(message);
                    }
                }
            }
        };
        // Each call starts its own thread. Concurrent calls run in parallel, so their callbacks
        // can arrive in any order.
        thread.start();
    }

    //根据收藏类型的主键，查询本地是否存在该收藏
    private static boolean isFavoriteExist(int typeId, int contentId) {
        // Reads the local FavoritesDb directly instead of a content URI. The argument order is
        // contentId first, then typeId.
        return FavoritesDb.getInstance().isExistFavorite(contentId, typeId);
    }

    /**
     * 通过子线程，以异步的方式，往数据库插入收藏数据
     *
     * @param favoritesDBEntity
     */
    public static void insertFavoriteInfoAsync(final FavoritesDBEntity favoritesDBEntity, final OnResponseListener onResponseListener) {
        final Handler handler = generateHandler(onResponseListener);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The insert runs even without a listener. In that case handler is null and the
                // result is dropped.
                boolean insertInfo = insertFavoriteInfo(favoritesDBEntity);
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = insertInfo ? 1 : 0;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    /**
     * 往数据库插入收藏数据
     *
     * @param favoritesDBEntity
     * @return true:表示插入成功,false:表示插入失败
     */
    public static boolean insertFavoriteInfo(FavoritesDBEntity favoritesDBEntity) {
        // A null entity returns false before any request is made.
        if (favoritesDBEntity == null) {
            return false;
        }
        // Sends all six entity fields. The timestamp and content strings are passed unchanged, and
        // the int fields are converted with String.valueOf.
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/insertfavoritesdata").buildUpon()
                .appendQueryParameter("typeid", String.valueOf(favoritesDBEntity.getTypeId()))
                .appendQueryParameter("issync", String.valueOf(favoritesDBEntity.getIsSync()))
                .appendQueryParameter("action", String.valueOf(favoritesDBEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesDBEntity.getTimestamp())
                .appendQueryParameter("contentid", String.valueOf(favoritesDBEntity.getContentId()))
                .appendQueryParameter("content", favoritesDBEntity.getContent())
                .build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过子线程，以异步的方式，往数据库更新收藏数据
     *
     * @param favoritesDBEntity
     */
    public static void updateFavoriteInfoAsync(final FavoritesDBEntity favoritesDBEntity, final OnResponseListener onResponseListener) {
        final Handler handler = generateHandler(onResponseListener);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The update always runs. A null listener only means no callback is posted.
                boolean updateInfo = updateFavoriteInfo(favoritesDBEntity);
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = updateInfo ? 1 : 0;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    //往数据库更新收藏数据
    private static boolean updateFavoriteInfo(FavoritesDBEntity favoritesDBEntity) {
        // A null entity returns false without contacting the provider.
        if (favoritesDBEntity == null) {
            return false;
        }
        // Only action, timestamp, typeid and contentid are sent. The entity's issync and content
        // values are not part of this request.
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.favorites/updatefavoritessyncdata").buildUpon()
                .appendQueryParameter("action", String.valueOf(favoritesDBEntity.getAction()))
                .appendQueryParameter("timestamp", favoritesDBEntity.getTimestamp())
                .appendQueryParameter("typeid", String.valueOf(favoritesDBEntity.getTypeId()))
                .appendQueryParameter("contentid", String.valueOf(favoritesDBEntity.getContentId()))
                .build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询我的历史记录数据
     *
     * @param typeID 历史类别主键
     */
    public static List<HistoriesDBEntity> getOwnerHistoryData(int typeID) {
        // Parses like getFavoriteData but reads only typeid, timestamp, contentid and content per
        // entry. An empty reply or a non-zero status gives an empty list, and any exception gives
        // null.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.histories/gethistorydata").buildUpon()
                .appendQueryParameter("typeid", String.valueOf(typeID)).build();
        String jsonContent = PluginDataHelper.getData(uri);
        // The variable holds HistoriesDBEntity items despite its name. It follows the same
        // empty-versus-null rule as the favorites list.
        List<HistoriesDBEntity> favoritesDBEntityList = new ArrayList<HistoriesDBEntity>();
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    JSONArray metaArray = metaObjectItem.getJSONArray("list");
                    for (int i = 0; i < metaArray.length(); i++) {
                        HistoriesDBEntity favoritesDBEntity = new HistoriesDBEntity();
                        JSONObject objectItem = metaArray.getJSONObject(i);
                        favoritesDBEntity.setTypeId(objectItem.getInt("typeid"));
                        favoritesDBEntity.setTimestamp(objectItem.getString("timestamp"));
                        favoritesDBEntity.setContentId(objectItem.getInt("contentid"));
                        favoritesDBEntity.setContent(objectItem.getString("content"));
                        favoritesDBEntityList.add(favoritesDBEntity);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                favoritesDBEntityList = null;
            }
        }
        return favoritesDBEntityList;
    }

    //论坛请求，是否已经存在该条历史记录
    public static boolean isTieZiHistoryExist(int bbstype, int contentID) {
        //跨进程跳转到论坛获取该信息
        Uri uri = Uri.parse("content://com.calbedor.main.club.data.histories/queryexist").buildUpon()
                .appendQueryParameter("typeid", String.valueOf(bbstype))
                .appendQueryParameter("contentid", String.valueOf(contentID)).build();
        // The answer comes from another module's history provider. The result is true only when
        // the status is 0 and result.isexist is true, and false on any missing piece or parse
        // error.
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    result = metaObjectItem.getBoolean("isexist");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断历史主表是否存在本地
     *
     * @param bbstype
     * @param contentID
     */
    public static boolean isHistoryExist(int bbstype, int contentID) {
        // Checks the in-process HistoryCache rather than a provider, passing contentID first and
        // bbstype second.
        return HistoryCache.getInstance().isHistory(contentID, bbstype);
    }

    /**
     * 口碑请求，是否已经存在该条历史记录
     *
     * @param bbstype
     * @param contentID
     */
    public static boolean isKoubeiHistoryExist(int bbstype, int contentID) {
        // Same reply handling as isTieZiHistoryExist, but the request goes to a different provider
        // under the gethistoryisexist path.
        Uri uri = Uri.parse("content://com.calbedor.plugin.koubei.data.histories/gethistoryisexist").buildUpon()
                .appendQueryParameter("typeid", String.valueOf(bbstype))
                .appendQueryParameter("contentid", String.valueOf(contentID)).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    result = metaObjectItem.getBoolean("isexist");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //论坛请求，删除数据表中所有论坛历史数据
    public static boolean deleteHistoryData() {
        // The request carries no parameters, so the path alone selects the operation. The result
        // is true only for status 0.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.histories/deleteclubdata").buildUpon().build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //通过子线程，以异步的方式，往数据库插入历史数据
    public static void insertHistoryDataAsync(final String typeId, final String contentId, final String content, OnResponseListener onResponseListener) {
        // Defaults isHide to 0 and delegates to the five-argument variant.
        insertHistoryDataAsync(typeId, contentId, content, 0, onResponseListener);
    }

    //通过子线程，以异步的方式，往数据库插入历史数据
    public static void insertHistoryDataAsync(final String typeId, final String contentId, final String content, final int isHide, OnResponseListener onResponseListener) {
        // Unlike isFavoriteExistAsync, the insert always runs. A null listener only suppresses the
        // callback.
        final Handler handler = generateHandler(onResponseListener);
        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean insertInfo = insertHistoryData(typeId, contentId, content, isHide);
                if (handler != null) {
                    Message message = Message.obtain();
                    message.what = insertInfo ? 1 : 0;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    //往数据库插入历史数据
    public static boolean insertHistoryData(String typeId, String contentId, String content) {
        // Synchronous form with isHide fixed at 0. It runs the provider call on the caller's
        // thread.
        return insertHistoryData(typeId, contentId, content, 0);
    }

    //往数据库插入历史数据
    private static boolean insertHistoryData(String typeId, String contentId, String content, int isHide) {
        // typeId and contentId arrive already as strings and are sent unchanged. isHide is the
        // only value converted here.
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.histories/insert").buildUpon()
                .appendQueryParameter("typeid", typeId)
                .appendQueryParameter("contentid", contentId)
                .appendQueryParameter("content", content)
                .appendQueryParameter("isHide", String.valueOf(isHide)).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //添加主贴到草稿箱
    public static boolean addTopic(String draftid, String bbstitle, String bbstype, String bbsid, String topicid, String topictext, String time, int type) {
        // Query keys differ from the argument names: topicid goes out under "title" and topictext
        // under "content". type is the only int converted.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/addtopic").buildUpon()
                .appendQueryParameter("draftid", draftid)
                .appendQueryParameter("bbstitle", bbstitle)
                .appendQueryParameter("bbstype", bbstype)
                .appendQueryParameter("bbsid", bbsid)
                .appendQueryParameter("title", topicid)
                .appendQueryParameter("content", topictext)
                .appendQueryParameter("time", time)
                .appendQueryParameter("type", String.valueOf(type)).build();
        // True only when the provider replies with status 0. An empty reply or a parse error gives
        // false.
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //旧发帖数据查询，判断是否存在旧发帖数据
    public static boolean isExistOldData(String draftid) {
        // Same request and parsing as isExistRoughdraft, so the two always agree for the same
        // draftid.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/getisexist").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    result = metaObjectItem.getBoolean("isexist");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //增加对该楼层回复的草稿箱缓存
    public static boolean addTopicReply(String draftid, String topicid, String bbstype, String bbstitle, String bbsid, int floor, String topictext, String time, int type, String targetReplyId, String replyName) {
        // Argument order differs from addTopic: topicid comes before bbstype. floor and type are
        // the values converted to strings, while targetReplyId and replyName identify the reply
        // being answered.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/addtopicreply").buildUpon()
                .appendQueryParameter("draftid", draftid)
                .appendQueryParameter("bbstitle", bbstitle)
                .appendQueryParameter("bbstype", bbstype)
                .appendQueryParameter("bbsid", bbsid)
                .appendQueryParameter("content", topictext)
                .appendQueryParameter("time", time)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("topicid", topicid)
                .appendQueryParameter("floor", String.valueOf(floor))
                .appendQueryParameter("targetreplyid", targetReplyId)
                .appendQueryParameter("replyname", replyName).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //更新主贴内容
    public static boolean updateTopic(String draftid, String topictext) {
        //更新主贴内容
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/updatetopic").buildUpon()
                .appendQueryParameter("draftid", draftid)
                .appendQueryParameter("content", topictext).build();
        // Sends only draftid and the new content. The result is true only for status 0.
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    //新发帖，根据draftid删除草稿库
    public static boolean deleteTopicNew(String draftid) {
        // Same deletebydraftid request as deleteArticle.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/deletebydraftid").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 新发帖，根据draftid在Topnew中查询该条草稿
     */
    public static List<String> getTopicNew(String draftid) {
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/gettopicnew").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        // Returns a positional list: index 0 is bbsId, 1 is title and 2 is content. The list is
        // empty on an empty reply or a non-zero status. It is null when any of the three keys is
        // missing, because getString throws and the catch replaces the list.
        List<String> dataRef = new ArrayList<String>();
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    dataRef.add(metaObjectItem.getString("bbsId"));
                    dataRef.add(metaObjectItem.getString("title"));
                    dataRef.add(metaObjectItem.getString("content"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                dataRef = null;
            }
        }
        return dataRef;
    }

    //新发帖，根据draftid在Topnew中查询该条草稿的楼层信息
    public static String getReplyInfoNew(String draftid) {
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/getreplyinfonew").buildUpon()
                .appendQueryParameter("draftid", draftid).build();
        String jsonContent = PluginDataHelper.getData(uri);
        // Stays null on every failure path, including a zero status without a result object.
        // Otherwise it is the raw "content" string.
        String result = null;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if (jsonObj.getInt(RESULT_CODE) == RESULT_OK && jsonObj.has(RESULT)) {
                    JSONObject metaObjectItem = jsonObj.getJSONObject(RESULT);
                    result = metaObjectItem.getString("content");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 执行了发布操作，插入草稿楼层回复
     *
     * @param draftid         草稿箱的主键
     * @param topicid         帖子主键
     * @param toreplyid       目标回复主键
     * @param articletext     发帖内容
     * @param bbstitle        主贴标题
     * @param time            时间字符串
     * @param type            类型
     * @param replyName       回复姓名
     * @param multiFacePathes 插入草稿箱图片
     */
    public static boolean addArticleReply(String draftid, String topicid, String toreplyid, String articletext, String bbstitle, String time, String type,
                                          String replyName, String multiFacePathes) {
        // type is already a String, so String.valueOf leaves it unchanged. All image paths travel
        // in the single picurl value.
        Uri uri = Uri.parse("content://com.calbedor.main.me.data.roughdraft/addarticlereplyforpic").buildUpon()
                .appendQueryParameter("draftid", draftid)
                .appendQueryParameter("topicid", topicid)
                .appendQueryParameter("targetreplyid", toreplyid)
                .appendQueryParameter("content", articletext)
                .appendQueryParameter("bbstitle", bbstitle)
                .appendQueryParameter("time", time)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("replyname", replyName)
                .appendQueryParameter("picurl", multiFacePathes).build();
        // True only for a status 0 reply. Exceptions are printed and leave false.
        String jsonContent = PluginDataHelper.getData(uri);
        boolean result = false;
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                result = jsonObj.getInt(RESULT_CODE) == RESULT_OK;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when there is no listener, which the async methods check to skip posting.
     * Otherwise the handler is bound to the main looper, so onResponse runs on the main thread
     * whichever worker thread sent the message.
     */
    private static Handler generateHandler(final OnResponseListener onResponseListener) {
        Handler tempHandler = null;
        if (onResponseListener != null) {
            tempHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (onResponseListener != null) {
                        // Any non-zero what counts as true. The async methods in this class only
                        // send 0 or 1.
                        boolean isResponse = message.what == 0 ? false : true;
                        onResponseListener.onResponse(isResponse);
                    }
                }
            };
        }
        return tempHandler;
    }

    /**
     * Callback shared by the async entry points. isResponse is the operation's boolean outcome:
     * insert or update success, or whether the favorite exists.
     */
    public interface OnResponseListener {
        void onResponse(boolean isResponse);
    }
}
