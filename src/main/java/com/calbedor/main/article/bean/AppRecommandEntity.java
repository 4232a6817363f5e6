package com.calbedor.main.article.bean;

public class AppRecommandEntity {
}
