/*
 * Sends GET and POST requests through the shared async client and reports each outcome through
 * ManagerCallBack.onComplete. Both paths parse the reply into BaseHttpResponse and treat status 1
 * as success, while three known negative statuses get fixed messages and any other status passes
 * the server msg through. POST also attaches login headers and a form body built by AsyncBody, and
 * it decodes its reply from Base64 and then URL encoding before parsing.
 */
package com.torvitor.game.wepiaoguess.net;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.pribero.sdk.login.LoginManager;
import com.torvitor.game.wepiaoguess.utils.MyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HttpManager {

	final static String TAG = HttpManager.class.getSimpleName();
	private static final String UID = "uid";
	private static final String OPENID = "openid";
	private static final String TOKEN = "token";
	private static final String PLATFORM = "platform";
	private static final String APPKEY = "appkey";
	/**
	 * Created on the first getInstance call, which also creates the shared gson used to parse
	 * replies.
	 */
	private static HttpManager mHttpManager;

	private HttpManager() {

	}

	public static HttpManager getInstance() {
		if (mHttpManager == null) {
			mHttpManager = new HttpManager();
			gson = new Gson();
		}

		return mHttpManager;
	}

	/**
	 * Static and shared by all requests; assigned only inside getInstance.
	 */
	static Gson gson;

	/**
	 * get 请求
	 * 
	 * @param url
	 * @param callBack
	 */
	public void sendGetRequest(final String url,
			final ManagerCallBack<String> callBack) {
		AsyncHttpClient.a().a(new AsyncHttpGet(url),
				new AsyncHttpClient.StringCallback() {
					@Override
					public void onCompleted(Exception e,
							AsyncHttpResponse source, String result) {
						// A transport error reports failure with no body and the exception message
						// as the error text.
						if (e != null) {
							e.printStackTrace();
							callBack.onComplete(false, null, e.getMessage());
						} else {
							MyLog.c(TAG, url + " result: " + result);
							try {
								BaseHttpResponse httpResponse = gson.a(result,
										new TypeToken<BaseHttpResponse>() {
										}.getType());
								// A null parse result is sent down the same JSON error path as
								// malformed text.
								if (httpResponse == null) {
									throw new JsonSyntaxException("empty response");
								}
								// Status 1 is the only success, and the full reply text is passed
								// on so callers can read their own fields from it; for example ret
								// -418 gives failure with a fixed message, while ret -7 gives
								// failure with the server msg.
								if (httpResponse.getStatus() == 1) {
									callBack.onComplete(true, result, null);
								} else if (httpResponse.getStatus() == -418) {
									callBack.onComplete(false, result, "\u91d1\u5e01\u4e0d\u8db3\uff01");
								} else if(httpResponse.getStatus() == -424) {
									callBack.onComplete(false, result, "\u65e0\u6548\u7684\u624b\u673a\u53f7\u7801\uff01");
								}  else if(httpResponse.getStatus() == -502) {
									callBack.onComplete(false, result, "\u60a8\u7684\u63d0\u4ea4\u8fc7\u4e8e\u9891\u7e41\uff01");
								}else {
									callBack.onComplete(false, result,
											httpResponse.getMsg());
								}
							} catch (ExceptionInInitializerError e1) {
							} catch (IllegalArgumentException e1) {
							} catch (JsonSyntaxException e1) {
								// Malformed reply: reports failure with the raw text and a fixed
								// message.
								MyLog.b(TAG, "Json \u89e3\u6790\u51fa\u9519\uff0c\u8bf7\u67e5\u770b\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9");
								callBack.onComplete(false, result,
										"Json \u89e3\u6790\u51fa\u9519\uff0c\u8bf7\u67e5\u770b\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9");
							}

						}
					}
				});
	}

	/**
	 * post 请求
	 * 
	 * @param url
	 * @param httpRequest
	 * @param callBack
	 */
	public void sendPostRequest(final String url, final Object httpRequest,
			final ManagerCallBack<String> callBack) {
		AsyncPost httpPost = new AsyncPost(url);

		// Identity headers are added only when the login object exists; otherwise the POST goes
		// out without them.
		if (LoginManager.a().f() != null) {
			// 添加头部信息
			httpPost.setHeader(UID, LoginManager.a().f().getUID());
			httpPost.setHeader(OPENID, LoginManager.a().f().getOpenId());
			httpPost.setHeader(TOKEN, LoginManager.a().f().getToken());
			httpPost.setHeader(PLATFORM, "android");
			httpPost.setHeader(APPKEY, "YOUR_APP_KEY");
		}

		// A null request object sends the POST with no body; otherwise each non-null field becomes
		// one form field.
		if (httpRequest != null) {
			AsyncBody body = new AsyncBody(httpRequest);
			httpPost.setBody(new UrlEncodedFormBody(body));
		}

		AsyncHttpClient.a().a(httpPost,
				new AsyncHttpClient.StringCallback() {
					@Override
					public void onCompleted(Exception e,
							AsyncHttpResponse source, String result) {
						if (e != null) {
							e.printStackTrace();
							callBack.onComplete(false, null, e.getMessage());
						} else {
							MyLog.c(TAG, url + " result: " + result);
							try {
								// 返回内容为 Base64 编码后再 URL 编码的 JSON
								String decoded = URLDecoder.decode(new String(
										Base64.decode(result.getBytes(), Base64.DEFAULT)),
										"utf-8");
								MyLog.c(TAG, url + " result: " + decoded);
								// Parsed from the decoded text, and in every status branch below
								// callers receive the decoded text, not the raw reply.
								BaseHttpResponse httpResponse = gson.a(decoded,
										new TypeToken<BaseHttpResponse>() {
										}.getType());
								if (httpResponse == null) {
									throw new JsonSyntaxException("empty response");
								}
								// Same status mapping as the GET path.
								if (httpResponse.getStatus() == 1) {
									callBack.onComplete(true, decoded, null);
								} else if (httpResponse.getStatus() == -418) {
									callBack.onComplete(false, decoded, "\u91d1\u5e01\u4e0d\u8db3\uff01");
								} else if(httpResponse.getStatus() == -424) {
									callBack.onComplete(false, decoded, "\u65e0\u6548\u7684\u624b\u673a\u53f7\u7801\uff01");
								}  else if(httpResponse.getStatus() == -502) {
									callBack.onComplete(false, decoded, "\u60a8\u7684\u63d0\u4ea4\u8fc7\u4e8e\u9891\u7e41\uff01");
								} else {
									callBack.onComplete(false, decoded,
											httpResponse.getMsg());
								}
							} catch (ExceptionInInitializerError e1) {
							} catch (IllegalArgumentException e1) {
								// Raised for example by invalid Base64 input; reported as failure
								// with the undecoded reply.
								callBack.onComplete(false, result, e1.getMessage());
							} catch (JsonSyntaxException e1) {
								MyLog.b(TAG, "Json \u89e3\u6790\u51fa\u9519\uff0c\u8bf7\u67e5\u770b\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9");
								// Here the raw encoded reply is passed rather than the decoded
								// text.
								callBack.onComplete(false, result,
										"Json \u89e3\u6790\u51fa\u9519\uff0c\u8bf7\u67e5\u770b\u63a5\u53e3\u8fd4\u56de\u5185\u5bb9");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

						}
					}
				});
	}

}
