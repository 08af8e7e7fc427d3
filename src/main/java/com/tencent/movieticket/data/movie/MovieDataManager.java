/*
 * Queues movie requests on the BaseAsynManager task machinery and turns the JSON answers into
 * Movie objects. Each request method wraps its id or bitmap in a task bound to this manager and
 * passes it, with the caller's callback, to addTask. The package-private parse methods share one
 * failure rule. Empty input or malformed JSON raises ElifeJsonParseException carrying the given
 * action, method and message; any other exception is printed and yields null. parseImageUrls turns
 * a '|'-separated name list into picture URLs for both posters and stills.
 */
package com.tencent.movieticket.data.movie;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.movieticket.player.VideoUtil;
import com.tencent.movieticket.utils.URLBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDataManager extends BaseAsynManager {
    public MovieDataManager(Context context) {
        super(context);
    }

    public void requestMovieList(final int cinemaId, TaskResponse callback) {
        addTask(new MovieListTask(this, cinemaId), callback);
    }

    public void requestMovieSchedule(final int movieId, TaskResponse callback) {
        addTask(new MovieScheduleTask(this, movieId), callback);
    }

    public void requestMovieDetail(final int movieId, TaskResponse callback) {
        addTask(new MovieDetailTask(this, movieId), callback);
    }

    public void uploadBitmap(final Bitmap bitmap, final String userId, TaskResponse callback) {
        addTask(new UploadBitmapTask(this, bitmap, userId), callback);
    }

    /**
     * Never returns null and never throws. A movieId that is not an integer, or a null picNames,
     * ends in the catch with an empty list; a failure partway through keeps the URLs built so far.
     * Example: picNames "a.jpg| |b.jpg" with movieId "12" splits into three names, skips the blank
     * one, and yields two URLs from URLBuilder.getPictureUrl(maxPics, 12, name).
     */
    public static ArrayList parseImageUrls(final String picNames,
        final String movieId, final int maxPics) {
        ArrayList list = new ArrayList(30);

        try {
            final int id = Integer.valueOf(movieId);

            // picture names are separated by '|'
            final String[] imageNames = picNames.split("\\|");
            final int amount = imageNames.length;

            for (int i = 0; i < amount; i++) {
                final String url;
                // Blank entries are skipped, but the untrimmed name is what goes into the URL, so
                // surrounding spaces survive.
                if (!TextUtils.isEmpty(imageNames[i].trim())) {
                    url = URLBuilder.getPictureUrl(maxPics, id, imageNames[i]);
                    list.add(url);
                }
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Same parse as parseMovieList, except that every returned movie has isFlagged() true.
     */
    final ArrayList parseFlaggedMovieList(final String action, final String method,
        final String responseData, final String message) throws ElifeJsonParseException {

        return parseMovieListWithFlag(action, method, responseData, message, true);
    }

    /**
     * Expects {"data":{"info":[...]}}. getJSONObject and getJSONArray throw JSONException when
     * either level is missing, which becomes ElifeJsonParseException. Fields inside each item use
     * optString, so a missing key gives "" rather than a failure. An empty info array gives an
     * empty list.
     */
    private ArrayList parseMovieListWithFlag(final String action,
        final String method, final String responseJsons, final String message, final boolean needFlag) throws ElifeJsonParseException {

        if (TextUtils.isEmpty(responseJsons)) {
            throw new ElifeJsonParseException(action, method, "" + message);
        }

        ArrayList list = null;
        try {
            list = new ArrayList();
            final JSONObject root = new JSONObject(responseJsons);
            final JSONObject data = root.getJSONObject("data");
            final JSONArray array = data.getJSONArray("info");

            final int amount = array.length();
            JSONObject infoItem;
            IMovieSimple movie;
            for (int i = 0; i < amount; i++) {
                movie = new Movie();
                infoItem = array.getJSONObject(i);
                movie.setId(infoItem.optString("id"));
                movie.setName(infoItem.optString("name"));
                movie.setDate(infoItem.optString("date"));
                movie.setScore(infoItem.optString("score"));
                movie.setFlagActIos(infoItem.optString("flag_act_ios"));
                movie.setFlagHaveSche(infoItem.optString("flag_have_sche"));
                movie.setFlagged(needFlag);
                movie.setDirector(infoItem.optString("director"));
                movie.setActor(infoItem.optString("actor"));
                movie.setPreSale(infoItem.optString("pre_sale"));
                list.add(movie);
            }
        } catch (JSONException e) {
            throw new ElifeJsonParseException(action, method, "" + message);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    final ArrayList parseMovieList(final String action, final String method,
        final String responseData, final String message) throws ElifeJsonParseException {

        return parseMovieListWithFlag(action, method, responseData, message, false);
    }

    /**
     * Unlike the list parser, reads "info" from the top level of the response. The video and image
     * steps run after the setters because they read coverid, pics and id back through the getters.
     * With no pics key, getPics returns "", which parseImageUrls turns into an empty list.
     */
    final IMovieDetail parseMovieDetail(final String action,
        final String method, final String responseData, final String message) throws ElifeJsonParseException {

        if (TextUtils.isEmpty(responseData)) {
            throw new ElifeJsonParseException(action, method, "" + message);
        }

        IMovieDetail detail = null;
        try {
            detail = new Movie();

            final JSONObject jsonObj = new JSONObject(responseData);
            final JSONObject infoJson = jsonObj.getJSONObject("info");
            detail.setId(infoJson.optString("id"));
            detail.setName(infoJson.optString("name"));
            detail.setDirector(infoJson.optString("director"));
            detail.setActor(infoJson.optString("actor"));
            detail.setDate(infoJson.optString("date"));
            detail.setCountry(infoJson.optString("country"));
            detail.setRemark(infoJson.optString("remark"));
            detail.setTags(infoJson.optString("tags"));
            detail.setCoverId(infoJson.optString("coverid"));
            detail.setPics(infoJson.optString("pics"));
            detail.setLongs(infoJson.optString("longs"));
            detail.setMoviePhotosIpad(infoJson.optString("movie_photos_ipad"));
            detail.setScore(infoJson.optString("score"));
            detail.setSFlag(infoJson.optString("s_flag"));
            detail.setVFlag(infoJson.optString("v_flag"));
            detail.setDetail(infoJson.optString("detail"));
            detail.setShareUrl(infoJson.optString("share_url"));
            detail.setFlagActAndroid(infoJson.optString("flag_act_android"));
            detail.setActLinkAndroid(infoJson.optString("act_link_android"));

            // An empty list and the cover id go to loadVideoDetails, and that same list object is
            // stored as the videos, whatever it holds afterwards.
            VideoUtil vu = new VideoUtil();
            ArrayList al = new ArrayList();
            vu.loadVideoDetails(al, detail.getCoverId());
            detail.setVideos(al);

            // Both lists come from the same pics string and movie id; only the first argument to
            // URLBuilder.getPictureUrl differs, 3 for posters and 2 for stills.
            ArrayList posterUrls = parseImageUrls(detail.getPics(), detail.getId(), 3);
            ArrayList stillUrls = parseImageUrls(detail.getPics(), detail.getId(), 2);
            detail.setPosters(posterUrls);
            detail.setStills(stillUrls);

        } catch (JSONException e) {
            throw new ElifeJsonParseException(action, method, "" + message);
        } catch (Exception e) {
            e.printStackTrace();
            detail = null;
        }

        return detail;
    }
}
