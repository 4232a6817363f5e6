/*
 * Holds one history record: content, content and type ids, a hide flag, a favorite tag and a
 * formatted creation time.
 */
package com.calbedor.main.article.storage.bean;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;

public class HistoriesDBEntity {
	String content;
	String timestamp;
	int contentId;
	int typeId;
	int isHide;
	String favoriteTag;

	/**
	 * The creation time defaults to the device clock. When a club sub timestamp is stored, it is
	 * added in seconds to the current seconds: an offset of 30 with now at 1,000 s gives 1,030,000
	 * ms, which is then formatted as yyyy-MM-dd HH:mm:ss.
	 */
	public HistoriesDBEntity() {
		long timeStamp = System.currentTimeMillis();
		long clubSubTimeStamp = SpHelper.getClubSubTimeStamp(0L);
		if (SpHelper.containsClubSubTimeStamp()) {
			long systemTime = System.currentTimeMillis() / 1000L;
			timeStamp = (clubSubTimeStamp + systemTime) * 1000L;
		}
		this.timestamp = DateTimeUtil.getCurrentTime(timeStamp, "yyyy-MM-dd HH:mm:ss");
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return this.typeId;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getContentId() {
		return this.contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsHide() {
		return this.isHide;
	}

	public void setIsHide(int isHide) {
		this.isHide = isHide;
	}

	public String getFavoriteTag() {
		return this.favoriteTag;
	}

	public void setFavoriteTag(String favoriteTag) {
		this.favoriteTag = favoriteTag;
	}

}
