/*
 * Plain record with public fields and no accessors; the nested Type codes are static but not
 * final, so code could reassign them.
 */
package com.calbedor.main.article.bean;

/**
 * 网售 频道左侧TabEntity
 */
public class LeftTabEntity {
    public String title; // 标题
    public String imageUrl; // 图片路径
    public String schema;
    public int type;
    public int version; // 版本号
    
    public static class Type {
    	public static int Radio = 1;
    	public static int DOUBLE11 = 2;
    }
}
