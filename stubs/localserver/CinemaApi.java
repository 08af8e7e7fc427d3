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
import static localserver.Store.a;
import static localserver.Store.contains;
import static localserver.Store.i;
import static localserver.Store.l;
import static localserver.Store.s;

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
            list.sort(Comparator.comparingInt(c -> -i(c, "favor")));
            return ok(arr(Store.page(list, Math.max(1, r.num("pageNum", 1)), r.num("pageSize", 30))));
        });
        // the filter choices of a city, or of the cinemas showing one film (CinemaFilterParam)
        on("GET", null, "/v1/search/cinema-filter", r -> {
            String movieId = r.get("movieId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : cinemas(r.get("cityId"), "", "", "")) {
                if (movieId.isEmpty() || !schedules(null, s(c, "cinema_no"), movieId, null).isEmpty()) {
                    list.add(c);
                }
            }
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            Map<String, JsonObject> specials = new LinkedHashMap<>();
            JsonArray brands = new JsonArray();
            for (JsonObject c : list) {
                areas.put(s(c, "area"), obj("area_id", s(c, "area"), "area_name", s(c, "area_name")));
                if (!brands.contains(c.get("cinema_brand"))) {
                    brands.add(s(c, "cinema_brand"));
                }
                for (JsonElement sp : a(c, "special")) {
                    specials.put(s(sp.getAsJsonObject(), "type"), sp.getAsJsonObject());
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
                if (contains(s(c, "cinema_name"), key) || contains(s(c, "addr"), key) || contains(s(c, "area_name"), key)) {
                    JsonObject city = Store.get().find("cities", "id", s(c, "city_id"));
                    list.add(obj("CinemaNo", s(c, "cinema_no"), "CinemaName", s(c, "cinema_name"), "Address", s(c, "addr"),
                            "AreaName", s(c, "area_name"), "CityName", s(city, "name"), "Coordinate", s(c, "lng") + "," + s(c, "lat"),
                            "distance", "", "snack", i(c, "snack"), "refund", i(c, "refund"), "change", i(c, "change"),
                            "star", 0, "mem_card", memberCard(s(c, "cinema_no")) == null ? 0 : 1, "FlagGroupon", 0, "favor", FilmApi.has(user, "cinemas", s(c, "cinema_no")) ? 1 : 0,
                            "special", a(c, "special")));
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
                List<JsonObject> sched = schedules(null, s(c, "cinema_no"), r.g(1), day);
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
            for (JsonElement e : a(c, "schedule")) {
                String movieId = s(e.getAsJsonObject(), "movieId");
                boolean seen = false;
                for (JsonElement f : films) {
                    seen |= s(f.getAsJsonObject(), "movieId").equals(movieId);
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
                JsonObject m = FilmApi.movie(f, s(c, "city_id"), Store.get().userOf(r));
                films.add(obj("movieId", movieId, "movieName", s(f, "name"), "posterUrl", FilmApi.poster(f),
                        "score", s(f, "initscore"), "scoreCount", s(f, "scoreCount"), "longs", s(f, "longs"),
                        "director", s(f, "director"), "actor", s(m, "actor"), "wantCount", s(m, "wantCount"),
                        "seenCount", s(m, "seenCount"), "tags", s(f, "tags"), "version", s(f, "version"),
                        "date", s(days.get(0).getAsJsonObject(), "date"), "isMovieDis", 0, "disLabel", new JsonArray(), "sche", days));
            }
            // the film asked for comes first
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement f : films) {
                if (s(f.getAsJsonObject(), "movieId").equals(r.get("movieId"))) {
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
            phones.add(s(c, "tele"));
            JsonObject special = obj("refund", i(c, "refund") == 1 ? "Refund before the show" : "",
                    "snack", i(c, "snack") == 1 ? "Snacks sold here" : "",
                    "imax", hasSpecial(c, "imax") ? "IMAX hall" : "");
            return ok(obj("id", s(c, "cinema_no"), "name", s(c, "cinema_name"), "addr", s(c, "addr"), "tele", s(c, "tele"),
                    "area", s(c, "area"), "area_name", s(c, "area_name"), "latitude", c.get("lat"), "longitude", c.get("lng"),
                    "lowest_price_for_app", String.valueOf(minPrice(c)), "lowest_price_seat", String.valueOf(minPrice(c)),
                    "imax", hasSpecial(c, "imax") ? "1" : "0", "favourite", FilmApi.has(user, "cinemas", s(c, "cinema_no")) ? 1 : 0,
                    "stop_time", 15, "route", s(c, "traffic"), "announcement", "", "share_url", "",
                    "cinema_detail", obj("HallAmount", String.valueOf(a(c, "halls").size()), "SeatAmount", String.valueOf(seatCount(c)),
                            "VIPHallAmount", "0", "Traffic", s(c, "traffic"), "businessHours", s(c, "businessHours"),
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
                    JsonObject snack = Store.get().find("snacks", "snackId", s(want, "snackId"));
                    if (snack == null || !s(snack, "cinemaNo").equals(r.g(1)) || i(want, "snackNum") <= 0) {
                        return fail(1, "This snack is not sold here");
                    }
                    total += i(snack, "sellPrice") * i(want, "snackNum");
                    items.add(want);
                }
            } catch (RuntimeException e) {
                return fail(1, "Please choose a snack");
            }
            if (items.size() == 0) {
                return fail(1, "Please choose a snack");
            }
            JsonObject order = obj("orderId", Store.get().newId(""), "uid", s(user, "uid"), "type", "snack", "status", LOCKED,
                    "cinemaNo", r.g(1), "snacks", items, "payPrice", total, "phone", r.get("phone"),
                    "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            JsonObject data = "7".equals(r.get("payType"))
                    ? obj("orderId", s(order, "orderId"), "appId", "qq-local", "bargainorId", "local", "tokenId", "token" + s(order, "orderId"),
                            "nonce", Long.toHexString(System.nanoTime()), "pubAcc", "", "sig", "")
                    : obj("orderId", s(order, "orderId"), "appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + s(order, "orderId"),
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
            String uid = s(Store.get().userOf(r), "uid");
            JsonObject held = null;
            for (JsonElement h : a(card, "holders")) {
                held = s(h.getAsJsonObject(), "uid").equals(uid) ? h.getAsJsonObject() : held;
            }
            String offer = i(card, "discount") + " yuan off each ticket";
            return ok(obj("icon", FilmApi.IMG + "vipcard/" + s(card, "typeId") + ".png", "label", s(card, "title"),
                    "discount", held == null ? 0 : i(card, "discount"), "cardNo", s(held, "cardNo"), "status", held == null ? 0 : 3,
                    "link", held == null ? "http://m.cinema.example/vipcards/page/" + r.g(1) : "",
                    "tips", held == null ? offer + ", " + i(card, "price") / 100 + " yuan for " + s(card, "validPeriod") + " days"
                            : "Card " + s(held, "cardNo") + ": " + offer));
        });
        // the card's page that the member card links to: buying goes on in the app (wxmovie://discountCardOrder)
        on("GET", null, "/vipcards/page/(\\w+)", r -> {
            JsonObject card = memberCard(r.g(1));
            if (card == null) {
                return "<html><body><p>No member card is sold here</p></body></html>";
            }
            JsonArray info = new JsonArray();
            info.add(obj("imageUrl", FilmApi.IMG + "vipcard/" + s(card, "typeId") + ".png", "title", s(card, "title"),
                    "price", i(card, "price"), "typeId", s(card, "typeId"), "subTypeId", s(card, "subTypeId"),
                    "validPeriod", s(card, "validPeriod"), "buyCinemaNo", r.g(1)));
            return "<html><body><h3>" + ShowApi.html(s(card, "title")) + "</h3><p><a href=\"wxmovie://discountCardOrder?orderInfo="
                    + java.net.URLEncoder.encode(info.toString(), java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20")
                    + "\">Buy for " + i(card, "price") / 100 + " yuan</a></p></body></html>";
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
            if (order == null || !s(order, "uid").equals(s(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (!isLocked(order)) {
                return fail(1, "The seats of this order are no longer locked, please choose again");
            }
            JsonArray bonus = bonusOf(user, s(order, "movieId"), s(order, "cinemaNo"));
            JsonArray vouchers = vouchersOf(user, s(order, "movieId"));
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
            JsonArray bonus = bonusOf(user, sc == null ? null : s(sc, "movieId"), sc == null ? null : s(sc, "cinemaNo"));
            return ok(obj("iBonusTotalCount", bonus.size(), "bonus_list", bonus));
        });

        // payment of an order (PayCenterParam): answers what the pay stand-in needs; the order stays unpaid
        on("POST", null, "/v1/payments/(\\w+)/platforms/(\\d+)", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject order = order(r.g(1));
            if (order == null || !s(order, "uid").equals(s(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (!isLocked(order)) {
                return fail(1, "The seats of this order are no longer locked, please choose again");
            }
            int price = price(order, user, r.get("disInfo"), r.get("snackId"), r.num("snackNum", 0));
            order.addProperty("payPrice", price);
            order.addProperty("payPlatform", r.g(2));
            JsonObject info = obj("orderId", s(order, "orderId"), "payStatus", "0", "realPaymentPrice", price);
            if ("1".equals(r.g(2))) {
                info.add("payParameter", obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + s(order, "orderId"),
                        "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", ""));
            } else if ("7".equals(r.g(2))) {
                info.add("payParameter", obj("appId", "qq-local", "bargainorId", "local", "tokenId", "token" + s(order, "orderId"),
                        "nonce", Long.toHexString(System.nanoTime()), "pubAcc", "", "sig", ""));
            } else {
                info.addProperty("payParameter", "out_trade_no=\"" + s(order, "orderId") + "\"&total_fee=\"" + price / 100.0
                        + "\"&subject=\"" + s(order, "movieName") + "\"");
            }
            return ok(obj("paymentInfo", info, "phone", s(user, "mobileNo"), "slideUrl", "", "smsToken", ""));
        });
        // an order as the pay screens read it (OrderParam /v1/orders/{id})
        on("GET", "appcgi.cinema.example", "/v1/orders/(\\w+)", r -> {
            JsonObject user = Store.get().userOf(r);
            JsonObject order = order(r.g(1));
            if (order == null || user == null || !s(order, "uid").equals(s(user, "uid"))) {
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
            if (order == null || !s(order, "uid").equals(s(user, "uid"))) {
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
                    unpaid.addProperty("iUnitPrice", s(o, "unitPrice"));
                    unpaid.addProperty("refundType", i(o, "refund"));
                    unpaid.addProperty("schedulePricingId", s(o, "mpId"));
                    unpaid.addProperty("sRoomName", s(o, "hallName"));
                    unpaid.addProperty("sSeatLable", s(o, "seats"));
                    unpaid.addProperty("sTempOrderID", s(o, "orderId"));
                    unpaid.addProperty("sPlayTime", Store.fmt("yyyy-MM-dd HH:mm", l(o, "showTime") * 1000));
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
            if (order == null || !s(order, "uid").equals(s(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (!PAID.equals(status(order))) {
                return fail(1, "This order can't be refunded");
            }
            if (i(order, "refund") != 1) {
                return fail(1, "This cinema does not take refunds");
            }
            if (l(order, "showTime") * 1000 < System.currentTimeMillis()) {
                return fail(1, "The show is over");
            }
            if (l(order, "showTime") * 1000 - System.currentTimeMillis() < 2 * 3600 * 1000L) {
                return fail(1, "Refunds close two hours before the show");
            }
            order.addProperty("status", REFUNDED);
            order.addProperty("refundReason", r.get("refundReason"));
            order.addProperty("refundTime", System.currentTimeMillis() / 1000);
            return ok(obj("time", String.valueOf(l(order, "refundTime"))));
        });
        on(null, null, "/order/del-order", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject order = order(r.get("orderId"));
            if (order == null || !s(order, "uid").equals(s(user, "uid"))) {
                return fail(1, "No such order");
            }
            if (isLocked(order) || l(order, "showTime") * 1000 > System.currentTimeMillis() && PAID.equals(status(order))) {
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
                if (PAID.equals(status(o)) && (r.get("movieId").isEmpty() || r.get("movieId").equals(s(o, "movieId")))
                        && !ids.contains(new com.google.gson.JsonPrimitive(i(o, "movieId")))) {
                    ids.add(i(o, "movieId"));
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
            long end = Store.day(i(card, "endDay")).getTimeInMillis();
            return ok(obj("cardNo", s(card, "cardNo"), "amount", i(card, "amount"), "leftAmount", i(card, "leftAmount"),
                    "stTm", Store.fmt("yyyy-MM-dd", Store.day(i(card, "startDay")).getTimeInMillis()),
                    "endTm", Store.fmt("yyyy-MM-dd", end), "status", i(card, "leftAmount") > 0 ? 0 : 1));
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
                    poster = FilmApi.poster(FilmApi.film(s(o, "movieId")));
                    name = s(o, "movieName");
                }
            }
            return ok(obj("wantCount", a(user, "wants").size(), "seenCount", a(user, "seens").size(),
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
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(s(c, "city_id"))) {
                continue;
            }
            if (!area.isEmpty() && !area.equals(s(c, "area"))) {
                continue;
            }
            if (!brand.isEmpty() && !brand.equals(s(c, "cinema_brand"))) {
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
            if (user != null && type.equals(s(o, "type")) && PAID.equals(s(o, "status")) && s(o, "uid").equals(s(user, "uid"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The member card (vipcards.json) sold in a cinema, or null. */
    static JsonObject memberCard(String cinemaNo) {
        for (JsonObject card : Store.get().list("vipcards")) {
            if (a(card, "cinemas").contains(new com.google.gson.JsonPrimitive(cinemaNo))) {
                return card;
            }
        }
        return null;
    }

    /** A point card (pointcards.json) past its last day. */
    static boolean expired(JsonObject card) {
        return Store.day(i(card, "endDay")).getTimeInMillis() < System.currentTimeMillis();
    }

    static boolean hasSpecial(JsonObject c, String type) {
        for (JsonElement sp : a(c, "special")) {
            if (s(sp.getAsJsonObject(), "type").equals(type)) {
                return true;
            }
        }
        return false;
    }

    static int minPrice(JsonObject c) {
        int min = 0;
        for (JsonElement e : a(c, "schedule")) {
            int p = i(e.getAsJsonObject(), "price");
            min = min == 0 ? p : Math.min(min, p);
        }
        return min;
    }

    static int seatCount(JsonObject c) {
        int n = 0;
        for (JsonElement h : a(c, "halls")) {
            n += a(h.getAsJsonObject(), "rows").size() * i(h.getAsJsonObject(), "cols");
        }
        return n;
    }

    /** A cinema in the field names of cinema.model.Cinema; with the film's showtimes of a day when asked. */
    static JsonObject cinema(JsonObject c, JsonObject user, String movieId, String day) {
        String today = Store.fmt("yyyyMMdd", Store.today().getTimeInMillis());
        String tomorrow = Store.fmt("yyyyMMdd", Store.day(1).getTimeInMillis());
        List<JsonObject> todays = schedules(null, s(c, "cinema_no"), null, today);
        List<JsonObject> tomorrows = schedules(null, s(c, "cinema_no"), null, tomorrow);
        JsonObject o = obj("cinema_no", s(c, "cinema_no"), "cinema_name", s(c, "cinema_name"), "cinema_brand", s(c, "cinema_brand"),
                "addr", s(c, "addr"), "tele", s(c, "tele"), "coordinate", s(c, "lng") + "," + s(c, "lat"), "distance", "",
                "area", i(c, "area"), "area_name", s(c, "area_name"), "special", a(c, "special"),
                "sched_num_today", todays.size(), "sched_num_tomorrow", tomorrows.size(),
                "movie_num_today", films(todays), "movie_num_tomorrow", String.valueOf(films(tomorrows)),
                "min_price", minPrice(c), "max_price", maxPrice(c), "mem_price", 0, "snack", i(c, "snack"),
                "refund", i(c, "refund"), "change", i(c, "change"), "star", 0,
                "mem_card", memberCard(s(c, "cinema_no")) == null ? 0 : 1, "flag_groupon", 0,
                "favor", FilmApi.has(user, "cinemas", s(c, "cinema_no")) ? 1 : 0, "label", obj("q_cinema", 0),
                "discount_all", new JsonArray(), "recent_show", new JsonArray());
        if (movieId != null) {
            JsonArray times = new JsonArray();
            for (JsonObject sc : schedules(null, s(c, "cinema_no"), movieId, day)) {
                times.add(daily(sc));
            }
            o.add("movieScheList", times);
        }
        return o;
    }

    private static int maxPrice(JsonObject c) {
        int max = 0;
        for (JsonElement e : a(c, "schedule")) {
            max = Math.max(max, i(e.getAsJsonObject(), "price"));
        }
        return max;
    }

    private static int films(List<JsonObject> sched) {
        List<String> ids = new ArrayList<>();
        for (JsonObject sc : sched) {
            if (!ids.contains(s(sc, "movieId"))) {
                ids.add(s(sc, "movieId"));
            }
        }
        return ids.size();
    }

    private static List<JsonObject> snacks(String cinemaNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sn : Store.get().list("snacks")) {
            if (s(sn, "cinemaNo").equals(cinemaNo)) {
                JsonObject o = sn.deepCopy();
                o.addProperty("snackId", s(sn, "snackId"));
                o.addProperty("imgPath", FilmApi.IMG + "snack/" + s(sn, "snackId") + ".jpg");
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
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(s(c, "city_id"))) {
                continue;
            }
            if (cinemaNo != null && !cinemaNo.equals(s(c, "cinema_no"))) {
                continue;
            }
            for (JsonElement e : a(c, "schedule")) {
                JsonObject t = e.getAsJsonObject();
                if (movieId != null && !movieId.isEmpty() && !movieId.equals(s(t, "movieId"))) {
                    continue;
                }
                JsonObject film = FilmApi.film(s(t, "movieId"));
                for (int d = 0; d < 3; d++) {
                    Calendar date = Store.day(d);
                    String ymd = Store.fmt("yyyyMMdd", date.getTimeInMillis());
                    if (day != null && !day.isEmpty() && !day.equals(ymd)) {
                        continue;
                    }
                    for (JsonElement time : a(t, "times")) {
                        String[] hm = time.getAsString().split(":");
                        Calendar at = (Calendar) date.clone();
                        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                        at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                        if (at.getTimeInMillis() <= now + STOP_MINUTES * 60_000L) {
                            continue; // sales stop STOP_MINUTES before the show, as the seat map's stopTm tells the app
                        }
                        JsonObject hall = hall(c, s(t, "hallNo"));
                        long start = at.getTimeInMillis();
                        out.add(obj("mpId", s(c, "cinema_no") + s(t, "movieId") + Store.fmt("yyMMddHHmm", start),
                                "cinemaNo", s(c, "cinema_no"), "cinemaName", s(c, "cinema_name"), "cityId", s(c, "city_id"),
                                "movieId", s(t, "movieId"), "movieName", s(film, "name"), "hallNo", s(hall, "hallNo"),
                                "hallName", s(hall, "hallName"), "day", ymd, "time", time.getAsString(), "start", start,
                                "end", start + 60_000L * Math.max(90, i(film, "longs")), "price", i(t, "price"),
                                "lang", s(t, "lang"), "type", s(t, "type"), "sold", a(t, "sold"), "refund", i(c, "refund"),
                                "change", i(c, "change")));
                    }
                }
            }
        }
        out.sort(Comparator.comparingLong(sc -> l(sc, "start")));
        return out;
    }

    static JsonObject schedule(String mpId) {
        if (mpId == null || mpId.length() < 18) {
            return null;
        }
        for (JsonObject sc : schedules(null, mpId.substring(0, 4), mpId.substring(4, 8), null)) {
            if (s(sc, "mpId").equals(mpId)) {
                return sc;
            }
        }
        return null;
    }

    static JsonObject hall(JsonObject c, String hallNo) {
        for (JsonElement h : a(c, "halls")) {
            if (s(h.getAsJsonObject(), "hallNo").equals(hallNo)) {
                return h.getAsJsonObject();
            }
        }
        return null;
    }

    /** A showtime in the field names of cinema.model.FilmDailySchedule. */
    static JsonObject daily(JsonObject sc) {
        return obj("mpId", s(sc, "mpId"), "bisMpId", s(sc, "mpId"), "bisServerId", "local", "bisId", s(sc, "cinemaNo"),
                "movieId", s(sc, "movieId"), "movieName", s(sc, "movieName"), "roomId", s(sc, "hallNo"),
                "roomName", s(sc, "hallName"), "time", s(sc, "time"), "stUnixTm", l(sc, "start") / 1000,
                "endUnixTm", l(sc, "end") / 1000, "stopTm", STOP_MINUTES, "showPri", s(sc, "price"), "crossPri", s(sc, "price"),
                "memShowPri", "0", "lagu", s(sc, "lang"), "type", s(sc, "type"), "seatStatus", free(sc) > 0 ? 1 : 0,
                "disFlag", "0", "isCalc", 0, "isDis", 0, "cardTag", "", "roomSpecial", new JsonArray());
    }

    // ------------------------------------------------------------------ seats

    /** The hall's seats as rows: {desc, x, seats:[{n, y, love}]} where y counts aisle cells too. */
    static List<JsonObject> layout(JsonObject hall) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray aisle = a(hall, "aisle");
        int x = 1;
        for (JsonElement rowName : a(hall, "rows")) {
            String desc = rowName.getAsString();
            boolean love = desc.equals(s(hall, "loveRow"));
            JsonArray seats = new JsonArray();
            int y = 0;
            for (int n = 1; n <= i(hall, "cols"); n++) {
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
        for (JsonElement e : a(sc, "sold")) {
            out.add(e.getAsString());
        }
        for (JsonObject o : Store.get().orders) {
            if (s(o, "mpId").equals(s(sc, "mpId")) && (PAID.equals(status(o)) || isLocked(o))) {
                for (String label : s(o, "seats").split("\\|")) {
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
        JsonObject hall = hall(cinema(s(sc, "cinemaNo")), s(sc, "hallNo"));
        return a(hall, "rows").size() * i(hall, "cols") - taken(sc).size();
    }

    /** cinema.model.CinemaSeat: status 0 free, 1 sold or locked, 2 aisle. */
    static JsonObject seatMap(JsonObject sc) {
        JsonObject c = cinema(s(sc, "cinemaNo"));
        JsonObject hall = hall(c, s(sc, "hallNo"));
        List<String> taken = taken(sc);
        JsonArray rows = new JsonArray();
        int maxCol = 0;
        int salable = 0;
        for (JsonObject row : layout(hall)) {
            JsonArray details = new JsonArray();
            for (JsonElement e : a(row, "seats")) {
                JsonObject seat = e.getAsJsonObject();
                int status;
                if (s(seat, "n").isEmpty()) {
                    status = 2;
                } else if (taken.contains(s(row, "desc") + ":" + s(seat, "n"))) {
                    status = 1;
                } else {
                    status = 0;
                    salable++;
                }
                details.add(obj("n", s(seat, "n"), "y", i(seat, "y"), "available", status, "loveInd", i(seat, "love"),
                        "gold", 0, "priceType", 0));
            }
            maxCol = Math.max(maxCol, details.size());
            rows.add(obj("desc", s(row, "desc"), "x", i(row, "x"), "details", details));
        }
        JsonArray areas = new JsonArray();
        areas.add(obj("areaNo", "01", "maxRow", rows.size(), "maxCol", maxCol, "seatsInfos", rows));
        return obj("hallNo", s(hall, "hallNo"), "hallName", s(hall, "hallName"), "cinemaName", s(c, "cinema_name"),
                "cineamNo", s(c, "cinema_no"), "salableSeats", salable, "totalSeats", a(hall, "rows").size() * i(hall, "cols"),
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
        if (!r.get("cinemaId").isEmpty() && !r.get("cinemaId").equals(s(sc, "cinemaNo"))) {
            return fail(1, "The showtime is not in this cinema");
        }
        String labels = r.get("seatlable");
        if (labels.isEmpty()) {
            return fail(1, "Please choose your seats");
        }
        JsonObject hall = hall(cinema(s(sc, "cinemaNo")), s(sc, "hallNo"));
        List<String> exists = new ArrayList<>();
        for (JsonObject row : layout(hall)) {
            for (JsonElement e : a(row, "seats")) {
                if (!s(e.getAsJsonObject(), "n").isEmpty()) {
                    exists.add(s(row, "desc") + ":" + s(e.getAsJsonObject(), "n"));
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
        JsonObject c = cinema(s(sc, "cinemaNo"));
        JsonObject order = obj("orderId", Store.get().newId(""), "uid", s(user, "uid"), "type", "movie", "status", LOCKED,
                "mpId", s(sc, "mpId"), "cinemaNo", s(sc, "cinemaNo"), "cinemaName", s(c, "cinema_name"),
                "cinemaAddr", s(c, "addr"), "cinemaPhone", s(c, "tele"), "cityId", s(c, "city_id"),
                "movieId", s(sc, "movieId"), "movieName", s(sc, "movieName"), "hallNo", s(sc, "hallNo"),
                "hallName", s(sc, "hallName"), "showTime", l(sc, "start") / 1000, "lang", s(sc, "lang"), "showType", s(sc, "type"),
                "seats", labels, "count", count, "unitPrice", i(sc, "price") * 100, "refund", s(sc, "refund"),
                "phone", r.get("phone").isEmpty() ? s(user, "mobileNo") : r.get("phone"),
                "created", System.currentTimeMillis() / 1000);
        Store.get().orders.add(order);
        JsonObject answer = obj("ret", 0, "sub", 0, "msg", "");
        answer.add("seatinfo", lockedInfo(order));
        return answer;
    }

    // ------------------------------------------------------------------ orders

    static JsonObject order(String id) {
        for (JsonObject o : Store.get().orders) {
            if (s(o, "orderId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.get().orders) {
            if (s(o, "uid").equals(s(user, "uid")) && "movie".equals(s(o, "type"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> -l(o, "created")));
        return out;
    }

    /** An order's state; an unpaid lock past its time has released its seats. */
    static String status(JsonObject o) {
        if (LOCKED.equals(s(o, "status")) && System.currentTimeMillis() / 1000 - l(o, "created") > LOCK_SECONDS) {
            o.addProperty("status", UNLOCKED);
        }
        return s(o, "status");
    }

    static boolean isLocked(JsonObject o) {
        return LOCKED.equals(status(o));
    }

    static long lockLeft(JsonObject o) {
        return Math.max(0, LOCK_SECONDS - (System.currentTimeMillis() / 1000 - l(o, "created")));
    }

    /** business.data.SeatLockedInfo of an order. */
    static JsonObject lockedInfo(JsonObject o) {
        return obj("sTempOrderID", s(o, "orderId"), "iLockValidTime", String.valueOf(lockLeft(o)), "sMpID", s(o, "mpId"),
                "sInfo", "", "iSubCode", "0", "iRetCode", "0", "sSeatLable", s(o, "seats"),
                "iTime", String.valueOf(l(o, "created")), "iPayNum", s(o, "count"),
                "sPlayTime", Store.fmt("yyyy-MM-dd HH:mm", l(o, "showTime") * 1000), "iUnitPrice", s(o, "unitPrice"),
                "iTotalFee", String.valueOf(i(o, "unitPrice") * i(o, "count")), "iStatus", status(o),
                "iCinemaName", s(o, "cinemaName"), "sRoom", s(o, "hallName"), "refundType", s(o, "refund"),
                "language", s(o, "lang"), "poundage", "0", "changeFlag", "0", "refundMsg",
                "1".equals(s(o, "refund")) ? "Refunds close two hours before the show" : "No refunds", "memberPrice", "0");
    }

    /** setting.model.MyOrderDetail of an order (also read as pay.model.OrderInfo). */
    static JsonObject orderDetail(JsonObject o) {
        String st = status(o);
        JsonObject film = FilmApi.film(s(o, "movieId"));
        JsonObject c = cinema(s(o, "cinemaNo"));
        JsonArray seats = new JsonArray();
        int n = 0;
        for (String label : s(o, "seats").split("\\|")) {
            String[] p = label.split(":");
            if (p.length == 3) {
                String code = PAID.equals(st) ? s(o, "orderId").substring(Math.max(0, s(o, "orderId").length() - 6)) + (++n) : "";
                seats.add(obj("seatLable", p[1] + " row " + p[2], "firstLabel", p[1], "firstLabelText", "Row",
                        "secondLabel", p[2], "secondLabelText", "Seat", "code", code, "unitPrice", i(o, "unitPrice")));
            }
        }
        boolean shown = l(o, "showTime") * 1000 < System.currentTimeMillis();
        int total = i(o, "unitPrice") * i(o, "count");
        int paid = o.has("payPrice") ? i(o, "payPrice") : total;
        JsonObject movieInfo = obj("id", s(o, "movieId"), "name", s(o, "movieName"),
                "showTime", Store.fmt("yyyy-MM-dd HH:mm", l(o, "showTime") * 1000),
                "hallNo", s(o, "hallNo"), "hallName", s(o, "hallName"), "num", i(o, "count"), "seatInfo", seats,
                "showType", s(o, "showType"), "language", s(o, "lang"), "longs", i(film, "longs"),
                "refundFlag", "1".equals(s(o, "refund")) && PAID.equals(st) && !shown ? 1 : 0,
                "refundMsg", "1".equals(s(o, "refund")) ? "Refunds close two hours before the show" : "No refunds",
                "commented", 0, "changeFlag", 0, "poundage", "0", "buySnackFlag", 0);
        JsonObject d = obj("orderId", s(o, "orderId"), "sTempOrderID", s(o, "orderId"), "status", st, "originalStatus", i(o, "status"),
                "type", "2", "ticketCount", s(o, "count"), "cinemaId", s(o, "cinemaNo"), "cinemaNo", s(o, "cinemaNo"),
                "iCinemaID", s(o, "cinemaNo"), "cinemaName", s(o, "cinemaName"), "cinema_name", s(o, "cinemaName"),
                "cinemaAddr", s(o, "cinemaAddr"), "cinemaPhone", s(o, "cinemaPhone"), "scheduleId", s(o, "mpId"),
                "sMpID", s(o, "mpId"), "sMovieID", s(o, "movieId"), "movieNo", s(o, "movieId"), "movie_name", s(o, "movieName"),
                "poster_url", FilmApi.poster(film), "poster_url_size3", FilmApi.poster(film), "hallName", s(o, "hallName"),
                "sHallID", s(o, "hallNo"), "sSeatLable", s(o, "seats"),
                "sPlayTime", Store.fmt("yyyy-MM-dd HH:mm", l(o, "showTime") * 1000), "mobile", s(o, "phone"),
                "iUnitPrice", s(o, "unitPrice"), "iTotalFee", String.valueOf(total), "totalPrice", total,
                "realPaymentPrice", paid, "movieRealPrice", paid, "snackRealPrice", 0, "inheritPrice", 0,
                "iValidTime", isLocked(o) ? (int) lockLeft(o) : -1, "expiredFlag", !shown, "refundType", i(o, "refund"),
                "iCityID", s(o, "cityId"), "cityId", i(o, "cityId"), "cityNo", s(o, "cityId"), "showType", s(o, "showType"),
                "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", l(o, "created") * 1000), "payMethod", s(o, "payPlatform"),
                "latitude", c == null ? 0 : c.get("lat").getAsDouble(), "longitude", c == null ? 0 : c.get("lng").getAsDouble(),
                "refundPrice", REFUNDED.equals(st) ? String.valueOf(paid) : "0", "channelId", 9, "deleteFlag", o.has("deleted") ? 1 : 0,
                "movieInfo", movieInfo, "snackInfo", new JsonArray(), "payInfo", new JsonArray(), "refundPayInfo", new JsonArray());
        return d;
    }

    /** net.bean.OrderListResponse.MovieOrder of an order (the older request layer). */
    static JsonObject oldOrder(JsonObject o) {
        JsonObject film = FilmApi.film(s(o, "movieId"));
        JsonObject c = cinema(s(o, "cinemaNo"));
        JsonArray seats = new JsonArray();
        for (String label : s(o, "seats").split("\\|")) {
            String[] p = label.split(":");
            if (p.length == 3) {
                seats.add(obj("seatLable", p[1] + " row " + p[2], "firstLabel", p[1], "firstLabelText", "Row",
                        "secondLabel", p[2], "secondLabelText", "Seat", "unitPrice", i(o, "unitPrice")));
            }
        }
        boolean shown = l(o, "showTime") * 1000 < System.currentTimeMillis();
        int total = o.has("payPrice") ? i(o, "payPrice") : i(o, "unitPrice") * i(o, "count");
        return obj("order_id", s(o, "orderId"), "state", status(o), "movie_id", s(o, "movieId"), "movie_name", s(o, "movieName"),
                "cinema_id", s(o, "cinemaNo"), "cinema_name", s(o, "cinemaName"), "cinemaAddr", s(o, "cinemaAddr"),
                "cinema_telephone", s(o, "cinemaPhone"), "hall_name", s(o, "hallName"), "sHallID", s(o, "hallNo"),
                "show_date", l(o, "showTime"), "sche_state", shown ? "1" : "0", "longs", i(film, "longs"), "language", s(o, "lang"),
                "show_type", s(o, "showType"), "phone", s(o, "phone"), "ticketCount", s(o, "count"), "totalPrice", String.valueOf(total),
                "actualPrice", total, "city_id", s(o, "cityId"), "poster_url", FilmApi.poster(film), "poster_url_size3", FilmApi.poster(film),
                "poster_url_size21", FilmApi.poster(film), "latitude", c == null ? 0 : c.get("lat").getAsDouble(),
                "longitude", c == null ? 0 : c.get("lng").getAsDouble(), "refundFlg", "1".equals(s(o, "refund")) && !shown ? 1 : 0,
                "seatInfo", seats);
    }

    /** pay.model.OrderInfo of an order (movie tickets, or snacks bought alone). */
    static JsonObject orderInfo(JsonObject o) {
        if ("snack".equals(s(o, "type"))) {
            JsonObject c = cinema(s(o, "cinemaNo"));
            JsonArray snacks = new JsonArray();
            for (JsonElement e : a(o, "snacks")) {
                JsonObject snack = Store.get().find("snacks", "snackId", s(e.getAsJsonObject(), "snackId"));
                snacks.add(obj("id", s(snack, "snackId"), "name", s(snack, "snackName"), "num", i(e.getAsJsonObject(), "snackNum"),
                        "unitPrice", i(snack, "sellPrice"), "desc", s(snack, "snackDesc"), "exchangeAddr", s(c, "addr"),
                        "imgUrl", FilmApi.IMG + "snack/" + s(snack, "snackId") + ".jpg", "expiredFlag", false,
                        "expireTime", Store.fmt("yyyy-MM-dd", Store.day(30).getTimeInMillis()), "codes", new JsonArray()));
            }
            return obj("orderId", s(o, "orderId"), "type", 4, "status", status(o), "originalStatus", i(o, "status"),
                    "cinemaId", s(o, "cinemaNo"), "cinemaName", s(c, "cinema_name"), "cinemaAddr", s(c, "addr"),
                    "cinemaPhone", s(c, "tele"), "cityId", i(c, "city_id"), "totalPrice", i(o, "payPrice"),
                    "realPaymentPrice", i(o, "payPrice"), "snackRealPrice", i(o, "payPrice"), "movieRealPrice", 0,
                    "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", l(o, "created") * 1000), "snackInfo", snacks,
                    "exchangeAddr", s(c, "addr"), "latitude", s(c, "lat"), "longitude", s(c, "lng"), "payInfo", new JsonArray());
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
            if (!s(b, "uid").equals(s(user, "uid")) || i(b, "used") == 1 || !s(b, "kind").equals(kind)) {
                continue;
            }
            JsonArray movies = a(b, "movies");
            if (movieId != null && movies.size() > 0 && !movies.contains(new com.google.gson.JsonPrimitive(movieId))) {
                continue;
            }
            long due = Store.day(i(b, "dueDay")).getTimeInMillis();
            StringBuilder names = new StringBuilder();
            for (JsonElement id : movies) {
                names.append(names.length() == 0 ? "" : "\u3001").append(s(FilmApi.film(id.getAsString()), "name"));
            }
            out.add(obj("iBonusID", s(b, "id"), "iBonusName", s(b, "name"), "iBonusValue", s(b, "value"),
                    "iBonusPrice", s(b, "value"), "iBonusValueID", i(b, "valueId"), "iCount", "1", "iStatus", due < System.currentTimeMillis() ? 2 : 1,
                    "sDueTime", Store.fmt("yyyy-MM-dd", due), "sBonusDesc", s(b, "desc"), "iResourceType", 2,
                    "sMovieList", names.toString(), "sCinema", "", "sVersion", "", "limPri", "0", "isChan", 0, "chanlst", "",
                    "sRichReminder", s(b, "desc") + "<br/>Valid until <b>" + Store.fmt("yyyy-MM-dd", due) + "</b>"));
        }
        return out;
    }

    /**
     * The price to pay in fen: tickets less the coupon chosen (disInfo.bnsId) and the points taken from a point
     * card (disInfo.cardPass "pass:points", at most its balance), plus the snacks.
     */
    static int price(JsonObject order, JsonObject user, String disInfo, String snackId, int snackNum) {
        int price = i(order, "unitPrice") * i(order, "count");
        if (!disInfo.isEmpty()) {
            try {
                JsonObject dis = com.google.gson.JsonParser.parseString(disInfo).getAsJsonObject();
                String[] pass = s(dis, "cardPass").split(":");
                JsonObject card = Store.get().find("pointcards", "pass", pass[0]);
                if (card != null && pass.length == 2 && !expired(card)) {
                    price -= Math.max(0, Math.min(i(card, "leftAmount"), Integer.parseInt(pass[1])));
                }
                String bns = s(dis, "bnsId");
                JsonArray coupons = bonusOf(user, s(order, "movieId"), s(order, "cinemaNo"));
                coupons.addAll(vouchersOf(user, s(order, "movieId")));
                for (JsonElement e : coupons) {
                    if (s(e.getAsJsonObject(), "iBonusID").equals(bns)) {
                        price -= i(e.getAsJsonObject(), "iBonusValue") * 100;
                    }
                }
            } catch (RuntimeException ignored) {
                // not a JSON object: no discount
            }
        }
        JsonObject snack = Store.get().find("snacks", "snackId", snackId);
        if (snack != null && snackNum > 0) {
            price += i(snack, "sellPrice") * snackNum;
        }
        return Math.max(1, price);
    }
}
