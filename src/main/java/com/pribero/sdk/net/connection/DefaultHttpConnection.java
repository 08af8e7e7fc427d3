/*
 * Sends one HTTP request through a lazily created client and turns the reply into a
 * ConnectionResponse. send checks the parameter, then executeRequest builds a GET or POST via
 * buildRequest and copies the parameter's params map into request headers. A 200 or 206 body
 * stream is pushed through the filter chain, and the last filter's output becomes the data. The
 * client is kept across send calls until release closes it; HttpProxy releases each connection in
 * a finally block.
 */
package com.pribero.sdk.net.connection;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pribero.sdk.net.ServerSetting;
import com.pribero.sdk.net.callback.ConnectionResponse;
import com.pribero.sdk.net.callback.IConnectionCallback;
import com.pribero.sdk.net.filter.ConnectionFilterChain;
import com.pribero.sdk.net.filter.ConnectionToStringFilter;
import com.pribero.sdk.net.filter.IConnectionFilter;
import com.pribero.sdk.net.parameter.HttpConnectionParameter;
import com.pribero.sdk.net.parameter.IConnectionParameter;
import com.pribero.sdk.net.session.HttpSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;

public class DefaultHttpConnection {

	/**
	 * Created on the first send and reused until release sets it back to null.
	 */
	private AndroidHttpClient client;
	
	private HttpResponse executeRequest(HttpConnectionParameter parameter) throws IOException {
		HttpUriRequest request = buildRequest(parameter);

		// Entries of params are sent as HTTP headers, not as body fields; a null parameter or map
		// adds none.
		if(parameter != null && parameter.params != null && parameter.params.entrySet() != null) {
			Set<Entry<String, String>> sets = parameter.params.entrySet();
			Entry<String, String> entry ;
			for(Iterator<Entry<String, String>> it = sets.iterator(); it.hasNext();) {
				entry = it.next();
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}

		// Requests on an HttpClient are run through NBSInstrumentation.execute; any other client
		// type is executed directly.
		if(!(client instanceof HttpClient)){
			return client.execute(request);
		}
		return NBSInstrumentation.execute((HttpClient) client, request);
	}
	
	private HttpUriRequest buildRequest(HttpConnectionParameter parameter) throws IOException {
		HttpUriRequest request = null;
		// The method match ignores case, and anything other than "post", including a null method,
		// ends up as a GET; the URL is passed through ServerSetting.map in every branch.
		if("get".equalsIgnoreCase(parameter.method)) {
			request = new HttpGet(ServerSetting.map(parameter.url));
		} else if("post".equalsIgnoreCase(parameter.method)) {

			HttpPost httpPost = new HttpPost(ServerSetting.map(parameter.url));
			// Without an entity the POST is sent with no body.
			if(parameter.entity != null) {
				httpPost.setEntity(parameter.entity);
			}
			
			request = httpPost;
		} else {
			request = new HttpGet(ServerSetting.map(parameter.url));
		}
		
		return request;
	}
	
	public ConnectionResponse send(int id, Object tag, IConnectionParameter p, ConnectionFilterChain filterChain,
			IConnectionCallback callback) {
		// Precondition: p must be an HttpConnectionParameter that reports itself valid, otherwise
		// IllegalArgumentException is thrown before any network work.
		if(!(p instanceof HttpConnectionParameter) || !p.isValid()) {
			throw new IllegalArgumentException();
		}

		HttpConnectionParameter parameter = (HttpConnectionParameter) p;

		if(client == null) {
			client = AndroidHttpClient.newInstance("");
		}

		Object data = null;
		String originJson = null;
		ConnectionResponse cr;
		try {
			HttpResponse response = executeRequest(parameter);

			int code = response.getStatusLine().getStatusCode();

			// Only 200 and 206 read the body; any other status leaves data null but still passes
			// the code to the callback and the returned response.
			if((HttpStatus.SC_OK == code) || ((HttpStatus.SC_PARTIAL_CONTENT == code))) {
				InputStream is = response.getEntity().getContent();

				if(filterChain != null) {
					try {
						HttpSession session = new HttpSession(parameter.url,response);
						// The chain is reset and then walked in order: each filter gets the
						// previous filter's output, starting from the raw body stream.
						filterChain.reset();
						Object source = is;
						IConnectionFilter filter ;
						while(filterChain.hasNext()) {
							filter = filterChain.next();
							source = filter.doFilter(id, tag, session, source);
							// originJson keeps the text form of a ConnectionToStringFilter result;
							// with several such filters, the last non-null one wins.
							if(source != null && (filter instanceof ConnectionToStringFilter)) {
								originJson = String.valueOf(source);
							}
						}
						data = source;
					} catch(Exception e) {
						e.printStackTrace();
						// A failing filter discards the whole result, so data becomes null while
						// the status code is still reported.
						data = null;
					}
				} else {
					// Without a chain, the unread body stream itself is returned as data.
					data = is;
				}

			}
			
			//执行回调
			if(callback != null) {
				callback.onResponse(id, tag, code, data);
			}
			
			cr = new ConnectionResponse(id, tag, code, data);
			cr.setOriginJson(originJson);
		}catch(ConnectTimeoutException e) {
			e.printStackTrace();
			// ConnectTimeoutException is a subtype of IOException, so it has to be caught first to
			// map to -1; all other I/O failures map to -3.
			cr = new ConnectionResponse(id, tag, -1, null);
		} catch(IOException e) {
			e.printStackTrace();
			cr = new ConnectionResponse(id, tag, -3, null);
		}
		return cr;
	}
	
	public HttpConnectionParameter createParameter() {
		return new HttpConnectionParameter();
	}
	
	public void release() {
		if(client != null) {
			// Closing and nulling the client lets a later send on this object build a fresh one.
			client.close();
			client = null;
		}
	}

}
