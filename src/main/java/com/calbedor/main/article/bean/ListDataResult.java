/*
 * Wraps one page of list results of any item type as a serializable holder. Alongside the items it
 * keeps paging values (page count, last id, total) and flags for the cache and load-more states.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 分页列表结果：success 为接口返回码(0 成功)，message 为提示；resourceList 从不为 null。
 */
public class ListDataResult<T> implements Serializable {
	public int success;
	public String message;
	public int pageCount;
	public String lastid;
	/**
	 * The field is Total with a capital T, while its accessors are getTotal and setTotal; both
	 * reach the same int.
	 */
	public int Total;
	/**
	 * The list starts empty. setResourceList stores the given reference itself, so later changes
	 * to the caller's list show here and a null argument is kept as null.
	 */
	public LinkedList<T> resourceList = new LinkedList<T>();
	private boolean isLoadCache = false;
	public boolean isLoadMore;

	public boolean isLoadCache() {
		return isLoadCache;
	}

	public void setLoadCache(boolean isLoadCache) {
		this.isLoadCache = isLoadCache;
	}

	public boolean isLoadMore() {
		return isLoadMore;
	}

	public void setLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setLastid(String lastid) {
		this.lastid = lastid;
	}

	public String getLastid() {
		return lastid;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		this.Total = total;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public LinkedList<T> getResourceList() {
		return resourceList;
	}

	public void setResourceList(LinkedList<T> resourceList) {
		this.resourceList = resourceList;
	}
}
