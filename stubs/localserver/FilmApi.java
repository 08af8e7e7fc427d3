/*
 * Local replacement of the app's servers: cities, films (showing and coming, per city), search,
 * film detail, stills, comments and replies, want/seen, actors, film lists, ads and notices.
 */
package localserver;

import static localserver.LocalServer.arr;
import static localserver.LocalServer.fail;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;
import static localserver.LocalServer.on;
import static localserver.Store.arrayOf;
import static localserver.Store.contains;
import static localserver.Store.intOf;
import static localserver.Store.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Answers the film routes from the in-process Store rather than from any remote service.
 * register() binds each path pattern with on(); each handler looks up JSON records by id, reshapes
 * them into the field names the app reads, and wraps the result with ok or fail. Want, seen, like,
 * favour and pee marks are kept as id arrays on the user object through mark and has, and the
 * counts shown add the data's base count to the number of users holding the mark. Lists are paged
 * with Store.page. Poster and still URLs are built from fixed patterns on the film id instead of
 * being read from the data.
 */
final class FilmApi {

    static final String IMG = "http://img.example/";

    private FilmApi() {
    }

    static void register() {
        // cities (base.net CityRequest)
        on(null, null, "/city/list", r -> ok(Store.get().array("cities")));

        // film lists (base.net MovieListRequest / MovieSortListRequest / MovieListPageRequest)
        on(null, null, "/movie/list", r -> ok(arr(films(r.get("cityId"), r.get("status"), r.get("sort"), userOf(r)))));
        on(null, null, "/movie/sort-list", r -> ok(arr(films(r.get("cityId"), r.get("status"), r.get("sort"), userOf(r)))));
        on(null, null, "/movie/list-by-page", r -> {
            List<JsonObject> all = films(r.get("cityId"), "1", "", userOf(r));
            int num = r.num("num", 10);
            int page = r.num("page", 1);
            int pages = Math.max(1, (all.size() + num - 1) / Math.max(1, num));
            return ok(obj("total_row", String.valueOf(all.size()), "total_page", String.valueOf(pages),
                    "num", String.valueOf(num), "page", String.valueOf(page), "list", arr(Store.page(all, page, num))));
        });

        // film detail (film.network.film.MovieInfoParam: /v1/movies/{id})
        on("GET", null, "/v1/movies/(\\d+)", r -> {
            JsonObject f = film(r.g(1));
            return f == null ? fail(1, "No such film") : ok(detail(f, r.get("cityId"), userOf(r)));
        });
        // the same from the older request layer (net.bean.FilmDetailRequest: movieId, cityId)
        on(null, null, "/movie/info", r -> {
            JsonObject f = film(r.get("movieId"));
            return f == null ? fail(1, "No such film") : ok(detail(f, r.get("cityId"), userOf(r)));
        });
        // stills (PosterParam)
        on("GET", null, "/v1/movies/(\\d+)/poster", r -> {
            JsonObject f = film(r.g(1));
            if (f == null) {
                return fail(1, "No such film");
            }
            JsonArray stills = new JsonArray();
            JsonArray posters = new JsonArray();
            for (JsonElement e : images(f)) {
                stills.add(obj("thumbnail_url", e.getAsString(), "display_url", e.getAsString(), "classify_url", e.getAsString()));
            }
            posters.add(obj("thumbnail_url", poster(f), "display_url", poster(f), "classify_url", poster(f)));
            return ok(obj("IMG_STILL", stills, "IMG_POSTER", posters, "IMG_NEWS", new JsonArray(), "IMG_WORK", new JsonArray(),
                    "IMG_BACKGROUND", new JsonArray(), "IMG_OTHER", new JsonArray(), "IMG_COVER", new JsonArray()));
        });
        // cast (base.net FilmPeopleRequest)
        on(null, null, "/movie/get-movie-actor-list", r -> {
            JsonObject f = film(r.get("movieId"));
            JsonArray people = new JsonArray();
            if (f != null) {
                int order = 1;
                JsonObject director = Store.get().find("actors", "name", stringOf(f, "director"));
                people.add(obj("actor_id", director == null ? "0" : stringOf(director, "id"), "actor_name_chs", stringOf(f, "director"),
                        "actor_name_eng", stringOf(f, "director"), "head_image", director == null ? "" : IMG + "actor/" + stringOf(director, "id") + ".jpg",
                        "movie_id", stringOf(f, "id"), "movie_actor_type", "director", "movie_actor_order", 0));
                for (JsonElement id : arrayOf(f, "actorIds")) {
                    JsonObject actor = Store.get().find("actors", "id", id.getAsString());
                    people.add(obj("actor_id", stringOf(actor, "id"), "actor_name_chs", stringOf(actor, "name"), "actor_name_eng", stringOf(actor, "en_name"),
                            "head_image", IMG + "actor/" + stringOf(actor, "id") + ".jpg", "movie_id", stringOf(f, "id"),
                            "movie_actor_type", "actor", "movie_actor_order", order++));
                }
            }
            return ok(people);
        });

        // want / seen (FilmWantParam, FilmSeenParam)
        on("POST", null, "/v1/movies/(\\d+)/(want|seen)", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            JsonObject f = film(r.g(1));
            if (f == null) {
                return fail(1, "No such film");
            }
            String kind = r.g(2);
            boolean on = !"0".equals(r.get(kind));
            mark(user, kind + "s", r.g(1), on);
            return ok(obj(kind, on ? 1 : 0, "count", count(kind + "s", r.g(1), f)));
        });

        // the user's score of a film (base.net FilmGradeRequest)
        on(null, null, "/movie/score", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            if (film(r.get("movieId")) == null) {
                return fail(1, "No such film");
            }
            if (!user.has("scores")) {
                user.add("scores", new JsonObject());
            }
            user.getAsJsonObject("scores").addProperty(r.get("movieId"), r.get("score"));
            return ok(null);
        });
        // the films with a special page today (base.net BizListRequest, asked by the film list; FilmDetailActivity then
        // opens BizDetailActivity): its pictures, the guide's cover, the quiz game's link and the cast as its people
        on(null, null, "/resource/biz-list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : Store.get().list("films")) {
                JsonObject biz = f.getAsJsonObject("biz");
                long start = Store.day(intOf(biz, "startDay")).getTimeInMillis();
                long end = Store.day(intOf(biz, "endDay")).getTimeInMillis();
                if (biz == null || System.currentTimeMillis() < start || System.currentTimeMillis() >= end) {
                    continue;
                }
                String base = IMG + "biz/" + stringOf(f, "id") + "/";
                JsonArray people = new JsonArray();
                for (JsonElement id : arrayOf(f, "actorIds")) {
                    JsonObject actor = Store.get().find("actors", "id", id.getAsString());
                    people.add(obj("name", stringOf(actor, "name"), "remark", stringOf(actor, "en_name"), "content", stringOf(actor, "biography"),
                            "avatar", IMG + "actor/" + stringOf(actor, "id") + ".jpg"));
                }
                JsonObject b = obj("start", Store.fmt("yyyy-MM-dd", start), "end", Store.fmt("yyyy-MM-dd", end), "movieId", stringOf(f, "id"),
                        "background_img", base + "background.jpg", "background_img_blur", base + "background-blur.jpg",
                        "guide_pic", f.has("guide") ? ExtrasApi.cover(f) : "", "recommend", people);
                if (intOf(Store.get().file("app").getAsJsonObject().getAsJsonObject("modules"), "super8") == 1) {
                    b.addProperty("super8", "wxmovie://game/super8");
                    b.addProperty("super8_pic", base + "super8.jpg");
                }
                out.add(b);
            }
            return ok(out);
        });
        // news of a film (base.net InformationRequest): the film's news in the data, paged
        on(null, null, "/movie/news", r -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : arrayOf(film(r.get("movieId")), "news")) {
                news.add(e.getAsJsonObject());
            }
            return ok(obj("totalCount", news.size(), "list", arr(Store.page(news, r.num("page", 1), r.num("num", 10)))));
        });
        // the user's mark of a "pee time" point of a film (base.net FilmUrineRequest: movieId, p_id, status 1/0)
        on(null, null, "/movie/pee", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            JsonObject f = film(r.get("movieId"));
            int n = r.num("p_id", 0) - intOf(f, "id") * 10;
            if (f == null || n < 1 || n > arrayOf(f.getAsJsonObject("pee"), "points").size()) {
                return fail(1, "No such point");
            }
            mark(user, "pees", r.get("p_id"), !"0".equals(r.get("status")));
            return ok(null);
        });

        // search (SearchMoreParam)
        on("GET", null, "/v1/search/more", FilmApi::search);

        // comments
        on("GET", null, "/v3/movies/(\\d+)/comments", r -> {
            List<JsonObject> list = comments(r.g(1), r.get("sortBy"));
            int num = r.num("num", 10);
            JsonArray page = new JsonArray();
            for (JsonObject c : Store.page(list, r.num("page", 1), num)) {
                page.add(comment(c, userOf(r)));
            }
            return ok(obj("totalCount", list.size(), "comments", page));
        });
        on("GET", null, "/v1/movies/(\\d+)/comment-score", r -> {
            JsonObject f = film(r.g(1));
            if (f == null) {
                return fail(1, "No such film");
            }
            JsonObject user = userOf(r);
            List<JsonObject> all = comments(r.g(1), "");
            int[] byScore = new int[5]; // scores 0, 20, 40, 80, 100 (a score counts with the tag at or below it)
            int good = 0;
            int bad = 0;
            int buy = 0;
            for (JsonObject c : all) {
                int sc = intOf(c, "score");
                byScore[sc >= 100 ? 4 : sc >= 80 ? 3 : sc >= 40 ? 2 : sc >= 20 ? 1 : 0]++;
                good += sc >= 80 ? 1 : 0;
                bad += sc < 60 ? 1 : 0;
                buy += "1".equals(stringOf(c, "seen_movie")) ? 1 : 0;
            }
            JsonObject mine = null;
            if (user != null) {
                for (JsonObject c : all) {
                    if (stringOf(c, "uid").equals(stringOf(user, "uid"))) {
                        mine = comment(c, user);
                    }
                }
            }
            JsonObject data = obj("want", has(user, "wants", r.g(1)) ? "1" : "0", "seen", has(user, "seens", r.g(1)) ? "1" : "0",
                    "score", obj("type", mine == null ? 0 : 1, "score", mine == null ? -1 : intOf(mine, "score")),
                    "commentSortByCount", obj("TAG_NEW", all.size(), "good", good, "buy", buy, "bad", bad, "point", all.size(),
                            "time", all.size(), "tag", new JsonArray()),
                    "scoreNumber", obj("TAG_100", byScore[4], "TAG_80", byScore[3], "TAG_40", byScore[2], "TAG_20", byScore[1], "TAG_0", byScore[0]));
            if (mine != null) {
                data.add("comment", mine);
            }
            return ok(data);
        });
        on("POST", null, "/v1/movies/(\\d+)/(comments|score)", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            if (film(r.g(1)) == null) {
                return fail(1, "No such film");
            }
            String content = r.get("content");
            if ("comments".equals(r.g(2)) && content.trim().isEmpty()) {
                return fail(1, "Please write something");
            }
            JsonObject c = null;
            for (JsonObject old : comments(r.g(1), "")) {
                if (stringOf(old, "uid").equals(stringOf(user, "uid"))) {
                    c = old;
                }
            }
            if (c == null) {
                c = obj("id", Store.get().newId("c"), "movieId", r.g(1), "uid", stringOf(user, "uid"), "comment_type", "point",
                        "authority", 0, "favorCount", 0, "seen_movie", has(user, "seens", r.g(1)) ? "1" : "0", "content", "");
                Store.get().array("comments").add(c);
            }
            if (!content.isEmpty()) {
                c.addProperty("content", content);
            }
            if (r.num("score", -1) >= 0) {
                c.addProperty("score", r.num("score", 0));
            }
            c.addProperty("createdAt", System.currentTimeMillis() / 1000);
            return ok(obj("commentId", stringOf(c, "id")));
        });
        on("DELETE", null, "/v1/comments/(\\w+)", r -> {
            JsonObject user = userOf(r);
            JsonObject c = Store.get().find("comments", "id", r.g(1));
            if (c == null || user == null || !stringOf(c, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such comment");
            }
            Store.get().array("comments").remove(c);
            return ok(obj("commentId", r.g(1)));
        });
        on("POST", null, "/v1/comments/(\\w+)/favor", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            JsonObject c = Store.get().find("comments", "id", r.g(1));
            if (c == null) {
                return fail(1, "No such comment");
            }
            boolean on = !"0".equals(r.get("favor"));
            favor(user, c, on);
            return ok(obj("favor", on ? 1 : 0, "favorCount", intOf(c, "favorCount")));
        });
        on("GET", null, "/v1/comments/(\\w+)/replys", r -> {
            JsonObject c = Store.get().find("comments", "id", r.g(1));
            if (c == null) {
                return fail(1, "No such comment");
            }
            List<JsonObject> replies = replies(c);
            JsonArray page = new JsonArray();
            for (JsonObject reply : Store.page(replies, r.num("page", 1), r.num("num", 10))) {
                page.add(comment(reply, null));
            }
            return ok(obj("totalCount", replies.size(), "replies", page, "comment", comment(c, userOf(r))));
        });
        on("POST", null, "/v1/comments/(\\w+)/replys", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            JsonObject c = Store.get().find("comments", "id", r.g(1));
            if (c == null) {
                return fail(1, "No such comment");
            }
            if (r.get("content").trim().isEmpty()) {
                return fail(1, "Please write something");
            }
            if (!c.has("replies")) {
                c.add("replies", new JsonArray());
            }
            JsonObject reply = obj("id", Store.get().newId("r"), "movieId", stringOf(c, "movieId"), "uid", stringOf(user, "uid"),
                    "content", r.get("content"), "createdAt", System.currentTimeMillis() / 1000, "score", 0);
            c.getAsJsonArray("replies").add(reply);
            return ok(obj("replyId", stringOf(reply, "id")));
        });
        // voice comments ("people say": CreaterCommentsListParam), most heard first; a play counts a click (PeopleSayClickParam)
        on("GET", null, "/v1/movies/(\\d+)/voice-comments", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : Store.get().list("voices")) {
                if (stringOf(v, "movieId").equals(r.g(1))) {
                    list.add(v);
                }
            }
            list.sort(Comparator.comparingInt(v -> -intOf(v, "clicks")));
            JsonObject user = userOf(r);
            JsonArray page = new JsonArray();
            for (JsonObject v : Store.page(list, r.num("page", 1), r.num("num", 10))) {
                JsonObject actor = Store.get().find("actors", "id", stringOf(v, "actorId"));
                JsonArray tag = new JsonArray();
                tag.add(stringOf(actor, "work"));
                page.add(obj("id", stringOf(v, "id"), "movie_id", stringOf(v, "movieId"), "channel_id", "8", "from", "actor",
                        "voice_url", LocalServer.base() + "/voice.example/voices/" + stringOf(v, "id") + ".mp3", "tips", stringOf(v, "tips"),
                        "times", stringOf(v, "times"), "clicks", intOf(v, "clicks"), "order", "0", "status", "1",
                        "favorCount", intOf(v, "favorCount"), "replyCount", intOf(v, "replyCount"), "favor", has(user, "favors", stringOf(v, "id")) ? 1 : 0,
                        "user", obj("actor_id", stringOf(actor, "id"), "nick_name", stringOf(actor, "name"), "photo", IMG + "actor/" + stringOf(actor, "id") + ".jpg",
                                "tag", tag)));
            }
            return ok(obj("totalCount", list.size(), "comments", page));
        });
        on("POST", null, "/v1/voice-comments/(\\w+)/click", r -> {
            JsonObject v = Store.get().find("voices", "id", r.g(1));
            if (v == null) {
                return fail(1, "No such comment");
            }
            v.addProperty("clicks", intOf(v, "clicks") + 1);
            return ok(obj("clicks", intOf(v, "clicks")));
        });
        // Under the .mp3 path this serves a short UTF-8 text made from the voice's tips, not audio
        // data, so a player given this URL gets nothing it can play.
        on("GET", "voice.example", "/voices/(\\w+)\\.mp3", r -> {
            JsonObject v = Store.get().find("voices", "id", r.g(1));
            return v == null ? fail(404, "No such voice") : ("voice of " + stringOf(v, "tips")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });

        // actors (ActorsDetailsParam, ActorsLikeParam)
        on("GET", null, "/v1/actors/(\\w+)", r -> {
            JsonObject actor = Store.get().find("actors", "id", r.g(1));
            if (actor == null) {
                return fail(1, "No such actor");
            }
            JsonObject user = userOf(r);
            JsonArray movies = new JsonArray();
            for (JsonObject f : Store.get().list("films")) {
                boolean directed = stringOf(f, "director").equals(stringOf(actor, "name"));
                boolean acted = false;
                for (JsonElement id : arrayOf(f, "actorIds")) {
                    acted |= id.getAsString().equals(r.g(1));
                }
                if (directed || acted) {
                    movies.add(obj("movieId", stringOf(f, "id"), "movieNameChs", stringOf(f, "name"), "movieNameEng", stringOf(f, "en_name"),
                            "firstShow", Store.fmt("yyyy-MM-dd", release(f)), "firstTime", Store.fmt("yyyy", release(f)),
                            "score", intOf(f, "initscore"), "genre", stringOf(f, "tags"), "movieActorType", directed ? "director" : "actor",
                            "buy_flag", buyable(f, r.get("cityId")) ? 1 : 0, "moviePosters", new JsonArray(),
                            "movieCovers", obj()));
                }
            }
            return ok(obj("id", stringOf(actor, "id"), "actorNameChs", stringOf(actor, "name"), "actorNameEng", stringOf(actor, "en_name"),
                    "headImage", IMG + "actor/" + stringOf(actor, "id") + ".jpg", "gender", stringOf(actor, "gender"), "work", stringOf(actor, "work"),
                    "birthday", stringOf(actor, "birthday"), "address", stringOf(actor, "address"), "biography", stringOf(actor, "biography"),
                    "likeCount", intOf(actor, "likeCount"), "is_like", has(user, "likes", r.g(1)) ? 1 : 0, "movieInfo", movies));
        });
        on(null, null, "/v1/actors/(\\w+)/like", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            JsonObject actor = Store.get().find("actors", "id", r.g(1));
            if (actor == null) {
                return fail(1, "No such actor");
            }
            boolean on = "PUT".equalsIgnoreCase(r.method);
            boolean was = has(user, "likes", r.g(1));
            mark(user, "likes", r.g(1), on);
            actor.addProperty("likeCount", intOf(actor, "likeCount") + (on == was ? 0 : on ? 1 : -1));
            return ok(obj("likeCount", intOf(actor, "likeCount")));
        });

        // film lists (FilmListInfoParam, MovieFilmListParam, LikeFilmListParam)
        on("GET", null, "/v1/film-list/movie/(\\d+)", r -> {
            JsonArray lists = new JsonArray();
            for (JsonObject l : Store.get().list("film_lists")) {
                for (JsonElement id : arrayOf(l, "movieIds")) {
                    if (id.getAsString().equals(r.g(1))) {
                        lists.add(filmList(l));
                    }
                }
            }
            return ok(lists);
        });
        on(null, null, "/v1/film-list/favourite/(\\d+)", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            JsonObject l = Store.get().find("film_lists", "listId", r.g(1));
            if (l == null) {
                return fail(1, "No such list");
            }
            boolean on = !"0".equals(r.first("type", "favourite")) && !"DELETE".equalsIgnoreCase(r.method);
            boolean was = has(user, "filmLists", r.g(1));
            mark(user, "filmLists", r.g(1), on);
            l.addProperty("collect_num", intOf(l, "collect_num") + (on == was ? 0 : on ? 1 : -1));
            return ok(obj("favourite", on ? 1 : 0, "collect_num", intOf(l, "collect_num")));
        });
        on("GET", null, "/v1/film-list/favourite", r -> {
            JsonObject user = userOf(r);
            if (user == null) {
                return LocalServer.needLogin();
            }
            // setting.network.FavouriteFilmList: the user's lists, paged, and the others as recommendations
            List<JsonObject> lists = new ArrayList<>();
            JsonArray recommend = new JsonArray();
            for (JsonObject l : Store.get().list("film_lists")) {
                if (has(user, "filmLists", stringOf(l, "listId"))) {
                    lists.add(filmList(l));
                } else {
                    recommend.add(filmList(l));
                }
            }
            return ok(obj("total", lists.size(), "page", String.valueOf(r.num("page", 1)), "num", String.valueOf(r.num("num", 10)),
                    "list", arr(Store.page(lists, r.num("page", 1), r.num("num", 10))), "recommend", recommend));
        });
        on("GET", null, "/v1/film-list/(\\d+)", r -> {
            JsonObject l = Store.get().find("film_lists", "listId", r.g(1));
            if (l == null) {
                return fail(1, "No such list");
            }
            JsonObject user = userOf(r);
            List<JsonObject> films = new ArrayList<>();
            int buy = 0;
            for (JsonElement id : arrayOf(l, "movieIds")) {
                JsonObject f = film(id.getAsString());
                boolean canBuy = buyable(f, r.get("cityId"));
                if ("buy".equals(r.get("filter")) && !canBuy) {
                    continue;
                }
                buy += canBuy ? 1 : 0;
                JsonObject m = movie(f, r.get("cityId"), user);
                m.addProperty("desc", stringOf(f, "simple_remarks"));
                m.addProperty("initScore", stringOf(f, "initscore"));
                films.add(m);
            }
            int fav = has(user, "filmLists", r.g(1)) ? 1 : 0;
            return ok(obj("info", obj("title", stringOf(l, "title"), "desc", stringOf(l, "desc"), "author", stringOf(l, "author"),
                    "collect_num", intOf(l, "collect_num"), "read_num", intOf(l, "read_num"), "favourite", fav),
                    "total", films.size(), "buy_flag_num", buy, "svipmovie_num", 0, "favourite", fav,
                    "list", arr(Store.page(films, r.num("page", 1), r.num("num", 20)))));
        });

        // ads (base.net WYADBannerRequest and its show/click reports): the data's ads of the position
        on(null, "ticketapp.example", "/advertisement/adlist", r -> {
            JsonArray ads = new JsonArray();
            for (JsonObject ad : Store.get().list("ads")) {
                if (stringOf(ad, "advertisingId").equals(r.get("advertisingId"))
                        && (stringOf(ad, "city").isEmpty() || stringOf(ad, "city").equals(r.get("city")))) {
                    ads.add(ad);
                }
            }
            return obj("ret", 0, "error", "0", "advertisingId", r.get("advertisingId"),
                    "advertising", obj("advertisingId", r.get("advertisingId"), "showType", 1, "type", "1", "advertisements", ads));
        });
        on(null, "ticketapp.example", "/advertisement/(view|click)", r -> obj("ret", 0, "error", "0", "advertisingId", r.get("advertisingId")));

        // notices (AnnounceParam): the data's notice of the position, film or cinema
        on("GET", null, "/v1/announce", r -> {
            for (JsonObject n : Store.get().list("notices")) {
                if (stringOf(n, "position").equals(r.get("position"))
                        && (stringOf(n, "movieId").isEmpty() || stringOf(n, "movieId").equals(r.get("movieId")))
                        && (stringOf(n, "cinemaId").isEmpty() || stringOf(n, "cinemaId").equals(r.get("cinemaId")))) {
                    return ok(obj("sName", stringOf(n, "name"), "sInfo", stringOf(n, "info"), "sContent", stringOf(n, "content")));
                }
            }
            return ok(obj());
        });
    }

    // ------------------------------------------------------------------ films

    static JsonObject userOf(LocalServer.Req r) {
        return Store.get().userOf(r);
    }

    static JsonObject film(String id) {
        return Store.get().find("films", "id", id);
    }

    static long release(JsonObject f) {
        Calendar c = Store.day(intOf(f, "releaseDay"));
        return c.getTimeInMillis();
    }

    static String poster(JsonObject f) {
        return IMG + "film/" + stringOf(f, "id") + "/poster.jpg";
    }

    static JsonArray images(JsonObject f) {
        JsonArray a = new JsonArray();
        for (int n = 1; n <= 3; n++) {
            a.add(IMG + "film/" + stringOf(f, "id") + "/still-" + n + ".jpg");
        }
        return a;
    }

    /** Whether the film has showtimes in the city (any city when cityId is empty). */
    static boolean buyable(JsonObject f, String cityId) {
        if (f == null || intOf(f, "status") != 1) {
            return false;
        }
        return !CinemaApi.schedules(cityId, null, stringOf(f, "id"), null).isEmpty();
    }

    static String actorNames(JsonObject f) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : arrayOf(f, "actorIds")) {
            JsonObject actor = Store.get().find("actors", "id", id.getAsString());
            if (actor != null) {
                sb.append(sb.length() == 0 ? "" : " / ").append(stringOf(actor, "name"));
            }
        }
        return sb.toString();
    }

    /** A film as business.data.Film reads it: the release date as yyyyMMdd (the film lists' Movie reads seconds). */
    static JsonObject detail(JsonObject f, String cityId, JsonObject user) {
        JsonObject m = movie(f, cityId, user);
        m.addProperty("date", Store.fmt("yyyyMMdd", release(f)));
        return m;
    }

    /** A film in the field names of business.data.Movie and business.data.Film (both read it). */
    static JsonObject movie(JsonObject f, String cityId, JsonObject user) {
        long release = release(f);
        String id = stringOf(f, "id");
        boolean showing = intOf(f, "status") == 1;
        int cinemas = 0;
        List<JsonObject> sched = showing ? CinemaApi.schedules(cityId, null, id, null) : new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject sc : sched) {
            if (!seen.contains(stringOf(sc, "cinemaNo"))) {
                seen.add(stringOf(sc, "cinemaNo"));
                cinemas++;
            }
        }
        JsonObject m = obj("id", intOf(f, "id"), "name", stringOf(f, "name"), "en_name", stringOf(f, "en_name"),
                "poster_url", poster(f), "poster_url_size3", poster(f), "poster_url_size21", poster(f),
                "poster_url_size22", poster(f), "poster_url_size23", poster(f), "coverid", id,
                "director", stringOf(f, "director"), "actor", actorNames(f), "country", stringOf(f, "country"),
                "score", intOf(f, "initscore"), "initscore", stringOf(f, "initscore"), "initScore", intOf(f, "initscore"),
                "remark", stringOf(f, "simple_remarks"), "simple_remarks", stringOf(f, "simple_remarks"), "detail", stringOf(f, "detail"),
                "year", Store.fmt("yyyy", release), "month", Store.fmt("MM", release),
                "date", String.valueOf(release / 1000), "date_stamp", release / 1000, "date_status", 0,
                "date_des", Store.fmt("yyyy-MM-dd", release),
                "wantcount", count("wants", id, f), "wantCount", count("wants", id, f),
                "seencount", String.valueOf(count("seens", id, f)), "seenCount", count("seens", id, f),
                "scoreCount", intOf(f, "scoreCount"), "tags", stringOf(f, "tags"), "version", stringOf(f, "version"), "longs", stringOf(f, "longs"),
                "cityid", cityId, "total_cinema", String.valueOf(cinemas), "total_schedule", String.valueOf(sched.size()),
                "buy_flag", sched.isEmpty() ? 0 : 1, "will_flag", showing ? 0 : 1, "prevue_status", arrayOf(f, "trailers").size() > 0 ? 1 : 0,
                "user_want", has(user, "wants", id) ? 1 : 0, "still_list", stills(f), "videos", MediaApi.videos(f),
                "prevue", obj("title", stringOf(f, "name"), "link", arrayOf(f, "trailers").size() == 0 ? "" : MediaApi.vid(stringOf(f, "id") + "-1")));
        if (f.has("pee")) {
            m.add("pee", pee(f, user));
        }
        if (f.has("svipmovie")) {
            // the whole film for svip members (FilmPlayerActivity's page): the video of the data's key
            m.addProperty("svipmovie", MediaApi.vid(stringOf(f, "svipmovie")));
        }
        return m;
    }

    /**
     * business.data.Pee of a film: its "pee time" points (p_id = film id × 10 + n), each counted by the
     * data and the users who marked it; pee_user for the user's own marks.
     */
    static JsonObject pee(JsonObject f, JsonObject user) {
        JsonObject p = f.getAsJsonObject("pee");
        JsonArray points = new JsonArray();
        int n = 0;
        for (JsonElement e : arrayOf(p, "points")) {
            JsonObject pt = e.getAsJsonObject();
            String id = String.valueOf(intOf(f, "id") * 10 + (++n));
            String[] hms = stringOf(pt, "start").split(":");
            int count = intOf(pt, "count");
            for (JsonObject u : Store.get().list("users")) {
                count += has(u, "pees", id) ? 1 : 0;
            }
            points.add(obj("p_id", id, "t_id", stringOf(f, "id"), "start", Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60
                    + Integer.parseInt(hms[2]), "start_time", stringOf(pt, "start"), "end_time", stringOf(pt, "end"),
                    "pee_start_info", stringOf(pt, "info"), "pee_reason", stringOf(pt, "reason"), "pee_error_info", stringOf(pt, "error"),
                    "pee_count", count, "pee_user", has(user, "pees", id) ? 1 : 0, "is_egg", false, "eggs", ""));
        }
        return obj("id", stringOf(f, "id"), "movie_name", stringOf(f, "name"), "eggs", stringOf(p, "eggs"), "nick_name", "Editor", "open_id", "",
                "head_img", "", "is_pee", "1", "peeInfo", points);
    }

    private static JsonArray stills(JsonObject f) {
        JsonArray a = new JsonArray();
        for (JsonElement e : images(f)) {
            a.add(obj("thumbnail_url", e.getAsString(), "original_url", e.getAsString(), "display_url", e.getAsString()));
        }
        return a;
    }

    /** The films of a status ("1" showing in the city, "2" coming), sorted as asked. */
    static List<JsonObject> films(String cityId, String status, String sort, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        String st = status.isEmpty() ? "1" : status;
        for (JsonObject f : Store.get().list("films")) {
            if (!stringOf(f, "status").equals(st)) {
                continue;
            }
            if ("1".equals(st) && !buyable(f, cityId)) {
                continue;
            }
            out.add(movie(f, cityId, user));
        }
        Comparator<JsonObject> by;
        if ("initscore".equals(sort)) {
            by = Comparator.comparingInt(m -> -intOf(m, "initScore"));
        } else if ("seencount".equals(sort)) {
            by = Comparator.comparingInt(m -> -intOf(m, "seenCount"));
        } else if ("wantcount".equals(sort)) {
            by = Comparator.comparingInt(m -> -intOf(m, "wantCount"));
        } else if ("1".equals(st)) {
            by = Comparator.comparingInt(m -> -intOf(m, "initScore"));
        } else {
            by = Comparator.comparingLong(m -> Store.longOf(m, "date_stamp"));
        }
        out.sort(by);
        return out;
    }

    // ------------------------------------------------------------------ per-user marks

    static boolean has(JsonObject user, String list, String id) {
        if (user == null) {
            return false;
        }
        for (JsonElement e : arrayOf(user, list)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Turns the user's favour of comment c on or off, and keeps the comment's favorCount. */
    static void favor(JsonObject user, JsonObject c, boolean on) {
        String id = stringOf(c, "id");
        boolean was = has(user, "favors", id);
        mark(user, "favors", id, on);
        c.addProperty("favorCount", intOf(c, "favorCount") + (on == was ? 0 : on ? 1 : -1));
    }

    /** The replies of comment c, in order. */
    static List<JsonObject> replies(JsonObject c) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : arrayOf(c, "replies")) {
            replies.add(e.getAsJsonObject());
        }
        return replies;
    }

    static void mark(JsonObject user, String list, String id, boolean on) {
        if (!user.has(list)) {
            user.add(list, new JsonArray());
        }
        JsonArray a = user.getAsJsonArray(list);
        for (int n = a.size() - 1; n >= 0; n--) {
            if (a.get(n).getAsString().equals(id)) {
                a.remove(n);
            }
        }
        if (on) {
            a.add(id);
        }
    }

    /** The film's count in the data plus the users who marked it since. */
    static int count(String list, String id, JsonObject f) {
        int n = intOf(f, "wants".equals(list) ? "wantcount" : "seencount");
        for (JsonObject u : Store.get().list("users")) {
            n += has(u, list, id) ? 1 : 0;
        }
        return n;
    }

    // ------------------------------------------------------------------ comments

    static List<JsonObject> comments(String movieId, String sortBy) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.get().list("comments")) {
            if (!stringOf(c, "movieId").equals(movieId)) {
                continue;
            }
            int sc = intOf(c, "score");
            boolean keep;
            switch (sortBy) {
                case "authority":
                    keep = intOf(c, "authority") == 1;
                    break;
                case "long":
                    keep = "long".equals(stringOf(c, "comment_type"));
                    break;
                case "good":
                    keep = sc >= 80;
                    break;
                case "bad":
                    keep = sc < 60;
                    break;
                case "buy":
                    keep = "1".equals(stringOf(c, "seen_movie"));
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                out.add(c);
            }
        }
        if ("favor".equals(sortBy) || "recommend".equals(sortBy) || "authority".equals(sortBy)) {
            out.sort(Comparator.comparingInt(c -> -intOf(c, "favorCount")));
        } else {
            out.sort(Comparator.comparingLong(c -> -created(c)));
        }
        return out;
    }

    /** Seconds; the data's "created" is relative to now (negative seconds), new ones carry createdAt. */
    static long created(JsonObject c) {
        return c.has("createdAt") ? Store.longOf(c, "createdAt") : System.currentTimeMillis() / 1000 + Store.longOf(c, "created");
    }

    static JsonObject comment(JsonObject c, JsonObject viewer) {
        JsonObject u = Store.get().user(stringOf(c, "uid"));
        JsonObject userInfo = obj("uid", stringOf(u, "uid"), "nickName", stringOf(u, "nickName"), "photo", stringOf(u, "photo"),
                "ucid", stringOf(u, "uid"), "is_star", intOf(u, "is_star"), "tag", new JsonArray());
        return obj("id", stringOf(c, "id"), "movieId", stringOf(c, "movieId"), "uid", stringOf(c, "uid"), "ucid", stringOf(c, "uid"),
                "score", intOf(c, "score"), "content", stringOf(c, "content"), "comment_type", stringOf(c, "comment_type"),
                "favor", has(viewer, "favors", stringOf(c, "id")) ? 1 : 0, "favorCount", intOf(c, "favorCount"),
                "replyCount", arrayOf(c, "replies").size(), "seen_movie", stringOf(c, "seen_movie"), "status", 1,
                "created", created(c), "updated", created(c), "user", userInfo);
    }

    // ------------------------------------------------------------------ search

    private static Object search(LocalServer.Req r) {
        String key = r.get("keyword").trim();
        if (key.isEmpty()) {
            return fail(1, "Please enter a keyword");
        }
        String cityId = r.get("cityId");
        List<JsonObject> movies = new ArrayList<>();
        for (JsonObject f : Store.get().list("films")) {
            if (contains(stringOf(f, "name"), key) || contains(stringOf(f, "en_name"), key) || contains(actorNames(f), key)
                    || contains(stringOf(f, "director"), key)) {
                long release = release(f);
                movies.add(obj("movie_id", intOf(f, "id"), "movie_name_chs", stringOf(f, "name"), "movie_name_eng", stringOf(f, "en_name"),
                        "director", stringOf(f, "director"), "actor", actorNames(f), "country", stringOf(f, "country"), "genre", stringOf(f, "tags"),
                        "first_show", Store.fmt("yyyy-MM-dd", release), "in_short_remark", stringOf(f, "simple_remarks"),
                        "url1", poster(f), "url2", poster(f), "om_movie_id", stringOf(f, "id"), "doc_count", 0));
            }
        }
        List<JsonObject> cinemas = new ArrayList<>();
        for (JsonObject c : Store.get().list("cinemas")) {
            if ((cityId.isEmpty() || stringOf(c, "city_id").equals(cityId))
                    && (contains(stringOf(c, "cinema_name"), key) || contains(stringOf(c, "addr"), key) || contains(stringOf(c, "cinema_brand"), key))) {
                JsonObject city = Store.get().find("cities", "id", stringOf(c, "city_id"));
                cinemas.add(obj("CinemaNo", stringOf(c, "cinema_no"), "CinemaName", stringOf(c, "cinema_name"), "CinemaNamePure", stringOf(c, "cinema_name"),
                        "Address", stringOf(c, "addr"), "Tele", stringOf(c, "tele"), "AreaName", stringOf(c, "area_name"), "area", intOf(c, "area"),
                        "CinemaBrand", stringOf(c, "cinema_brand"), "CityName", stringOf(city, "name"), "city_pinyin", stringOf(city, "pinyin"),
                        "Coordinate", stringOf(c, "lng") + "," + stringOf(c, "lat"), "snack", intOf(c, "snack"), "refund", intOf(c, "refund"),
                        "change", intOf(c, "change"), "star", 0, "mem_card", 0, "Status", 1, "FlagSeatSicket", 1,
                        "min_price", String.valueOf(CinemaApi.minPrice(c)), "distance", "", "label", obj(), "special", obj()));
            }
        }
        int num = r.num("num", 3);
        int page = r.num("page", 1);
        String more = r.get("more");
        JsonObject data = obj("movie_count", movies.size(), "cinema_count", cinemas.size(),
                "movies", arr("cinemas".equals(more) ? new ArrayList<>() : Store.page(movies, page, num)),
                "cinemas", arr("movies".equals(more) ? new ArrayList<>() : Store.page(cinemas, page, num)),
                "schedules", new JsonArray(), "malls", new JsonArray(), "shows", new JsonArray(), "sports", new JsonArray());
        return ok(data);
    }

    private static JsonObject filmList(JsonObject l) {
        JsonArray images = new JsonArray();
        for (JsonElement id : arrayOf(l, "movieIds")) {
            images.add(poster(film(id.getAsString())));
        }
        return obj("listId", intOf(l, "listId"), "title", stringOf(l, "title"), "count", arrayOf(l, "movieIds").size(),
                "collect_num", intOf(l, "collect_num"), "images", images);
    }
}
