/*
 * Connection filter that writes an incoming InputStream to the file at path, creates missing
 * parent directories, and returns that File. Progress goes to the callback once before the first
 * read and again after every chunk. When appending, the count includes bytes already on disk. Any
 * object other than an InputStream passes through unchanged.
 */
package com.pribero.sdk.net.filter;

import com.pribero.sdk.net.callback.IProgressCallback;
import com.pribero.sdk.net.session.HttpSession;
import com.pribero.sdk.net.session.ISession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ConnectionDownloadFileFilter implements IConnectionFilter {

	/** 下载文件或NULL */
	private String path;

	/** 下载进度监听器 */
	private IProgressCallback callback;

	/** 文件是否续传 */
	private boolean append;

	/**
	 * 构建下载文件过滤器
	 * 
	 * @param path
	 *            下载到本地的文件路径
	 * @param callback
	 *            下载回调
	 * @param append
	 *            true：续传，false：重新下载
	 */
	public ConnectionDownloadFileFilter(String path,
			IProgressCallback callback, boolean append) {
		this.path = path;
		this.callback = callback;
		this.append = append;
	}

	@Override
	public Object doFilter(int seq, Object from, ISession session, Object object)
			throws Exception {
		if (object instanceof InputStream) {
			InputStream in = (InputStream) object;
			File file = new File(path);
			if(!file.exists()) {
				 file.getParentFile().mkdirs();
			}

			// 已下载的长度
			long downloaded = 0;
			if (append) {
				// Resuming starts the count at the existing file size. Without append the count
				// stays 0 and the output stream below overwrites the file.
				downloaded = file.length();
			}

			// 文件总长度
			long contentLength = downloaded;
			if (session instanceof HttpSession) {
				// The total is the bytes already on disk plus the response length. For example,
				// 1000 bytes on disk and 500 to come give 1500, so the first report is 1000 of
				// 1500.
				contentLength += ((HttpSession) session).contentLength;
			}

			if (callback != null) {
				callback.onProgress(seq, from, downloaded, contentLength);
			}

			FileOutputStream fos = null;

			try {
				int len = -1;
				byte[] temps = new byte[4096];

				long accumulate = downloaded;
				fos = new FileOutputStream(file, append);
				while ((len = in.read(temps)) != -1) {
					fos.write(temps, 0, len);
					accumulate += len;
					if (callback != null) {
						callback.onProgress(seq, from, accumulate, contentLength);
					}
				}
				return file;
			} catch (Exception exception) {
				// A failure while copying is printed and yields null instead of the File. A
				// failure while closing still propagates.
				exception.printStackTrace();
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
			return null;
		}
		return object;
	}

}
