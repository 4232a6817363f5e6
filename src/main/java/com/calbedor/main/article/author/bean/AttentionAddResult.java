/*
 * Holds a parsed follow response: return code, message and an integer result.
 */
package com.calbedor.main.article.author.bean;

public class AttentionAddResult {
    public int returnCode;
    public String message;
    public int result;
}
