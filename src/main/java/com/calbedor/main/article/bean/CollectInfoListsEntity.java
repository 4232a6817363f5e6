/*
 * Response wrapper holding a display flag, return code, message and collected item groups; the
 * group list starts empty so callers can append to it directly.
 */
package com.calbedor.main.article.bean;

import java.util.LinkedList;

public class CollectInfoListsEntity {
	
	public int isshow;
	public int returncode;
	public String message;
	
	public LinkedList<CollectInfoItemEntity> collectInfoLists = new LinkedList<CollectInfoItemEntity>();
	

}
