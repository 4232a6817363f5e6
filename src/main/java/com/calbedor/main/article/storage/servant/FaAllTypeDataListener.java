package com.calbedor.main.article.storage.servant;

import com.calbedor.net.error.AHError;

/**
 * Default result callback does nothing; subclasses must implement only onFailure.
 */
public abstract class FaAllTypeDataListener<T>  {
    /**
     * 返回收藏夹结果
     * @param t
     */
    public  void onReceiveResult(T t){};

    /**
     * 收藏夹结果请求失败
     * @param error 失败类型
     * @param t 收藏夹结果请求
     */
    public abstract void onFailure(AHError error,Object t);
}
