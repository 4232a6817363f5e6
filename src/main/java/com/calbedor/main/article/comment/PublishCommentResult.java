/*
 * Holds a publish-comment response as parsed by PublishCommentServant; success stays -1 and
 * smallPicUrl stays "" until parsing sets them.
 */
package com.calbedor.main.article.comment;

public class PublishCommentResult {

    public int success = -1;
    public String message;
    public int floor;
    public int id;
    public String replyTime;
    public String replyContent;
    public int userId;
    public String userName;

    public String sourceContent;
    public String smallPicUrl = "";
    public String sourceName;

}
