/*
 * Holds HTTP request addresses as string constants. Most full addresses are built by joining three
 * parts: a base from Host, a versioned segment from Path and a route suffix. Host bases end with a
 * slash, most Path segments have no slash at either end, and suffixes begin with one, so each join
 * gives single slashes. A few addresses are written out whole and do not follow later edits to
 * Host or Path. Every field is a static final String made only of literals and other such
 * constants, so each is a compile-time constant that the compiler copies into the classes that
 * read it, and a changed value reaches them only when they are recompiled.
 */
package com.calbedor.main.article.constant;

public class URLConstant {
    /**
     * Base addresses, each ending in a slash so a segment or route can follow directly. The fields
     * have no access modifier, so only classes in this package can read them even though the
     * nested class is public.
     */
    public static class Host {
        /**
         * Same host as HTTPS_NEWS but with the http scheme, so addresses built on it go out
         * unencrypted.
         */
        static final String HTTP_NEWS = "http://news.app.calbedor.com.cn/";
        static final String HTTPS_NEWS = "https://news.app.calbedor.com.cn/";

        /**
         * URL_REPLY_CAR_POST uses this base bare, with no Path segment. The reply list routes such
         * as URL_REPLY_NEWS sit on HTTPS_NEWS with Path.REPLY instead, so editing this base does
         * not move them.
         */
        static final String HTTPS_REPLY = "https://reply.calbedor.com.cn/";

        static final String HTTPS_COMM = "https://comm.app.calbedor.com.cn/";

        /**
         * URL_GET_FOLLOW_ACTION_CHEJIAHAO and its unfollow pair append a service route straight to
         * this base, with no Path segment between.
         */
        static final String HTTPS_HOST_3 = "https://chejiahaoopen.api.calbedor.com.cn/";
        /**
         * HTTPS_CONT and HTTPS_SEARCH hold the same text as HTTPS_NEWS, so addresses built on any
         * of the three share one host; editing one of them splits its addresses off from the rest.
         */
        static final String HTTPS_CONT = "https://news.app.calbedor.com.cn/";
        static final String HTTPS_SEARCH = "https://news.app.calbedor.com.cn/";

        static final String HTTPS_CMSOPEN = "https://cmsopen.api.calbedor.com.cn/";
        static final String HTTPS_CARS = "https://cars.app.calbedor.com.cn/";
        /**
         * Both this and HTTPS_TOPIC carry the http scheme rather than https, and the scheme in the
         * string is what a request built from it uses.
         */
        static final String HTTPS_USER = "http://user.api.calbedor.com.cn/";
        static final String HTTPS_TOPIC = "http://cmsopen.api.calbedor.com.cn/";

        static final String HTTPS_TOPIC_FOLLOW = "https://qing.calbedor.com.cn/";
        static final String HTTPS_MOBILENC = "https://mobilenc.app.calbedor.com.cn/";
        static final String HTTPS_OPERATION = "https://public.app.calbedor.com.cn/";
        static final String HTTPS_MOBILE = "https://mobile.app.calbedor.com.cn/";
        /**
         * Unlike the other bases this is a complete endpoint with no trailing slash, so it is used
         * as is rather than as a prefix; URL_CAR_ANALYSIS_POST copies it unchanged.
         */
        static final String HTTPS_ANALYSIS = "https://openapi.calbedor.com.cn/autohome/carrecog/service/dl/data/cv/recog";
        static final String HTTPS_I_API = "https://i.api.calbedor.com.cn/";
        /**
         * HTTPS_AR_RED and HTTPS_FU already include route segments and end in a slash, so
         * URL_AR_RED and URL_FU append only a final name with no leading slash.
         */
        static final String HTTPS_AR_RED = "https://activity.app.calbedor.com.cn/acti818/arsvideo818/";
        static final String HTTPS_FU = "https://activity.app.calbedor.com.cn/grow/api/";
    }

    /**
     * Versioned route segments placed between a Host base and a route suffix. Some members are
     * private, which Java still lets URLConstant read because it encloses this class; VIDEO is
     * public and the rest are visible within the package.
     */
    public static class Path {
        static final String NEWS = "news_v10.0.0";
        static final String REPLY = "reply_v10.0.0";

        /**
         * Private, so only URLConstant can build on it; URL_CAR_OWNER_DESC joins it to HTTPS_CARS.
         */
        private static final String CAR_INFO = "carinfo_v9.1.0";

        static final String SHOUYE = "shouye_v10.0.0";
        static final String CONT = "cont_v10.0.0";

        private static final String AUTO_SHOW = "autoshow_v10.0.0";

        private static final String COMM = "comm_v1.0.0";
        /**
         * Holds the same text as VIDEO but is private, so only URLConstant can read it.
         */
        private static final String SMALL_VIDEO = "video_v10.0.0";
        /**
         * Not versioned like most segments and contains an inner slash. URL_TOPIC_PK_VOTE adds
         * /SubmitVotePkSubject after it, giving api/VotePk/SubmitVotePkSubject after the
         * HTTPS_CMSOPEN base.
         */
        private static final String TOPIC_VOTE = "api/VotePk";
        private static final String TOPIC_FOLLOW = "topic/follow";
        private static final String TOPIC_FOLLOW_CANCEL = "topic/cancelfollow";
        private static final String SEVEN_STEP_BUY_CAR = "buycar6step_v9.1.0";
        private static final String USER = "user_v8.1.0";
        static final String DEFAULT_SHOUYE = "default_v10.0.0";
        /**
         * Ends with a slash, unlike the other segments, so anything appended to it should not
         * start with one or the address gets a double slash.
         */
        static final String API_LOTTRTY = "api/Activity/";
        /**
         * Holds the same text as NEWS, so URL_SEARCH_KEY_WORDS resolves under the news_v10.0.0
         * segment; the two fields are separate literals and can drift apart if only one is edited.
         */
        private static final String SEARCH_KEY_WORD = "news_v10.0.0";

        /**
         * A full route rather than a versioned segment; URL_COMMENT_OPERATION_INFO appends it
         * straight to HTTPS_OPERATION with nothing after it.
         */
        static final String OPERATION = "common/card/getredpacketcard";
        /**
         * The only public member of Path, so it is the one segment that classes outside this
         * package can read. The video addresses below build on it.
         */
        public static final String VIDEO = "video_v10.0.0";
    }

    /**
     * Bare version numbers kept apart from the segments in Path. For example, CONT here is 10.0.0
     * while Path.CONT is cont_v10.0.0, and nothing ties the two, so editing one leaves the other
     * unchanged.
     */
    public static class Version {
        static final String CAR_INFO = "9.1.0";
        private static final String COMM = "1.0.0";
        public static final String CONT = "10.0.0";
        public static final String VIDEO = "10.0.0";
        public static final String DEFAULT = "10.0.0";
        public static final String NEWS = "10.0.0";
        public static final String REPLY = "10.0.0";

        public static final String SHOUYE = "10.0.0";
        public static final String SEVEN_STEP_BUY_CAR = "9.1.0";
        public static final String AUTO_SHOW = "10.0.0";


        private static final String USER = "8.1.0";
    }

    /**
     * Joins to the news base followed by news_v10.0.0/news/newindustry: the base supplies the
     * slash before the segment and the suffix supplies the one after it.
     */
    public static final String URL_INDUSTRY_ALL = Host.HTTPS_NEWS + Path.NEWS + "/news/newindustry";
    /**
     * Exactly the same value as URL_INDUSTRY_ALL, so both names reach one endpoint.
     */
    public static final String URL_INDUSTRY_OTHER = Host.HTTPS_NEWS + Path.NEWS + "/news/newindustry";
    /**
     * 新能源汽车
     */
    public static final String URL_NEW_ENERGY_ARTICLE = Host.HTTPS_NEWS + Path.NEWS + "/news/energy";

    /*
     * 首页数据(刷新)
     */
    public static final String URL_DEFAULT_SHOUYE_INTELL = Host.HTTPS_NEWS + Path.DEFAULT_SHOUYE + "/news/shouye.ashx";
    /**
     * Differs from URL_DEFAULT_SHOUYE_INTELL only in the segment, shouye_v10.0.0 instead of
     * default_v10.0.0. It differs from URL_818_SHOUYE_INTELL only in the route after the segment.
     */
    public static final String URL_SHOUYE_INTELL = Host.HTTPS_NEWS + Path.SHOUYE + "/news/shouye.ashx";
    public static final String URL_818_SHOUYE_INTELL = Host.HTTPS_NEWS + Path.SHOUYE + "/news/firstrefresh";
    /**
     * 文章页专用的推荐流接口
     */
    public static final String URL_ARTICLE_INTELL = Host.HTTPS_NEWS + Path.NEWS + "/news/rcm";
    /**
     * Same /news/rcm route as URL_ARTICLE_INTELL, but under the video_v10.0.0 segment instead of
     * news_v10.0.0.
     */
    public static final String URL_ARTICLE_VIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/rcm";

    /**
     * 获取文章页正文接口
     */
    public static final String URL_GET_ARTICLE_CONTENT = Host.HTTPS_NEWS + Path.CONT + "/cont/newstext";
    /**
     * This and the reply addresses below go to HTTPS_NEWS with the reply_v10.0.0 segment, not to
     * HTTPS_REPLY. Some routes end in .ashx and others have no extension.
     */
    public static final String URL_REPLY_THRID_COMMENT = Host.HTTPS_NEWS + Path.REPLY + "/news/thirdcomments";
    public static final String URL_REPLY_NEWS = Host.HTTPS_NEWS + Path.REPLY + "/news/comments";    //新闻评论   v10
    public static final String URL_REPLY_VIDEO = Host.HTTPS_NEWS + Path.REPLY + "/news/videocomments";    //视频评论
    public static final String URL_REPLY_KOUBEI = Host.HTTPS_NEWS + Path.REPLY + "/news/koubeicomments";    //口碑评论
    public static final String URL_REPLY_SMALL_VIDEO = Host.HTTPS_NEWS + Path.REPLY + "/news/smallvideocomments";  //小视频评论 10.0.0
    public static final String URL_REPLY_IMAGE_LIST = Host.HTTPS_NEWS + Path.REPLY + "/news/NewsImgReplyList.ashx";    //图片评论
    public static final String URL_REPLY_JSON_NEWS = Host.HTTPS_NEWS + Path.REPLY + "/news/newscomment";    //新闻评论   JSON
    public static final String URL_REPLY_TOPIC = Host.HTTPS_NEWS + Path.REPLY + "/news/newstopiccomments.ashx"; //话题评论  JSON
    public static final String URL_REPLY_CHAT_HISTORY = Host.HTTPS_NEWS + Path.REPLY + "/news/chatdetail.ashx";

    /**
     * 获取图集
     */
    public static final String URL_NEWS_IMAGE = Host.HTTPS_NEWS + Path.NEWS + "/content/news/newsimgall";//图集详情页  通过接口     JSON
    /**
     * Same base and segment as URL_NEWS_IMAGE but a different route, /news/newsbigpic rather than
     * /content/news/newsimgall.
     */
    public static final String URL_NEWS_JSON_IMAGE = Host.HTTPS_NEWS + Path.NEWS + "/news/newsbigpic";//图集详情页  通过接口     JSON
    /**
     * 获取车讯列表
     */
    public static final String URL_NEWS_NEWSLIST = Host.HTTPS_NEWS + Path.NEWS + "/news/newslist";
    /**
     * Same base and segment as URL_NEWS_NEWSLIST, with the .ashx route /news/newsList.ashx in
     * place of /news/newslist.
     */
    public static final String URL_NEWS_JSON_NEWSLIST = Host.HTTPS_NEWS + Path.NEWS + "/news/newsList.ashx";

    /**
     * The literal URL_GET_SMALL_VIDEO_CAR further down spells out the same text, but it will not
     * follow edits to HTTPS_CARS or Path.CAR_INFO.
     */
    public static final String URL_CAR_OWNER_DESC = Host.HTTPS_CARS + Path.CAR_INFO + "/cars/guidevideos.ashx";
    /**
     * Uses HTTPS_CONT, while URL_GET_ARTICLE_CONTENT uses HTTPS_NEWS with the same Path.CONT. Both
     * bases hold the same text, so the two groups resolve to one host until one base is edited.
     */
    public static final String URL_RECOMMEND_CONT = Host.HTTPS_CONT + Path.CONT + "/cont/newsrelatedrecommend";    //新闻相关推荐
    public static final String URL_TOPIC_RECOMMEND_CONT = Host.HTTPS_CONT + Path.CONT + "/cont/topicrelatedrecommend";
    /**
     * 话题
     */
    public static final String URL_TOPIC_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/newstopic";//话题列表
    public static final String URL_TOPIC_NEW_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/newstopicrecommend";
    public static final String URL_TOPIC_LIST_GAME = Host.HTTPS_NEWS + Path.NEWS + "/news/newstopiclist.ashx";//话题列表
    public static final String URL_TOPIC_DETAIL = Host.HTTPS_NEWS + Path.CONT + "/news/topicfinalpage.aspx";//话题详情
    public static final String URL_SHARE_CONTENT = Host.HTTPS_NEWS + Path.CONT + "/content/news/newssharedcontent";
    public static final String URL_ORIGINAL_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/orinews";
    public static final String URL_AUTO_SHOW_ALL = Host.HTTPS_NEWS + Path.AUTO_SHOW + "/autoshow/index";// 车展首页接口
    public static final String URL_AUTO_SHOW_OTHER = Host.HTTPS_NEWS + Path.AUTO_SHOW + "/autoshow/newslist";// 车展除首页其它页面接口
    public static final String URL_GET_AUTO_SHOW_LIST = Host.HTTPS_NEWS + Path.AUTO_SHOW + "/autoshow/default";
    public static final String URL_AUTO_RECOMMEND_EDITOR = Host.HTTPS_NEWS + Path.AUTO_SHOW + "/autoshow/recommendauthors";
    /**
     * The /cont article routes from here to URL_CONTENT_NEWS_AH_MODEL all take HTTPS_CONT plus the
     * cont_v10.0.0 segment.
     */
    public static final String URL_CONTENT_NEWS = Host.HTTPS_CONT + Path.CONT + "/cont/article";
    public static final String URL_CONTENT_NEWS_JSON_NEW = Host.HTTPS_CONT + Path.CONT + "/cont/articlefinalpage";
    public static final String URL_CONTENT_NEWS_NEW = Host.HTTPS_CONT + Path.CONT + "/cont/newsarticle";
    public static final String URL_CONTENT_NEWS_AH = Host.HTTPS_CONT + Path.CONT + "/cont/ah100summary";
    public static final String URL_CONTENT_NEWS_AH_MODEL = Host.HTTPS_CONT + Path.CONT + "/cont/ah100detail";
    public static final String URL_GET_ARTICLE_GOLD_COIN = Host.HTTPS_NEWS + Path.NEWS + "/news/userviewrecord";    //获取文章页金币更新状态接口
    /**
     * Has no Path segment; the route name goes straight after the HTTPS_AR_RED base, which already
     * ends in a slash.
     */
    public static final String URL_AR_RED = Host.HTTPS_AR_RED + "isredrainvideo";
    public static final String URL_GET_CAR_PICTURE_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/images";    //获取图集主页
    /**
     * Appends an api route straight to HTTPS_CMSOPEN with no versioned segment between them.
     */
    public static final String URL_BULLETIN_UP_COUNT = Host.HTTPS_CMSOPEN + "api/MessagePraise/Add";//公告点赞
    /**
     * 车型
     */
    public static final String URL_GET_CAR_SERIES = Host.HTTPS_NEWS + Path.NEWS + "/news/seriesinfos";    //车型接口   文章

    /**
     * 评论
     */
    public static final String URL_REPLY_CAR_POST = Host.HTTPS_REPLY + "api/createapp.json";  //提交评论

    public static final String URL_GET_CAR_PICTURE_NEW_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/getimageinfo.ashx";    //获取图集主页.新详情地址
    /**
     * The route starts with /news but sits under the cont_v10.0.0 segment rather than
     * news_v10.0.0; URL_VIDEO_RECOMMEND below is built the same way.
     */
    public static final String URL_VIDEO_PLAYBILL = Host.HTTPS_NEWS + Path.CONT + "/news/getvideoplaylist.ashx";    // 视频播单


    /**
     * 获取视频
     */
    public static final String URL_GET_VIDEO_LIST = Host.HTTPS_NEWS + Path.VIDEO + "/news/smallvideorecommend";
    /**
     * 获取视频
     */
    public static final String URL_GET_SMALL_VIDEO_LIST = Host.HTTPS_NEWS + Path.VIDEO + "/news/shortvideolist";

    /**
     * 免1小视频白名单
     */
    public static final String URL_SMALL_VIDEO_1M_PERMISSION = Host.HTTPS_NEWS + Path.VIDEO + "/news/oneminusers";
    /**
     * 获取个人中心小视频数据
     */
    public static final String URL_GET_SMALL_VIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/smallvideos";

    /**
     * 获取通用小视频列表
     */
    public static final String URL_GET_SMALL_VIDEO_COMMONSMALLVIDEOLIST = Host.HTTPS_NEWS + Path.VIDEO + "/news/commonsmallvideolist";

    public static final String URL_GET_SMALL_VIDEO_NEW_RELATED = Host.HTTPS_NEWS + Path.VIDEO + "/news/scsmallvideos";

    public static final String URL_GET_SMALL_VIDEO_RELATED = Host.HTTPS_NEWS + Path.VIDEO + "/news/smvideorelation";

    /**
     * 获取通用小视频列表SERIESBOOKS
     */
    public static final String URL_ARTICLE_SMALL_VIDEO_SERIESBOOKS = Host.HTTPS_NEWS + Path.VIDEO + "/news/seriesbooks";

    /**
     * 获取通用小视频列表SMALLVIDEOCONTAINER
     */
    public static final String URL_ARTICLE_SMALL_VIDEO_SMALLVIDEOCONTAINER = Host.HTTPS_NEWS + Path.VIDEO + "/news/smallvideocontainer";

    /**
     * 获取通用小视频列表SMCOURSE
     */
    public static final String URL_ARTICLE_SMALL_VIDEO_SMCOURSE = Host.HTTPS_NEWS + Path.VIDEO + "/news/smcourse";

    /**
     * 获取通小视频列表排列到关联视频
     */
    public static final String URL_ARTICLE_SMALL_VIDEO_INTELL = Host.HTTPS_NEWS + Path.VIDEO + "/news/rcmrelation";

    /**
     * 获取个人主页小视频草稿箱相关数据
     */
    public static final String URL_GET_USER_VIDEO_RELEASE = Host.HTTPS_NEWS + Path.VIDEO + "/news/mysmallvideos";

    public static final String URL_GET_SMALL_VIDEO_CARFRIENDSMALLVIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/carfriendsmallvideo";

    /**
     * 获取长视频短视频
     */
    public static final String URL_GET_SMALL_VIDEO_CHANNEL = Host.HTTPS_NEWS + Path.VIDEO + "/news/smvideos";

    /**
     * 小视频后台探针
     */
    public static final String URL_SMALLVIDEO_PROBE = Host.HTTPS_NEWS + Path.VIDEO + "/news/probe";

    /**
     * 获取小视频兴趣主题
     */
    public static final String URL_GET_SMALL_VIDEO_SUBJECT = Host.HTTPS_NEWS + Path.VIDEO + "/news/themepage";

    /**
     * 获取音乐主题
     */
    public static final String URL_GET_SMALL_MUSIC_SUBJECT = Host.HTTPS_NEWS + Path.VIDEO + "/news/musictheme";

    /**
     * 获取车系主题
     */
    public static final String URL_GET_SMALL_SERIES_SUBJECT = Host.HTTPS_NEWS + Path.VIDEO + "/news/seriestheme";

    /**
     * 获取小视频品牌主题
     */
    public static final String URL_GET_SMALL_BRANDTHEME_SUBJECT = Host.HTTPS_NEWS + Path.VIDEO + "/news/brandtheme";

    /**
     * 短视频播放单
     */
    public static final String URL_SMALL_VIDEO_PLAY_SUBJECT = Host.HTTPS_NEWS + Path.VIDEO + "/news/themes";


    /**
     * 获取小视频话题
     */
    public static final String URL_GET_SMALL_VIDEO_TOPIC = Host.HTTPS_NEWS + Path.VIDEO + "/news/topics";

    /**
     * 获取小视频地址，通过id
     */
    public static final String URL_GET_SMALL_VIDEOURL_BY_ID = Host.HTTPS_NEWS + Path.VIDEO + "/news/npgetvideoaudiosource.ashx";

    /**
     * Uses HTTPS_NEWS with a /cont route, while nearby /cont addresses such as URL_RECOMMEND_CONT
     * use HTTPS_CONT. The text is equal because both bases hold the same value.
     */
    public static final String URL_RECOMMEND_FINALPAGELOTTERY_CONT = Host.HTTPS_NEWS + Path.CONT + "/cont/finalpagelottery";    //刮刮乐
    /**
     * 专题视频
     */
    public static final String URL_SPEC_VIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/specvideos";
    public static final String URL_VIDEO_RECOMMEND = Host.HTTPS_NEWS + Path.CONT + "/news/getvideorelationrecommend.ashx";
    /**
     * Has the same value as URL_SERIES_NEW_VIDEO, so either name reaches the seriesvideolist
     * route.
     */
    public static final String URL_SPEC_JSON_VIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/seriesvideolist";
    public static final String URL_VIDEO_NEWSLIST_EDIT = Host.HTTPS_NEWS + Path.VIDEO + "/news/editvideos";//视频编辑推荐
    public static final String URL_VIDEO_NEWSLIST_NEW_EDIT = Host.HTTPS_NEWS + Path.VIDEO + "/news/videoedit";//新闻详情页视频编辑推荐
    /**
     * 车系查询专题视频
     */
    public static final String URL_SERIES_VIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/seriesvideos";


    public static final String URL_SERIES_NEW_VIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/seriesvideolist";



    public static final String URL_SERIES_VIDEO_GUIDEVIDEOS = Host.HTTPS_NEWS + Path.VIDEO + "/news/smallvideoinstruction";

    public static final String URL_SERIES_NEWS = Host.HTTPS_NEWS + Path.NEWS + "/news/seriesnews";

    /**
     * 获取某一车型的新闻文章分类方案列表
     */
    public static final String URL_SERIES_NEWS_TYPE = Host.HTTPS_NEWS + Path.NEWS + "/news/seriesnewstype";

    /**
     * 获取某车型新闻文章列表
     */
    public static final String URL_SERIES_NEW_ARTICLE = Host.HTTPS_NEWS + Path.NEWS + "/news/seriesnewslist";

    /**
     * 新版购车计划相关资讯
     */
    public static final String URL_SERIES_ARTICLE = Host.HTTPS_NEWS + Path.NEWS + "/news/seriesnewss";

    /**
     * 我的收藏
     */
    public static final String URL_COLLECT_LIST = Host.HTTPS_MOBILENC + Path.USER + "/User/GetCollectList.ashx";
    /**
     * 统计接口
     */
    public static final String URL_SHOUYE_REFRESH_NUM = Host.HTTPS_NEWS + Path.SHOUYE + "/news/getrefreshnumber.ashx";

    /**
     * 追加积分，加里程
     */
    public static final String URL_ADD_INTEGRAL = Host.HTTPS_NEWS + Path.NEWS + "/news/addintegral";
    /**
     * Same base and segment as URL_ADD_INTEGRAL, differing only in the final route, addhelpscore
     * instead of addintegral.
     */
    public static final String URL_ADD_MILEAGE = Host.HTTPS_NEWS + Path.NEWS + "/news/addhelpscore";
    // 与 URL_CAR_OWNER_DESC 相同
    public static final String URL_GET_SMALL_VIDEO_CAR = "https://cars.app.calbedor.com.cn/carinfo_v9.1.0/cars/guidevideos.ashx";

    /**
     * 小视频上传
     */
    public static final String URL_PUSHLIB_SMALL_VIDEO_POST = "https://agvclient.api.calbedor.com.cn/101/video/publish";
    /**
     * 小视频删除
     */
    public static final String URL_SMALL_VIDEO_DELETE = "https://agvclient.api.calbedor.com.cn/100/video/delete";

    /**
     * 小视频设置为仅自己可见
     */
    public static final String URL_SMALL_VIDEO_PRIVACY = "https://agvclient.api.calbedor.com.cn/100/video/setprivate";

    /**
     * 小视频点赞接口
     */
    public static final String URL_SMALL_VIDEO_COMMON_LIKE = "https://agvclient.api.calbedor.com.cn/100/video/collection";

    /**
     * A literal address on a host of its own, apart from the Host constants, so edits there do not
     * touch it.
     */
    public static final String URL_SMALL_VIDEO_TRIP_LIKE = "https://you.calbedor.com.cn/like/zan/v2/up";

    /**
     * 新闻内容反馈
     */
    public static final String URL_ARTICLE_PAGE_FEEDBACK = Host.HTTPS_NEWS + Path.CONT + "/cont/newsfeedback";

    /**
     * Joins a /content route to the cont_v10.0.0 segment, as URL_SHARE_CONTENT does.
     */
    public static final String URL_CONTENT_VIDEO = Host.HTTPS_NEWS + Path.CONT + "/content/news/videopage";

    /**
     * Its route begins /News with a capital N, unlike most routes here; the text is joined as
     * written, with no case change.
     */
    public static final String URL_CONTENT_THRID = Host.HTTPS_NEWS + Path.CONT + "/News/ThridFinalPage.aspx";

    /**
     * 话题内容
     */
    public static final String URL_TOPIC_DETAIL_NEW = Host.HTTPS_NEWS + Path.CONT + "/cont/topiccontent";                // 话题特化接口

    /**
     * 话题关注
     */
    public static final String URL_TOPIC_FOLLOW = Host.HTTPS_TOPIC_FOLLOW + Path.TOPIC_FOLLOW;
    /**
     * 取消话题关注
     */
    public static final String URL_TOPIC_CANCEL_FOLLOW = Host.HTTPS_TOPIC_FOLLOW + Path.TOPIC_FOLLOW_CANCEL;
    /**
     * PK提交投票
     */
    public static final String URL_TOPIC_PK_VOTE = Host.HTTPS_CMSOPEN + Path.TOPIC_VOTE + "/SubmitVotePkSubject";

    /**
     * 满意度调查表
     */
    public static final String URL_FOCUSIMG_QUESTIONAIRA = "http://news.app.calbedor.com.cn/news_v10.0.0/news/shouyestatic";

    /**
     * Same news base and segment as most list addresses, ending in /news/newqrcode.
     */
    public static final String URL_GET_SMALL_APP_QR_CODE = Host.HTTPS_NEWS + Path.NEWS + "/news/newqrcode";

    /**
     * Copies the whole analysis endpoint from Host with nothing appended.
     */
    public static final String URL_CAR_ANALYSIS_POST = Host.HTTPS_ANALYSIS;

    /**
     * 购车计划轮播条文章页
     */
    public static final String URL_CONTENT_BUY_CAR_PLAN = Host.HTTPS_MOBILE + Path.SEVEN_STEP_BUY_CAR + "/api/simplenewscontent";
    /**
     * Uses the news segment with a .ashx route, while the follow and unfollow addresses after it
     * go to HTTPS_I_API with api routes and no segment.
     */
    public static final String URL_ATTENTION_STATUS = Host.HTTPS_NEWS + Path.NEWS + "/news/ueconcern.ashx";
    /**
     * 关注列表添加关注
     */
    public static final String URL_ATTENTION_ADD = Host.HTTPS_I_API + "api/Relations/Follow";
    /**
     * 关注列表取消关注
     */
    public static final String URL_ATTENTION_CANCEL = Host.HTTPS_I_API + "api/Relations/UnFollower";
    /**
     * 小视频关注接口
     */
    public static final String URL_GET_FOLLOW_ACTION_CHEJIAHAO = Host.HTTPS_HOST_3 + "OpenUserService.svc/Follow";
    //取消关注
    public static final String URL_GET_UNFOLLOW_ACTION_CHEJIAHAO = Host.HTTPS_HOST_3 + "OpenUserService.svc/UnFollow";
    /**
     * 获取用户信息接口
     */
    public static final String URL_GET_USERINFO = Host.HTTPS_NEWS + Path.NEWS + "/user/GetUserInfo.ashx";

    /**
     * 获取小视频获取通行证协议
     */
    public static final String URL_GET_USER_AGREEMENT = Host.HTTPS_NEWS + Path.VIDEO + "/news/protocol";

    /**
     * Routed under Path.REPLY like the other comment lists, though its suffix begins /News with a
     * capital N where most of them use /news.
     */
    public static final String URL_REPLY_FASTNEWS = Host.HTTPS_NEWS + Path.REPLY + "/News/fastnewscomments";

    /**
     * Joins a /content route to the cont segment on HTTPS_NEWS, like URL_SHARE_CONTENT.
     */
    public static final String URL_SHARE_FASTNEWS = Host.HTTPS_NEWS + Path.CONT + "/content/news/fastnewsdetailshared";

    /**
     * 视频 分享
     */
    public static final String URL_VIDEO_SHARE_BG = "https://files3.autoimg.cn/zrjcpk10/wxbgimg_video@3x.png";

    /**
     * 分享地址
     */
    public static final String URL_SHARE = Host.HTTPS_COMM + Path.COMM + "/static/sharejump.html?p=1&pm=2";

    /**
     * 关注达人
     */
    public static final String URL_ORIGINAL_AUTHOR = Host.HTTPS_NEWS + Path.NEWS + "/news/recommendauthors";

    /**
     * A literal https address, outside the Host constants.
     */
    public static final String URL_COMMENT_REPORT = "https://jubao.m.calbedor.com.cn/ZhiXunWebApi/SubmitCom";
    /**
     * Uses HTTPS_SEARCH with SEARCH_KEY_WORD. Both hold the same text as HTTPS_NEWS and Path.NEWS,
     * so the result matches what the news base and segment would give.
     */
    public static final String URL_SEARCH_KEY_WORDS = Host.HTTPS_SEARCH + Path.SEARCH_KEY_WORD + "/news/searchwords";
    /**
     * This and URL_SUGER_HEADLINE are the only addresses here built on HTTP_NEWS, so they use http
     * while the other derived addresses on that host use https.
     */
    public static final String URL_SUGAR_ALL = Host.HTTP_NEWS + Path.NEWS + "/news/tools";
    public static final String URL_SUGER_HEADLINE = Host.HTTP_NEWS + Path.NEWS + "/news/shouyedynamic";
    /**
     * Another HTTPS_CONT plus cont_v10.0.0 address, ending in /cont/thirdrelatedrecommend.
     */
    public static final String URL_ROCOMMEND_THIRD_PARTY_CONT = Host.HTTPS_CONT + Path.CONT + "/cont/thirdrelatedrecommend";
    public static final String URL_GRAY_CONTROL = Host.HTTPS_NEWS + Path.NEWS + "/news/graycontrol.ashx";
    public static final String URL_ORIGINAL_INDUSTRY_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/originalindustry";
    public static final String URL_RECOMMEND_AH_EVALUATION_CONT = Host.HTTPS_CONT + Path.CONT + "/cont/ah100rcmseries";
    public static final String URL_AH100_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/ah100";
    /**
     * A literal on the mobile host over https with its own "set_v7.5.0" segment. Changes to
     * HTTPS_MOBILE do not reach it.
     */
    public static final String URL_FEED_BACK_POST = "https://mobile.app.calbedor.com.cn/set_v7.5.0/Mobile/v2/useraskpage1.aspx";
    /**
     * Appends an api route directly to HTTPS_I_API, as URL_ATTENTION_ADD and URL_ATTENTION_CANCEL
     * do.
     */
    public static final String URL_SYNC_COLLECTION = Host.HTTPS_I_API + "api/collection/AppSyncCollection";
    /**
     * URL_PUBLISH_DATA and the two navigation addresses below put a /mobile route under the news
     * segment on HTTPS_NEWS. They do not use HTTPS_MOBILE.
     */
    public static final String URL_PUBLISH_DATA = Host.HTTPS_NEWS + Path.NEWS + "/mobile/publishnav";
    public static final String URL_SHOUYE_NEW_DAOHANG = Host.HTTPS_NEWS + Path.NEWS + "/mobile/defaultnav";
    public static final String URL_SHOUYE_DAOHANG = Host.HTTPS_NEWS + Path.NEWS + "/mobile/metadata.ashx";
    /**
     * Pairs with URL_CONTENT_DUTU_TEXT_RECOMMEND. This one uses the cont segment, and the next
     * uses the news segment on the same base.
     */
    public static final String URL_CONTENT_DUTU_TEXT = Host.HTTPS_NEWS + Path.CONT + "/cont/newsdetailpicarticle";
    public static final String URL_CONTENT_DUTU_TEXT_RECOMMEND = Host.HTTPS_NEWS + Path.NEWS + "/news/scanimgrecommend";
    public static final String URL_ENERGY_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/orienergy";
    public static final String URL_ORIGINAL_LIVE_LIST = Host.HTTPS_NEWS + Path.NEWS + "/news/live";
    public static final String URL_MOBILE_GAME_INFO = Host.HTTPS_NEWS + Path.CONT + "/cont/shouyou";
    /**
     * Written out whole on the reply host with an extra numeric segment, so edits to HTTPS_REPLY
     * do not reach it.
     */
    public static final String URL_COMMENT_POST = "https://reply.calbedor.com.cn/2/api/comments/upcommentapp.json";

    /**
     * The only slash between base and route comes from the trailing slash of HTTPS_OPERATION,
     * since Path.OPERATION has none at either end.
     */
    public static final String URL_COMMENT_OPERATION_INFO = Host.HTTPS_OPERATION + Path.OPERATION;
    /**
     * This and the video addresses to the end join Path.VIDEO to HTTPS_NEWS, giving video_v10.0.0
     * followed by a /news route.
     */
    public static final String URL_SHORT_VIDEO_USER_LOCATION = Host.HTTPS_NEWS + Path.VIDEO + "/news/location";
    public static final String URL_SHORT_VIDEO_USER_FOLLOW = Host.HTTPS_NEWS + Path.VIDEO + "/news/concern";
    public static final String URL_IMMERSIVE_VIDEO_LIST = Host.HTTPS_NEWS + Path.VIDEO + "/news/newimmersedvideolist";
    public static final String URL_INTELLIGENT_VIDEO_LIST = Host.HTTPS_NEWS + Path.VIDEO + "/news/videorecommon.ashx";
    /**
     * Appends acti_svideo/blessing to HTTPS_FU, which already ends in a route and a slash.
     */
    public static final String URL_FU = Host.HTTPS_FU + "acti_svideo/blessing";
    /**
     * Like the other video addresses it depends on Path.VIDEO, so editing that one public segment
     * moves every one of them together.
     */
    public static final String URL_GET_SERIESSUMMARYSMALLVIDEO = Host.HTTPS_NEWS + Path.VIDEO + "/news/seriessummarysmallvideo";


}
