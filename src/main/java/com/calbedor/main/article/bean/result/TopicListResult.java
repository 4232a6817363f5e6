/*
 * Topic list response with a last id and load-more flag, a return code and message, and a topic
 * list that starts empty.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.TopicEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicListResult {
	public String lastid;
	public boolean isloadmore;
	public int returncode;
	public String message;
	public List<TopicEntity> topiclist = new ArrayList<TopicEntity>();
}
