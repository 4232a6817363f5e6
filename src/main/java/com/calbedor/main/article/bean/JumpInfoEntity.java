package com.calbedor.main.article.bean;

/**
 * desc:图集页跳转信息用实体
 */
public class JumpInfoEntity {
	//跳转地址
	public String jumpSchema;
	//名字
	public String name;
}
