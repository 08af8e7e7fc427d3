/*
 * Holds one video entry and carries it between Android components as a Parcelable. writeToParcel
 * and readFromParcel handle the same fields in the same order, which Parcel needs because it
 * stores values by position. pngUrl has only a setter and is not parceled.
 */
package com.tencent.movieticket.player;

import android.os.Parcel;
import android.os.Parcelable;

//章节
public class Episode implements Parcelable {

	private String vid;
	private String title = "";
	private int index = 0; //序号
	private int sequence = 0; //期数
	private String number; //集数
	private String description; //简介
	private String coverUrl; //封面图片
	private String pngUrl; // png图
	private int flag = 0; //tag
	
	public Episode()
	{
    	
    }
    
    /**
     * Rebuilds an instance from a parcel by reading the fields in the order they were written.
     */
    public Episode(Parcel source)
    {
    	readFromParcel(source);
    }
	
	public Episode(String vid, String title, String number, String description, int sequence, String coverUrl, int index, int flag)
	{
		this.vid = vid; //id
		this.title = title;
		this.number = number;
		this.description = description;
		this.sequence = sequence;
		this.coverUrl = coverUrl;
		this.index = index;
		this.flag = flag;
	}
	
	public String getVid()
	{
		return vid;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * The order must match writeToParcel exactly: two strings, two ints, three strings, then one
	 * int.
	 */
	public void readFromParcel(Parcel source)
    {
    	vid = source.readString();
    	title = source.readString();
    	index = source.readInt();
    	sequence = source.readInt();
    	number = source.readString();
    	description = source.readString();
    	coverUrl = source.readString();
    	flag = source.readInt();
    }

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getSequence() {
		return sequence;
	}

	public void setPngUrl(String pngUrl) {
		this.pngUrl = pngUrl;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must be read at the same position in readFromParcel.
		dest.writeString(vid);
		dest.writeString(title);
		dest.writeInt(index);
		dest.writeInt(sequence);
		dest.writeString(number);
		dest.writeString(description);
		dest.writeString(coverUrl);
		dest.writeInt(flag);
	}
	
    /**
     * Parcelable needs a static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new EpisodeCreator();
   
} //Episode end
