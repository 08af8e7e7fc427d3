/*
 * Fetches video data over HTTP. loadEpisodes reads a cover's JSON listing from one of two hosts
 * and turns each entry into an Episode with derived image links. fetchVideoUrl asks a lookup
 * service for one video's playable address. The two share sourceType: loadEpisodes sets it to the
 * host tried last, and fetchVideoUrl picks its query form from it. A URL fetched after a listing
 * on the same instance therefore matches that listing's host; otherwise form 0 is used.
 * loadEpisodesAsync runs the listing on a CoverFetchThread built with the given handler.
 */
package com.tencent.movieticket.player;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaUrl {
	private int sourceType = 0; // 视频的来源。0: v.qq.com,1: live.qq.com
	public static class InvalidUrlException extends Exception {
	}

	public class UrlFetchResult {
		private int errorCode; // 服务器返回的error code
		private String url; // 视频地址

		public UrlFetchResult() {
			errorCode = 0;
			url = null;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	/*
	 * 根据vid, 获得视频的播放地址
	 */
	public UrlFetchResult fetchVideoUrl(String vid) throws IOException,
			JSONException {
		// this.new is needed because UrlFetchResult is an inner class bound to this instance.
		UrlFetchResult result = this.new UrlFetchResult();
		if(sourceType == 0){
			// Form 0 adds a format parameter and form 1 omits it; otherwise the two branches are
			// the same.
			InputStream input = openUrlStream("http://vv.video.qq.com/geturl?otype=json&format=100001&vid=" + vid);

			String tmp = readStream(input);
			// If the response lacks the expected prefix, the result comes back with a null url and
			// error code 0.
			if (tmp == null || tmp.indexOf("QZOutputJson=") == -1) {
				return result;
			}
			// The JSON object follows the QZOutputJson= prefix, so only the text after that prefix
			// is parsed.
			JSONObject jo = new JSONObject(tmp.substring("QZOutputJson=".length()));
			// Status "o" means success and the url comes from vd.vi; any other status copies the
			// em field into the error code.
			if ("o".equals(jo.getString("s"))) {
				JSONArray ja = jo.getJSONObject("vd").getJSONArray("vi");
				// The i < 1 bound keeps only the first entry; an empty vi array leaves url null
				// with error 0.
				for (int i = 0; i < ja.length() && i < 1; i++) {
					result.setUrl(ja.getJSONObject(i).getString("url"));
				}
			} else {
				result.setErrorCode(jo.getInt("em"));
			}
		}else if(sourceType == 1){
			InputStream input = openUrlStream("http://vv.video.qq.com/geturl?otype=json&vid=" + vid);

			String tmp = readStream(input);
			if (tmp == null || tmp.indexOf("QZOutputJson=") == -1) {
				return result;
			}
			JSONObject jo = new JSONObject(tmp.substring("QZOutputJson=".length()));
			if ("o".equals(jo.getString("s"))) {
				JSONArray ja = jo.getJSONObject("vd").getJSONArray("vi");
				for (int i = 0; i < ja.length() && i < 1; i++) {
					result.setUrl(ja.getJSONObject(i).getString("url"));
				}
			} else {
				result.setErrorCode(jo.getInt("em"));
			}
		}
		return result;
	}
	
	public void loadEpisodesAsync(Handler handler, String coverId) {
		// Each call starts its own thread with the handler and cover id.
		new CoverFetchThread(this, handler, coverId).start();
	}


	/**
	 * 根据封面id，获取该封面下所有的视频vid信息
	 */
	
	public List loadEpisodes(String cover)
    {
    	List list = new ArrayList();

        // The first character of the cover id is a directory in the URL, e.g. cover "abc" gives
        // .../a/abc.json; an empty id throws before any request is made.
        char c = cover.charAt(0);
        
    	// Tries the first host, and the second only if the first fails or lists no videos.
    	for (int i = 0; i < 2; ++i){
	        try {
	        	String urlPath = "";
	        	if(i == 0){
	        		sourceType = 0;
	        		urlPath = "http://v.qq.com/json/android/cover/"+c+"/"+cover+".json";
	        	}else if(i == 1){
	        		sourceType = 1;
	        		urlPath = "http://live.qq.com/json/ipad/cover/"+c+"/"+cover+".json";
	        	}
				JSONObject joCover = fetchJson(urlPath);
				JSONArray jaVideos = joCover.getJSONArray("videos");
				int count = jaVideos.length();
				
				for(int m = 0; m < count; m++) {
					StringBuffer sb = new StringBuffer();
					String tt = jaVideos.getJSONObject(m).getString("tt");
					String vid = jaVideos.getJSONObject(m).getString("vid");
					Episode episode = new Episode();
					episode.setVid(vid);
					episode.setTitle(tt);
			
					// Both image links put computeHash(vid) as a directory before the vid: a
					// 160x90 jpg for the cover, then a png.
					sb.append("http://vpic.video.qq.com/");
					sb.append(computeHash(vid));
					sb.append("/");
					sb.append(vid);
					sb.append("_160_90_1.jpg");
					episode.setCoverUrl(sb.toString());
					
					sb.setLength(0);
					sb.append("http://vpic.video.qq.com/");
					sb.append(computeHash(vid)).append("/");
					sb.append(vid);
					sb.append(".png");
					episode.setPngUrl(sb.toString());
					
					// index is the entry's position in the videos array.
					episode.setIndex(m);
					list.add(episode);
				}	
				// A non-empty listing ends the loop; an empty one moves on to the second host.
				if (count > 0) break;
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the partial list is cleared, so each host gives all of its
				// entries or none; if both fail, an empty list is returned.
				list.clear();
			}
    	}
        return list;
    }
	
	private String readStream(InputStream input) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			// InputStreamReader here uses the platform default charset.
			reader = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so a newline is added back after each line.
				sb.append(line + "\n");
			}
		} finally {
			if (reader != null) {
				// Closing the reader also closes the wrapped input stream.
				reader.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Folds the characters into a running value, adding the value shifted left by 5 plus each char
	 * code, e.g. "ab": 97, then 97 + 3104 + 98 = 3299. The value is reduced modulo 2^32 once it
	 * reaches that bound, and the result modulo 100000000 is returned as decimal text.
	 */
	private String computeHash(String s) {
		long v1 = 0, v2;
		for (int i = 0; i < s.length(); i++) {
			v2 = (v1 << 5) & 0xffffffff;
			v1 = (v1 + v2 + s.charAt(i)) & 0xffffffff;
			if (v1 >= 0x100000000L)
				v1 %= 0x100000000L;
		}
		return "" + (v1 % 100000000);
	}

	private InputStream openUrlStream(String url) throws IOException {
		URL u = new URL(url);
		URLConnection connection = u.openConnection();
		// Timeouts are in milliseconds: 30 s to connect and 90 s to read.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(90000);
		return connection.getInputStream();
	}

	public JSONObject fetchJson(String url) throws IOException, JSONException {
		URL u;
		try {
			u = new URL(url);
		} catch (Exception e) {
			// A malformed URL is rethrown as an unchecked RuntimeException wrapping the original.
			throw new RuntimeException(e);
		}
		URLConnection connection = u.openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(90000);
		InputStream input = connection.getInputStream();
		// The whole body must parse as a single JSON object.
		JSONObject data = new JSONObject(readStream(input));
		input.close();
		return data;
	}
	
}
