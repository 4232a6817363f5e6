/*
 * Adds a backdata string and a topic list, starting empty, to the inherited small-video list
 * result.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签的小视频列表，返回给发布页
 */
public class ReleaseVideoTopicResult extends SmallVideoListResult {
	public String backdata;
	public List<SmallVideoSubjectEntity> mTopicList = new ArrayList<>();
}
