/*
 * Carries an authorization string and three lists of FavoriteUpParamEntity, for articles, videos
 * and news, with a getter and setter for each.
 */
package com.calbedor.main.article.storage.bean;

import java.util.ArrayList;

public class PushClubNewsPostsParamEntity {
	private String authorization;
	private ArrayList<FavoriteUpParamEntity> articlelist;
	private ArrayList<FavoriteUpParamEntity> videolist;
	private ArrayList<FavoriteUpParamEntity> newslist;

	public String getAuthorization() {
		return this.authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	/**
	 * Getters return the stored lists themselves and setters keep the reference passed in, so a
	 * change made through either side is seen by the other.
	 */
	public ArrayList<FavoriteUpParamEntity> getArticlelist() {
		return this.articlelist;
	}

	public void setArticlelist(ArrayList<FavoriteUpParamEntity> aritcleist) {
		this.articlelist = aritcleist;
	}

	public ArrayList<FavoriteUpParamEntity> getVideolist() {
		return this.videolist;
	}

	public void setVideolist(ArrayList<FavoriteUpParamEntity> videolist) {
		this.videolist = videolist;
	}

	public ArrayList<FavoriteUpParamEntity> getNewslist() {
		return this.newslist;
	}

	public void setNewslist(ArrayList<FavoriteUpParamEntity> newslist) {
		this.newslist = newslist;
	}
}
