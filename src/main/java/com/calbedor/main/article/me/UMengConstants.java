/*
 * Holds string constants only: two key values, a video page id, and Chinese action labels for the
 * personal centre comment reply screen.
 */
package com.calbedor.main.article.me;

public class UMengConstants {
	/**me页**/
	public final static String V400_USERCENTER_KEY = "v400_userCenter";
	/**评论回复**/
	// 上拉加载
	public final static String V400_USERCENTER_COMMENT_REPLY_REFESH = "个人中心-评论回复-上拉加载";
	// 下拉刷新
	public final static String V400_USERCENTER_COMMENT_REPLY_LOAD_MORE = "个人中心-评论回复-下拉刷新";
	// 回复
	public final static String V400_USERCENTER_COMMENT_REPLY = "个人中心-评论回复-回复";
	// 回复发送
	public final static String V400_USERCENTER_COMMENT_REPLY_COMMIT = "个人中心-评论回复-回复发送";
	// 选择评论回复
	public final static String V400_USERCENTER_COMMENT_REPLY_SELECT = "个人中心-评论回复-进评论回复列表";
	// 登录注册
	public static final String V400_OTHER_LOGIN_REGISTER_KEY="v400_other_login_register";
	// 视频页id
    public static final String V400_ARTICLE_VIDEOPAGE_ID="v400_article_videoPage";
}
