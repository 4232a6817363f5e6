/*
 * Fetches one page of comments for a bulletin message and parses the JSON reply into a
 * BulletinCommentPageDataResult. getRequestParams stores the last id, and parseData later reads it
 * to tell whether the page is the first one ("0"). So a request must go out before its reply is
 * parsed, and the id must not be null when the reply carries header attachments. A successful
 * reply gives the comment list and, when the message data names an author, a header entity with
 * its attachments. It also gives title bar labels with the row positions where they start.
 */
package com.calbedor.main.article.bulletin.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bulletin.bean.BulletinCommentPageDataResult;
import com.calbedor.main.article.bulletin.bean.BulletinCommentPageHeaderEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.BaseServant;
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

public class BulletinCommentListPageServant extends BaseServant<BulletinCommentPageDataResult>{

    private String Tag = "BulletinCommentListPageRequest";

    public String getCachekey() {
        return "";
    }
    private String mLastId;

    /**
     * Puts the message id in as n, the page size as s, the period id as np and the last id as
     * lastid. The URL is formatted as HTML parameters, passed through HttpHttpsManager's
     * getCurrentUrl, and then fetched.
     */
    public void getRequestParams(int messageId, String publishPeriodId, int pageSize, String lastId , ResponseListener<BulletinCommentPageDataResult> responseListener) {

        // Kept for parseData, which uses it to decide whether to add the second label.
        this.mLastId = lastId;

        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("n",String.valueOf(messageId)));
        urlParams.add(new BasicNameValuePair("s",String.valueOf(pageSize)));
        urlParams.add(new BasicNameValuePair("np",publishPeriodId ));
        urlParams.add(new BasicNameValuePair("lastid",lastId ));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, urlParams, "https://comments.app.example/reply_v7.9.0/News/fastnewscomments");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        this.getData(url, responseListener);
    }
    @Override
    public BulletinCommentPageDataResult parseData(String jsonTxt) throws JSONException {
        LogUtil.d(Tag, jsonTxt);
        BulletinCommentPageDataResult ret = new BulletinCommentPageDataResult();
        JSONObject root = new JSONObject(jsonTxt);
        // The return code is parsed from its string form, so both 0 and "0" are accepted. A
        // non-numeric value throws NumberFormatException.
        ret.setReturnCode(Integer.parseInt(root.get("returncode").toString()));
        ret.setMessage(root.get("message").toString());

        // optJSONObject yields null when "result" is absent, as with a nonzero returncode.
        JSONObject resultJson = root.optJSONObject("result");
        // Only a zero return code with a result object is parsed further. Otherwise the result
        // holds just the code and message, empty lists and a null header.
        if (ret.getReturnCode() == 0 && resultJson != null) {
            // The getX calls throw JSONException when a key is missing, and that aborts the whole
            // parse. The optX calls fall back to defaults instead.
            ret.setLoadMore(resultJson.getBoolean("isloadmore"));
            ret.setPageId(resultJson.getString("pageid"));

            if(resultJson.has("messagedata")) {
                JSONObject headerDataJson = resultJson.getJSONObject("messagedata");
                // The header and its labels are built only when the message data carries an author
                // id.
                if(headerDataJson!=null && headerDataJson.has("authorid")){   //有发布者信息
                    // The first label always sits at position 0, the header row.
                    ret.labelTextList.add("评论头部");
                    ret.labelPositionList.add(0);

                    BulletinCommentPageHeaderEntity headerData = new BulletinCommentPageHeaderEntity();
                    headerData.setAuthorId(headerDataJson.getInt("authorid"));
                    headerData.setMessageId(headerDataJson.getInt("messageid"));
                    headerData.setHeadImg(headerDataJson.getString("headimg"));
                    headerData.setPublishTime(headerDataJson.getString("publishtime"));
                    headerData.setEditorName(headerDataJson.getString("authorname"));
                    headerData.setMessageState(headerDataJson.getInt("messagestate"));
                    headerData.setContent(headerDataJson.getString("content"));
                    headerData.setUpCount(headerDataJson.getInt("upcount"));
                    // An empty reply count string becomes "0".
                    String replycount = "0";
                    if(!TextUtils.isEmpty(headerDataJson.getString("replycount"))){
                        replycount = headerDataJson.getString("replycount");
                    }
                    headerData.setCommentCount(replycount);
                    headerData.setMemberId(headerDataJson.getInt("memberid"));
                    String blogurl = headerDataJson.optString("blogurl");
                    headerData.setBlogUrl(blogurl);
                    headerData.setShareUrl(headerDataJson.getString("shareurl"));
                    JSONArray headerAttachments = headerDataJson.getJSONArray("attachments");
                    if(headerAttachments != null){
                        ArrayList<BulletinPageAttachmentEntity> attachmentList = new ArrayList<>();
                        int headerAttachmentSize = headerAttachments.length();
                        // The second label is added only on the first page, and it marks the row
                        // where comments start. Both branches give the attachment count plus 2.
                        // For example, 3 attachments give position 5 and none give 2.
                        if(this.mLastId.equals("0")){
                            if(headerAttachmentSize>0){
                                ret.labelTextList.add("评论内容");
                                ret.labelPositionList.add(headerAttachmentSize+2);
                            }
                            else{
                                ret.labelTextList.add("评论内容");
                                ret.labelPositionList.add(2);
                            }
                        }
                        ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>();
                        int videoNum = 0;
                        // Every attachment goes into the attachment list. Type 1 only adds to the
                        // video count. Any other type also becomes an image entity, with its
                        // picture URL as the small picture and the message id as its id.
                        for(int i=0;i<headerAttachmentSize;i++){
                            BulletinPageAttachmentEntity attachmentEntity = new BulletinPageAttachmentEntity();
                            JSONObject attachmentJson = headerAttachments.getJSONObject(i);
                            attachmentEntity.setType(attachmentJson.getInt("attachtype"));
                            attachmentEntity.setPicUrl(attachmentJson.getString("picurl"));
                            attachmentEntity.setVideoPageUrl(attachmentJson.optString("videourl"));
                            attachmentEntity.setWidth(attachmentJson.getInt("width"));
                            attachmentEntity.setHeight(attachmentJson.getInt("height"));
                            attachmentList.add(attachmentEntity);
                            if(attachmentJson.getInt("attachtype") !=1){
                                ImageEntity imgEntity = new ImageEntity();
                                imgEntity.setSmallPic(attachmentJson.getString("picurl"));
                                imgEntity.setId(headerData.getMessageId());
                                imageList.add(imgEntity);
                            }else{
                                videoNum++;
                            }
                        }
                        // picList has only non-type-1 attachments, so its size plus videoCount
                        // equals the attachment count.
                        headerData.picList = imageList;
                        headerData.videoCount = videoNum;
                        headerData.setAttachmentList(attachmentList);
                    }

                    ret.setHeaderEntity(headerData);
                }
            }

            // The list is required on every page, and a missing list throws JSONException.
            JSONArray commentJSonArr = resultJson.getJSONArray("list");
            int commentListSize = commentJSonArr.length();
            ArrayList<CommentEntity> commentEntityList = new ArrayList<>();
            for (int i = 0 ; i < commentListSize; i++) {
                JSONObject object = commentJSonArr.getJSONObject(i);
                CommentEntity commentEntityEntity = new CommentEntity();

                commentEntityEntity.setId(object.getInt("id"));
                commentEntityEntity.setFloor(object.getInt("floor"));
                commentEntityEntity.setUsername(object.getString("name"));
                commentEntityEntity.setReplytime(object.getString("time"));

                String content200sub=  object.getString("content");
                commentEntityEntity.setReplycontent(content200sub);
                commentEntityEntity.setIsadd(object.getBoolean("isadd"));
                commentEntityEntity.setSourcenameId(object.getInt("sourcenameid"));
                commentEntityEntity.setSourcename(object.getString("sourcename"));
                commentEntityEntity.setSourcecontent(object.getString("sourcecontent"));

                commentEntityEntity.setUserId(object.getInt("nameid"));
                commentEntityEntity.setUserHead(object.getString("namepic"));
                commentEntityEntity.setIsSocialize(object.getInt("issocialize"));
                commentEntityEntity.setIsCarAuth(object.getInt("iscarowner"));
                commentEntityEntity.setIsBusinessAuth(object.getInt("isbusinessauth"));
                commentEntityEntity.setCarName(object.getString("carname"));

                commentEntityEntity.setSmallPicUrl(object.getString("smallimageurl"));
                commentEntityEntity.setBigPicUrl(object.getString("bigimageurl"));

                commentEntityEntity.setUpCount(object.getInt("upcount"));
                commentEntityEntity.setSourceUpCount(object.getInt("sourceupcount"));

                // These fields are optional and default to an empty string, false and 0 when
                // absent.
                commentEntityEntity.setBlogUrl(object.optString("blogurl"));
                commentEntityEntity.setShowChat(object.optBoolean("showchat"));
                commentEntityEntity.setChatCount(object.optInt("chatcount"));
                commentEntityList.add(commentEntityEntity);
            }
            ret.setBulletinCommentEntityList(commentEntityList);

        }
        return ret;
    }

}
