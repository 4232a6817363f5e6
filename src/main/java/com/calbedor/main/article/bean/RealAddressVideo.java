/*
 * Holds one video's play data: a list of Copies entries, each with a quality label, description
 * and play URL, plus status, tag, image, media id and media type. setmLists copies the given
 * entries into a fresh list rather than keeping the caller's list.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class RealAddressVideo extends CommonEntity {

	private static final long serialVersionUID = 7477665938200893042L;
	private List<Copies> mLists;
	private int status;
	private int vtag;
	private String img;
	private String mediaid;
	private int mediatype;

	/**
	 * Returns null until setmLists has run, since the field has no initial value.
	 */
	public List<Copies> getmLists() {
		return mLists;
	}

	public void setmLists(List<Copies> mLists) {
		// The old list is emptied before it is replaced, so a list obtained earlier from getmLists
		// has no elements afterward; a null argument makes addAll throw NullPointerException after
		// that clearing.
		if (null != this.mLists && !this.mLists.isEmpty()) {
			this.mLists.clear();
		}
		this.mLists = new ArrayList<RealAddressVideo.Copies>();
		this.mLists.addAll(mLists);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVtag() {
		return vtag;
	}

	public void setVtag(int vtag) {
		this.vtag = vtag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMediaid() {
		return mediaid;
	}

	public void setMediaid(String mediaid) {
		this.mediaid = mediaid;
	}

	public RealAddressVideo() {
		super();
		this.img = "";
	}

	public int getMediatype() {
		return mediatype;
	}

	public void setMediatype(int mediatype) {
		this.mediatype = mediatype;
	}

	public static class Copies {
		private String quality;
		private String desp;
		private String playurl;

		public Copies() {
			this.quality = "";
			this.desp = "";
			this.playurl = "";
		}

		public String getQuality() {
			return quality;
		}

		public void setQuality(String quality) {
			this.quality = quality;
		}

		public String getDesp() {
			return desp;
		}

		public void setDesp(String desp) {
			this.desp = desp;
		}

		public String getPlayurl() {
			return playurl;
		}

		public void setPlayurl(String playurl) {
			this.playurl = playurl;
		}
	}
}
