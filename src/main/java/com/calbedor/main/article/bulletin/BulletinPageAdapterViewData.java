/*
 * Pairs a row's data object with an int view type, and names the view-type constants for the
 * content page, the comment page and the bulletin cards.
 */
package com.calbedor.main.article.bulletin;

public class BulletinPageAdapterViewData {
    private Object listItem;
    private int type;
    //    内容页
    public static final int IMG_TYPE =  0x00000000;
    public static final int VIDEO_TYPE =  0x00000001;
    public static final int ARTICLE_TYPE =0x00000001;
    public static final int ARTICLE_SERIES_TYPE =0x00000002;
    public static final int ATTACHMENT_TYPE = 0x00000001;

    public BulletinPageAdapterViewData(int type, Object listItem) {
        this.type = type;
        this.listItem = listItem;
    }
//    评论页
    public static final int COMMENT_PAGE_LINE_TYPE = 0x00000000;
    public static final int COMMENT_PAGE_HEADER_TYPE = 0x00000002;
    public static final int COMMENT_PAGE_COMMENTLIST_TYPE = 0x00000003;
    public static final int BULLETIN_CARD_SINGLE_TYPE = 0x00000003;
    public static final int BULLETIN_CARD_FOUR_TYPE = 0X00000004;
    public static final int BULLETIN_CARD_NINE_TYPE = 0X00000005;

    public static final int BULLETIN_CARD_VIDEO_TYPE = 0X00000006;

    public static final int HEADER_TYPE = 0x00000007;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getListItem() {
        return listItem;
    }

    public void setListItem(Object listItem) {
        this.listItem = listItem;
    }
}
