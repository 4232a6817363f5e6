/*
 * Carries one news-feed response on top of the shared result fields: banner entries, the paged
 * news list, recommendation metadata and paging state. Only the paging state is private and
 * reached through accessors.
 */
package com.calbedor.main.article.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

public class NewsDataResult extends CommonResultEntity {
	public int mode;//推荐来源 1约稿，2个性化
	public int ratio;//测试推荐混合比例
	public String newslistpvid;
	public int newslistupcount;
	public String bsdata;//埋点数据
	public String toastmsg;//吐丝提示
	public boolean isrecommenddata;//是否为智能推荐数据
	public ArrayList<NewsEntity> bannerList = new ArrayList<NewsEntity>();
	public ListDataResult<NewsEntity> newlist = new ListDataResult<NewsEntity>();
	/**
	 * Starts as "0" until a response sets it; setLastId writes here even though its parameter is
	 * named lasttime.
	 */
	private String lastid = "0";
	private boolean isLoadMore = false;
	public String searchhotword;

	public boolean getIsLoadMore() {
		return isLoadMore;
	}

	public void setIsLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public void setLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public String getLastId() {
		return lastid;
	}

	public void setLastId(String lasttime) {
		this.lastid = lasttime;
	}

}
