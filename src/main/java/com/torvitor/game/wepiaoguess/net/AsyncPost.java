/*
 * POST request type whose only constructor passes the address straight to AsyncHttpPost.
 */
package com.torvitor.game.wepiaoguess.net;

import com.koushikdutta.async.http.AsyncHttpPost;

public class AsyncPost extends AsyncHttpPost {

	public AsyncPost(String uri) {
		super(uri);
	}

}
