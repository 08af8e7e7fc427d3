/*
 * Local replacement of the app's servers: cinemas of a city (filters, search), schedules by
 * cinema, film and date, seat maps with sold and locked seats, seat locks that make orders,
 * order confirmation with coupons, payment requests (the order stays unpaid: the pay stand-ins
 * answer unpaid), snacks, the user's orders, refunds, a cinema's member card and its page, point cards.
 */
package localserver;

import static localserver.LocalServer.arr;
import static localserver.LocalServer.fail;
import static localserver.LocalServer.needLogin;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;
import static localserver.LocalServer.on;
import static localserver.Store.arrayOf;
import static localserver.Store.contains;
import static localserver.Store.intOf;
import static localserver.Store.longOf;
import static localserver.Store.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CinemaApi {

    /** Seconds an unpaid order keeps its seats. */
    static final int LOCK_SECONDS = 15 * 60;

    /** Order states (setting.model.MyOrderDetail). */
    static final String LOCKED = "0";
    static final String PAID = "6";
    static final String REFUNDING = "21";
    static final String REFUNDED = "23";
    static final String UNLOCKED = "25";

    private CinemaApi() {
    }

    static void register() {
        // cinemas of a city, paged and filtered (cinema.net.CinemaListParam)
        on("GET", null, "/v1/cinemas/cities/(\\w+)", r -> {
            List<JsonObject> list = new ArrayList<>();
            JsonObject user = Store.get().userOf(r);
            for (JsonObject c : cinemas(r.g(1), r.get("area"), r.get("brand"), r.get("special"))) {
                list.add(cinema(c, user, null, null));
            }
            list.sort(Comparator.comparingInt(c -> -intOf(c, "favor")));
            return ok(arr(Store.page(list, Math.max(1, r.num("pageNum", 1)), r.num("pageSize", 30))));
        });
        // the filter choices of a city, or of the cinemas showing one film (CinemaFilterParam)
        on("GET", null, "/v1/search/cinema-filter", r -> {
            String movieId = r.get("movieId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : cinemas(r.get("cityId"), "", "", "")) {
                if (movieId.isEmpty() || !schedules(null, stringOf(c, "cinema_no"), movieId, null).isEmpty()) {
                    list.add(c);
                }
            }
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            Map<String, JsonObject> specials = new LinkedHashMap<>();
            JsonArray brands = new JsonArray();
            for (JsonObject c : list) {
                areas.put(stringOf(c, "area"), obj("area_id", stringOf(c, "area"), "area_name", stringOf(c, "area_name")));
                if (!brands.contains(c.get("cinema_brand"))) {
                    brands.add(stringOf(c, "cinema_brand"));
                }
                for (JsonElement sp : arrayOf(c, "special")) {
                    specials.put(stringOf(sp.getAsJsonObject(), "type"), sp.getAsJsonObject());
                }
            }
            JsonArray days = new JsonArray();
            if (!movieId.isEmpty()) {
                for (int d = 0; d < 3; d++) {
                    String day = Store.fmt("yyyyMMdd", Store.day(d).getTimeInMillis());
                    if (!schedules(r.get("cityId"), null, movieId, day).isEmpty()) {
                        days.add(Store.fmt("yyyy-MM-dd", Store.day(d).getTimeInMillis()));
                    }
                }
            }
            JsonObject data = obj("cinema_count", list.size(), "cinema_movie_count", list.size(), "brand", brands,
                    "area", arr(areas.values()), "special", arr(specials.values()), "show", days);
            JsonObject answer = ok(data);
            answer.add("extra", obj("total_count", list.size(), "total_page", 1));
            return answer;
        });
        // cinema search by name or address (CinemasSearchParam)
        on("GET", null, "/v1/search/cinema", r -> {
            String key = r.get("keyword").trim();
            if (key.isEmpty()) {
                return fail(1, "Please enter a keyword");
            }
            List<JsonObject> list = new ArrayList<>();
            JsonObject user = Store.get().userOf(r);
            for (JsonObject c : cinemas(r.get("cityId"), "", "", "")) {
                if (contains(stringOf(c, "cinema_name"), key) || contains(stringOf(c, "addr"), key) || contains(stringOf(c, "area_name"), key)) {
                    JsonObject city = Store.get().find("cities", "id", stringOf(c, "city_id"));
                    list.add(obj("CinemaNo", stringOf(c, "cinema_no"), "CinemaName", stringOf(c, "cinema_name"), "Address", stringOf(c, "addr"),
                            "AreaName", stringOf(c, "area_name"), "CityName", stringOf(city, "name"), "Coordinate", stringOf(c, "lng") + "," + stringOf(c, "lat"),
                            "distance", "", "snack", intOf(c, "snack"), "refund", intOf(c, "refund"), "change", intOf(c, "change"),
                            "star", 0, "mem_card", memberCard(stringOf(c, "cinema_no")) == null ? 0 : 1, "FlagGroupon", 0, "favor", FilmApi.has(user, "cinemas", stringOf(c, "cinema_no")) ? 1 : 0,
                            "special", arrayOf(c, "special")));
                }
            }
            int size = r.num("pageSize", 30);
            List<JsonObject> page = Store.page(list, Math.max(1, r.num("pageNum", 1)), size);
            return ok(obj("total", list.size(), "list", arr(page)));
        });
        // cinemas showing a film on a date, with their showtimes (CinemaListScheduleParam)
        on("GET", null, "/v1/movies/(\\d+)/cinemas", r -> {
            String day = r.get("date").replace("-", "");
            if (day.isEmpty()) {
                day = Store.fmt("yyyyMMdd", Store.today().getTimeInMillis());
            }
            JsonObject user = Store.get().userOf(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : cinemas(r.get("cityId"), r.get("areaId"), r.get("brand"), r.get("special"))) {
                List<JsonObject> sched = schedules(null, stringOf(c, "cinema_no"), r.g(1), day);
                if (!sched.isEmpty()) {
                    list.add(cinema(c, user, r.g(1), day));
                }
            }
            int size = r.num("pageSize", 30);
            JsonObject answer = ok(arr(Store.page(list, Math.max(1, r.num("pageNum", 1)), size)));
            answer.add("extra", obj("total_count", list.size(), "total_page", Math.max(1, (list.size() + size - 1) / Math.max(1, size))));
            return answer;
        });
        // a cinema's schedules by film and day (CinemaScheduleParam)
        on("GET", null, "/v2/schedule/cities/(\\w+)/cinemas/(\\w+)", r -> {
            JsonObject c = cinema(r.g(2));
            if (c == null) {
                return fail(1, "No such cinema");
            }
            JsonArray films = new JsonArray();
            for (JsonElement e : arrayOf(c, "schedule")) {
                String movieId = stringOf(e.getAsJsonObject(), "movieId");
                boolean seen = false;
                for (JsonElement f : films) {
                    seen |= stringOf(f.getAsJsonObject(), "movieId").equals(movieId);
                }
                if (seen) {
                    continue;
                }
                JsonArray days = new JsonArray();
                for (int d = 0; d < r.num("needMore", 3); d++) {
                    String day = Store.fmt("yyyyMMdd", Store.day(d).getTimeInMillis());
                    JsonArray info = new JsonArray();
                    for (JsonObject sc : schedules(null, r.g(2), movieId, day)) {
                        info.add(daily(sc));
                    }
                    if (info.size() > 0) {
                        days.add(obj("date", day, "info", info));
                    }
                }
                if (days.size() == 0) {
                    continue;
                }
                JsonObject f = FilmApi.film(movieId);
                JsonObject m = FilmApi.movie(f, stringOf(c, "city_id"), Store.get().userOf(r));
                films.add(obj("movieId", movieId, "movieName", stringOf(f, "name"), "posterUrl", FilmApi.poster(f),
                        "score", stringOf(f, "initscore"), "scoreCount", stringOf(f, "scoreCount"), "longs", stringOf(f, "longs"),
                        "director", stringOf(f, "director"), "actor", stringOf(m, "actor"), "wantCount", stringOf(m, "wantCount"),
                        "seenCount", stringOf(m, "seenCount"), "tags", stringOf(f, "tags"), "version", stringOf(f, "version"),
                        "date", stringOf(days.get(0).getAsJsonObject(), "date"), "isMovieDis", 0, "disLabel", new JsonArray(), "sche", days));
            }
            // the film asked for comes first
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement f : films) {
                if (stringOf(f.getAsJsonObject(), "movieId").equals(r.get("movieId"))) {
                    ordered.add(0, f.getAsJsonObject());
                } else {
                    ordered.add(f.getAsJsonObject());
                }
            }
            return ok(arr(ordered));
        });
        // cinema detail (base.net CinemaDetailRequest)
        on(null, null, "/cinema/info", r -> {
            JsonObject c = cinema(r.get("cinemaId"));
            if (c == null) {
                return fail(1, "No such cinema");
            }
            JsonObject user = Store.get().userOf(r);
            JsonArray phones = new JsonArray();
            phones.add(stringOf(c, "tele"));
            JsonObject special = obj("refund", intOf(c, "refund") == 1 ? "Refund before the show" : "",
                    "snack", intOf(c, "snack") == 1 ? "Snacks sold here" : "",
                    "imax", hasSpecial(c, "imax") ? "IMAX hall" : "");
            return ok(obj("id", stringOf(c, "cinema_no"), "name", stringOf(c, "cinema_name"), "addr", stringOf(c, "addr"), "tele", stringOf(c, "tele"),
                    "area", stringOf(c, "area"), "area_name", stringOf(c, "area_name"), "latitude", c.get("lat"), "longitude", c.get("lng"),
                    "lowest_price_for_app", String.valueOf(minPrice(c)), "lowest_price_seat", String.valueOf(minPrice(c)),
                    "imax", hasSpecial(c, "imax") ? "1" : "0", "favourite", FilmApi.has(user, "cinemas", stringOf(c, "cinema_no")) ? 1 : 0,
                    "stop_time", 15, "route", stringOf(c, "traffic"), "announcement", "", "share_url", "",
                    "cinema_detail", obj("HallAmount", String.valueOf(arrayOf(c, "halls").size()), "SeatAmount", String.valueOf(seatCount(c)),
                            "VIPHallAmount", "0", "Traffic", stringOf(c, "traffic"), "businessHours", stringOf(c, "businessHours"),
                            "phoneList", phones, "displayDevice", new JsonArray(), "logoImgList", new JsonArray(),
                            "evnImgList", new JsonArray(), "specicalInfoList", special)));
        });
        // favourite cinemas (base.net FavCinemaRequest)
        on(null, null, "/cinema/favourite", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            if (cinema(r.get("cinemaId")) == null) {
                return fail(1, "No such cinema");
            }
            boolean on = "favorite".equals(r.get("action"));
            FilmApi.mark(user, "cinemas", r.get("cinemaId"), on);
            return ok(on);
        });
        // snacks (base.net SnackListRequest, cinema.net.SnackParam)
        on(null, null, "/snack/list", r -> ok(arr(snacks(r.first("cinemaNo", "cinemaId")))));
        on("GET", null, "/v1/cinemas/(\\w+)/snack", r -> ok(arr(snacks(r.g(1)))));
        // snacks bought alone (pay.network.PaySnackParam): an unpaid snack order and what the pay stand-in needs
        on("POST", null, "/v1/cinemas/(\\w+)/snack-payment", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            int total = 0;
            JsonArray items = new JsonArray();
            try {
                for (JsonElement e : com.google.gson.JsonParser.parseString(r.get("snackInfos")).getAsJsonArray()) {
                    JsonObject want = e.getAsJsonObject();
                    JsonObject snack = Store.get().find("snacks", "snackId", stringOf(want, "snackId"));
                    if (snack == null || !stringOf(snack, "cinemaNo").equals(r.g(1)) || intOf(want, "snackNum") <= 0) {
                        return fail(1, "This snack is not sold here");
                    }
                    total += intOf(snack, "sellPrice") * intOf(want, "snackNum");
                    items.add(want);
                }
            } catch (RuntimeException e) {
                return fail(1, "Please choose a snack");
            }
            if (items.size() == 0) {
                return fail(1, "Please choose a snack");
            }
            JsonObject order = obj("orderId", Store.get().newId(""), "uid", stringOf(user, "uid"), "type", "snack", "status", LOCKED,
                    "cinemaNo", r.g(1), "snacks", items, "payPrice", total, "phone", r.get("phone"),
                    "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            JsonObject data = "7".equals(r.get("payType"))
                    ? obj("orderId", stringOf(order, "orderId"), "appId", "qq-local", "bargainorId", "local", "tokenId", "token" + stringOf(order, "orderId"),
                            "nonce", Long.toHexString(System.nanoTime()), "pubAcc", "", "sig", "")
                    : obj("orderId", stringOf(order, "orderId"), "appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + stringOf(order, "orderId"),
                            "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "package", "Sign=WXPay", "sign", "");
            return obj("ret", 0, "sub", 0, "msg", "", "retCode", "0", "data", data);
        });
        // a cinema's member card (CinemaVipCardsParam): the data's card sold here, none ("{}") where none is sold;
        // a holder gets the card's number and discount (status 3), anyone else the offer and its page (status 0)
        on("GET", null, "/v1/cinemas/(\\w+)/vipcards", r -> {
            if (cinema(r.g(1)) == null) {
                return fail(1, "No such cinema");
            }
            JsonObject card = memberCard(r.g(1));
            if (card == null) {
                return ok(obj());
            }
            String uid = stringOf(Store.get().userOf(r), "uid");
            JsonObject held = null;
            for (JsonElement h : arrayOf(card, "holders")) {
                held = stringOf(h.getAsJsonObject(), "uid").equals(uid) ? h.getAsJsonObject() : held;
            }
            String offer = intOf(card, "discount") + " yuan off each ticket";
            return ok(obj("icon", FilmApi.IMG + "vipcard/" + stringOf(card, "typeId") + ".png", "label", stringOf(card, "title"),
                    "discount", held == null ? 0 : intOf(card, "discount"), "cardNo", stringOf(held, "cardNo"), "status", held == null ? 0 : 3,
                    "link", held == null ? "http://m.cinema.example/vipcards/page/" + r.g(1) : "",
                    "tips", held == null ? offer + ", " + intOf(card, "price") / 100 + " yuan for " + stringOf(card, "validPeriod") + " days"
                            : "Card " + stringOf(held, "cardNo") + ": " + offer));
        });
        // the card's page that the member card links to: buying goes on in the app (wxmovie://discountCardOrder)
        on("GET", null, "/vipcards/page/(\\w+)", r -> {
            JsonObject card = memberCard(r.g(1));
            if (card == null) {
                return "<html><body><p>No member card is sold here</p></body></html>";
            }
            JsonArray info = new JsonArray();
            info.add(obj("imageUrl", FilmApi.IMG + "vipcard/" + stringOf(card, "typeId") + ".png", "title", stringOf(card, "title"),
                    "price", intOf(card, "price"), "typeId", stringOf(card, "typeId"), "subTypeId", stringOf(card, "subTypeId"),
                    "validPeriod", stringOf(card, "validPeriod"), "buyCinemaNo", r.g(1)));
            return "<html><body><h3>" + ShowApi.html(stringOf(card, "title")) + "</h3><p><a href=\"wxmovie://discountCardOrder?orderInfo="
                    + java.net.URLEncoder.encode(info.toString(), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20")
                    + "\">Buy for " + intOf(card, "price") / 100 + " yuan</a></p></body></html>";
        });

        // seat map of a showtime (CinemaSeatInfoParam) and seat lock (CinemaSeatLockedParam)
        on("GET", null, "/v2/seats", r -> {
            JsonObject sc = schedule(r.get("scheduleId"));
            if (sc == null) {
                return fail(1, "This showtime is no longer on sale");
            }
            return ok(seatMap(sc));
        });
        on("POST", null, "/v2/seats", CinemaApi::lock);

        // order confirmation: the locked order with the user's coupons (base.net UnpaymentAndBonusRequest)
        on(null, null, "/ticket/query-unpayment-and-bonus", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            // the unpaid order (orderId) or the seat lock's temp order (snid); with neither (MyVocherActivity's
            // request) the answer is the user's vouchers
            String id = r.first("orderId", "snid");
            if (id.isEmpty()) {
                JsonArray vouchers = vouchersOf(user, null);
                JsonObject answer = ok(null);
                answer.add("bonus_discount_list", obj("vocherLst", vouchers, "voucherCnt", vouchers.size(),
                        "iBonusTotalCount", 0, "bonus_list", new JsonArray()));
                return answer;
            }
            JsonObject order = order(id);
            if (order == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (!isLocked(order)) {
                return fail(1, "The seats of this order are no longer locked, please choose again");
            }
            JsonArray bonus = bonusOf(user, stringOf(order, "movieId"), stringOf(order, "cinemaNo"));
            JsonArray vouchers = vouchersOf(user, stringOf(order, "movieId"));
            JsonObject list = obj("iBonusTotalCount", bonus.size(), "bonus_list", bonus, "vocherLst", vouchers,
                    "voucherCnt", vouchers.size(), "presell_list", new JsonArray(), "iPresellTotalCount", 0, "payreducnt", 0,
                    "payredulist", new JsonArray(), "iDisTotalCount", 0, "discount_list", new JsonArray());
            JsonObject answer = ok(null);
            answer.add("bonus_discount_list", list);
            answer.add("seatinfo", lockedInfo(order));
            return answer;
        });
        // the user's coupons (base.net BonusListRequest)
        on(null, null, "/bonus/query-bonus", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject sc = schedule(r.get("mpId"));
            JsonArray bonus = bonusOf(user, sc == null ? null : stringOf(sc, "movieId"), sc == null ? null : stringOf(sc, "cinemaNo"));
            return ok(obj("iBonusTotalCount", bonus.size(), "bonus_list", bonus));
        });

        // payment of an order (PayCenterParam): answers what the pay stand-in needs; the order stays unpaid
        on("POST", null, "/v1/payments/(\\w+)/platforms/(\\d+)", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject order = order(r.g(1));
            if (order == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (!isLocked(order)) {
                return fail(1, "The seats of this order are no longer locked, please choose again");
            }
            int price = price(order, user, r.get("disInfo"), r.get("snackId"), r.num("snackNum", 0));
            order.addProperty("payPrice", price);
            order.addProperty("payPlatform", r.g(2));
            JsonObject info = obj("orderId", stringOf(order, "orderId"), "payStatus", "0", "realPaymentPrice", price);
            if ("1".equals(r.g(2))) {
                info.add("payParameter", obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + stringOf(order, "orderId"),
                        "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", ""));
            } else if ("7".equals(r.g(2))) {
                info.add("payParameter", obj("appId", "qq-local", "bargainorId", "local", "tokenId", "token" + stringOf(order, "orderId"),
                        "nonce", Long.toHexString(System.nanoTime()), "pubAcc", "", "sig", ""));
            } else {
                info.addProperty("payParameter", "out_trade_no=\"" + stringOf(order, "orderId") + "\"&total_fee=\"" + price / 100.0
                        + "\"&subject=\"" + stringOf(order, "movieName") + "\"");
            }
            return ok(obj("paymentInfo", info, "phone", stringOf(user, "mobileNo"), "slideUrl", "", "smsToken", ""));
        });
        // an order as the pay screens read it (OrderParam /v1/orders/{id})
        on("GET", "appcgi.cinema.example", "/v1/orders/(\\w+)", r -> {
            JsonObject user = Store.get().userOf(r);
            JsonObject order = order(r.g(1));
            if (order == null || user == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            return ok(orderInfo(order));
        });

        // the user's orders (setting.network MyMovieOrderParam, MyOrderDetailParam, UnpaidOrderParam)
        on("GET", null, "/v2/orders/unpaid", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            for (JsonObject o : ordersOf(user)) {
                if (isLocked(o)) {
                    return ok(orderDetail(o));
                }
            }
            return ok(null);
        });
        on("GET", null, "/v2/orders/(\\w+)", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject order = order(r.g(1));
            if (order == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            return ok(orderDetail(order));
        });
        on("GET", null, "/v2/orders", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : ordersOf(user)) {
                if (!isLocked(o) && !UNLOCKED.equals(status(o)) && !o.has("deleted")) {
                    list.add(orderDetail(o));
                }
            }
            int num = r.num("num", 10);
            int page = r.num("page", 1);
            return obj("ret", "0", "msg", "", "page", page, "num", num, "total_row", list.size(),
                    "data", arr(Store.page(list, page, num)));
        });
        // the older request layer's orders (net.bean.OrderListRequest: WatchService, business.my): "result" holds the
        // paid and refunded orders by page and the unpaid one
        on(null, null, "/order/query-user-order-page", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            List<JsonObject> list = new ArrayList<>();
            JsonObject unpaid = null;
            for (JsonObject o : ordersOf(user)) {
                if (isLocked(o)) {
                    unpaid = oldOrder(o);
                    unpaid.addProperty("iUnitPrice", stringOf(o, "unitPrice"));
                    unpaid.addProperty("refundType", intOf(o, "refund"));
                    unpaid.addProperty("schedulePricingId", stringOf(o, "mpId"));
                    unpaid.addProperty("sRoomName", stringOf(o, "hallName"));
                    unpaid.addProperty("sSeatLable", stringOf(o, "seats"));
                    unpaid.addProperty("sTempOrderID", stringOf(o, "orderId"));
                    unpaid.addProperty("sPlayTime", Store.fmt("yyyy-MM-dd HH:mm", longOf(o, "showTime") * 1000));
                    unpaid.addProperty("iValidTime", (int) lockLeft(o));
                } else if (!UNLOCKED.equals(status(o)) && !o.has("deleted")) {
                    list.add(oldOrder(o));
                }
            }
            for (JsonObject o : paidOrders(user, "groupon")) {
                list.add(GrouponApi.exchangeOrder(o));
            }
            int page = Math.max(1, r.num("page", 1));
            JsonObject paid = obj("num", 10, "page", page, "total_row", list.size(), "orderList", arr(Store.page(list, page, 10)));
            return obj("ret", 0, "sub", 0, "msg", "", "result", obj("paid", paid, "unpaid", unpaid));
        });
        // refunds (base.net MovieTicketRefundReasonRequest, MovieTicketRefundRequest)
        on(null, null, "/order/refund-reason", r -> ok(Store.get().array("refund_reasons")));
        on(null, null, "/order/refund", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject order = order(r.get("orderId"));
            if (order == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (!PAID.equals(status(order))) {
                return fail(1, "This order can't be refunded");
            }
            if (intOf(order, "refund") != 1) {
                return fail(1, "This cinema does not take refunds");
            }
            if (longOf(order, "showTime") * 1000 < System.currentTimeMillis()) {
                return fail(1, "The show is over");
            }
            if (longOf(order, "showTime") * 1000 - System.currentTimeMillis() < 2 * 3600 * 1000L) {
                return fail(1, "Refunds close two hours before the show");
            }
            order.addProperty("status", REFUNDED);
            order.addProperty("refundReason", r.get("refundReason"));
            order.addProperty("refundTime", System.currentTimeMillis() / 1000);
            return ok(obj("time", String.valueOf(longOf(order, "refundTime"))));
        });
        on(null, null, "/order/del-order", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject order = order(r.get("orderId"));
            if (order == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (isLocked(order) || longOf(order, "showTime") * 1000 > System.currentTimeMillis() && PAID.equals(status(order))) {
                return fail(1, "Only finished orders can be deleted");
            }
            order.addProperty("deleted", 1);
            return ok("1");
        });
        // the films the user bought tickets for (base.net MyFilmBuyedRequest)
        on(null, null, "/order/check-by-movie", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonArray ids = new JsonArray();
            for (JsonObject o : ordersOf(user)) {
                if (PAID.equals(status(o)) && (r.get("movieId").isEmpty() || r.get("movieId").equals(stringOf(o, "movieId")))
                        && !ids.contains(new com.google.gson.JsonPrimitive(intOf(o, "movieId")))) {
                    ids.add(intOf(o, "movieId"));
                }
            }
            return ok(obj("movie_id", ids));
        });
        // a point card scanned on the order screen (MovieCardParam): the data's card of that pass, with its balance
        // (a spent card answers 0 left, which the screen refuses)
        on("GET", null, "/v1/pointcards/info/(\\w+)", r -> {
            JsonObject card = Store.get().find("pointcards", "pass", r.g(1));
            if (card == null) {
                return fail(1, "This card number is not valid");
            }
            if (expired(card)) {
                return fail(1, "This card has expired");
            }
            long end = Store.day(intOf(card, "endDay")).getTimeInMillis();
            return ok(obj("cardNo", stringOf(card, "cardNo"), "amount", intOf(card, "amount"), "leftAmount", intOf(card, "leftAmount"),
                    "stTm", Store.fmt("yyyy-MM-dd", Store.day(intOf(card, "startDay")).getTimeInMillis()),
                    "endTm", Store.fmt("yyyy-MM-dd", end), "status", intOf(card, "leftAmount") > 0 ? 0 : 1));
        });
        // the "mine" header: counts of wanted and seen films (base.net MyHomeRequest)
        on(null, null, "/user/my", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            String poster = "";
            String name = "";
            for (JsonObject o : ordersOf(user)) {
                if (PAID.equals(status(o))) {
                    poster = FilmApi.poster(FilmApi.film(stringOf(o, "movieId")));
                    name = stringOf(o, "movieName");
                }
            }
            return ok(obj("wantCount", arrayOf(user, "wants").size(), "seenCount", arrayOf(user, "seens").size(),
                    "poster_url", poster, "poster_movie", name));
        });
    }

    // ------------------------------------------------------------------ cinemas

    static JsonObject cinema(String no) {
        return Store.get().find("cinemas", "cinema_no", no);
    }

    static List<JsonObject> cinemas(String cityId, String area, String brand, String special) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.get().list("cinemas")) {
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(stringOf(c, "city_id"))) {
                continue;
            }
            if (!area.isEmpty() && !area.equals(stringOf(c, "area"))) {
                continue;
            }
            if (!brand.isEmpty() && !brand.equals(stringOf(c, "cinema_brand"))) {
                continue;
            }
            if (!special.isEmpty() && !hasSpecial(c, special)) {
                continue;
            }
            out.add(c);
        }
        return out;
    }

    /** The user's paid orders of a type (movie, presell, groupon, ...); none for no user. */
    static List<JsonObject> paidOrders(JsonObject user, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.get().orders) {
            if (user != null && type.equals(stringOf(o, "type")) && PAID.equals(stringOf(o, "status")) && stringOf(o, "uid").equals(stringOf(user, "uid"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The member card (vipcards.json) sold in a cinema, or null. */
    static JsonObject memberCard(String cinemaNo) {
        for (JsonObject card : Store.get().list("vipcards")) {
            if (arrayOf(card, "cinemas").contains(new com.google.gson.JsonPrimitive(cinemaNo))) {
                return card;
            }
        }
        return null;
    }

    /** A point card (pointcards.json) past its last day. */
    static boolean expired(JsonObject card) {
        return Store.day(intOf(card, "endDay")).getTimeInMillis() < System.currentTimeMillis();
    }

    static boolean hasSpecial(JsonObject c, String type) {
        for (JsonElement sp : arrayOf(c, "special")) {
            if (stringOf(sp.getAsJsonObject(), "type").equals(type)) {
                return true;
            }
        }
        return false;
    }

    static int minPrice(JsonObject c) {
        int min = 0;
        for (JsonElement e : arrayOf(c, "schedule")) {
            int p = intOf(e.getAsJsonObject(), "price");
            min = min == 0 ? p : Math.min(min, p);
        }
        return min;
    }

    static int seatCount(JsonObject c) {
        int n = 0;
        for (JsonElement h : arrayOf(c, "halls")) {
            n += arrayOf(h.getAsJsonObject(), "rows").size() * intOf(h.getAsJsonObject(), "cols");
        }
        return n;
    }

    /** A cinema in the field names of cinema.model.Cinema; with the film's showtimes of a day when asked. */
    static JsonObject cinema(JsonObject c, JsonObject user, String movieId, String day) {
        String today = Store.fmt("yyyyMMdd", Store.today().getTimeInMillis());
        String tomorrow = Store.fmt("yyyyMMdd", Store.day(1).getTimeInMillis());
        List<JsonObject> todays = schedules(null, stringOf(c, "cinema_no"), null, today);
        List<JsonObject> tomorrows = schedules(null, stringOf(c, "cinema_no"), null, tomorrow);
        JsonObject o = obj("cinema_no", stringOf(c, "cinema_no"), "cinema_name", stringOf(c, "cinema_name"), "cinema_brand", stringOf(c, "cinema_brand"),
                "addr", stringOf(c, "addr"), "tele", stringOf(c, "tele"), "coordinate", stringOf(c, "lng") + "," + stringOf(c, "lat"), "distance", "",
                "area", intOf(c, "area"), "area_name", stringOf(c, "area_name"), "special", arrayOf(c, "special"),
                "sched_num_today", todays.size(), "sched_num_tomorrow", tomorrows.size(),
                "movie_num_today", films(todays), "movie_num_tomorrow", String.valueOf(films(tomorrows)),
                "min_price", minPrice(c), "max_price", maxPrice(c), "mem_price", 0, "snack", intOf(c, "snack"),
                "refund", intOf(c, "refund"), "change", intOf(c, "change"), "star", 0,
                "mem_card", memberCard(stringOf(c, "cinema_no")) == null ? 0 : 1, "flag_groupon", 0,
                "favor", FilmApi.has(user, "cinemas", stringOf(c, "cinema_no")) ? 1 : 0, "label", obj("q_cinema", 0),
                "discount_all", new JsonArray(), "recent_show", new JsonArray());
        if (movieId != null) {
            JsonArray times = new JsonArray();
            for (JsonObject sc : schedules(null, stringOf(c, "cinema_no"), movieId, day)) {
                times.add(daily(sc));
            }
            o.add("movieScheList", times);
        }
        return o;
    }

    private static int maxPrice(JsonObject c) {
        int max = 0;
        for (JsonElement e : arrayOf(c, "schedule")) {
            max = Math.max(max, intOf(e.getAsJsonObject(), "price"));
        }
        return max;
    }

    private static int films(List<JsonObject> sched) {
        List<String> ids = new ArrayList<>();
        for (JsonObject sc : sched) {
            if (!ids.contains(stringOf(sc, "movieId"))) {
                ids.add(stringOf(sc, "movieId"));
            }
        }
        return ids.size();
    }

    private static List<JsonObject> snacks(String cinemaNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sn : Store.get().list("snacks")) {
            if (stringOf(sn, "cinemaNo").equals(cinemaNo)) {
                JsonObject o = sn.deepCopy();
                o.addProperty("snackId", stringOf(sn, "snackId"));
                o.addProperty("imgPath", FilmApi.IMG + "snack/" + stringOf(sn, "snackId") + ".jpg");
                o.addProperty("exchangeEndTime", Store.fmt("yyyy-MM-dd", Store.day(30).getTimeInMillis()));
                o.addProperty("defaultCount", 0);
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ schedules

    /** Minutes before a show when its sales stop. */
    static final int STOP_MINUTES = 15;

    /**
     * The showtimes of the next three days whose sales have not stopped, for a city, cinema, film and
     * day (yyyyMMdd); a null or empty criterion matches all.
     */
    static List<JsonObject> schedules(String cityId, String cinemaNo, String movieId, String day) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject c : Store.get().list("cinemas")) {
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(stringOf(c, "city_id"))) {
                continue;
            }
            if (cinemaNo != null && !cinemaNo.equals(stringOf(c, "cinema_no"))) {
                continue;
            }
            for (JsonElement e : arrayOf(c, "schedule")) {
                JsonObject t = e.getAsJsonObject();
                if (movieId != null && !movieId.isEmpty() && !movieId.equals(stringOf(t, "movieId"))) {
                    continue;
                }
                JsonObject film = FilmApi.film(stringOf(t, "movieId"));
                for (int d = 0; d < 3; d++) {
                    Calendar date = Store.day(d);
                    String ymd = Store.fmt("yyyyMMdd", date.getTimeInMillis());
                    if (day != null && !day.isEmpty() && !day.equals(ymd)) {
                        continue;
                    }
                    for (JsonElement time : arrayOf(t, "times")) {
                        String[] hm = time.getAsString().split(":");
                        Calendar at = (Calendar) date.clone();
                        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                        at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                        if (at.getTimeInMillis() <= now + STOP_MINUTES * 60_000L) {
                            continue; // sales stop STOP_MINUTES before the show, as the seat map's stopTm tells the app
                        }
                        JsonObject hall = hall(c, stringOf(t, "hallNo"));
                        long start = at.getTimeInMillis();
                        out.add(obj("mpId", stringOf(c, "cinema_no") + stringOf(t, "movieId") + Store.fmt("yyMMddHHmm", start),
                                "cinemaNo", stringOf(c, "cinema_no"), "cinemaName", stringOf(c, "cinema_name"), "cityId", stringOf(c, "city_id"),
                                "movieId", stringOf(t, "movieId"), "movieName", stringOf(film, "name"), "hallNo", stringOf(hall, "hallNo"),
                                "hallName", stringOf(hall, "hallName"), "day", ymd, "time", time.getAsString(), "start", start,
                                "end", start + 60_000L * Math.max(90, intOf(film, "longs")), "price", intOf(t, "price"),
                                "lang", stringOf(t, "lang"), "type", stringOf(t, "type"), "sold", arrayOf(t, "sold"), "refund", intOf(c, "refund"),
                                "change", intOf(c, "change")));
                    }
                }
            }
        }
        out.sort(Comparator.comparingLong(sc -> longOf(sc, "start")));
        return out;
    }

    static JsonObject schedule(String mpId) {
        if (mpId == null || mpId.length() < 18) {
            return null;
        }
        for (JsonObject sc : schedules(null, mpId.substring(0, 4), mpId.substring(4, 8), null)) {
            if (stringOf(sc, "mpId").equals(mpId)) {
                return sc;
            }
        }
        return null;
    }

    static JsonObject hall(JsonObject c, String hallNo) {
        for (JsonElement h : arrayOf(c, "halls")) {
            if (stringOf(h.getAsJsonObject(), "hallNo").equals(hallNo)) {
                return h.getAsJsonObject();
            }
        }
        return null;
    }

    /** A showtime in the field names of cinema.model.FilmDailySchedule. */
    static JsonObject daily(JsonObject sc) {
        return obj("mpId", stringOf(sc, "mpId"), "bisMpId", stringOf(sc, "mpId"), "bisServerId", "local", "bisId", stringOf(sc, "cinemaNo"),
                "movieId", stringOf(sc, "movieId"), "movieName", stringOf(sc, "movieName"), "roomId", stringOf(sc, "hallNo"),
                "roomName", stringOf(sc, "hallName"), "time", stringOf(sc, "time"), "stUnixTm", longOf(sc, "start") / 1000,
                "endUnixTm", longOf(sc, "end") / 1000, "stopTm", STOP_MINUTES, "showPri", stringOf(sc, "price"), "crossPri", stringOf(sc, "price"),
                "memShowPri", "0", "lagu", stringOf(sc, "lang"), "type", stringOf(sc, "type"), "seatStatus", free(sc) > 0 ? 1 : 0,
                "disFlag", "0", "isCalc", 0, "isDis", 0, "cardTag", "", "roomSpecial", new JsonArray());
    }

    // ------------------------------------------------------------------ seats

    /** The hall's seats as rows: {desc, x, seats:[{n, y, love}]} where y counts aisle cells too. */
    static List<JsonObject> layout(JsonObject hall) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray aisle = arrayOf(hall, "aisle");
        int x = 1;
        for (JsonElement rowName : arrayOf(hall, "rows")) {
            String desc = rowName.getAsString();
            boolean love = desc.equals(stringOf(hall, "loveRow"));
            JsonArray seats = new JsonArray();
            int y = 0;
            for (int n = 1; n <= intOf(hall, "cols"); n++) {
                seats.add(obj("n", String.valueOf(n), "y", y++, "love", love ? (n % 2 == 1 ? 1 : 2) : 0));
                if (aisle.contains(new com.google.gson.JsonPrimitive(n))) {
                    seats.add(obj("n", "", "y", y++, "love", 0));
                }
            }
            rows.add(obj("desc", desc, "x", x++, "seats", seats));
        }
        return rows;
    }

    /** Seats taken in a showtime: the data's sold seats, paid orders and live locks ("C:5"). */
    static List<String> taken(JsonObject sc) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arrayOf(sc, "sold")) {
            out.add(e.getAsString());
        }
        for (JsonObject o : Store.get().orders) {
            if (stringOf(o, "mpId").equals(stringOf(sc, "mpId")) && (PAID.equals(status(o)) || isLocked(o))) {
                for (String label : stringOf(o, "seats").split("\\|")) {
                    String[] p = label.split(":");
                    if (p.length == 3) {
                        out.add(p[1] + ":" + p[2]);
                    }
                }
            }
        }
        return out;
    }

    static int free(JsonObject sc) {
        JsonObject hall = hall(cinema(stringOf(sc, "cinemaNo")), stringOf(sc, "hallNo"));
        return arrayOf(hall, "rows").size() * intOf(hall, "cols") - taken(sc).size();
    }

    /** cinema.model.CinemaSeat: status 0 free, 1 sold or locked, 2 aisle. */
    static JsonObject seatMap(JsonObject sc) {
        JsonObject c = cinema(stringOf(sc, "cinemaNo"));
        JsonObject hall = hall(c, stringOf(sc, "hallNo"));
        List<String> taken = taken(sc);
        JsonArray rows = new JsonArray();
        int maxCol = 0;
        int salable = 0;
        for (JsonObject row : layout(hall)) {
            JsonArray details = new JsonArray();
            for (JsonElement e : arrayOf(row, "seats")) {
                JsonObject seat = e.getAsJsonObject();
                int status;
                if (stringOf(seat, "n").isEmpty()) {
                    status = 2;
                } else if (taken.contains(stringOf(row, "desc") + ":" + stringOf(seat, "n"))) {
                    status = 1;
                } else {
                    status = 0;
                    salable++;
                }
                details.add(obj("n", stringOf(seat, "n"), "y", intOf(seat, "y"), "available", status, "loveInd", intOf(seat, "love"),
                        "gold", 0, "priceType", 0));
            }
            maxCol = Math.max(maxCol, details.size());
            rows.add(obj("desc", stringOf(row, "desc"), "x", intOf(row, "x"), "details", details));
        }
        JsonArray areas = new JsonArray();
        areas.add(obj("areaNo", "01", "maxRow", rows.size(), "maxCol", maxCol, "seatsInfos", rows));
        return obj("hallNo", stringOf(hall, "hallNo"), "hallName", stringOf(hall, "hallName"), "cinemaName", stringOf(c, "cinema_name"),
                "cineamNo", stringOf(c, "cinema_no"), "salableSeats", salable, "totalSeats", arrayOf(hall, "rows").size() * intOf(hall, "cols"),
                "areaInfos", areas);
    }

    private static Object lock(LocalServer.Req r) {
        JsonObject user = Store.get().userOf(r);
        if (user == null) {
            return needLogin();
        }
        JsonObject sc = schedule(r.get("scheduleId"));
        if (sc == null) {
            return fail(1, "This showtime is no longer on sale");
        }
        if (!r.get("cinemaId").isEmpty() && !r.get("cinemaId").equals(stringOf(sc, "cinemaNo"))) {
            return fail(1, "The showtime is not in this cinema");
        }
        String labels = r.get("seatlable");
        if (labels.isEmpty()) {
            return fail(1, "Please choose your seats");
        }
        JsonObject hall = hall(cinema(stringOf(sc, "cinemaNo")), stringOf(sc, "hallNo"));
        List<String> exists = new ArrayList<>();
        for (JsonObject row : layout(hall)) {
            for (JsonElement e : arrayOf(row, "seats")) {
                if (!stringOf(e.getAsJsonObject(), "n").isEmpty()) {
                    exists.add(stringOf(row, "desc") + ":" + stringOf(e.getAsJsonObject(), "n"));
                }
            }
        }
        // a new lock of the user's gives up the seats of an earlier unpaid order
        for (JsonObject o : ordersOf(user)) {
            if (isLocked(o)) {
                o.addProperty("status", UNLOCKED);
            }
        }
        List<String> taken = taken(sc);
        List<String> chosen = new ArrayList<>();
        for (String label : labels.split("\\|")) {
            String[] p = label.split(":");
            String seat = p.length == 3 ? p[1] + ":" + p[2] : "";
            if (!exists.contains(seat)) {
                return fail(1, "No such seat: " + label);
            }
            if (taken.contains(seat) || chosen.contains(seat)) {
                return fail(1, "Seat " + p[1] + p[2] + " has just been taken, please choose another one");
            }
            chosen.add(seat);
        }
        int count = chosen.size();
        if (!r.get("ticket").isEmpty() && r.num("ticket", count) != count) {
            return fail(1, "The ticket count does not match the seats");
        }
        JsonObject c = cinema(stringOf(sc, "cinemaNo"));
        JsonObject order = obj("orderId", Store.get().newId(""), "uid", stringOf(user, "uid"), "type", "movie", "status", LOCKED,
                "mpId", stringOf(sc, "mpId"), "cinemaNo", stringOf(sc, "cinemaNo"), "cinemaName", stringOf(c, "cinema_name"),
                "cinemaAddr", stringOf(c, "addr"), "cinemaPhone", stringOf(c, "tele"), "cityId", stringOf(c, "city_id"),
                "movieId", stringOf(sc, "movieId"), "movieName", stringOf(sc, "movieName"), "hallNo", stringOf(sc, "hallNo"),
                "hallName", stringOf(sc, "hallName"), "showTime", longOf(sc, "start") / 1000, "lang", stringOf(sc, "lang"), "showType", stringOf(sc, "type"),
                "seats", labels, "count", count, "unitPrice", intOf(sc, "price") * 100, "refund", stringOf(sc, "refund"),
                "phone", r.get("phone").isEmpty() ? stringOf(user, "mobileNo") : r.get("phone"),
                "created", System.currentTimeMillis() / 1000);
        Store.get().orders.add(order);
        JsonObject answer = obj("ret", 0, "sub", 0, "msg", "");
        answer.add("seatinfo", lockedInfo(order));
        return answer;
    }

    // ------------------------------------------------------------------ orders

    static JsonObject order(String id) {
        for (JsonObject o : Store.get().orders) {
            if (stringOf(o, "orderId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.get().orders) {
            if (stringOf(o, "uid").equals(stringOf(user, "uid")) && "movie".equals(stringOf(o, "type"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> -longOf(o, "created")));
        return out;
    }

    /** An order's state; an unpaid lock past its time has released its seats. */
    static String status(JsonObject o) {
        if (LOCKED.equals(stringOf(o, "status")) && System.currentTimeMillis() / 1000 - longOf(o, "created") > LOCK_SECONDS) {
            o.addProperty("status", UNLOCKED);
        }
        return stringOf(o, "status");
    }

    static boolean isLocked(JsonObject o) {
        return LOCKED.equals(status(o));
    }

    static long lockLeft(JsonObject o) {
        return Math.max(0, LOCK_SECONDS - (System.currentTimeMillis() / 1000 - longOf(o, "created")));
    }

    /** business.data.SeatLockedInfo of an order. */
    static JsonObject lockedInfo(JsonObject o) {
        return obj("sTempOrderID", stringOf(o, "orderId"), "iLockValidTime", String.valueOf(lockLeft(o)), "sMpID", stringOf(o, "mpId"),
                "sInfo", "", "iSubCode", "0", "iRetCode", "0", "sSeatLable", stringOf(o, "seats"),
                "iTime", String.valueOf(longOf(o, "created")), "iPayNum", stringOf(o, "count"),
                "sPlayTime", Store.fmt("yyyy-MM-dd HH:mm", longOf(o, "showTime") * 1000), "iUnitPrice", stringOf(o, "unitPrice"),
                "iTotalFee", String.valueOf(intOf(o, "unitPrice") * intOf(o, "count")), "iStatus", status(o),
                "iCinemaName", stringOf(o, "cinemaName"), "sRoom", stringOf(o, "hallName"), "refundType", stringOf(o, "refund"),
                "language", stringOf(o, "lang"), "poundage", "0", "changeFlag", "0", "refundMsg",
                "1".equals(stringOf(o, "refund")) ? "Refunds close two hours before the show" : "No refunds", "memberPrice", "0");
    }

    /** setting.model.MyOrderDetail of an order (also read as pay.model.OrderInfo). */
    static JsonObject orderDetail(JsonObject o) {
        String st = status(o);
        JsonObject film = FilmApi.film(stringOf(o, "movieId"));
        JsonObject c = cinema(stringOf(o, "cinemaNo"));
        JsonArray seats = new JsonArray();
        int n = 0;
        for (String label : stringOf(o, "seats").split("\\|")) {
            String[] p = label.split(":");
            if (p.length == 3) {
                String code = PAID.equals(st) ? stringOf(o, "orderId").substring(Math.max(0, stringOf(o, "orderId").length() - 6)) + (++n) : "";
                seats.add(obj("seatLable", p[1] + " row " + p[2], "firstLabel", p[1], "firstLabelText", "Row",
                        "secondLabel", p[2], "secondLabelText", "Seat", "code", code, "unitPrice", intOf(o, "unitPrice")));
            }
        }
        boolean shown = longOf(o, "showTime") * 1000 < System.currentTimeMillis();
        int total = intOf(o, "unitPrice") * intOf(o, "count");
        int paid = o.has("payPrice") ? intOf(o, "payPrice") : total;
        JsonObject movieInfo = obj("id", stringOf(o, "movieId"), "name", stringOf(o, "movieName"),
                "showTime", Store.fmt("yyyy-MM-dd HH:mm", longOf(o, "showTime") * 1000),
                "hallNo", stringOf(o, "hallNo"), "hallName", stringOf(o, "hallName"), "num", intOf(o, "count"), "seatInfo", seats,
                "showType", stringOf(o, "showType"), "language", stringOf(o, "lang"), "longs", intOf(film, "longs"),
                "refundFlag", "1".equals(stringOf(o, "refund")) && PAID.equals(st) && !shown ? 1 : 0,
                "refundMsg", "1".equals(stringOf(o, "refund")) ? "Refunds close two hours before the show" : "No refunds",
                "commented", 0, "changeFlag", 0, "poundage", "0", "buySnackFlag", 0);
        JsonObject d = obj("orderId", stringOf(o, "orderId"), "sTempOrderID", stringOf(o, "orderId"), "status", st, "originalStatus", intOf(o, "status"),
                "type", "2", "ticketCount", stringOf(o, "count"), "cinemaId", stringOf(o, "cinemaNo"), "cinemaNo", stringOf(o, "cinemaNo"),
                "iCinemaID", stringOf(o, "cinemaNo"), "cinemaName", stringOf(o, "cinemaName"), "cinema_name", stringOf(o, "cinemaName"),
                "cinemaAddr", stringOf(o, "cinemaAddr"), "cinemaPhone", stringOf(o, "cinemaPhone"), "scheduleId", stringOf(o, "mpId"),
                "sMpID", stringOf(o, "mpId"), "sMovieID", stringOf(o, "movieId"), "movieNo", stringOf(o, "movieId"), "movie_name", stringOf(o, "movieName"),
                "poster_url", FilmApi.poster(film), "poster_url_size3", FilmApi.poster(film), "hallName", stringOf(o, "hallName"),
                "sHallID", stringOf(o, "hallNo"), "sSeatLable", stringOf(o, "seats"),
                "sPlayTime", Store.fmt("yyyy-MM-dd HH:mm", longOf(o, "showTime") * 1000), "mobile", stringOf(o, "phone"),
                "iUnitPrice", stringOf(o, "unitPrice"), "iTotalFee", String.valueOf(total), "totalPrice", total,
                "realPaymentPrice", paid, "movieRealPrice", paid, "snackRealPrice", 0, "inheritPrice", 0,
                "iValidTime", isLocked(o) ? (int) lockLeft(o) : -1, "expiredFlag", !shown, "refundType", intOf(o, "refund"),
                "iCityID", stringOf(o, "cityId"), "cityId", intOf(o, "cityId"), "cityNo", stringOf(o, "cityId"), "showType", stringOf(o, "showType"),
                "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", longOf(o, "created") * 1000), "payMethod", stringOf(o, "payPlatform"),
                "latitude", c == null ? 0 : c.get("lat").getAsDouble(), "longitude", c == null ? 0 : c.get("lng").getAsDouble(),
                "refundPrice", REFUNDED.equals(st) ? String.valueOf(paid) : "0", "channelId", 9, "deleteFlag", o.has("deleted") ? 1 : 0,
                "movieInfo", movieInfo, "snackInfo", new JsonArray(), "payInfo", new JsonArray(), "refundPayInfo", new JsonArray());
        return d;
    }

    /** net.bean.OrderListResponse.MovieOrder of an order (the older request layer). */
    static JsonObject oldOrder(JsonObject o) {
        JsonObject film = FilmApi.film(stringOf(o, "movieId"));
        JsonObject c = cinema(stringOf(o, "cinemaNo"));
        JsonArray seats = new JsonArray();
        for (String label : stringOf(o, "seats").split("\\|")) {
            String[] p = label.split(":");
            if (p.length == 3) {
                seats.add(obj("seatLable", p[1] + " row " + p[2], "firstLabel", p[1], "firstLabelText", "Row",
                        "secondLabel", p[2], "secondLabelText", "Seat", "unitPrice", intOf(o, "unitPrice")));
            }
        }
        boolean shown = longOf(o, "showTime") * 1000 < System.currentTimeMillis();
        int total = o.has("payPrice") ? intOf(o, "payPrice") : intOf(o, "unitPrice") * intOf(o, "count");
        return obj("order_id", stringOf(o, "orderId"), "state", status(o), "movie_id", stringOf(o, "movieId"), "movie_name", stringOf(o, "movieName"),
                "cinema_id", stringOf(o, "cinemaNo"), "cinema_name", stringOf(o, "cinemaName"), "cinemaAddr", stringOf(o, "cinemaAddr"),
                "cinema_telephone", stringOf(o, "cinemaPhone"), "hall_name", stringOf(o, "hallName"), "sHallID", stringOf(o, "hallNo"),
                "show_date", longOf(o, "showTime"), "sche_state", shown ? "1" : "0", "longs", intOf(film, "longs"), "language", stringOf(o, "lang"),
                "show_type", stringOf(o, "showType"), "phone", stringOf(o, "phone"), "ticketCount", stringOf(o, "count"), "totalPrice", String.valueOf(total),
                "actualPrice", total, "city_id", stringOf(o, "cityId"), "poster_url", FilmApi.poster(film), "poster_url_size3", FilmApi.poster(film),
                "poster_url_size21", FilmApi.poster(film), "latitude", c == null ? 0 : c.get("lat").getAsDouble(),
                "longitude", c == null ? 0 : c.get("lng").getAsDouble(), "refundFlg", "1".equals(stringOf(o, "refund")) && !shown ? 1 : 0,
                "seatInfo", seats);
    }

    /** pay.model.OrderInfo of an order (movie tickets, or snacks bought alone). */
    static JsonObject orderInfo(JsonObject o) {
        if ("snack".equals(stringOf(o, "type"))) {
            JsonObject c = cinema(stringOf(o, "cinemaNo"));
            JsonArray snacks = new JsonArray();
            for (JsonElement e : arrayOf(o, "snacks")) {
                JsonObject snack = Store.get().find("snacks", "snackId", stringOf(e.getAsJsonObject(), "snackId"));
                snacks.add(obj("id", stringOf(snack, "snackId"), "name", stringOf(snack, "snackName"), "num", intOf(e.getAsJsonObject(), "snackNum"),
                        "unitPrice", intOf(snack, "sellPrice"), "desc", stringOf(snack, "snackDesc"), "exchangeAddr", stringOf(c, "addr"),
                        "imgUrl", FilmApi.IMG + "snack/" + stringOf(snack, "snackId") + ".jpg", "expiredFlag", false,
                        "expireTime", Store.fmt("yyyy-MM-dd", Store.day(30).getTimeInMillis()), "codes", new JsonArray()));
            }
            return obj("orderId", stringOf(o, "orderId"), "type", 4, "status", status(o), "originalStatus", intOf(o, "status"),
                    "cinemaId", stringOf(o, "cinemaNo"), "cinemaName", stringOf(c, "cinema_name"), "cinemaAddr", stringOf(c, "addr"),
                    "cinemaPhone", stringOf(c, "tele"), "cityId", intOf(c, "city_id"), "totalPrice", intOf(o, "payPrice"),
                    "realPaymentPrice", intOf(o, "payPrice"), "snackRealPrice", intOf(o, "payPrice"), "movieRealPrice", 0,
                    "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", longOf(o, "created") * 1000), "snackInfo", snacks,
                    "exchangeAddr", stringOf(c, "addr"), "latitude", stringOf(c, "lat"), "longitude", stringOf(c, "lng"), "payInfo", new JsonArray());
        }
        JsonObject d = orderDetail(o);
        d.addProperty("movieInfo", d.get("movieInfo").toString());
        d.addProperty("type", 2);
        d.remove("refundPayInfo");
        return d;
    }

    // ------------------------------------------------------------------ coupons and price

    /** The user's usable red packets for a film and cinema (pay.coupon.model.Bonus). */
    static JsonArray bonusOf(JsonObject user, String movieId, String cinemaNo) {
        return couponsOf(user, movieId, "");
    }

    /** The user's usable vouchers for a film (pay.coupon.model.Vocher: the same fields). */
    static JsonArray vouchersOf(JsonObject user, String movieId) {
        return couponsOf(user, movieId, "voucher");
    }

    private static JsonArray couponsOf(JsonObject user, String movieId, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject b : Store.get().list("bonus")) {
            if (!stringOf(b, "uid").equals(stringOf(user, "uid")) || intOf(b, "used") == 1 || !stringOf(b, "kind").equals(kind)) {
                continue;
            }
            JsonArray movies = arrayOf(b, "movies");
            if (movieId != null && movies.size() > 0 && !movies.contains(new com.google.gson.JsonPrimitive(movieId))) {
                continue;
            }
            long due = Store.day(intOf(b, "dueDay")).getTimeInMillis();
            StringBuilder names = new StringBuilder();
            for (JsonElement id : movies) {
                names.append(names.length() == 0 ? "" : "\u3001").append(stringOf(FilmApi.film(id.getAsString()), "name"));
            }
            out.add(obj("iBonusID", stringOf(b, "id"), "iBonusName", stringOf(b, "name"), "iBonusValue", stringOf(b, "value"),
                    "iBonusPrice", stringOf(b, "value"), "iBonusValueID", intOf(b, "valueId"), "iCount", "1", "iStatus", due < System.currentTimeMillis() ? 2 : 1,
                    "sDueTime", Store.fmt("yyyy-MM-dd", due), "sBonusDesc", stringOf(b, "desc"), "iResourceType", 2,
                    "sMovieList", names.toString(), "sCinema", "", "sVersion", "", "limPri", "0", "isChan", 0, "chanlst", "",
                    "sRichReminder", stringOf(b, "desc") + "<br/>Valid until <b>" + Store.fmt("yyyy-MM-dd", due) + "</b>"));
        }
        return out;
    }

    /**
     * The price to pay in fen: tickets less the coupon chosen (disInfo.bnsId) and the points taken from a point
     * card (disInfo.cardPass "pass:points", at most its balance), plus the snacks.
     */
    static int price(JsonObject order, JsonObject user, String disInfo, String snackId, int snackNum) {
        int price = intOf(order, "unitPrice") * intOf(order, "count");
        if (!disInfo.isEmpty()) {
            try {
                JsonObject dis = com.google.gson.JsonParser.parseString(disInfo).getAsJsonObject();
                String[] pass = stringOf(dis, "cardPass").split(":");
                JsonObject card = Store.get().find("pointcards", "pass", pass[0]);
                if (card != null && pass.length == 2 && !expired(card)) {
                    price -= Math.max(0, Math.min(intOf(card, "leftAmount"), Integer.parseInt(pass[1])));
                }
                String bns = stringOf(dis, "bnsId");
                JsonArray coupons = bonusOf(user, stringOf(order, "movieId"), stringOf(order, "cinemaNo"));
                coupons.addAll(vouchersOf(user, stringOf(order, "movieId")));
                for (JsonElement e : coupons) {
                    if (stringOf(e.getAsJsonObject(), "iBonusID").equals(bns)) {
                        price -= intOf(e.getAsJsonObject(), "iBonusValue") * 100;
                    }
                }
            } catch (RuntimeException ignored) {
                // not a JSON object: no discount
            }
        }
        JsonObject snack = Store.get().find("snacks", "snackId", snackId);
        if (snack != null && snackNum > 0) {
            price += intOf(snack, "sellPrice") * snackNum;
        }
        return Math.max(1, price);
    }
}
