/*
 * Reconciles locally cached data with a remotely controlled list of cache key/version pairs, and
 * maps tab ids to those cache key names. deleteLocalDataByCacheKey compares incoming versions with
 * the in-memory map from getCacheKeyEntitys and calls deleteFromNetCache for each changed key,
 * which clears a feature store and the httpCache row. updateLoaclCacheString replaces changed
 * entries in the map from getLocalCacheKeys and, if any changed, serialises the whole map as JSON
 * under "cachelist" and commits it to SP under "cachekey". initCacheByKey copies a saved entry
 * into the in-memory map. The transform methods return "" for empty or unmapped ids.
 */
package com.calbedor.main.article.cache;

import android.text.TextUtils;

import com.calbedor.main.article.bean.result.GrayControlResult;
import com.calbedor.main.article.entry.LocalVideoDataSource;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.IntellArticleNewDataDBUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.cache.db.AHNetDBManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheHelper {

    /**
     * 本地key和云控的key value做匹配，如果不相同就删除本地对应的缓存value
     */
    public static void deleteLocalDataByCacheKey(List<CacheEntity> cacheEntityList) {
        // This map holds the versions the keys are checked against; when it is empty the method
        // does nothing, even if the incoming list has items.
        HashMap<String, CacheEntity> entitys = CacheManager.getInstance().getCacheKeyEntitys();
        if (CollectionUtils.isEmpty(cacheEntityList) || entitys.isEmpty()) {
            return;
        }

        for (int i = 0; i < cacheEntityList.size(); i++) {
            String key = cacheEntityList.get(i).getKey();
            String value = cacheEntityList.get(i).getValue();
            // Entries with an empty key or value, and keys not tracked locally, are skipped, so a
            // remote key that is new to this device never causes a deletion.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && entitys.containsKey(key)) {
                String originalValue = entitys.get(key).getValue();
                // For example, a local "homerecommend" version "1" and a remote version "2" leads
                // to deleteFromNetCache("homerecommend"). The map itself is not updated here, so
                // repeating the call with the same list deletes again.
                if (!originalValue.equals(value)) {
                    deleteFromNetCache(key); //从本地缓存里面删除对应的数据
                }
            }
        }
    }

    /**
     * 本地key 和云控的接口key做匹配 ，如果不同就更新本地的key和value
     */
    public static void updateLoaclCacheString(GrayControlResult ret) {
        //更新本地文件的String
        HashMap<String, CacheEntity> tempEntitys = CacheManager.getInstance().getLocalCacheKeys();
        // Returns early for a null result, an empty list or no saved keys, and nothing is written
        // to SP then.
        if (ret == null || CollectionUtils.isEmpty(ret.cacheEntityList) || tempEntitys.isEmpty()) {
            return;
        }
        // Collects whether any entry changed, so SP is written at most once per call instead of
        // once per key.
        boolean needRefreshSPstring = false;
        for (int i = 0; i < ret.cacheEntityList.size(); i++) {
            String key = ret.cacheEntityList.get(i).getKey();
            String value = ret.cacheEntityList.get(i).getValue();

            // Only keys that are already saved get updated, and a remote key missing locally is
            // ignored rather than added. Unlike the delete path, key and value are not checked for
            // emptiness here.
            if (tempEntitys.containsKey(key) && !tempEntitys.get(key).getValue().equals(value)) {
                // Replaces the whole entry with the remote CacheEntity object, not just its value.
                tempEntitys.put(key, ret.cacheEntityList.get(i));
                needRefreshSPstring = true;
            }
        }
        // Called even when nothing changed; the flag makes it a no-op in that case.
        updateSpString(needRefreshSPstring, tempEntitys);
    }

    private static void updateSpString(boolean needRefreshSPstring, HashMap<String, CacheEntity> entitys) {
        if (needRefreshSPstring) {
            //更新SP 保存的String
            String newJson = generateJsonString(entitys);
            if (!TextUtils.isEmpty(newJson)) {
                // Overwrites the entire stored list under "cachekey" with the merged map, not only
                // the changed entries.
                SPUtil.commitString("cachekey", newJson);
            }
        }
    }

    //生成json格式的key 和value的数据
    private static String generateJsonString(HashMap<String, CacheEntity> entitys) {
        // Array order follows HashMap iteration order, not the order of the remote list, so
        // readers must match entries by key.
        Set<String> set = entitys.keySet();
        List<CacheEntity> list = new ArrayList<CacheEntity>();
        Gson gson = new Gson();
        for (String key : set) {
            CacheEntity value = entitys.get(key);
            list.add(value);
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            // Each entity goes through Gson and is then parsed back into a JSONObject so it can
            // sit in the org.json array; field names follow Gson's serialisation of CacheEntity.
            String cache = gson.toJson(list.get(i));
            JSONObject obj;
            try {
                obj = new JSONObject(cache);
                // Uses an explicit index, so if one entity fails to parse its slot is skipped, and
                // a later success at a higher index leaves null in the gap.
                array.put(i, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject ret = new JSONObject();
        try {
            // Result shape is {"cachelist":[{...},{...}]} for two entries, and {"cachelist":[]}
            // for an empty map.
            ret.put("cachelist", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * 本地没有该key的缓存数据时调用：把内存中该key的版本值对齐为已保存（云控同步过）的值，
     * 这样之后请求写入的新数据不会在下次云控比对时因旧版本值被删掉。
     */
    public static void initCacheByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Looks up the saved, remote-synced entry; if there is none, the in-memory map is left
        // unchanged.
        CacheEntity saved = CacheManager.getInstance().getLocalCacheKeys().get(key);
        if (saved != null) {
            // Both maps now share the same CacheEntity object for this key.
            CacheManager.getInstance().getCacheKeyEntitys().put(key, saved);
        }
    }

    /**
     * 从网络缓存中根据关键字keyword删除对应的缓存
     */
    public static void deleteFromNetCache(String key) {
        // key must be non-null. Three keys first clear a feature store; "attentionhomelist" only
        // sets the SP flag "delete_attention_cache" and leaves the real clearing to whoever reads
        // that flag.
        if (key.equals("homerecommend")) {
            IntellArticleNewDataDBUtil.getInstance().removeAllNews();
        } else if (key.equals("videorecommend")) {
            LocalVideoDataSource.getInstance().clearCacheVideos();
        } else if (key.equals("attentionhomelist")) {
            SpHelper.commitBoolean("delete_attention_cache", true);
        }
        // The httpCache delete runs only when AHCache returns a non-empty entry for the keyword,
        // and the key is passed as a bound SQL argument.
        String cacheStr = AHCache.readCache(key);
        if (!TextUtils.isEmpty(cacheStr)) {
            String sql = "delete from httpCache where keyword=?";
            AHNetDBManager.executeWrite(sql, new String[]{key});
        }
    }

    /**
     * 话题tabid转化为体现在本地的key
     */
    public static String getTopicTransfromKey(String key, boolean fromGamePlay) {
        // Returns "" rather than null for an empty or unmapped id, e.g. "4" or "7".
        String cacheKey = "";
        if (!TextUtils.isEmpty(key)) {
            // Order matters because the next branch also matches "0": "0" gives "topic" with
            // fromGamePlay and "tabtopic" without.
            if (key.equals("0") && fromGamePlay) {
                cacheKey = "topic";
            } else if (key.equals("0")) {
                cacheKey = "tabtopic";
            } else if (key.equals("1")) {
                cacheKey = "topiclive";
            } else if (key.equals("2")) {
                cacheKey = "topicchoose";
            } else if (key.equals("3")) {
                cacheKey = "topicarticle";
            } else if (key.equals("5")) {
                cacheKey = "topicanecdote";
            } else if (key.equals("6")) {
                cacheKey = "topicnewenergy";
            }
        }
        return cacheKey;
    }

    /**
     * 图片tabid转化为体现在本地的key
     */
    public static String getPicTransfromKey(String key) {
        // Every if is evaluated rather than chained with else, but the ids are distinct, so at
        // most one matches; e.g. "16" gives "pic360" and "17" gives "".
        String cacheKey = "";
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("0")) {
                cacheKey = "tabpicture";
            }
            if (key.equals("16")) {
                cacheKey = "pic360";
            }
            if (key.equals("14")) {
                cacheKey = "picnewcar";
            }
            if (key.equals("13")) {
                cacheKey = "picsuv";
            }
            if (key.equals("5")) {
                cacheKey = "picphoto";
            }
            if (key.equals("3")) {
                cacheKey = "picofficial";
            }
            if (key.equals("7")) {
                cacheKey = "picluxury";
            }
            if (key.equals("301")) {
                cacheKey = "pictext";
            }
            if (key.equals("123")) {
                cacheKey = "picphotodetail";
            }
            if (key.equals("29433")) {
                cacheKey = "picconcept";
            }
            if (key.equals("21011")) {
                cacheKey = "picclassicphoto";
            }
            if (key.equals("4")) {
                cacheKey = "picperformance";
            }
            if (key.equals("11")) {
                cacheKey = "picclassic";
            }
            if (key.equals("2")) {
                cacheKey = "picsupercar";
            }
            if (key.equals("10")) {
                cacheKey = "picbig";
            }
            if (key.equals("1")) {
                cacheKey = "picchange";
            }
            if (key.equals("9")) {
                cacheKey = "picpickup";
            }
            if (key.equals("6")) {
                cacheKey = "picmuscle";
            }
            if (key.equals("8")) {
                cacheKey = "picnormal";
            }
            if (key.equals("15")) {
                cacheKey = "picenvir";
            }
            if (key.equals("12")) {
                cacheKey = "piccraze";
            }
        }
        return cacheKey;
    }

    /**
     * 视频tabid转化为体现在本地的key
     */
    public static String getVideoTransformKey(String key) {
        // Same unchained-if pattern as the picture mapping; e.g. "10" gives "videostreet", while
        // "10001" and "10002" give the small-video list keys.
        String cacheKey = "";
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("0")) {
                cacheKey = "videohome";
            }
            if (key.equals("1")) {
                cacheKey = "videoorig";
            }
            if (key.equals("11")) {
                cacheKey = "video360";
            }
            if (key.equals("7")) {
                cacheKey = "videoaccident";
            }
            if (key.equals("14")) {
                cacheKey = "videoad";
            }
            if (key.equals("16")) {
                cacheKey = "videocarshow";
            }
            if (key.equals("6")) {
                cacheKey = "videochange";
            }
            if (key.equals("13")) {
                cacheKey = "videocollision";
            }
            if (key.equals("3")) {
                cacheKey = "videotalkcar";
            }
            if (key.equals("2")) {
                cacheKey = "videolive";
            }
            if (key.equals("4")) {
                cacheKey = "videonew";
            }
            if (key.equals("5")) {
                cacheKey = "videocountry";
            }
            if (key.equals("10")) {
                cacheKey = "videostreet";
            }
            if (key.equals("19")) {
                cacheKey = "videotest";
            }
            if (key.equals("21")) {
                cacheKey = "videoother";
            }
            if (key.equals("22")) {
                cacheKey = "videopretty";
            }
            if (key.equals("15")) {
                cacheKey = "videotravel";
            }
            if (key.equals("20")) {
                cacheKey = "videoimpress";
            }
            if (key.equals("18")) {
                cacheKey = "videousedcar";
            }
            if (key.equals("9")) {
                cacheKey = "videomotor";
            }
            if (key.equals("17")) {
                cacheKey = "videoelector";
            }
            if (key.equals("12")) {
                cacheKey = "videofinance";
            }
            if (key.equals("10001")) {
                cacheKey = "smallvideo_list_intelligence"; //推荐
            }
            if (key.equals("10002")) {
                cacheKey = "smallvideo_list_car_friends"; //车友圈
            }
        }
        return cacheKey;
    }

    /**
     * 资讯的tabid转化为体现在本地的key
     *
     * @param type         2为视频
     * @param value        key的值
     * @param fromOriginal 为true且type为2时，value为1返回原创视频的key
     * @return 返回cachekey
     */
    public static String getOriginalTransformKey(String type, String value,
                                                 boolean fromOriginal) {
        // Branches are tested in order, so "97" and "97107" both give "culture", and an unmatched
        // value such as "5" gives "".
        String cacheKey = "";
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("0")) {
                cacheKey = "taboriginal";
            } else if (value.equals("1") && fromOriginal
                    && String.valueOf(2).equals(type)) {
                // Needs all three conditions: ("2","1",true) gives "videoorig", while
                // ("2","1",false) or ("","1",true) falls to "news".
                cacheKey = "videoorig";
            } else if (value.equals("1")) {
                cacheKey = "news";
            } else if (value.equals("97")) {
                cacheKey = "culture";
            } else if (value.equals("97107")) {
                cacheKey = "culture";
            } else if (value.equals("82")) {
                cacheKey = "usecar";
            } else if (value.equals("2")) {
                cacheKey = "price";
            } else if (value.equals("107") && TextUtils.isEmpty(type)) {
                // Reached only for "107" with an empty type; with any type, e.g.
                // ("2","107",false), no branch matches and "" is returned.
                cacheKey = "newenergy";
            } else if (value.equals("102")) {
                cacheKey = "tech";
            } else if (value.equals("3")) {
                cacheKey = "evaluate";
            } else if (value.equals("60")) {
                cacheKey = "guide";
            }
        }
        return cacheKey;
    }
}
