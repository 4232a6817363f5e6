/*
 * Pairs share info with article properties, both created non-null.
 */
package com.calbedor.main.article.bean;

public class CommonPageJsResEntity {
	public ShareInfoEntity shareInfo=new ShareInfoEntity();
	public ArticlePropertyEntity articleProperty=new ArticlePropertyEntity();
}
