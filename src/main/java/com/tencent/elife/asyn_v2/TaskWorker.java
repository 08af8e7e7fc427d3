/*
 * Runnable base for jobs queued by BaseAsynManager: run calls doInBackGround with the attached
 * response, then reports success or the thrown exception to the attached listener unless the
 * worker was canceled.
 */
package com.tencent.elife.asyn_v2;


public abstract class TaskWorker implements Runnable {
	/**
	 * Volatile because cancel is called from threads other than the one executing run.
	 */
	private volatile boolean isCanceled;
	private TaskResponse mResponse;
	private BaseAsynManager.TaskStateListener mTaskStateListener;

	@Override
	public void run() {
		try {
			doInBackGround(mResponse);
			if (!isCanceled && mTaskStateListener != null)
				mTaskStateListener.onFinish(TaskWorker.this);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Exceptions thrown by the listener itself are printed and swallowed, so they never
			// escape to the worker thread's looper.
			if (!isCanceled && mTaskStateListener != null){
				try {
					mTaskStateListener.onError(exception, TaskWorker.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
		}
	}

	public void cancel(){
		isCanceled = true;
	}
	
	public void release(){
		mTaskStateListener = null;
		mResponse = null;
	}
	
	public TaskResponse getResponse() {
		return mResponse;
	}

	public void setResponse(TaskResponse response) {
		mResponse = response;
	}

	public void setTaskStateListener(BaseAsynManager.TaskStateListener taskStateListener) {
		mTaskStateListener = taskStateListener;
	}

	public abstract void doInBackGround(TaskResponse response) throws Exception;

}
