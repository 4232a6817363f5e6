package com.calbedor.main.article.bean;

/**
 * 与 DBFavoritesEntity 相同的收藏记录。
 */
public class FavoritesDBEntity extends DBFavoritesEntity {
}
