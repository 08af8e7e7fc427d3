/*
 * Local replacement of the app's servers (the *.example hosts): a small HTTP server on loopback
 * that answers the requests the app's jobs send, computing each answer from the data in
 * /localserver/data/*.json and the state its requests build (orders, seat locks, users, codes).
 * start() binds 127.0.0.1 on a free port and sets the movieticket.server setting
 * (com.pribero.sdk.net.ServerSetting) so that the app's transports send there.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {

    /** The setting that ServerSetting reads. */
    public static final String PROPERTY = "movieticket.server";

    private static HttpServer server;
    private static String baseUrl;
    private static final List<Route> ROUTES = new ArrayList<>();

    private LocalServer() {
    }

    /** Starts the server once (later calls return the same base URL) and sets the setting. */
    public static synchronized String start() {
        if (server == null) {
            try {
                Store.get();
                FilmApi.register();
                PayApi.register();
                CinemaApi.register();
                UserApi.register();
                ShowApi.register();
                MallApi.register();
                GameApi.register();
                AppApi.register();
                MediaApi.register();
                ExtrasApi.register();
                GrouponApi.register();
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", new Dispatcher());
                s.start();
                server = s;
                localserver.xmpp.XmppServer.start();
                baseUrl = "http://" + s.getAddress().getAddress().getHostAddress() + ":" + s.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("local server can't start", e);
            }
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    /** The base URL the server answers on (also the start of the addresses of the files it serves). */
    static synchronized String base() {
        return baseUrl;
    }

    /** The last SMS code the server issued for a phone number (what the user reads on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        return Store.get().smsCodes.get(phone);
    }

    /** Stops the server, clears the setting and forgets the state the requests built (a later start begins afresh). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            ROUTES.clear();
            Store.reset();
            System.clearProperty(PROPERTY);
        }
    }

    // ------------------------------------------------------------------ routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /**
     * Adds a route. method null matches every method; host is a part of the host name ("cinema.example",
     * "ticketapp.example", ...) or null for any; path is a regular expression on the path after the host.
     */
    static void on(String method, String host, String path, Handler handler) {
        ROUTES.add(new Route(method, host, path, handler));
    }

    /** One request: host, path, the parameters of query, form or JSON body, and the headers. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonElement json;
        String body = "";
        Matcher m;

        Req(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        String first(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && v.length() > 0 && !"null".equals(v)) {
                    return v;
                }
            }
            return "";
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String g(int group) {
            return m.group(group);
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    private static final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            byte[] out;
            String type = "application/json; charset=utf-8";
            int status = 200;
            try {
                Req r = parse(ex);
                Object answer = null;
                boolean found = false;
                synchronized (Store.get()) {
                    for (Route route : ROUTES) {
                        if (route.method != null && !route.method.equalsIgnoreCase(r.method)) {
                            continue;
                        }
                        if (route.host != null && !r.host.endsWith(route.host)) {
                            continue;
                        }
                        Matcher m = route.path.matcher(r.path);
                        if (m.matches()) {
                            r.m = m;
                            answer = route.handler.handle(r);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    System.err.println("localserver: not answered: " + r.method + " " + r.host + r.path);
                    status = 404;
                    answer = fail(404, "not answered here: " + r.method + " " + r.host + r.path);
                }
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = out.length > 4 && out[1] == 'P' && out[2] == 'N' && out[3] == 'G' ? "image/png" : "application/octet-stream";
                } else {
                    String text = String.valueOf(answer);
                    out = text.getBytes(StandardCharsets.UTF_8);
                    if (text.startsWith("<")) {
                        type = "text/html; charset=utf-8";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String rest = raw.startsWith("/") ? raw.substring(1) : raw;
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        path = path.replaceAll("/{2,}", "/");
        Req r = new Req(ex.getRequestMethod(), host, decode(path));
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        putForm(r.p, ex.getRequestURI().getRawQuery());
        r.body = read(ex.getRequestBody());
        String contentType = r.header("Content-Type").toLowerCase();
        String trimmed = r.body.trim();
        if (contentType.contains("multipart/")) {
            putMultipart(r.p, r.body, contentType);
        } else if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                r.json = JsonParser.parseString(trimmed);
                if (r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException e) {
                putForm(r.p, r.body);
            }
        } else {
            putForm(r.p, r.body);
        }
        // the show requests post their fields as one JSON form field "json" (BaseShowCacheRequest)
        String forms = r.p.get("json");
        if (forms != null && forms.trim().startsWith("{")) {
            try {
                r.json = JsonParser.parseString(forms);
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: left as the text it is
            }
        }
        return r;
    }

    private static void putForm(Map<String, String> into, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    /** Text parts of a multipart body (file parts are taken by name with their content as text). */
    private static void putMultipart(Map<String, String> into, String body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            if (name.find()) {
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                into.put(name.group(1), value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bo.write(buf, 0, n);
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ answers

    /** The common wrapper of the app's servers: ret 0 (the beans' isSucceed / CheckStatus), data. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("sub", 0);
        o.addProperty("msg", "");
        o.add("data", json(data));
        return o;
    }

    /** A failure the app's code shows: ret (and sub) non-zero with the message. */
    static JsonObject fail(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("sub", ret);
        o.addProperty("msg", msg);
        return o;
    }

    /** The answer of an expired or missing login (BaseHttpResponse.isTokenInvalid: ret -4, sub -4444). */
    static JsonObject needLogin() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", -4);
        o.addProperty("sub", -4444);
        o.addProperty("msg", "Please log in first");
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object o : (List<?>) v) {
                a.add(json(o));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** obj("a", 1, "b", "x") builds {"a":1,"b":"x"}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), json(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
