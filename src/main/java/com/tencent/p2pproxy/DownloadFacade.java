/*
 * Java face of a native download and playback proxy behind IDownloadProxy. Most operations are
 * native methods. The Java methods adapt inputs for them: they turn lists into arrays, unpack
 * UserDataClass items into typed native setters, and copy storage-switch records into a native
 * RecordSwitchHelper. Listeners are only stored here, each set under the instance's monitor, and
 * initHandler creates the Handler once. init runs native initialisation, pushes two events and
 * then loads user data, in that order.
 */
package com.tencent.p2pproxy;

import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.IDownloadProxy;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFacade implements IDownloadProxy
{

	/**
	 * Created by the first initHandler call and kept afterwards.
	 */
	private Handler handler;

	private ISwitchRecordDirectoryListener switchRecordDirectoryListener;
	private ISwitchVideoDirectoryListener switchVideoDirectoryListener;
	private IPrepareListener prepareListener;
	private IPlayListener playListener;
	private IDownloadListener downloadListener;
	private IAdvDownloadListener advDownloadListener = null;
	private ILoadRecordsListener loadRecordsListener;

	/**
	 * Private, so other classes cannot create instances with new.
	 */
	private DownloadFacade() {
	}
	
	/**
	 * 初始化
	 */
	private native int initNative(String session, String appPackageid,
			String appVersion);
	
	@Override
	public int init(String session, String appPackageid,
			String appVersion, ArrayList<UserDataClass> userDataList)
	{
		// The return value comes from initNative alone; the events and user data that follow do
		// not change it.
		int ret = initNative(session, appPackageid, appVersion);

		pushEvent(2);
		pushEvent(4);
		// A null list fails with NullPointerException, since setUserData calls size() on it.
		setUserData(userDataList);
		return ret;
	}

	@Override
	public void setUserData(List<UserDataClass> dataList)
	{
		// Clearing first makes each call replace the whole native user data set rather than add to
		// it.
		clearUserData();
		int size = dataList.size();
		for (int i = 0; i < size; i++)
		{
			UserDataClass dataClass = dataList.get(i);
			// Type 0 is stored as a string, types 1 and 2 both as an int, and other types are
			// skipped. Example: type 1 with value "42" calls setUserDataInt(key, 42); a value that
			// is not an integer throws NumberFormatException, leaving the items before it set.
			switch (dataClass.getDataType())
			{
			case 0:
				setUserDataString(dataClass.getDatakey(),
						dataClass.getDataValue());
				continue;
			case 1:
				setUserDataInt(dataClass.getDatakey(),
						Integer.parseInt(dataClass.getDataValue()));
				continue;
			case 2:
				setUserDataInt(dataClass.getDatakey(),
						Integer.parseInt(dataClass.getDataValue()));
				continue;
			}
		}
	}

	public native void clearUserData();

	public native void setUserDataString(String key, String value);

	public native void setUserDataInt(String key, int value);

	@Override
	public int getDWType()
	{
		return 1;
	}

	@Override
	public void initHandler(Looper mainLooper)
	{
		// Later calls with another looper are ignored once a handler exists.
		if (handler == null)
			handler = new Handler(mainLooper);
	}

	@Override
	public boolean initLogClient(int logType, long logParam)
	{
		// Always reports that no log client was set up.
		return false;
	}

	@Override
	public IDownloadRecord createDownloadRecord()
	{
		return DownloadRecord.create();
	}

	@Override
	public native int setNextVid(int id, String vid, String formatId,
			boolean isChangeFormat, boolean newPlayer);

	@Override
	public String[] buildPlayURLHLSBack(int nPlayId)
	{
		// Returns null; buildPlayURLMP4Back does the same.
		return null;
	}

	@Override
	public String[] buildPlayURLMP4Back(int nPlayId)
	{
		return null;
	}
	
	@Override
	public void setOpenApi(String openId, String accessToken, String appRegId,
			String userIp)
	{
	}

	@Override
	public void setDownloadListener(IDownloadListener listener)	{
		// This block and the synchronized setters all lock the same instance monitor.
		synchronized (this)
		{
			downloadListener = listener;
		}
	}

	@Override
	public native void setPlayCapacity(int capacity); 
	
	@Override
	public native void setCookie(String cookie);

	@Override
	public void setAdvDownloadListener(IAdvDownloadListener listener) {
		synchronized (this) {
			this.advDownloadListener = listener;
		}
	}

	@Override
	public synchronized void setPlayListener(IPlayListener listener) {
		playListener = listener;
	}

	@Override
	public synchronized void setPrepareListener(IPrepareListener listener) {
		prepareListener = listener;
	}

	@Override
	public synchronized void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
		switchRecordDirectoryListener = listener;
	}

	@Override
	public synchronized void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
		switchVideoDirectoryListener = listener;
	}
	
	@Override
	public void setLoadRecordsListener(ILoadRecordsListener listener) {
		synchronized (this)	{
			loadRecordsListener = listener;
		}
	}
	
	@Override
	public String getVideoPath(){
		// Resolves the directory of the storage that the native side reports as current.
		return getVideoStorageDirectory(getCurrentVideoStorage());
	}
	
	@Override
	public native String getCurrentPlayCDNURL();
	
	@Override
	public native void loadOfflineDownloads(boolean checkVideo);
	
	@Override
	public native boolean convertVideoCacheMP4v1(String name, String ctx_path,
			 String video_path);
    
	@Override
	public native IQualityReport getQualityReport(int taskId);
	
	@Override
	public native ITimecostReport getTimecostReport(int taskId);
	
	public native int startPlayEx(int taskId, String url, String title, boolean isUsbHostPlayer);
	@Override
	public int startPlayEx_V5(int taskId, String vid, String url, String title,
			boolean isUdpVideo, boolean newPlayer, String downloadDir,
			Map<String, String> cdnAuthInfo)
	{
		// Only taskId, url, title and isUdpVideo reach the native call, the last as its fourth
		// boolean; vid, newPlayer, downloadDir and cdnAuthInfo are not used.
		return startPlayEx(taskId, url, title, isUdpVideo);
	}

	@Override
	public native String startPlayMutliPlay(String playInfo);
	
	@Override
	public native void stopPlay(int taskId);

	@Override
	public native String buildPlayURLMP4(int taskId, boolean autoDownload);
	
	@Override
	public native String buildCaptureImageURLMP4(int taskId, boolean clearText);
	
	@Override
	public native String buildPlayURLHLS(int taskId);
	
	@Override
	public native long getCurrentOffset(int taskId);

	@Override
	public native long getTotalOffset(int taskId);

	@Override
	public native boolean isLocalVideo(int taskId);

	@Override
	public native String getVersion();
	
	@Override
	public native void clearCache();

	@Override
	public native void prepareHLS(int id);
	
	@Override
	public native void prepareMP4(int id);

	@Override
	public native IDownloadRecord getDownloadRecord(String vid);
	
	@Override
	public native IDownloadRecord [] getDownloadRecords();

	
	@Override
	public native boolean addDownloadRecord(IDownloadRecord imp);

	
	@Override
	public native boolean updateDownloadRecord(IDownloadRecord imp);

	@Override
	public native boolean removeDownloadRecord(String vid);
	
	public native boolean startDownloads(String[] vids);
	@Override
	public boolean startDownloads(List<String> vids)
	{
		// An empty list returns false without calling native code; otherwise the list is copied
		// into an array for the native overload. stopDownloads and removeDownloadRecords follow
		// the same pattern.
		if (vids.size() > 0)
		{
			String[] vids_arr = new String[vids.size()];
			for (int i = 0; i < vids.size(); i++)
				 vids_arr[i] = vids.get(i);
			return startDownloads(vids_arr);
		}
		return false;
	}

	@Override
	public native boolean startDownload(String vid);

	@Override
	public boolean restartDownloads(List<String> vids)
	{
		// Returns false without any work, as does restartDownload.
		return false;
	}

	@Override
	public boolean restartDownload(String vid)
	{
		return false;
	}
	
	public native boolean stopDownloads(String[] vids, boolean isPause);
	@Override
	public boolean stopDownloads(List<String> vids, boolean isPause)
	{
		if (vids.size() > 0)
		{
			String[] vids_arr = new String[vids.size()];
			for (int i = 0; i < vids.size(); i++)
				 vids_arr[i] = vids.get(i);
			return stopDownloads(vids_arr, isPause);
		}
		return false;
	}

	@Override
	public native boolean stopDownload(String vid, boolean isPause);

	@Override
	public boolean updateDownloadPosition(String vid) 	{
		// Uses play id 0 for the native overload.
		return updateDownloadPosition(vid, 0);		
	}
	
	public native boolean updateDownloadPosition(String vid, int nPlayId);

	public native boolean removeDownloadRecords(String[] vids);
	
	@Override
	public boolean removeDownloadRecords(List<String> vids)	{
		if (vids.size() > 0)
		{
			String[] vids_arr = new String[vids.size()];
			for (int i = 0; i < vids.size(); i++)
				 vids_arr[i] = vids.get(i);
			return removeDownloadRecords(vids_arr);
		}
		return false;
	}

	@Override
	public void switchRecordStorage(IRecordSwitchHelper switchHelper)
	{
		// Each map must hold record_id and storage_id, whose toString values are passed on, and a
		// Boolean move_data; a missing key or a non-Boolean move_data throws.
		List<Map<String, Object>> helperList = switchHelper.getRecords();
		int size = helperList.size();
		RecordSwitchHelper native_helper = RecordSwitchHelper.create();
		
		for (int i = 0; i < size; i++)
		{
			Map<String, Object> map = helperList.get(i);
			native_helper.add(map.get("record_id").toString(), map.get("storage_id").toString(), (Boolean)map.get("move_data"));
		}
		// An empty list still creates a native helper but skips the native switch.
		if (size > 0)
		{
			switchRecordStorage(native_helper);
		}
	}

	public native void switchRecordStorage(RecordSwitchHelper native_helper);

	public native String [] getVideoStorageNames();
	@Override
	public native String getVideoStorageDirectory(String storage_name);
	
	public native String getCurrentVideoStorage();
    @Override
	public native int getVideoStorageState(String name);

	@Override
	public native void setVideoStorage(String name, String absolute_path);

	@Override
	public HashMap<String, String> getVideoStorages_new() {
		// Maps each storage name to its directory, skipping pairs with a null name or path; a null
		// or empty name array yields an empty map, and a repeated name keeps the last path.
		HashMap<String, String> map = new HashMap<String, String> ();
		String[] names = getVideoStorageNames();
		
		if (names != null && names.length > 0){
			for (String name : names ){
				String path = getVideoStorageDirectory(name);
				if (name != null && path != null){
					map.put(name, path);
				}
			}
		}
		return map;
	}

	@Override
	public List<String> getVideoStoragesList() {
		List<String> storages = new ArrayList<String>();
		String[] names_arr = getVideoStorageNames();
		// A null name array gives an empty list; null names inside the array are copied as they
		// are.
		if ( names_arr != null )
		{			
			for ( int i = 0; i < names_arr.length; i++)
			{	
				storages.add(names_arr[i]);
			}
		}
		return storages;
	}

	@Override
	public native void setVideoStorageState(String name, int state);

	@Override
	public native void removeVideoStorage(String name);

	@Override
	public native void switchVideoStorage(String name); 

	@Override
	public native IGetvinfoResult  getVideoInfo(int getVideoInfoType);
	
	@Override
	public native boolean addFakeVideoInfo(String vid, String format, long total_file_size);
	
	@Override
	public native void pushEvent(int pushEventType);
	@Override
	public native void deinit(); 
	
	@Override
	public native int getErrorCode (int taskId); 
	@Override
	public native boolean currentProxySupportOfflineDownload();
}
