/*
 * Local replacement of the app's servers: orders paid through an outside service that the app's
 * H5 pages start: presale coupons (wxmovie://presellorder, business.presell.PresellOrderPaymentActivity)
 * and member discount cards (wxmovie://discountCardOrder, pay.activity.VipCardPaymentActivity). Each
 * order is made from the data's product (presales.json, vipcards.json) and answered with what the pay
 * stand-in needs; the order stays unpaid, as the pay stand-ins answer.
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
import com.google.gson.JsonParser;

final class PayApi {

    /** CouponOrder*Response.apicode: success, and an unknown or expired login. */
    static final String API_OK = "10000";
    static final String API_TOKEN_INVALID = "10021";

    private PayApi() {
    }

    static void register() {
        // presale coupon order (base.net CouponOrderAliPayRequest paytype 1, CouponOrderWXPayRequest paytype 0):
        // the login token comes as "openid", the count as "sum"
        on(null, "apibiz.ticketapp.example", "/cpresalecoupon/presaleOrder", r -> {
            JsonObject user = Store.get().userOf(r);
            String uid = Store.get().tokens.get(r.get("openid"));
            if (user == null && uid != null) {
                user = Store.get().user(uid);
            }
            if (user == null) {
                return apiFail(API_TOKEN_INVALID, "Please log in first");
            }
            JsonObject p = Store.get().find("presales", "pid", r.get("pid"));
            if (p == null) {
                return apiFail("10001", "This presale is over");
            }
            int count = r.num("sum", 0);
            if (count < Math.max(1, intOf(p, "buyMin")) || count > intOf(p, "buyMax")) {
                return apiFail("10002", "Buy " + Math.max(1, intOf(p, "buyMin")) + " to " + intOf(p, "buyMax") + " at a time");
            }
            if (!r.get("phone").matches("\\d{11}")) {
                return apiFail("10003", "Please enter a valid mobile number");
            }
            int sold = 0;
            for (JsonObject o : Store.get().orders) {
                sold += "presell".equals(stringOf(o, "type")) && stringOf(o, "pid").equals(stringOf(p, "pid")) ? intOf(o, "count") : 0;
            }
            if (sold + count > intOf(p, "stock")) {
                return apiFail("10004", "Sold out");
            }
            int price = intOf(p, "price") * count;
            JsonObject order = obj("orderId", Store.get().newId("ps"), "uid", stringOf(user, "uid"), "type", "presell",
                    "status", CinemaApi.LOCKED, "pid", stringOf(p, "pid"), "name", stringOf(p, "name"), "count", count, "payPrice", price,
                    "phone", r.get("phone"), "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            JsonObject data = "0".equals(r.get("paytype")) ? weixin(order) : obj("orderid", stringOf(order, "orderId"),
                    "alipay", alipay(order, stringOf(p, "name")));
            data.addProperty("orderid", stringOf(order, "orderId"));
            data.addProperty("payNo", stringOf(order, "orderId"));
            data.addProperty("msg", "");
            JsonObject o = obj("ret", 0, "sub", 0, "msg", "", "apicode", API_OK);
            o.add("data", data);
            return o;
        });

        // a member discount card (pay.network.VipCardPayParam): the card of the page's memberCardInfo, priced by the data
        on(null, null, "/v1/vipcards/pay", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            JsonObject want;
            try {
                JsonArray cards = JsonParser.parseString(r.get("memberCardInfo")).getAsJsonArray();
                want = cards.get(0).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail(1, "Please choose a card");
            }
            JsonObject card = null;
            for (JsonObject c : Store.get().list("vipcards")) {
                if (stringOf(c, "typeId").equals(stringOf(want, "typeId")) && stringOf(c, "subTypeId").equals(stringOf(want, "subTypeId"))) {
                    card = c;
                }
            }
            String cinemaNo = stringOf(want, "buyCinemaNo");
            if (card == null || !cinemaNo.isEmpty() && !arrayOf(card, "cinemas").contains(new com.google.gson.JsonPrimitive(cinemaNo))) {
                return fail(1, "This card is not sold here");
            }
            String type = r.get("type");
            // the bank pages of VipCardPayParam (PAY_GEWARA_*), paid on an outside page
            boolean bankPage = type.matches("20|24|26|27|28");
            if (!"1".equals(type) && !"2".equals(type) && !bankPage) {
                return fail(1, "This way of paying is not offered for cards");
            }
            JsonObject order = obj("orderId", Store.get().newId("vc"), "uid", stringOf(user, "uid"), "type", "vipcard",
                    "status", CinemaApi.LOCKED, "typeId", stringOf(card, "typeId"), "subTypeId", stringOf(card, "subTypeId"),
                    "title", stringOf(card, "title"), "cinemaNo", cinemaNo, "cityId", r.get("cityId"), "payPrice", intOf(card, "price"),
                    "phone", r.get("phone"), "created", System.currentTimeMillis() / 1000);
            Store.get().orders.add(order);
            JsonObject data;
            if ("1".equals(type)) {
                data = weixin(order);
            } else if ("2".equals(type)) {
                data = obj("alipay", alipay(order, stringOf(card, "title")));
            } else {
                String link = "http://pay.example/card/" + stringOf(order, "orderId");
                data = obj("payurl", link, "easy_payment_link", link, "httpMethod", "GET", "httpEncoding", "UTF-8",
                        "paramNames", "", "submitParams", new JsonArray());
            }
            data.addProperty("orderId", stringOf(order, "orderId"));
            return ok(data);
        });
        // a card order as the card screens read it (VipCardOrderParam: /v1/orders/{id}; pay.model.VipOrderInfo)
        on("GET", null, "/v1/orders/(vc\\w+)", r -> {
            JsonObject user = Store.get().userOf(r);
            JsonObject order = CinemaApi.order(r.g(1));
            if (user == null || order == null || !stringOf(order, "uid").equals(stringOf(user, "uid"))) {
                return fail(1, "No such order");
            }
            JsonObject c = CinemaApi.cinema(stringOf(order, "cinemaNo"));
            return ok(obj("orderId", stringOf(order, "orderId"), "status", intOf(order, "status"), "originalStatus", intOf(order, "status"),
                    "totalPrice", intOf(order, "payPrice"), "realPaymentPrice", intOf(order, "payPrice"), "cityId", intOf(order, "cityId"),
                    "cinemaId", stringOf(order, "cinemaNo"), "cinemaName", stringOf(c, "cinema_name"), "cinemaAddr", stringOf(c, "addr"),
                    "createTime", Store.fmt("yyyy-MM-dd HH:mm:ss", longOf(order, "created") * 1000),
                    "vipCardInfo", obj("title", stringOf(order, "title"), "typeId", stringOf(order, "typeId"), "subTypeId", stringOf(order, "subTypeId"))));
        });
    }

    /** The answer of a failed presale order: apicode and message, no data (CouponOrder*Response). */
    static JsonObject apiFail(String code, String msg) {
        return obj("ret", 0, "sub", 0, "msg", msg, "apicode", code);
    }

    /** What the WeChat pay stand-in takes (IWXPayReq). */
    static JsonObject weixin(JsonObject order) {
        return obj("appid", "wx-local", "partnerid", "local", "prepayid", "prepay" + stringOf(order, "orderId"),
                "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", "");
    }

    /** The order string the Alipay stand-in takes. */
    static String alipay(JsonObject order, String subject) {
        return "out_trade_no=\"" + stringOf(order, "orderId") + "\"&total_fee=\"" + intOf(order, "payPrice") / 100.0
                + "\"&subject=\"" + subject + "\"";
    }
}
