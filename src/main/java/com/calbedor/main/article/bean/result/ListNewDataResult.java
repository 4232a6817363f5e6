/*
 * Generic page of list results. It holds paging numbers, a success code with message text, a
 * load-more flag, and the loaded items of type T in a LinkedList. It also carries two single
 * featured entries and a map of cards keyed by integer. The accessors read and write the public
 * fields directly, so setting a field and calling its setter have the same effect.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only if the stored T items, cards and entries are
 * themselves serializable.
 */
public class ListNewDataResult<T> implements Serializable {

    public int Total;
    public int pageCount;
    public int success;
    public String lastid;
    public String message;

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        this.Total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /*是否加载更多*/
    public boolean isLoadMore;

    /*已加载的新闻列表*/
    public LinkedList<T> resourceList = new LinkedList<T>();

    /**
     * Returns the live resourceList itself, so a caller that adds or removes items changes this
     * result.
     */
    public List<T> getResourceList() {
        return resourceList;
    }

    /**
     * ahArticle and hotTopic have no initializer and are null until assigned.
     */
    public BaseNewsEntity ahArticle;

    /**
     * Starts as an empty HashMap. Each key holds at most one card, so putting a second card under
     * the same key replaces the first.
     */
    public Map<Integer, AbsCardEntity> position8Map = new HashMap<>();

    public BaseNewsEntity hotTopic;
}
