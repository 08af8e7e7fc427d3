/*
 * Performs HTTP GETs for text, raw bytes and bitmaps through one shared instance from getInstance.
 * The text fetchers that take an expiry check FsCache first. On a miss they download the body and
 * cache it only when it parses as JSON. When the network throws an IOException they fall back to
 * any cached copy, rethrowing only if none is valid. Text and byte failures surface as exceptions,
 * bitmap failures as null.
 */
package com.tencent.qqlive.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpApi {
	
	/**
	 * Each of these three exception types pairs a fixed message with an integer error code that
	 * callers read back through getErrCode.
	 */
	public static class UnAuthorizedException extends Exception {
		private static final long serialVersionUID = 42438942451326637L;
		private int mErrCode;
		public UnAuthorizedException(int errCode) {
			super("unauthorized excepton");
			mErrCode = errCode;
		}
		
		public int getErrCode() {
			return mErrCode;
		}
	}
	
	public static class TimeOutException extends Exception {
		private static final long serialVersionUID = 42438942451326636L;
		private int mErrCode;
		public TimeOutException(int errCode) {
			super("Connection Time out");
			mErrCode = errCode;
		}
		
		public int getErrCode() {
			return mErrCode;
		}
	}
	
	public static class NotFoundException extends Exception {
		private static final long serialVersionUID = 42438942451326638L;
		private int mErrCode;
		
		public NotFoundException(int errCode) {
			super("Request file not found");
			mErrCode = errCode;
		}
		
		public int getErrCode() {
			return mErrCode;
		}
	}
	
	private int mTimeoutConnection = 10000;
    private int mTimeoutSocket = 40000;	
	private HttpParams mHttpParameters;
	private static HttpApi sConnection;

	/**
	 * Reads a whole entity into memory in 4 KB chunks; interrupting the calling thread cancels the
	 * read.
	 */
	public static byte[] httpEntityToByteArray(final HttpEntity entity)
            throws IOException {

        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        InputStream instream = entity.getContent();
        if (instream == null) {
            return new byte[] {};
        }
        // The size check comes before the cast, so a length above Integer.MAX_VALUE is rejected
        // instead of wrapping to a wrong capacity.
        if (entity.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(
                    "HTTP entity too large to be buffered in memory");
        }
        int capacity = (int) entity.getContentLength();
        // An unknown length arrives as a negative value, typically -1; the buffer then starts at
        // 4096 bytes and grows as data arrives.
        if (capacity < 0) {
            capacity = 4096;
        }
        ByteArrayBuffer buffer = new ByteArrayBuffer(capacity);
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = instream.read(tmp)) != -1) {
            	// Checked once per chunk; Thread.interrupted also clears the flag, so the
            	// InterruptedIOException is the only sign of the cancel.
            	if (Thread.interrupted()) {
            		throw new InterruptedIOException("File download process was canceled");
            	}
                buffer.append(tmp, 0, l);
            }
        } finally {
            instream.close();
        }
        return buffer.toByteArray();
    }
	
	/**
	 * The client belongs to the caller and stays open. A null url gives an empty array, while a
	 * response without an entity gives null.
	 */
	public byte[] getFileFromUrl(AbstractHttpClient httpClient,String url) throws IOException{
		byte[] result;
		
		if(url == null){
			result = new byte[]{};
		}else{
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			HttpEntity httpEntity = response.getEntity();
			result = null;
			if (httpEntity != null) {  
				try {  
		            result = httpEntityToByteArray(httpEntity); 
		        } catch (InterruptedIOException e) {  
		        	// Drops the half-read connection before passing the cancel on to the caller.
		        	get.abort();
		        	throw e;
		        } finally {  
		        	// Runs on success and failure alike, so the entity's stream is released even
		        	// when reading stops early.
		        	httpEntity.consumeContent();  
		        }  
		    }
		}
		
		return result;
	}
	
	/**
	 * Decides whether a body is worth caching. A leading QZOutputJson= marker is removed and the
	 * rest must parse as a JSON object, so QZOutputJson={"a":1} passes. A JSON array, plain text
	 * or null input returns false.
	 */
	private boolean isValidJsonData(String jsonData){		
		boolean isValid = true;
        try {
        	//pre-process data
        	String data = new String(jsonData);
        	if(data.startsWith("QZOutputJson=")){
        		data = data.replace("QZOutputJson=", "");
        	}
    		new JSONObject(data);
		} catch (Exception e) {
			isValid = false;	
			QQLiveLog.i("cache error","invalid cache data");
		}      
        
		return isValid;
	} 
	 
	/**
	 * Follows the same cache rules as fetchTextFromUrl below, but downloads through a fresh
	 * AndroidHttpClient, decodes as UTF-8 and always logs timings; a response without an entity
	 * returns null.
	 */
	public String fetchTextFromUrl2(String url,long expireTime) throws IOException {
		QQLiveLog.e("Request URL","start request" + url);
		long start = System.currentTimeMillis();
		String result = null; 
		
		//step 1.try to get data from cache if needed
		if (expireTime!=0){
			// An expireTime of 0 skips this lookup and also keeps the result from being written
			// back to the cache.
			if(FsCache.getInstance().hasValidCache(url, expireTime)){
				result = FsCache.getInstance().get(url);
				if(FsCache.isValidString(result)){
					long end = System.currentTimeMillis();
					QQLiveLog.e("Request URL","request from cache end, spend time " + (end - start) + " 毫秒");		
					return result;
				}
			}
		}

		//step 2. there is no valid data in cache or don't need cache, try to get data from network
	    AndroidHttpClient httpClient = null;
	    try {
	    	httpClient = createHttpClient();
	        HttpGet get = new HttpGet(url);
	        HttpResponse response = httpClient.execute(get);
	        HttpEntity httpEntity = response.getEntity();
	        if (httpEntity != null) {
	            result = EntityUtils.toString(httpEntity, "UTF-8");
	            httpEntity.consumeContent();
	            if(expireTime != 0 && isValidJsonData(result)){
	            	FsCache.getInstance().put(url, result);
	            }
	        }
	    } catch (IOException e) {
	    	// The cache is read here with no expiry check, so an outdated copy still answers when
	    	// the network fails.
	    	result = FsCache.getInstance().get(url);//try to get data from expired cache
	    	if(FsCache.isValidString(result)){
	    		return result;
	    	}else{
	    		throw e;
	    	}
	    }finally {
	        if (httpClient != null) {
	            httpClient.close();
	        }
	    }
	    
	    long end = System.currentTimeMillis();
		QQLiveLog.e("Request URL","request from network end, spend time " + (end - start) + " 毫秒");	
		
	    return result;
	}
	
	/**
	 * Reads through HttpURLConnection with a 9 second connect and 40 second read timeout. Unless
	 * expireTime is 0, a cached copy that is still fresh is returned without any request.
	 */
	public String fetchTextFromUrl(String url,long expireTime) throws IOException {
		if(QQLiveLog.isDebug()) QQLiveLog.e("Request URL","start request" + url);
		long start = 0;
		if(QQLiveLog.isDebug()) start = System.currentTimeMillis();
		String result = null; 
		
		//step 1.try to get data from cache if needed
		if (expireTime!=0){
			if(FsCache.getInstance().hasValidCache(url, expireTime)){
				result = FsCache.getInstance().get(url);
				if(FsCache.isValidString(result)){
					if(QQLiveLog.isDebug()){
						long end = System.currentTimeMillis();
						QQLiveLog.e("Request URL","request from cache end, spend time " + (end - start) + " 毫秒");		
					}
					return result;
				}
			}
		}
		
		if(Statistic.getInstance()!=null)
			Statistic.getInstance().getJniReport().setRequestTime(System.currentTimeMillis());
		
		//step 2. there is no valid data in cache or don't need cache, try to get data from network
		InputStream is = null;
		int respCode = 0;
		boolean isCatchException = false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		HttpURLConnection conn = null;
		try {
			URL urltmp = new URL(url);
			conn = (HttpURLConnection) urltmp.openConnection();
			conn.setConnectTimeout(9*1000);
			conn.setReadTimeout(40*1000);
			conn.connect();
			
			// The status is stored first so the finally block can report it; it stays 0 if the
			// connection fails earlier. For error statuses getInputStream throws an IOException,
			// which leads into the cache fallback below.
			respCode = conn.getResponseCode();
			is = conn.getInputStream();
			
			byte[] buffer = new byte[1024];
			int len = -1;
			while((len = is.read(buffer)) != -1){
				baos.write(buffer, 0, len);
			}
			baos.flush();
			// Decodes with the platform default charset, unlike the UTF-8 decoding in
			// fetchTextFromUrl2.
			result = new String(baos.toByteArray());
			
            if(expireTime != 0 && isValidJsonData(result)){
            	FsCache.getInstance().put(url, result);
            }	
        } catch (IOException e) {
        	//try to get data from cache when network timeout
        	isCatchException = true;
        	// Returning a cached copy here still runs the finally block first, so error statistics
        	// are recorded even when the cache saves the request.
        	result = FsCache.getInstance().get(url);
	    	if(FsCache.isValidString(result)){
	    		if(QQLiveLog.isDebug()){
		    		long end = System.currentTimeMillis();
					QQLiveLog.e("Request URL","timeout,get data from expired cahce and spend time " + (end - start) + " 毫秒");
	    		}
	    		return result;
	    	}else{
	    		if(QQLiveLog.isDebug()){
		    		long end = System.currentTimeMillis();
					QQLiveLog.e("Request URL","throw exception" + e.toString() + "spend time " + (end - start) + " 毫秒");
	    		}
	    		throw e;
	    	}
	    }finally {
	    	// Only failed network attempts report the status code and response time; a successful
	    	// download sends neither.
	    	if(Statistic.getInstance()!=null && isCatchException){
	    								Statistic.getInstance().getJniReport().setHttpErrorNumber(respCode);
										Statistic.getInstance().getJniReport().setResponseTime(System.currentTimeMillis());
									}
			if (conn != null) {
				conn.disconnect();
			}
			// Any exception while closing is swallowed, so cleanup cannot replace the result or
			// the exception already on its way out.
			try { 
				baos.close();	
			is.close();
			} catch (Exception e) {  
			}  
	    }
		
		if(QQLiveLog.isDebug()){
			long end = System.currentTimeMillis();
			QQLiveLog.e("Request URL","request from network end, spend time " + (end - start) + " 毫秒");
		}
	    
	    return result;
	}
	
	/**
	 * Uncached GET that decodes the body with the given charset; IOExceptions reach the caller
	 * unchanged and a missing entity returns null.
	 */
	public String fetchTextFromUrl(String url,String charSet) throws IOException {

		QQLiveLog.i("Request URL",url);
		String result = null; 

	    AndroidHttpClient httpClient = null;
	    try {
	    	httpClient = createHttpClient();
	        HttpGet get = new HttpGet(url);
	        HttpResponse response = httpClient.execute(get);
	        HttpEntity httpEntity = response.getEntity();
	        if (httpEntity != null) {
	            result = EntityUtils.toString(httpEntity, charSet);
	            httpEntity.consumeContent();
	        }
	    } catch (IOException e) {
	    	throw e;
	    }finally {
	        if (httpClient != null) {
	            httpClient.close();
	        }
	    }
		
	    return result;
	}
	
	/**
	 * Each call makes a new client with the user agent Android, and the caller must close it, as
	 * every method here does in a finally block.
	 */
	public AndroidHttpClient createHttpClient() {
		return AndroidHttpClient.newInstance("Android");
	}

	/**
	 * Returns null rather than throwing on a non-200 status, a missing entity, any exception
	 * (after aborting the request) or content BitmapFactory cannot decode.
	 */
	public Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = createHttpClient();
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) { 
                QQLiveLog.w("ImageDownloader", "Error " + statusCode + 
                        " while retrieving bitmap from " + url); 
                return null;
            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent(); 
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            getRequest.abort();
        }finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }
	
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static HttpApi getInstance(){
		if(sConnection == null){
			sConnection = new HttpApi();
		}
		return sConnection;
	}
}
