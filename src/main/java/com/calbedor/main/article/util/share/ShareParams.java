/*
 * Plain mutable holder for what a share action needs: link, title, text, images, a numeric source
 * code, and two optional nested records, one for share logging and one for car-friend sharing.
 * Nothing here validates or reads the fields; callers fill them in directly. The nested classes
 * offer static factories that copy their arguments into new instances.
 */
package com.calbedor.main.article.util.share;

public class ShareParams {
    // 1 文章分享
    public static final int SHARE_SOURCE_ARTICLE = 1;
    // 开始追评
    public static final int SHARE_SOURCE_ARTICLE_COMMENT_SHARE = 109;

    // 3 视频新闻的分享
    public static final int SHARE_SOURCE_ARTICLE_VIDEO = 3;
    // 开始追评视频新闻
    public static final int SHARE_SOURCE_ARTICLE_VIDEO_COMMENT_SHARE = 1091;
    // 4 图集文章的分享
    public static final int SHARE_SOURCE_ARTICLE_PICTURE = 4;
    // 11 通知
    public static final int SHARE_SOURCE_BULLETIN = 11;
    // 12 车信息
    public static final int SHARE_SOURCE_BULLETIN_MESSAGE = 12;
    // 16 帖文章分享
    public static final int SHARE_SOURCE_ARTICLE_PICTEXT = 16;

    // 文章话题
    public static final int SHARE_SOURCE_ARTICLE_SUBJECT = 17;

    // 39 文章话题
    public static final int SHARE_SOURCE_ARTICLE_HUATI = 39;

    // 第三方文章分享
    public static final int SHARE_SOURCE_ARTICLE_THIRD = 34;

    // 文章话题开始追评
    public static final int SHARE_SOURCE_ARTICLE_HUATI_COMMENT_SHARE = 1090;
    // 正在播放
    public static final int SHARE_SOURCE_SMALL_VIDEO_PLAY = 69;
    // 小视频活动
    public static final int SHARE_SOURCE_SMALL_ACTIVE = 72;

    // 分享后最近播放
    public static final int SHARE_SOURCE_FOOTSTEP = 99;
    // 文章橙色块分享
    public static final int SHARE_SOURCE_ARTICLE_VIDEO_CHENJING_TWO = 122;
    public static final int SHARE_SOURCE_ARTICLE_VIDEO_CHENJING_THREE = 123;
    public static final int SHARE_SOURCE_ARTICLE_VIDEO_CHENJING_FOUR = 124;

    /**
     * 分享所需的参数
     */
    public String logoUrl;
    public String shareUrl;
    public String title;
    public String content;
    public int source;
    public String imageUrl;//分享到短信的图标
    public String sharelogo4x3;
    /**
     * Null until generatePvParams is called or a caller assigns it.
     */
    public PVParams pvParams;
    /**
     * Null unless a caller sets it, for example from CarFriendParams.generatePvParams.
     */
    public CarFriendParams carFriendParams;

    /**
     * 分享文章、视频、图片时，禁止分享到微信朋友圈
     */
    public boolean banShareToWeChatApp = false;

    /**
     * Replaces any existing pvParams with a new record whose shareType is null; call
     * PVParams.generatePvParams directly to set a share type.
     */
    public void generatePvParams(String objectTypeId, String objectId, String seriesId, String specId) {
        pvParams = PVParams.generatePvParams(objectTypeId,objectId,seriesId,specId,null);
    }


    public static class PVParams {
        /**
         * Copies the five arguments as given, nulls included, into a fresh instance.
         */
        public static PVParams generatePvParams(String objectTypeId, String objectId, String seriesId, String specId, String shareType) {
            PVParams pvParams = new PVParams();
            pvParams.objectTypeId = objectTypeId;
            pvParams.objectId = objectId;
            pvParams.seriesId = seriesId;
            pvParams.specId = specId;
            pvParams.shareType = shareType;
            return pvParams;
        }
        /**
         * 分享相关记录
         */
        public String objectTypeId;
        public String objectId;
        public String seriesId;
        public String specId;
        public String shareType;
    }

    public static class CarFriendParams {
        /**
         * Builds a CarFriendParams even though it shares the PVParams factory's name; the
         * arguments are copied as given, without checks.
         */
        public static CarFriendParams generatePvParams(String type, String objId, String schemeUrl, String bottomTips) {
            CarFriendParams params = new CarFriendParams();
            params.type = type;
            params.objId = objId;
            params.schemeUrl = schemeUrl;
            params.bottomTips = bottomTips;
            return params;
        }
        /**
         * 分享至车友圈
         */
        public String type;
        public String objId;
        public String schemeUrl;
        public String bottomTips;
    }
}
