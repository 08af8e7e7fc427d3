/*
 * Caches encrypted info fetched for the logged-in user and sets up the headers of the shared HTTP
 * proxy. It keeps two caches. One is a single user-wide list held in cachedEncryptInfos,
 * lastFetchTime and cachedUid. The other is a per-key map of wrappers, each with its own timestamp
 * and owner UID. The public getters answer from a cache when it is younger than EXPIRE_TIME and
 * belongs to the current UID; otherwise they start an asynchronous ApiManager request. Listeners
 * get onStart only when a request is sent, then onResult with the data and a token-invalid flag; a
 * cache hit calls onResult alone with tokenInvalid false.
 */
package com.tencent.movieticket.business.login.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.support.v4.util.ArrayMap;

import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.HttpGlobalHandler;
import com.tencent.movieticket.base.net.bean.EncryptRequest;
import com.tencent.movieticket.base.net.bean.EncryptResponse;
import com.tencent.movieticket.base.net.bean.UserEncryptedInfoRequest;
import com.tencent.movieticket.base.net.bean.UserEncryptedInfoResponse;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.core.HttpProxy;
import com.pribero.sdk.net.core.HttpProxyConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginHelper {
    /**
     * 获取加密信息的缓存过期时间
     */
    private static final long EXPIRE_TIME = 300000L * 10;
    /**
     * User-wide list filled by requestUserEncryptedInfo; it stays null until the first successful
     * fetch, and while null getEncryptInfos always sends a request.
     */
    private static List<EncryptInfo> cachedEncryptInfos;

    /**
     * Per-key cache filled by requestEncryptInfo and keyed by the request's str value; a
     * successful fetch replaces the entry, and entries are never removed here.
     */
    private static ArrayMap<String, EncryptInfoWrapper> wrappers = new ArrayMap<>();

    /**
     * Stamped by recordFetchTime when cachedEncryptInfos is stored; the starting value of 0 makes
     * an unset time older than EXPIRE_TIME.
     */
    private static long lastFetchTime = 0;

    /**
     * UID of the user that cachedEncryptInfos belongs to.
     */
    private static String cachedUid;

    /**
     * Only stores the user in LoginManager. The caches are not cleared here, but later lookups
     * refetch because they compare UIDs.
     */
    public static void updateLoginUser(Activity activity, WYUserInfo userInfo) {
        LoginManager.getInstance().setUserInfo(userInfo);
    }

    /**
     * Builds a new global proxy configuration that replaces the previous one. The token header is
     * read once here, so it carries whichever user is logged in at this call, or an empty string
     * when logged out.
     */
    public static void initHttpProxy(Context context) {
        HttpProxyConfiguration.Builder builder = new HttpProxyConfiguration.Builder(context);
        builder.setHandler(new HttpGlobalHandler());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", LoginManager.getInstance().isLogin() ? LoginManager
                .getInstance().getUserInfo().getToken() : "");
        headers.put("channelId", "9");
        builder.setHeaders(headers);
        HttpProxy.getInstance().setConfiguration(builder.build());
    }

    public static void getEncryptInfos(EncryptResponseListener listener) {
        WYUserInfo currentUser = LoginManager.getInstance().getUserInfo();
        // uid stays null when logged out. TextUtils.equals treats two nulls as equal, so a list
        // cached with a null UID can still be reused.
        String uid = currentUser != null ? currentUser.getUID() : null;
        // 缓存没过期直接返回
        boolean isRequested = cachedEncryptInfos == null || System.currentTimeMillis() - lastFetchTime >= EXPIRE_TIME
                || !TextUtils.equals(uid, cachedUid);
        // A request is needed when nothing is cached, when the cache is at least EXPIRE_TIME old
        // (for example, fetched 3,000,000 ms ago), or when cachedUid differs from the current UID.
        if (!isRequested) {
            if (listener != null) {
                listener.onResult(cachedEncryptInfos, false);
            }
        } else {
            requestUserEncryptedInfo(listener);
        }
    }

    /**
     * Looks up one key in wrappers. It refetches when the entry is missing, is older than
     * EXPIRE_TIME, or the user is logged out or differs from the UID stored with the entry.
     * Otherwise it returns the cached list without calling onStart.
     */
    public static void getEncryptInfo(String str, EncryptResponseListener listener) {
        EncryptInfoWrapper wrapper = wrappers.get(str);
        WYUserInfo currentUser = LoginManager.getInstance().getUserInfo();
        if (wrapper == null || !wrapper.isValid() || currentUser == null || !TextUtils.equals(wrapper.uid, currentUser.getUID())) {
            requestEncryptInfo(str, listener);
        } else {
            if (listener != null) {
                listener.onResult(wrapper.infos, false);
            }
        }
    }

    private static void recordFetchTime() {
        lastFetchTime = System.currentTimeMillis();
    }

    /**
     * Uses the current user's open id as the wrappers key. When logged out it reports null with
     * tokenInvalid false and sends nothing.
     */
    public static void getEncryptInfoForUser(EncryptResponseListener listener) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            getEncryptInfo(userInfo.getOpenId(), listener);
        } else {
            if (listener != null) {
                listener.onResult(null, false);
            }
        }
    }

    /**
     * Cache entry for wrappers: the list, the UID it was fetched for, and its creation time, which
     * the constructor stamps.
     */
    private static class EncryptInfoWrapper {
        public long timestamp;
        public ArrayList<EncryptInfo> infos;
        public String uid;

        public EncryptInfoWrapper(ArrayList<EncryptInfo> infos, String uid) {
            this.infos = infos;
            this.uid = uid;
            timestamp = System.currentTimeMillis();
        }

        /**
         * An entry counts as valid up to and including EXPIRE_TIME milliseconds after it was
         * created.
         */
        public boolean isValid() {
            return System.currentTimeMillis() - timestamp <= EXPIRE_TIME;
        }
    }


    /**
     * Calls onStart first, even when no request follows. Without a user it reports null; otherwise
     * it sends an EncryptRequest for str and the user's UID.
     */
    private static void requestEncryptInfo(final String str, final EncryptResponseListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            EncryptRequest request = new EncryptRequest(str, userInfo.getUID());
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
                public boolean handleEncryptResponse(Object o, ApiManager.ErrorStatus errorStatus, EncryptRequest request, EncryptResponse response) {
                    // Caches only when both the transport status and the response succeed. On
                    // failure the listener still receives whatever data the response holds, and
                    // tokenInvalid is read from the response.
                    if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                        // Keyed by request.str, so a later getEncryptInfo call with the same
                        // string can hit this entry.
                        wrappers.put(request.str, new EncryptInfoWrapper(response.data, userInfo.getUID()));
                    }
                    if (listener != null) {
                        listener.onResult(response != null ? response.data : null, response != null && response.isTokenInvalid());
                    }
                    return false;
                }

                @Override
                public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, Object request, Object response) {
                    return handleEncryptResponse(o, errorStatus, (EncryptRequest) request, (EncryptResponse) response);
                }
            });

        } else if (listener != null) {
            listener.onResult(null, false);
        }
    }

    /**
     * Stores the list and stamps lastFetchTime, which is the point getEncryptInfos measures the
     * cache's age from.
     */
    private static void cacheEncryptInfos(ArrayList<EncryptInfo> infos) {
        cachedEncryptInfos = infos;
        recordFetchTime();
    }

    /**
     * Calls onStart, then requests the user-wide list for the current user.
     */
    private static void requestUserEncryptedInfo(final EncryptResponseListener listener) {
        final WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (listener != null) {
            listener.onStart();
        }
        ApiManager.getInstance().getAsync(new UserEncryptedInfoRequest(userInfo), new ApiManager.ApiListener() {
            public boolean handleUserEncryptedResponse(Object o, ApiManager.ErrorStatus errorStatus, UserEncryptedInfoRequest request, UserEncryptedInfoResponse response) {
                if (errorStatus.isSucceed() && response.isSucceed() && response.data != null) {
                    // cachedUid records whose data the list is, so getEncryptInfos refetches after
                    // the user changes.
                    cacheEncryptInfos(response.data);
                    cachedUid = userInfo != null ? userInfo.getUID() : null;
                }
                if (listener != null) {
                    listener.onResult(response != null ? response.data : null, response != null && response.isTokenInvalid());
                }
                return false;
            }

            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, Object request, Object response) {
                return handleUserEncryptedResponse(o, errorStatus, (UserEncryptedInfoRequest) request, (UserEncryptedInfoResponse) response);
            }
        });

    }


    /**
     * 获取加密字符的回调类
     */
    public interface EncryptResponseListener {
        void onStart();

        void onResult(List<EncryptInfo> infos, boolean tokenInvalid);
    }
}
