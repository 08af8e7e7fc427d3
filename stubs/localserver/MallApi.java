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
import static localserver.Store.i;
import static localserver.Store.s;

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
                out.add(obj("catId", i(c, "catId"), "catName", s(c, "catName"), "catNameImg", FilmApi.IMG + "mall/cat-" + s(c, "catId") + ".png",
                        "catBackgroudImg", FilmApi.IMG + "mall/cat-bg-" + s(c, "catId") + ".jpg", "goodsList", arr(goods("catId", s(c, "catId")))));
            }
            return result(out);
        });
        on(null, "ticketapp.example", "/index.php/openapi/app/home/type", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : Store.get().list("goods_types")) {
                out.add(obj("typeId", i(t, "typeId"), "typeName", s(t, "typeName"), "goodsList", arr(goods("typeId", s(t, "typeId")))));
            }
            return result(out);
        });
        on(null, "ticketapp.example", "/index.php/openapi/app/goods/catCondition", r ->
                result(obj("catList", Store.get().array("goods_cats"), "typeList", Store.get().array("goods_types"))));
        on(null, "ticketapp.example", "/index.php/openapi/app/goods/cat", r -> {
            JsonObject q = req(r);
            List<JsonObject> list = new ArrayList<>();
            double from = number(s(q, "priceBegin"), 0);
            double to = number(s(q, "priceEnd"), Double.MAX_VALUE);
            for (JsonObject g : Store.get().list("goods")) {
                double price = number(s(g, "price"), 0);
                if ((s(q, "catId").isEmpty() || s(q, "catId").equals(s(g, "catId")))
                        && (s(q, "typeId").isEmpty() || s(q, "typeId").equals(s(g, "typeId")))
                        && (s(q, "keyword").isEmpty() || contains(s(g, "name"), s(q, "keyword")))
                        && price >= from && price <= to) {
                    list.add(g);
                }
            }
            String field = s(q, "sortField");
            Comparator<JsonObject> by = null;
            if ("price".equals(field)) {
                by = Comparator.comparingDouble(g -> number(s(g, "price"), 0));
            } else if ("sales".equals(field) || "hot".equals(field)) {
                by = Comparator.comparingInt(g -> i(g, field));
            } else if ("new".equals(field)) {
                by = Comparator.comparingInt(g -> i(g, "newDay"));
            }
            if (by != null) {
                list.sort("asc".equals(s(q, "sortType")) ? by : by.reversed());
            }
            int limit = i(q, "pageLimit") > 0 ? i(q, "pageLimit") : 20;
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject g : Store.page(list, Math.max(1, i(q, "page")), limit)) {
                page.add(goodsOut(g));
            }
            return result(obj("goodsList", arr(page), "total", list.size(), "catId", s(q, "catId")));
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
            if (s(g, key).equals(value)) {
                out.add(goodsOut(g));
            }
        }
        return out;
    }

    /** mall.MallGoodsInfo of a goods entry. */
    static JsonObject goodsOut(JsonObject g) {
        String url = "http://store.ticketapp.example/goods/" + s(g, "goodsId") + ".html";
        return obj("goodsId", i(g, "goodsId"), "productId", i(g, "goodsId"), "name", s(g, "name"), "price", s(g, "price"),
                "imageSrc", FilmApi.IMG + "mall/goods-" + s(g, "goodsId") + ".jpg", "url", url, "productUrl", url);
    }
}
