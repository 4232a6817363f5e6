/*
 * Plain holder for a favorites result: a return code, a message, and four lists, exposed only
 * through getters and setters. The fields are package-private, so code in the same package can
 * also read and write them directly.
 */
package com.calbedor.main.article.storage.bean;

/**
 * 我的收藏
 */
public class FavoriteAllTypeEntity {

    int returnCode;
    String message;
    FaNewsListEntity faNewsList;
    /**
     * The video and shuoke lists use the same FaNewsListEntity type as the news list.
     */
    FaNewsListEntity faVideoList;
    FaNewsListEntity faShuokeList;
    /**
     * Unlike the other three lists, this one is a FaVUserInfoListEntity.
     */
    FaVUserInfoListEntity youChuangList;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FaNewsListEntity getFaNewsList() {
        return faNewsList;
    }

    public void setFaNewsList(FaNewsListEntity faNewsList) {
        this.faNewsList = faNewsList;
    }

    public FaNewsListEntity getFaVideoList() {
        return faVideoList;
    }

    public void setFaVideoList(FaNewsListEntity faVideoList) {
        this.faVideoList = faVideoList;
    }

    public FaNewsListEntity getFaShuokeList() {
        return faShuokeList;
    }

    public void setFaShuokeList(FaNewsListEntity faShuokeList) {
        this.faShuokeList = faShuokeList;
    }

    public FaVUserInfoListEntity getYouChuangList() {
        return youChuangList;
    }

    public void setYouChuangList(FaVUserInfoListEntity youChuangList) {
        this.youChuangList = youChuangList;
    }
}
