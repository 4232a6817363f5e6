/*
 * Card whose parsing is the inherited BaseNewsEntity parse, with nothing added.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

//车主报价
public class OwnerPriceEntity extends BaseNewsEntity {
    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
    }
}
