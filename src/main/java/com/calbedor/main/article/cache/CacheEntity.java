package com.calbedor.main.article.cache;

/**
 * 一个频道缓存key的配置项（name 频道名，key 缓存key，value 版本值），随 graycontrol 的 cachelist 下发，
 * 由 CacheManager 以 JSON 存入 SP。
 */
public class CacheEntity {
    private String name;
    private String key;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
