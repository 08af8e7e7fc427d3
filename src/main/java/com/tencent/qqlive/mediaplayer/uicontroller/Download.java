/*
 * Queues a download of a fixed file name into the app's external "download" folder through the
 * system DownloadManager, deleting any earlier copy first. Callers pair onResume and onPause.
 * onResume registers a notification-click receiver and starts a self-reposting runnable plus a
 * completion receiver, and onPause stops the runnable and unregisters both receivers. A successful
 * completion sends UPDATEBANNAR_DOWNLOAD with arg1 100 to the caller's handler. A notification
 * click opens the system downloads screen and removes the download.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.qqlive.mediaplayer.utils.MediaLog;

import java.io.File;

public class Download {

	private static final String FILENAME = "Download";
	Context mContext;
	private static final String TAG = "MediaPlayermgr";
	
	public static final String DOWNLOADFILENAME = "SampleVideo.apk";
	private long mDownloadId;
	private DownloadManager downloadManager;
	/**
	 * Delay in milliseconds between runs of QueryRunnable.
	 */
	private int step = 100;
	QueryRunnable runnable = new QueryRunnable();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
		};
	};

	/**
	 * Reposts itself every step milliseconds until stopQuery removes it. DownID is recorded but
	 * run does nothing else.
	 */
	class QueryRunnable implements Runnable {
		public long DownID;

		@Override
		public void run() {

			handler.postDelayed(runnable, step);
		}
	}

	private void stopQuery() {
		handler.removeCallbacks(runnable);
	}

	/**
	 * The same message code that HttpDownload uses for its progress messages.
	 */
	static int UPDATEBANNAR_DOWNLOAD = 7;
	Handler mHandler;
	
	/**
	 * The download is enqueued right away. isFileExist runs first so the earlier copy is gone
	 * before the new file is written.
	 */
	public Download(Context mContext, String path, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		isFileExist();
		Request r = new Request(Uri.parse(path));
		downloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		// Mobile or Wi-Fi is allowed, but not while roaming.
		r.setAllowedNetworkTypes(Request.NETWORK_MOBILE
				| Request.NETWORK_WIFI).setAllowedOverRoaming(false)
				.setTitle("示例视频").setDescription("正在下载").setDestinationInExternalFilesDir(mContext, "download", DOWNLOADFILENAME);
		mDownloadId = downloadManager.enqueue(r);
	}
	
	public long getmDownloadId() {
		return mDownloadId;
	}

	/**
	 * Despite its name, this creates the folder if needed and deletes any previous file. Any
	 * exception, such as a null folder when external storage is unavailable, is printed and
	 * swallowed.
	 */
	public void isFileExist(){
		try {
			File dir = mContext.getExternalFilesDir("download");
			if (!dir.exists())
				dir.mkdir(); // 创建目录
			File apk = new File(dir, DOWNLOADFILENAME);
			if (apk.exists()){
				apk.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void lookDownload() {
		Intent intent1 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		mContext.startActivity(intent1);
	}

	public void onPause() {
		stopQuery();
		mContext.unregisterReceiver(receiver);
		mContext.unregisterReceiver(receiver2);
	}

	public void onResume() {
		IntentFilter intentFilter2 = new IntentFilter(
				DownloadManager.ACTION_NOTIFICATION_CLICKED);
		mContext.registerReceiver(receiver2, intentFilter2);
		startQuery();
	}

	public int removeDownload(long ID) {
		return downloadManager.remove(ID);
	}

	public void startQuery() {
		// Polling and the completion receiver start only once an id has been stored.
		if (mDownloadId != 0) {
			runnable.DownID = mDownloadId;
			handler.postDelayed(runnable, step);
			Toast toast = Toast.makeText(mContext, "开始下载", Toast.LENGTH_LONG);
			if (!(toast instanceof Toast))
			    toast.show();
			else
			    VdsAgent.showToast(toast);
			MediaLog.log(FILENAME, 0, 50, TAG,"start download !");
			
			IntentFilter intentFilter = new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			mContext.registerReceiver(receiver, intentFilter);
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager downloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// Falls back to 0 if the broadcast carries no id.
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				Query query = new Query();
				query.setFilterById(downId);
				Cursor c = downloadManager.query(query);
				// Only the first row is checked. Paused, pending or running downloads send
				// nothing, and neither does any status not listed.
				if (c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					switch (status) {
					case DownloadManager.STATUS_PAUSED:
					case DownloadManager.STATUS_PENDING:
					case DownloadManager.STATUS_RUNNING:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						MediaLog.log(FILENAME, 0, 50, TAG, "get file complete: " + c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
						Message msg = new Message();
						msg.what = UPDATEBANNAR_DOWNLOAD;
						msg.arg1 = 100;
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}
						break;
					}
				} 
				c.close();
			}
		}
	};
	
	BroadcastReceiver receiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Toast toast = Toast.makeText(mContext, "点击通知栏", Toast.LENGTH_LONG);
			if (!(toast instanceof Toast))
			    toast.show();
			else
			    VdsAgent.showToast(toast);
			MediaLog.log(FILENAME, 0, 50, TAG, "Click notify !");
			Download.this.lookDownload();
			// Removes the download by the id stored in the constructor.
			Download.this.removeDownload(mDownloadId);
		}
	};
}
