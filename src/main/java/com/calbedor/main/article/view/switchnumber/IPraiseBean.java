/*
 * Accessors for a liked flag, a like count and an object id.
 */
package com.calbedor.main.article.view.switchnumber;

public interface IPraiseBean {
	public boolean isPraised();
	
	public void setIsPraised(boolean isPraised);
	
	public int getLikeNumber();
	
	public void setLikeNumber(int likeNumber);
	
	public int getObjecteId();
	
	public void setObjecteId(int objecteId);
	
}
