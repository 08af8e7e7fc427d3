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
import static localserver.Store.arrayOf;
import static localserver.Store.contains;
import static localserver.Store.intOf;
import static localserver.Store.longOf;
import static localserver.Store.stringOf;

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
                if (!items(stringOf(c, "name"), "", "").isEmpty()) {
                    out.add(obj("id", stringOf(c, "id"), "name", stringOf(c, "name"), "pinyin", stringOf(c, "pinyin"), "ishot", stringOf(c, "ishot")));
                }
            }
            return ok(out);
        });
        on(null, null, "/show/item/types", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : Store.get().list("show_types")) {
                if (stringOf(t, "pid").equals(r.get("pid").isEmpty() ? "0" : r.get("pid"))) {
                    types.add(obj("id", stringOf(t, "id"), "name", stringOf(t, "name")));
                }
            }
            return ok(obj("itemTypes", types));
        });
        on(null, null, "/show/item/(list|hot)", r -> {
            JsonObject q = sub(r, "itemQuery");
            String city = stringOf(q, "cityName");
            List<JsonObject> all = new ArrayList<>();
            // the hot list gives the shows the data recommends apart, as its "recommend" list (not twice)
            boolean hot = "hot".equals(r.g(1));
            List<JsonObject> recommend = new ArrayList<>();
            long from = longOf(q, "showStartTime");
            long to = longOf(q, "showEndTime");
            for (JsonObject sh : items(city, stringOf(q, "itemTypePid"), stringOf(q, "itemTypeId"))) {
                long first = firstSession(sh);
                if ((from > 0 && lastSession(sh) < from) || (to > 0 && first > to)) {
                    continue;
                }
                (hot && intOf(sh, "recommend") == 1 ? recommend : all).add(listItem(sh));
            }
            int size = Math.max(1, intOf(q, "pagesize") == 0 ? 20 : intOf(q, "pagesize"));
            int page = Math.max(1, intOf(q, "curpage"));
            JsonArray days = new JsonArray();
            Map<String, Integer> count = new LinkedHashMap<>();
            Map<String, Long> dayStart = new LinkedHashMap<>();
            for (JsonObject sh : items(city, stringOf(q, "itemTypePid"), "")) {
                for (JsonObject session : sessions(sh)) {
                    String day = Store.fmt("yyyy-MM-dd", longOf(session, "start"));
                    count.put(day, count.containsKey(day) ? count.get(day) + 1 : 1);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(longOf(session, "start"));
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
            String key = stringOf(q, "keyword");
            List<JsonObject> found = new ArrayList<>();
            // returnType 1 (the show home) asks for the shows grouped by type as well (ShowTypeItem)
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject sh : Store.get().list("shows")) {
                boolean cityOk = stringOf(q, "cityName").isEmpty() || stringOf(q, "cityName").equals(stringOf(sh, "cityName"));
                if (cityOk && (key.isEmpty() || contains(stringOf(sh, "title"), key) || contains(stringOf(sh, "venueName"), key)
                        || contains(stringOf(sh, "typeName"), key) || contains(stringOf(sh, "typePName"), key))) {
                    found.add(listItem(sh));
                    if (intOf(q, "returnType") == 1) {
                        JsonObject type = types.computeIfAbsent(stringOf(sh, "typePid"), id -> obj("typeId", id, "typeName", stringOf(sh, "typePName"),
                                "num", 0, "items", new JsonArray()));
                        type.getAsJsonArray("items").add(listItem(sh));
                        type.addProperty("num", intOf(type, "num") + 1);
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
                words.add(obj("id", stringOf(sh, "itemId"), "words", stringOf(sh, "title"), "type", 1, "type_name", stringOf(sh, "typePName")));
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
            info.addProperty("descriptionForAppUrl", "https://" + r.host + "/show/h5/description?onlineId=" + stringOf(sh, "onlineId"));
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
                long sale = Store.day(intOf(sh, "saleDay")).getTimeInMillis();
                if (sale > System.currentTimeMillis()) {
                    JsonArray cities = new JsonArray();
                    cities.add(stringOf(sh, "cityName"));
                    hcis.add(obj("id", stringOf(sh, "onlineId"), "item_id", stringOf(sh, "onlineId"), "item_title", stringOf(sh, "title"),
                            "activity_name", stringOf(sh, "title"), "remark", stringOf(sh, "intro"), "vote_type", intOf(sh, "voteType"),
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
                if ("show".equals(stringOf(ad, "position")) && (stringOf(ad, "cityName").isEmpty() || stringOf(ad, "cityName").equals(r.get("cityName")))) {
                    list.add(ad);
                }
            }
            return ok(obj("list", list));
        });
        // the goods sold with a show (ShowDetailMallResponse): the mall's goods of the show, with the category of
        // the first (the screen's "more" opens that category's list)
        on(null, null, "/show/item/mall", r -> {
            JsonObject cat = Store.get().find("goods_cats", "catId", stringOf(Store.get().find("goods", "showId", r.get("onlineId")), "catId"));
            return ok(obj("catId", stringOf(cat, "catId"), "catName", stringOf(cat, "catName"),
                    "goodsList", LocalServer.arr(MallApi.goods("showId", r.get("onlineId")))));
        });
        on(null, null, "/show/item/calendar", r -> {
            Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
            for (JsonObject sh : items(r.get("cityName"), "", "")) {
                for (JsonObject session : sessions(sh)) {
                    String day = Store.fmt("yyyy-MM-dd", longOf(session, "start"));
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
                for (JsonElement p : arrayOf(sh, "prices")) {
                    JsonObject price = p.getAsJsonObject();
                    prices.add(stringOf(price, "priceId"), obj("price_id", stringOf(price, "priceId"), "price_level", stringOf(price, "level"),
                            "color", stringOf(price, "color"), "ticket_price", intOf(price, "price"), "stock_num", stock(sh, session, price),
                            "price_status", 1, "ticket_num", 1, "order_buy_num", 6, "show_nane", label(price)));
                }
                out.add(obj("show_id", stringOf(session, "showId"), "show_name", stringOf(session, "name"), "show_start_time", longOf(session, "start"),
                        "show_end_time", longOf(session, "end"), "seat_type", intOf(sh, "voteType") == 1 ? 1 : 0, "is_pseudo", 0,
                        "is_pause", false, "stop_buy_type", 0, "id_max_num", 6, "seat_person", 1, "has_id_number", false,
                        "is_answer", false, "delivery_types", deliveryTypes(), "prices", prices,
                        "h5SeatUrl", "area?onlineId=" + stringOf(sh, "onlineId") + "&showId=" + stringOf(session, "showId")));
            }
            return ok(out);
        });
        // the area map page the app shows in its WebView: one link per area
        on("GET", null, "/show/h5/area", r -> {
            JsonObject sh = show(r.get("onlineId"));
            StringBuilder html = new StringBuilder("<html><body>");
            for (JsonElement e : arrayOf(sh, "areas")) {
                JsonObject area = e.getAsJsonObject();
                html.append("<p><a href=\"seat://choose?areaId=").append(stringOf(area, "areaId")).append("&onlineId=")
                        .append(stringOf(sh, "onlineId")).append("&showId=").append(r.get("showId")).append("\">")
                        .append(stringOf(area, "name")).append("</a></p>");
            }
            return html.append("</body></html>").toString();
        });
        // the show's description page
        on("GET", null, "/show/h5/description", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return "<html><body><p>No such show</p></body></html>";
            }
            return "<html><body><h3>" + html(stringOf(sh, "title")) + "</h3><p>" + html(stringOf(sh, "intro")) + "</p><p>"
                    + html(stringOf(sh, "description")) + "</p><p>" + html(stringOf(sh, "venueName")) + ", " + html(stringOf(sh, "venueAddress"))
                    + "</p></body></html>";
        });
        on(null, null, "/show/item/area-svg", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            JsonArray areas = new JsonArray();
            for (JsonElement e : arrayOf(sh, "areas")) {
                JsonObject area = e.getAsJsonObject();
                int total = arrayOf(area, "rowPrices").size() * intOf(area, "cols");
                areas.add(obj("areaId", stringOf(area, "areaId"), "areaName", stringOf(area, "name"), "floor", stringOf(area, "floor"),
                        "eleId", stringOf(area, "areaId"), "totalSeat", total,
                        "stock", total - taken(r.get("screeningsId"), stringOf(area, "areaId"), null).size()));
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
            if (cart == null || !stringOf(cart, "showId").equals(r.get("showId"))) {
                cart = obj("showId", r.get("showId"), "onlineId", r.get("onlineId"), "areaId", r.get("areaId"),
                        "seats", new JsonArray(), "since", System.currentTimeMillis());
                Store.get().carts.put(stringOf(user, "uid"), cart);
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
                times.add(longOf(session, "start"));
            }
            JsonObject showTimes = new JsonObject();
            showTimes.add(stringOf(sh, "onlineId"), times);
            return ok(obj("showTimes", showTimes, "overnight", false, "item", obj("ticketAreaPicUrl", "")));
        });
        on(null, null, "/show/item/(screenings|non-seat-screenings)", r -> {
            JsonObject sh = show(r.get("onlineId"));
            if (sh == null) {
                return fail(1, "No such show");
            }
            JsonArray out = new JsonArray();
            for (JsonObject session : sessions(sh)) {
                if (!r.get("date").isEmpty() && !r.get("date").equals(Store.fmt("yyyy-MM-dd", longOf(session, "start")))) {
                    continue;
                }
                JsonArray prices = new JsonArray();
                for (JsonElement p : arrayOf(sh, "prices")) {
                    JsonObject price = p.getAsJsonObject();
                    prices.add(obj("priceId", stringOf(price, "priceId"), "basisPriceId", stringOf(price, "priceId"), "priceLevel", stringOf(price, "level"),
                            "ticketPrice", intOf(price, "price"), "stockNum", stock(sh, session, price), "ticketNum", 1,
                            "orderBuyNum", 6, "showNane", label(price)));
                }
                out.add(obj("screeningsId", stringOf(session, "showId"), "screeningsName", stringOf(session, "name"),
                        "showStartTime", longOf(session, "start"), "showEndTime", longOf(session, "end"), "seatType", 0, "priceType", 0,
                        "isPause", false, "saleStatus", 1, "hasIdNumber", false, "seatPerson", 1, "idMaxNum", 6,
                        "deliveryTypes", deliveryTypes(), "prices", prices, "takeOutAddr", stringOf(sh, "venueAddress")));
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
            JsonObject price = price(sh, stringOf(t, "priceId"));
            int num = intOf(t, "num");
            if (price == null || num <= 0) {
                return fail(1, "Please choose a price");
            }
            if (num > stock(sh, session, price)) {
                return fail(1, "Not enough tickets left at this price");
            }
            Store.get().carts.put(stringOf(user, "uid"), obj("showId", stringOf(session, "showId"), "onlineId", stringOf(sh, "onlineId"), "priceId", stringOf(price, "priceId"),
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
            if (cart == null || (arrayOf(cart, "seats").size() == 0 && intOf(cart, "num") == 0)) {
                return fail(1, "Your cart is empty, please choose tickets again");
            }
            JsonObject sh = show(stringOf(cart, "onlineId"));
            JsonObject session = session(sh, stringOf(cart, "showId"));
            JsonObject address = defaultAddress(user);
            JsonArray bonus = new JsonArray();
            for (JsonObject b : showBonus(user)) {
                bonus.add(obj("id", stringOf(b, "id"), "name", stringOf(b, "name"), "bonusDesc", stringOf(b, "bonusDesc"), "price", intOf(b, "price"),
                        "type", 1, "dueTime", stringOf(b, "dueTime"), "useLimit", intOf(b, "useLimit"), "status", 1, "richReminder", ""));
            }
            return ok(obj("user", obj("mobile", stringOf(user, "mobileNo"), "address", address == null ? null : addressOut(address)),
                    "order", obj("seats", seatNames(sh, cart), "showId", stringOf(cart, "showId"), "itemTitle", stringOf(sh, "title"),
                            "venueName", stringOf(sh, "venueName"), "screeningsName", stringOf(session, "name"), "itemPicUrl", picture(sh),
                            "idMaxNumber", 6, "hasCertNo", 0, "ticketNum", count(cart), "totalAmount", amount(sh, cart),
                            "onlineId", stringOf(sh, "onlineId"), "showName", stringOf(session, "name"), "hasPkgTicket", false),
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
            String method = stringOf(form, "deliveryMethod");
            // delivery (ShowOrderPayMentActivity): 1 ticket code, 2 collect at the venue, 3 express (address and fee)
            if ("3".equals(method) && (stringOf(form, "deliveryAddress").isEmpty() || stringOf(form, "receiveDeliveryPerson").isEmpty())) {
                return fail(1, "Please fill in the delivery address");
            }
            JsonObject sh = show(stringOf(cart, "onlineId"));
            JsonObject session = session(sh, stringOf(cart, "showId"));
            int total = amount(sh, cart) + ("3".equals(method) ? 1000 : 0);
            for (JsonObject b : showBonus(user)) {
                if (stringOf(b, "id").equals(stringOf(form, "bonusId")) && total >= intOf(b, "useLimit")) {
                    total -= intOf(b, "price");
                }
            }
            JsonObject order = obj("orderNo", Store.get().newId("S"), "orderId", "", "uid", stringOf(user, "uid"), "type", "show",
                    "onlineId", stringOf(sh, "onlineId"), "showId", stringOf(cart, "showId"), "areaId", stringOf(cart, "areaId"),
                    "seats", arrayOf(cart, "seats").deepCopy(), "seatNames", seatNames(sh, cart), "priceId", stringOf(cart, "priceId"),
                    "num", count(cart), "totalAmount", total, "paymentStatus", "0", "orderStatus", 0,
                    "deliveryMethod", method.isEmpty() ? "1" : method, "delivery", form, "showStart", longOf(session, "start"),
                    "showName", stringOf(session, "name"), "mobile", stringOf(form, "buyUserMobile").isEmpty() ? stringOf(user, "mobileNo") : stringOf(form, "buyUserMobile"),
                    "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            Store.get().carts.remove(stringOf(user, "uid"));
            return ok(obj("orderNo", stringOf(order, "orderNo"), "refreshUser", false));
        });
        on(null, null, "/show/order/(list|effective-list)", r -> {
            JsonObject user = user(r);
            if (user == null) {
                return needLogin();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : showOrders(user)) {
                if ("effective-list".equals(r.g(1)) && ("cancel".equals(stringOf(o, "paymentStatus")) || longOf(o, "showStart") < System.currentTimeMillis())) {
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
            if (!"0".equals(stringOf(o, "paymentStatus"))) {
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
            if (!"0".equals(stringOf(o, "paymentStatus"))) {
                return fail(1, "This order can't be paid");
            }
            if (System.currentTimeMillis() / 1000 - longOf(o, "created") > HOLD_SECONDS) {
                o.addProperty("paymentStatus", "cancel");
                return fail(1, "The order has timed out, please buy again");
            }
            if ("alipay".equals(r.g(1))) {
                return ok(obj("rsa_code", "out_trade_no=\"" + stringOf(o, "orderNo") + "\"&total_fee=\"" + intOf(o, "totalAmount") / 100.0 + "\""));
            }
            return ok(obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + stringOf(o, "orderNo"),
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
                list.add(obj("id", stringOf(b, "id"), "name", stringOf(b, "name"), "type", 1, "price", intOf(b, "price"), "bonusDesc", stringOf(b, "bonusDesc"),
                        "dueTime", stringOf(b, "dueTime"), "useLimit", intOf(b, "useLimit"), "status", 1, "offerMoney", intOf(b, "price"),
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
            if (stringOf(in, "receiveDeliveryPerson").isEmpty() || !stringOf(in, "receiveDeliveryMobile").matches("1\\d{10}")
                    || stringOf(in, "deliveryAddress").isEmpty()) {
                return fail(1, "Please fill in the name, mobile number and address");
            }
            JsonObject ad;
            if ("add".equals(r.g(1))) {
                ad = obj("id", Store.get().newId("A"), "uid", stringOf(user, "uid"), "isDefault", addresses(user).isEmpty() ? "1" : "0");
                Store.get().array("addresses").add(ad);
            } else {
                ad = myAddress(user, stringOf(in, "id"));
                if (ad == null) {
                    return fail(1, "No such address");
                }
            }
            for (String key : new String[]{"receiveDeliveryPerson", "receiveDeliveryMobile", "provinceId", "cityId", "districtId",
                    "deliveryAddress", "postCode"}) {
                if (in.has(key)) {
                    ad.addProperty(key, stringOf(in, key));
                }
            }
            if ("1".equals(stringOf(in, "isDefault"))) {
                makeDefault(user, ad);
            }
            return ok(obj("id", stringOf(ad, "id")));
        });
        on(null, null, "/show/address/delete", r -> {
            JsonObject user = user(r);
            JsonObject ad = user == null ? null : myAddress(user, r.get("id"));
            if (ad == null) {
                return fail(1, "No such address");
            }
            Store.get().array("addresses").remove(ad);
            if ("1".equals(stringOf(ad, "isDefault")) && !addresses(user).isEmpty()) {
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
            for (JsonElement id : arrayOf(user, list)) {
                JsonObject sh = Store.get().find("shows", "itemId", id.getAsString());
                if (sh != null) {
                    out.add(obj("itemId", stringOf(sh, "itemId"), "itemTitle", stringOf(sh, "title"), "itemPic", picture(sh),
                            "itemPicFull", picture(sh), "showTime", showTime(sh), "venueName", stringOf(sh, "venueName"),
                            "onlineId", stringOf(sh, "onlineId"), "voteType", intOf(sh, "voteType"), "priceRange", priceInfo(sh),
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
                if (stringOf(old, "uid").equals(stringOf(user, "uid"))) {
                    c = old;
                }
            }
            if (c == null) {
                c = obj("id", String.valueOf(5100 + Store.get().array("comments").size()), "showId", r.g(1), "uid", stringOf(user, "uid"),
                        "favorCount", 0);
                Store.get().array("comments").add(c);
            }
            c.addProperty("content", r.get("content"));
            c.addProperty("score", r.num("score", 0));
            c.addProperty("createdAt", System.currentTimeMillis() / 1000);
            return ok(obj("commentId", intOf(c, "id")));
        });
        on("GET", "cinema.example", "/v1/shows/(\\w+)/comment-score", r -> {
            JsonObject user = user(r);
            List<JsonObject> all = showComments(r.g(1), "");
            int good = 0;
            JsonObject mine = null;
            for (JsonObject c : all) {
                good += intOf(c, "score") >= 80 ? 1 : 0;
                if (user != null && stringOf(c, "uid").equals(stringOf(user, "uid"))) {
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
            return ok(obj("favorCount", intOf(c, "favorCount")));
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
            c.getAsJsonArray("replies").add(obj("id", String.valueOf(c.getAsJsonArray("replies").size() + 1), "uid", stringOf(user, "uid"),
                    "content", r.get("content"), "createdAt", System.currentTimeMillis() / 1000));
            return ok(null);
        });
    }

    static List<JsonObject> showComments(String onlineId, String sortBy) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.get().list("comments")) {
            if (stringOf(c, "showId").equals(onlineId)) {
                out.add(c);
            }
        }
        if ("hot".equals(sortBy)) {
            out.sort(Comparator.comparingInt(c -> -intOf(c, "favorCount")));
        } else {
            out.sort(Comparator.comparingLong(c -> -FilmApi.created(c)));
        }
        return out;
    }

    static JsonObject showComment(JsonObject c, JsonObject viewer) {
        JsonObject u = Store.get().user(stringOf(c, "uid"));
        JsonObject sh = show(stringOf(c, "showId"));
        return obj("id", stringOf(c, "id"), "project_id", stringOf(c, "showId"), "project_name", stringOf(sh, "title"), "content", stringOf(c, "content"),
                "score", intOf(c, "score"), "favor", FilmApi.has(viewer, "favors", stringOf(c, "id")) ? 1 : 0, "favorCount", intOf(c, "favorCount"),
                "replyCount", arrayOf(c, "replies").size(), "created", FilmApi.created(c), "updated", FilmApi.created(c),
                "user", obj("ucid", stringOf(u, "uid"), "nickName", stringOf(u, "nickName"), "photo", stringOf(u, "photo")),
                "userInfo", obj("nickName", stringOf(u, "nickName"), "photo", stringOf(u, "photo")));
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
        return stringOf(price, "level") + " " + intOf(price, "price") / 100;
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
            if ((cityName == null || cityName.isEmpty() || cityName.equals(stringOf(sh, "cityName")))
                    && (typePid.isEmpty() || "0".equals(typePid) || typePid.equals(stringOf(sh, "typePid")))
                    && (typeId.isEmpty() || typeId.equals(stringOf(sh, "typeId")))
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
        String[] hm = stringOf(sh, "time").split(":");
        for (JsonElement d : arrayOf(sh, "days")) {
            Calendar c = Store.day(d.getAsInt());
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            long start = c.getTimeInMillis();
            if (start > System.currentTimeMillis()) {
                out.add(obj("showId", stringOf(sh, "itemId") + Store.fmt("yyMMdd", start), "start", start,
                        "end", start + 60_000L * intOf(sh, "length"), "name", Store.fmt("yyyy-MM-dd HH:mm", start)));
            }
        }
        return out;
    }

    static JsonObject session(JsonObject sh, String showId) {
        for (JsonObject session : sh == null ? new ArrayList<JsonObject>() : sessions(sh)) {
            if (stringOf(session, "showId").equals(showId)) {
                return session;
            }
        }
        return null;
    }

    static long firstSession(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        return list.isEmpty() ? Long.MAX_VALUE : longOf(list.get(0), "start");
    }

    static long lastSession(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        return list.isEmpty() ? 0 : longOf(list.get(list.size() - 1), "start");
    }

    static String picture(JsonObject sh) {
        return FilmApi.IMG + "show/" + stringOf(sh, "itemId") + ".jpg";
    }

    static String showTime(JsonObject sh) {
        List<JsonObject> list = sessions(sh);
        if (list.isEmpty()) {
            return "";
        }
        String first = Store.fmt("yyyy.MM.dd", longOf(list.get(0), "start"));
        String last = Store.fmt("yyyy.MM.dd", longOf(list.get(list.size() - 1), "start"));
        return first.equals(last) ? first : first + "-" + last;
    }

    static String priceInfo(JsonObject sh) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonElement p : arrayOf(sh, "prices")) {
            min = Math.min(min, intOf(p.getAsJsonObject(), "price"));
            max = Math.max(max, intOf(p.getAsJsonObject(), "price"));
        }
        return min / 100 + "-" + max / 100;
    }

    static int wishes(JsonObject sh) {
        int n = 0;
        for (JsonObject u : Store.get().list("users")) {
            n += FilmApi.has(u, "showWants", stringOf(sh, "itemId")) ? 1 : 0;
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
        long first = list.isEmpty() ? 0 : longOf(list.get(0), "start");
        return obj("itemId", stringOf(sh, "itemId"), "onlineId", stringOf(sh, "onlineId"), "itemTitleCN", stringOf(sh, "title"),
                "itemTypeId", stringOf(sh, "typeId"), "itemTypeName", stringOf(sh, "typeName"), "itemTypePid", stringOf(sh, "typePid"),
                "itemTypePName", stringOf(sh, "typePName"), "itemPicUrl", picture(sh), "itemShowTime", showTime(sh),
                "venueName", stringOf(sh, "venueName"), "venueId", stringOf(sh, "venueId"), "venuePoint", stringOf(sh, "venuePoint"),
                "cityName", stringOf(sh, "cityName"), "cityId", intOf(sh, "cityId"), "voteType", intOf(sh, "voteType"),
                "voteTypeName", intOf(sh, "voteType") == 1 ? "Choose seats" : "Buy tickets", "itemStatus", list.isEmpty() ? 7 : 2,
                "itemStatusName", list.isEmpty() ? "Over" : "On sale", "onlineTime", first, "startTime", first, "screeningLength", intOf(sh, "length"),
                "priceinfo", priceInfo(sh), "xiaoBianSaid", stringOf(sh, "intro"), "hasRealNameTag", "0",
                "activities", new JsonArray(), "ticketAreaPicUrl", "", "videos", "");
    }

    static JsonObject detail(JsonObject sh) {
        JsonObject o = listItem(sh);
        o.addProperty("itemIntro", stringOf(sh, "intro"));
        o.addProperty("itemPic", picture(sh));
        o.addProperty("itemPicFull", picture(sh));
        o.addProperty("description", stringOf(sh, "description"));
        o.addProperty("venueAddress", stringOf(sh, "venueAddress"));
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
        for (JsonElement e : arrayOf(sh, "areas")) {
            if (stringOf(e.getAsJsonObject(), "areaId").equals(areaId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject price(JsonObject sh, String priceId) {
        for (JsonElement e : arrayOf(sh, "prices")) {
            if (stringOf(e.getAsJsonObject(), "priceId").equals(priceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Seat ids of an area in a session: showId-areaId-row-col. */
    static List<String> seatIds(String showId, JsonObject area) {
        List<String> out = new ArrayList<>();
        for (int row = 1; row <= arrayOf(area, "rowPrices").size(); row++) {
            for (int col = 1; col <= intOf(area, "cols"); col++) {
                out.add(showId + "-" + stringOf(area, "areaId") + "-" + row + "-" + col);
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
                for (JsonElement e : arrayOf(area, "sold")) {
                    out.add(showId + "-" + areaId + "-" + e.getAsString().replace(":", "-"));
                }
            }
        }
        for (JsonObject o : Store.get().orders) {
            if ("show".equals(stringOf(o, "type")) && stringOf(o, "showId").equals(showId) && live(o)) {
                for (JsonElement e : arrayOf(o, "seats")) {
                    out.add(e.getAsString());
                }
            }
        }
        for (Map.Entry<String, JsonObject> e : Store.get().carts.entrySet()) {
            if ((except == null || !e.getKey().equals(stringOf(except, "uid"))) && left(e.getValue()) > 0
                    && stringOf(e.getValue(), "showId").equals(showId)) {
                for (JsonElement seat : arrayOf(e.getValue(), "seats")) {
                    out.add(seat.getAsString());
                }
            }
        }
        return out;
    }

    /** An order that holds its tickets: paid, or unpaid within its time. */
    static boolean live(JsonObject o) {
        String st = stringOf(o, "paymentStatus");
        return "1".equals(st) || "0".equals(st) && System.currentTimeMillis() / 1000 - longOf(o, "created") <= HOLD_SECONDS;
    }

    static int stock(JsonObject sh, JsonObject session, JsonObject price) {
        int sold = 0;
        for (JsonObject o : Store.get().orders) {
            if ("show".equals(stringOf(o, "type")) && stringOf(o, "showId").equals(stringOf(session, "showId")) && stringOf(o, "priceId").equals(stringOf(price, "priceId"))
                    && live(o)) {
                sold += intOf(o, "num");
            }
        }
        if (price.has("stock")) {
            return Math.max(0, intOf(price, "stock") - sold);
        }
        int seats = 0;
        for (JsonElement e : arrayOf(sh, "areas")) {
            JsonObject area = e.getAsJsonObject();
            for (JsonElement p : arrayOf(area, "rowPrices")) {
                seats += p.getAsString().equals(stringOf(price, "priceId")) ? intOf(area, "cols") : 0;
            }
        }
        return seats;
    }

    static JsonObject cart(JsonObject user) {
        JsonObject cart = Store.get().carts.get(stringOf(user, "uid"));
        if (cart != null && left(cart) <= 0) {
            Store.get().carts.remove(stringOf(user, "uid"));
            return null;
        }
        return cart;
    }

    static int left(JsonObject cart) {
        return (int) Math.max(0, HOLD_SECONDS - (System.currentTimeMillis() - longOf(cart, "since")) / 1000);
    }

    static int count(JsonObject cart) {
        return arrayOf(cart, "seats").size() > 0 ? arrayOf(cart, "seats").size() : intOf(cart, "num");
    }

    /** The cart's price in fen: each seat at its row's price, or the price chosen times the count. */
    static int amount(JsonObject sh, JsonObject cart) {
        int total = 0;
        for (JsonElement e : arrayOf(cart, "seats")) {
            String[] p = e.getAsString().split("-");
            JsonObject area = area(sh, p[1]);
            total += intOf(price(sh, arrayOf(area, "rowPrices").get(Integer.parseInt(p[2]) - 1).getAsString()), "price");
        }
        JsonObject price = price(sh, stringOf(cart, "priceId"));
        if (price != null) {
            total += intOf(price, "price") * intOf(cart, "num");
        }
        return total;
    }

    /** show.model.SelectedSeat of each seat in the cart (seat id showId-areaId-row-col; price in fen). */
    static JsonArray userSeats(JsonObject sh, JsonObject cart) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arrayOf(cart, "seats")) {
            String[] p = e.getAsString().split("-");
            JsonObject area = area(sh, p[1]);
            JsonObject price = price(sh, arrayOf(area, "rowPrices").get(Integer.parseInt(p[2]) - 1).getAsString());
            out.add(obj("seatId", e.getAsString(), "seatName", stringOf(area, "name") + " row " + p[2] + " seat " + p[3],
                    "areaId", p[1], "areaName", stringOf(area, "name"), "showId", p[0], "onlineId", stringOf(sh, "onlineId"),
                    "ticketPrice", intOf(price, "price")));
        }
        return out;
    }

    static JsonArray seatNames(JsonObject sh, JsonObject cart) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arrayOf(cart, "seats")) {
            String[] p = e.getAsString().split("-");
            out.add(stringOf(area(sh, p[1]), "name") + " row " + p[2] + " seat " + p[3]);
        }
        if (arrayOf(cart, "seats").size() == 0 && price(sh, stringOf(cart, "priceId")) != null) {
            out.add(stringOf(price(sh, stringOf(cart, "priceId")), "level") + " x " + intOf(cart, "num"));
        }
        return out;
    }

    /** show.model.ShowSeatDataInfo: status 1 for sale, 4 in the user's cart, 2 gone. */
    static JsonObject seatData(JsonObject sh, String showId, JsonObject area, JsonObject user) {
        JsonObject cart = user == null ? null : cart(user);
        List<String> mine = new ArrayList<>();
        if (cart != null && stringOf(cart, "showId").equals(showId)) {
            for (JsonElement e : arrayOf(cart, "seats")) {
                mine.add(e.getAsString());
            }
        }
        List<String> taken = taken(showId, stringOf(area, "areaId"), user);
        JsonArray seats = new JsonArray();
        for (String id : seatIds(showId, area)) {
            String[] p = id.split("-");
            int row = Integer.parseInt(p[2]);
            JsonObject price = price(sh, arrayOf(area, "rowPrices").get(row - 1).getAsString());
            seats.add(obj("id", id, "displayRow", p[2], "displayCol", p[3], "physicRow", row, "physicCol", Integer.parseInt(p[3]),
                    "priceColor", stringOf(price, "color"), "seatType", 1, "seatStatus", mine.contains(id) ? 4 : taken.contains(id) ? 2 : 1,
                    "onlyPrefix", ""));
        }
        JsonArray prices = new JsonArray();
        for (JsonElement e : arrayOf(sh, "prices")) {
            JsonObject price = e.getAsJsonObject();
            prices.add(obj("priceId", stringOf(price, "priceId"), "basisPriceId", stringOf(price, "priceId"), "priceLevel", stringOf(price, "level"),
                    "color", stringOf(price, "color"), "ticketPrice", intOf(price, "price"), "ticketNum", 1, "stockNum", 0, "bpType", 0,
                    "showNane", label(price)));
        }
        JsonObject cartOut = cart != null && stringOf(cart, "showId").equals(showId)
                ? obj("endTime", left(cart), "totalAmount", amount(sh, cart), "userSeats", userSeats(sh, cart))
                : obj("endTime", 0, "totalAmount", 0, "userSeats", new JsonArray());
        return obj("itemInfo", obj("orderBuyNum", 6), "areaInfo", obj("id", stringOf(area, "areaId"), "screeningsId", showId,
                "name", stringOf(area, "name"), "itemId", stringOf(sh, "itemId")), "prices", prices, "seats", seats, "cart", cartOut);
    }

    // ------------------------------------------------------------------ orders, coupons, addresses

    static List<JsonObject> showOrders(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.get().orders) {
            if ("show".equals(stringOf(o, "type")) && stringOf(o, "uid").equals(stringOf(user, "uid"))) {
                if ("0".equals(stringOf(o, "paymentStatus")) && !live(o)) {
                    o.addProperty("paymentStatus", "cancel");
                }
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> -longOf(o, "created")));
        return out;
    }

    static JsonObject myOrder(LocalServer.Req r, String orderNo) {
        JsonObject user = user(r);
        if (user == null) {
            return null;
        }
        for (JsonObject o : showOrders(user)) {
            if (stringOf(o, "orderNo").equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject orderInfo(JsonObject o) {
        JsonObject sh = show(stringOf(o, "onlineId"));
        String pay = stringOf(o, "paymentStatus");
        int left = (int) Math.max(0, HOLD_SECONDS - (System.currentTimeMillis() / 1000 - longOf(o, "created")));
        JsonObject form = o.getAsJsonObject("delivery");
        JsonObject delivery = obj("receiveDeliveryPerson", stringOf(form, "receiveDeliveryPerson"),
                "receiveDeliveryMobile", stringOf(form, "receiveDeliveryMobile"), "deliveryAddress", stringOf(form, "deliveryAddress"),
                "provinceId", stringOf(form, "provinceId"), "cityId", stringOf(form, "cityId"), "districtId", stringOf(form, "districtId"));
        JsonArray tickets = new JsonArray();
        return obj("orderNo", stringOf(o, "orderNo"), "itemId", stringOf(sh, "itemId"), "itemTitle", stringOf(sh, "title"), "itemPic", picture(sh),
                "showId", stringOf(o, "showId"), "showName", stringOf(o, "showName"), "showStartTime", longOf(o, "showStart"),
                "paymentStatus", pay, "orderStatus", 0, "shouldPay", String.valueOf(intOf(o, "totalAmount")),
                "realPay", "1".equals(pay) ? String.valueOf(intOf(o, "totalAmount")) : "0", "totalMoney", String.valueOf(intOf(o, "totalAmount")),
                "ticketsNum", intOf(o, "num"), "venueName", stringOf(sh, "venueName"), "venueAddress", stringOf(sh, "venueAddress"),
                "venueId", stringOf(sh, "venueId"), "areaName", String.join(", ", names(arrayOf(o, "seatNames"))),
                "deliveryMethod", stringOf(o, "deliveryMethod"), "deliveryMethodName", "3".equals(stringOf(o, "deliveryMethod")) ? "Express"
                        : "2".equals(stringOf(o, "deliveryMethod")) ? "Collect at the venue" : "Ticket code",
                "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", longOf(o, "created") * 1000), "createShowTime", Store.fmt("yyyy-MM-dd HH:mm", longOf(o, "showStart")),
                "showStatus", longOf(o, "showStart") > System.currentTimeMillis() ? "1" : "2",
                "showStatusName", "cancel".equals(pay) ? "Cancelled" : "0".equals(pay) ? "Waiting for payment" : "Paid",
                "endTime", "0".equals(pay) ? left : 0, "voteType", stringOf(sh, "voteType"), "hasCertNo", 0, "hasIdnumber", "0",
                "passportUserMobile", stringOf(o, "mobile"), "delivery", delivery, "tickets", tickets, "ticketsAddress", stringOf(sh, "venueAddress"));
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
            if (stringOf(b, "uid").equals(stringOf(user, "uid")) && intOf(b, "dueDay") >= 0) {
                JsonObject o = b.deepCopy();
                o.addProperty("dueTime", Store.fmt("yyyy-MM-dd", Store.day(intOf(b, "dueDay")).getTimeInMillis()));
                out.add(o);
            }
        }
        return out;
    }

    static List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : Store.get().list("addresses")) {
            if (stringOf(ad, "uid").equals(stringOf(user, "uid"))) {
                out.add(ad);
            }
        }
        return out;
    }

    static JsonObject myAddress(JsonObject user, String id) {
        for (JsonObject ad : addresses(user)) {
            if (stringOf(ad, "id").equals(id)) {
                return ad;
            }
        }
        return null;
    }

    static JsonObject defaultAddress(JsonObject user) {
        for (JsonObject ad : addresses(user)) {
            if ("1".equals(stringOf(ad, "isDefault"))) {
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
            detail.append(stringOf(regions, stringOf(ad, level)));
        }
        o.addProperty("detailAddress", detail.append(stringOf(ad, "deliveryAddress")).toString());
        o.remove("uid");
        o.addProperty("passportUserId", stringOf(ad, "uid"));
        return o;
    }
}
