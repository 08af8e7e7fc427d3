/*
 * Local replacement of the app's servers: what the app asks at start and on its "mine" pages:
 * modules switched on, patches (none), the newest version, tab icons, customization, day sign
 * cards by month, the message center (counts, lists, read marks), feedback, presell coupons and
 * the actors the user likes.
 */
package localserver;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppApi {

    private AppApi() {
    }

    static void register() {
        JsonObject app = Store.get().file("app").getAsJsonObject();
        on("GET", null, "/v1/modules", r -> ok(app.get("modules")));
        // no patch published: the answer has no data (TinkerResponse reads that as none)
        on("GET", null, "/v1/patch", r -> obj("ret", 0, "sub", 0, "msg", ""));
        on(null, null, "/version/release", r -> {
            if (r.num("versionCode", 0) >= intOf(app, "latestVersionCode")) {
                return ok(null);
            }
            return ok(obj("version", String.valueOf(intOf(app, "latestVersionCode")), "title", stringOf(app, "updateTitle"),
                    "description", stringOf(app, "updateDescription"), "forceUpdate", "0", "path", "", "md5", "", "img", ""));
        });
        // the tab icons, loading picture and seat customizations that app.json sets
        on(null, null, "/(v2/icons|resource/icon)", r -> ok(obj("loading", stringOf(app, "loading"), "icon", arrayOf(app, "icons"))));
        on(null, null, "/resource/customization", r -> ok(arrayOf(app, "customization")));
        on(null, null, "/v1/calendar/(\\d{6})", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : daySigns()) {
                if (stringOf(d, "iID").startsWith(r.g(1))) {
                    out.add(d);
                }
            }
            return ok(out);
        });
        on(null, null, "/resource/day-sign-paging", r -> {
            List<JsonObject> all = daySigns();
            int limit = r.num("limit", 7);
            int page = r.num("page", 0);
            return ok(obj("currentPage", page, "PageSize", limit, "TotalItems", all.size(),
                    "PageCount", (all.size() + limit - 1) / Math.max(1, limit), "Item", LocalServer.arr(Store.page(all, page + 1, limit))));
        });
        // push messages pulled by the background service (receiver.PushMessage): the data's messages
        // in their date range that this device has not been given yet
        on("GET", "push.example", "/cgi-bin/message_puller.fcg", r -> {
            JsonArray msgs = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject m : Store.get().list("push")) {
                long start = Store.day(intOf(m, "startDay")).getTimeInMillis();
                long end = Store.day(intOf(m, "endDay")).getTimeInMillis();
                String key = r.get("deviceId") + "/" + stringOf(m, "msgId");
                if (now < start || now > end || Store.get().delivered.contains(key)) {
                    continue;
                }
                Store.get().delivered.add(key);
                msgs.add(obj("msgId", b64(stringOf(m, "msgId")), "msgType", intOf(m, "msgType"), "msgContent", b64(content(m).toString()),
                        "timePeriod", b64(stringOf(m, "period")), "startTime", Store.fmt("yyyyMMddHHmmss", start),
                        "endTime", Store.fmt("yyyyMMddHHmmss", end)));
            }
            JsonArray pulls = new JsonArray();
            if (msgs.size() > 0) {
                pulls.add(obj("appId", 21, "appMsg", msgs.toString()));
            }
            return obj("ret", "0", "pullInterval", "600", "appPullList", pulls);
        });
        // network quality reports of the old statistics code (com.tencent.elife.statis.NetStatisHelper)
        on("POST", "elife.example", "/cgi-bin/http_quality_report.fcg", r -> obj("ret", 0));
        // message center
        on("GET", null, "/v1/message/point", r -> {
            JsonObject user = Store.get().userOf(r);
            int unread = 0;
            for (JsonObject m : messages(user)) {
                unread += read(user, m) ? 0 : 1;
            }
            // seatNum: the user's paid presale coupons, which the mine tab's presale entry shows
            return ok(obj("msg_type", 0, "name", "Messages", "icon", "", "unread", unread, "num", messages(user).size(),
                    "seatNum", CinemaApi.paidOrders(user, "presell").size()));
        });
        on("GET", null, "/v1/message/list", r -> {
            JsonObject user = Store.get().userOf(r);
            Map<Integer, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject m : messages(user)) {
                JsonObject t = types.get(intOf(m, "type"));
                if (t == null) {
                    t = obj("msgtype", intOf(m, "type"), "name", stringOf(m, "typeName"), "icon", "", "unread", "0",
                            "uptime", String.valueOf(sent(m)), "recent", message(m));
                    types.put(intOf(m, "type"), t);
                }
                if (!read(user, m)) {
                    t.addProperty("unread", String.valueOf(intOf(t, "unread") + 1));
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject t : types.values()) {
                data.add(t);
            }
            return obj("ret", 0, "sub", 0, "msg", "", "data", data);
        });
        on("GET", null, "/v1/message/(\\d+)/list", r -> {
            JsonObject user = Store.get().userOf(r);
            JsonArray list = new JsonArray();
            String name = "";
            for (JsonObject m : messages(user)) {
                if (stringOf(m, "type").equals(r.g(1))) {
                    list.add(message(m));
                    name = stringOf(m, "typeName");
                    if (user != null) {
                        FilmApi.mark(user, "readMessages", stringOf(m, "id"), true);
                    }
                }
            }
            return ok(obj("current", r.num("page", 1), "pageSize", 20, "total", list.size(), "totalPage", 1,
                    "name", name, "icon", "", "message", list));
        });
        on("GET", null, "/v1/message/clear", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            for (JsonObject m : messages(user)) {
                FilmApi.mark(user, "readMessages", stringOf(m, "id"), true);
            }
            return ok(null);
        });
        // the promotion banner (MessageCenterPromotion): the promotion of a cinema where the user has a paid ticket, else none
        on("GET", null, "/v1/message/promotion", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user != null) {
                for (JsonObject o : CinemaApi.ordersOf(user)) {
                    JsonObject c = CinemaApi.cinema(stringOf(o, "cinemaNo"));
                    if (CinemaApi.PAID.equals(CinemaApi.status(o)) && !stringOf(c, "promotion").isEmpty()) {
                        return ok(obj("cinema_no", stringOf(c, "cinema_no"), "cinema_name", stringOf(c, "cinema_name"), "toast", stringOf(c, "promotion")));
                    }
                }
            }
            return ok(null);
        });
        // feedback (base.net FeedbackRequest)
        on(null, null, "/feedback/create", r -> {
            if (r.get("content").trim().isEmpty()) {
                return fail(1, "Please write your feedback");
            }
            Store.get().array("feedback").add(obj("uid", r.get("uid"), "mobileNo", r.get("mobileNo"), "content", r.get("content"),
                    "device", r.get("device"), "version", r.get("version")));
            return ok(null);
        });
        // presell coupons (MyPresellRequest): the user's paid presale orders (orders.json's; PayApi's new ones stay unpaid)
        on(null, null, "/bonus/query-presell", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : CinemaApi.paidOrders(user, "presell")) {
                JsonObject p = Store.get().find("presales", "pid", stringOf(o, "pid"));
                list.add(obj("iPresellID", stringOf(p, "pid"), "sPresellName", stringOf(p, "name"), "iBuyOrderId", stringOf(o, "orderId"),
                        "iSellPrice", stringOf(p, "price"), "iOriPrice", stringOf(p, "price"), "iRecvCount", stringOf(o, "count"),
                        "iLeftCount", stringOf(o, "count"), "iPaid", stringOf(o, "payPrice"), "iStatus", "1",
                        "iLimitType", stringOf(p, "limitType"), "iLimitPrice", stringOf(p, "limitPrice"), "sRichReminder", stringOf(p, "reminder"),
                        "sReceiveTime", Store.fmt("yyyy-MM-dd", longOf(o, "created") * 1000)));
            }
            return ok(obj("iPresellTotalCount", list.size(), "presell_list", list));
        });
        // the user's open id as the app's H5 pages take it (UserEncryptedInfoRequest; EncryptRequest for one string,
        // LoginHelper): a code made from the account and the string, never the string itself
        on(null, null, "/user/(get-cryptopenid|encrypt)", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null || !r.get("uid").isEmpty() && !r.get("uid").equals(stringOf(user, "uid"))) {
                return needLogin();
            }
            JsonArray infos = new JsonArray();
            infos.add(obj("name", "wxopenid", "value", code(stringOf(user, "uid") + "|" + r.first("str", "openId"))));
            return ok(infos);
        });
        // a red packet for sharing an event's page (ShareHongBaoRequest: eventid; WebViewActivity, EventActivity):
        // the data's packet of the event (hongbao.json: eventId, stock) added to the user's red packets, one a user
        // (ShareHongbaoInfo codes)
        on(null, null, "/activity/hongbao", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject packet = Store.get().find("hongbao", "eventId", r.get("eventid"));
            int given = 0;
            boolean got = false;
            for (JsonObject b : Store.get().list("bonus")) {
                if (packet != null && stringOf(b, "eventId").equals(stringOf(packet, "eventId"))) {
                    given++;
                    got |= stringOf(b, "uid").equals(stringOf(user, "uid"));
                }
            }
            if (packet == null) {
                return ok(obj("code", "6", "msg", "This event has no red packet"));
            }
            if (got) {
                return ok(obj("code", "2", "msg", "You already have the red packet of this event"));
            }
            if (given >= intOf(packet, "stock")) {
                return ok(obj("code", "3", "msg", "All the red packets are given out"));
            }
            JsonObject mine = packet.deepCopy();
            mine.addProperty("id", Store.get().newId("hb"));
            mine.addProperty("uid", stringOf(user, "uid"));
            mine.remove("stock");
            Store.get().array("bonus").add(mine);
            return ok(obj("code", "1", "msg", "You got a red packet: " + stringOf(packet, "name"), "pkgname", "", "okbtntext", ""));
        });
        // the actors the user likes (setting.network MyActorsListParam)
        on("GET", null, "/v1/actor/my-actor", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : arrayOf(user, "likes")) {
                JsonObject actor = Store.get().find("actors", "id", id.getAsString());
                if (actor != null) {
                    list.add(obj("id", stringOf(actor, "id"), "actorNameChs", stringOf(actor, "name"), "actorNameEng", stringOf(actor, "en_name"),
                            "gender", stringOf(actor, "gender"), "birthday", stringOf(actor, "birthday"), "address", stringOf(actor, "address"),
                            "work", stringOf(actor, "work"), "headImage", FilmApi.IMG + "actor/" + stringOf(actor, "id") + ".jpg"));
                }
            }
            return ok(obj("list", list, "totalCount", list.size()));
        });
    }

    /** The day sign cards (business.data.DaySign) up to today, newest first; the data dates them relative to today. */
    /** The notice MovieNotificationReceiver reads: dest (4 page, 5 film, 6 cinema, ...), title, text and the dest's ids. */
    static JsonObject content(JsonObject m) {
        JsonObject c = obj("dest", intOf(m, "dest"), "contentTitle", stringOf(m, "title"), "contentText", stringOf(m, "content"));
        for (String key : new String[]{"movieId", "cityId", "cinemaId", "grouponId", "htmlTitle", "htmlUrl", "topicType", "mineticketType"}) {
            if (m.has(key)) {
                c.addProperty(key, stringOf(m, key));
            }
        }
        return c;
    }

    static List<JsonObject> daySigns() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Store.get().list("daysign")) {
            if (intOf(d, "day") > 0) {
                continue;
            }
            long day = Store.day(intOf(d, "day")).getTimeInMillis();
            JsonObject film = FilmApi.film(stringOf(d, "movieId"));
            out.add(obj("iID", Store.fmt("yyyyMMdd", day), "iTitle", stringOf(d, "title"), "iContent", stringOf(d, "content"),
                    "iContenttext", stringOf(d, "content"), "iFfilm", stringOf(film, "name"), "iPushfilm", stringOf(film, "name"),
                    "iActorName", stringOf(d, "actor"), "iDirectname", stringOf(film, "director"), "iImage", FilmApi.poster(film),
                    "iNimage", FilmApi.poster(film), "iBackground", FilmApi.IMG + "daysign/" + Store.fmt("yyyyMMdd", day) + ".jpg", "iMovietime", Store.fmt("yyyy", FilmApi.release(film)), "iType", "1",
                    "iLinkType", "0", "count", "0"));
        }
        out.sort((x, y) -> stringOf(y, "iID").compareTo(stringOf(x, "iID")));
        return out;
    }

    /** A code of the text (hex of its SHA-256), which tells nothing of the text. */
    static String code(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int n = 0; n < 16; n++) {
                sb.append(String.format("%02x", d[n]));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The user's messages and the ones for everybody, newest first. */
    static List<JsonObject> messages(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Store.get().list("messages")) {
            if (stringOf(m, "uid").isEmpty() || user != null && stringOf(m, "uid").equals(stringOf(user, "uid"))) {
                out.add(0, m);
            }
        }
        return out;
    }

    static boolean read(JsonObject user, JsonObject m) {
        return FilmApi.has(user, "readMessages", stringOf(m, "id"));
    }

    static long sent(JsonObject m) {
        return Store.day(intOf(m, "sentDay")).getTimeInMillis() / 1000 + 36000;
    }

    static JsonObject message(JsonObject m) {
        return obj("id", intOf(m, "id"), "type", intOf(m, "type"), "title", stringOf(m, "title"), "content", stringOf(m, "content"),
                "imgurl", "", "sendtime", sent(m), "channel", obj());
    }
}
