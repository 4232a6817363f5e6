/*
 * Adds nothing to the base inner point; it is the point type that CommonExpandableNewsEntity
 * creates.
 */
package com.calbedor.main.article.bean.news.expand;

public class CommonInnerPoint extends BaseInnerPoint{
    public CommonInnerPoint(){
        super();
    }
}
