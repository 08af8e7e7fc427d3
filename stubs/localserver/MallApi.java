/*
 * Local replacement of the app's servers: the mall (store host): goods by film (IP) and by type,
 * the filter choices, goods lists filtered by film, type, price range and keyword, sorted and
 * paged, and the goods of a film.
 */
package localserver;

import static localserver.LocalServer.arr;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.Store.contains;
import static localserver.Store.intOf;
import static localserver.Store.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MallApi {

    private MallApi() {
    }

    static void register() {
        on(null, "ticketapp.example", "/index.php/openapi/app/home/ip", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : Store.get().list("goods_cats")) {
                out.add(obj("catId", intOf(c, "catId"), "catName", stringOf(c, "catName"), "catNameImg", FilmApi.IMG + "mall/cat-" + stringOf(c, "catId") + ".png",
                        "catBackgroudImg", FilmApi.IMG + "mall/cat-bg-" + stringOf(c, "catId") + ".jpg", "goodsList", arr(goods("catId", stringOf(c, "catId")))));
            }
            return result(out);
        });
        on(null, "ticketapp.example", "/index.php/openapi/app/home/type", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : Store.get().list("goods_types")) {
                out.add(obj("typeId", intOf(t, "typeId"), "typeName", stringOf(t, "typeName"), "goodsList", arr(goods("typeId", stringOf(t, "typeId")))));
            }
            return result(out);
        });
        on(null, "ticketapp.example", "/index.php/openapi/app/goods/catCondition", r ->
                result(obj("catList", Store.get().array("goods_cats"), "typeList", Store.get().array("goods_types"))));
        on(null, "ticketapp.example", "/index.php/openapi/app/goods/cat", r -> {
            JsonObject q = req(r);
            List<JsonObject> list = new ArrayList<>();
            double from = number(stringOf(q, "priceBegin"), 0);
            double to = number(stringOf(q, "priceEnd"), Double.MAX_VALUE);
            for (JsonObject g : Store.get().list("goods")) {
                double price = number(stringOf(g, "price"), 0);
                if ((stringOf(q, "catId").isEmpty() || stringOf(q, "catId").equals(stringOf(g, "catId")))
                        && (stringOf(q, "typeId").isEmpty() || stringOf(q, "typeId").equals(stringOf(g, "typeId")))
                        && (stringOf(q, "keyword").isEmpty() || contains(stringOf(g, "name"), stringOf(q, "keyword")))
                        && price >= from && price <= to) {
                    list.add(g);
                }
            }
            String field = stringOf(q, "sortField");
            Comparator<JsonObject> by = null;
            if ("price".equals(field)) {
                by = Comparator.comparingDouble(g -> number(stringOf(g, "price"), 0));
            } else if ("sales".equals(field) || "hot".equals(field)) {
                by = Comparator.comparingInt(g -> intOf(g, field));
            } else if ("new".equals(field)) {
                by = Comparator.comparingInt(g -> intOf(g, "newDay"));
            }
            if (by != null) {
                list.sort("asc".equals(stringOf(q, "sortType")) ? by : by.reversed());
            }
            int limit = intOf(q, "pageLimit") > 0 ? intOf(q, "pageLimit") : 20;
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject g : Store.page(list, Math.max(1, intOf(q, "page")), limit)) {
                page.add(goodsOut(g));
            }
            return result(obj("goodsList", arr(page), "total", list.size(), "catId", stringOf(q, "catId")));
        });
        on(null, "ticketapp.example", "/index.php/openapi/api/recommend/movie", r -> {
            List<JsonObject> list = goods("movieId", r.first("movieNo", "movieId"));
            return result(obj("goodsList", arr(list), "total", list.size(), "catId", ""));
        });
    }

    /** The store's wrapper: Result.Header.resultID 0 (StoreGet*Response.isSucceed) and Result.Data. */
    static JsonObject result(JsonElement data) {
        JsonObject o = obj("ret", 0, "sub", 0, "msg", "");
        o.add("Result", obj("Header", obj("resultID", 0, "resultMessage", ""), "Data", data));
        return o;
    }

    static JsonObject req(LocalServer.Req r) {
        try {
            return JsonParser.parseString(r.get("req_str")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static double number(String text, double def) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<JsonObject> goods(String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Store.get().list("goods")) {
            if (stringOf(g, key).equals(value)) {
                out.add(goodsOut(g));
            }
        }
        return out;
    }

    /** mall.MallGoodsInfo of a goods entry. */
    static JsonObject goodsOut(JsonObject g) {
        String url = "http://store.ticketapp.example/goods/" + stringOf(g, "goodsId") + ".html";
        return obj("goodsId", intOf(g, "goodsId"), "productId", intOf(g, "goodsId"), "name", stringOf(g, "name"), "price", stringOf(g, "price"),
                "imageSrc", FilmApi.IMG + "mall/goods-" + stringOf(g, "goodsId") + ".jpg", "url", url, "productUrl", url);
    }
}
