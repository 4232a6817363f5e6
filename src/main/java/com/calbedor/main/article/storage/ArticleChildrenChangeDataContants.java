/*
 * getOriginChangeData always returns an empty string, since nothing is appended.
 */
package com.calbedor.main.article.storage;

public class ArticleChildrenChangeDataContants {

    public static String getOriginChangeData() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

}
