/*
 * Inserts cards from a server response into a news list at their 1-based positions and remembers
 * what it inserted, so the next insert first takes out the previous batch. insertCache is the
 * shared state: insert and addInsertCache fill it, and removeOldInsertEntity removes its entries
 * from the list by equals and then empties it. obtainDeleteList and obtainDeleteItem match cached
 * cards by a tag built from mediatype and objinfo.id, and drop the matches from the cache.
 */
package com.calbedor.main.article.util;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewDataInsertHelper {

    private List<AbsCardEntity> insertCache = new ArrayList<>();

    public void addInsertCache(AbsCardEntity entity){
        insertCache.add(entity);
    }

    public void removeOldInsertEntity(List<AbsCardEntity> newsList){
        // The cache is cleared only when both it and newsList are non-empty, so an empty newsList
        // leaves the cache as it was.
        if(!CollectionUtils.isEmpty(insertCache) && !CollectionUtils.isEmpty(newsList)){
            // 从列表中移除上次插入的数据
            newsList.removeAll(insertCache);
            insertCache.clear();
        }
    }

    public void insert(List<AbsCardEntity> dataList, List<AbsCardEntity> newsList){
        if(CollectionUtils.isEmpty(dataList) || CollectionUtils.isEmpty(newsList)){
            return;
        }
        // 移除缓存中的旧数据
        removeOldInsertEntity(newsList);
        // Items go in one by one, and each insert shifts the later entries; e.g. in a list of 5,
        // positions 2 and 3 end up at indices 1 and 2.
        for(AbsCardEntity itemEntity : dataList){
            if(itemEntity == null){
                continue;
            }
            int position = itemEntity.position - 1; //接口提供position是从1开始
            // The range is checked against the current size, which grows with each insert. A list
            // of 4 accepts positions 1 to 4, and position 5 is dropped rather than appended.
            if(position >= 0 && position < newsList.size()){
                newsList.add(position, itemEntity);
                insertCache.add(itemEntity);
            }
        }
    }

    private List<AbsCardEntity> obtainDeleteList(List<AbsCardEntity> dataList){
        List<AbsCardEntity> deleteList = new ArrayList<>();
        if(!CollectionUtils.isEmpty(dataList)){
            for(AbsCardEntity itemEntity : dataList){
                // Items that insertCache does not contain by equals are skipped.
                if(itemEntity == null || !insertCache.contains(itemEntity)){ //避免删除未插入的旧数据
                    continue;
                }
                AbsCardEntity deleteEntity = obtainDeleteItem(itemEntity);
                if(deleteEntity != null){
                    deleteList.add(deleteEntity);
                }
            }

        }
        return deleteList;
    }

    private AbsCardEntity obtainDeleteItem(AbsCardEntity itemEntity) {
        AbsCardEntity deleteEntity = null;
        if(itemEntity != null){
            if(!insertCache.isEmpty()){
                for(AbsCardEntity target : insertCache){
                    // Matches by tag, not identity. The first cached card with the same tag is
                    // removed, and break leaves the loop straight after the removal.
                    if(compareBaseNewsEntity(target, itemEntity) == 0){
                        insertCache.remove(target);
                        deleteEntity = target;
                        break;
                    }
                }
            }

        }
        return deleteEntity;
    }


    private int compareBaseNewsEntity(AbsCardEntity s1, AbsCardEntity s2){
        int resultCompare = 0;
        if(s1 != null && s2 != null){
            String str1 = generateTag(s1);
            String str2 = generateTag(s2);
            // Two cards for which no tag can be built both give "" and so compare as equal.
            resultCompare = str1.compareTo(str2);
        }
        return resultCompare;
    }

    private  String generateTag(AbsCardEntity entity) {
        // The tag is "mediatype-objinfo.id" only for an ArticleCardEntity whose CommonCardData has
        // objinfo; any other card gets "".
        String str = (entity != null && entity.data != null ? (entity instanceof ArticleCardEntity && ((ArticleCardEntity) entity).data != null && ((CommonCardData) ((ArticleCardEntity) entity).data).objinfo != null ? entity.data.mediatype + "-" + ((CommonCardData) ((ArticleCardEntity) entity).data).objinfo.id : "") : "");
        return str;
    }
}
