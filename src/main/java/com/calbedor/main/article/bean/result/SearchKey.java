/*
 * A single search keyword entry with its data type, site, target url and object id.
 */
package com.calbedor.main.article.bean.result;

public class SearchKey {
    public String key;
    public int datatype;
    public int site;
    public String url;
    public int objid;
}
