/*
 * Holds one page of grouped short-video results: a load-more flag, page id, focus images and group
 * cards. Both lists start empty and nothing in this class fills them.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoGroupResult extends BaseResult {
    public int isloadmore;
    public String pageid;
    public List<BaseNewsEntity> focusimg=new ArrayList<BaseNewsEntity>();
    public List<SmallVideoGroupBean> newsList=new ArrayList<SmallVideoGroupBean>();
}
