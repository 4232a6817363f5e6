package com.calbedor.main.article.storage;

public class ArticleInitDataHelper {
}
