/*
 * One page of topic items with a return code, a message and paging values.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class TopicListBean {
	public int returncode;
	public String message;
	public String lastid;
	public boolean isloadmore;
	public List<TopicItem> topiclist = new ArrayList<TopicItem>();
}
