package com.calbedor.main.article.picture.bean;

import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one picture page (newsimgall / newsdetailpicarticle, or the json a caller passes):
 * the parsed images, the pager's list made from them, and the page's share and comment data.
 */
public class PictureResult {
    public int newsId;
    public String title;
    public int replyCount;
    public int imgCount;
    public String logo;
    public int typeId;
    public int notAllowComment;
    public String shareUrl;
    public String shareDesc;
    public String newsPubTime;
    public String viewCount;
    public String seriesids;
    public int serializeOrders;
    /** The picture to open first; -1 when none was given. */
    public int initIndex = -1;
    /** The images as parsed. */
    public List<ImageEntity> originalPicList = new ArrayList<>();
    /** The pager's entries, made from originalPicList by translatePictureEntityList. */
    public List<PictureEntity> picList = new ArrayList<>();
    public List<RecommendPic> recommendList = new ArrayList<>();

    /**
     * Rebuilds picList from originalPicList: each image's picture url is the big image, as
     * ArticleSinglePictureActivity.translatePictureEntities does.
     */
    public void translatePictureEntityList() {
        picList.clear();
        for (ImageEntity item : originalPicList) {
            PictureEntity pictureEntity = new PictureEntity();
            pictureEntity.setBigImageUrl(item.getSmallPic());
            pictureEntity.setSmallImageUrl("");
            picList.add(pictureEntity);
        }
    }

    /** A recommended picture article shown after the last picture. */
    public static class RecommendPic {
        public int id;
        public String title;
        public String indexDetail;
        public String smallPic;
        public String time;
        public String replyCount;
    }
}
