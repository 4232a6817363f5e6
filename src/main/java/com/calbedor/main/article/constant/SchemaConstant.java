/*
 * Custom-scheme URIs that name pages such as article, video, author, login, search and series
 * screens, plus two nested holders of source markers. Each value is a scheme, host and path with
 * no query, except PUBLISH_SCHEME. Any parameters must be appended after the value.
 */
package com.calbedor.main.article.constant;

public class SchemaConstant {

    /**
     * Already carries a query parameter whose value is percent-encoded, so further parameters must
     * be joined with & rather than ?, and the encoded part must not be encoded again.
     */
    public static final String PUBLISH_SCHEME = "autohome://rninsidebrowser?url=rn%3a%2f%2fClubProject%2fLightCommunitySendPost%3fshowfunction%3d1%26isneedpushpage%3d1";
    
    public static final String CAR_GARAGE = "autohome://interesting/eightygarage";
    
    public static final String ARTICLE_DETAIL = "autohome://article/articledetail";

    public static final String VIDEO_DETAIL = "autohome://article/videodetail";

    public static final String THIRDPARTY_DETAIL = "autohome://article/thirdpartydetail";

    public static final String PICTEXT_PLUGIN_SCHEME = "autohome://article/pictextdetail";

    public static final String AUTHOR_DETAIL = "autohome://article/authordetail";
    /**
     * Uses a different host from AUTHOR_DETAIL; the two are distinct URIs, not aliases.
     */
    public static final String AUTHOR_DETAIL2 = "autohome://user/hiscenter";

    public static final String LOGIN = "autohome://login/login";

    public static final String SALE_INQUIRY = "autohome://car/asklowprice";

    /**
     * SEARCH and SEARCH_PLUGIN_SCHEME hold the same URI and are interchangeable as strings.
     */
    public static final String SEARCH = "autohome://search/home";
    public static final String SEARCH_PLUGIN_SCHEME = "autohome://search/home";

    public static final String BBS_PAGE = "autohome://club/topicdetail";

    public static final String SERIES_MAIN = "autohome://car/seriesmain";

    public static final String RN_INSIDE_BROWSER = "autohome://rninsidebrowser";
    /**
     * Ends with a slash, unlike RN_INSIDE_BROWSER, so a path appended to it needs no extra
     * separator.
     */
    public static final String INSIDEBROWSER = "autohome://insidebrowser/";

    public static final String LIVE_VIDEO = "autohome://liveshow/liveshowdetail";

    public static final String TOPIC_DETAIL_LIST = "autohome://articlePlatform/topiclist";

    public static final String PIC_ARTICLE_PLUGIN_SCHEME = "autohome://article/picarticledetail";

    public static final String PLATFORM_USER_PAGE = "autohome://articleplatform/userinfo";

    public static final String CHE_JIA_HAO_LONG_ARTICLE = "autohome://articleplatform/detail/long";

    public static final String CHE_JIA_HAO_SHORT_ARTICLE = "autohome://articleplatform/detail/short";

    public static final String CHE_JIA_HAO_VIDEO = "autohome://articleplatform/detail/video";

    public static final String U_VR_VIDEO = "autohome://articleplatform/detail/vrrecordvideo";

    public static final String CHE_JIA_HAO_AUDIO = "autohome://articleplatform/detail/audio";

    public static final String SERIES_VIDEO_LIST = "autohome://article/seriesvideolist";


    /**
     * SecondFrom holds the int 1 while FirstFrom holds the string "1", so the two markers cannot
     * be compared with each other directly.
     */
    public static class SecondFrom {
        public static final int SCHEMA_SECOND_FORM_SERIESMAIN = 1;
    }

    public static class FirstFrom {
        public static final String SCHEMA_FIRST_FORM_FINAL_PAGE = "1";
    }

}
