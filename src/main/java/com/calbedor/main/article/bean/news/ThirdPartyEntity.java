/*
 * Card type with no fields of its own; parsing is entirely the inherited BaseNewsEntity parse.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

//第三方落地页
public class ThirdPartyEntity extends BaseNewsEntity {
    public ThirdPartyEntity(){

    }
    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
    }
}
