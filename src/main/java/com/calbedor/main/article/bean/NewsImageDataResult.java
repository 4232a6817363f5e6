/*
 * Wraps one image-news entity with success, cache and message status fields.
 */
package com.calbedor.main.article.bean;

public class NewsImageDataResult {
	public int success;//1代表成功
	public int cache;//标示数据从缓存读取
	public String message;//请求失败状态信息
	public NewsImageEntity newsImageEntity = new NewsImageEntity();
}
