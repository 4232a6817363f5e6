package com.calbedor.main.article.me;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable only if T is. resourceList starts empty, never null, and has no setter, so callers
 * fill it in place.
 */
public class ListDataResult<T> implements Serializable {
	public int pageCount;
	public String lastid;
	public int Total;
	public ArrayList<T> resourceList = new ArrayList<T>();
	private boolean isLoadCache = false;
	public boolean isLoadMore;
	
	
	public boolean isLoadCache() {
		return isLoadCache;
	}

	public void setLoadCache(boolean isLoadCache) {
		this.isLoadCache = isLoadCache;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setLastid(String lastid) {
		this.lastid = lastid;
	}

	public String getLastid() {
		return lastid;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		this.Total = total;
	}

	public ArrayList<T> getResourceList() {
		return resourceList;
	}

}
