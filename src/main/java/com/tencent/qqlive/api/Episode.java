/*
 * Describes one playable episode and lets it travel between Android components as a Parcel. It
 * holds ids, names, number, watched time, short-video flag, channel, a local file path and start
 * and end positions. writeToParcel and readFromParcel must handle the same thirteen fields in the
 * same order and types, because a Parcel carries no field names. CREATOR rebuilds an instance
 * through the Parcel constructor, which hands the work to readFromParcel.
 */
package com.tencent.qqlive.api;

import android.os.Parcel;
import android.os.Parcelable;

/** Video item */
public class Episode implements Parcelable {
	
	private String episodeId;
	/**
	 * Defaults to an empty string only for objects built with the no-argument constructor; the
	 * other constructor and readFromParcel can leave it null.
	 */
	private String episodeName = "";
	private int episodeNumber = 0; // e.g: play serial number in series
	private int watchedTime = 0;   // e.g: watched time duration
	/**
	 * Stored as an int rather than a boolean and parcelled as an int; the field comment names 1 as
	 * the short-video value.
	 */
	private int isShortVideo = 0;  //1 means short video
	
	private String videoName;  //video cover name e.g: 问答火锅不打烊
	private String videoId;
	private String vidoeImgUrl;
	
	private boolean isLocalFile = false; // false:means play from network ; true:means play from local file.
	private String filePath;	// If play from local file, the file local full path.
	private int channelId = 0;

	
	private int start;	// ad start position(millisecond)
	private int end; 	// ad end position(millisecond)
	
	/**
	 * Android looks up this public static field by name to rebuild Episode objects and arrays from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>()
			{
				public Episode createFromParcel(Parcel source)
				{
					return new Episode(source);
				}

				public Episode[] newArray(int size)
				{
					return new Episode[size];
				}
			};
	
	/**
	 * Leaves every field at its default: ids and names null except episodeName, numbers 0, and
	 * isLocalFile false.
	 */
	public Episode(){}
	
	/**
	 * Leaves isLocalFile false, filePath null and the start and end positions 0; those are set
	 * through their setters.
	 */
	public Episode(String epId,String epName,
			String vid, String vname, int seenTime,
			String videoImgUrl, int epNumber, int isShortVideo, int chnId){
		this.episodeId = epId;
		this.episodeName = epName;
		this.videoId = vid;
		this.videoName = vname;
		this.watchedTime = seenTime;
		this.vidoeImgUrl = videoImgUrl;
		this.episodeNumber = epNumber;
		this.isShortVideo = isShortVideo;
		this.channelId = chnId;
	}
	
	public Episode(Parcel source)
	{
		readFromParcel(source);
	}
	
	public String getId() {
		return episodeId;
	}
	
	public void setId(String id) {
		this.episodeId = id;
	}
	
	public void setShortVideoFlag(int isShortVideo){
		this.isShortVideo =  isShortVideo;
	}
	
	public int getShortVideoFlag(){
		return this.isShortVideo;
	}
	
	public void setIsLocalFile(boolean isLocalFile){
		this.isLocalFile = isLocalFile;
	}
	
	public boolean isLocalFile(){
		return this.isLocalFile;
	}
	
	public void setFilePath(String filePath){
		this.filePath = filePath;
	}
	public int getChannelId() {
		return channelId;
	}


	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}


	public String getFilePath(){
		return this.filePath;
	}
	
	public int getStart(){
		return this.start;
	}
	
	public void setStart(int start){
		this.start = start;
	}
	
	public int getEnd(){
		return this.end;
	}
	
	public void setEnd(int end){
		this.end = end;
	}

	public String getEpisodeName() {
		return episodeName;
	}

	public void setEpisodeName(String episodeName) {
		this.episodeName = episodeName;
	}

	public int getEpisodeNumber() {
		return episodeNumber;
	}

	public void setEpisodeNumber(int episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public String getVideoName(){
		return this.videoName;
	}
	
	public void setVideoName(String name){
		this.videoName = name;
	}
	
	public String getVideoId(){
		return this.videoId;
	}
	
	public void setVideoId(String vid){
		this.videoId = vid;
	}
	
	public String getVidoeImgUrl(){
		return this.vidoeImgUrl;
	}
	
	public void setVidoeImgUrl(String url){
		this.vidoeImgUrl = url;
	}
	
	public int getWatchedTime(){
		return this.watchedTime;
	}
	
	public void setWatchedTime(int watchedTime){
		this.watchedTime = watchedTime;
	}
	
	public void readFromParcel(Parcel source)
	{
		this.episodeId = source.readString();
		this.episodeName = source.readString();
		this.episodeNumber = source.readInt();
		this.watchedTime = source.readInt();
		this.videoId  = source.readString();
		this.videoName = source.readString();
		this.vidoeImgUrl  = source.readString();
		this.isShortVideo = source.readInt();
		// The boolean travels as a single byte: writeToParcel sends 1 for true and 0 for false,
		// and any byte other than 1 reads back as false.
		this.isLocalFile = (source.readByte() == (byte) 1);
		this.filePath = source.readString();
		this.start = source.readInt();
		this.end = source.readInt();
		this.channelId = source.readInt();
		
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents()
	{
		return 0;
	}

	/**
	 * A field added here must be read at the same position in readFromParcel, or every value after
	 * it shifts into the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(episodeId);
		dest.writeString(episodeName);
		dest.writeInt(episodeNumber);
		dest.writeInt(watchedTime);
		dest.writeString(videoId);
		dest.writeString(videoName);
		dest.writeString(vidoeImgUrl);
		dest.writeInt(isShortVideo);
		dest.writeByte((byte) (isLocalFile ? 1 : 0));
		dest.writeString(filePath);
		dest.writeInt(start);
		dest.writeInt(end);
		dest.writeInt(this.channelId);
	}
}
