/*
 * Card type with no fields of its own; parsing is entirely the inherited BaseNewsEntity parse.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class QuestionNaireEntity extends BaseNewsEntity {
    public  QuestionNaireEntity(){

    }
    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
    }
}
