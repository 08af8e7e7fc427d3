/*
 * Runs task workers in order on one background HandlerThread and delivers their results on the
 * main thread. addTask hands each worker the shared listener and its response, then posts it to
 * workerHandler. On success the listener posts the response, whose run calls onSuccess, to
 * mainHandler; on failure it maps the exception to a status and posts a call to onFailure. init
 * must come first, since both handlers are null until then, and after destroy addTask does
 * nothing.
 */
package com.pribero.sdk.asyn;

import android.annotation.SuppressLint;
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

/**
 * 基础异步任务管理器
 * 
 */
public class BaseAsynManager {

	
	
	protected Context context;
	private Handler workerHandler = null;
	/* package */Handler mainHandler = null;
	private HandlerThread workerThread = null;
	/**
	 * Tasks queued or running: addTask adds each one and the listener removes it when it ends, all
	 * under the manager's lock. cancelTasks casts every entry to TaskWorker.
	 */
	List<Runnable> workers = new ArrayList<Runnable>();

	private TaskStateListener stateListener = new TaskStateListener() {
		@Override
		public void onTaskFinished(final TaskWorker worker) {
			final TaskResponse response = worker.getResponse();
			synchronized (BaseAsynManager.this) {
				if (response != null && mainHandler != null) {
					mainHandler.post(response);
				}
				if (workers != null && worker != null)
					workers.remove(worker);
			}
		}

		@Override
		public void onTaskFailed(final Exception exception,
				final TaskWorker worker) {
			// Status codes: JSONException, ElifeJsonParseException and the default give 1007,
			// connect or socket timeouts 1003, unknown host, refused connection or other socket
			// errors 1001, any other IOException 1005, IllegalArgumentException 1002, and anything
			// else 1008.
			int retCode = 1007;
			try {
				// Rethrowing lets the catch clauses below pick the code by exception type, with
				// Exception last as the fallback.
				throw exception;
			} catch (JSONException e) {
				retCode = 1007;
			} catch (IOException e) {
				if (e instanceof ConnectTimeoutException
						|| e instanceof SocketTimeoutException) {
					retCode = 1003;
				} else if (e instanceof UnknownHostException
						|| e instanceof HttpHostConnectException
						|| e instanceof SocketException) {
					retCode = 1001;
				} else {
					retCode = 1005;
				}
			} catch (IllegalArgumentException e) {
				retCode = 1002;
			} catch (ElifeJsonParseException e) {
				try {
					// When the exception carries a url and deleting its cache file fails,
					// the call is made once more after a 100 ms pause.
					if (e != null && !TextUtils.isEmpty(e.url)
							&& !CacheManager.delCacheFile(e.url)) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException ee) {
							ee.printStackTrace();
						}
						CacheManager.delCacheFile(e.url);
					}
					if (e != null) {
						NetStatisHelper.getInstance().addMTAJsonCacheCheckRecord(e.interfaceName, e.url, e.msg);
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} catch (Exception e) {
				retCode = 1008;
			}

			final TaskResponse response = worker.getResponse();
			if (response != null)
				response.setStatus(retCode);
			synchronized (BaseAsynManager.this) {
				if (mainHandler != null && response != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							response.onFailure(response.getStatus(),
									exception.toString(), worker, BaseAsynManager.this);
						}
					});
				}
				if (workers != null && worker != null)
					workers.remove(worker);
			}
		}
	};

	/**
	 * The worker thread and both handlers are made only on the first call; later calls just
	 * replace context.
	 */
	public synchronized void init(Context context) {
		this.context = context;
		if (workerHandler == null) {
			workerThread = new HandlerThread("WorkerThread");
			workerThread.start();
			workerHandler = new Handler(workerThread.getLooper());
			mainHandler = new Handler(context.getApplicationContext()
					.getMainLooper());
		}
	}

	@SuppressLint("NewApi")
	public synchronized void destroy() {

		cancelTasks(true);
		if (workerThread != null) {
			workerThread.quit();
			workerThread = null;
		}
		// With mainHandler and workers null, a listener call from a worker still running posts and
		// removes nothing, and addTask queues nothing.
		mainHandler = null;
		workerHandler = null;
		stateListener = null;
		workers = null;
		context = null;
	}

	/**
	 * Hands the manager's listener and the response to the worker, then queues it on the worker
	 * thread. After destroy() nothing is queued.
	 */
	public synchronized void addTask(TaskWorker worker, TaskResponse response) {
		if (worker != null && workerHandler != null && workers != null) {
			worker.setListener(stateListener);
			worker.setResponse(response);
			workers.add(worker);
			workerHandler.post(worker);
		}
	}

	/**
	 * 取消所有任务
	 */
	public synchronized void cancelTasks(boolean actively) {
		if (workerHandler != null && workers != null) {
			// Drops every worker still waiting in the queue; a worker already running carries on,
			// and only its cancel flag and reset stop its callbacks.
			workerHandler.removeCallbacksAndMessages(null);
			int len = workers.size();
			for (int i = 0; i < len; i++) {
				TaskWorker worker = (TaskWorker) workers.get(i);
				if (actively) {
					worker.cancel();
				}
				// reset clears the listener and response, so a worker still running reports to no
				// one even when actively is false.
				worker.reset();
			}
		}
		if (workers != null) {
			workers.clear();
		}
	}

	/**
	 * 异步任务状态侦听器
	 * 
	 */
	public interface TaskStateListener {

		/**
		 * 任务完成后的回调
		 * 
		 * @param worker
		 *            完成的异步任务之工作实例
		 */
		public void onTaskFinished(TaskWorker worker);

		/**
		 * 任务执行出错时的就回调
		 * 
		 * @param e
		 *            异常原因
		 * @param worker
		 *            失败的异步任务之工作实例
		 */
		public void onTaskFailed(Exception e, TaskWorker worker);
	}

	public static class ElifeJsonParseException extends Exception {

		private static final long serialVersionUID = 1565450214794823451L;
		public String interfaceName;
		public String url;
		public String msg;

		public ElifeJsonParseException(String interfaceName, String url,
				String msg) {
			this.interfaceName = interfaceName;
			this.url = url;
			this.msg = msg;
		}

	}
}
