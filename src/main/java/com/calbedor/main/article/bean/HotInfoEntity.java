package com.calbedor.main.article.bean;

import java.util.ArrayList;

/**
 * 24小时热文Entity
 */
public class HotInfoEntity {
    /** 最热资讯标题图 */
    public String image;
    /** 24小时热文列表 */
    public ArrayList<TwentyFourItem> datalist = new ArrayList<TwentyFourItem>();
}
