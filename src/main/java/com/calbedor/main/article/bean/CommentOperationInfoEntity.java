/*
 * A CommonResultEntity carrying an image URL, a jump link and a source URL for a comment operation
 * slot.
 */
package com.calbedor.main.article.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

public class CommentOperationInfoEntity extends CommonResultEntity{
    public String imageurl;
    public String link;  // 跳转地址
    public String sourceUrl;
}
