package com.calbedor.main.article.bean;

/**
 * 点赞评论数据类型
 */
public enum DBTypeEnum {
	NULL(0),
	CarSeries(1),
	CarSpec(2),
	News(3),
	Club(4),
	Topic(5),
	UsedCar(6),
	Video(7),
	KouBei(8),//口碑
	ShuoKe(9),//说客
	LastedBulletin(10),//最新快报
	Quotation(11),//行情
	PlatForm(14),
	THIRDPARTY(16),//第三方自媒体
	FeedRadio(17),//信息流广播
	LiveVideo(18),//直播录制
	WECHAT_SHOUKE(19),//说客(微信)
	WECHAT_UCHUANG(20),//优创文章（微信）
    REPLAY_VIDEO(21),//全程解说视频
    Picture(22),//资讯图集
    Travel(23),//游记详情页点赞
    ARTICLE_TOPIC(26);//文章话题页

	/**
	 * The codes are not contiguous: 12, 13, 15, 24 and 25 are unused. Send value(), never
	 * ordinal(), as the type code.
	 */
	private int value=0;
	private DBTypeEnum(int value){
		this.value=value;
	}
	public int value(){
		return value;
	}
}
