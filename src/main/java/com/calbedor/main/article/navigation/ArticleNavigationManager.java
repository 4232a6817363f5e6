/*
 * Keeps the home and video navigation tab lists, each a NavigationEntity keyed "newstype" or
 * "videotype", in an in-memory map that a background thread fills from NavigationDb when the
 * singleton is created. Reads return a clone from that map. When the cached entry is absent or
 * fails isLegal(), they return a list parsed from the built-in JSON constants instead.
 * obtainHomeNavigation also starts a network request whose results come back through
 * handleArticleNavigation: video lists are stored as received, while home lists are first merged
 * into the current tab order. insertNavigation updates the map first, then writes to the DB on a
 * new thread and undoes the map change if the write fails; every map access locks on the map
 * itself.
 */
package com.calbedor.main.article.navigation;

import android.text.TextUtils;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.storage.NavigationDb;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SpArticleHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯导航数据操作类
 */
public class ArticleNavigationManager {

    //首页默认导航常量数据
    private static final String HOME_NAVIGATION_JSON = "{\"key\":\"newstype\",\"timestamp\":636099619531200120,\"list\":[{\"name\":\"\u63a8\u8350\",\"value\":\"0\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/zuixin3.png?636099619531200120\"},{\"name\":\"\u4f18\u521b+\",\"value\":\"118\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/youchuang3.png?636099619531200120\"},{\"name\":\"\u8bf4\u5ba2\",\"value\":\"109\",\"type\":\"4\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/shuoke3.png?636099619531200120\"},{\"name\":\"\u89c6\u9891\",\"value\":\"0\",\"type\":\"2\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/shipin3.png?636099619531200120\"},{\"name\":\"\u5feb\u62a5\",\"value\":\"117\",\"type\":\"5\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/kuaibao3.png?636099619531200120\"},{\"name\":\"\u6e38\u8bb0\",\"value\":\"100\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/youji3.png?636099619531200120\"},{\"name\":\"\u884c\u60c5\",\"value\":\"2\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/hangqing3.png?636099619531200120\"},{\"name\":\"\u65b0\u95fb\",\"value\":\"1\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/xinwen13.png?636099619531200120\"},{\"name\":\"\u8bc4\u6d4b\",\"value\":\"3\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/pingce3.png?636099619531200120\"},{\"name\":\"\u5bfc\u8d2d\",\"value\":\"60\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/daogou3.png?636099619531200120\"},{\"name\":\"\u7528\u8f66\",\"value\":\"82\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/yongche3.png?636099619531200120\"},{\"name\":\"\u6280\u672f\",\"value\":\"102\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/jishu3.png?636099619531200120\"},{\"name\":\"\u6587\u5316\",\"value\":\"97\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/wenhua3.png?636099619531200120\"},{\"name\":\"\u6539\u88c5\",\"value\":\"107\",\"type\":\"1\",\"iconurl\":\"http://x.img.example/app/image/metadataicon/newstype/gaizhuang3.png?636099619531200120\"}]}";
    //视频页默认导航常量数据
    private static final String VIDEO_NAVIGATION_JSON = "{\"key\":\"videotype\",\"timestamp\":636099619431200120,\"list\":[{\"name\":\"\u5168\u90e8\",\"value\":\"0\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u539f\u521b\",\"value\":\"23\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u529f\u80fd\u6f14\u793a\",\"value\":\"21\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u6539\u88c5/\u6027\u80fd\",\"value\":\"28\",\"type\":\"2\",\"iconurl\":\"\"},{\"name\":\"\u4e8b\u6545/\u8f66\u7978\",\"value\":\"3\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u65b0\u8f66\",\"value\":\"5\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u8d8a\u91ce\",\"value\":\"16\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u6b63\u80fd\u91cf\",\"value\":\"25\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u7528\u8f66\u517b\u8f66\",\"value\":\"29\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u7f8e\u5973\",\"value\":\"2\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u6469\u6258\u8f66\",\"value\":\"19\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u804a\u8f66\u8bc4\u8f66\",\"value\":\"1\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u8857\u62cd\",\"value\":\"13\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u78b0\u649e\u6d4b\u8bd5\",\"value\":\"17\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u5e7f\u544a\",\"value\":\"11\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u6e38\u8bb0\",\"value\":\"7\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u8f66\u5c55\",\"value\":\"24\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u7535\u52a8\u8f66\",\"value\":\"18\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u4e8c\u624b\u8f66\",\"value\":\"30\",\"type\":\"1\",\"iconurl\":\"\"},{\"name\":\"\u5176\u4ed6\",\"value\":\"22\",\"type\":\"1\",\"iconurl\":\"\"}]}";

    /**
     * Volatile so that a thread seeing a non-null INSTANCE in getInstance also sees a fully
     * constructed manager.
     */
    private static volatile ArticleNavigationManager INSTANCE;                                      //单例对象
    private final String TAG = getClass().getSimpleName();                                          //TAG
    /**
     * Shared by caller threads, the DB-load thread from initData and the write threads from
     * insertNavigation, each locking on this map. Entries are only ever replaced with put, and
     * readers get clones through getCache.
     */
    private HashMap<String, NavigationEntity> mCache = new HashMap<String, NavigationEntity>();     //存储资讯/视屏导航的内存缓存
    /**
     * Only a tab whose value equals this string is checked for new content by hasNewData.
     */
    private final String BULLETIN_VALUE = "117";                                                    //快报value值

    private ArticleNavigationManager() {
        // Starts the DB load without waiting for it, so the first reads may find the cache empty
        // and fall back to the constants.
        initData();
    }

    /**
     * 单例入口
     */
    public static ArticleNavigationManager getInstance() {
        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each building a manager.
        if (INSTANCE == null) {
            synchronized (ArticleNavigationManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ArticleNavigationManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化数据（DB缓存数据初始化）
     */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                //从DB加载主界面导航数据
                NavigationEntity entity = loadNavigationFromDB("newstype");
                // The DB result is stored only if the key is still absent, so an entity that
                // insertNavigation put while the DB was being read is not overwritten with older
                // data.
                synchronized (mCache) {
                    if (!mCache.containsKey("newstype")) {
                        mCache.put("newstype", entity);
                    }
                }

                //从DB加载视屏界面导航数据
                entity = loadNavigationFromDB("videotype");
                synchronized (mCache) {
                    if (!mCache.containsKey("videotype")) {
                        mCache.put("videotype", entity);
                    }
                }
            }

            /**
             * DB加载
             */
            private NavigationEntity loadNavigationFromDB(String key) {
                NavigationDb navigationDb = NavigationDb.getInstance();
                NavigationEntity entity = navigationDb.queryNavigation(key);
                return entity;
            }
        }.start();
    }

    /**
     * 获取首页的导航数据（请求网络数据，并返回本地数据）
     */
    public NavigationEntity obtainHomeNavigation() {
        //主动获取数据
        loadArticleNavigationFromNet();
        //返回Native数据
        return obtainNativeHomeNavigation();
    }

    /**
     * Returns the cached home list, or the parsed HOME_NAVIGATION_JSON when the cache holds
     * nothing or an entity failing isLegal(); the constant path never applies the travel-tab
     * reset.
     */
    public NavigationEntity obtainNativeHomeNavigation() {
        //Note：内存  >   DB  >  常量数据
        NavigationEntity entity = getCache("newstype");
        if (entity == null || !entity.isLegal()) {
            String json = HOME_NAVIGATION_JSON;
            entity = loadNavigationFromConstants(json);
        } else {
            //需要时重置游记tab的位置
            if (SpArticleHelper.isNeedResetTravelsNavigation()) {
                // The reset changes only the clone from getCache, so the cached order stays as it
                // was and the reset repeats on every read until insertNavigation clears the flag.
                resetTravelsIndex(entity);
            }
        }
        return entity;
    }

    /**
     * 重置游记tab的位置
     * <p/>
     * 先移除游记tab，然后放到索引为5的位置
     */
    private void resetTravelsIndex(NavigationEntity entity) {
        TabEntity tempTravelsEntity = null;
        // Only the first travel tab found is moved; the loop breaks right after the remove,
        // because continuing to iterate an ArrayList changed this way would throw
        // ConcurrentModificationException.
        for (TabEntity tabEntity : entity.getList()) {
            //找到游记的实体对象，并移除
            if (tabEntity != null && isTravels(tabEntity)) {
                tempTravelsEntity = tabEntity;
                // Example: 14 tabs with the travel tab at index 9 become 13 after removal, and it
                // is reinserted at min(5, 13) = 5.
                entity.getList().remove(tempTravelsEntity);
                break;
            }
        }
        //添加到索引为5的位置
        if (tempTravelsEntity != null) {
            // With fewer than five other tabs the travel tab goes last. Index 5 makes the travel
            // tab the sixth.
            entity.getList().add(Math.min(5, entity.getList().size()), tempTravelsEntity);
        }
    }

    /**
     * 获取视屏的本地导航数据
     */
    public NavigationEntity obtainNativeVideoNavigation() {
        // Same fallback as the home list, but with no travel-tab reset.
        NavigationEntity entity = getCache("videotype");
        //Note：内存  >   DB  >  常量数据
        if (entity == null || !entity.isLegal()) {
            String json = VIDEO_NAVIGATION_JSON;
            entity = loadNavigationFromConstants(json);
        }
        return entity;
    }

    /**
     * 从常量数据初始化
     */
    private NavigationEntity loadNavigationFromConstants(String json) {
        // Passes on whatever parser returns, which may be null or a partly filled entity if
        // parsing fails.
        NavigationEntity entity = parser(json);
        return entity;
    }

    /**
     * 提取网络数据
     */
    private void loadArticleNavigationFromNet() {
        //获取导航数据
        ArticleNavigationServant servant = new ArticleNavigationServant();
        // The request runs asynchronously, so obtainHomeNavigation returns local data before
        // either callback runs; any update reaches the cache later through
        // handleArticleNavigation.
        servant.getNavigation(new ResponseListener<List<NavigationEntity>>() {
            @Override
            public void onReceiveData(List<NavigationEntity> navigationEntities, EDataFrom eDataFrom, Object o) {
                handleArticleNavigation(navigationEntities);
            }

            @Override
            public void onFailure(AHError error, Object o) {
                // A failure is only passed to the base listener, leaving cache and DB unchanged.
                super.onFailure(error, o);
            }
        });
    }

    /**
     * Null entries and entities with any other key are ignored.
     */
    private void handleArticleNavigation(List<NavigationEntity> navigationEntities) {
        if (navigationEntities != null) {
            for (NavigationEntity navigationEntity : navigationEntities) {
                if (navigationEntity != null) {
                    if ("newstype".equals(navigationEntity.getKey())) {
                        // Home lists are merged with the current local order before saving,
                        // whereas video lists below are saved exactly as received.
                        mergeHomeNavigation(navigationEntity);
                    } else if ("videotype".equals(navigationEntity.getKey())) {
                        insertNavigation(navigationEntity);
                    }
                }
            }
        }
    }

    /**
     * 持久化数据
     */
    public void insertNavigation(final NavigationEntity entity) {
        // Entities that fail isLegal() are dropped without touching the cache or the DB.
        if (entity != null && entity.isLegal()) {
            // The cache is updated before the DB write so readers see the new data at once. A
            // failed write restores oldEntity, which may be null, unless a later insert has
            // already replaced the entity.
            final NavigationEntity oldEntity;
            synchronized (mCache) {
                oldEntity = mCache.get(entity.getKey());

                //持久化失败要还原
                mCache.put(entity.getKey(), entity);
            }

            //DB
            new Thread() {
                @Override
                public void run() {
                    NavigationDb navigationDb = NavigationDb.getInstance();
                    boolean flag = navigationDb.insertNavigation(entity);
                    if (!flag) {
                        synchronized (mCache) {
                            if (mCache.get(entity.getKey()) == entity) {
                                mCache.put(entity.getKey(), oldEntity);
                            }
                        }
                    } else {
                        // The travel-reset flag is cleared only after a successful write of the
                        // home list and only when isRealResetTravelsNavigation is set; a failed
                        // write leaves it on, so obtainNativeHomeNavigation keeps reordering.
                        if (SpArticleHelper.isRealResetTravelsNavigation && "newstype".equals(entity.getKey())) {
                            //记录已还原
                            SpArticleHelper.setNeedResetTravelsNavigation(false);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 解析Json数据， 直接解析，具体合法性交给上层判定
     */
    public NavigationEntity parser(String json) {
        // Returns null when the text is not a JSON object. If a later field is missing or
        // mistyped, the entity already created is returned holding only the fields set before the
        // failure, such as a key but no list, and callers rely on isLegal() to reject it.
        NavigationEntity navigationEntity = null;
        try {
            JSONObject object = new JSONObject(json);
            navigationEntity = new NavigationEntity();
            navigationEntity.setKey(object.getString("key"));
            navigationEntity.setTimestamp(object.getLong("timestamp"));

            List<TabEntity> list = new ArrayList<TabEntity>();
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject tabObj = array.getJSONObject(i);

                TabEntity tabEntity = new TabEntity();
                tabEntity.setName(tabObj.getString("name"));
                tabEntity.setValue(tabObj.getString("value"));
                tabEntity.setIconUrl(tabObj.getString("iconurl"));
                // getInt also converts numeric strings, so the quoted "type" values in the
                // constants parse as ints.
                tabEntity.setType(tabObj.getInt("type"));
                list.add(tabEntity);
            }
            navigationEntity.setList(list);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "---------导航数据解析失败--------");
        }
        return navigationEntity;
    }

    /**
     * 合并首页导航数据
     */
    private void mergeHomeNavigation(NavigationEntity netEntity) {
        if (netEntity != null && netEntity.isLegal()) {
            NavigationEntity nativeEntity = obtainNativeHomeNavigation();

            // Merging happens only for a newer server timestamp. With nothing cached, the native
            // side is the constant list with timestamp 636099619531200120, so the server must send
            // a larger value.
            if (netEntity.getTimestamp() > nativeEntity.getTimestamp() && nativeEntity.isLegal()) {
                List<TabEntity> originalEntities = nativeEntity.getList();
                List<TabEntity> netEntities = netEntity.getList();
                // getTabEntity shrinks netEntities below, so this copy keeps each tab's original
                // server index.
                List<TabEntity> backupNetEntities = new ArrayList<>(netEntities);

                int oldSize = originalEntities == null ? 0 : originalEntities.size();
                int newSize = netEntities == null ? 0 : netEntities.size();
                TabEntity[] tempEntities = new TabEntity[newSize];
                // First pass: for each native position i below both sizes, the net tab with the
                // same type and value takes slot i. A native tab with no match leaves a null slot,
                // and native tabs beyond the net size are never looked at.
                for (int i = 0; i < oldSize && i < newSize; i++) {
                    TabEntity tempEntity = originalEntities.get(i);
                    TabEntity result = getTabEntity(netEntities, tempEntity);
                    if (result != null) {
                        tempEntities[i] = result;
                    }
                }
                ArrayList<TabEntity> resultEntities = new ArrayList(Arrays.asList(tempEntities));
                //网络数据和本地数据差异部分合并
                int spareSize = netEntities.size();
                for (int i = 0; i < spareSize; i++) {
                    TabEntity temp = netEntities.get(i);
                    int index = backupNetEntities.indexOf(temp);
                    if (index != -1) {
                        resultEntities.add(index, temp);
                    }
                }

                // Removing every null drops the slots of native tabs the server no longer sends,
                // so the example ends as [A,B,D]: native order is kept and new tabs sit at their
                // server positions.
                List list = new ArrayList();
                list.add(null);
                resultEntities.removeAll(list);
                netEntity.setList(resultEntities);
                // Stores the merged list under the server timestamp, which the next request then
                // sends.
                insertNavigation(netEntity);
            }
        }
    }

    /**
     * Finds the first tab with the same type and value and removes it from tabEntities, so each
     * net tab can match at most one native tab. Returns null for a null list, a null tab, an empty
     * value or no match.
     */
    private TabEntity getTabEntity(List<TabEntity> tabEntities, TabEntity entity) {
        if (tabEntities == null || entity == null || TextUtils.isEmpty(entity.getValue()))
            return null;

        int type = entity.getType();
        String value = entity.getValue();
        TabEntity resultEntity = null;
        for (TabEntity tabEntity : tabEntities) {
            //按type和value匹配TAB
            if (tabEntity.getType() == type && value.equals(tabEntity.getValue())) {
                resultEntity = tabEntity;
                break;
            }
        }
        tabEntities.remove(resultEntity);
        return resultEntity;
    }

    /**
     * True as soon as one tab reports new data; false when ListUtils.equalsNull rejects the list
     * or when no tab reports any.
     */
    public boolean hasNewData(List<TabEntity> tabEntities) {
        boolean hasNewData = false;
        if (!ListUtils.equalsNull(tabEntities)) {
            final int size = tabEntities.size();
            for (int i = 0; i < size; i++) {
                TabEntity entity = tabEntities.get(i);
                boolean flag = hasNewData(entity);
                if (flag) {
                    hasNewData = true;
                    break;
                }
            }
        }
        return hasNewData;
    }

    /**
     * Only the tab whose value is BULLETIN_VALUE can report new data, and the answer comes from
     * SpArticleHelper.hasNewBulletins().
     */
    public boolean hasNewData(TabEntity entity) {
        boolean hasNewData = false;
        if (entity != null) {
            String value = entity.getValue();
            //当前仅检查快报是否有新数据
            if (BULLETIN_VALUE.equals(value)) {
                hasNewData = SpArticleHelper.hasNewBulletins();
            }
        }
        return hasNewData;
    }

    /**
     * 获取持久化导航数据的时间戳
     */
    public long getTimestamp(String key) {
        // Supplies the version sent with the navigation request. Unlike the obtain methods it does
        // not check isLegal(). A missing entry falls back to the constant's timestamp, and an
        // unknown key or a failed parse gives 0.
        NavigationEntity entity = getCache(key);
        //缓存缺失时使用常量数据
        if (entity == null) {
            if ("newstype".equals(key)) {
                entity = loadNavigationFromConstants(HOME_NAVIGATION_JSON);
            } else if ("videotype".equals(key)) {
                entity = loadNavigationFromConstants(VIDEO_NAVIGATION_JSON);
            }
        }
        return entity == null ? 0 : entity.getTimestamp();
    }

    /**
     * 从内存缓存获取导航数据的副本
     */
    private NavigationEntity getCache(String key) {
        NavigationEntity entity;
        synchronized (mCache) {
            entity = mCache.get(key);
        }
        // Callers change what this returns (resetTravelsIndex reorders its list), so they get a
        // clone and not the cached instance.
        return entity == null ? null : entity.clone();
    }

    /**
     * 判定是否为游记tab
     */
    private boolean isTravels(TabEntity tabEntity) {
        boolean isTravels = false;
        // A tab counts as the travel tab only when its type and its value both match the
        // NavigationTabDefaultFactory travel constants.
        if (tabEntity != null
                && NavigationTabDefaultFactory.TYPE.TRAVELS == tabEntity.getType()
                && NavigationTabDefaultFactory.VALUE.TRAVELS.equals(tabEntity.getValue())) {
            isTravels = true;
        }
        return isTravels;
    }
}
