/*
 * Base for work run on the manager's worker thread: run calls execute with the response, then
 * reports success or the thrown exception to the listener unless cancelled.
 */
package com.pribero.sdk.asyn;

/**
 * 异步任务工作线程类
 * 
 */
public abstract class TaskWorker implements Runnable {

	private TaskResponse response;
	private BaseAsynManager.TaskStateListener listener;
	/**
	 * Read only after execute returns or throws, so cancelling keeps the listener from being
	 * called but does not stop execute.
	 */
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public abstract void execute(TaskResponse response) throws Exception;

	public void reset() {
		listener = null;
		response = null;
	}

	public TaskResponse getResponse() {
		return response;
	}

	public void setResponse(TaskResponse response) {
		this.response = response;
	}

	public void setListener(BaseAsynManager.TaskStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
	    try {
	        execute(response);
	        if (!cancelled && listener != null) {
		        listener.onTaskFinished(this);
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	        if (!cancelled && listener != null) {
	            try {
	                listener.onTaskFailed(e, this);
	            } catch (Exception e1) {
	                e1.printStackTrace();
	            }
	        }
	    }
	}

}
