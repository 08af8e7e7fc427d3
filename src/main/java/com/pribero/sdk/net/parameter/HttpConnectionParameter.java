/*
 * Holds an HTTP request's URL, method, optional params and headers, and its body entity. Each body
 * setter builds one Apache HttpClient entity and overwrites entity, so the last call that succeeds
 * wins. Encoding and I/O failures while building are printed rather than thrown. isValid accepts
 * only get, post, put or delete, in any letter case, together with a non-empty URL.
 */
package com.pribero.sdk.net.parameter;

import android.text.TextUtils;

import com.pribero.sdk.net.file.FileContentTypeHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnectionParameter implements IConnectionParameter {

	/** 请求地址 */
	public String url;

	/** 请求方式 get,post,put,delete */
	public String method;

	/** Http请求参数可以为NULL */
	public Map<String, String> params = null;

	/** Http请求头可以为NULL */
	public Map<String, String> headers = null;

	/** Http提交模型 */
	public HttpEntity entity;

	/**
	 * Reads the whole stream into memory, compresses it and returns a byte entity marked with
	 * Content-Encoding gzip. The input stream is closed when it finishes.
	 */
	private AbstractHttpEntity gzipStream(InputStream in) throws IOException {
		byte[] temps = new byte[4096];
		int len = in.read(temps);
		AbstractHttpEntity entity = null;
		ByteArrayOutputStream bo = null;
		GZIPOutputStream go = null;
		try {
			bo = new ByteArrayOutputStream();
			go = new GZIPOutputStream(bo);
			while (len != -1) {
				go.write(temps, 0, len);
				len = in.read(temps);
			}
			// finish() writes the gzip trailer, so it must come before the bytes are copied out.
			go.finish();
			entity = new ByteArrayEntity(bo.toByteArray());
			entity.setContentEncoding("gzip");
		} finally {
			if (go != null) {
				go.close();
			}
			if (bo != null) {
				bo.close();
			}
			if (in != null) {
				in.close();
			}
		}
		return entity;
	}

	public void setGetMethod() {
		// Stored in lowercase, but isValid ignores case, so "GET" set directly is also valid.
		method = "get";
	}

	public void setStringBody(String body) {
		try {
			this.entity = new StringEntity(body, "utf-8");
		} catch (java.nio.charset.UnsupportedCharsetException exception) {
			exception.printStackTrace();
		}
	}

	public void setFormBody(@SuppressWarnings("rawtypes") Map parameter) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// A null map leaves entity as it was. Each key and value is turned into text with
		// toString, so neither may be null.
		if (parameter != null) {
			Set<?> entries = parameter.entrySet();
			if (entries != null) {
				for (Iterator<?> iter = entries.iterator(); iter.hasNext();) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter
							.next();
					values.add(new BasicNameValuePair(entry.getKey().toString(),
							entry.getValue().toString()));
				}
				try {
					// Pairs are URL-encoded as UTF-8 in map iteration order, so {a=1, b=x y}
					// becomes a=1&b=x+y.
					this.entity = new UrlEncodedFormEntity(values, "utf-8");
				} catch (UnsupportedEncodingException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	public void setBytesBody(byte[] bytes, boolean gzip) {
		ByteArrayEntity bae = new ByteArrayEntity(bytes);
		if (gzip) {
			try {
				// Wrapping the bytes in an entity and reading them back through getContent lets
				// gzipStream take an InputStream.
				this.entity = gzipStream(bae.getContent());
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		} else {
			entity = bae;
		}
	}

	public void setMultipartBody(Map<String, Object> parameter) {

		if (parameter != null) {
			Set<String> keys = parameter.keySet();
			if (keys != null) {
				MultipartEntity multipartEntity = new MultipartEntity();
				for (Iterator<String> iterator = keys.iterator(); iterator
						.hasNext();) {
					String key = iterator.next();
					Object value = parameter.get(key);
					// A File value becomes a file part whose content type comes from its name, so
					// a.jpg gets image/jpg. Any other value is sent as UTF-8 text through
					// toString, so a null value throws.
					if (value instanceof File) {
						File file = (File) value;
						FileBody fileBody = new FileBody(file, 
								FileContentTypeHelper.getContentType(file.getName()));
						multipartEntity.addPart(key, fileBody);
					} else {
						try {
							StringBody stringBody = new StringBody(
									value.toString(), Charset.forName("UTF-8"));
							multipartEntity.addPart(key, stringBody);
						} catch (UnsupportedEncodingException exception) {
							// A text part that fails is printed and skipped, while the remaining
							// parts are still added and entity is still set.
							exception.printStackTrace();
						}
					}
				}
				entity = multipartEntity;
			}
		}
	}

	/** Key-value parameters sent as a UTF-8 form body. */
	public void setDataParams(Map<String, String> data) {
		setFormBody(data);
	}

	/** A text body sent as is. */
	public void setStringData(String data) {
		setStringBody(data);
	}

	/** Parameters sent as a multipart body; File values become file parts. */
	@SuppressWarnings("unchecked")
	public void setFileParams(@SuppressWarnings("rawtypes") Map data) {
		setMultipartBody(data);
	}

	@Override
	public boolean isValid() {
		return ("get".equalsIgnoreCase(this.method)
				|| "post".equalsIgnoreCase(this.method)
				|| "put".equalsIgnoreCase(this.method) || "delete"
					.equalsIgnoreCase(this.method))
				&& !TextUtils.isEmpty(this.url);
	}
}
