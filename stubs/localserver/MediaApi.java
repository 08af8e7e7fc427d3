/*
 * Local replacement of the app's servers: trailers (a film's list, favours, the list of films with
 * trailers) and the files behind the addresses its answers give: images (img.example) as small
 * PNGs of one colour each, drawn here from the image's path, and trailer clips (video.example).
 * A trailer's vid is the address of its clip on this server: the player stand-in plays a vid that
 * is a URL. Also the live channels on air (the film list's banner, the player's plugin request,
 * share info) and their streams.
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
import static localserver.Store.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class MediaApi {

    private MediaApi() {
    }

    static void register() {
        // a film's trailers (business.trailer.network.TrailerParam)
        on("GET", null, "/v1/videos/movies/(\\d+)", r -> {
            JsonObject f = FilmApi.film(r.g(1));
            if (f == null) {
                return fail(1, "No such film");
            }
            List<JsonObject> list = trailers(f, Store.get().userOf(r));
            int num = r.num("num", 10);
            int page = r.num("pager", 1);
            List<String> cinemas = new ArrayList<>();
            for (JsonObject sc : CinemaApi.schedules(r.get("cityId"), null, stringOf(f, "id"), null)) {
                if (!cinemas.contains(stringOf(sc, "cinemaNo"))) {
                    cinemas.add(stringOf(sc, "cinemaNo"));
                }
            }
            return ok(obj("movie_id", stringOf(f, "id"), "movie_name", stringOf(f, "name"), "score", intOf(f, "initscore"),
                    "total_row", list.size(), "num", num, "page", page, "total_page", Math.max(1, (list.size() + num - 1) / Math.max(1, num)),
                    "sche_statistics", obj("cinema_count", cinemas.size()), "list", arr(Store.page(list, page, num))));
        });
        // favour of a trailer (TrailerFavCountParam: /v1/videos/{vid}/movies/{id}/favor): each post turns it over
        on("POST", null, "/v1/videos/(.+)/movies/(\\d+)/favor", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject f = FilmApi.film(r.g(2));
            String key = key(r.g(1));
            if (f == null || !key.startsWith(stringOf(f, "id") + "-") || trailer(f, key) == null) {
                return fail(1, "No such video");
            }
            boolean on = !FilmApi.has(user, "trailerFavors", key);
            FilmApi.mark(user, "trailerFavors", key, on);
            return ok(obj("favored", on ? "1" : "0"));
        });
        // films with trailers, most wanted first, but the one on screen (TrailerHotParam: /v1/discovery/will);
        // TrailerHot reads "data" of the whole body
        on("GET", null, "/v1/discovery/will", r -> {
            List<JsonObject> films = new ArrayList<>();
            for (JsonObject f : Store.get().list("films")) {
                if (arrayOf(f, "trailers").size() > 0 && !stringOf(f, "id").equals(r.get("movieId"))) {
                    films.add(f);
                }
            }
            films.sort(Comparator.comparingInt(f -> -FilmApi.count("wants", stringOf(f, "id"), f)));
            JsonArray out = new JsonArray();
            for (JsonObject f : films) {
                out.add(obj("id", stringOf(f, "id"), "name", stringOf(f, "name"), "poster_url", FilmApi.poster(f),
                        "date", Store.fmt("yyyy-MM-dd", FilmApi.release(f)), "url", vid(stringOf(f, "id") + "-1"), "prevue", stringOf(first(f), "name")));
            }
            return ok(out);
        });

        // live channels: the film list's banner (LiveEnterParam) links the first channel on air
        on("GET", null, "/v1/streamlive/banner-info", r -> {
            for (JsonObject live : Store.get().list("lives")) {
                if (onAir(live)) {
                    return ok(obj("banner_pic", FilmApi.IMG + "live/" + stringOf(live, "channelId") + ".jpg",
                            "link", "wxmovie://livevideo?channelid=" + stringOf(live, "channelId")));
                }
            }
            return ok(obj());
        });
        // the live player's plugin request (GaldezaPlayerActivity): a GET for the server time (Date header), then a
        // signed POST answered with the stream (plain JSON; errorCode/errorMessage on failure)
        on("GET", "api.video.example", "/open/api2/Mobile/hd/getLivePlugins", r -> obj("time", System.currentTimeMillis()));
        on("POST", "api.video.example", "/open/api2/Mobile/hd/getLivePlugins", r -> {
            if (r.get("sign").isEmpty() || r.get("timestamp").isEmpty() || r.get("sp_id").isEmpty()) {
                return obj("errorCode", "1001", "errorMessage", "Missing signature");
            }
            JsonObject live = Store.get().find("lives", "channelId", r.get("mediaId"));
            if (live == null || !onAir(live)) {
                return obj("errorCode", "1002", "errorMessage", "This channel is not on air");
            }
            return obj("videoUrl", LocalServer.base() + "/video.example/live/" + stringOf(live, "channelId") + ".mp4",
                    "chatRoomId", "live" + stringOf(live, "channelId"), "videoId", stringOf(live, "channelId"), "videoName", stringOf(live, "name"));
        });
        // share info of a channel (LiveShareInfoRequest, streamId)
        on(null, null, "/v1/streamlive/streamlive-info", r -> {
            JsonObject live = Store.get().find("lives", "channelId", r.get("streamId"));
            if (live == null) {
                return fail(1, "No such channel");
            }
            return ok(obj("share_url", "http://share.example/live/" + stringOf(live, "channelId"), "pic_link",
                    FilmApi.IMG + "live/" + stringOf(live, "channelId") + ".jpg", "wx_share_title", stringOf(live, "name"),
                    "qzone_share_title", stringOf(live, "name"), "share_content", stringOf(live, "share")));
        });

        // the files: trailer clips (bytes named after the trailer) and images
        on("GET", "video.example", "/trailers/(\\d+-\\d+)\\.mp4", r -> {
            JsonObject f = FilmApi.film(r.g(1).split("-")[0]);
            JsonObject t = trailer(f, r.g(1));
            return t == null ? fail(404, "No such video") : ("clip of " + stringOf(t, "name")).getBytes(StandardCharsets.UTF_8);
        });
        on("GET", "video.example", "/live/(\\w+)\\.mp4", r -> {
            JsonObject live = Store.get().find("lives", "channelId", r.g(1));
            return live == null || !onAir(live) ? fail(404, "Not on air") : ("stream of " + stringOf(live, "name")).getBytes(StandardCharsets.UTF_8);
        });
        on("GET", "img.example", "/(.+)\\.(jpg|jpeg|png|gif)", r -> png(r.path));
    }

    /** Whether a live channel is on air now (from its start day to its end day). */
    static boolean onAir(JsonObject live) {
        long now = System.currentTimeMillis();
        return Store.day(intOf(live, "startDay")).getTimeInMillis() <= now && now < Store.day(intOf(live, "endDay")).getTimeInMillis();
    }

    // ------------------------------------------------------------------ trailers

    /** The clip's address on this server: what the player stand-in opens. */
    static String vid(String key) {
        return LocalServer.base() + "/video.example/trailers/" + key + ".mp4";
    }

    /** A trailer's key (movieId-n) from its vid, the address that ends in /trailers/{key}.mp4. */
    static String key(String vid) {
        String last = vid.substring(vid.lastIndexOf('/') + 1);
        return last.endsWith(".mp4") ? last.substring(0, last.length() - 4) : last;
    }

    static JsonObject trailer(JsonObject f, String key) {
        JsonArray list = arrayOf(f, "trailers");
        for (int n = 0; n < list.size(); n++) {
            if ((stringOf(f, "id") + "-" + (n + 1)).equals(key)) {
                return list.get(n).getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject first(JsonObject f) {
        return arrayOf(f, "trailers").size() == 0 ? null : arrayOf(f, "trailers").get(0).getAsJsonObject();
    }

    /** business.trailer.model.MovieTrailers.MovieTrailer of each of a film's trailers, the first the main one. */
    static List<JsonObject> trailers(JsonObject f, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray list = arrayOf(f, "trailers");
        for (int n = 0; n < list.size(); n++) {
            JsonObject t = list.get(n).getAsJsonObject();
            String key = stringOf(f, "id") + "-" + (n + 1);
            int favor = intOf(t, "favor");
            for (JsonObject u : Store.get().list("users")) {
                favor += FilmApi.has(u, "trailerFavors", key) ? 1 : 0;
            }
            JsonArray tags = new JsonArray();
            tags.add(stringOf(t, "type"));
            out.add(obj("vid", vid(key), "video_url", vid(key), "is_main", n == 0 ? 1 : 0, "video_name", stringOf(t, "name"),
                    "cover_img", FilmApi.IMG + "trailer/" + key + ".jpg", "duration", intOf(t, "duration"), "favor_count", favor,
                    "update_time", Store.fmt("yyyy-MM-dd", Store.day(intOf(t, "day")).getTimeInMillis()), "tags", tags,
                    "description", stringOf(f, "simple_remarks"), "type_first", stringOf(t, "type"), "type_second", ""));
        }
        return out;
    }

    /** business.data.Videos of a film (its detail's "videos"): title, screenshot, vid. */
    static JsonArray videos(JsonObject f) {
        JsonArray out = new JsonArray();
        for (JsonObject t : trailers(f, null)) {
            out.add(obj("tt", stringOf(t, "video_name"), "screenshot", stringOf(t, "cover_img"), "vid", stringOf(t, "vid")));
        }
        return out;
    }

    // ------------------------------------------------------------------ images

    /** A PNG of one colour picked from the path: posters upright, stills and covers wide, the rest square. */
    static byte[] png(String path) {
        boolean upright = path.contains("poster") || path.startsWith("/show/");
        boolean wide = path.contains("still") || path.startsWith("/trailer/") || path.contains("-bg-");
        int w = upright ? 60 : wide ? 96 : 64;
        int h = upright ? 84 : wide ? 54 : 64;
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
