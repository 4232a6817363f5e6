/*
 * A search word with its urls, source, ad flags, ids and an index used to order words.
 */
package com.calbedor.main.article.bean.result;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SearchWord implements Comparable {
    public String key;
    public int datatype;
    public List<String> urlList = new ArrayList<String>();
    public int from;
    public String objid;
    public int index;
    public boolean isAd = false;
    public boolean useLessAdData = false;
    public String pvid;
    public String areaId;

    public SearchWord() {
    }

    /**
     * Orders words by ascending index by subtracting one index from the other. For example, index
     * 2 compared with index 5 gives -3, so the first word sorts earlier. Passing anything other
     * than a SearchWord throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        SearchWord word = (SearchWord) another;
        return this.index - word.index;
    }
}
