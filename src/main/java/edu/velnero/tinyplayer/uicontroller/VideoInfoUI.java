/*
 * Mutable holder for what the player UI shows about a video: title, definitions and the chosen
 * one, duration, list index, and player and user info objects that are only stored and returned.
 * UIManager reads getTotalCount to decide whether controller setup runs.
 */
package edu.velnero.tinyplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

public class VideoInfoUI {
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	public void setPlayerVideoInfo(TVK_PlayerVideoInfo playerVideoInfo) {
		this.playerVideoInfo = playerVideoInfo;
	}
	public void setUserInfo(TVK_UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	private String id;
	private String title;
	private String subtitle;
	private int selectedIndex;              //选择视频列表的序号
	private DefnInfoUI definition;  //码率类型
	public void setDefinition(DefnInfoUI definition) {
		this.definition = definition;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setDefinitions(List<DefnInfoUI> definitions) {
		this.definitions = definitions;
	}

	private List<DefnInfoUI> definitions;
	/**
	 * Starts null, which makes getTypeLabel return null.
	 */
	private String type = null;
	/**
	 * Defaults to 0, which UIManager treats like any count other than 1.
	 */
	private int totalCount;
	private int duration;
	private int position;
	private TVK_UserInfo userInfo = null;
	/**
	 * Both default to null and are only stored and returned here.
	 */
	private TVK_PlayerVideoInfo playerVideoInfo = null;
	
	public String getTitle() {
		return title;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * A null type gives null. Codes 1 to 4 each map to their own label, and any other string falls
	 * back to the same label as code 2.
	 */
	public String getTypeLabel() {
		if(type == null){
			return null;
		}
		String label = "剧集";
		if(type.equals("1")){
			label = "推荐";
		} else if(type.equals("2")){
			label = "剧集";
		} else if(type.equals("3")){
			label = "往期";
		} else if(type.equals("4")){
			label = "看点";
		}
		return label;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public DefnInfoUI getDefinition() {
		return definition;
	}
	public List<DefnInfoUI> getDefinitions() {
		return definitions;
	}
	public int getDuration() {
		return duration;
	}
	public TVK_UserInfo getUserInfo() {
		return userInfo;
	}
	public TVK_PlayerVideoInfo getPlayerVideoInfo() {
		return playerVideoInfo;
	}

}
