/*
 * Mutable holder for IPraiseBean. Each getter returns what its setter last stored, and a new
 * instance starts unliked, with the count and id at zero.
 */
package com.calbedor.main.article.view.switchnumber;

public class PraiseBean implements IPraiseBean{
	
	private boolean isPraised;
	
	private int likeNumber;
	
	private int objecteId;

	@Override
	public boolean isPraised() {
		return isPraised;
	}

	@Override
	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	@Override
	public int getLikeNumber() {
		return likeNumber;
	}

	@Override
	public void setLikeNumber(int likeNumber) {
		this.likeNumber = likeNumber;
	}

	@Override
	public int getObjecteId() {
		return objecteId;
	}

	@Override
	public void setObjecteId(int objecteId) {
		this.objecteId = objecteId;
	}

	
}
