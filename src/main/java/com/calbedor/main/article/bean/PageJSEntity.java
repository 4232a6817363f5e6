package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.entity.card.property.view.FeedbackNegativeElement;

import java.util.ArrayList;

/**
 * 详情页JS 总体数据
 */
public class PageJSEntity {
	/** 异化 全新分享数据 */
	public ShareInfoEntity shareInfo = new ShareInfoEntity();
	/** 异化/垂直  属性 风格相关 */
	public ArticlePropertyEntity articleProperty = new ArticlePropertyEntity();
	/** 状态栏 显示车系 */
	public ArrayList<SeriesEntity> seriesEntities = new ArrayList<>();

	/** 文章id */
	public int cid;

	/** 作者id */
	public String authorId;
	/** 作者UserId */
	public String authorUserId;

	/**
	 * shareInfo, articleProperty and the lists start non-null, but weixinshareinfo starts null.
	 */
	public int serializeorders;
	public WeChatShareInfo weixinshareinfo;

	/** 反馈 点赞 不喜欢 详情页顶部有个关闭按钮  内容在这里 */
	public ArrayList<FeedbackNegativeElement> feedbackList = new ArrayList<>();
}
