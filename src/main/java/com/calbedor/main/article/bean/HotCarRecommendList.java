/*
 * Response model for the hot car recommendation card, with status fields, display counts, card
 * type, link scheme and raw JSON. It also has two lists, car entries and feedback tags, both
 * created empty, and returncode starts at zero until it is set.
 */
package com.calbedor.main.article.bean;

import java.util.LinkedList;

/**
 * 热车推荐数据
 *
 */
public class HotCarRecommendList{
	public String title;
	public String message;
	public int firstshowcount;
	public int returncode = 0;
	public int moreflushcount;
	public String scheme;
	public int listcount;
	public int cardtype;
	public int isshow;
	public String jsonString;
	public LinkedList<HotCarRecommendEntity> hotCarRecommendEntities = new LinkedList<HotCarRecommendEntity>();
	public LinkedList<FeedBackTag> feedBackTags = new LinkedList<FeedBackTag>();
}
