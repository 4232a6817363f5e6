/*
 * Holds one page of parsed live videos together with the next page id and whether more pages
 * exist.
 */
package com.calbedor.main.article.video.live;

import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoListResult extends BaseResult {
    /**
     * Starts as an empty list, so it is never null even when the response carries no items.
     */
    public List<LiveVideoEntity> list = new ArrayList<LiveVideoEntity>();
    //页码
    public String pageid;
    // 是否有更多
    public boolean isLoadMore;
}
