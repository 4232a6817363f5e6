package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * 推送实体
 */
public class PushEntity implements Serializable{
	
	/**
	 * 1: article | video 2: address 3: app 4:车系
	 */
	public String pushType;

	/**
	 * 值为pushtype对应的值，pushType为1时，type=newsid, 
	 * resourcetype=1时，pushType为video和article时的id;resourcetype=18 时，
	 * pushType为address的id，如车展id，车展注册id;
	 * pushType=3，type=packagename，手机包名; 
	 * pushType=4，type=seriesid，车系id
	 */
	public String type;
}
