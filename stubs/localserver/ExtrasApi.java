/*
 * Local replacement of the app's servers: a film's extras (its guide and the users who took it, its
 * sound track, its box office figures computed from the data's first day and daily decay) and the
 * users' film traces (films seen and tickets of past shows) with the page of another user.
 */
package localserver;

import static localserver.LocalServer.arr;
import static localserver.LocalServer.fail;
import static localserver.LocalServer.needLogin;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;
import static localserver.LocalServer.on;
import static localserver.Store.arrayOf;
import static localserver.Store.intOf;
import static localserver.Store.longOf;
import static localserver.Store.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ExtrasApi {

    private ExtrasApi() {
    }

    static void register() {
        // a film's guide as the film detail shows it (base.net GetMovieGuideRequest): null when it has none
        on(null, null, "/movie/get-movie-guide", r -> {
            JsonObject f = FilmApi.film(r.get("movieId"));
            return f == null || !f.has("guide") ? ok(null) : ok(guide(f, Store.get().userOf(r)));
        });
        // take or give back a guide (base.net/net TakeMovieGuideRequest, RemoveMovieGuideRequest)
        on(null, null, "/movie/(take|remove)-movie-guide", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject f = FilmApi.film(r.get("movieId"));
            if (f == null || !f.has("guide")) {
                return fail(1, "This film has no guide");
            }
            FilmApi.mark(user, "guides", stringOf(f, "id"), "take".equals(r.g(1)));
            return ok(true);
        });
        // the guide's pages (net MovieGuideDetailRequest), the last one with the button to buy tickets
        on(null, null, "/movie/movie-guide", r -> {
            JsonObject f = FilmApi.film(r.get("movieId"));
            if (f == null || !f.has("guide")) {
                return fail(1, "This film has no guide");
            }
            JsonObject g = f.getAsJsonObject("guide");
            boolean buy = FilmApi.buyable(f, r.get("cityId"));
            JsonArray pages = new JsonArray();
            for (int n = 1; n <= intOf(g, "pages"); n++) {
                boolean last = n == intOf(g, "pages");
                // the data's event on its page: the scene button (btn_type 3) opens the event's link
                boolean event = g.has("event") && intOf(g.getAsJsonObject("event"), "page") == n;
                pages.add(obj("url", FilmApi.IMG + "guide/" + stringOf(f, "id") + "-" + n + ".jpg", "btn_type", event ? "3" : "0",
                        "btn_url", event ? stringOf(g.getAsJsonObject("event"), "url") : "",
                        "buy_flag", last && buy ? "1" : "0", "buy_url", "wxmovie://cinemalist?movieid=" + stringOf(f, "id")));
            }
            JsonObject o = guide(f, Store.get().userOf(r));
            JsonArray via = new JsonArray();
            via.add("WECHAT_FRIEND");
            via.add("WECHAT_FRIEND_CIRCLE");
            via.add("WEIBO");
            o.add("page", pages);
            o.add("shareVia", via);
            o.addProperty("sche_flag", buy ? 1 : 0);
            o.addProperty("backgroundMusic", "");
            return ok(o);
        });
        // the guides the user took (base.net MovieGuideListRequest), and all the guides (MovieGuideWholeParam)
        on(null, null, "/movie/movie-guide-list", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : Store.get().list("films")) {
                if (f.has("guide") && FilmApi.has(user, "guides", stringOf(f, "id"))) {
                    list.add(guide(f, user));
                }
            }
            return ok(obj("total", list.size(), "list", arr(Store.page(list, r.num("page", 1), r.num("num", 10)))));
        });
        on("GET", null, "/v1/movies/guides", r -> {
            JsonObject user = Store.get().userOf(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : Store.get().list("films")) {
                if (f.has("guide")) {
                    JsonObject g = guide(f, user);
                    list.add(obj("movieId", stringOf(f, "id"), "title", stringOf(g, "title"), "cover_img_large", stringOf(g, "cover_img_large"),
                            "taken", intOf(g, "take")));
                }
            }
            int num = r.num("num", 18);
            int page = r.num("page", 1);
            return ok(obj("total", list.size(), "page", page, "num", num, "data", arr(Store.page(list, page, num))));
        });

        // the sound track (base.net GetMovieSoundRequest): null when the film has none; the songs play from this server
        on(null, null, "/movie-music/get-movie-music-info", r -> {
            JsonObject f = FilmApi.film(r.get("movieId"));
            if (f == null || arrayOf(f, "songs").size() == 0) {
                return ok(null);
            }
            JsonArray songs = new JsonArray();
            int n = 0;
            for (JsonElement e : arrayOf(f, "songs")) {
                String id = stringOf(f, "id") + "-" + (++n);
                String url = LocalServer.base() + "/music.example/songs/" + id + ".mp3";
                songs.add(obj("song_id", id, "song_name", stringOf(e.getAsJsonObject(), "name"), "singer_name", stringOf(e.getAsJsonObject(), "singer"),
                        "album_id", stringOf(f, "id"), "ws_play_url", url, "cc_play_url", url));
            }
            return ok(obj("movie_cover", FilmApi.poster(f), "music_list", songs));
        });
        on("GET", "music.example", "/songs/(\\d+)-(\\d+)\\.mp3", r -> {
            JsonArray songs = arrayOf(FilmApi.film(r.g(1)), "songs");
            int n = Integer.parseInt(r.g(2));
            return n < 1 || n > songs.size() ? fail(404, "No such song")
                    : ("song " + stringOf(songs.get(n - 1).getAsJsonObject(), "name")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        // box office (base.net BoxOfficeDetailRequest, a JSON body): error 0 with the figures, 9 for an unknown film
        on(null, "piaofangapi.ticketapp.example", "/v1/ext/movie/stats", r -> {
            JsonObject f = FilmApi.film(r.get("movieId"));
            if (f == null || !f.has("boxOffice")) {
                return obj("error", 9, "errorMessage", "No box office figures for this film");
            }
            int days = days(f);
            boolean started = days >= 0;
            return obj("error", 0, "errorMessage", "", "movieBoxOfficeStats", obj("movieId", stringOf(f, "id"), "movieName", stringOf(f, "name"),
                    "movieNameEnglish", stringOf(f, "en_name"), "today", wan(daily(f, days)), "yesterday", wan(daily(f, days - 1)),
                    "total", wan(total(f, days)), "advanceTotal", "0", "todayRank", rank(f, 0), "yesterdayRank", rank(f, 1),
                    "firstDay", wan(daily(f, 0)), "firstWeek", wan(total(f, Math.min(days, 6))), "startShow", started,
                    "endShow", started && intOf(f, "status") != 1));
        });

        // discount tasks of the user (base.net UserDiscountTaskRequest): the user's in the data
        on(null, null, "/user/discount-task", r -> {
            JsonObject user = Store.get().userOf(r);
            return user == null ? needLogin() : ok(arrayOf(user, "discountTasks"));
        });

        // film traces: the user's own (ViewTraceParam, DeleteTraceParam) and another user's (OtherTraceParam)
        on("GET", null, "/v1/users/trace", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            List<JsonObject> list = traces(user);
            return ok(obj("total", list.size(), "trace", arr(Store.page(list, r.num("page", 1), r.num("num", 20)))));
        });
        on("DELETE", null, "/v1/users/trace", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            boolean found = false;
            for (JsonObject t : traces(user)) {
                found |= stringOf(t, "trace_id").equals(r.get("traceId")) && stringOf(t, "movie_id").equals(r.get("movieId"));
            }
            if (!found) {
                return fail(1, "No such trace");
            }
            FilmApi.mark(user, "seens", r.get("movieId"), false);
            FilmApi.mark(user, "hiddenTraces", r.get("movieId"), true);
            return ok(null);
        });
        on("GET", null, "/v1/space/trace", r -> {
            JsonObject other = Store.get().user(r.get("commentucid"));
            if (other == null) {
                return fail(1, "No such user");
            }
            List<JsonObject> list = traces(other);
            return ok(obj("total", list.size(), "trace", arr(Store.page(list, r.num("page", 1), r.num("num", 20)))));
        });
        // another user's page: profile, wanted films, traces (base.net MyPageForFriendRequest, ucid)
        on(null, null, "/user/friend", r -> {
            JsonObject other = Store.get().user(r.first("ucid"));
            if (other == null) {
                return fail(1, "No such user");
            }
            JsonArray want = new JsonArray();
            for (JsonElement id : arrayOf(other, "wants")) {
                JsonObject f = FilmApi.film(id.getAsString());
                if (f != null) {
                    want.add(FilmApi.movie(f, "", null));
                }
            }
            JsonArray trace = new JsonArray();
            String poster = "";
            String posterMovie = "";
            for (JsonObject t : traces(other)) {
                JsonObject f = FilmApi.film(stringOf(t, "movie_id"));
                JsonObject m = FilmApi.movie(f, "", null);
                trace.add(obj("id", longOf(t, "trace_id"), "trace_id", longOf(t, "trace_id"), "movie_id", longOf(t, "movie_id"), "name", stringOf(f, "name"),
                        "en_name", stringOf(f, "en_name"), "poster_url", FilmApi.poster(f), "poster_url_size21", FilmApi.poster(f),
                        "date", stringOf(m, "date"), "type", t.has("order") ? "buy" : "seen", "score", stringOf(f, "initscore"),
                        "initscore", stringOf(f, "initscore"), "userScore", stringOf(t.getAsJsonObject("commentAndScore").getAsJsonObject("score"), "score"),
                        "created", longOf(t, "created"), "remark", stringOf(f, "simple_remarks"), "longs", stringOf(f, "longs"), "country", stringOf(f, "country"),
                        "actor", stringOf(m, "actor"), "director", stringOf(f, "director"), "wantcount", stringOf(m, "wantCount"),
                        "seencount", stringOf(m, "seenCount"), "tags", stringOf(f, "tags")));
                if (poster.isEmpty()) {
                    poster = FilmApi.poster(f);
                    posterMovie = stringOf(f, "name");
                }
            }
            JsonObject profile = obj("uid", intOf(other, "uid"), "photo", stringOf(other, "photo"), "sex", intOf(other, "sex"),
                    "birthday", stringOf(other, "birthday"), "nickName", stringOf(other, "nickName"), "city", stringOf(other, "city"),
                    "seenCount", arrayOf(other, "seens").size(), "wantCount", arrayOf(other, "wants").size(),
                    "poster_movie", posterMovie, "poster_url", poster);
            return ok(obj("profile", profile, "want", want, "trace", trace));
        });
    }

    // ------------------------------------------------------------------ guides

    /** business.data.MovieGuide of a film's guide; take/taken say whether the user took it. */
    static JsonObject guide(JsonObject f, JsonObject user) {
        JsonObject g = f.getAsJsonObject("guide");
        boolean took = FilmApi.has(user, "guides", stringOf(f, "id"));
        int takers = intOf(g, "taken");
        for (JsonObject u : Store.get().list("users")) {
            takers += FilmApi.has(u, "guides", stringOf(f, "id")) ? 1 : 0;
        }
        String cover = cover(f);
        String link = "http://guide.example/movie/" + stringOf(f, "id");
        return obj("movieId", stringOf(f, "id"), "title", stringOf(g, "title"), "subtitle", stringOf(g, "subtitle"), "subTitle", stringOf(g, "subtitle"),
                "cover_img", cover, "cover_img_large", cover, "coverImg", cover, "share_img", cover, "shareIcon", cover,
                "shareTitle", stringOf(g, "title"), "shareDesc", stringOf(g, "subtitle"), "shareLink", link, "link", link,
                "pv_count", intOf(g, "pv"), "taken_count", takers, "getCount", takers,
                "take", took ? 1 : 0, "taken", took ? "1" : "0", "created_at", FilmApi.release(f) / 1000);
    }

    static String cover(JsonObject f) {
        return FilmApi.IMG + "guide/" + stringOf(f, "id") + "-cover.jpg";
    }

    // ------------------------------------------------------------------ box office

    /** Days from the film's release to today (negative before it). */
    static int days(JsonObject f) {
        return -intOf(f, "releaseDay");
    }

    /** The figure (in 10,000 yuan) of the n-th day after release: the first day's, less the daily decay. */
    static double daily(JsonObject f, int n) {
        JsonObject b = f.getAsJsonObject("boxOffice");
        return n < 0 || b == null ? 0 : intOf(b, "first") * Math.pow(b.get("decay").getAsDouble(), n);
    }

    static double total(JsonObject f, int upTo) {
        double sum = 0;
        for (int n = 0; n <= upTo; n++) {
            sum += daily(f, n);
        }
        return sum;
    }

    static String wan(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The film's place among the films showing by today's (ago 0) or yesterday's (ago 1) figure. */
    static String rank(JsonObject f, int ago) {
        List<JsonObject> showing = new ArrayList<>();
        for (JsonObject o : Store.get().list("films")) {
            if (o.has("boxOffice") && days(o) - ago >= 0) {
                showing.add(o);
            }
        }
        if (!showing.contains(f)) {
            return "";
        }
        showing.sort(Comparator.comparingDouble(o -> -daily(o, days(o) - ago)));
        return String.valueOf(showing.indexOf(f) + 1);
    }

    // ------------------------------------------------------------------ traces

    /**
     * business.data.Orbit.Trace of each film the user saw: the films marked seen and those of paid
     * tickets for shows that are over, newest first; the trace id is the film's id.
     */
    static List<JsonObject> traces(JsonObject user) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject o : CinemaApi.ordersOf(user)) {
            if (CinemaApi.PAID.equals(CinemaApi.status(o)) && longOf(o, "showTime") < now && !ids.contains(stringOf(o, "movieId"))
                    && !FilmApi.has(user, "hiddenTraces", stringOf(o, "movieId"))) {
                ids.add(stringOf(o, "movieId"));
                out.add(trace(user, FilmApi.film(stringOf(o, "movieId")), o));
            }
        }
        for (JsonElement e : arrayOf(user, "seens")) {
            if (!ids.contains(e.getAsString()) && FilmApi.film(e.getAsString()) != null) {
                ids.add(e.getAsString());
                out.add(trace(user, FilmApi.film(e.getAsString()), null));
            }
        }
        out.sort(Comparator.comparingLong(t -> -longOf(t, "created")));
        return out;
    }

    private static JsonObject trace(JsonObject user, JsonObject f, JsonObject order) {
        JsonObject mine = null;
        for (JsonObject c : FilmApi.comments(stringOf(f, "id"), "")) {
            if (stringOf(c, "uid").equals(stringOf(user, "uid"))) {
                mine = c;
            }
        }
        // seen at the show of the ticket, else when the user commented, else on the release day
        long created = order != null ? longOf(order, "showTime") : mine != null ? FilmApi.created(mine) : FilmApi.release(f) / 1000;
        JsonObject m = FilmApi.movie(f, "", user);
        JsonObject t = obj("trace_id", stringOf(f, "id"), "movie_id", stringOf(f, "id"), "name", stringOf(f, "name"), "en_name", stringOf(f, "en_name"),
                "poster_url", FilmApi.poster(f), "poster_url_size3", FilmApi.poster(f), "shareUrl", "http://share.example/movie/" + stringOf(f, "id"),
                "actor", stringOf(m, "actor"), "director", stringOf(f, "director"), "tags", stringOf(f, "tags"), "longs", stringOf(f, "longs"),
                "remark", stringOf(f, "simple_remarks"), "date", FilmApi.release(f) / 1000, "created", created,
                "commentAndScore", obj("score", obj("score", mine == null ? "" : stringOf(mine, "score")),
                        "comment", obj("content", mine == null ? "" : stringOf(mine, "content"))));
        if (order != null) {
            t.add("order", obj("order_id", stringOf(order, "orderId"), "cinema_name", stringOf(order, "cinemaName")));
        }
        return t;
    }
}
