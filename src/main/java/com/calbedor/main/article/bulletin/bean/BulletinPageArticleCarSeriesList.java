/*
 * Serializable group of car series entries with a title and a footer flag.
 */
package com.calbedor.main.article.bulletin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章车系列表bean
 */
public class BulletinPageArticleCarSeriesList implements Serializable{ 

    public static final long serialVersionUID = 1L;

    public String title;
    public boolean isShowFootView;
    public List<BulletinPageArticleCarSeriesEntity> list;
}
