/*
 * Inserts entities into a feed list at their 1-based insertPosition, like DataInsertHelper. The
 * difference is that a position beyond the current end appends the item instead of dropping it.
 * insertCache is a TreeSet ordered by a string tag ("mediatype-id", or jsonString for
 * CommonReactCardEntity) and persists between calls. On each call the earlier-cached copies of
 * incoming items are removed from the target first, and then the new batch is inserted and cached.
 */
package com.calbedor.main.article.util;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p/>
 * 相对于{@link DataInsertHelper}：插入位置超出列表范围的数据会放到最后
 */
public class DataOriginalInsertHelper {
    /**
     * Ordering and equality come from the tag, so two entities with the same tag occupy one slot
     * in the cache.
     */
    private Set<BaseNewsEntity> insertCache = new TreeSet<>(new Comparator<BaseNewsEntity>() {
        @Override
        public int compare(BaseNewsEntity lhs, BaseNewsEntity rhs) {
            return compareBaseNewsEntity(lhs, rhs);
        }
    });

    public void insert(List<BaseNewsEntity> insertDataList, List<BaseNewsEntity> targetDataList) {
        // A null or empty list on either side leaves both the target and the cache untouched.
        if (CollectionUtils.isEmpty(insertDataList) || CollectionUtils.isEmpty(targetDataList)) {
            return;
        }

        //1、计算本次的被删列表
        List<BaseNewsEntity> shouldToDeleteList = obtainDeleteList(insertDataList);

        //2、删除
        targetDataList.removeAll(shouldToDeleteList);


        //3、把数据插入到指定的位置
        for (BaseNewsEntity insertData : insertDataList) {
            if (insertData != null) {
                // An insertPosition of 0 or below gives a negative index and the item is not
                // inserted.
                int position = insertData.insertPosition - 1;
                if (position >= 0) {

                    //此时如果插入的数据指定的index超过了目前可插入的范围数据会放到最后
                    if (position >= targetDataList.size()) {
                        // With 3 items, insertPosition 10 gives index 9, which is clamped to 3, so
                        // the item is appended.
                        position = targetDataList.size();
                    }

                    // Items are placed in batch order. Two items that both ask for position 10 on
                    // a 3-item list land at indices 3 and 4.
                    targetDataList.add(position, insertData);

                }
            }
        }

        //4、把插入的集合的全部数据存起来
        insertCache.addAll(insertDataList);
    }

    private List<BaseNewsEntity> obtainDeleteList(List<BaseNewsEntity> insertDataList) {
        List<BaseNewsEntity> retList = new ArrayList<>();
        if (CollectionUtils.isEmpty(insertDataList)) {
            return retList;
        }

        for (BaseNewsEntity entity : insertDataList) {
            // contains matches by tag through the comparator.
            if (entity != null && insertCache.contains(entity)) {
                //从缓存中获取到被删除的数据
                BaseNewsEntity item = obtainDeleteItem(entity);
                if (item != null) {
                    retList.add(item);
                }
            }
        }

        return retList;
    }

    /**
     * Returns the cached instance whose tag matches and removes it from the cache. Returning right
     * after the removal keeps the iterator from being used again.
     */
    private BaseNewsEntity obtainDeleteItem(BaseNewsEntity targetEntity) {
        if (targetEntity != null && !insertCache.isEmpty()) {
            Iterator<BaseNewsEntity> it = insertCache.iterator();

            while (it.hasNext()) {
                BaseNewsEntity cacheItem = it.next();
                int result = compareBaseNewsEntity(cacheItem, targetEntity);
                if (result == 0) {
                    insertCache.remove(cacheItem);
                    return cacheItem;
                }
            }
        }

        return null;
    }

    /**
     * Null on either side compares as 0, i.e. equal.
     */
    private int compareBaseNewsEntity(BaseNewsEntity o1, BaseNewsEntity o2) {
        if (o1 != null && o2 != null) {
            String s1 = generateTag(o1);
            String s2 = generateTag(o2);
            return s1.compareTo(s2);
        }

        return 0;
    }


    //1、类型+ID唯一标识,针对反应这个id是json串
    private String generateTag(BaseNewsEntity entity) {
        if (entity == null) {
            return "";
        }

        if (entity instanceof CommonReactCardEntity) {
            return ((CommonReactCardEntity) entity).jsonString;
        }


        StringBuilder builder = new StringBuilder();
        // For example, mediatype 2 and id 15 produce "2-15".
        builder.append(entity.mediatype).append("-").append(entity.id);
        return builder.toString();
    }
}
