package com.torvitor.game.wepiaoguess.net;

/**
 * Both methods do nothing by default, so subclasses override only what they need.
 */
public abstract class ManagerCallBack<E> {

	/**
	 * 当请求完成时会回调这个方法
	 * 
	 * @param status
	 *            状态
	 * @param obj
	 *            结果
	 * @param errMessage
	 *            错误提示
	 */
	public void onComplete(boolean status, E obj, String errMessage) {

	}

	public void onProgress(int progress, int total) {

	}

}
