/*
 * Label entity with an index string, a title and a news list, whose accessors read and write the
 * private fields under names that differ from them.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class SubjectLableEntity {
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getLableTitle() {
		return title;
	}
	public void setLableTitle(String lableTitle) {
		this.title = lableTitle;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller show up in this entity.
	 */
	public List<NewsEntity> getmLists() {
		return list;
	}
	/**
	 * Stores the given reference as is; null is accepted and is later returned by getmLists.
	 */
	public void setNewsList(List<NewsEntity> mLists) {
		this.list = mLists;
	}
	private String index;
	private String title;
	private List<NewsEntity> list = new ArrayList<NewsEntity>();
	

}
