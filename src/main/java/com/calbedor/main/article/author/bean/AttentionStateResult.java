/*
 * Holds a parsed follow-state query, with state taken from a nested result object.
 */
package com.calbedor.main.article.author.bean;

public class AttentionStateResult {
    public int returnCode;
    public String message;
    public int state;
}
