/*
 * Local replacement of the app's servers: shows (performances) of a city, types, search, detail,
 * sessions with their prices, the area map page, seats of an area with the user's cart, tickets
 * without seats, order confirmation and creation (orders stay unpaid: the pay stand-ins answer
 * unpaid), order list and detail, cancel, delivery addresses, show coupons and wishes.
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
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShowApi {

    /** Seconds a cart or an unpaid show order keeps its tickets. */
    static final int HOLD_SECONDS = 15 * 60;

    private ShowApi() {
    }

    static void register() {
        registerComments();
        on(null, null, "/show/city/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.get().list("cities")) {
                if (!items(s(c, "name"), "", "").isEmpty()) {
                    out.add(obj("id", s(c, "id"), "name", s(c, "name"), "pinyin", s(c, "pinyin"), "ishot", s(c, "ishot")));
                }
            }
            return ok(out);
        });
        on(null, null, "/show/item/types", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : Store.get().list("show_types")) {
                if (s(t, "pid").equals(r.get("pid").isEmpty() ? "0" : r.get("pid"))) {
                    types.add(obj("id", s(t, "id"), "name", s(t, "name")));
                }
            }
            return ok(obj("itemTypes", types));
        });
        on(null, null, "/show/item/(list|hot)", r -> {
            JsonObject q = sub(r, "itemQuery");
            String city = s(q, "cityName");
            List<JsonObject> all = new ArrayList<>();
            // the hot list gives the shows the data recommends apart, as its "recommend" list (not twice)
            boolean hot = "hot".equals(r.g(1));
            List<JsonObject> recommend = new ArrayList<>();
            long from = l(q, "showStartTime");
            long to = l(q, "showEndTime");
            for (JsonObject sh : items(city, s(q, "itemTypePid"), s(q, "itemTypeId"))) {
                long first = firstSession(sh);
                if ((from > 0 && lastSession(sh) < from) || (to > 0 && first > to)) {
                    continue;
                }
                (hot && i(sh, "recommend") == 1 ? recommend : all).add(listItem(sh));
            }
            int size = Math.max(1, i(q, "pagesize") == 0 ? 20 : i(q, "pagesize"));
            int page = Math.max(1, i(q, "curpage"));
            JsonArray days = new JsonArray();
            Map<String, Integer> count = new LinkedHashMap<>();
            Map<String, Long> dayStart = new LinkedHashMap<>();
            for (JsonObject sh : items(city, s(q, "itemTypePid"), "")) {
                for (JsonObject session : sessions(sh)) {
                    String day = Store.fmt("yyyy-MM-dd", l(session, "start"));
                    count.put(day, count.containsKey(day) ? count.get(day) + 1 : 1);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(l(session, "start"));
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    dayStart.put(day, c.getTimeInMillis());
                }
            }
            // Each day with its bounds in ms as text (show.model.ShowDay), which the day filter sends back.
            for (Map.Entry<String, Integer> e : count.entrySet()) {
                long start = dayStart.get(e.getKey());
                days.add(obj("date", e.getKey(), "count", e.getValue(), "showStartTime", String.valueOf(start),
                        "showEndTime", String.valueOf(start + 24 * 3600 * 1000L - 1)));
            }
            return ok(obj("curpage", page, "pagesize", size, "totalItem", all.size(), "totalpage", (all.size() + size - 1) / size,
                    "items", arr(Store.page(all, page, size)), "recommend", arr(recommend),
                    "dateCount", days, "searchTime", 0));
        });
        on(null, null, "/show/search/items", r -> {
            JsonObject q = sub(r, "itemQuery");
            String key = s(q, "keyword");
            List<JsonObject> found = new ArrayList<>();
            // returnType 1 (the show home) asks for the shows grouped by type as well (ShowTypeItem)
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject sh : Store.get().list("shows")) {
                boolean cityOk = s(q, "cityName").isEmpty() || s(q, "cityName").equals(s(sh, "cityName"));
                if (cityOk && (key.isEmpty() || contains(s(sh, "title"), key) || contains(s(sh, "venueName"), key)
                        || contains(s(sh, "typeName"), key) || contains(s(sh, "typePName"), key))) {
                    found.add(listItem(sh));
                    if (i(q, "returnType") == 1) {
                        JsonObject type = types.computeIfAbsent(s(sh, "typePid"), id -> obj("typeId", id, "typeName", s(sh, "typePName"),
                                "num", 0, "items", new JsonArray()));
                        type.getAsJsonArray("items").add(listItem(sh));
                        type.addProperty("num", i(type, "num") + 1);
                    }
                }
            }
            return ok(obj("itemResult", obj("curpage", "1", "pagesize", String.valueOf(found.size()), "totalpage", "1",
                    "totalItem", String.valueOf(found.size()), "searchTime", "0", "items", arr(found),
                    "typeItems", arr(new ArrayList<>(types.values())))));
        });
        on(null, null, "/show/search/hot", r -> {
            JsonArray words = new JsonArray();
            for (JsonObject sh : Store.get().list("shows")) {
                words.add(obj("id", s(sh, "itemId"), "words", s(sh, "title"), "type", 1, "type_name", s(sh, "typePName")));
            }
            return ok(words);
        });
        on(null, null, "/show/item/detail", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            // the description page (ShowDetailSummaryActivity's WebView), on the host the request came to
            JsonObject info = detail(sh);
            info.addProperty("descriptionForAppUrl", "https://" + r.host + "/show/h5/description?onlineId=" + s(sh, "onlineId"));
            return ok(obj("ItemInfo", info));
        });
        on(null, null, "/show/item/extra-info", r -> {
            JsonObject sh = show(r.get("onlineId"));
            return sh == null ? fail(1, "No such show") : ok(obj("is_online", 1, "watchedNum", 0, "watchingNum", wishes(sh)));
        });
        on(null, null, "/show/item/pub-on", r -> ok(show(r.get("onlineId")) == null ? 0 : 1));
        // sale count-downs of the city (ShowCountDownsRequest's city, a name): its shows whose sale opens on a later day (saleDay)
        on(null, null, "/show/item/count-downs", r -> {
            JsonArray hcis = new JsonArray();
            for (JsonObject sh : items(r.get("city"), "", "")) {
                long sale = Store.day(i(sh, "saleDay")).getTimeInMillis();
                if (sale > System.currentTimeMillis()) {
                    JsonArray cities = new JsonArray();
                    cities.add(s(sh, "cityName"));
                    hcis.add(obj("id", s(sh, "onlineId"), "item_id", s(sh, "onlineId"), "item_title", s(sh, "title"),
                            "activity_name", s(sh, "title"), "remark", s(sh, "intro"), "vote_type", i(sh, "voteType"),
                            "saling_time", sale, "start_time", firstSession(sh), "end_time", lastSession(sh),
                            "images", picture(sh), "citys", cities, "channels", new JsonArray()));
                }
            }
            return ok(obj("hcis", hcis));
        });
        // floating ads of the city (ShowAdlistResponse): the data's ads of position "show"
        on(null, null, "/show/ad/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject ad : Store.get().list("ads")) {
                if ("show".equals(s(ad, "position")) && (s(ad, "cityName").isEmpty() || s(ad, "cityName").equals(r.get("cityName")))) {
                    list.add(ad);
                }
            }
            return ok(obj("list", list));
        });
        // the goods sold with a show (ShowDetailMallResponse): the mall's goods of the show, with the category of
        // the first (the screen's "more" opens that category's list)
        on(null, null, "/show/item/mall", r -> {
            JsonObject cat = Store.get().find("goods_cats", "catId", s(Store.get().find("goods", "showId", r.get("onlineId")), "catId"));
            return ok(obj("catId", s(cat, "catId"), "catName", s(cat, "catName"),
                    "goodsList", LocalServer.arr(MallApi.goods("showId", r.get("onlineId")))));
        });
        on(null, null, "/show/item/calendar", r -> {
            Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
            for (JsonObject sh : items(r.get("cityName"), "", "")) {
                for (JsonObject session : sessions(sh)) {
                    String day = Store.fmt("yyyy-MM-dd", l(session, "start"));
                    if (!byDay.containsKey(day)) {
                        byDay.put(day, new ArrayList<>());
                    }
                    byDay.get(day).add(listItem(sh));
                }
            }
            JsonObject items = new JsonObject();
            JsonArray days = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
                days.add(e.getKey());
                items.add(e.getKey(), arr(e.getValue()));
            }
            return ok(obj("days", days, "items", items));
        });
        on(null, null, "/show/item/(sale-remind|out-stock-register)", r ->
                ok(obj("code", 200, "message", "We will let you know", "returnInfo", obj("code", 200, "message", "ok"))));

        // sessions with prices (seat shows)
        on(null, null, "/show/item/sections", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            JsonArray out = new JsonArray();
            for (JsonObject session : sessions(sh)) {
                JsonObject prices = new JsonObject();
                for (JsonElement p : a(sh, "prices")) {
                    JsonObject price = p.getAsJsonObject();
                    prices.add(s(price, "priceId"), obj("price_id", s(price, "priceId"), "price_level", s(price, "level"),
                            "color", s(price, "color"), "ticket_price", i(price, "price"), "stock_num", stock(sh, session, price),
                            "price_status", 1, "ticket_num", 1, "order_buy_num", 6, "show_nane", label(price)));
                }
                out.add(obj("show_id", s(session, "showId"), "show_name", s(session, "name"), "show_start_time", l(session, "start"),
                        "show_end_time", l(session, "end"), "seat_type", i(sh, "voteType") == 1 ? 1 : 0, "is_pseudo", 0,
                        "is_pause", false, "stop_buy_type", 0, "id_max_num", 6, "seat_person", 1, "has_id_number", false,
                        "is_answer", false, "delivery_types", deliveryTypes(), "prices", prices,
                        "h5SeatUrl", "area?onlineId=" + s(sh, "onlineId") + "&showId=" + s(session, "showId")));
            }
            return ok(out);
        });
        // the area map page the app shows in its WebView: one link per area
        on("GET", null, "/show/h5/area", r -> {
            JsonObject sh = show(r.get("onlineId"));
            StringBuilder html = new StringBuilder("<html><body>");
            for (JsonElement e : a(sh, "areas")) {
                JsonObject area = e.getAsJsonObject();
                html.append("<p><a href=\"seat://choose?areaId=").append(s(area, "areaId")).append("&onlineId=")
                        .append(s(sh, "onlineId")).append("&showId=").append(r.get("showId")).append("\">")
                        .append(s(area, "name")).append("</a></p>");
            }
            return html.append("</body></html>").toString();
        });
        // the show's description page
        on("GET", null, "/show/h5/description", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return "<html><body><p>No such show</p></body></html>";
            }
            return "<html><body><h3>" + html(s(sh, "title")) + "</h3><p>" + html(s(sh, "intro")) + "</p><p>"
                    + html(s(sh, "description")) + "</p><p>" + html(s(sh, "venueName")) + ", " + html(s(sh, "venueAddress"))
                    + "</p></body></html>";
        });
        on(null, null, "/show/item/area-svg", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            JsonArray areas = new JsonArray();
            for (JsonElement e : a(sh, "areas")) {
                JsonObject area = e.getAsJsonObject();
                int total = a(area, "rowPrices").size() * i(area, "cols");
                areas.add(obj("areaId", s(area, "areaId"), "areaName", s(area, "name"), "floor", s(area, "floor"),
                        "eleId", s(area, "areaId"), "totalSeat", total,
                        "stock", total - taken(r.get("screeningsId"), s(area, "areaId"), null).size()));
            }
            return ok(obj("svgData", "", "areas", areas));
        });
        // seats of an area, with the user's cart
        on(null, null, "/show/cart/area-seats", r -> {
            JsonObject user = user(r);
            JsonObject sh = show(r.get("onlineId"));
            JsonObject area = area(sh, r.get("areaId"));
            if (area == null || session(sh, r.get("showId")) == null) {
                return fail(1, "No such area");
            }
            return ok(seatData(sh, r.get("showId"), area, user));
        });
        on(null, null, "/show/cart/add-seat", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject sh = show(r.get("onlineId"));
            JsonObject area = area(sh, r.get("areaId"));
            if (area == null || session(sh, r.get("showId")) == null) {
                return fail(1, "No such area");
            }
            String seatId = r.get("seatId");
            if (!seatIds(r.get("showId"), area).contains(seatId)) {
                return fail(1, "No such seat");
            }
            JsonObject cart = cart(user);
            if (cart == null || !s(cart, "showId").equals(r.get("showId"))) {
                cart = obj("showId", r.get("showId"), "onlineId", r.get("onlineId"), "areaId", r.get("areaId"),
                        "seats", new JsonArray(), "since", System.currentTimeMillis());
                Store.get().carts.put(s(user, "uid"), cart);
            }
            JsonArray seats = cart.getAsJsonArray("seats");
            String status;
            if (seats.contains(new com.google.gson.JsonPrimitive(seatId))) {
                seats.remove(new com.google.gson.JsonPrimitive(seatId));
                status = "cancel";
            } else if (taken(r.get("showId"), r.get("areaId"), user).contains(seatId)) {
                status = "sold";
            } else if (seats.size() >= 6) {
                return fail(1, "At most 6 tickets in one order");
            } else {
                seats.add(seatId);
                status = "selected";
            }
            return ok(obj("seat", obj("status", status, "seatId", seatId), "userSeats", userSeats(sh, cart),
                    "endTime", left(cart), "totalAmount", amount(sh, cart)));
        });
        // sessions and tickets without seats
        on(null, null, "/show/item/non-seat-calendar", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            JsonArray times = new JsonArray();
            for (JsonObject session : sessions(sh)) {
                times.add(l(session, "start"));
            }
            JsonObject showTimes = new JsonObject();
            showTimes.add(s(sh, "onlineId"), times);
            return ok(obj("showTimes", showTimes, "overnight", false, "item", obj("ticketAreaPicUrl", "")));
        });
        on(null, null, "/show/item/(screenings|non-seat-screenings)", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            JsonArray out = new JsonArray();
            for (JsonObject session : sessions(sh)) {
                if (!r.get("date").isEmpty() && !r.get("date").equals(Store.fmt("yyyy-MM-dd", l(session, "start")))) {
                    continue;
                }
                JsonArray prices = new JsonArray();
                for (JsonElement p : a(sh, "prices")) {
                    JsonObject price = p.getAsJsonObject();
                    prices.add(obj("priceId", s(price, "priceId"), "basisPriceId", s(price, "priceId"), "priceLevel", s(price, "level"),
                            "ticketPrice", i(price, "price"), "stockNum", stock(sh, session, price), "ticketNum", 1,
                            "orderBuyNum", 6, "showNane", label(price)));
                }
                out.add(obj("screeningsId", s(session, "showId"), "screeningsName", s(session, "name"),
                        "showStartTime", l(session, "start"), "showEndTime", l(session, "end"), "seatType", 0, "priceType", 0,
                        "isPause", false, "saleStatus", 1, "hasIdNumber", false, "seatPerson", 1, "idMaxNum", 6,
                        "deliveryTypes", deliveryTypes(), "prices", prices, "takeOutAddr", s(sh, "venueAddress")));
            }
            return ok(obj("screeningsPrices", out, "item", obj("ticketAreaPicUrl", "")));
        });
        on(null, null, "/show/cart/add-no-seat", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject sh = show(r.get("onlineId"));
            JsonObject session = session(sh, r.get("showId"));
            if (session == null) {
                return fail(1, "No such session");
            }
            JsonArray tickets = JsonParser.parseString(r.p.containsKey("tickets") ? r.get("tickets") : "[]").getAsJsonArray();
            if (tickets.size() == 0) {
                return fail(1, "Please choose a price");
            }
            JsonObject t = tickets.get(0).getAsJsonObject();
            JsonObject price = price(sh, s(t, "priceId"));
            int num = i(t, "num");
            if (price == null || num <= 0) {
                return fail(1, "Please choose a price");
            }
            if (num > stock(sh, session, price)) {
                return fail(1, "Not enough tickets left at this price");
            }
            Store.get().carts.put(s(user, "uid"), obj("showId", s(session, "showId"), "onlineId", s(sh, "onlineId"), "priceId", s(price, "priceId"),
                    "num", num, "seats", new JsonArray(), "since", System.currentTimeMillis()));
            return ok(null);
        });
        // confirmation and order
        on(null, null, "/show/order/confirmation", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject cart = cart(user);
            if (cart == null || (a(cart, "seats").size() == 0 && i(cart, "num") == 0)) {
                return fail(1, "Your cart is empty, please choose tickets again");
            }
            JsonObject sh = show(s(cart, "onlineId"));
            JsonObject session = session(sh, s(cart, "showId"));
            JsonObject address = defaultAddress(user);
            JsonArray bonus = new JsonArray();
            for (JsonObject b : showBonus(user)) {
                bonus.add(obj("id", s(b, "id"), "name", s(b, "name"), "bonusDesc", s(b, "bonusDesc"), "price", i(b, "price"),
                        "type", 1, "dueTime", s(b, "dueTime"), "useLimit", i(b, "useLimit"), "status", 1, "richReminder", ""));
            }
            return ok(obj("user", obj("mobile", s(user, "mobileNo"), "address", address == null ? null : addressOut(address)),
                    "order", obj("seats", seatNames(sh, cart), "showId", s(cart, "showId"), "itemTitle", s(sh, "title"),
                            "venueName", s(sh, "venueName"), "screeningsName", s(session, "name"), "itemPicUrl", picture(sh),
                            "idMaxNumber", 6, "hasCertNo", 0, "ticketNum", count(cart), "totalAmount", amount(sh, cart),
                            "onlineId", s(sh, "onlineId"), "showName", s(session, "name"), "hasPkgTicket", false),
                    "youhui", obj("activitys", new JsonArray(), "promos", new JsonArray(), "Bonus", bonus),
                    "delivery", obj("deliveryTypes", deliveryTypes(), "defaultDeliveryType", 1, "deliveryExpressFee", 1000),
                    "endTime", left(cart)));
        });
        on(null, null, "/show/order/create", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject cart = cart(user);
            if (cart == null || count(cart) == 0) {
                return fail(1, "Your cart is empty, please choose tickets again");
            }
            JsonObject form = sub(r, "orderForm");
            String method = s(form, "deliveryMethod");
            // delivery (ShowOrderPayMentActivity): 1 ticket code, 2 collect at the venue, 3 express (address and fee)
            if ("3".equals(method) && (s(form, "deliveryAddress").isEmpty() || s(form, "receiveDeliveryPerson").isEmpty())) {
                return fail(1, "Please fill in the delivery address");
            }
            JsonObject sh = show(s(cart, "onlineId"));
            JsonObject session = session(sh, s(cart, "showId"));
            int total = amount(sh, cart) + ("3".equals(method) ? 1000 : 0);
            for (JsonObject b : showBonus(user)) {
                if (s(b, "id").equals(s(form, "bonusId")) && total >= i(b, "useLimit")) {
                    total -= i(b, "price");
                }
            }
            JsonObject order = obj("orderNo", Store.get().newId("S"), "orderId", "", "uid", s(user, "uid"), "type", "show",
                    "onlineId", s(sh, "onlineId"), "showId", s(cart, "showId"), "areaId", s(cart, "areaId"),
                    "seats", a(cart, "seats").deepCopy(), "seatNames", seatNames(sh, cart), "priceId", s(cart, "priceId"),
                    "num", count(cart), "totalAmount", total, "paymentStatus", "0", "orderStatus", 0,
                    "deliveryMethod", method.isEmpty() ? "1" : method, "delivery", form, "showStart", l(session, "start"),
                    "showName", s(session, "name"), "mobile", s(form, "buyUserMobile").isEmpty() ? s(user, "mobileNo") : s(form, "buyUserMobile"),
                    "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            Store.get().carts.remove(s(user, "uid"));
            return ok(obj("orderNo", s(order, "orderNo"), "refreshUser", false));
        });
        on(null, null, "/show/order/(list|effective-list)", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : showOrders(user)) {
                if ("effective-list".equals(r.g(1)) && ("cancel".equals(s(o, "paymentStatus")) || l(o, "showStart") < System.currentTimeMillis())) {
                    continue;
                }
                list.add(orderInfo(o));
            }
            int size = r.num("pageSize", 10);
            return ok(arr(Store.page(list, Math.max(1, r.num("pageNum", 1)), size)));
        });
        on(null, null, "/show/order/detail", r -> {
            JsonObject o = myOrder(r, r.get("orderNo"));
            return o == null ? fail(1, "No such order") : ok(obj("order", orderInfo(o)));
        });
        on(null, null, "/show/order/cancel", r -> {
            JsonObject o = myOrder(r, r.get("orderNo"));
            if (o == null) {
                return fail(1, "No such order");
            }
            if (!"0".equals(s(o, "paymentStatus"))) {
                return fail(1, "Only unpaid orders can be cancelled");
            }
            o.addProperty("paymentStatus", "cancel");
            return ok(null);
        });
        on(null, null, "/show/order/delivery", r -> {
            JsonObject o = myOrder(r, r.get("orderId"));
            if (o == null) {
                return fail(1, "No such order");
            }
            return ok(obj("info", obj("code", "0", "msg", "Not sent yet", "delivCompany", "", "delivNo", ""), "tracks", new JsonArray()));
        });
        // payment: what the pay stand-ins need; the order stays unpaid
        on(null, null, "/show/pay/(alipay|wxpay)", r -> {
            JsonObject o = myOrder(r, r.get("orderNo"));
            if (o == null) {
                return fail(1, "No such order");
            }
            if (!"0".equals(s(o, "paymentStatus"))) {
                return fail(1, "This order can't be paid");
            }
            if (System.currentTimeMillis() / 1000 - l(o, "created") > HOLD_SECONDS) {
                o.addProperty("paymentStatus", "cancel");
                return fail(1, "The order has timed out, please buy again");
            }
            if ("alipay".equals(r.g(1))) {
                return ok(obj("rsa_code", "out_trade_no=\"" + s(o, "orderNo") + "\"&total_fee=\"" + i(o, "totalAmount") / 100.0 + "\""));
            }
            return ok(obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + s(o, "orderNo"),
                    "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", ""));
        });
        on(null, null, "/show/bonus/list", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject b : showBonus(user)) {
                list.add(obj("id", s(b, "id"), "name", s(b, "name"), "type", 1, "price", i(b, "price"), "bonusDesc", s(b, "bonusDesc"),
                        "dueTime", s(b, "dueTime"), "useLimit", i(b, "useLimit"), "status", 1, "offerMoney", i(b, "price"),
                        "bonusLinkUrl", "", "richReminder", ""));
            }
            return ok(obj("bonusList", list, "totalCount", list.size()));
        });
        // delivery addresses
        on(null, null, "/show/address/list", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject ad : addresses(user)) {
                list.add(addressOut(ad));
            }
            return ok(obj("passportDeliveryAddresss", list));
        });
        on(null, null, "/show/address/(add|update)", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject in = sub(r, "address");
            // deliveryAddress is the street; detailAddress (region names + street) is made here (addressOut)
            if (s(in, "receiveDeliveryPerson").isEmpty() || !s(in, "receiveDeliveryMobile").matches("1\\d{10}")
                    || s(in, "deliveryAddress").isEmpty()) {
                return fail(1, "Please fill in the name, mobile number and address");
            }
            JsonObject ad;
            if ("add".equals(r.g(1))) {
                ad = obj("id", Store.get().newId("A"), "uid", s(user, "uid"), "isDefault", addresses(user).isEmpty() ? "1" : "0");
                Store.get().array("addresses").add(ad);
            } else {
                ad = myAddress(user, s(in, "id"));
                if (ad == null) {
                    return fail(1, "No such address");
                }
            }
            for (String key : new String[]{"receiveDeliveryPerson", "receiveDeliveryMobile", "provinceId", "cityId", "districtId",
                    "deliveryAddress", "postCode"}) {
                if (in.has(key)) {
                    ad.addProperty(key, s(in, key));
                }
            }
            if ("1".equals(s(in, "isDefault"))) {
                makeDefault(user, ad);
            }
            return ok(obj("id", s(ad, "id")));
        });
        on(null, null, "/show/address/delete", r -> {
            JsonObject user = user(r);
            JsonObject ad = user == null ? null : myAddress(user, r.get("id"));
            if (ad == null) {
                return fail(1, "No such address");
            }
            Store.get().array("addresses").remove(ad);
            if ("1".equals(s(ad, "isDefault")) && !addresses(user).isEmpty()) {
                makeDefault(user, addresses(user).get(0));
            }
            return ok(null);
        });
        on(null, null, "/show/address/set-default", r -> {
            JsonObject user = user(r);
            JsonObject ad = user == null ? null : myAddress(user, r.get("id"));
            if (ad == null) {
                return fail(1, "No such address");
            }
            makeDefault(user, ad);
            return ok(null);
        });
        // wishes ("want to see" and "seen" marks on shows)
        on(null, null, "/show/wish/status", r -> {
            JsonObject user = user(r);
            String type = FilmApi.has(user, "showWants", r.get("itemId")) ? "1" : FilmApi.has(user, "showSeens", r.get("itemId")) ? "2" : "0";
            return ok(obj("type", type, "ratePercent", "0", "rate", "0"));
        });
        on(null, null, "/show/wish/(add|remove)", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            String list = "2".equals(r.get("type")) ? "showSeens" : "showWants";
            FilmApi.mark(user, list, r.get("itemId"), "add".equals(r.g(1)));
            return ok(null);
        });
        on(null, null, "/show/user/(wish|seen)", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            String list = "seen".equals(r.g(1)) || "2".equals(r.get("type")) ? "showSeens" : "showWants";
            JsonArray out = new JsonArray();
            for (JsonElement id : a(user, list)) {
                JsonObject sh = Store.get().find("shows", "itemId", id.getAsString());
                if (sh != null) {
                    out.add(obj("itemId", s(sh, "itemId"), "itemTitle", s(sh, "title"), "itemPic", picture(sh),
                            "itemPicFull", picture(sh), "showTime", showTime(sh), "venueName", s(sh, "venueName"),
                            "onlineId", s(sh, "onlineId"), "voteType", i(sh, "voteType"), "priceRange", priceInfo(sh),
                            "createTime", System.currentTimeMillis(), "buy", 1));
                }
            }
            return ok(out);
        });
    }

    // ------------------------------------------------------------------ comments on shows (comment host)

    static void registerComments() {
        on("GET", "cinema.example", "/v1/shows/(\\w+)/comments", r -> {
            List<JsonObject> list = showComments(r.g(1), r.get("sortBy"));
            JsonArray page = new JsonArray();
            for (JsonObject c : Store.page(list, r.num("page", 1), r.num("num", 10))) {
                page.add(showComment(c, user(r)));
            }
            return ok(obj("comments", page, "totalCount", list.size()));
        });
        on("POST", "cinema.example", "/v1/shows/(\\w+)/comments", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            if (show(r.g(1)) == null) {
                return fail(1, "No such show");
            }
            if (r.get("content").trim().isEmpty()) {
                return fail(1, "Please write something");
            }
            JsonObject c = null;
            for (JsonObject old : showComments(r.g(1), "")) {
                if (s(old, "uid").equals(s(user, "uid"))) {
                    c = old;
                }
            }
            if (c == null) {
                c = obj("id", String.valueOf(5100 + Store.get().array("comments").size()), "showId", r.g(1), "uid", s(user, "uid"),
                        "favorCount", 0);
                Store.get().array("comments").add(c);
            }
            c.addProperty("content", r.get("content"));
            c.addProperty("score", r.num("score", 0));
            c.addProperty("createdAt", System.currentTimeMillis() / 1000);
            return ok(obj("commentId", i(c, "id")));
        });
        on("GET", "cinema.example", "/v1/shows/(\\w+)/comment-score", r -> {
            JsonObject user = user(r);
            List<JsonObject> all = showComments(r.g(1), "");
            int good = 0;
            JsonObject mine = null;
            for (JsonObject c : all) {
                good += i(c, "score") >= 80 ? 1 : 0;
                if (user != null && s(c, "uid").equals(s(user, "uid"))) {
                    mine = showComment(c, user);
                }
            }
            JsonObject data = obj("commentSortByCount", obj("news", all.size(), "hot", all.size(), "good", good, "bad", all.size() - good));
            if (mine != null) {
                data.add("comment", mine);
            }
            return ok(data);
        });
        on(null, "cinema.example", "/v1/shows/(\\w+)/favor", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject c = Store.get().find("comments", "id", r.g(1));
            if (c == null) {
                return fail(1, "No such comment");
            }
            FilmApi.favor(user, c, !"DELETE".equalsIgnoreCase(r.method));
            return ok(obj("favorCount", i(c, "favorCount")));
        });
        on("GET", "cinema.example", "/v1/shows/(\\w+)/reply", r -> {
            JsonObject c = Store.get().find("comments", "id", r.g(1));
            if (c == null) {
                return fail(1, "No such comment");
            }
            List<JsonObject> replies = FilmApi.replies(c);
            JsonArray page = new JsonArray();
            for (JsonObject reply : Store.page(replies, r.num("page", 1), r.num("num", 10))) {
                page.add(showComment(reply, null));
            }
            return ok(obj("comment", showComment(c, user(r)), "replies", page, "totalCount", replies.size(),
                    "favor", FilmApi.has(user(r), "favors", r.g(1)) ? 1 : 0));
        });
        on("POST", "cinema.example", "/v1/shows/(\\w+)/reply", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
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
            c.getAsJsonArray("replies").add(obj("id", String.valueOf(c.getAsJsonArray("replies").size() + 1), "uid", s(user, "uid"),
                    "content", r.get("content"), "createdAt", System.currentTimeMillis() / 1000));
            return ok(null);
        });
    }

    static List<JsonObject> showComments(String onlineId, String sortBy) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.get().list("comments")) {
            if (s(c, "showId").equals(onlineId)) {
                out.add(c);
            }
        }
        if ("hot".equals(sortBy)) {
            out.sort(Comparator.comparingInt(c -> -i(c, "favorCount")));
        } else {
            out.sort(Comparator.comparingLong(c -> -FilmApi.created(c)));
        }
        return out;
    }

    static JsonObject showComment(JsonObject c, JsonObject viewer) {
        JsonObject u = Store.get().user(s(c, "uid"));
        JsonObject sh = show(s(c, "showId"));
        return obj("id", s(c, "id"), "project_id", s(c, "showId"), "project_name", s(sh, "title"), "content", s(c, "content"),
                "score", i(c, "score"), "favor", FilmApi.has(viewer, "favors", s(c, "id")) ? 1 : 0, "favorCount", i(c, "favorCount"),
                "replyCount", a(c, "replies").size(), "created", FilmApi.created(c), "updated", FilmApi.created(c),
                "user", obj("ucid", s(u, "uid"), "nickName", s(u, "nickName"), "photo", s(u, "photo")),
                "userInfo", obj("nickName", s(u, "nickName"), "photo", s(u, "photo")));
    }

    // ------------------------------------------------------------------ shows

    static JsonObject user(LocalServer.Req r) {
        JsonObject user = Store.get().userOf(r);
        return user != null ? user : Store.get().userByPhone(r.get("unionId"));
    }

    /** A nested object of the posted forms (itemQuery, orderForm, address). */
    static JsonObject sub(LocalServer.Req r, String key) {
        try {
            JsonElement e = JsonParser.parseString(r.get(key));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A price's own label on the price chips and legends: its level and yuan ("Front 280"). */
    static String label(JsonObject price) {
        return s(price, "level") + " " + i(price, "price") / 100;
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static JsonObject show(String onlineId) {
        return Store.get().find("shows", "onlineId", onlineId);
    }

    static List<JsonObject> items(String cityName, String typePid, String typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : Store.get().list("shows")) {
            if ((cityName == null || cityName.isEmpty() || cityName.equals(s(sh, "cityName")))
                    && (typePid.isEmpty() || "0".equals(typePid) || typePid.equals(s(sh, "typePid")))
                    && (typeId.isEmpty() || typeId.equals(s(sh, "typeId")))
                    && !sessions(sh).isEmpty()) {
                out.add(sh);
            }
        }
        out.sort(Comparator.comparingLong(ShowApi::firstSession));
        return out;
    }

    /** The sessions still to come: one per day of the data (relative to today) at the show's time. */
    static List<JsonObject> sessions(JsonObject sh) {
        List<JsonObject> out = new ArrayList<>();
        String[] hm = s(sh, "time").split(":");
        for (JsonElement d : a(sh, "days")) {
            Calendar c = Store.day(d.getAsInt());
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            long start = c.getTimeInMillis();
            if (start > System.currentTimeMillis()) {
                out.add(obj("showId", s(sh, "itemId") + Store.fmt("yyMMdd", start), "start", start,
                        "end", start + 60_000L * i(sh, "length"), "name", Store.fmt("yyyy-MM-dd HH:mm", start)));
            }
        }
        return out;
    }

    static JsonObject session(JsonObject sh, String showId) {
        for (JsonObject session : sh == null ? new ArrayList<JsonObject>() : sessions(sh)) {
            if (s(session, "showId").equals(showId)) {
                return session;
            }
        }
        return null;
    }

    static long firstSession(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        return list.isEmpty() ? Long.MAX_VALUE : l(list.get(0), "start");
    }

    static long lastSession(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        return list.isEmpty() ? 0 : l(list.get(list.size() - 1), "start");
    }

    static String picture(JsonObject sh) {
        return FilmApi.IMG + "show/" + s(sh, "itemId") + ".jpg";
    }

    static String showTime(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        if (list.isEmpty()) {
            return "";
        }
        String first = Store.fmt("yyyy.MM.dd", l(list.get(0), "start"));
        String last = Store.fmt("yyyy.MM.dd", l(list.get(list.size() - 1), "start"));
        return first.equals(last) ? first : first + "-" + last;
    }

    static String priceInfo(JsonObject sh) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonElement p : a(sh, "prices")) {
            min = Math.min(min, i(p.getAsJsonObject(), "price"));
            max = Math.max(max, i(p.getAsJsonObject(), "price"));
        }
        return min / 100 + "-" + max / 100;
    }

    static int wishes(JsonObject sh) {
        int n = 0;
        for (JsonObject u : Store.get().list("users")) {
            n += FilmApi.has(u, "showWants", s(sh, "itemId")) ? 1 : 0;
        }
        return n;
    }

    static JsonArray deliveryTypes() {
        JsonArray a = new JsonArray();
        a.add(1);
        a.add(2);
        a.add(3);
        return a;
    }

    static JsonObject listItem(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        long first = list.isEmpty() ? 0 : l(list.get(0), "start");
        return obj("itemId", s(sh, "itemId"), "onlineId", s(sh, "onlineId"), "itemTitleCN", s(sh, "title"),
                "itemTypeId", s(sh, "typeId"), "itemTypeName", s(sh, "typeName"), "itemTypePid", s(sh, "typePid"),
                "itemTypePName", s(sh, "typePName"), "itemPicUrl", picture(sh), "itemShowTime", showTime(sh),
                "venueName", s(sh, "venueName"), "venueId", s(sh, "venueId"), "venuePoint", s(sh, "venuePoint"),
                "cityName", s(sh, "cityName"), "cityId", i(sh, "cityId"), "voteType", i(sh, "voteType"),
                "voteTypeName", i(sh, "voteType") == 1 ? "Choose seats" : "Buy tickets", "itemStatus", list.isEmpty() ? 7 : 2,
                "itemStatusName", list.isEmpty() ? "Over" : "On sale", "onlineTime", first, "startTime", first, "screeningLength", i(sh, "length"),
                "priceinfo", priceInfo(sh), "xiaoBianSaid", s(sh, "intro"), "hasRealNameTag", "0",
                "activities", new JsonArray(), "ticketAreaPicUrl", "", "videos", "");
    }

    static JsonObject detail(JsonObject sh) {
        JsonObject o = listItem(sh);
        o.addProperty("itemIntro", s(sh, "intro"));
        o.addProperty("itemPic", picture(sh));
        o.addProperty("itemPicFull", picture(sh));
        o.addProperty("description", s(sh, "description"));
        o.addProperty("venueAddress", s(sh, "venueAddress"));
        o.addProperty("isBuy", 1);
        o.addProperty("isPubOn", 1);
        o.addProperty("hasIdnumber", "0");
        o.addProperty("orderBuyNum", "6");
        o.addProperty("userBuyNum", "6");
        o.addProperty("needCaptcha", 0);
        o.addProperty("isNeedAnswer", 0);
        o.addProperty("saleCountdownStatus", 0);
        o.addProperty("saleReminderStatus", 0);
        o.addProperty("screeningTime", firstSession(sh));
        o.addProperty("itemImages", "");
        o.addProperty("shopGuide", "");
        o.addProperty("onlineTime", String.valueOf(firstSession(sh)));
        return o;
    }

    static JsonObject area(JsonObject sh, String areaId) {
        for (JsonElement e : a(sh, "areas")) {
            if (s(e.getAsJsonObject(), "areaId").equals(areaId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject price(JsonObject sh, String priceId) {
        for (JsonElement e : a(sh, "prices")) {
            if (s(e.getAsJsonObject(), "priceId").equals(priceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Seat ids of an area in a session: showId-areaId-row-col. */
    static List<String> seatIds(String showId, JsonObject area) {
        List<String> out = new ArrayList<>();
        for (int row = 1; row <= a(area, "rowPrices").size(); row++) {
            for (int col = 1; col <= i(area, "cols"); col++) {
                out.add(showId + "-" + s(area, "areaId") + "-" + row + "-" + col);
            }
        }
        return out;
    }

    /** Seats gone for a user: the data's sold seats, live show orders and the other users' carts. */
    static List<String> taken(String showId, String areaId, JsonObject except) {
        List<String> out = new ArrayList<>();
        for (JsonObject sh : Store.get().list("shows")) {
            JsonObject area = area(sh, areaId);
            if (area != null) {
                for (JsonElement e : a(area, "sold")) {
                    out.add(showId + "-" + areaId + "-" + e.getAsString().replace(":", "-"));
                }
            }
        }
        for (JsonObject o : Store.get().orders) {
            if ("show".equals(s(o, "type")) && s(o, "showId").equals(showId) && live(o)) {
                for (JsonElement e : a(o, "seats")) {
                    out.add(e.getAsString());
                }
            }
        }
        for (Map.Entry<String, JsonObject> e : Store.get().carts.entrySet()) {
            if ((except == null || !e.getKey().equals(s(except, "uid"))) && left(e.getValue()) > 0
                    && s(e.getValue(), "showId").equals(showId)) {
                for (JsonElement seat : a(e.getValue(), "seats")) {
                    out.add(seat.getAsString());
                }
            }
        }
        return out;
    }

    /** An order that holds its tickets: paid, or unpaid within its time. */
    static boolean live(JsonObject o) {
        String st = s(o, "paymentStatus");
        return "1".equals(st) || "0".equals(st) && System.currentTimeMillis() / 1000 - l(o, "created") <= HOLD_SECONDS;
    }

    static int stock(JsonObject sh, JsonObject session, JsonObject price) {
        int sold = 0;
        for (JsonObject o : Store.get().orders) {
            if ("show".equals(s(o, "type")) && s(o, "showId").equals(s(session, "showId")) && s(o, "priceId").equals(s(price, "priceId"))
                    && live(o)) {
                sold += i(o, "num");
            }
        }
        if (price.has("stock")) {
            return Math.max(0, i(price, "stock") - sold);
        }
        int seats = 0;
        for (JsonElement e : a(sh, "areas")) {
            JsonObject area = e.getAsJsonObject();
            for (JsonElement p : a(area, "rowPrices")) {
                seats += p.getAsString().equals(s(price, "priceId")) ? i(area, "cols") : 0;
            }
        }
        return seats;
    }

    static JsonObject cart(JsonObject user) {
        JsonObject cart = Store.get().carts.get(s(user, "uid"));
        if (cart != null && left(cart) <= 0) {
            Store.get().carts.remove(s(user, "uid"));
            return null;
        }
        return cart;
    }

    static int left(JsonObject cart) {
        return (int) Math.max(0, HOLD_SECONDS - (System.currentTimeMillis() - l(cart, "since")) / 1000);
    }

    static int count(JsonObject cart) {
        return a(cart, "seats").size() > 0 ? a(cart, "seats").size() : i(cart, "num");
    }

    /** The cart's price in fen: each seat at its row's price, or the price chosen times the count. */
    static int amount(JsonObject sh, JsonObject cart) {
        int total = 0;
        for (JsonElement e : a(cart, "seats")) {
            String[] p = e.getAsString().split("-");
            JsonObject area = area(sh, p[1]);
            total += i(price(sh, a(area, "rowPrices").get(Integer.parseInt(p[2]) - 1).getAsString()), "price");
        }
        JsonObject price = price(sh, s(cart, "priceId"));
        if (price != null) {
            total += i(price, "price") * i(cart, "num");
        }
        return total;
    }

    /** show.model.SelectedSeat of each seat in the cart (seat id showId-areaId-row-col; price in fen). */
    static JsonArray userSeats(JsonObject sh, JsonObject cart) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(cart, "seats")) {
            String[] p = e.getAsString().split("-");
            JsonObject area = area(sh, p[1]);
            JsonObject price = price(sh, a(area, "rowPrices").get(Integer.parseInt(p[2]) - 1).getAsString());
            out.add(obj("seatId", e.getAsString(), "seatName", s(area, "name") + " row " + p[2] + " seat " + p[3],
                    "areaId", p[1], "areaName", s(area, "name"), "showId", p[0], "onlineId", s(sh, "onlineId"),
                    "ticketPrice", i(price, "price")));
        }
        return out;
    }

    static JsonArray seatNames(JsonObject sh, JsonObject cart) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(cart, "seats")) {
            String[] p = e.getAsString().split("-");
            out.add(s(area(sh, p[1]), "name") + " row " + p[2] + " seat " + p[3]);
        }
        if (a(cart, "seats").size() == 0 && price(sh, s(cart, "priceId")) != null) {
            out.add(s(price(sh, s(cart, "priceId")), "level") + " x " + i(cart, "num"));
        }
        return out;
    }

    /** show.model.ShowSeatDataInfo: status 1 for sale, 4 in the user's cart, 2 gone. */
    static JsonObject seatData(JsonObject sh, String showId, JsonObject area, JsonObject user) {
        JsonObject cart = user == null ? null : cart(user);
        List<String> mine = new ArrayList<>();
        if (cart != null && s(cart, "showId").equals(showId)) {
            for (JsonElement e : a(cart, "seats")) {
                mine.add(e.getAsString());
            }
        }
        List<String> taken = taken(showId, s(area, "areaId"), user);
        JsonArray seats = new JsonArray();
        for (String id : seatIds(showId, area)) {
            String[] p = id.split("-");
            int row = Integer.parseInt(p[2]);
            JsonObject price = price(sh, a(area, "rowPrices").get(row - 1).getAsString());
            seats.add(obj("id", id, "displayRow", p[2], "displayCol", p[3], "physicRow", row, "physicCol", Integer.parseInt(p[3]),
                    "priceColor", s(price, "color"), "seatType", 1, "seatStatus", mine.contains(id) ? 4 : taken.contains(id) ? 2 : 1,
                    "onlyPrefix", ""));
        }
        JsonArray prices = new JsonArray();
        for (JsonElement e : a(sh, "prices")) {
            JsonObject price = e.getAsJsonObject();
            prices.add(obj("priceId", s(price, "priceId"), "basisPriceId", s(price, "priceId"), "priceLevel", s(price, "level"),
                    "color", s(price, "color"), "ticketPrice", i(price, "price"), "ticketNum", 1, "stockNum", 0, "bpType", 0,
                    "showNane", label(price)));
        }
        JsonObject cartOut = cart != null && s(cart, "showId").equals(showId)
                ? obj("endTime", left(cart), "totalAmount", amount(sh, cart), "userSeats", userSeats(sh, cart))
                : obj("endTime", 0, "totalAmount", 0, "userSeats", new JsonArray());
        return obj("itemInfo", obj("orderBuyNum", 6), "areaInfo", obj("id", s(area, "areaId"), "screeningsId", showId,
                "name", s(area, "name"), "itemId", s(sh, "itemId")), "prices", prices, "seats", seats, "cart", cartOut);
    }

    // ------------------------------------------------------------------ orders, coupons, addresses

    static List<JsonObject> showOrders(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.get().orders) {
            if ("show".equals(s(o, "type")) && s(o, "uid").equals(s(user, "uid"))) {
                if ("0".equals(s(o, "paymentStatus")) && !live(o)) {
                    o.addProperty("paymentStatus", "cancel");
                }
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> -l(o, "created")));
        return out;
    }

    static JsonObject myOrder(LocalServer.Req r, String orderNo) {
        JsonObject user = user(r);
        if (user == null) {
            return null;
        }
        for (JsonObject o : showOrders(user)) {
            if (s(o, "orderNo").equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject orderInfo(JsonObject o) {
        JsonObject sh = show(s(o, "onlineId"));
        String pay = s(o, "paymentStatus");
        int left = (int) Math.max(0, HOLD_SECONDS - (System.currentTimeMillis() / 1000 - l(o, "created")));
        JsonObject form = o.getAsJsonObject("delivery");
        JsonObject delivery = obj("receiveDeliveryPerson", s(form, "receiveDeliveryPerson"),
                "receiveDeliveryMobile", s(form, "receiveDeliveryMobile"), "deliveryAddress", s(form, "deliveryAddress"),
                "provinceId", s(form, "provinceId"), "cityId", s(form, "cityId"), "districtId", s(form, "districtId"));
        JsonArray tickets = new JsonArray();
        return obj("orderNo", s(o, "orderNo"), "itemId", s(sh, "itemId"), "itemTitle", s(sh, "title"), "itemPic", picture(sh),
                "showId", s(o, "showId"), "showName", s(o, "showName"), "showStartTime", l(o, "showStart"),
                "paymentStatus", pay, "orderStatus", 0, "shouldPay", String.valueOf(i(o, "totalAmount")),
                "realPay", "1".equals(pay) ? String.valueOf(i(o, "totalAmount")) : "0", "totalMoney", String.valueOf(i(o, "totalAmount")),
                "ticketsNum", i(o, "num"), "venueName", s(sh, "venueName"), "venueAddress", s(sh, "venueAddress"),
                "venueId", s(sh, "venueId"), "areaName", String.join(", ", names(a(o, "seatNames"))),
                "deliveryMethod", s(o, "deliveryMethod"), "deliveryMethodName", "3".equals(s(o, "deliveryMethod")) ? "Express"
                        : "2".equals(s(o, "deliveryMethod")) ? "Collect at the venue" : "Ticket code",
                "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", l(o, "created") * 1000), "createShowTime", Store.fmt("yyyy-MM-dd HH:mm", l(o, "showStart")),
                "showStatus", l(o, "showStart") > System.currentTimeMillis() ? "1" : "2",
                "showStatusName", "cancel".equals(pay) ? "Cancelled" : "0".equals(pay) ? "Waiting for payment" : "Paid",
                "endTime", "0".equals(pay) ? left : 0, "voteType", s(sh, "voteType"), "hasCertNo", 0, "hasIdnumber", "0",
                "passportUserMobile", s(o, "mobile"), "delivery", delivery, "tickets", tickets, "ticketsAddress", s(sh, "venueAddress"));
    }

    private static List<String> names(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    static List<JsonObject> showBonus(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Store.get().list("show_bonus")) {
            if (s(b, "uid").equals(s(user, "uid")) && i(b, "dueDay") >= 0) {
                JsonObject o = b.deepCopy();
                o.addProperty("dueTime", Store.fmt("yyyy-MM-dd", Store.day(i(b, "dueDay")).getTimeInMillis()));
                out.add(o);
            }
        }
        return out;
    }

    static List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : Store.get().list("addresses")) {
            if (s(ad, "uid").equals(s(user, "uid"))) {
                out.add(ad);
            }
        }
        return out;
    }

    static JsonObject myAddress(JsonObject user, String id) {
        for (JsonObject ad : addresses(user)) {
            if (s(ad, "id").equals(id)) {
                return ad;
            }
        }
        return null;
    }

    static JsonObject defaultAddress(JsonObject user) {
        for (JsonObject ad : addresses(user)) {
            if ("1".equals(s(ad, "isDefault"))) {
                return ad;
            }
        }
        return null;
    }

    static void makeDefault(JsonObject user, JsonObject chosen) {
        for (JsonObject ad : addresses(user)) {
            ad.addProperty("isDefault", ad == chosen ? "1" : "0");
        }
    }

    /** show.model ShowDeliveryAddressInfo: detailAddress is the names of the region's levels ("-1": none) and the street, unseparated. */
    static JsonObject addressOut(JsonObject ad) {
        JsonObject o = ad.deepCopy();
        JsonObject regions = Store.get().file("regions").getAsJsonObject();
        StringBuilder detail = new StringBuilder();
        for (String level : new String[]{"provinceId", "cityId", "districtId"}) {
            detail.append(s(regions, s(ad, level)));
        }
        o.addProperty("detailAddress", detail.append(s(ad, "deliveryAddress")).toString());
        o.remove("uid");
        o.addProperty("passportUserId", s(ad, "uid"));
        return o;
    }
}
