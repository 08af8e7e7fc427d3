// Stand-in for the qqlive video catalog SDK's MediaUrl (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class MediaUrl {

	public enum VideoFormat {
		HD, SD
	}

	public static class AlternateUrl {

		private String url;
		private int dt;
		private int vt;

		public void setUrl(String url) {
			this.url = url;
		}

		public void setDt(int dt) {
			this.dt = dt;
		}

		public void setVt(int vt) {
			this.vt = vt;
		}
	}

	private String url;
	private String fmd5;
	private int type;
	private int cdnId;
	private int cgiCode;
	private float duration;
	private long length;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCdnId(int cdnId) {
		this.cdnId = cdnId;
	}

	public void setCgiCode(int cgiCode) {
		this.cgiCode = cgiCode;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setLength(long length) {
		this.length = length;
	}

	private ArrayList<AlternateUrl> alternateUrls = new ArrayList<AlternateUrl>();

	public void addAlternateUrlItem(AlternateUrl item) {
		alternateUrls.add(item);
	}
}
