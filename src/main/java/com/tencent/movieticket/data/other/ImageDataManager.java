/*
 * Queues image and user-info requests on BaseAsynManager and parses the user-info reply. Each
 * request method builds a task bound to this manager and passes it, with the caller's response, to
 * addTask. parseQQInfo reads the reply JSON into a QQInfoResult and follows the same failure rule
 * as the movie parsers. Empty or malformed data raises ElifeJsonParseException, and other
 * exceptions give null.
 */
package com.tencent.movieticket.data.other;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.data.other.QQInfoData.QQInfoParam;
import com.tencent.movieticket.data.other.QQInfoData.QQInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataManager extends BaseAsynManager {

    public ImageDataManager(Context context) {
        // Relies on BaseAsynManager's no-argument constructor running implicitly first, then
        // initialises through init instead of a super(context) call.
        super.init(context);
    }

    public void requestImage(TaskResponse response, String url, long memoryCache) {
        L.D(ImageDataManager.class.getSimpleName(), "getImage:" + url);

        addTask(new ImageTask(this, url, memoryCache), response);
    }

    public void requestPosterImage(TaskResponse response, String url, int index, long memoryCache) {
        L.D(ImageDataManager.class.getSimpleName(), "getPosterImage:" + url);

        // memoryCache is accepted but not passed to PosterImageTask, unlike requestImage and
        // requestPosterThumbnail.
        addTask(new PosterImageTask(this, url, index), response);
    }

    public void requestPosterThumbnail(TaskResponse response, String url, int index, long memoryCache) {
        L.D(ImageDataManager.class.getSimpleName(), "getPosterImage:" + url);

        addTask(new PosterThumbnailTask(this, url, memoryCache, index), response);
    }

    /** qq用户信息请求 */
    public void requestQQInfo(TaskResponse response, QQInfoParam para) {
        L.D(ImageDataManager.class.getSimpleName(), "getQQInfo");

        addTask(new QQInfoTask(this, para), response);
    }

    /**
     * Expects ret, sub and msg at the top level and face_url inside qq_info. getInt, getString and
     * getJSONObject throw for any missing key, so a reply lacking one fails as a whole rather than
     * returning a partly filled result.
     */
    static QQInfoResult parseQQInfo(String action, String method, String data, String msg) throws ElifeJsonParseException {
        if (TextUtils.isEmpty(data)) {
            throw new ElifeJsonParseException(action, method, "" + msg);
        }

        QQInfoResult result = null;
        try {
            result = new QQInfoResult();
            JSONObject jsonObj = new JSONObject(data);
            int retCodeTemp = jsonObj.getInt("ret");
            result.setRetCode(retCodeTemp);
            int subcodeTemp = jsonObj.getInt("sub");
            result.setSubCode(subcodeTemp);
            String strTemp = jsonObj.getString("msg");
            result.setMessage(strTemp);

            JSONObject jobj = jsonObj.getJSONObject("qq_info");
            String faceUrlTemp = jobj.getString("face_url");
            result.setFaceUrl(faceUrlTemp);
        } catch (JSONException e) {
            throw new ElifeJsonParseException(action, method, "" + msg);
        } catch (Exception e) {
            L.E("ImageDataManager", "parserQQInfo:" + e.toString());
            result = null;
        }

        return result;
    }
}
