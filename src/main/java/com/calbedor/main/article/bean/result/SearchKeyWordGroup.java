/*
 * Groups search keys under one position value. The list starts empty.
 */
package com.calbedor.main.article.bean.result;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordGroup {
    public int position;
    public List<SearchKey> searchKeyList = new ArrayList<SearchKey>();
}
