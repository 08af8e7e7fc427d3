/*
 * Local replacement of the app's servers: the data (read from /localserver/data/*.json) and the
 * state that the requests build (users and their tokens, SMS codes issued, orders and the seats
 * they lock, wants, comments, show carts, game rounds).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    private static Store instance;

    private final Map<String, JsonElement> files = new HashMap<>();

    /** token -> uid of the logged-in users. */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> the last SMS code issued for it. */
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Orders (movie tickets, snacks, shows): the data's plus the ones the requests make. */
    final List<JsonObject> orders = new ArrayList<>();
    /** uid -> show cart {showId, onlineId, areaId, seats[], priceId, num, since}. */
    final Map<String, JsonObject> carts = new HashMap<>();
    /** uid -> quiz game player, and the game rounds played. */
    final Map<String, JsonObject> players = new HashMap<>();
    final List<JsonObject> fights = new ArrayList<>();
    /** The ticket information forms received (activity.SubmitInfoActivity). */
    final List<JsonObject> forms = new ArrayList<>();
    /** deviceId/msgId of the push messages already pulled. */
    final java.util.Set<String> delivered = new java.util.HashSet<>();
    private int nextId = 1;

    static synchronized Store get() {
        if (instance == null) {
            instance = new Store();
            for (JsonElement e : instance.array("orders")) {
                // the data's orders are dated relative to today: showDay/showAt (ticket orders), createdDay
                JsonObject o = e.getAsJsonObject();
                if (o.has("showAt")) {
                    String[] hm = stringOf(o, "showAt").split(":");
                    Calendar show = day(intOf(o, "showDay"));
                    show.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    show.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    o.addProperty("showTime", show.getTimeInMillis() / 1000);
                }
                o.addProperty("created", day(intOf(o, "createdDay")).getTimeInMillis() / 1000 + 36000);
                instance.orders.add(o);
            }
        }
        return instance;
    }

    /** Forgets all state: the next request reads the data again (LocalServer.stop). */
    static synchronized void reset() {
        instance = null;
    }

    /** A data file's content, read once; later changes (new users, comments, ...) stay in memory. */
    JsonElement file(String name) {
        JsonElement e = files.get(name);
        if (e == null) {
            InputStream in = Store.class.getResourceAsStream("/localserver/data/" + name + ".json");
            if (in == null) {
                throw new IllegalStateException("missing data file " + name + ".json");
            }
            e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            files.put(name, e);
        }
        return e;
    }

    JsonArray array(String name) {
        return file(name).getAsJsonArray();
    }

    List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : array(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The entry of a data file whose field key equals value (compared as text). */
    JsonObject find(String name, String key, String value) {
        for (JsonElement e : array(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(stringOf(o, key))) {
                return o;
            }
        }
        return null;
    }

    synchronized String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()) + (nextId++);
    }

    // ------------------------------------------------------------------ users

    JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    JsonObject userByPhone(String phone) {
        return find("users", "mobileNo", phone);
    }

    /** The user a request comes from: its token (header or parameter), else its uid/userId. */
    JsonObject userOf(LocalServer.Req r) {
        String token = r.header("token");
        if (token.isEmpty()) {
            token = r.get("token");
        }
        String uid = tokens.get(token);
        if (uid == null && !token.isEmpty()) {
            return null;
        }
        if (uid == null) {
            uid = r.first("uid", "userId", "userid");
        }
        return uid.isEmpty() ? null : user(uid);
    }

    String login(JsonObject user) {
        String token = "tk" + stringOf(user, "uid") + Long.toHexString(System.nanoTime());
        tokens.put(token, stringOf(user, "uid"));
        return token;
    }

    // ------------------------------------------------------------------ dates

    static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static Calendar day(int offset) {
        Calendar c = today();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    static String fmt(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    // ------------------------------------------------------------------ field access

    static String stringOf(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(stringOf(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long longOf(JsonObject o, String key) {
        try {
            return Long.parseLong(stringOf(o, key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static JsonArray arrayOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean contains(String text, String query) {
        return text != null && query != null && text.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US));
    }

    /** The page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
