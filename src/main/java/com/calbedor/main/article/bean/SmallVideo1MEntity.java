package com.calbedor.main.article.bean;

public class SmallVideo1MEntity {
	/**
	 * An unset role stays 0, which matches none of the listed codes.
	 */
	public int userId;
	/**
	 * 1-全部
	 * 2-专业评测
	 * 3-探车虫
	 * 4-精品推荐
	 * 5-SUV
	 * 6-跑车
	 * 7-经济实惠
	 * 8-中华情
	 * 9-家庭购车必看
	 * 10-新能源汽车
	 * 11-原创视频
	 */
	public int role;
	public String userName;
}
