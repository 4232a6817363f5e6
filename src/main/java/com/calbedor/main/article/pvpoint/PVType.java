/*
 * Holds the integer type codes reported in analytics and converts server-side mediatype values
 * into them. The top-level constants are the report codes, and NATYPE holds string and int codes
 * for navigation entries. Both conversion methods walk an if-else chain that replaces a known
 * mediatype with its code and returns any other value unchanged. The banner variant maps fewer
 * inputs, so the same mediatype can yield different codes from the two methods.
 */
package com.calbedor.main.article.pvpoint;

/**
 * 统计用的信息类型
 **/
public class PVType {

    /**
     * The codes are sparse, with no 1, 3 or 8, and each listed value appears once; they are
     * compared as plain ints, so a reused value could not be told apart.
     */
    public static final int VIDEO=2,
            TIEZI=4,
            //资讯快报
            KUAIBAO=6,
            TUWEN=5,
            //资讯图库
            TUKU=7,
            //旅游
            TRAVEL=24,
            //直播间
            LIVE_VIDEO=23,
            LIVE_VIDEO_PRE_SHOW=17,
            //回放
            REPLAY_VIDEO=25,
            //头条资讯
            ARTICLE_HEAD_LINE=27,
            //专题资讯
            TOPIC_ARTICLE = 28,
            //促销车
            PROMOTION_ARTICLE = 30,
            GROUP_ACTIVITY = 31,
            //运营卡片置顶资讯
            OPERATION_CARD = 33,
            //VR车系
            VR_SERIES=35,
            //问卷
    QUESTIONNAIRE = 37,

    //文章直播Tab 直播
    FORUM_LIVE = 38,

    //文章直播Tab 投票
    FORUM_PRESHOW = 39,

    //文章直播Tab 互动
    FORUM_REPLY = 40,
    USEDCAR_ARTICLE = 41,
    //topic_pk话题卡
    TOPIC_PK = 42,
    AUTO_SHOW = 43,
    AUTO_SHOW_MORE = 44,
    OWNER_PRICE = 45;

    public static class NATYPE{
        /**
         * The PV_NAV_ and NAV_ strings are separate sets. PV_NAV_PUBLISH_INVITATION and
         * NAV_PUBLISH_INVITATION are both "1", while the other pairs differ, e.g. question is "3"
         * against "5".
         */
        public static final String
                //点击发帖
                PV_NAV_PUBLISH_INVITATION="1",
                PV_NAV_PUBLISH_SMALLMOVIE="2",
        PV_NAV_PUBLISH_QUESTION="3",
        PV_NAV_PUBLISH_PRAISE="4",
        PV_NAV_PUBLISH_MYPUBLISH="5",
        PV_RELEASE_PUBLISH_VIDEO="23",
        NAV_PUBLISH_INVITATION="1",//"发帖"
        NAV_PUBLISH_SMALLMOVIE="116",
        NAV_PUBLISH_QUESTION="5",//"向车友提问"
        NAV_PUBLISH_PRAISE="320",//"征集赞歌"
        NAV_PUBLISH_MYPUBLISH="10";//"我的发表"
        /**
         * Seven distinct values running from 1 to 7.
         */
        public static final int NAV_MORE_PLUS = 1, NAV_MORE_CHANNEL = 2, NAV_MORE_CAR = 3,
                NAV_MORE_HELPER = 4, NAV_MORE_SCAN = 5, NAV_MORE_ACTIVE = 6, NAV_MORE_SUGAR = 7;
    }

    public static class BUSSINESSTYPE{
        public static final int INTERACTIVE = 4;
    }

    //类型转换，未映射的类型原样返回
    public static final int mediaTypeToPvType(int type){
        //线上给的值映射
        if(type == 3){
            //视频
            type = VIDEO;
        }else if(type == 5 ){
            //帖子
            type = TIEZI;
        }else if(type == 10){
            // Server mediatype 10 is reported as TUWEN, which is 5, while mediatype 5 becomes
            // TIEZI, which is 4.
            type = TUWEN;
        }else if(type == 7){
            type = KUAIBAO;
        }else if(type == 6){
            //图库
            type = TUKU;
        }else if(type == 20){
            type = LIVE_VIDEO;
        } else if(type == 21){
            type = REPLAY_VIDEO;
        }
        else if(type == 25){
            type = TRAVEL;
        }else if(type == 26){
            type = TOPIC_ARTICLE;
        }else if (type == 29) {
            type = PROMOTION_ARTICLE;
        }else if (type == 30) {
            type = GROUP_ACTIVITY;
        } else if (type == 31) {
            type = USEDCAR_ARTICLE;
        }else if(type == 35){
            //VR车系标签
            type = VR_SERIES;
        }
        else if (type == 36) {
            type = OWNER_PRICE;
        }
        else if(type == 38){
            type = QUESTIONNAIRE;
            //问卷
        }
        else if (type == 47) {
            type = 47;
        }
        else if (type == 60) {
            type = 60;
        }
        else if (type == 64) {
            type = 64;
        }
        // Any unmatched input passes through unchanged, and 47, 60 and 64 are matched only to keep
        // themselves. Outputs can collide, e.g. input 4 returns 4 just as input 5 maps to TIEZI,
        // 4.
        return type;
    }


    //焦点图使用的类型转换
    public static final int mediaTypeToPvTypeForBanner(int type){
        //线上给的值映射
        if(type == 3){
            //视频
            type = VIDEO;
        }else if(type == 5 ){
            //帖子
            type = TIEZI;
        }else if(type == 10){
            type = TUWEN;
        }else if(type == 7){
            type = KUAIBAO;
        }else if(type == 6){
            //图库
            type = TUKU;
        }else if(type == 20){
            type = LIVE_VIDEO;
        } else if(type == 21){
            type = REPLAY_VIDEO;
        }else if(type == 26){
            type = TOPIC_ARTICLE;
        }else if (type == 29) {
            type = PROMOTION_ARTICLE;
        }else if (type == 30) {
            type = GROUP_ACTIVITY;
        }else if (type == 31) {
            type = USEDCAR_ARTICLE;
        } else if (type == 36) {
            type = OWNER_PRICE;
        }
        else if(type == 38){
            type = QUESTIONNAIRE;
            //问卷
        }
        // Unlike mediaTypeToPvType, this has no branch for 25 or 35, so 25 returns 25 here but
        // TRAVEL, 24, there, while 35 returns 35 in both because VR_SERIES is 35.
        return type;
    }
}
