/*
 * Gives callers preloaded news entities by relative index, together with how many are preloaded.
 */
package com.calbedor.main.article.video;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

public interface DataReader {
    /**
     * 根据相对索引获取数据
     * @param relativeIndex
     * @return
     */
    public BaseNewsEntity getPreloadItem(int relativeIndex);

    /**
     * 获取预加载的数据条数
     */
    public int getPreloadCount();
}
