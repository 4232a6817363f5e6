/*
 * Answers whether a content item was read before and records reads, using an in-memory set of
 * "id:typeId" keys filled from HistoryDb on a pool thread when the singleton is first built.
 * Entity-level calls first map the item's media type to a DBTypeEnum value; media types 5, 11 and
 * 12 to 15 and 82 are checked through ProviderUtil, while every other type, and every addHistory
 * call, uses the set. Deletions touch only the set. Until the initial load finishes, lookups see
 * only keys added since.
 */
package com.calbedor.main.article.storage.disposer.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.storage.HistoryDb;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 描述：历史缓存类
 * 1、使用Set缓存查询及保存历史数据；
 * 2、默认，在初始化时从db查询历史数据到缓存中。
 **/
public class HistoryCache {
    private final String TAG = getClass().getSimpleName();
    private static HistoryCache INSTANCE;
    /**
     * Synchronized wrapper so the pool-thread load and callers on other threads do not race on
     * single calls; iteration still needs an explicit lock on the set.
     */
    private Set<String> mHistoryCache;

    private HistoryCache() {
        mHistoryCache = Collections.synchronizedSet(new HashSet<String>());
        // 从数据库中加载历史数据
        ExecutorService executorService = AHThreadPoolExecutor.getInstance();
        // Loads asynchronously, so the constructor returns before the data is in; keys added by
        // addHistory meanwhile are kept, because addAll merges rather than replaces.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                HistoryDb db = HistoryDb.getInstance();
                Set<String> tempHistory = db.obtainAllHistoryData();
                mHistoryCache.addAll(tempHistory);
            }
        });
    }

    public static HistoryCache getInstance() {
        if (INSTANCE == null) {
            synchronized (HistoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HistoryCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 判断是为历史阅读文章
     *
     * @param id     内容id
     * @param typeId 内容所属type
     * @return true是；false否
     */
    public boolean isHistory(int id, int typeId) {
        // Example: id 1024 with typeId 3 looks up the key "1024:3".
        String key = generateKey(id, typeId);
        return mHistoryCache.contains(key);
    }

    /**
     * 是否为历史阅读文章，此方法兼容圈子
     *
     * @param entity base news对象
     * @return true 为历史阅读文章，反之
     */
    public boolean isHistory(BaseNewsEntity entity) {
        boolean isHistory = false;
        if (entity == null) {
            return isHistory;
        }

        final int mediaType = entity.mediatype;
        final DBTypeEnum dbTypeEnum = obtainDbTypeEnum(mediaType);
        // Media type 5 is answered by ProviderUtil with the mapped type value and id, not by the
        // set.
        if (mediaType == 5) {
            isHistory = ProviderUtil.isTieZiHistoryExist(dbTypeEnum.value(), entity.id);
        } else if (mediaType == 11) {
            isHistory = ProviderUtil.isKoubeiHistoryExist(dbTypeEnum.value(), entity.id);
        } else if (mediaType == 12 || mediaType == 15 || mediaType == 13 || mediaType == 14
                || mediaType == 82) { // U创/易车号/城市号/品牌号
            isHistory = ProviderUtil.isHistoryExistUChuang(dbTypeEnum.value(), entity.id);
        } else {
            // Goes through getInstance; with a private constructor that is this same object, so
            // its set is used.
            isHistory = HistoryCache.getInstance().isHistory(entity.id, dbTypeEnum.value());
        }
        return isHistory;
    }

    /**
     * 是否为历史阅读文章，此方法兼容圈子
     *
     * @param entity absCard 对象
     * @return true 为历史阅读文章，反之
     */
    public boolean isHistory(AbsCardEntity entity) {
        boolean isHistory = false;
        // Requires entity to be an ArticleCardEntity whose data is CommonCardData; a null entity,
        // data or objinfo returns false because objinfo's id is the lookup key.
        if (entity == null || entity.data == null
                || ((CommonCardData) ((ArticleCardEntity) entity).data).objinfo == null) {
            return isHistory;
        }

        final int mediaType = entity.data.mediatype;
        final DBTypeEnum dbTypeEnum = obtainDbTypeEnum(mediaType);
        if (mediaType == 5) {
            // The long objinfo id is narrowed by getInt before any lookup, so isHistory and
            // addHistory for cards key on the same int.
            isHistory = ProviderUtil.isTieZiHistoryExist(dbTypeEnum.value(), getInt(((CommonCardData) ((ArticleCardEntity) entity).data).objinfo.id));
        } else if (mediaType == 11) {
            isHistory = ProviderUtil.isKoubeiHistoryExist(dbTypeEnum.value(), getInt(((CommonCardData) ((ArticleCardEntity) entity).data).objinfo.id));
        } else if (mediaType == 12 || mediaType == 15 || mediaType == 13 || mediaType == 14
                || mediaType == 82) { // U创/易车号/城市号/品牌号
            isHistory = ProviderUtil.isHistoryExistUChuang(dbTypeEnum.value(), getInt(((CommonCardData) ((ArticleCardEntity) entity).data).objinfo.id));
        } else {
            isHistory = HistoryCache.getInstance().isHistory(getInt(((CommonCardData) ((ArticleCardEntity) entity).data).objinfo.id), dbTypeEnum.value());
        }
        return isHistory;
    }

    /**
     * 增加历史记录，此方法兼容圈子
     *
     * @param entity article news entity
     */
    public void addHistory(BaseNewsEntity entity) {
        if (entity == null) {
            return;
        }

        final int mediaType = entity.mediatype;
        final DBTypeEnum dbTypeEnum = obtainDbTypeEnum(mediaType);

        // Unlike isHistory, every media type is recorded in the set, including 5, 11 and the
        // platform types whose isHistory answers come from ProviderUtil.
        HistoryCache.getInstance().addHistory(entity.id, dbTypeEnum.value());
    }

    /**
     * 增加历史记录，此方法兼容圈子
     *
     * @param entity absCard 对象
     */
    public void addHistory(AbsCardEntity entity) {
        if (entity == null || entity.data == null
                || ((CommonCardData) ((ArticleCardEntity) entity).data).objinfo == null) {
            return;
        }
        final int mediaType = entity.data.mediatype;
        final DBTypeEnum dbTypeEnum = obtainDbTypeEnum(mediaType);

        // Builds the same key that isHistory(AbsCardEntity) uses on its set path: the narrowed
        // objinfo id plus the mapped type value.
        HistoryCache.getInstance().addHistory(getInt(((CommonCardData) ((ArticleCardEntity) entity).data).objinfo.id), dbTypeEnum.value());
    }

    /**
     * 添加历史阅读文章记录到内存缓存中
     *
     * @param id     内容id
     * @param typeId 内容归属type
     */
    public void addHistory(int id, int typeId) {
        String key = generateKey(id, typeId);
        // A repeated read of the same item leaves a single key in the set.
        if (!mHistoryCache.contains(key)) {
            mHistoryCache.add(key);
        }
    }

    /**
     * 删除单条历史记录
     *
     * @param id  历史记录对应文章id
     * @param typeId 历史记录对应文章所属typeId
     */
    public void deleteHistory(int id, int typeId) {
        if (mHistoryCache == null) {
            return;
        }
        // typeId值为0，即为清空操作
        if (typeId == 0) {
            // typeId 0 takes priority, so deleteHistory(5, 0) clears everything even though id is
            // nonzero; id 0 with a nonzero typeId drops that whole type.
            clearHistory();
        } else if (id == 0) {
            // 删除某一类型数据
            deleteHistory(typeId);
        } else {
            // Only when both id and typeId are nonzero is a single key removed, for example (1024,
            // 3) removes "1024:3".
            String key = generateKey(id, typeId);
            mHistoryCache.remove(key);
        }
    }

    /**
     * 清空历史数据
     */
    private void clearHistory() {
        mHistoryCache.clear();
    }

    /**
     * 删除包含特定typeId的历史阅读记录
     *
     * @param typeId type id参数
     */
    private void deleteHistory(int typeId) {
        // The leading colon keeps type 3 from matching type 13: "7:13" does not end with ":3", so
        // only keys whose whole type part is 3 are removed.
        String suffix = ":" + typeId;
        // Iterating a synchronizedSet requires holding its lock; otherwise a concurrent add from
        // the loading thread can break the iteration.
        synchronized (mHistoryCache) {
            Iterator<String> itr = mHistoryCache.iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                if (!TextUtils.isEmpty(key) && key.endsWith(suffix)) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * 用id和typeId联合生成唯一的key
     *
     * @param id     内容id
     * @param typeId 内容归属typeId
     * @return key
     */
    public static String generateKey(int id, int typeId) {
        // The colon separator keeps pairs distinct: (1, 23) gives "1:23" and (12, 3) gives "12:3";
        // a negative type such as -1 gives "5:-1".
        return id + ":" + typeId;
    }

    /**
     * 获取media type 对应的DBTypeEnum
     *
     * @param mediaType media type
     * @return DBTypeEnum
     */
    @NonNull
    private static DBTypeEnum obtainDbTypeEnum(int mediaType) {
        DBTypeEnum dbTypeEnum;
        // Several media types share one enum value: 1, 10, 64 and 206 all map to News, so their
        // reads share keys; any unlisted type falls to DEFAULT and all such types share one key
        // space.
        switch (mediaType) {
            case 1: // 新闻
            case 10: // 汽车技术
            case 64: // VIP新闻
            case 206: // 新闻
                dbTypeEnum = DBTypeEnum.News;
                break;

            case 3: // 视频
                dbTypeEnum = DBTypeEnum.Video;
                break;

            case 5: // 圈子
                dbTypeEnum = DBTypeEnum.Topic;
                break;

            case 6: // 图片
                dbTypeEnum = DBTypeEnum.Picture;
                break;
            case 7: // 推广公告
                dbTypeEnum = DBTypeEnum.LastedBulletin;
                break;
            case 11: // 口碑
                dbTypeEnum = DBTypeEnum.KouBei;
                break;
            case 12: // U创
            case 15: // 易车号
            case 13: // 城市号
            case 14: // 品牌号
            case 82: //车系号
                dbTypeEnum = DBTypeEnum.PlatForm;
                break;
            case 16: // 第三方
                dbTypeEnum = DBTypeEnum.THIRDPARTY;
                break;
            case 20: /*直播*/
                dbTypeEnum = DBTypeEnum.LiveVideo;
                break;
            case 21: // 回看视频
                dbTypeEnum = DBTypeEnum.REPLAY_VIDEO;
                break;
            case -1: // 车惠报价
                dbTypeEnum = DBTypeEnum.Quotation;
                break;
            case 25: // 游记
                dbTypeEnum = DBTypeEnum.Travel;
                break;
            case 26: // 活动
                dbTypeEnum = DBTypeEnum.ARTICLE_TOPIC;
                break;
            case 29: // 推广
                dbTypeEnum = DBTypeEnum.PROMOTION_ARTICLE;
                break;

            case 30: // 拼团
                dbTypeEnum = DBTypeEnum.GROUP_PURCHASE;
                break;
            case 31: // 二手车
                dbTypeEnum = DBTypeEnum.USEDCAR_ARTICLE;
                break;
            case 35: //易车号VR车
                dbTypeEnum = DBTypeEnum.VR_CAR;
                break;
            case 36: //车主报价
                dbTypeEnum = DBTypeEnum.OWNER_PRICE;
                break;
            case 38: //问卷
                dbTypeEnum = DBTypeEnum.QUESTIONNAIRE;
                break;
            case 47: //抢鲜玩车问答
                dbTypeEnum = DBTypeEnum.CAR_PK;
                break;
            case 67: //易车号VR视频
                dbTypeEnum = DBTypeEnum.VR_VIDEO;
                break;
            default:
                dbTypeEnum = DBTypeEnum.DEFAULT;
                break;
        }
        return dbTypeEnum;
    }

    protected int getInt(long objinfo) {
        try {
            // Narrows to the low 32 bits, so ids above the int range wrap, for example 4294967297
            // becomes 1.
            return Long.valueOf(objinfo).intValue();
        } catch (Exception e) {

        }
        return -1;
    }
}
