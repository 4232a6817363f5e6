/*
 * Builds an in-memory table of channel entries, each a name, key and value, by parsing a JSON list
 * with a "cachelist" array and indexing the entries by key. A lazily created singleton holds the
 * table. The static init call fills it from either the built-in JSON text or the copy saved in
 * preferences through SPUtil. It then writes the built-in text back to preferences so that later
 * local reads see the same list. Until init runs, the singleton's table is empty. The nested
 * CacheKey class gathers string constants that callers can use as lookup keys.
 */
package com.calbedor.main.article.cache;

import android.text.TextUtils;

import com.calbedor.main.article.util.SPUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据类型初始化类
 **/
public class CacheManager {
    /**
     * Built-in channel list in the format getCacheEntitys parses. Each element's "key" becomes the
     * map key, and "value" may differ from it; for example, the entry keyed "taboriginal" carries
     * the value "original", and "tabtopic" carries "topic".
     */
    private final static String CACHEKEYSJSONSTRING = "{\"cachelist\":[{\"name\":\"首页编辑流\",\"key\":\"home\",\"value\":\"home\"},{\"name\":\"首页智能流\",\"key\":\"homerecommend\",\"value\":\"homerecommend\"},{\"name\":\"关注\",\"key\":\"attentionhomelist\",\"value\":\"attentionhomelist\"},{\"name\":\"新能源\",\"key\":\"newenergy\",\"value\":\"newenergy\"},{\"name\":\"原创频道\",\"key\":\"taboriginal\",\"value\":\"original\"},{\"name\":\"新闻\",\"key\":\"news\",\"value\":\"news\"},{\"name\":\"评测\",\"key\":\"evaluate\",\"value\":\"evaluate\"},{\"name\":\"导购\",\"key\":\"guide\",\"value\":\"guide\"},{\"name\":\"用车\",\"key\":\"usecar\",\"value\":\"usecar\"},{\"name\":\"技术\",\"key\":\"tech\",\"value\":\"tech\"},{\"name\":\"文化\",\"key\":\"culture\",\"value\":\"culture\"},{\"name\":\"改装\",\"key\":\"change\",\"value\":\"change\"},{\"name\":\"视频智能流\",\"key\":\"videohome\",\"value\":\"videohome\"},{\"name\":\"视频编辑流\",\"key\":\"videorecommend\",\"value\":\"videorecommend\"},{\"name\":\"图片频道\",\"key\":\"tabpicture\",\"value\":\"picture\"},{\"name\":\"话题频道\",\"key\":\"tabtopic\",\"value\":\"topic\"},{\"name\":\"行情\",\"key\":\"price\",\"value\":\"price\"},{\"name\":\"原创视频\",\"key\":\"videoorig\",\"value\":\"videoorig\"},{\"name\":\"改装性能\",\"key\":\"videochange\",\"value\":\"videochange\"},{\"name\":\"事故车祸\",\"key\":\"videoaccident\",\"value\":\"videoaccident\"},{\"name\":\"聊车评车\",\"key\":\"videotalkcar\",\"value\":\"videotalkcar\"},{\"name\":\"到店实拍\",\"key\":\"videolive\",\"value\":\"videolive\"},{\"name\":\"新车\",\"key\":\"videonew\",\"value\":\"videonew\"},{\"name\":\"越野\",\"key\":\"videocountry\",\"value\":\"videocountry\"},{\"name\":\"街拍\",\"key\":\"videostreet\",\"value\":\"videostreet\"},{\"name\":\"自测数据\",\"key\":\"videotest\",\"value\":\"videotest\"},{\"name\":\"碰撞测试\",\"key\":\"videocollision\",\"value\":\"videocollision\"},{\"name\":\"汽车金融\",\"key\":\"videofinance\",\"value\":\"videofinance\"},{\"name\":\"电动车\",\"key\":\"videoelector\",\"value\":\"videoelector\"},{\"name\":\"摩托车\",\"key\":\"videomotor\",\"value\":\"videomotor\"},{\"name\":\"二手车\",\"key\":\"videousedcar\",\"value\":\"videousedcar\"},{\"name\":\"正能量\",\"key\":\"videoimpress\",\"value\":\"videoimpress\"},{\"name\":\"车展\",\"key\":\"videocarshow\",\"value\":\"videocarshow\"},{\"name\":\"游记\",\"key\":\"videotravel\",\"value\":\"videotravel\"},{\"name\":\"广告\",\"key\":\"videoad\",\"value\":\"videoad\"},{\"name\":\"美女\",\"key\":\"videopretty\",\"value\":\"videopretty\"},{\"name\":\"360全景\",\"key\":\"video360\",\"value\":\"video360\"},{\"name\":\"其他\",\"key\":\"videoother\",\"value\":\"videoother\"},{\"name\":\"全景看车\",\"key\":\"pic360\",\"value\":\"pic360\"},{\"name\":\"新车速递\",\"key\":\"picnewcar\",\"value\":\"picnewcar\"},{\"name\":\"SUV矩阵\",\"key\":\"picsuv\",\"value\":\"picsuv\"},{\"name\":\"精美实拍\",\"key\":\"picphoto\",\"value\":\"picphoto\"},{\"name\":\"绝美官图\",\"key\":\"picofficial\",\"value\":\"picofficial\"},{\"name\":\"豪车风采\",\"key\":\"picluxury\",\"value\":\"picluxury\"},{\"name\":\"图说\",\"key\":\"pictext\",\"value\":\"pictext\"},{\"name\":\"新车图解\",\"key\":\"picphotodetail\",\"value\":\"picphotodetail\"},{\"name\":\"概念车实拍\",\"key\":\"picconcept\",\"value\":\"picconcept\"},{\"name\":\"性能健将\",\"key\":\"picperformance\",\"value\":\"picperformance\"},{\"name\":\"经典名车\",\"key\":\"picclassic\",\"value\":\"picclassic\"},{\"name\":\"超跑club\",\"key\":\"picsupercar\",\"value\":\"picsupercar\"},{\"name\":\"巨无霸\",\"key\":\"picbig\",\"value\":\"picbig\"},{\"name\":\"范儿改装\",\"key\":\"picchange\",\"value\":\"picchange\"},{\"name\":\"皮卡特辑\",\"key\":\"picpickup\",\"value\":\"picpickup\"},{\"name\":\"车展频道\",\"key\":\"autoshowchannel\",\"value\":\"autoshowchannel\"},{\"name\":\"肌肉猛兽\",\"key\":\"picmuscle\",\"value\":\"picmuscle\"},{\"name\":\"平民英雄\",\"key\":\"picnormal\",\"value\":\"picnormal\"},{\"name\":\"环保先锋\",\"key\":\"picenvir\",\"value\":\"picenvir\"},{\"name\":\"疯狂赛车\",\"key\":\"piccraze\",\"value\":\"piccraze\"},{\"name\":\"汽车生活\",\"key\":\"topiclive\",\"value\":\"topiclive\"},{\"name\":\"选车指南\",\"key\":\"topicchoose\",\"value\":\"topicchoose\"},{\"name\":\"用车资讯\",\"key\":\"topicarticle\",\"value\":\"topicarticle\"},{\"name\":\"话题新能源\",\"key\":\"topicnewenergy\",\"value\":\"topicnewenergy\"},{\"name\":\"车闻轶事\",\"key\":\"topicanecdote\",\"value\":\"topicanecdote\"},{\"name\":\"小视频频道\",\"key\":\"shortvideochannel\",\"value\":\"shortvideochannel\"}]}";
    /**
     * Preference name under which the channel JSON text is stored and read back by initCacheKey
     * and getLocalCacheKeys.
     */
    public final static String CACHE_KEY = "cachekey";
    /**
     * Marked volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a CacheManager whose constructor has not finished.
     */
    private static volatile CacheManager instance = null;

    /**
     * Starts with an empty map, so lookups made before init return null for every key.
     */
    private CacheManager(){
        cacheEntityHashMap = new HashMap<String, CacheEntity>();
    }

    /**
     * Replaced wholesale, never merged, each time initCacheKey runs.
     */
    private HashMap<String, CacheEntity> cacheEntityHashMap;

    /**
     * Returns the same map object the singleton holds, not a copy, so changes a caller makes are
     * seen by every other caller until the next init replaces the field.
     */
    public HashMap<String, CacheEntity> getCacheKeyEntitys() {
        return cacheEntityHashMap;
    }

    /**
     * 单例模式
     * 双重检查
     */
    public static CacheManager getInstance() {
        // The first unsynchronized check keeps the lock off the common path once the instance
        // exists. The second check inside the lock stops two threads that both saw null from each
        // constructing an instance.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化频道列表信息
     */
    public static void init(){
        // Setting the flag to true just before initCacheKey makes its first branch run on every
        // call to init. The table is therefore always rebuilt from the built-in JSON, and the
        // stored preference text is overwritten with it.
        SPUtil.setIsNewKeyAdd(true);
        // Creates the singleton on first use, then loads its table.
        getInstance().initCacheKey();
    }

    /**
     * 初始化类型key集合 优先去存储的数据类型,没有去分支下的类型
     */
    private void initCacheKey() {
        // Takes the built-in list when nothing is stored yet or when the new-key flag is set.
        // Otherwise it trusts the previously saved JSON text.
        if (TextUtils.isEmpty(SPUtil.getString(CACHE_KEY)) || isNewKeyAdd()) {//没缓存 新版升级
            cacheEntityHashMap = getInitCacheKeys();
            // Saves the built-in text so that a later getLocalCacheKeys call parses the same list
            // that was just loaded.
            SPUtil.commitString(CACHE_KEY, CACHEKEYSJSONSTRING);
            // Clears the flag only after the new list is stored, so a later initCacheKey call that
            // does not go through init reads the saved copy.
            SPUtil.setIsNewKeyAdd(false);
        } else {
            // Reached only when the flag is false and the stored string is non-empty. If that text
            // is not valid JSON, the table becomes an empty map.
            cacheEntityHashMap = getLocalCacheKeys();
        }
    }

    /**
     * 是否新增类型
     */
    private boolean isNewKeyAdd() {
        // Reads the persisted flag that decides, together with the stored-string check, which
        // source initCacheKey loads.
        return SPUtil.getIsNewKeyAdd();
    }

    /**
     * 获取本地存储的key
     */
    public HashMap<String, CacheEntity> getLocalCacheKeys() {
        // Defaults to an empty map, so a missing or empty stored string yields an empty result
        // rather than null.
        HashMap<String, CacheEntity> cacheKeyHashMap = new HashMap<>();
        final String json_string = SPUtil.getString(CACHE_KEY);
        if (!TextUtils.isEmpty(json_string)) {
            // Returns a freshly parsed map and leaves the singleton's field untouched; callers get
            // an independent snapshot of the stored list.
            cacheKeyHashMap = getCacheEntitys(json_string);
        }
        return cacheKeyHashMap;
    }

    /**
     * 获取初始化渠道
     */
    private HashMap<String, CacheEntity> getInitCacheKeys() {
        // Parses the constant on each call, so every call returns a new map.
        return getCacheEntitys(CACHEKEYSJSONSTRING);
    }

    private HashMap<String, CacheEntity> getCacheEntitys(String json_string) {
        HashMap<String, CacheEntity> cacheKeyHashMap = new HashMap<>();
        try {
            // A malformed string, or one without a "cachelist" array, throws JSONException here or
            // on the next line. The catch then returns an empty map.
            JSONObject jsonObject = new JSONObject(json_string);
            JSONArray array = jsonObject.getJSONArray("cachelist");
            for (int i = 0; i < array.length(); i++) {
                // If the element at this position is not an object, the exception stops the loop.
                // Entries already put into the map are kept and returned.
                JSONObject cache = array.getJSONObject(i);
                CacheEntity cacheEntity = new CacheEntity();
                // optString yields an empty string for a missing field, so an element without
                // "key" is stored under the empty-string key.
                cacheEntity.setName(cache.optString("name"));
                cacheEntity.setKey(cache.optString("key"));
                cacheEntity.setValue(cache.optString("value"));
                // A repeated key overwrites the earlier entry, so the last occurrence in the array
                // wins.
                cacheKeyHashMap.put(cacheEntity.getKey(), cacheEntity);
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the method still returns whatever map it has built so
            // far.
            e.printStackTrace();
        }
        return cacheKeyHashMap;
    }

    /**
     * Constants for looking up entries in the channel map. Some of them, such as USER_AGREEMENT,
     * SMALLVIDEOINTELLIGENCE and PICCLASSICPHOTO, do not appear as keys in the built-in list, so
     * looking them up in a map loaded from it returns null.
     */
    public static class CacheKey {
        public static final String HOME = "home";
        public static final String HOMERECOMMEND = "homerecommend";
        public static final String ATTENTION = "attentionhomelist";
        public static final String NEWENERGY = "newenergy";//新能源
        public static final String TECH = "tech";
        public static final String CULTURE = "culture";
        public static final String USECAR = "usecar";
        public static final String GUIDE = "guide";
        public static final String EVALUATE = "evaluate";
        public static final String NEWS = "news";
        /**
         * Matches the entry keyed "taboriginal", whose stored value is the "original" string also
         * held by GAMEORIGINAL.
         */
        public static final String ORIGINAL = "taboriginal";//原创


        public static final String SMALLVIDEOINTELLIGENCE = "smallvideointelligence";//小视频流

        /**
         * "topic" is the value of the "tabtopic" entry, not a key in the built-in list. A map
         * lookup with this constant returns null, while TOPIC finds that entry.
         */
        public static final String TOPIC_GAME = "topic";//话题频道
        public static final String USER_AGREEMENT = "user_agreement";//用户协议
        public static final String VIDEO_DETAIL = "video_detail";//视频详情页
        public static final String SMALLVIDEO_LIST_CAR_FRIENDS = "smallvideo_list_car_friends";//车友
        public static final String SMALLVIDEO_LIST_INTELLIGENCE = "smallvideo_list_intelligence";//小视频智能流

        /**
         * Same key as the last entry in the built-in JSON list.
         */
        public static final String SHORTVIDEOCHANNEL = "shortvideochannel";//小视频频道

        public static final String PIC360 = "pic360";
        public static final String PICNEWCAR = "picnewcar";
        public static final String PICSUV = "picsuv";
        public static final String PICPHOTO = "picphoto";
        public static final String PICOFFICIAL = "picofficial";
        public static final String PICLUXURY = "picluxury";
        public static final String PICTEXT = "pictext";
        public static final String PICPHOTODETAIL = "picphotodetail";
        public static final String PICCONCEPT = "picconcept";//概念车实拍
        public static final String PICPERFORMANCE = "picperformance";
        public static final String PICPICKUP = "picpickup";
        public static final String PICCLASSIC = "picclassic";
        public static final String PICCLASSICPHOTO = "picclassicphoto";
        public static final String PICSUPERCAR = "picsupercar";
        public static final String PICBIG = "picbig";
        public static final String PICCHANGE = "picchange";

        /**
         * Map key of the topic-channel entry, whose value equals TOPIC_GAME.
         */
        public static final String TOPIC = "tabtopic";
        /**
         * Map key of the picture-channel entry, whose value is "picture".
         */
        public static final String PICTURE = "tabpicture";

        public static final String VIDEOHOME = "videohome";// 视频智能流
        public static final String VIDEORECOMMEND = "videorecommend";// 视频编辑流
        public static final String VIDEOORIG = "videoorig";//原创视频
        public static final String VIDEOCHANGE = "videochange"; //改装性能
        public static final String VIDEOACCIDENT = "videoaccident";//事故车祸
        public static final String VIDEOTALKCAR = "videotalkcar"; //聊车评车
        public static final String VIDEOLIVE = "videolive";//到店实拍
        public static final String VIDEONEW = "videonew"; //新车
        public static final String VIDEOCOUNTRY = "videocountry";//越野
        public static final String VIDEOSTREET = "videostreet";//街拍
        public static final String VIDEOTEST = "videotest";//自测数据
        public static final String VIDEOCOLLISION = "videocollision";//碰撞测试
        public static final String VIDEOFINANCE = "videofinance"; //汽车金融
        public static final String VIDEOELECTOR = "videoelector"; //电动车
        public static final String VIDEOMOTOR = "videomotor"; //摩托车
        public static final String VIDEOUSEDCAR = "videousedcar"; //二手车
        public static final String VIDEOIMPRESS = "videoimpress";//正能量
        public static final String VIDEOCARSHOW = "videocarshow";  // 车展
        public static final String VIDEOTRAVEL = "videotravel"; // 游记
        public static final String VIDEOAD = "videoad";//广告
        public static final String VIDEOPRETTY = "videopretty";//美女
        public static final String VIDEO360 = "video360"; // 360全景
        public static final String VIDEOOTHER = "videoother";//其它

        public static final String PICMUSCLE = "picmuscle";


        public static final String PICNORMAL = "picnormal";


        /**
         * Equals the value, not the key, of the "taboriginal" entry, so it does not find that
         * entry as a map key.
         */
        public static final String GAMEORIGINAL = "original";

        public static final String PICENVIR = "picenvir";
        public static final String PICCRAZE = "piccraze";

        public static final String TOPICLIVE = "topiclive";
        public static final String TOPICCHOOSE = "topicchoose";
        public static final String TOPICARTICLE = "topicarticle";
        /**
         * Key and value are identical for this entry, so either can be used for a lookup.
         */
        public static final String PRICE = "price";

        /**
         * The key in the JSON list is "topicnewenergy", which differs from NEWENERGY even though
         * both entries exist.
         */
        public static final String TOPICENERGY = "topicnewenergy";
        public static final String TOPICANECDOTE = "topicanecdote";

    }


}
