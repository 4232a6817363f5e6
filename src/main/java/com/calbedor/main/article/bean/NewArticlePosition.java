/*
 * Pairs an AbsCardEntity with an int position held in the field postion.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.entity.AbsCardEntity;

/**
 * 记录资讯
 */
public class NewArticlePosition {
   public AbsCardEntity entity;
   public int postion;
}
