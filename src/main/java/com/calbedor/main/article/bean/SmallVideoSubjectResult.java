/*
 * Adds a topic header to the list result; its backdata field hides the parent's field of the same
 * name.
 */
package com.calbedor.main.article.bean;

public class SmallVideoSubjectResult extends SmallVideoListResult{
	//小视频专题
	public SmallVideoSubjectEntity subjectEntity;
	public String backdata;
}
