/*
 * Carries one request from presenter to module: the type id, the page index and the callback for
 * either query or sync.
 */
package com.calbedor.main.article.own.favorite;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.type.DBTypeEnum;

import java.util.List;

/**
 * Module和Presenter之间的请求参数
 */

public class RequestParams {
    /**
     * If this stays at the NULL type, the module ignores the request.
     */
    public int typeId = DBTypeEnum.NULL.value();
    public int pageIndex;
    public Response<List<CarNewsEntity>> queryResponse = null;
    public Response<Integer> syncResponse = null;

    public static abstract class Response<T>{
        public abstract void onSuccess(T data);
        /**
         * The default does nothing; override it to react to a sync failure.
         */
        public void onFailure(){

        }
    }

}
