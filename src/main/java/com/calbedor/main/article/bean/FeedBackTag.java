/*
 * Plain holder pairing a numeric feedback tag id with its label text.
 */
package com.calbedor.main.article.bean;

/**
 * 反馈标签
 */
public class FeedBackTag{
	public int id;
	public String name;
}
