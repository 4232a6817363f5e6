package com.calbedor.main.article.me;

/**
 * Plain holder for one reply entry; every field starts at its type default.
 */
public class MyNewsReplyEntity {
	private int replyType;
	private String newsTitle;
	private int newsId;
	private String myComment;
	private String replyUserName;
	private int replyUserId;
	private String replyUserImg;
	private String replyContent;
	private String replyTime;
	private int replyId;
	private int imageId;
	private int isbusinessauth;
	private String fromtitle;
	/**
	 * Same as the int default; set explicitly to 0.
	 */
	private int isanchor = 0;
	
	/**
	 * Maps the reply type code to a display label. Codes are not contiguous: 5 gives "口碑", while
	 * 2, 3, 6 and the default 0 give "未知".
	 */
	public String getReplyTypeName() {
		String name = "未知";
		switch (replyType) {
		case 1:
			name = "文章";
			break;
		case 4:
			name = "视频";
			break;
		case 5:
			name = "口碑";
			break;
		case 7:
			name = "说客";
			break;
		case 8:
			name = "二手车";
			break;
		case 9:
			name = "车源";
			break;
		case 10:
			name = "团购问答";
			break;
		case 19:
			name = "汽车电台";
			break;
		case 27:
			name = "汽车博客";
			break;
		default:
			break;
		}
		return name;
	}
	public int getReplyType() {
		return replyType;
	}
	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public String getMyComment() {
		return myComment;
	}
	public void setMyComment(String myComment) {
		this.myComment = myComment;
	}
	public String getReplyUserName() {
		return replyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
	public int getReplyUserId() {
		return replyUserId;
	}
	public void setReplyUserId(int replyUserId) {
		this.replyUserId = replyUserId;
	}
	public String getReplyUserImg() {
		return replyUserImg;
	}
	public void setReplyUserImg(String replyUserImg) {
		this.replyUserImg = replyUserImg;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public int getReplyId() {
		return replyId;
	}
	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public int getIsbusinessauth() {
		return isbusinessauth;
	}
	public void setIsbusinessauth(int isbusinessauth) {
		this.isbusinessauth = isbusinessauth;
	}
	public String getFromtitle() {
		return fromtitle;
	}
	public void setFromtitle(String fromtitle) {
		this.fromtitle = fromtitle;
	}
	public int getIsanchor() {
		return isanchor;
	}
	public void setIsanchor(int isanchor) {
		this.isanchor = isanchor;
	}
}
