/*
 * Local replacement of the app's servers: group-buy offers (business.groupbuy: exchange/query-exchange,
 * exchange/confirm-exchange) from groupons.json, the user's group-buy orders with their exchange codes in
 * the older order list, the older film lists by city (data.movie.MovieDataManager: movies_city, movies_will)
 * with their posters, and the ticket information form (activity.SubmitInfoActivity, submit_info.fcg).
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
import com.google.gson.JsonObject;

import java.util.List;

final class GrouponApi {

    private GrouponApi() {
    }

    static void register() {
        // net.bean.QueryExchangeRequest: the offer of productId, prices in cents as text
        on(null, null, "/exchange/query-exchange", r -> {
            JsonObject g = Store.get().find("groupons", "id", r.get("productId"));
            if (g == null) {
                return fail(1, "No such group-buy offer");
            }
            return ok(obj("sDetailsPageTitle", stringOf(g, "title"), "iSellPrice", stringOf(g, "price"),
                    "sSellPrice", String.format("%.2f", intOf(g, "price") / 100.0), "iSinglePurchaseMin", stringOf(g, "min"),
                    "iLowestGrouponSize", stringOf(g, "size"), "sReminder", stringOf(g, "reminder"), "iFlagStockStat", stringOf(g, "stock"),
                    "sValidDate", Store.fmt("yyyy-MM-dd", Store.day(intOf(g, "validDays")).getTimeInMillis()),
                    "sGrouponPicUrl", FilmApi.IMG + "groupon/" + stringOf(g, "id") + ".jpg"));
        });
        // net.bean.ExchangeOrderConfirmRequest: item is "offer*count"; an unpaid order of the offer at the cinema
        on(null, null, "/exchange/confirm-exchange", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            String[] item = r.get("item").split("\\*");
            JsonObject g = Store.get().find("groupons", "id", item[0]);
            int count = item.length == 2 ? Integer.parseInt(item[1]) : 0;
            if (g == null || !arrayOf(g, "cinemas").contains(new com.google.gson.JsonPrimitive(r.get("cinemaId")))) {
                return fail(1, "This cinema does not sell the offer");
            }
            if (intOf(g, "stock") == 0) {
                return fail(2, "Sold out");
            }
            if (count < intOf(g, "min") || !r.get("mobileNo").matches("1\\d{10}")) {
                return fail(3, "Check the count and the mobile number");
            }
            JsonObject c = CinemaApi.cinema(r.get("cinemaId"));
            JsonObject order = obj("orderId", Store.get().newId("gb"), "uid", stringOf(user, "uid"), "type", "groupon",
                    "status", CinemaApi.LOCKED, "grouponId", stringOf(g, "id"), "cinemaNo", stringOf(c, "cinema_no"),
                    "cinemaName", stringOf(c, "cinema_name"), "cinemaAddr", stringOf(c, "addr"), "cinemaPhone", stringOf(c, "tele"),
                    "count", count, "payPrice", intOf(g, "price") * count, "phone", r.get("mobileNo"),
                    "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            return ok(obj("orderId", stringOf(order, "orderId"), "payment_details", new JsonObject()));
        });
        // data.movie.MovieDataManager: the films showing in a city (movies_city) and to come (movies_will)
        on(null, "static.ticketapp.example", "/piao/data/app/movie/v3/movies/cities/(\\d+)/movies_(city|will)_\\d+\\.json", r -> {
            boolean will = "will".equals(r.g(2));
            JsonArray info = new JsonArray();
            for (JsonObject f : Store.get().list("films")) {
                boolean showing = FilmApi.buyable(f, r.g(1));
                if (will ? intOf(f, "status") == 2 : showing) {
                    info.add(obj("id", stringOf(f, "id"), "name", stringOf(f, "name"), "date", Store.fmt("yyyyMMdd", FilmApi.release(f)),
                            "score", String.format("%.1f", intOf(f, "initscore") / 10.0), "director", stringOf(f, "director"),
                            "actor", FilmApi.actorNames(f), "flag_have_sche", showing ? "1" : "0", "pre_sale", "0"));
                }
            }
            return obj("ret", 0, "data", obj("info", info));
        });
        // the older picture addresses (URLBuilder.getPictureUrl: the calendar's posters), drawn as the image host's are
        on("GET", "static.ticketapp.example", "/piao/pics/(.+)\\.(jpg|png)", r -> MediaApi.png(r.path));
        // data.cgi.RequestSubmitInfo: three fields and the device's MAC, all required
        on(null, "cgi.ticketapp.example", "/cgi-bin/dianying/mb_app_api/submit_info.fcg", r -> {
            if (r.get("field1").isEmpty() || r.get("field2").isEmpty() || r.get("field3").isEmpty()) {
                return obj("ret", 1, "msg", "Fill in all three fields");
            }
            List<JsonObject> forms = Store.get().forms;
            synchronized (forms) {
                forms.add(obj("field1", r.get("field1"), "field2", r.get("field2"), "field3", r.get("field3"), "mac", r.get("mac")));
                return obj("ret", 0, "msg", "Received, number " + forms.size());
            }
        });
    }

    /** The older order list's fields of a paid group-buy order (business.my.MyExchangeDetailActivity). */
    static JsonObject exchangeOrder(JsonObject o) {
        JsonObject g = Store.get().find("groupons", "id", stringOf(o, "grouponId"));
        return obj("order_id", stringOf(o, "orderId"), "state", stringOf(o, "status"), "cinema_id", stringOf(o, "cinemaNo"),
                "cinema_name", stringOf(o, "cinemaName"), "cinemaAddr", stringOf(o, "cinemaAddr"), "cinema_telephone", stringOf(o, "cinemaPhone"),
                "ticketCount", stringOf(o, "count"), "totalPrice", stringOf(o, "payPrice"), "actualPrice", intOf(o, "payPrice"),
                "phone", stringOf(o, "phone"), "city_id", stringOf(o, "cityId"), "groupon_list_page_title", stringOf(g, "title"),
                "content", stringOf(g, "reminder"), "cd_key", stringOf(o, "cdKey"),
                "expired_time", Store.fmt("yyyy-MM-dd HH:mm:ss", Store.day(intOf(o, "expireDay")).getTimeInMillis()));
    }
}
