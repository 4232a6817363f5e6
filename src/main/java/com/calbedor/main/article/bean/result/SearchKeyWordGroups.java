/*
 * Wraps a list of keyword groups that starts empty rather than null.
 */
package com.calbedor.main.article.bean.result;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordGroups {
    public List<SearchKeyWordGroup> wordGroupList = new ArrayList<SearchKeyWordGroup>();
}
