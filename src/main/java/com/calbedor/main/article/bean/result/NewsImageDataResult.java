/*
 * Result of a news image request: success flag, message, cache flag and an image entity that is
 * created up front.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.NewsImageEntity;

public class NewsImageDataResult {
	public int success;
	public String message;
	public NewsImageEntity newsImageEntity = new NewsImageEntity();
	public int cache;
}
