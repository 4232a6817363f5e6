/*
 * Static helpers for the recommended news feed. The three report methods ask CollectionUtils for
 * repeated entries and build one text line: device info, then a 重复数据{...} block holding each
 * repeat's id, media type and pvid. They send that line as a UMeng count event. The two insert
 * methods put one entity at the eighth slot of a list, or at its end when the list is shorter.
 */
package com.calbedor.main.article.homepage;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.DeviceUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;

import java.util.List;

public class IntellDataProcessUtils {
    /**
     * One-based slot number; inserts use index INSERT_POSITION - 1, which is 7.
     */
    public static final int  INSERT_POSITION = 8;
    /**
     * Compares the first list with the second. The report notes whether this was a pull-down
     * refresh or a load-more, is logged under tag b364 and is sent as intell_repeated_item.
     */
    public static void findRepeatItemAndReport(List<BaseNewsEntity> NewsList,List<BaseNewsEntity> list,boolean isRefresh) {
        CollectionUtils collectionUtils = new CollectionUtils<>();
        List<BaseNewsEntity> itemList = collectionUtils.findRepeatedItemList(NewsList, list);
        // Nothing is reported when the lookup returns null; an empty list still sends a report
        // with an empty block.
        if (itemList != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(DeviceUtil.initPhoneInfo());
            sb.append("[操作类型:" + (isRefresh ? "下拉刷新" : "上拉加载") + " ]");
            sb.append("重复数据{");
            for (int i = 0; i < itemList.size(); i++) {
                BaseNewsEntity entity = itemList.get(i);
                // The header already makes the builder non-empty, so " ; " goes before every item,
                // the first one included.
                if (sb.length() != 0) {
                    sb.append(" ; ");
                }
                sb.append(entity.id);
                sb.append("-" + entity.mediatype );
                sb.append("-" + entity.pvid);
            }
            sb.append("}");
            LogUtil.d("b364","--------->查找网络和本地智能推荐重复数据："+sb.toString());
            UMengHelper.addUMengCount("intell_repeated_item", sb.toString());
        }
    }
    /**
     * Checks a single list against itself and reports under intell_repeated_item_internet, joining
     * the media type and pvid with @.
     */
    public static void findRepeatItemAndReport(List<BaseNewsEntity> list) {
        CollectionUtils<BaseNewsEntity> collectionUtils = new CollectionUtils<>();
        List<BaseNewsEntity> itemList = collectionUtils.findRepeatedItemListInSingleList(list);
        if (itemList != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(DeviceUtil.initPhoneInfo());
            sb.append("重复数据{");
            int N = itemList.size();
            for (int i = 0; i < N ; i++) {
                BaseNewsEntity entity = itemList.get(i);
                if (sb.length() == 0) {
                    sb.append(entity.id);
                    sb.append("-" + entity.mediatype );
                    sb.append("@" + entity.pvid);
                    continue;
                }
                sb.append(" ; " + entity.id);
                sb.append("-" + entity.mediatype);
                sb.append("@" + entity.pvid);

            }
            sb.append("}");
            UMengHelper.addUMengCount("intell_repeated_item_internet", sb.toString());
        }
    }
    /**
     * Same report for card entities: id and media type come from entity.data, pvid from the card
     * itself.
     */
    public static void findNewRepeatItemAndReport(List<AbsCardEntity> list) {
        CollectionUtils<AbsCardEntity> collectionUtils = new CollectionUtils<>();
        List<AbsCardEntity> itemList = collectionUtils.findRepeatedItemListInSingleList(list);
        if (itemList != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(DeviceUtil.initPhoneInfo());
            sb.append("重复数据{");
            int N = itemList.size();
            for (int i = 0; i < N ; i++) {
                AbsCardEntity entity = itemList.get(i);
                if(entity != null && entity.data != null) {
                    if (sb.length() == 0) {
                        sb.append(entity.data.id);
                        sb.append("-" + entity.data.mediatype );
                        sb.append("@" + entity.pvid);
                        continue;
                    }
                    sb.append(" ; " + entity.data.id);
                    sb.append("-" + entity.data.mediatype);
                    sb.append("@" + entity.pvid);
                }else{
                    // A null card or null card data ends the method, so nothing from this batch is
                    // reported.
                    return;
                }

            }
            sb.append("}");
            UMengHelper.addUMengCount("intell_repeated_item_internet", sb.toString());
        }
    }
    /**
     * Changes mList in place, and a list that CollectionUtils.isEmpty treats as empty gets
     * nothing. With 5 items the entity is appended at index 5. With 10 items it goes to index 7,
     * and the old items from index 7 on shift up by one.
     */
    public static void insertPosition8Entity(BaseNewsEntity baseNewsEntity,List<BaseNewsEntity> mList){
        if (!CollectionUtils.isEmpty(mList)) {
            // With 7 items, appending also lands at index 7, so from 7 items up both branches give
            // slot 8.
            if (mList.size() < INSERT_POSITION){
                mList.add(baseNewsEntity);
            }else{
                mList.add(INSERT_POSITION - 1,baseNewsEntity);
            }
        }
    }
    public static void insertNewDataPosition8Entity(AbsCardEntity baseNewsEntity,List<AbsCardEntity> mList){
        if (!CollectionUtils.isEmpty(mList)) {
            if (mList.size() < INSERT_POSITION){
                mList.add(baseNewsEntity);
            }else{
                mList.add(INSERT_POSITION - 1,baseNewsEntity);
            }
        }
    }
}
