/*
 * Carries the fields of one video play-time report: page type, ids, mode, elapsed time, class,
 * series ids and source. The page-type constants list the values callers pass as pageType. The two
 * shorter constructors chain to the full one, so a missing seriesids becomes "" and a missing
 * source becomes 0.
 */
package com.calbedor.main.article.bean;

public class VideoPlayedTimerPVBean {
    public int pageType;
    public String pvid;
    public String objectId;
    public String sessionId;
    public int typeId;
    public int mode;
    public long time;
    public String classId = "";
    public String bussinessName = "";
    public String seriesids="";
    /**
     * Every constructor reaches the full one, so this -1 is always overwritten; the shorter ones
     * pass 0.
     */
    public int source = -1;

    /**从列表启动播放*/
    public static final int PAGE_LIST = 4;
    /**通过推送启动播放*/
    public static final int PAGE_IMMERSIVE = 8;
    /**通过详情页启动播放*/
    public static final int PAGE_DETAIL = 48;
    /**小窗口播放*/
    public static final int PAGE_SMALL_WINDOW = 448;
    public static final int PAGE_SMALL_VIDEO = 68;
    /**文章详情页视频开始播放 （用户数据） */
    public static final int PAGE_ARTICLE_DETAIL = 78;

    /**视频列表页(tab)*/
    public static final int PAGE_VIDEO_LIST = 84;

    /**
     * Stores its arguments as given, so a null classId or seriesids replaces the "" defaults with
     * null.
     */
    public VideoPlayedTimerPVBean(int pageType, String pvid, String objectId, String sessionId, int typeId, int mode, long time, String classId, String seriesids, int source) {
        this.pageType = pageType;
        this.pvid = pvid;
        this.objectId = objectId;
        this.sessionId = sessionId;
        this.typeId = typeId;
        this.mode = mode;
        this.time = time;
        this.classId = classId;
        this.seriesids=seriesids;
        this.source = source;
    }

    public VideoPlayedTimerPVBean(int pageType, String pvid, String objectId, String sessionId, int typeId, int mode, long time,String classId) {
        this(pageType,pvid,objectId,sessionId,typeId,mode,time,classId,"");
    }

    public VideoPlayedTimerPVBean(int pageType, String pvid, String objectId, String sessionId, int typeId, int mode, long time, String classId, String seriesids) {
        this(pageType,pvid,objectId,sessionId,typeId, mode,time,classId,seriesids,0);
    }

}
