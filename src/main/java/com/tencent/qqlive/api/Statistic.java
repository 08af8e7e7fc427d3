/*
 * Collects telemetry as string maps and posts them over HTTP. The APP_ methods add a cmd code to
 * the device fields from createCommonParams and go to STAT_HOST. The Player_ methods turn enum
 * arguments into integers, fill ten positional fields plus the public player* fields, and go to
 * STAT_PLAYER. Every report passes through postHttpRequestThread, which queues postHttpRequest on
 * the looper thread that getInstance(Context) starts, or spawns a thread while that handler is
 * unset. Device fields are read once in init, while network type, Wi-Fi strength and timestamp are
 * read per report; the nested JniReport forwards playback figures to JniStatistic by key and
 * flushes them in report().
 */
package com.tencent.qqlive.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Singleton whose constructor is private; getInstance(Context) builds the one instance, and its
 * non-static state is shared by every caller and read by whichever thread builds a report.
 */
public class Statistic {
	public static final String TAG = "Statistic"; 

	/**
	 * These are the values getNetWorkType returns and that reports carry under wifi and network;
	 * any active connection whose type name is not wifi counts as 2, not only mobile ones.
	 */
	public static final int NETWORK_NONE = 0;	// 当前无网络连接
	public static final int NETWORK_WIFI = 1;	// 当前网络为WIFI
	public static final int NETWORK_3G = 2;		// 当前网络为3G或2G（/EDGE）
	
	
	// 统计消息命令
	private static final String STAT_CMD_APP_SUSPEND = "1019";				// 暂停统计
	private static final String STAT_CMD_APP_ACTIVATE_DURATION = "1020";	// 激活时长
	private static final String STAT_CMD_CLICK_CHANNEL = "1021";			// 分类点击量
	private static final String STAT_CMD_CLICK_VIDEO_ITEM = "1022";			// 视频点击量
	private static final String STAT_CMD_BUFFER_TIMES_IN_5MINITUTES = "1023";// 5分钟缓冲次数
	private static final String STAT_CMD_APP_UPGRADE_SUCCESS = "1024";		// 升级成功
	private static final String STAT_CMD_QQLOGIN_MODE = "1025";				// QQ登录方式
	private static final String STAT_CMD_WEIBO_SHARE_SUCCESS = "1026";		// 微博分享
	private static final String STAT_CMD_DLNA_DEVICE_FOUND = "1027";		// DLNA设备发现
	private static final String STAT_CMD_PLAY_IN_DLNA_DEVICE = "1028";		// 播放申请
	private static final String STAT_CMD_RESORT_VIDEO_LIST = "1029";		// 列表推荐顺序位置统计
	private static final String STAT_CMD_SERVER_DATA_ERROR = "1030";		// 后台数据判错
	private static final String STAT_CMD_MULTIPLE_COMMAND_BATCH = "1016";	// 批量消息
	private static final String STAT_CMD_DOWNLOAD_START = "1009";			// 下载
	private static final String STAT_CMD_UI_VISIABLE_DURATION = "1017";		// 最上层视图可见的时长
	private static final String STAT_CMD_WINDOWS_CRASH = "1018";			// 窗口崩溃
	private static final String STAT_CMD_CRASH_REPORT = "1015";				// crash报告


	// 1、启动统计
	private static final String STAT_CMD_OPEN_STATISTIC = "1001";			// 启动统计
	private static final String STAT_CMD_CLOSE_STATISTIC = "1002";			// 关闭统计
	
	// 2、视频播放统计
	private static final String STAT_CMD_START_PLAY = "1003";				// 开始播放
	private static final String STAT_CMD_PLAY_SUCCESS = "1004";				// 播放成功
	private static final String STAT_CMD_PLAY_END = "1005";					// 播放结束
	private static final String STAT_CMD_PLAY_STOP = "1006";				// 播放中断（退出）
	private static final String STAT_CMD_ONLINE = "1007";					// 在线播放选择
	private static final String STAT_CMD_SEARCH = "1008";					// 搜索
	private static final String STAT_CMD_DOWNLOAD_SUCCESS = "1010";			// 下载统计
	private static final String STAT_CMD_LOAD_PAGE = "1011";				// 页面加载
	
	// 3、运行时统计
	private static final String STAT_CMD_PALYER_BUFFERED = "1012";			// 播放器缓冲
	private static final String STAT_CMD_VIDEO_PLAY_SERVER_ERR = "1013";	// 播放器服务器错误
	private static final String STAT_CMD_VIDEO_GETURL = "1014";				// 获取视频下载url

	// 启动方式
	public static final int VOD  = 0;				// 点播
	public static final int LIVE = 1;				// 直播
	
	// 从哪个位置切入（0：从起始位置，1：从上次退出的位置）
	public static final int FROM_START_POSITION	= 0;	// 从起始位置
	public static final int FROM_LAST_POSITION	= 1;	// 从上次退出的位置
	
	/**
	 * These numbers equal the ones Player_VideoPlayingTimes derives from UrlFrom: unkown 0,
	 * fromServer 1, fromDefault 2, fromOffLine 3.
	 */
	public static final int URL_UNKNOWN = 0;	//下载页上点击播放用的URL的获取方式
	public static final int URL_FROM_SERVER = 1; //服务器获取URL
	public static final int URL_FROM_DEFAULT = 2;//缺省获取URL
	public static final int URL_FROM_OFFLINE = 3;//本地获取URL
	 
	public static final int MAX_AGAIN_LOADING_TIME = 10;	//划分重新loading卡的时长（10秒内还是超过10秒）
		
	/**
	 * APP_ reports are posted to STAT_HOST and Player_ reports to STAT_PLAYER, both by
	 * postHttpRequest.
	 */
	private static final String STAT_HOST				= "http://stat-cgi.example/launch_stat";
	private static final String STAT_PLAYER				= "http://stat-cgi.example/playback_stat";
	private static final String STATE_ENABLE			= "1";
	private static final String STATE_DISABLE			= "0";
	/**
	 * Applied separately as connect timeout and read timeout, so a single post can take longer
	 * than 3 seconds in total, for example a slow connect followed by a slow read.
	 */
	private static final int SOCKET_TIMEOUT				= 3000;				// 3s timeout
	/**
	 * Static, so it is shared by any instance and survives quit(). While still null, the appid
	 * field is sent with an empty value, because postHttpRequest replaces null values with an
	 * empty string.
	 */
	private static String mAppId							= null;
	/**
	 * init overwrites both of these with OSTYPE and PLATFORM_APHONE, so setOsType only takes
	 * effect when called after the instance has been created; a rebuild after quit resets it
	 * again.
	 */
	private static String mOsType							= "0";
	private static String mPlayerOsType					= "2";
	private static final String OSTYPE					= "3";
	private static final String PLATFORM_APHONE			= "2";
	public static final int ANDROID_PHONE				= 2;
	public static final int ANDROID_PAD					= 5;
	public static final String CHANNEL_DEFAULT			= "com.tencent.qqlive.official.site";
	public static final String CHANNEL_91_MARKET		= "com.tencent.qqlive.91.market";
	public static final String CHANNEL_ANZHI_MARKET		= "com.tencent.qqlive.anzhi.market";
	public static final String CHANNEL_ANZHUO_MARKET	= "com.tencent.qqlive.anzhuo.market";
	public static final String CHANNEL_MOBILE_MARKET	= "com.tencent.qqlive.mobile.market";
	public static final String CHANNEL_TENCENT_MARKET	= "com.tencent.qqlive.tencent.market";
	public static final String CHANNEL_YOUYI_MARKET		= "com.tencent.qqlive.youyi.market";
	public static final String CHANNEL_NDUO_MARKET		= "com.tencent.qqlive.nduo.market";
	public static final String CHANNEL_JIFENG_MARKET	= "com.tencent.qqlive.jifeng.market";
	public static final String CHANNEL_YIDONG1			= "com.tencent.qqlive.yidong1.market";
	public static final String CHANNEL_YIDONG2			= "com.tencent.qqlive.yidong2.market";
	public static final String CHANNEL_YIDONG3			= "com.tencent.qqlive.yidong3.market";
	public static final String CHANNEL_YIDONG4			= "com.tencent.qqlive.yidong4.market";
	public static final String CHANNEL_QIXING_MANUFACTUER= "com.tencent.qqlive.qixing.manufacturer";
	public static final String CHANNEL_ANDROID_MARKET	= "com.tencent.qqlive.android.market";
	public static final String CHANNEL_WEIXIN			= "com.tencent.qqlive.weixin";
	public static final String CHANNLE_YINGYONGHUI_MARKET = "com.tencent.qqlive.yingyonghui.market";
	public static final String CHANNEL_SAMSUNG 			= "70189";
	
	
	private static final String TAG_GUID				= "guid";
	private static final String TAG_MCC					= "mcc";
	private static final String TAG_MNC					= "mnc";
	private static final String TAG_IMEI				= "imei";
	private static final String TAG_OSTYPE				= "ostype";
	private static final String TAG_JAILBROKEN			= "jailbroken";
	private static final String TAG_WIFI				= "wifi";
	private static final String TAG_DEBUG				= "debug";
	private static final String TAG_CTIME				= "ctime";
	private static final String TAG_VERSION				= "version";
	private static final String TAG_CMD					= "cmd";
	private static final String TAG_TYPE				= "type";
	private static final String TAG_VTYPE				= "vtype";
	private static final String TAG_VSIZE				= "vsize";
	private static final String TAG_PTIME				= "ptime";
	private static final String TAG_CPAY				= "cpay";
	private static final String TAG_BT					= "bt";
	private static final String TAG_VT					= "vt";
	private static final String TAG_LOADTIME			= "loadtime";
	private static final String TAG_BI					= "bi";
	private static final String TAG_VAL					= "val";
	private static final String TAG_VAL1				= "val1";
	private static final String TAG_VAL2				= "val2";
	private static final String TAG_STEP				= "step";
	private static final String TAG_DATE				= "date";
	private static final String TAG_RID					= "rid";
	private static final String TAG_PID					= "pid";
	private static final String TAG_PLATFORM			= "platform";
	private static final String TAG_NETWORK				= "network";
	private static final String TAG_MODULEID			= "module_id";
	private static final String TAG_COVERID				= "cid";
	private static final String TAG_OSVER				= "osver";
	private static final String TAG_MODEL				= "model";
	private static final String TAG_RESOLUTION			= "resolution";
	private static final String TAG_VID					= "vid";
	private static final String	TAG_DESC				= "description";
	private static final String CONTENT_TYPE_VALUE		= "application/x-www-form-urlencoded";
	private static final String CONTENT_TYPE			= "Content-Type";
	/**
	 * Read and written only inside the synchronized static methods getInstance and quit, which
	 * lock on the class.
	 */
	private static Statistic _instance					= null;
	/**
	 * Holds ANDROID_ID from init; it is sent in common params, copied to playerCmid and the
	 * JniReport device id, and seeds the hashes in createRequestId and createPlayerId.
	 */
	private String GUID									= null;
	private String IMEI									= null;
	private String MCC									= null;
	private String MNC									= null;
	/**
	 * The initial values of these device fields are replaced in init; null ones are later sent as
	 * empty values.
	 */
	private String mDebugEnaled							= STATE_ENABLE;
	private String mQQLiveVersion						= "0";
	private String mJailBroken							= STATE_DISABLE;
	/**
	 * Filled once in init; reports do not use this copy but call getNetWorkType again, so they
	 * reflect the connection at the moment the map is built.
	 */
	private int mNetworkType							= NETWORK_NONE;
	private String mModel								= "0";
	private String mAndroidVersion						= "0";
	private String mResolution							= "0";
	/**
	 * Written from the looper thread started in getInstance(Context) and null until that thread
	 * has run; postHttpRequestThread checks it on every call to choose how to send.
	 */
	public  Handler mHandler							= null;
	private Context mContext							= null;
	/**
	 * Created in the constructor before init runs, because init pushes the device id, device type,
	 * mcc and mnc into it.
	 */
	private JniReport mJniReport						= null;
	
	//--------------------------------------------------------qqlive player start-------------------------------------------

	public long playerClspeed						= 0; //客户端网速
	/**
	 * The player* fields are read when addDefaultExtraParams builds a Player_ report on the
	 * caller's thread, so a value must be set before the Player_ call that should carry it; it
	 * then stays in every later report until changed.
	 */
	public long playerBufferSize					= 0;
	public long playerLoadwait						= 0;
	public long playerBufferwait					= 0;
	public int  playerIspac							= 0;
	public long playerPtime							= 0;
	public int	 playerCpay							= 0;
	public int playerFormat							= 2; //视频格式，默认2
	public int playerAutoformat						= 1; //是否自动选择视频格式， 0否，1是
	public int playerPlatform						= 2; //平台
	public int playerType							= VOD;
	public String playerUrl							= null;
	public String playerVurl						= null;
	/**
	 * init sets playerVersion to the app version name and playerCmid to GUID; callers may
	 * overwrite both like the other public player fields.
	 */
	public String playerVersion						= null;
	public String playerCmid						= null;
	public String playerUin							= null;
	public int    playerNetwork						= 0;
	public String playerExid						= null;
	public int	  playerRnum						= 0;
	public int	  playerIdx							= 0; //播放清晰度

	public enum UrlFrom
	{
		unkown,
		fromServer,
		fromDefault,
		fromOffLine
	}
	
	//视频总的播放时长，加上卡的时候
	public void Player_VideoPlayingTimes(int idx, UrlFrom urlFrom, String vid, int cdnId, String packageId, String requestId)
	{
	    // unkown matches no case and keeps 0. Switching on a null enum throws
	    // NullPointerException, so urlFrom must not be null. Example: fromDefault gives 2, which
	    // is sent under val1 next to idx under val.
	    int nUrlFrom = 0;
	    switch(urlFrom)
	    {
	    case fromServer:
	    	nUrlFrom = 1;
	    	break;
	    case fromDefault:
	    	nUrlFrom = 2;
	    	break;
	    case fromOffLine:
	    	nUrlFrom = 3;
	    	break;
	    }
		// Field layout: step 4, val idx, val1 URL source, val2, bi and bt empty, vid, vt cdnId,
		// then packageId under key rid and requestId under key pid.
		HashMap<String, String> output = createRealTimeParams(4, Integer.toString(idx), Integer.toString(nUrlFrom), "", "", "", vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}
	

	public enum PlayingStatus
	{
		unknown,
		finished,
		unFinished
	}
	//连续播放的时长,暂停，卡，拖动都不计入
	public void Player_PlayingDuration(long idx, PlayingStatus playingStatus, int cdnId, String requestId)
	{
	    // unknown keeps 0; finished becomes 1 and unFinished 2. A null status throws
	    // NullPointerException at the switch.
	    int nPlayingStatus = 0;
	    switch(playingStatus)
	    {
	    case finished:
	    	nPlayingStatus = 1;
	    	break;
	    case unFinished:
	    	nPlayingStatus = 2;
	    	break;
	    }

		// Sent with step 5, idx as a long under val and status under val1; vid and rid are empty
		// and requestId goes under pid.
		HashMap<String, String> output = createRealTimeParams(5, Long.toString(idx), Integer.toString(nPlayingStatus), "", "", "", "", Integer.toString(cdnId), "", requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	public enum LoadingAdsStatus
	{
		unknown,
		noAds,
		loadingAdsFinished,
		loadingAdsUnfinished
	}
	//首次loading时间统计，主要统计loading完成率
	public void Player_FirstLoadingDuration(long time, LoadingAdsStatus loadingAdsStatus, String vid, int cdnId, String requestId)
	{
	    // unknown keeps 0; noAds 1, loadingAdsFinished 2, loadingAdsUnfinished 3. The result is
	    // sent under val1 with the time in val and step 6.
	    int nLoadingAdsStatus = 0;
	    switch(loadingAdsStatus)
	    {
	    case noAds:
	    	nLoadingAdsStatus = 1;
	    	break;
	    case loadingAdsFinished:
	    	nLoadingAdsStatus = 2;
	    	break;
	    case loadingAdsUnfinished:
	    	nLoadingAdsStatus = 3;
	    	break;
	    }
	    
		HashMap<String, String> output = createRealTimeParams(6, Long.toString(time), Integer.toString(nLoadingAdsStatus), "", "", "", vid, Integer.toString(cdnId), "", requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	//赋值给playerClspeed

	public void Player_HistoryNetworkSpeed(int nSpeed, String vid, int cdnId, String requestId)
	{
		// The map, including clspeed from addDefaultExtraParams, is built before playerClspeed is
		// updated. So with playerClspeed 300 and nSpeed 500 this report sends val=500 and
		// clspeed=300, and only reports built afterwards carry clspeed=500.
		HashMap<String, String> output = createRealTimeParams(70, Integer.toString(nSpeed), "", "", "", "", vid, Integer.toString(cdnId), "", requestId);
		playerClspeed = nSpeed;
		postHttpRequestThread(output, STAT_PLAYER);
	}

	public enum GetUrlStatus
	{
		unknown,
		success,
		httpError,
		cgiError,
		cgiException
	}
	//获取视频list 时间
	public void Player_GetUrlDuration(long time, GetUrlStatus getUrlStatus, int errCode, String packageId, String requestId)
	{
	    // unknown keeps 0; success 1, httpError 2, cgiError 3, cgiException 4. errCode is sent
	    // under val2, vid is empty and vt is fixed at 0 rather than a CDN id.
	    int nGetUrlStatus = 0;
	    switch(getUrlStatus)
	    {
	    case success:
	    	nGetUrlStatus = 1;
	    	break;
	    case httpError:
	    	nGetUrlStatus = 2;
	    	break;
	    case cgiError:
	    	nGetUrlStatus = 3;
	    	break;
	    case cgiException:
	    	nGetUrlStatus = 4;
	    	break;
	    }

		HashMap<String, String> output = createRealTimeParams(1009, Long.toString(time), Integer.toString(nGetUrlStatus), Integer.toString(errCode), "", "", "", "0", packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	//下载请求模式
	public enum RequestMode
	{
		/**
		 * Every Player_ method maps these with an explicit switch: totalFile 0, logicSectionFile
		 * 1, range 2, hls 3. Reordering the constants does not change the numbers sent, but a new
		 * constant is sent as -1 until each switch gets a case.
		 */
		totalFile,
		logicSectionFile,
		range,
		hls
	}
	
	public enum FisrtLoadingStatus
	{
		/**
		 * Mapped by the switches to success 0, failed 1, switchKeySuccess 3, switchKeyFailed 4,
		 * switchUrlSuccess 5, switchUrlFailed 6; the number 2 is never produced, so these values
		 * do not follow declaration order.
		 */
		success,
		failed,
		switchKeySuccess,
		switchKeyFailed,
		switchUrlSuccess,
		switchUrlFailed,
	}
	//首次loading成功的耗时上报
	public void Player_FirstEpisodeFirstLoadingDuration(long time,
			FisrtLoadingStatus firstLoadingStatus,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId, 
			String packageId, 
			String requestId)
	{
	    // The -1 survives only for a status without a case. All six constants have one, so only a
	    // constant added later would be sent as -1.
	    int nFirstLoadingStatus = -1;
	    switch(firstLoadingStatus)
	    {
	    case success:
	    	nFirstLoadingStatus = 0;
	    	break;
	    case failed:
	    	nFirstLoadingStatus = 1;
	    	break;
	    case switchKeySuccess:
	    	nFirstLoadingStatus = 3;
	    	break;
	    case switchKeyFailed:
	    	nFirstLoadingStatus = 4;
	    	break;
	    case switchUrlSuccess:
	    	nFirstLoadingStatus = 5;
	    	break;
	    case switchUrlFailed:
	    	nFirstLoadingStatus = 6;
	    	break;
	    }
	    
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		// Example: a successful hls load of 1200 ms sends step 30, val 1200, val1 0, val2 3.
		// Durations go through Float.toString, so 45.5f is sent as 45.5 and 30000000f as 3.0E7.
		HashMap<String, String> output = createRealTimeParams(30, Long.toString(time), Integer.toString(nFirstLoadingStatus), Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Uses the same status and mode mappings and field layout as
	 * Player_FirstEpisodeFirstLoadingDuration, only with step 50; the three first-loading
	 * reporters need matching switches if a status or mode is added.
	 */
	public void Player_NonFirstEpisodeFirstLoadingDuration(long time,
			FisrtLoadingStatus firstLoadingStatus,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId, 
			String packageId, 
			String requestId)
	{
	    int nFirstLoadingStatus = -1;
	    switch(firstLoadingStatus)
	    {
	    case success:
	    	nFirstLoadingStatus = 0;
	    	break;
	    case failed:
	    	nFirstLoadingStatus = 1;
	    	break;
	    case switchKeySuccess:
	    	nFirstLoadingStatus = 3;
	    	break;
	    case switchKeyFailed:
	    	nFirstLoadingStatus = 4;
	    	break;
	    case switchUrlSuccess:
	    	nFirstLoadingStatus = 5;
	    	break;
	    case switchUrlFailed:
	    	nFirstLoadingStatus = 6;
	    	break;
	    }
	    
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		HashMap<String, String> output = createRealTimeParams(50, Long.toString(time), Integer.toString(nFirstLoadingStatus), Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Same mappings and layout as the two other first-loading reporters, sent with step 60.
	 */
	public void Player_SeekVideoFirstLoadingDuration(long time,
			FisrtLoadingStatus firstLoadingStatus,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId, 
			String packageId, 
			String requestId)
	{
	    int nFirstLoadingStatus = -1;
	    switch(firstLoadingStatus)
	    {
	    case success:
	    	nFirstLoadingStatus = 0;
	    	break;
	    case failed:
	    	nFirstLoadingStatus = 1;
	    	break;
	    case switchKeySuccess:
	    	nFirstLoadingStatus = 3;
	    	break;
	    case switchKeyFailed:
	    	nFirstLoadingStatus = 4;
	    	break;
	    case switchUrlSuccess:
	    	nFirstLoadingStatus = 5;
	    	break;
	    case switchUrlFailed:
	    	nFirstLoadingStatus = 6;
	    	break;
	    }
	    
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		HashMap<String, String> output = createRealTimeParams(60, Long.toString(time), Integer.toString(nFirstLoadingStatus), Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Which constant applies is chosen by the caller; the methods here only map in10s to 0 and
	 * exceed10s to 1 and do not compare any time against MAX_AGAIN_LOADING_TIME themselves.
	 */
	public enum AgainLoadingStatus
	{
		in10s,
		exceed10s,
	}
	//首次loading之后，重新Loading耗时
	public void Player_FirstEpisodeAgainLoadingDuration(long time,
			AgainLoadingStatus againLoadingStatus,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId,
			String packageId, 
			String requestId)
	{
	    int nAgainLoadingStatus = -1;
	    switch(againLoadingStatus)
	    {
	    case in10s:
	    	nAgainLoadingStatus = 0;
	    	break;
	    case exceed10s:
	    	nAgainLoadingStatus = 1;
	    	break;
	    }
	    
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		// Step 31 with the time under val, the 0 or 1 loading status under val1, the request mode
		// under val2, and the two durations under bi and bt.
		HashMap<String, String> output = createRealTimeParams(31, Long.toString(time), Integer.toString(nAgainLoadingStatus), Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Identical in layout to Player_FirstEpisodeAgainLoadingDuration except for step 61.
	 */
	public void Player_SeekVideoAgainLoadingDuration(long time,
			AgainLoadingStatus againLoadingStatus,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId,
			String packageId, 
			String requestId)
	{
	    int nAgainLoadingStatus = -1;
	    switch(againLoadingStatus)
	    {
	    case in10s:
	    	nAgainLoadingStatus = 0;
	    	break;
	    case exceed10s:
	    	nAgainLoadingStatus = 1;
	    	break;
	    }
	    
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		HashMap<String, String> output = createRealTimeParams(61, Long.toString(time), Integer.toString(nAgainLoadingStatus), Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Sends a count instead of a time: times goes under val, val1 stays empty, and step 32 marks
	 * the report.
	 */
	public void Player_FirstEpisodeAgainLoadingTimes(int times,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId,
			String packageId, 
			String requestId)
	{
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		HashMap<String, String> output = createRealTimeParams(32, Integer.toString(times), "", Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Same layout as Player_FirstEpisodeAgainLoadingTimes, with step 62.
	 */
	public void Player_SeekVideoAgainLoadingTimes(int times,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId,
			String packageId, 
			String requestId)
	{
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		HashMap<String, String> output = createRealTimeParams(62, Integer.toString(times), "", Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	/**
	 * Mapped in declaration order: success 0, mannual_stop 1, request_failed 2, verify_failed 3.
	 */
	public enum DownloadState
	{
		success,
		mannual_stop,
		request_failed,
		verify_failed
	}
	//下载过程异常上报
	public void Player_DownloadException(long time,
			DownloadState downloadState,
			RequestMode requestMode,
			float vidDuration,
			float totalDuration,
			String vid,
			int cdnId,
			String packageId, 
			String requestId)
	{
	    int nDownloadState = -1;
	    switch(downloadState)
	    {
	    case success:
	    	nDownloadState = 0;
	    	break;
	    case mannual_stop:
	    	nDownloadState = 1;
	    	break;
	    case request_failed:
	    	nDownloadState = 2;
	    	break;
	    case verify_failed:
	    	nDownloadState = 3;
	    	break;
	    }
	    
	    int nModel = -1;
	    switch(requestMode)
	    {
	    case totalFile:
	    	nModel = 0;
	    	break;
	    case logicSectionFile:
	    	nModel = 1;
	    	break;
	    case range:
	    	nModel = 2;
	    	break;
	    case hls:
	    	nModel = 3;
	    	break;
	    }
	    
		// Step 110, with the time under val and the download state under val1; the mode,
		// durations, vid and CDN id are placed as in the loading reports.
		HashMap<String, String> output = createRealTimeParams(110, Long.toString(time), Integer.toString(nDownloadState), Integer.toString(nModel), Float.toString(vidDuration), Float.toString(totalDuration), vid, Integer.toString(cdnId), packageId, requestId);
		postHttpRequestThread(output, STAT_PLAYER);
	}

	private void postHttpRequestThread(final HashMap<String, String> output, final String szHost)
	{
		// While mHandler is still null, each report gets its own thread, so several of them can be
		// in flight at once and reach the server in any order. Once the handler exists, reports
		// queue on the single looper thread and are sent one after another in posting order.
		if (mHandler == null)
		{
		    Thread thread = new Thread(new Runnable()
		    {
		         public void run()
		         {
					Statistic.postHttpRequest(output, szHost);
		         }
		    });
		    thread.start();
		}
		else
		{
			// The map is handed to StatCmd as is; none of the shown callers touches it after
			// posting, so the looper thread is the only one that reads it afterwards.
			mHandler.post(new StatCmd(output, szHost));
		}
	}

	//----------------------------------------------------------- api end----------------------------------------------------
	
	
	private Statistic(Context context)
	{
		// The JniReport must exist before init, which forwards device values into it.
		mContext = context;
		mJniReport = new JniReport();

		init();
	}

	private void init()
	{
		// Reading GUID first lets playerCmid and the JniReport device id carry the same value.
		GUID = Settings.System.getString(mContext.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		playerCmid = GUID;
		mJniReport.setDeviceId(GUID);
		mJniReport.setDeviceType(ANDROID_PHONE);
		// IMEI stays null when the telephony service is absent and is then sent as an empty value.
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telephonyManager)
			IMEI = telephonyManager.getDeviceId();
		mAndroidVersion = Build.VERSION.RELEASE;
		// Configuration reports mcc and mnc as 0 when undefined, so such devices send 0 for both
		// and pass 0 to JniReport.
		Configuration config = mContext.getResources().getConfiguration();
		if (null != config)
		{
			MCC = Integer.toString(config.mcc);
			MNC = Integer.toString(config.mnc);
			
			mJniReport.setMcc(config.mcc);
			mJniReport.setMnc(config.mnc);
		}
		// isJailBroken returns false, so this branch sets STATE_DISABLE and jailbroken is sent as
		// 0.
		if (isJailBroken())
		{
			mJailBroken = STATE_ENABLE;
		} 
		else
		{
			mJailBroken = STATE_DISABLE;
		}
		mNetworkType = getNetWorkType(mContext);
		
		// The debug field follows the log class's debug flag at creation time; later changes to
		// that flag do not reach reports.
		if (QQLiveLog.isDebug())
		{
			mDebugEnaled = STATE_ENABLE;
		} 
		else
		{
			mDebugEnaled = STATE_DISABLE;
		}
		mQQLiveVersion = getAppVersionName(mContext);
		playerVersion = mQQLiveVersion;
		mModel = Build.MODEL;
		// DisplayMetrics follow the current orientation, so a 720 by 1280 screen gives 720*1280 in
		// portrait but 1280*720 if the instance is created in landscape.
		mResolution = mContext.getResources().getDisplayMetrics().widthPixels + "*" + mContext.getResources().getDisplayMetrics().heightPixels;
		

		// Overwrites the static values, which discards any setOsType call made before the instance
		// existed.
		mOsType = OSTYPE;
		mPlayerOsType = PLATFORM_APHONE;
	}
	
	/**
	 * Static, so it can be called before getInstance; createCommonParams reads the current value
	 * each time it builds a map.
	 */
	public static void setAppId(String appId) {
		Statistic.mAppId = appId;
	}
	
	public JniReport getJniReport() {
		return mJniReport;
	}
	
	/**
	 * Example: setOsType(ANDROID_PAD) makes later APP_ reports send ostype 5, provided the
	 * instance already exists so init cannot overwrite it.
	 */
	public static void setOsType(int osType) {
		Statistic.mOsType = Integer.toString(osType);
	}
	
	private static void setPlayerOsType(int playerOsType) {
		Statistic.mPlayerOsType = Integer.toString(playerOsType);
	}
	
	// 创建启动统计参数列表
	private HashMap<String, String> createCommonParams()
	{
		// A new map per report, so queued reports never share state. Null values such as an unset
		// IMEI are kept here and become empty values when posted.
		HashMap<String, String> output = new HashMap<String, String>();
		output.put(TAG_GUID, GUID);
		output.put(TAG_IMEI, IMEI);
		output.put(TAG_OSTYPE, mOsType);
		output.put(TAG_MCC, MCC);
		output.put(TAG_MNC, MNC);
		output.put(TAG_JAILBROKEN, mJailBroken);
		// The wifi key carries getNetWorkType's 0, 1 or 2, evaluated now rather than taken from
		// mNetworkType.
		output.put(TAG_WIFI, Integer.toString(getNetWorkType(mContext)));
		output.put(TAG_DEBUG, mDebugEnaled);
		// ctime records when the map is built, which can be earlier than the actual send if the
		// report waits in the looper queue.
		output.put(TAG_CTIME, getCurrentDate());
		output.put(TAG_VERSION, mQQLiveVersion);
		output.put(TAG_OSVER, mAndroidVersion);
		output.put(TAG_MODEL, mModel);
		output.put(TAG_RESOLUTION, mResolution);
		output.put("appid", mAppId);

		return output;
	}
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their context. The
	 * new thread prepares a looper, stores a Handler bound to it, then blocks in Looper.loop
	 * running posted StatCmd items until quit() stops the looper.
	 */
	public static synchronized Statistic getInstance(Context context)
	{
		if (null == _instance)
		{
			_instance = new Statistic(context);
			// A final copy lets the runnable write mHandler on this particular instance even if
			// _instance is later cleared by quit.
			final Statistic instance = _instance;
			
			new Thread(new Runnable()
			{	  
				public void run()
				{   
					// Looper.prepare must come before new Handler(), which binds to the current
					// thread's looper and throws if the thread has none.
					Looper.prepare();
					instance.mHandler = new Handler();
					Looper.loop();
					
					while (instance.mHandler == null)
					{
						try
						{
							Thread.sleep(50);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}  
			}).start();  
		}
		
		return _instance;
	}
	
	/**
	 * Returns null before the first getInstance(Context) call and after quit, so callers of this
	 * overload must handle null.
	 */
	public static synchronized Statistic getInstance()
	{
		return _instance;
	}
	
	/**
	 * Looper.quit stops the loop without running queued messages, so reports not yet sent are
	 * dropped. Clearing _instance makes the next getInstance(Context) rerun init and start a new
	 * looper thread; the static mAppId is kept.
	 */
	public static synchronized void quit()
	{
		if (null != _instance)
		{
			_instance.mHandler.getLooper().quit();
			_instance = null;
		}
	}
	
	/**
	 * 1、应用启动时统计
	 * @param type	应用启动类型, 0:表示点播, 1:表示直播
	 * 
	 **/
	public void APP_OpenStatistic(int type)
	{
		// Each APP_ method follows the same steps: common device fields, one cmd code, its own
		// fields, then a post to STAT_HOST.
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_OPEN_STATISTIC);
		output.put(TAG_TYPE, Integer.toString(type));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/**
	 * 2、应用关闭统计
	 * 
	 * @param loadtime	:回到桌面上经过的时间
	 * **/
	public void APP_CloseStatistic(int loadtime)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_CLOSE_STATISTIC);
		// loadtime is sent as a decimal string of the int, for example 1500 as 1500.
		output.put(TAG_LOADTIME, Integer.toString(loadtime));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/**
	 * 3、视频点击播放统计
	 * @param url	视频地址
	 * @param vid	vid
	 * @param type	类型
	 * @param vtype	0:表示点播, 1:表示直播
	 */
	public void APP_StartPlay(String url, String vid, int type, int vtype)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_START_PLAY);
		// The key constants used here, such as TAG_URL, are compile-time constants declared
		// further down, which Java allows.
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_TYPE, Integer.toString(type));
		output.put(TAG_VTYPE, Integer.toString(vtype));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/**
	 * 4、视频播放成功统计
	 * @param loadtime	从点击播放到接收到消息的总时间
	 * @param url		影片地址
	 * @param vid		影片id
	 * @param vtype		0:点播， 1：直播
	 */
	public void APP_PlaySuccess(long loadtime, String url, int vtype, String vid)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_PLAY_SUCCESS);
		output.put(TAG_LOADTIME, Long.toString(loadtime));
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VTYPE, Integer.toString(vtype));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 5、播放结束统计
	 * @param ptime	播放总时长
	 * @param url	视频地址
	 * @param vtype	0:点播，1:直播
	 * @param buffer_t	缓冲次数
	 * @param pause_t	暂停次数
	 * @param seek_t	拖动次数
	 */
	public void APP_PlayEnd(long ptime, String url, int vtype, String vid, int buffer_t, int pause_t, int seek_t)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_PLAY_END);
		// The total play time ptime is sent under the loadtime key, not under ptime.
		output.put(TAG_LOADTIME, Long.toString(ptime));
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VTYPE, Integer.toString(vtype));
		// These three keys are literals rather than TAG_ constants; APP_PlayStop and
		// APP_BufferTimesIn5Minutes use the same spellings.
		output.put("buffer_t", Integer.toString(buffer_t));
		output.put("pause_t", Integer.toString(pause_t));
		output.put("seek_t", Integer.toString(seek_t));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 6、播放被中断统计
	 * @param ptime	播放总时长
	 * @param url	视频地址
	 * @param vtype	0:点播，1:直播
	 * @param buffer_t	缓冲次数
	 * @param pause_t	暂停次数
	 * @param seek_t	拖动次数
	 */
	public void APP_PlayStop(int ptime, int pos, String url, int vtype, String vid, int buffer_t, int pause_t, int seek_t)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_PLAY_STOP);
		// As in APP_PlayEnd, the play time goes under loadtime.
		output.put(TAG_LOADTIME, Integer.toString(ptime));
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VTYPE, Integer.toString(vtype));
		output.put("buffer_t", Integer.toString(buffer_t));
		output.put("pause_t", Integer.toString(pause_t));
		output.put("seek_t", Integer.toString(seek_t));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 7、在线播放选择统计
	 * @param type	在线:1  下载:0
	 * @param url	视频地址
	 * @param vid	视频id
	 */
	public void APP_Online(int type, String url, String vid)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_ONLINE);
		output.put(TAG_TYPE, Integer.toString(type));
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		
		postHttpRequestThread(output, STAT_HOST);
	}
		
	
	/***
	 * 8、搜索统计
	 * @param type	 搜索词数
	 * @param vtype	点播
	 * @param keyword	搜索词
	 */
	public void APP_Search(int type, int vtype, String keyword)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_SEARCH);
		output.put(TAG_TYPE, Integer.toString(type));
		output.put(TAG_VTYPE, Integer.toString(vtype));
		// The keyword is URL-encoded as UTF-8 when posted, so a space becomes a plus sign and each
		// non-ASCII character becomes percent-escaped bytes.
		output.put(TAG_KEYWORD, keyword);
		
		postHttpRequestThread(output, STAT_HOST);
	}
		
	/***
	 * 9、下载统计
	 * @param url	 下载地址
	 * @param vid 	vid
	 * @param vsize	视频大小
	 */
	public void APP_DownloadStart(String url, String vid, int vsize)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_DOWNLOAD_START);
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VSIZE, Integer.toString(vsize));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 10、下载成功
	 * @param loadtime	 加载时间
	 * @param url 	下载地址
	 * @param vid	vid
	 * @param vsize 视频大小
	 */
	public void APP_DownloadSuccess(int loadtime, String url, String vid, int vsize)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_DOWNLOAD_SUCCESS);
		output.put(TAG_LOADTIME, Integer.toString(loadtime));
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VSIZE, Integer.toString(vsize));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 11、加载页面统计
	 * @param url	 加载页面地址
	 * @param loadtime 	加载时间
	 */
	public void APP_LoadPage(String url, long loadtime)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_LOAD_PAGE);
		output.put(TAG_URL, url);
		output.put(TAG_LOADTIME, Long.toString(loadtime));
		
		postHttpRequestThread(output, STAT_HOST);
	}	
	
	/***
	 * 12、缓冲加载统计
	 * @param url	缓存的url
	 * @param vid 	VID
	 * @param vtype 	vtype  0:点播，1：直播
	 * @param loadtime	加载时间
	 * @param pos	位置
	 */
	public void APP_BufferStatistic(String url, String vid, int vtype, long loadtime, int pos)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_PALYER_BUFFERED);
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VTYPE, Integer.toString(vtype));
		output.put(TAG_LOADTIME, Long.toString(loadtime));
		// pos is sent under a literal key as a decimal string.
		output.put("pos", Integer.toString(pos));
		
		postHttpRequestThread(output, STAT_HOST);
	}

	/***
	 * 13、视频播放服务器错误
	 * @param url	视频url
	 * @param vid 	VID
	 * @param vtype 	vtype  0:点播，1：直播
	 * @param errCode	错误码
	 */
	public void APP_PlayError(String url, String vid, int vtype, int errCode)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_VIDEO_PLAY_SERVER_ERR);
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_VTYPE, Integer.toString(vtype));
		// errCode goes under err as a decimal string, so a negative code keeps its minus sign.
		output.put(TAG_ERR, Integer.toString(errCode));
		
		postHttpRequestThread(output, STAT_HOST);
	}	
	
	/**
	 * 14、获取视频成功，拿到所有下载地址
	 * 
	 * @param url：视频地址
	 * @param vid：视频id
	 * @param type：0：表示使用video api 1：使用新的api
	 * @param loadtime:本次获取video api所使用的时间
	 * @param vtype: 0:点播  1：直播
	 * 
	 **/
	public void APP_GetUrl(String url, String vid, int type, long loadtime, int vtype)
	{
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_VIDEO_GETURL);
		output.put(TAG_URL, url);
		output.put(TAG_VID, vid);
		output.put(TAG_TYPE, Integer.toString(type));
		output.put(TAG_LOADTIME, Long.toString(loadtime));
		output.put(TAG_VTYPE, Integer.toString(vtype));
		
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/**
	 * A new formatter per call matters because SimpleDateFormat instances are not safe to share
	 * between threads, and reports are built on several threads. Output uses the default locale
	 * and time zone with three-digit milliseconds; when posted, spaces become plus signs and
	 * colons become %3A.
	 */
	public static String getCurrentDate()
	{
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		String date = sDateFormat.format(new Date());
		
		return date;
	}
	
	/***
	 * 16、界面的可视时长
	 * @param duration 界面的可视时长
	 */
	public void APP_UiVisiableDuration(int duration)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_UI_VISIABLE_DURATION);
		// The duration key is shared with APP_ActivateDuration; only the cmd code tells the two
		// reports apart.
		output.put(TAG_DURATION, Integer.toString(duration));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 17、应用暂停缓存
	 */
	public void APP_Suspend()
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_APP_SUSPEND);
		output.put(TAG_RESOLUTION, mResolution);
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 18、应用激活时长
	 * @param duration 应用激活时长
	 */
	public void APP_ActivateDuration(int duration)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_APP_ACTIVATE_DURATION);
		output.put(TAG_DURATION, Integer.toString(duration));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}

	/***
	 * 19、应用分类点击量
	 * @param module_id 应用分类id
	 */
	public void APP_ClickChannelItem(int module_id)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_CLICK_CHANNEL);
		output.put(TAG_MODULEID, Integer.toString(module_id));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 20、视频点击量
	 * @param coverId 视频专辑id
	 */
	public void APP_ClickVideoItem(String coverId)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_CLICK_VIDEO_ITEM);
		output.put(TAG_COVERID, coverId);
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/***
	 * 21、5分钟内缓冲次数
	 * @param vType 0:点播，1：直播
	 * @param vid 视频id
	 * @param bufferTimes 缓冲次数
	 */
	public void APP_BufferTimesIn5Minutes(int vType, String vid, int bufferTimes)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_BUFFER_TIMES_IN_5MINITUTES);
		output.put(TAG_VTYPE, Integer.toString(vType));
		output.put(TAG_VID, vid);
		output.put("buffer_t", Integer.toString(bufferTimes));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}		
	
	/**
	 * 22、升级成功
	 */
	public void APP_UpgradeSuccess()
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_APP_UPGRADE_SUCCESS);
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/**
	 * 23、QQ登录方式
	 * @param uin 	登录用户的uin
	 * @param loginMode 	登录方式：0：QQ登录，1：微信登录
	 */
	public void APP_QQLoginMode(String uin, int loginMode)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_QQLOGIN_MODE);
		// The uin parameter is sent under the literal key uid; APP_ShareWeiboSuccess uses the same
		// key.
		output.put("uid", uin);
		// The mode key carries whichever integer the caller passes; APP_ShareWeiboSuccess sends
		// under it too.
		output.put(TAG_MODE, Integer.toString(loginMode));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}
	
	/**
	 * 24、微博分享成功
	 * @param uin 	登录用户的uin
	 * @param shareMode 	分享方式：0：腾讯，1：新浪
	 */
	public void APP_ShareWeiboSuccess(String uin, int shareMode)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_WEIBO_SHARE_SUCCESS);
		output.put("uid", uin);
		output.put(TAG_MODE, Integer.toString(shareMode));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}	
	
	/**
	 * 25、DLNA设备发现
	 * @param deviceId 	DLNA设备ID
	 */
	public void APP_DlnaDeviceFound(String deviceId)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_DLNA_DEVICE_FOUND);
		// device_id holds the caller's string; null is sent as an empty value.
		output.put(TAG_DEVICEID, deviceId);
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}	
	
	/**
	 * 26、DLNA申请播放
	 * @param vid 	视频ID
	 */
	public void APP_PlayInDlnaDevice(String vid)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_PLAY_IN_DLNA_DEVICE);
		output.put(TAG_VID, vid);
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}		
	
	/**
	 * 27、列表推荐顺序位置统计
	 * @param sort_id 	推荐id
	 */
	public void APP_ReSortVideoList(int sort_id)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_RESORT_VIDEO_LIST);
		// sort_id is sent as a decimal string.
		output.put(TAG_SORTID, Integer.toString(sort_id));
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}	
	
	/**
	 * 28、后台数据判错
	 * @param coverId 	错误cid
	 * @param vid 		错误vid
	 * @param moduleId 	错误moduleid
	 * @param desc 		错误描述
	 */
	public void APP_ServerDataError(String coverId, String vid, int moduleId, String desc)
	{
		// create output HashMap
		HashMap<String, String> output = createCommonParams();
		output.put(TAG_CMD, STAT_CMD_SERVER_DATA_ERROR);
		output.put(TAG_COVERID, coverId);
		output.put(TAG_VID, vid);
		output.put(TAG_MODULEID, Integer.toString(moduleId));
		// The description text is URL-encoded when posted, so it may contain any characters.
		output.put(TAG_DESC, desc);
		
		// 发送
		postHttpRequestThread(output, STAT_HOST);
	}	
	
	/**
	 * Concatenates GUID, oid and the millisecond timestamp and returns String.hashCode as unsigned
	 * hex of 1 to 8 characters; a hash of -1 gives ffffffff and 255 gives ff. A null GUID or oid
	 * contributes the text null. Equal inputs within the same millisecond give the same id, and
	 * different inputs can collide because only 32 bits remain.
	 */
	public String createRequestId(String oid)
	{
		final String string = GUID + oid + getCurrentDate();
		String hash = Integer.toHexString(string.hashCode());
		
		return hash;
	}

	/**
	 * Same hashing as createRequestId(String) without the extra string, so two calls in the same
	 * millisecond return the same id.
	 */
	public String createRequestId()
	{
		final String string = GUID + getCurrentDate();
		String hash = Integer.toHexString(string.hashCode());
		
		return hash;
	}
	
	/**
	 * Same hashing with vid in the middle; for example vid values that differ only after hashing
	 * to the same int yield one id.
	 */
	public String createPlayerId(String vid)
	{
		final String string = GUID + vid + getCurrentDate();
		String hash = Integer.toHexString(string.hashCode());
		
		return hash;
	}
	
	/**
	 * Returns 0 when Wi-Fi is off, the manager is missing or a call throws. Otherwise it returns
	 * getRssi's value, rescaled into 0..99 by calculateSignalLevel only when that value is
	 * negative.
	 */
	public static int getWifiSignalStrengthPercent(Context context)
	{
		int value = 0;
		
		try 
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);      
			
			if (null != wifiManager && wifiManager.isWifiEnabled())
			{
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
			 
				value = wifiInfo.getRssi();
				// Only negative readings are rescaled; a zero or positive reading is returned as
				// read.
				if (value < 0)
				{
					// calculateSignalLevel splits the RSSI range into 100 levels, so stronger
					// (less negative) readings map to larger numbers within 0 to 99.
					value = WifiManager.calculateSignalLevel(value, 100);
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	    return value;
	}
	
	/**
	 * Adds 24 player-wide keys to a Player_ map; none overlaps the ten positional keys set by
	 * createRealTimeParams, so nothing set there is overwritten. A null map is ignored.
	 */
	private void addDefaultExtraParams(HashMap<String, String> output)
	{
		if(null != output)
		{
			output.put(TAG_UIN, playerUin);
			output.put(TAG_CMID, playerCmid);
			output.put(TAG_TYPE, Integer.toString(playerType));
			output.put(TAG_URL, playerUrl);
			output.put(TAG_VURL, playerVurl);
			output.put(TAG_VERSION, playerVersion);
			output.put(TAG_CLSPEED, Long.toString(playerClspeed));
			output.put(TAG_BUFFERSIZE, Long.toString(playerBufferSize));
			output.put(TAG_LOADWAIT, Long.toString(playerLoadwait));
			output.put(TAG_BUFFERWAIT, Long.toString(playerBufferwait));
			
			output.put(TAG_FORMAT, Integer.toString(playerFormat));
			output.put(TAG_IDX, Integer.toString(playerIdx));
			output.put(TAG_AUTOFORMAT, Integer.toString(playerAutoformat));
		
			output.put(TAG_ISPAC, Integer.toString(playerIspac));			
			// Each Player_ report gets its own build-time ctime, as APP_ reports do through
			// createCommonParams.
			output.put(TAG_CTIME, getCurrentDate());
			output.put(TAG_PTIME, Long.toString(playerPtime));
			output.put(TAG_CPAY, Integer.toString(playerCpay));
		
			output.put(TAG_PLATFORM, mPlayerOsType);
			// Network type and signal strength query system services on every report, so they
			// describe the state when the map is built.
			output.put(TAG_NETWORK, Integer.toString(getNetWorkType(mContext)));
			output.put(TAG_EXID, playerExid);
			output.put(TAG_RNUM, Integer.toString(playerRnum));
		
			output.put(TAG_MCC, MCC);
			output.put(TAG_MNC, MNC);
			output.put(TAG_SSTRENGTH, Integer.toString(getWifiSignalStrengthPercent(mContext)));
		}
	}
	
	/**
	 * Positional layout shared by every Player_ method. The callers pass packageId in the rid slot
	 * and requestId in the pid slot; an empty string still puts the key in the map, with an empty
	 * value.
	 */
	private HashMap<String, String> createRealTimeParams(int stp, String val, String val1, String val2, String bi, String bt, String vid, String vt, String rid, String pid)
	{
		// create output HashMap
		HashMap<String, String> output = new HashMap<String, String>();
		output.put(TAG_STEP, Integer.toString(stp));
		output.put(TAG_VAL, val);
		output.put(TAG_VAL1, val1);
		output.put(TAG_VAL2, val2);
		output.put(TAG_BI, bi);
		output.put(TAG_BT, bt);
		output.put(TAG_VID, vid);
		output.put(TAG_VT, vt);
		output.put(TAG_RID, rid);
		output.put(TAG_PID, pid);
		
		addDefaultExtraParams(output);
		
		return output;
	}
	private static final String TAG_UIN					= "uin";
	private static final String TAG_CMID				= "cmid";
	private static final String TAG_URL					= "url";
	private static final String TAG_VURL				= "vurl";
	private static final String TAG_CLSPEED				= "clspeed";
	private static final String TAG_BUFFERSIZE			= "buffersize";
	private static final String TAG_LOADWAIT			= "loadwait";
	private static final String TAG_BUFFERWAIT			= "bufferwait";
	private static final String TAG_FORMAT				= "format";
	private static final String TAG_ISPAC				= "ispac";		
	private static final String TAG_IDX					= "idx";
	private static final String TAG_AUTOFORMAT			= "autoformat";
	
	private static final String TAG_EXID				= "exid";
	private static final String TAG_RNUM				= "rnum";

	private static final String TAG_ERR					= "err";
	
	private static final String TAG_SSTRENGTH			= "sstrength";

	private static final String TAG_KEYWORD				= "keyword";
	private static final String TAG_DURATION			= "duration";
	private static final String TAG_MODE				= "mode";
	private static final String TAG_DEVICEID			= "device_id";
	private static final String TAG_SORTID				= "sort_id";
	
//------------------------------------------------------qqlive player end----------------------------------------------------
	static class StatCmd implements Runnable
	{
		/**
		 * Both fields are final and set once, so the looper thread sees exactly the map and host
		 * given at posting time.
		 */
		public final HashMap<String, String> mParams;
		public final String mHost;

		public StatCmd(HashMap<String, String> params, String host)
		{
			mParams = params;
			mHost = host;
		}
		
		/**
		 * The boolean from postHttpRequest is ignored, so a failed report is neither retried nor
		 * logged here.
		 */
		public void run()
		{
			Statistic.postHttpRequest(mParams, mHost);
		}
	}
    
	public String convertStreamToString(InputStream is)
    {
        // Every line read gets a newline appended, so a stream holding a, CRLF, b returns a, LF,
        // b, LF, and an empty stream returns an empty string.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;

        try
        {
            while ((line = reader.readLine()) != null) 
            {
                sb.append(line + "\n");
            }
        }
        catch (IOException e)
        {
            // On a read error the text gathered so far is still returned, and the stream is closed
            // in the finally block either way.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        return sb.toString();
    }
    
	public static boolean postHttpRequest(HashMap<String, String> output, String host)
    {
		HttpURLConnection conn = null;
		BufferedReader rd = null;
		
		try
		{
			URL url = new URL(host);

			// A new connection per report; nothing here reuses connections or retries.
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty(CONTENT_TYPE, CONTENT_TYPE_VALUE);
			
			// set timeout to 3 seconds
			conn.setConnectTimeout(SOCKET_TIMEOUT);
			conn.setReadTimeout(SOCKET_TIMEOUT);
			
			StringBuilder dataBfr = new StringBuilder();
			// Fields join in HashMap iteration order, which is not insertion order. Example:
			// cmd=1001 and a null imei become cmd=1001&imei= in one of the two orders.
			for (Object key: output.keySet()) 
			{
				if (dataBfr.length() != 0)
					dataBfr.append('&');
			    Object value = output.get(key);
			    if (value == null)
					value = "";
			    // URLEncoder leaves letters, digits and the characters period, hyphen, star and
			    // underscore as they are, so a resolution such as 720*1280 passes through
			    // unchanged.
			    dataBfr.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
			}
		    // After URL encoding the body is plain ASCII, so the platform default charset of
		    // getBytes does not change the bytes.
		    conn.getOutputStream().write(dataBfr.toString().getBytes());
		    conn.getOutputStream().flush();
		    conn.getOutputStream().close();
			
			// HttpURLConnection throws IOException from getInputStream for status codes of 400 and
			// above, so such replies end in the catch and return false.
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			int itemCount = 0;
			// All response lines are read, but only the first ten are logged, which keeps long
			// replies out of the log.
			while ((line = rd.readLine()) != null)
			{
				if (++itemCount <= 10)
				{
					QQLiveLog.d(TAG, line);
				}
			}

            rd.close();
		} catch (Exception e)
		{
			// Any failure, from a bad URL to a timeout, returns false without logging; the finally
			// block still closes the reader and disconnects.
			return false;
		} finally
		{
			if (null != rd)
			{
				try
				{
					rd.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (null != conn)
			{
				conn.disconnect();
			}
		}

		return true;
    }
    
    /**
     * get AppId from Package Name
     * @param ctx
     * @return
     */
	public static String getAppId(Context ctx)
	{
		// Returns the package name on each call; this value is not stored into mAppId, which only
		// setAppId sets.
		return ctx.getPackageName();
	}
    
    public boolean isJailBroken()
    {
		// Constant false, so init always records STATE_DISABLE.
		return false;
    }
    
	public boolean runRootCommand(String command)
	{
	    Process process = null;
	    DataOutputStream os = null;
	    try
	    {
	        // exec throws when su cannot be started, which returns false; otherwise the method
	        // returns true after waitFor, whatever exit status the command had.
	        process = Runtime.getRuntime().exec("su");
	        os = new DataOutputStream(process.getOutputStream());
	        os.writeBytes(command + "\n");
	        os.writeBytes("exit\n");
	        os.flush();
	        process.waitFor();
	    }
	    catch (Exception e)
	    {
	    	return false;
	    }
	    finally
	    {
	        try
	        {
	            if (os != null)
	            {
	                os.close();
	            }
	            process.destroy();
	        }
	        catch (Exception e)
	        {
	        }
	    }
	    
	    return true;
	}
    
    protected static int execRootCmdSilent(String cmd)
    {
        // Stays -1 when starting su or waiting on it throws; otherwise it becomes su's exit value.
        int result    = -1;
        
        try
        {  
    		Process process = Runtime.getRuntime().exec("su"); 
    		DataOutputStream os = new DataOutputStream(process.getOutputStream());  
    		os.writeBytes(cmd + "\n");  
    		os.flush();  
    		os.writeBytes("exit\n");  
    		os.flush();  
    		process.waitFor();
    		result = process.exitValue(); 
        }
        catch (Exception e) 
        {  
            e.printStackTrace();  
        }  
        
        return result;
    }
    
    protected static boolean haveRoot()
    {
        // Any su run that completes counts, even one that exits with a non-zero status such as 1.
        int status = execRootCmdSilent("echo test");  
        
        return status != -1;
    }
    
    public static int getNetWorkType(Context context)
    {
    	// Example: an active network whose type name is WIFI matches case-insensitively and yields
    	// 1; MOBILE or any other name yields 2; no active network yields 0.
    	int ntype = NETWORK_NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (null != info)
		{
			String netStr = info.getTypeName();
			if ("wifi".equalsIgnoreCase(netStr))
			{
				ntype = NETWORK_WIFI;
			} else
			{
				ntype = NETWORK_3G;
			}
		}
		
		return ntype;
    }
    
    public static String getAppVersionName(Context ctx)
    {
    	// Stays 0 when the package manager cannot find this package.
    	String versionName = "0";
        try
        {
            PackageManager pm = ctx.getPackageManager();
            String pkgName = ctx.getPackageName();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            versionName = pkgInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        
        return versionName;
    }
    
	/**
	 * Holds playback figures in fields and, while JNI_REPORT_ENABLE is true, forwards each value
	 * to JniStatistic under a fixed key as it is set. report() calls JniStatistic.report, then
	 * clears the keys and looks up the three server hosts again on background threads.
	 */
	public static class JniReport
	{
		private String deviceId;				//设备ID
		private int deviceType;					//设备类型
		private long launchTime;				//应用启动时间
		private long clickPlayButtonTime; 		//点击播放按钮时间
		private long firstLoadingTime;			//首个loading时间
		private int cdnId;						//CDNid
		private int programType;				//节目类型
		private int playSequence;				//播放的第几集
		private String playerId;				//视频唯一标识ID
		private int videoFormat;				//视频格式
		private String videoListServerIp;		//视频列表服务器IP
		private String videoDetailServerIp;		//视频详情服务器IP
		private String tvStationServerIp;		//广播服务器IP
		private String videoListServerHost;		//视频列表服务器HOST
		private String videoDetailServerHost;	//视频详情服务器HOST
		private String tvStationServerHost;		//广播服务器HOST
		private long requestTime;				//请求开始时间
		private long responseTime;				//应答时间
		private int httpErrorNumber;			//http错误号
		private int totalBufferingTimes;		//缓冲次数
		private long totalBufferingDuration;	//总的缓冲时长    (下载时长)
		private long bufferingPosition;			//缓冲时在哪里缓冲
		private long bufferingStatTime;			//发生缓冲时的系统时间
		private long bufferingEndTime;			//缓冲结束时的系统时间
		private int totalSeekTimes;				//拖动次数
		private long totalBufferingDurationAfterSeek;	//拖动之后的缓冲时长 (下载时长)
		private long lastSeekStartTime;			//最后一次拖动的时间
		private long lastSeekEndTime;			//最后一次拖动结束时间
		private long totalPlayDuration;			//有效总的播放时长
		private int networkType;				//网络类型 wifi, 3g等
		private int signalStrength;				//信号强度,0-100
		private int mcc;						//mcc
		private int mnc;						//mnc
		
		private int lastPlayErrorNo;			//最后一次播放错误
		
		private final static String REPORT_SERVER = "metrics-server.example";
		/**
		 * Gates each forwarding call and the clear in report; the JniStatistic.report call itself
		 * runs regardless of this flag.
		 */
		private static boolean JNI_REPORT_ENABLE = true;
		
		private String currentPlayUrl;
		

        public String getCurrentPlayUrl() {
			return currentPlayUrl;
		}

		public void setCurrentPlayUrl(String currentPlayUrl) 
		{
			this.currentPlayUrl = currentPlayUrl;
			if (JNI_REPORT_ENABLE) 
			{
				// The key is the server1 host key plus 3, cast back to short because the addition
				// is done in int; the three server host keys use plus 0, 1 and 2.
				JniStatistic.setStringKV((short)(JniStatistic.enumReportTypeServer1_host+3), currentPlayUrl);
			}
		}

		public String getDeviceId() 
		{
			return deviceId;
		}

		public void setDeviceId(String deviceId)
		{
			this.deviceId = deviceId;
			
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setStringKV(JniStatistic.enumReportTypeDeviceID, deviceId);
			}
		}

		public int getDeviceType()
		{
			return deviceType;
		}

		public void setDeviceType(int deviceType)
		{
			this.deviceType = deviceType;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeDeviceType, deviceType);
			}
		}

		public long getLaunchTime() 
		{
			return launchTime;
		}

		public void setLaunchTime(long launchTime) 
		{
			this.launchTime = launchTime;
			
			if(JNI_REPORT_ENABLE)
			{
				// The native call takes no argument, so the launchTime value is kept only for the
				// getter; the other timing setters below work the same way.
				JniStatistic.setStartTime();
			}
		}

		public long getClickPlayButtonTime() 
		{
			return clickPlayButtonTime;
		}

		public void setClickPlayButtonTime(long clickPlayButtonTime) 
		{
			this.clickPlayButtonTime = clickPlayButtonTime;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setPlayTime();
			}
		}

		public long getFirstLoadingTime() 
		{
			return firstLoadingTime;
		}

		public void setFirstLoadingTime(long firstLoadingTime) 
		{
			this.firstLoadingTime = firstLoadingTime;
			
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setLoadingTime();
			}
		}

		public int getCdnId() 
		{
			return cdnId;
		}

		public void setCdnId(int cdnId) 
		{
			this.cdnId = cdnId;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeCdnId, cdnId);
			}
		}

		public int getProgramType() 
		{
			return programType;
		}

		public void setProgramType(int programType) 
		{
			this.programType = programType;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeProgramType, programType);
			}
		}

		public int getPlaySequence() 
		{
			return playSequence;
		}

		public void setPlaySequence(int playSequence) 
		{
			this.playSequence = playSequence;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypePlayNum, playSequence);
			}
		}

		public String getPlayerId() 
		{
			return playerId;
		}

		public void setPlayerId(String playerId)
		{
			this.playerId = playerId;	
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setStringKV(JniStatistic.enumReportTypePlayID, playerId);
			}
		}

		public int getVideoFormat() 
		{
			return videoFormat;
		}

		public void setVideoFormat(int videoFormat) 
		{
			this.videoFormat = videoFormat;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeVideoFormat, videoFormat);
			}
		}

		public String getVideoListServerIp() {
			return videoListServerIp;
		}

		public void setVideoListServerIp(String videoListServerIp) {
			this.videoListServerIp = videoListServerIp;
			if(JNI_REPORT_ENABLE)
			{
				
				JniStatistic.setStringKV(JniStatistic.enumReportTypeServer1_ip, videoListServerIp);
			}
		}

		public String getVideoDetailServerIp() {
			return videoDetailServerIp;
		}

		public void setVideoDetailServerIp(String videoDetailServerIp) {
			this.videoDetailServerIp = videoDetailServerIp;
			if(JNI_REPORT_ENABLE)
			{
				// The three server IP keys are the server1 IP key plus 0, 1 and 2, in the order
				// list, detail, station.
				JniStatistic.setStringKV((short)(JniStatistic.enumReportTypeServer1_ip+1), videoDetailServerIp);
			}
		}

		public String getTvStationServerIp() {
			return tvStationServerIp;
		}

		public void setTvStationServerIp(String tvStationServerIp) 
		{
			this.tvStationServerIp = tvStationServerIp;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setStringKV((short)(JniStatistic.enumReportTypeServer1_ip+2), tvStationServerIp);
			}
		}

		public String getVideoListServerHost() 
		{
			return videoListServerHost;
		}

		public void setVideoListServerHost(String videoListServerHost)
		{
			this.videoListServerHost = videoListServerHost;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setStringKV(JniStatistic.enumReportTypeServer1_host, videoListServerHost);
			}
		}

		public String getVideoDetailServerHost() 
		{
			return videoDetailServerHost;
		}

		public void setVideoDetailServerHost(String videoDetailServerHost)
		{
			this.videoDetailServerHost = videoDetailServerHost;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setStringKV((short)(JniStatistic.enumReportTypeServer1_host+1), videoDetailServerHost);
			}
		}

		public String getTvStationServerHost() {
			return tvStationServerHost;
		}

		public void setTvStationServerHost(String tvStationServerHost)
		{
			this.tvStationServerHost = tvStationServerHost;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setStringKV((short)(JniStatistic.enumReportTypeServer1_host+2), tvStationServerHost);
			}
		}

		public long getRequestTime() {
			return requestTime;
		}

		public void setRequestTime(long requestTime) 
		{
			this.requestTime = requestTime;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setRequestTime();
			}
		}

		public long getResponseTime() {
			return responseTime;
		}

		public void setResponseTime(long responseTime)
		{
			this.responseTime = responseTime;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setResponseTime();
			}
		}

		public int getHttpErrorNumber() 
		{
			return httpErrorNumber;
		}

		public void setHttpErrorNumber(int httpErrorNumber) 
		{
			this.httpErrorNumber = httpErrorNumber;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeServer1_RetError, httpErrorNumber);
			}
		}

		public int getTotalBufferingTimes() 
		{
			return totalBufferingTimes;
		}

		public void setTotalBufferingTimes(int totalBufferingTimes) 
		{
			this.totalBufferingTimes = totalBufferingTimes;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeBreak_Count, totalBufferingTimes);
			}
		}

		public long getTotalBufferingDuration()
		{
			return totalBufferingDuration;
		}

		public void setTotalBufferingDuration(long totalBufferingDuration)
		{
			this.totalBufferingDuration = totalBufferingDuration;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setLongKV(JniStatistic.enumReportTypeBreak1_WaitTime, totalBufferingDuration);
			}
		}

		public long getBufferingPosition() 
		{
			return bufferingPosition;
		}

		public void setBufferingPosition(long bufferingPosition) 
		{
			this.bufferingPosition = bufferingPosition;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setLongKV(JniStatistic.enumReportTypeBreak1_PlayPos, bufferingPosition);
			}
		}

		public long getBufferingStatTime() 
		{
			return bufferingStatTime;
		}

		public void setBufferingStatTime(long bufferingStatTime)
		{
			this.bufferingStatTime = bufferingStatTime;
			if(JNI_REPORT_ENABLE)
			{
				// As with the other timing setters, only the native side records its own time; the
				// stored bufferingStatTime is only returned by the getter.
				JniStatistic.setBufferingStartTime();
			}
		}

		public long getBufferingEndTime() {
			return bufferingEndTime;
		}

		public void setBufferingEndTime(long bufferingEndTime)
		{
			this.bufferingEndTime = bufferingEndTime;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setBufferingEndTime();
			}
			
		}

		public int getTotalSeekTimes() 
		{
			return totalSeekTimes;
		}

		public void setTotalSeekTimes(int totalSeekTimes)
		{
			this.totalSeekTimes = totalSeekTimes;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeDrag1_Count, totalSeekTimes);
			}
		}

		public long getTotalBufferingDurationAfterSeek() 
		{
			return totalBufferingDurationAfterSeek;
		}

		public void setTotalBufferingDurationAfterSeek(long totalBufferingDurationAfterSeek)
		{
			this.totalBufferingDurationAfterSeek = totalBufferingDurationAfterSeek;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setLongKV(JniStatistic.enumReportTypeDrag1_WaitTime, totalBufferingDurationAfterSeek);
			}
		}

		public long getLastSeekStartTime() {
			return lastSeekStartTime;
		}

		public void setLastSeekStartTime(long lastSeekStartTime)
		{
			this.lastSeekStartTime = lastSeekStartTime;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setLastDragStartTime();
			}
		}

		public long getLastSeekEndTime()
		{
			return lastSeekEndTime;
		}

		public void setLastSeekEndTime(long lastSeekEndTime) 
		{
			this.lastSeekEndTime = lastSeekEndTime;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setLastDragEndTime();
			}
		}

		public long getTotalPlayDuration() 
		{
			return totalPlayDuration;
		}

		public void setTotalPlayDuration(long totalPlayDuration) 
		{
			// Unlike the other setters, this one only stores the value and forwards nothing.
			this.totalPlayDuration = totalPlayDuration;
		}
		
		public void setPlayEndTime()
		{
			// Has no backing field; it only triggers the native end-of-play time when forwarding
			// is on.
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setPlayEndTime();
			}
		}

		public int getNetworkType() 
		{
			return networkType;
		}

		public void setNetworkType(int networkType) 
		{
			this.networkType = networkType;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeNetType, networkType);
			}
		}

		public int getSignalStrength() 
		{
			return signalStrength;
		}

		public void setSignalStrength(int signalStrength) 
		{
			this.signalStrength = signalStrength;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeNetStrength, signalStrength);
			}
		}

		public int getMcc() 
		{
			return mcc;
		}

		public void setMcc(int mcc)
		{
			this.mcc = mcc;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeNetMcc, mcc);
			}
		}

		public int getMnc() 
		{
			return mnc;
		}

		public void setMnc(int mnc) 
		{
			this.mnc = mnc;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypeNetMnc, mnc);
			}
		}

		public void setLastPlayErrorNumber(int errNo)
		{
			this.lastPlayErrorNo = errNo;
			if(JNI_REPORT_ENABLE)
			{
				JniStatistic.setIntKV(JniStatistic.enumReportTypePlayError, errNo);
			}
			
		}
		
		public int getLastPlayErrorNumber()
		{
			return this.lastPlayErrorNo;
		}

		/**
		 * Public and not final; each setXAndIp thread reads the current value when it runs, so a
		 * change before report() affects the next lookup.
		 */
		public static String SERVER_VIDEO_LIST = "list-server.example";
		public static String SERVER_VIDEO_DETAIL = "detail-server.example";
		public static String SERVER_TV_STATION = "station-server.example";

		public void report()
		{
			// Sends to REPORT_SERVER and logs the return code; the code does not affect what
			// happens next.
			int nRet = JniStatistic.report(REPORT_SERVER);
			QQLiveLog.i("Statistic", "report return=" + nRet);
			
			if(JNI_REPORT_ENABLE)
			{
				// Clearing first and then re-seeding the host and IP keys restores the server
				// entries for the next round. The seeding threads run asynchronously, so those
				// keys may appear after report returns.
				JniStatistic.clear();
				setVideoListServerHostAndIp();
    			setVideoDetailServerHostAndIp();
    			setTvStationServerHostAndIp();
			}
		}
		
		public String getIpByName(String hostname)
		{
			String ip = null; 
	    	try
	    	{
	    		// Blocking DNS lookup, which is why the callers below run it on their own threads.
	    		// An unknown host leaves ip null.
	    		InetAddress address = InetAddress.getByName(hostname);  
	    		ip = address.getHostAddress();
	    	}	
	    	catch(UnknownHostException e)
	    	{
	    		e.printStackTrace();
	    		
	    	}
	    	

			return ip;
		}
		
		public void setVideoListServerHostAndIp()
		{
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					// Host is set before the IP, and a failed lookup forwards a null IP under the
					// IP key.
					setVideoListServerHost(SERVER_VIDEO_LIST);
					setVideoListServerIp(getIpByName(SERVER_VIDEO_LIST));
				}
			});
			thread.start();
		}
		
		public void setVideoDetailServerHostAndIp()
		{
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					// Same order as the list server: host first, then the looked-up address, which
					// may be null.
					setVideoDetailServerHost(SERVER_VIDEO_DETAIL);
					setVideoDetailServerIp(getIpByName(SERVER_VIDEO_DETAIL));
				}
			});
			thread.start();
		}
		
		public void setTvStationServerHostAndIp()
		{
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					// Same steps for the station server; the three lookup threads run
					// independently and can finish in any order.
					setTvStationServerHost(SERVER_TV_STATION);
					setTvStationServerIp(getIpByName(SERVER_TV_STATION));
				}
			});
			thread.start();
		}
	}

}
