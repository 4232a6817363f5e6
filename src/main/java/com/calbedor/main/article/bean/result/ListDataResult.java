/*
 * Extends the generic paged list result of the bean package that has the same simple name, adding
 * public card fields that stay null unless filled. The parent is written with its full package
 * name because the simple names clash.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.AHArticleEntity;
import com.calbedor.main.article.bean.IndustryEntryEntity;
import com.calbedor.main.article.bean.TopnewEntiry;
import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * 与 bean.ListDataResult 相同的分页列表结果；原创频道另带置顶、行业入口、专业测评、热门话题卡片。
 */
public class ListDataResult<T> extends com.calbedor.main.article.bean.ListDataResult<T> {
    public TopnewEntiry topCard;
    public String topnewsinfos;
    public IndustryEntryEntity industry;
    public AHArticleEntity ahArticle;
    public BaseNewsEntity hotTopic;
}
