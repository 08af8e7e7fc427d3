/*
 * Holds an app update description and compares its version, read as an integer build code, with
 * the installed app's version code from DeviceIdTools.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.pribero.sdklite.share.build.UnProguardable;

public class UpdateVersion implements UnProguardable{
	public static final transient String FORCEUPDATE = "1";
	
	public String version;
	public String path;
	public String forceUpdate;
	public String md5;
	public String description;
	public String title;
	public String img;

	public String getDescription() {
		return description;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getMd5() {
		return md5;
	}

	public String getPath() {
		return path;
	}

	public String getVersion() {
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// title and img are left out of this text.
		return "UpdateVersion [version=" + version + ", path=" + path
				+ ", forceUpdate=" + forceUpdate + ", md5=" + md5
				+ ", description=" + description + "]";
	}

	/**
	 * Only checks that version is present, not that it parses as a number.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(version);
	}

	/**
	 * True only when version parses as an integer strictly greater than the installed code, e.g.
	 * "120" against 118. Equal, empty or non-numeric values give false.
	 */
	public boolean isNewerVersion() {
		int v = DeviceIdTools.getAppVersionCode();
		try {
			if (!TextUtils.isEmpty(this.version)
					&& Integer.parseInt(this.version) > v) {
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return false;
	}

}
