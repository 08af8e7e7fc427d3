/*
 * IDownloadRecord whose getters and setters are all native, so the record's values are set and
 * read only through native code; the Java object carries just the long nativeHandle. Instances
 * come from the static native create(), which DownloadFacade.createDownloadRecord returns, since
 * the constructor is private.
 */
package com.tencent.p2pproxy;

import com.tencent.httpproxy.api.IDownloadRecord;

public class DownloadRecord implements IDownloadRecord
{
	/**
	 * Starts at 0 and is not read or written by any Java code here.
	 */
	private long nativeHandle = 0;
	private DownloadRecord()
	{

	}

	public static native DownloadRecord create();

	@Override
	public native void setType(int type);

	@Override
	public native void setModuleId(int moduleId);

	@Override
	public native void setImageUrl(String url);

	@Override
	public native void setFormat(String format);

	@Override
	public native void setCurrState(int state);

	@Override
	public native void setCurrFileSize(long fileSize) ;

	@Override
	public native void setSCReason(int value);

	@Override
	public native void setEpisodeUrl(String episodeUrl);

	@Override
	public native void setEpisodeName(String episodeName);

	@Override
	public native void setEpisodeId(String episodeId);

	@Override
	public native void setCoverId(String coverId);

	@Override
	public 	native void setCharge(boolean charge);

	@Override
	public native void setVideoPath(String videoPath);

	@Override
	public native void setVideoName(String videoName);

	@Override
	public native void setTotalFileSize(long totalSize);

	@Override
	public native String getVideoPath();

	@Override
	public native String getVideoName();

	@Override
	public native int getType();

	@Override
	public native long getTotalFileSize();

	/**
	 * This class has only getters for task id, storage, record id, creation timestamp, download
	 * speed and duration, so those values come from the native side.
	 */
	@Override
	public native int getTaskId();

	@Override
	public native String getStorage();

	@Override
	public native int getSCReason();

	@Override
	public native String getRecordId();

	@Override
	public native String getImageUrl();

	@Override
	public native String getFormat();

	@Override
	public native String getEpisodeUrl();

	@Override
	public native String getEpisodeName();

	@Override
	public native String getEpisodeId();

	@Override
	public native String getCoverId();

	@Override
	public native boolean getCharge();
	
	@Override
	public native long getCurrFileSize();

	@Override
	public native long getCreateTimestamp();

	@Override
	public native int getCurrState();

	@Override
	public native int getModuleId();

	@Override
	public native int getDownloadSpeed();

	@Override
	public native int getDuration();
}
