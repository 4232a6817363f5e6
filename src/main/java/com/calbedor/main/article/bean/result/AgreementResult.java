/*
 * Holds an agreement's title, content, checked flag and timestamp on top of BaseResult.
 */
package com.calbedor.main.article.bean.result;

public class AgreementResult extends BaseResult {

    public String title;
    public String content;
    public String ischecked;
    public String timestamp;

}
