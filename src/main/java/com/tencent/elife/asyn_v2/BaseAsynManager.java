/*
 * Runs TaskWorker jobs one at a time on a single background HandlerThread and delivers each job's
 * TaskResponse to the main thread. init builds the worker and main-thread handlers once. addTask
 * attaches the shared listener and the response to a worker, and postCommand records the worker in
 * mWorkersList before queuing it. When the worker ends, the listener either posts the response to
 * run on the main thread or maps the exception to an ErrorCode and posts response.onError, then
 * drops the worker from the list. reset cancels and releases every tracked worker; release also
 * stops the thread and nulls the state, after which posting returns false.
 */
package com.tencent.elife.asyn_v2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.elife.cache.CacheManager;
import com.tencent.elife.statis.NetStatisHelper;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public class BaseAsynManager {
	
	
	private Handler mWorkerHandler = null;
	private Handler mUIHandler = null;
	private HandlerThread mWorkerThread = null;
	public Context mAppContext;
	
	/**
	 * With this constructor, init must be called before any task is posted, because postCommand
	 * returns false while mWorkerHandler is null.
	 */
	public BaseAsynManager(){
		
	}
	
	public BaseAsynManager(Context context){
		init(context);
	}
	
	/**
	 * The context is replaced on every call, but the thread and both handlers are created only
	 * while mWorkerHandler is null, so repeated calls reuse one worker thread.
	 */
	public synchronized void init(Context c) {
		mAppContext = c;
		if (mWorkerHandler == null) {
			mWorkerThread = new HandlerThread("WorkerThread");
			mWorkerThread.start();
			mWorkerHandler = new Handler(mWorkerThread.getLooper());
			// Bound to the application's main looper, so responses and error callbacks run on the
			// main thread whatever context is passed in.
			mUIHandler = new Handler(c.getApplicationContext().getMainLooper());
		}
	}
	
	public synchronized void release() {
		// Workers are canceled and released before the thread quits, so one still inside
		// doInBackGround skips its listener call.
		reset(true);
		if (mWorkerThread != null) {
			mWorkerThread.quit();
			mWorkerThread = null;
		}
		mUIHandler = null;
		mWorkerHandler = null;
		mTaskStateListener = null;
		mWorkersList = null;
		mAppContext = null;
	}
	
	public synchronized void reset(boolean canceled){
		if(mWorkerHandler != null && mWorkersList != null){
			// Passing null removes every runnable still waiting in the queue; a worker already
			// running is only kept from reporting, through cancel and release.
			mWorkerHandler.removeCallbacksAndMessages(null);
			
			int len = mWorkersList.size();
			for(int i = 0 ; i < len ; i++){
				TaskWorker worker = (TaskWorker) mWorkersList.get(i);
				if(canceled)worker.cancel();
				worker.release();
			}
			
		}
		if(mWorkersList != null)mWorkersList.clear();
	}
	
	/**
	 * The listener and response are attached only when the worker is non-null and the manager has
	 * not been released; the worker is posted either way.
	 */
	public synchronized void addTask(TaskWorker worker, TaskResponse response) {
		if(worker != null && mTaskStateListener != null){
			worker.setTaskStateListener(mTaskStateListener);
			worker.setResponse(response);
		}
		postCommand(worker);
		
	}
	
	/**
	 * Reposts the runnable as it is, without attaching a listener or response again, so a
	 * TaskWorker reports through whatever it still holds.
	 */
	public boolean retry(Runnable r){
		return postCommand(r);
	}
	
	private synchronized boolean postCommand(Runnable r) {
		boolean ret = false;
		if(mWorkerHandler != null && mWorkersList != null){
			// Added before posting so that reset can reach the runnable while it is still waiting
			// in the queue.
			mWorkersList.add(r);
			ret = mWorkerHandler.post(r);
		}
		return ret;
	}
	
	
	
	private List<Runnable> mWorkersList = new ArrayList<Runnable>();
	private TaskStateListener mTaskStateListener = new TaskStateListener() {

		// Called on the worker thread; locking the manager keeps release from nulling the handler
		// and the list between the checks and their use.
		@Override
		public void onFinish(final TaskWorker worker) {
			final TaskResponse response = worker.getResponse();
			synchronized (BaseAsynManager.this) {
				if (response != null && mUIHandler != null)
					mUIHandler.post(response);
				if(mWorkersList != null && worker != null){
					mWorkersList.remove(worker);
				}
			}
		}
		
		@Override
		public void onError(final Exception exception, final TaskWorker worker) {
			int exceptionCode = ErrorCode.CODE_JSON_PARSER_ERROR;
			// Rethrowing lets the first matching catch clause pick the code, e.g. a
			// SocketTimeoutException lands in the IOException clause and gets
			// CODE_REQUEST_TIME_OUT (1003).
			try {
				throw exception;
			} catch (JSONException e) {
				// keeps CODE_JSON_PARSER_ERROR
			} catch (IOException e) {
				if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
					exceptionCode = ErrorCode.CODE_REQUEST_TIME_OUT;
				} else if(e instanceof UnknownHostException || e instanceof HttpHostConnectException || e instanceof SocketException ) {
					// A failed host lookup, a refused connection or any other socket error all map
					// to CODE_UNKNONW_HOST (1001).
					exceptionCode = ErrorCode.CODE_UNKNONW_HOST;
				} else {
					exceptionCode = ErrorCode.CODE_GENNERAL_IO_ERROR;
				}
			} catch (IllegalArgumentException e) {
				exceptionCode = ErrorCode.CODE_WRONG_DATA_FORMAT;
			} catch (ElifeJsonParseException e) { // cached JSON could not be parsed: drop the cache file and record it
				// The code stays at its default, CODE_JSON_PARSER_ERROR (1007).
				try {
					if (e != null && !TextUtils.isEmpty(e.url)) {
						boolean del = CacheManager.delCacheFile(e.url);
						if (!del) {//不成功删除一次，再删除一次
							try {
								Thread.sleep(100);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							
							CacheManager.delCacheFile(e.url);
						}
					}
					if(e != null){
						NetStatisHelper.getInstance().addMTAJsonCacheCheckRecord(e.interfaceName, e.url, e.msg);
					}
				} catch (Exception e1) {
					// Cleanup failures are only printed, so the error is still reported to the
					// response below.
					e1.printStackTrace();
				}
			} catch (Exception e) {
				exceptionCode = ErrorCode.CODE_UNCAUGHT_ERROR;
			} 
			
			final TaskResponse response = worker.getResponse();
			// The code is stored on the response before posting, and the callback reads it back
			// with getErrorCode.
			if (response != null) response.setErrorCode(exceptionCode);
			synchronized (BaseAsynManager.this) {
				if(mUIHandler != null && response != null)mUIHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The manager itself is passed along, so the callback can call retry to
						// repost the worker.
						response.onError(response.getErrorCode(), exception.toString(), worker, BaseAsynManager.this);
					}
				});
				if(mWorkersList != null && worker != null){
					mWorkersList.remove(worker);
				}
				
			}
		}
	};
	
	public static class ElifeJsonParseException extends Exception {
		private static final long serialVersionUID = 1565450214794823451L;
		
		public String interfaceName;
		public String url;
		public String msg;
		public ElifeJsonParseException(String interfaceName, String url, String msg) {
			this.interfaceName = interfaceName;
			this.url = url;
			this.msg = msg;
		}
		
	}
	
	public interface TaskStateListener {
		public void onFinish(TaskWorker worker);
		public void onError(Exception exception, TaskWorker worker);
	}

	/**
	 * onError assigns only 1001, 1002, 1003, 1005, 1007 and 1008.
	 */
	public static class ErrorCode {

		public static final int CODE_SUCCESS = 1000;
		public static final int CODE_UNKNONW_HOST = 1001;
		public static final int CODE_WRONG_DATA_FORMAT = 1002;
		public static final int CODE_REQUEST_TIME_OUT = 1003;
		public static final int CODE_CONNECT_ERROR = 1004;
		public static final int CODE_GENNERAL_IO_ERROR = 1005;
		public static final int CODE_NOT_FOUND_ERROR = 1006;
		public static final int CODE_JSON_PARSER_ERROR = 1007;
		public static final int CODE_UNCAUGHT_ERROR = 1008;
		public static final int CODE_404_ERROR = 1009;
	}

	
}
