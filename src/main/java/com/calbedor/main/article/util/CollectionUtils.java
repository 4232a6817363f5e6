/*
 * Generic helpers for Comparable elements: a static null-or-empty check and two instance methods
 * that find items equal by compareTo. findRepeatedItemList collects items of l2 that match items
 * of l1. It skips l1 items that fall outside l2's min to max range.
 * findRepeatedItemListInSingleList sorts a copy of one list and collects the values that occur
 * more than once. When nothing matches, both return null rather than an empty list.
 */
package com.calbedor.main.article.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 集合操作
 */
public class CollectionUtils<T extends Comparable> {


    /**
     * Null-safe. The list is raw, so any element type is accepted.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 找出两个有序集合可能有哪些重复项
     *
     * @param l1 有序集合1
     * @param l2 有序集合2
     * @return 可能有重复的项的集合
     */
    public List<T> findRepeatedItemList(List<T> l1, List<T> l2) {
        List<T> reusltList = null;
        // A null list on either side, or an empty l2, returns null. The copy nl2 is only used for
        // the min/max scan.
        if (l1 != null && l2 != null && !l2.isEmpty()) {
            List<T> nl2 = new ArrayList<>();
            nl2.addAll(l2);

            // 遍历l2，找到最小项和最大项
            T minItem = null;
            T maxItem = null;
            // For l2 = [5, 2, 9] the scan gives min 2 and max 9, so an l1 item of 10 is skipped
            // without walking l2.
            for (int i = 0; i < nl2.size(); i++) {
                if (i == 0) {
                    minItem = nl2.get(0);
                    maxItem = minItem;
                }

                T temp = nl2.get(i);
                if (temp.compareTo(minItem) < 0) {
                    minItem = temp;
                }

                if (temp.compareTo(maxItem) > 0) {
                    maxItem = temp;
                }
            }

            // 遍历l1，首先判定当前项是否在最小项和最大项的范围之内，如果在，则遍历l2
            // 找出所有和当前项相同的项

            for (int i = 0; i < l1.size(); i++) {
                T l1Item = l1.get(i);
                //确定l2项的有效范围
                boolean result = l1Item.compareTo(minItem) >= 0 && l1Item.compareTo(maxItem) <= 0;
                if (result) {
                    //遍历有效范围内的内容
                    for (int j = 0; j < l2.size(); j++) {
                        T l2Item = l2.get(j);
                        if (l1Item.compareTo(l2Item) == 0) {
                            if (reusltList == null) {
                                reusltList = new ArrayList<>();
                            }
                            reusltList.add(l2Item);
                        }
                    }
                }
            }

        }
        return reusltList;
    }

    /**
     * 查出有重复的信息
     */
    public List<T> findRepeatedItemListInSingleList(List<T> l1) {
        // A one-element list comes back as the same list object. A null list throws here, and an
        // empty list falls through and returns null.
        if (l1.size() == 1) {
            return l1;
        }
        List<T> resultList = null;
        List<T> nl1 = new ArrayList<T>();
        nl1.addAll(l1);
        //从小到大排序
        Collections.sort(nl1);
        //比较范围包含最后一个元素
        int size = nl1.size();
        int i = 0;
        while (i < size) {
            T item1 = nl1.get(i);
            int j = i + 1;
            //开始比较
            while (j < size) {
                T item2 = nl1.get(j);
                // The first unequal item ends the current run and becomes the start of the next
                // comparison.
                if (item1.compareTo(item2) != 0) {
                    // 将i变为第一个不同的项
                    i = j;
                    break;
                }

                if (resultList == null) {
                    resultList = new LinkedList<>();
                }
                // Each value is kept once even in longer runs. For [1, 1, 1, 2], the run of 1s
                // adds 1 a single time, then 2 differs and the scan moves on, giving [1].
                if (!resultList.contains(item1)) {
                    resultList.add(item1);
                }
                j++;
                i = j + 1;
            }

            // Once the start index reaches the last element there is nothing left to pair it with,
            // so the scan stops.
            if (j == size - 1) {
                break;
            }
        }
        return resultList;
    }

}
