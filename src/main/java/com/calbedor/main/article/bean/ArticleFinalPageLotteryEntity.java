/*
 * Result entity for the article page lottery prompt. It extends CommonResultEntity with the join
 * flag, participant count, prompt text and icon, button labels, icon and scheme, and server tips.
 */
package com.calbedor.main.article.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

public class ArticleFinalPageLotteryEntity extends CommonResultEntity {
	/** 0：不参加抽奖，1：参加抽奖 */
	public int lottery;
	/** 文章参与抽奖的人数 */
	public String lotterycount;
	/** 参加抽奖前的提示信息 */
	public String message;
	/** 参加抽奖前的提示图标 */
	public String messageicon;
	/** 取消抽奖的按钮文字 */
	public String cancelbutton;
	/** 确定抽奖的按钮文字 */
	public String okbutton;
	/** 确定抽奖按钮的icon */
	public String okbuttonicon;
	/** 确定抽奖按钮的跳转点击事件 */
	public String okbuttonscheme;
	/** 抽奖服务器返回提示信息 */
	public String tips;
}
