package com.pribero.sdk.net.filter;

import com.pribero.sdk.net.session.ISession;

/**
 * Filters run in sequence, and each return value becomes the next filter's input; return the input
 * to pass it on.
 */
public interface IConnectionFilter {
	/**
	 * 连接过滤器
	 * 
	 * @param seq
	 *            连接序号
	 * @param from
	 *            来自
	 * @param session
	 *            会话
	 * @param object
	 *            数据源
	 * @return 连接后续过滤的数据源
	 * @throws Exception
	 *             连接异常
	 */
	Object doFilter(int seq, Object from, ISession session, Object object)
			throws Exception;
}
