/*
 * Global static UI settings shared by every UIManager: a CONFIG of feature switches, the active
 * scheme, and enums for schemes and click responses.
 */
package edu.velnero.tinyplayer.uicontroller;

public class UIconfig {
	public static boolean isDebug = true;
	
	public static boolean disableAnimation = false;
	public static boolean enableTouch = true;
	
	static public class CONFIG{
		public boolean enabled 		   = true;
		public boolean showTitleBar  = false;
		
		public boolean showProgress    = true;
		public boolean showPlayButton  = true;
		
		public boolean showVolume      = true; 
		public boolean showBrightness  = false;
		public boolean showLock        = false;
		public boolean showBack        = true;
		public boolean showShare       = true;
		
		public boolean showDanmu       = false;
		public boolean showRecommend       = false;
		public boolean showCache       = false;
		public boolean showFavorite    = false;
		public boolean showNextEpisode = false;
		public boolean showFullscreen = true;
		public boolean showSpeed = true;
		
		public boolean showLoadingTip = false;
		public boolean showWatermark = false;
		
		public boolean statusViewEnabled = true;
		public boolean dlnaEnabled = false;
		public boolean recommendEnabled = false;
		
		
		/**
		 * Reads isDebug at construction, so flipping isDebug later leaves existing CONFIG objects
		 * unchanged. With the default of true, the play button and next-episode switches are both
		 * on.
		 */
		public CONFIG() {
			super();
			if(isDebug){
				showPlayButton  = true;
				showNextEpisode = true;
			} else {
				showPlayButton  = false;
				showNextEpisode = false;
			}
		}
		
	}
	/**
	 * One shared instance, built when the class initializes. UIManager reads its enabled flag on
	 * most calls.
	 */
	static public CONFIG config = new CONFIG();
	
	/**
	 * UIManager copies this in its constructor, so a change reaches only managers built
	 * afterwards.
	 */
	static  public SCHEME currentScheme = SCHEME.RECOMMAND_STYLE;  //方案配置
	
	public static enum SCHEME {
		NONE_STYLE,
		COMMON_STYLE,
		LIMIT_STYPE,
		RECOMMAND_STYLE
	}
	
	/**
	 * Event响应
	 */
	public static enum RESPANSESTATE {
		BACK_CLICK,
		BACK_CLICK_ON_FULLSCREEN,
		CACHE_CLICK,
		ATTATION_CLICK,
		ITEM_CLICK,
		REOPEN_CLICK,
		FEEDBACK_CLICK,
		SCREENSHOT_CLICK
	}

}
