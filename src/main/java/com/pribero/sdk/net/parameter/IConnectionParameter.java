package com.pribero.sdk.net.parameter;

/**
 * Each implementation defines validity; HttpConnectionParameter requires a known method and a
 * non-empty url.
 */
public interface IConnectionParameter {

	/**
	 * 连接参数是否有效
	 * 
	 * @return TRUE：有效，FALSE：无效
	 */
	boolean isValid();
}
