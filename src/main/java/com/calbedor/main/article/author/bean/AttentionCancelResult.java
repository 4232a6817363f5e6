/*
 * Holds a parsed unfollow response, with a boolean success flag and a relation level.
 */
package com.calbedor.main.article.author.bean;

public class AttentionCancelResult {
    public int returnCode;
    public String message;
    public boolean result;// 是否成功
    public int relationLevel;
}
