/*
 * Builds the request URL for one of several comment lists (article, reputation, picture replies,
 * third-party, video, topic) and fetches it through the inherited getData. It also parses the JSON
 * reply into a CommentListResult. Each init method stores the URL in mUrl along with paging state,
 * and parseData later reads that state. The state is mLastId, isPictureRquest, mPageIndex and
 * mPageSize, and it decides whether hot comments, section labels and floor numbers are produced.
 * Callers must call an init method and setResponseListener before requestData. All init methods
 * except the reputation one append user identity through setParamsUserId.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentReportEntity;
import com.calbedor.main.article.bean.result.CommentListResult;
import com.calbedor.mainlib.business.switchcoltrol.Switch4Festival818;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentServant extends BaseServant<CommentListResult> {

    /**
     * Read once when the instance is created, so a later change of the switch does not affect this
     * servant's requests.
     */
    private boolean is818Open = Switch4Festival818.isSwitchOn();

    private String mUrl;
    /**
     * Paging cursor from the last init call; the value "0" marks a first page, which makes
     * parseData add the hot list and the section labels.
     */
    private String mLastId;
    /**
     * Only initPictureRequestUrl sets this; when true, parseData reads row and page counts and
     * gives each recent comment a floor number.
     */
    private boolean isPictureRquest=false;//图评


    /**
     * Used together with mPageSize only for the floor calculation in parseData.
     */
    private int mPageIndex;//第几页
    private int mPageSize;//每页多少条

    //文章下的评论
    public void inintArticleCommentRequestUrl(int newsid, String lastid, int pagesize,int order,int fromTag) {
        mLastId = lastid;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("newsid", String.valueOf(newsid)));
        htmlParams.add(new BasicNameValuePair("order", String.valueOf(order)));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
        // The lastid cursor is sent under the name pageindex for this endpoint.
        htmlParams.add(new BasicNameValuePair("pageindex", mLastId));
        String Url = null;
        // Only fromTag 1 maps to an endpoint here, adding type 0 and the article comment URL.
        switch (fromTag){
            case 1://普通
                htmlParams.add(new BasicNameValuePair("type", "0"));
                Url = "https://news.app.calbedor.com.cn/reply_v10.0.0/news/newscomment";
                break;
        }
        // Identity parameters go after the paging ones, so they come last in the list handed to
        // URLFormatter.
        setParamsUserId(htmlParams);

        URLFormatter request = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams, Url);

        String urlstr = request.getFormatUrl();

        // The formatted URL passes through HttpHttpsManager, and its result is what requestData
        // later fetches.
        mUrl = HttpHttpsManager.getInstance().getCurrentUrl(urlstr);
    }

    //口碑相关评论
    public void initKoubeiRequestUrl(int koubeiId, String lastid, int pagesize) {
        mLastId = lastid;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("n", String.valueOf(koubeiId)));
        htmlParams.add(new BasicNameValuePair("s", String.valueOf(pagesize)));
        htmlParams.add(new BasicNameValuePair("lastid", lastid));
        URLFormatter request = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams,
                "https://news.app.calbedor.com.cn/reply_v10.0.0/news/koubeicomments");
        String urlstr = request.getFormatUrl();
        mUrl = HttpHttpsManager.getInstance().getCurrentUrl(urlstr);
    }

    //图评回复
    public void initPictureRequestUrl(String url, int pageindex, int pagesize, int newsId) {
        isPictureRquest=true;
        mPageIndex=pageindex;
        // On page 1 the cursor becomes "0" so the hot list and labels are parsed; on later pages
        // mLastId keeps whatever an earlier call left.
        if (pageindex==1){
            mLastId="0";
        }
        mPageSize=pagesize;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("pm", "2"));
        htmlParams.add(new BasicNameValuePair("pageindex", String.valueOf(pageindex)));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
        htmlParams.add(new BasicNameValuePair("imgurl", url));
        htmlParams.add(new BasicNameValuePair("objid", String.valueOf(newsId)));
        setParamsUserId(htmlParams);
        // Built by the static list helper instead of a URLFormatter instance, with pm supplied
        // explicitly as "2".
        String urlstr = URLFormatter.getEqualsListsReqURL(
                "https://news.app.calbedor.com.cn/reply_v10.0.0/news/NewsImgReplyList.ashx", htmlParams);
        mUrl = HttpHttpsManager.getInstance().getCurrentUrl(urlstr);
    }

    // 第三方评论
    public void initThirdPartRequestUrl(int newsId, String lastid, int pagesize,int order) {
        mLastId = lastid;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("newsid", String.valueOf(newsId)));
        htmlParams.add(new BasicNameValuePair("order", String.valueOf(order)));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
        htmlParams.add(new BasicNameValuePair("pageindex", mLastId));
        setParamsUserId(htmlParams);
        URLFormatter request = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams,
                "https://news.app.calbedor.com.cn/reply_v10.0.0/news/thirdcomments");
        String urlstr = request.getFormatUrl();
        mUrl = HttpHttpsManager.getInstance().getCurrentUrl(urlstr);
    }

    // 视频详情页评论
    public void initVideoCommentRequestUrl(int videoid, String lastid, int pagesize,int mediaType,int order) {
        mLastId = lastid;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("videoid", String.valueOf(videoid)));
        // Defaults to 4; mediaType 3 also gives 4 and mediaType 66 gives 31, so for example
        // mediaType 66 sends type=31 and any other value sends 4.
        int type = 4;//新闻视频评论
        if(mediaType==3){//tv传4
            type = 4;
        }else if(mediaType==66){//视频直播间传31
            type = 31;
        }
        htmlParams.add(new BasicNameValuePair("type", String.valueOf(type)));
        htmlParams.add(new BasicNameValuePair("order", String.valueOf(order)));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
        htmlParams.add(new BasicNameValuePair("pageindex", lastid));
        setParamsUserId(htmlParams);
        URLFormatter request = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams,
                "https://news.app.calbedor.com.cn/reply_v10.0.0/news/videocomments");
        String urlstr = request.getFormatUrl();
        mUrl = HttpHttpsManager.getInstance().getCurrentUrl(urlstr);
    }

    //专题评论
    public void initTopicRequestUrl(int topicId, String lastid, int pagesize,int order) {
        mLastId = lastid;
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("newsid", String.valueOf(topicId)));
        htmlParams.add(new BasicNameValuePair("order", String.valueOf(order)));
        htmlParams.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));
        // The topic id travels under the newsid name, while the cursor uses lastid rather than
        // pageindex.
        htmlParams.add(new BasicNameValuePair("lastid", lastid));
        setParamsUserId(htmlParams);
        URLFormatter request = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, htmlParams,
                "https://news.app.calbedor.com.cn/reply_v10.0.0/news/newstopiccomments.ashx");
        String urlstr = request.getFormatUrl();
        mUrl = HttpHttpsManager.getInstance().getCurrentUrl(urlstr);
    }

    /**
     * When no user is signed in, userid stays 0 and auth stays "". When the festival switch is on,
     * 0 and "" are sent even for a signed-in user.
     */
    private void setParamsUserId(List<NameValuePair> htmlParams) {
        int userid  =  0;
        if(UserHelper.getUser()!=null){
            userid = UserHelper.getUser().getUserId();
        }
        String userToken = "";
        if(UserHelper.getUser()!=null){
            userToken = UserHelper.getUser().getUserToken();
        }
        if(is818Open) {
            htmlParams.add(new BasicNameValuePair("userid", "0"));
            htmlParams.add(new BasicNameValuePair("auth", ""));
        }else {
            htmlParams.add(new BasicNameValuePair("userid", String.valueOf(userid)));
            htmlParams.add(new BasicNameValuePair("auth", userToken));
        }

    }

    private ResponseListener<CommentListResult> mResponseListener;

    public void setResponseListener(ResponseListener<CommentListResult> responseListener) {
        this.mResponseListener = responseListener;
    }

    /**
     * Does nothing unless an init method produced a non-empty URL and a listener has been set.
     */
    public void requestData() {
        if (!TextUtils.isEmpty(mUrl) && null != mResponseListener) {
            getData(mUrl, mResponseListener);
        }
    }

    @Override
    public CommentListResult parseData(String jsonTxt) throws JSONException {
        CommentListResult result = new CommentListResult();
        JSONObject objParse = new JSONObject(jsonTxt);
        // Integer.parseInt throws NumberFormatException, not JSONException, if returncode is not
        // numeric; a missing returncode or message throws JSONException.
        result.success = Integer.parseInt(objParse.getString("returncode"));
        result.message = objParse.getString("message");
        // A reply with returncode 0 but no result object fails in getJSONObject with a
        // JSONException.
        if (result.success == 0 || objParse.has("result")) {
            JSONObject objRight = objParse.getJSONObject("result");
            // A missing pageid yields "0", the same value that marks a first page.
            result.lastid = objRight.has("pageid") ? objRight.getString("pageid") : "0";
            result.isloadmore = objRight.optBoolean("isloadmore");
            result.totalCount = objRight.optString("totalcount");


            // Report parsing is isolated. A missing reports array or a bad entry is printed and
            // skipped, leaving result.reportEntities unassigned. An empty array assigns null
            // because the list is created lazily.
            try {
                List<CommentReportEntity> reportEntities = null;
                JSONArray reportObjs = objRight.getJSONArray("reports");
                for (int i = 0; i < reportObjs.length(); i++) {
                    JSONObject reportObj = reportObjs.getJSONObject(i);
                    CommentReportEntity entity = new CommentReportEntity();
                    entity.parseJSON(reportObj);
                    if (reportEntities == null) {
                        reportEntities = new ArrayList<CommentReportEntity>();
                    }
                    reportEntities.add(entity);
                }
                result.reportEntities = reportEntities;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 热门评论
            int hotCommentCount=0;
            // Hot comments are taken only on the first page (cursor "0"), so paging further never
            // repeats them.
            if (!TextUtils.isEmpty(mLastId) && mLastId.equals("0") && objRight.has("hotlist")) {
                JSONArray hotList = objRight.getJSONArray("hotlist");
                if (hotList != null && hotList.length() > 0) {
                    hotCommentCount=hotList.length();
                    result.labelTextList.add("精彩评论");
                    // The hot label always sits at display position 0 because hot comments are
                    // added to displayList first.
                    result.labelPositionList.add(0);
                    for (int i = 0; i < hotList.length(); i++) {
                        JSONObject hotObj = hotList.getJSONObject(i);
                        CommentEntity hotCommentEntity = new CommentEntity();
                        hotCommentEntity.parseCommentJSON(hotObj);
                        result.hotCommentEntityList.add(hotCommentEntity);
                    }
                    result.displayList.addAll(result.hotCommentEntityList);
                }
            }
            //图评回复列表
            if(isPictureRquest) {
                if (objRight.has("rowcount")) {
                    // rowcount feeds recentCount, which is the starting point for the descending
                    // floor numbers below.
                    result.recentCount = objRight.getInt("rowcount");
                }
                if (objRight.has("pagecount")) {
                    result.pageCount = objRight.getInt("pagecount");
                }
                result.pageIndex = objRight.optInt("pageindex");
            }
            // 最新评论
            if (objRight.has("list")) {
                JSONArray recentList = objRight.getJSONArray("list");
                if (recentList != null && recentList.length() > 0) {
                    // Labels are added only on the first page, so later pages append comments
                    // without headings.
                    if(!TextUtils.isEmpty(mLastId) && mLastId.equals("0")){
                        result.labelTextList.add("最新评论");
                        // The recent label's index equals the number of hot comments. With 3 hot
                        // comments the labels sit at 0 and 3; with none, both lists start at 0.
                        result.labelPositionList.add(hotCommentCount>0?hotCommentCount:0);
                    }
                    for (int i = 0; i < recentList.length(); i++) {
                        JSONObject hotObj = recentList.getJSONObject(i);
                        CommentEntity hotCommentEntity = new CommentEntity();
                        hotCommentEntity.parseCommentJSON(hotObj);
                        if (isPictureRquest) {
                            // Floors count down across pages. With recentCount 45, page 2 and
                            // pageSize 20, i=0 gives 45-0-20=25 and i=19 gives 6.
                            int floor = (result.recentCount - i) - (mPageIndex - 1) * mPageSize;
                            hotCommentEntity.setFloor(floor);
                        }
                        result.recentCommentEntityList.add(hotCommentEntity);
                    }
                    // displayList holds the hot comments followed by the recent ones, matching the
                    // positions stored in labelPositionList.
                    result.displayList.addAll(result.recentCommentEntityList);
                }
            }
        }
        return result;
    }
}
