/*
 * Holds one process-wide cached thread pool and runs each submitted YPRequest on it. The instance
 * is created lazily with double-checked locking on a volatile field, so concurrent first calls
 * share one pool.
 */
package com.tencent.movieticket.base.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {
	
	private ExecutorService executor;
	private static volatile RequestManager instance;
	
	private RequestManager() {
		executor = (executor == null) ? Executors.newCachedThreadPool() : executor;
	}
	
	public static RequestManager getInstance() {
		if (instance ==null){
			synchronized (RequestManager.class){
				if (instance ==null){
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}
	
	public void submitRequest(YPRequest request) {
		executor.submit(request);
	}
}
