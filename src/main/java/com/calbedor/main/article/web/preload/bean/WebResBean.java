package com.calbedor.main.article.web.preload.bean;

/**
 * 标识html中的各种外链接(js.css等)是否预加载过
 */
public class WebResBean {
    /**
     * full url;
     */
    public String url = "";
    /**
     * whether exist in disk cache or not
     */
    public boolean isCache = false;

    /**
     * Both defaults are always overwritten here, so a null url passed in stays null.
     */
    public WebResBean(String url,boolean isCache){
        this.url = url;
        this.isCache = isCache;
    }
}
