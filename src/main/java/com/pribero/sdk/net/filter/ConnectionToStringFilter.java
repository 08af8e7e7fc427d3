/*
 * Converts a connection result to a String in the given charset. Mode 0 drains an InputStream and
 * mode 1 decodes a byte array. Input of any other type, or of the wrong type for the mode, is
 * returned unchanged.
 */
package com.pribero.sdk.net.filter;

import com.pribero.sdk.net.session.ISession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ConnectionToStringFilter implements IConnectionFilter {
@SuppressWarnings("unused")
	private static final String TAG = ConnectionToStringFilter.class
			.getSimpleName();

	/**
	 * 0:inputream转字符串,inputstream->string 1:byte数组转字符串,byte[]->string
	 */
	private int mode;

	private String charsetName;

	/**
	 * 构建字符串过滤器
	 * 
	 * @param charsetName
	 *            网络连接字符编码名称
	 * @param mode
	 *            偶数：输入流转字符串,inputstream->string 奇数： byte数组转字符串,byte[]->string
	 */
	public ConnectionToStringFilter(String charsetName, int mode) {
		// Only the parity is kept, so 4 becomes 0 and 3 becomes 1. A negative odd value such as -1
		// stays -1 and falls to default, so the input passes through untouched.
		this.mode = mode % 2;
		this.charsetName = charsetName;
	}

	@Override
	public Object doFilter(int seq, Object from, ISession session, Object object)
			throws Exception {
		switch (mode) {
		case 0: {
			if (object instanceof InputStream) {
				InputStream in = null;
				ByteArrayOutputStream bo = null;
				try {
					in = (InputStream) object;
					bo = new ByteArrayOutputStream();
					byte[] temps = new byte[1024 * 10];
					int len = -1;
					while ((len = in.read(temps)) >= 0) {
						bo.write(temps, 0, len);
					}
					bo.flush();
					byte[] data = bo.toByteArray();
					// Decoding happens once, after all bytes are collected, so multibyte
					// characters split across 10 KB reads stay intact.
					String result = new String(data, charsetName);
					object = result;
				} catch (Exception exception) {
					// On failure the error is passed on to the caller; the stream is closed by the
					// finally block.
					exception.printStackTrace();
					throw exception;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							// ignore
						}
					}
					if (bo != null) {
						try {
							bo.close();
						} catch (Exception e) {
							// ignore
						}
					}

				}
			}
			break;
		}
		case 1: {
			if (object instanceof byte[]) {
				byte[] result = (byte[]) object;
				object = new String(result, charsetName);
			}
			break;
		}
		default:
			break;
		}
		return object;
	}

}
