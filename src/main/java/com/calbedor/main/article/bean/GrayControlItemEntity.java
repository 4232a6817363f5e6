/*
 * Plain holder of one key/value entry with its timestamp and id, all kept as strings.
 */
package com.calbedor.main.article.bean;

public class GrayControlItemEntity {
    public String key;
    public String value;
    public String timestamp;
    public String id;
}
