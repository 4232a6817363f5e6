/*
 * Search keyword response on BaseResult. The flat keyword list starts empty, while the grouped
 * keywords in wordGroups stay null until assigned.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.SearchKeyWord;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordResult extends BaseResult {

    public int from;//1后台热词 2本地推词
    public String placeholder;//lable
    public int type;//搜索类型1搜索帖子2搜索车款
    public String pvid;
    public List<SearchKeyWord> searchKeyWords = new ArrayList<SearchKeyWord>();
    public SearchKeyWordGroups wordGroups;
}
