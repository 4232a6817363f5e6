package com.calbedor.main.article.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快报页的相关车系行：车系列表、底部"更多"的文字和是否显示。
 */
public class BulletinPageArticleCarSeriesList implements Serializable {
    public List<BulletinPageArticleCarSeriesEntity> list;
    public String title;
    public boolean isShowFootView;
}
