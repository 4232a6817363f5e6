/*
 * Maps arbitrary external card types onto a bounded block of consecutive type ids. Each new type
 * gets the next id, and the ids are remembered per type.
 */
package com.calbedor.main.article.react;

import android.util.SparseArray;

/**
 * 将外部的cardType重新映射为有限范围内的cardType
 */
public class ReactCardTypeController {

    private int cardTypeCount = 0;
    private int cardTypeStartIndex = 0;

    private SparseArray<Integer> reactCardTypeMap;

    public ReactCardTypeController(int startIndex, int count) {
        reactCardTypeMap = new SparseArray<>();
        cardTypeStartIndex = startIndex;
        cardTypeCount = count;
    }

    public int getCardTypeCount() {
        return cardTypeCount;
    }

    /**
     * Known types return their stored id. For a new type the start index is advanced and used.
     * Example: with start 10 and count 2, the first new type gets 11 and the second gets 12. A
     * third new type gets 12 again and is not stored.
     */
    public int generateCardType(int cardType) {
        int result;
        int index = reactCardTypeMap.indexOfKey(cardType);
        if (index < 0) {
            if (reactCardTypeMap.size() >= cardTypeCount) {
                result = cardTypeStartIndex;
            } else {
                result = ++cardTypeStartIndex;
                reactCardTypeMap.put(cardType, result);
            }
        } else {
            result = reactCardTypeMap.get(cardType);
        }

        return result;
    }
}
