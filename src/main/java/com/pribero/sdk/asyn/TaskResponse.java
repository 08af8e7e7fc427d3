package com.pribero.sdk.asyn;

/**
 * 异步任务调用的结果
 * 
 */
public abstract class TaskResponse implements Cloneable, Runnable {

	private int status;
	
	private Object result;
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * Set to the error code by the manager before onFailure is posted.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Set by the worker in execute; run() hands it to onSuccess.
	 */
	public void setResult(Object result) {
		this.result = result;
	}
	
	/**
	 * 任务在工作线程中执行成功后调用
	 * 
	 * @param result 任务执行结果
	 */
	public abstract void onSuccess(Object result);
	
	
	/**
	 * 任务在工作线程中执行异常后调用
	 * 
	 * @param errorCode  错误码
	 * @param msg  附带的错误信息，一般为异常的toString
	 * @param worker  执行的工作实例，点开后可查看一些相关信息
	 * @param manager  异步任务管理器
	 */
	public void onFailure(int errorCode, String msg, TaskWorker worker,
			BaseAsynManager manager) {

	}

	/**
	 * 以任务结果回调onSuccess
	 */
	public void run() {
		// Posted to the main handler after a successful task, so onSuccess runs on the main
		// thread.
		onSuccess(result);
	}

}
