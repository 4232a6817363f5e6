/*
 * Places entities into a feed list at 1-based positions and remembers each batch, so a later batch
 * first removes the copies an earlier one inserted. Entities are identified by a tag:
 * "mediatype-id" in most cases, and the raw jsonString for CommonReactCardEntity. insertCache is a
 * TreeSet ordered by that tag and kept across calls. Each insert runs in order: look up cached
 * copies of the incoming items, remove them from the target, insert items whose position lies
 * inside the list, then cache the whole batch. Items aimed past the current end are dropped.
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
 * 插入位置超出列表范围的数据不插入，需要插到末尾请用{@link DataOriginalInsertHelper}
 */
public class DataInsertHelper {
    /**
     * The tag comparator makes entities with the same tag count as one element, so addAll keeps
     * the first instance of a tag and ignores later ones.
     */
    private Set<BaseNewsEntity> insertCache = new TreeSet<>(new Comparator<BaseNewsEntity>() {
        @Override
        public int compare(BaseNewsEntity lhs, BaseNewsEntity rhs) {
            return compareBaseNewsEntity(lhs, rhs);
        }
    });

    public void insert(List<BaseNewsEntity> insertDataList, List<BaseNewsEntity> targetDataList) {
        // If either list is null or empty, nothing happens and the cache is left unchanged.
        if (CollectionUtils.isEmpty(insertDataList) || CollectionUtils.isEmpty(targetDataList)) {
            return;
        }

        //1、计算本次的被删列表
        List<BaseNewsEntity> shouldToDeleteList = obtainDeleteList(insertDataList);

        //2、删除
        targetDataList.removeAll(shouldToDeleteList);


        //3、在指定位置逐个插入
        for (BaseNewsEntity insertData : insertDataList) {
            if (insertData != null) {
                // insertPosition is 1-based. With 5 items, position 1 maps to index 0, while
                // position 6 maps to index 5 and is skipped because it equals the size.
                int position = insertData.insertPosition - 1;
                if (position >= 0 && position < targetDataList.size()) {
                    // Items are inserted in batch order and each one shifts later elements.
                    // Positions 1 and 2 therefore end up at indices 0 and 1.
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
            // contains matches by tag through the comparator, not by equals.
            if (entity != null && insertCache.contains(entity)) {
                BaseNewsEntity item = obtainDeleteItem(entity);
                if (item != null) {
                    retList.add(item);
                }
            }
        }

        return retList;
    }

    /**
     * Walks the cache for the stored instance with the same tag and removes it, so each cached
     * entry is returned at most once. The loop returns immediately after the removal, so the
     * iterator is not advanced again.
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
     * If either side is null the two compare as equal.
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
        // For example, mediatype 1 and id 88 give the tag "1-88".
        builder.append(entity.mediatype).append("-").append(entity.id);
        return builder.toString();
    }
}
