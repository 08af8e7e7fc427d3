/*
 * Local replacement of the app's servers: the film quiz game (game.example, read by the
 * com.pribero.super8 loaders through Retrofit). Players (by the uid header), strength, gold and
 * levels, question sets and unlocking, a round against an opponent from the data whose answers
 * follow its skill, the result scored as the game screen scores it, history, ranks,
 * achievements, weekly statistics and the question clips. Success is ret 1 (sdklite BaseResponse).
 */
package localserver;

import static localserver.LocalServer.arr;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.on;
import static localserver.Store.a;
import static localserver.Store.i;
import static localserver.Store.l;
import static localserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GameApi {

    static final int MAX_STRENGTH = 50;
    /** What a round costs (the home page starts one only from 10 strength on). */
    static final int ROUND_STRENGTH = 10;
    /** One strength point comes back per period (a round's worth in 20 minutes). */
    static final long RECOVERY_MILLIS = 2 * 60 * 1000L;
    static final int QUESTIONS = 5;

    private GameApi() {
    }

    static void register() {
        on(null, null, "/api/timestamp", r -> done(obj("timestamp", System.currentTimeMillis())));
        on(null, null, "/api/home", r -> {
            JsonObject p = player(r);
            if (!r.get("name").isEmpty()) {
                p.addProperty("name", r.get("name"));
            }
            if (!r.get("avatar").isEmpty()) {
                p.addProperty("avatar", r.get("avatar"));
            }
            JsonArray history = new JsonArray();
            for (JsonObject f : fightsOf(p)) {
                history.add(obj("fid", i(f, "fid"), "status", f.has("result") ? 0 : 2, "playset", s(set(i(f, "pid")), "name"),
                        "closeTime", l(f, "time"), "player1", obj("profile", basic(p), "winCount", wins(p)),
                        "player2", obj("profile", basic(opponent(f)), "winCount", winsOver(p, f))));
            }
            boolean first = !p.has("seenHome");
            p.addProperty("seenHome", true);
            return done(obj("profile", profile(p), "fightHis", history, "notification", obj("first", first, "playset", !newSets(p).isEmpty())));
        });
        on(null, null, "/api/strength", r -> {
            JsonObject p = player(r);
            int st = strength(p);
            return done(obj("strength", st, "available", st >= ROUND_STRENGTH, "recoveryTime", recovery(p)));
        });
        on(null, null, "/api/playset/allsets", r -> {
            JsonObject p = player(r);
            JsonArray out = new JsonArray();
            for (JsonObject set : sets()) {
                if (unlocked(p, i(set, "pid"))) {
                    out.add(obj("pid", i(set, "pid"), "name", s(set, "name"), "level", level(p, i(set, "pid")), "tag", s(set, "tag")));
                }
            }
            return done(out);
        });
        on(null, null, "/api/playset/newsets", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject set : newSets(player(r))) {
                out.add(obj("pid", i(set, "pid"), "name", s(set, "name"), "cost", i(set, "cost"), "degree", i(set, "degree")));
            }
            return done(out);
        });
        on(null, null, "/api/playset/locksets", r -> {
            JsonObject p = player(r);
            JsonArray out = new JsonArray();
            for (JsonObject set : sets()) {
                int level = unlocked(p, i(set, "pid")) ? level(p, i(set, "pid")) : -1;
                out.add(obj("pid", i(set, "pid"), "name", s(set, "name"), "cost", i(set, "cost"), "level", level, "maxLevel", i(set, "maxLevel")));
            }
            return done(out);
        });
        on(null, null, "/api/playset/unlock", r -> {
            JsonObject p = player(r);
            JsonObject set = set(r.num("pid", -1));
            if (set == null) {
                return error(-400, "No such question set");
            }
            if (unlocked(p, i(set, "pid"))) {
                return done(null);
            }
            if (i(p, "gold") < i(set, "cost")) {
                return error(-418, "Not enough gold");
            }
            p.addProperty("gold", i(p, "gold") - i(set, "cost"));
            p.getAsJsonArray("unlocked").add(i(set, "pid"));
            return done(null);
        });
        on(null, null, "/api/play/start", r -> {
            JsonObject p = player(r);
            JsonObject set = set(r.num("pid", -1));
            if (set == null || !unlocked(p, i(set, "pid"))) {
                return error(-400, "This question set is locked");
            }
            if (!spend(p)) {
                return error(-419, "Not enough strength");
            }
            List<JsonObject> bots = bots();
            JsonObject bot = bots.get(Store.get().fights.size() % bots.size());
            JsonObject fight = obj("fid", 5000 + Store.get().fights.size() + 1, "uid", s(p, "uid"), "pid", i(set, "pid"), "bot", i(bot, "uid"),
                    "time", System.currentTimeMillis());
            Store.get().fights.add(fight);
            return done(fightInfo(p, fight));
        });
        on(null, null, "/api/play/(attack|again)", r -> {
            JsonObject p = player(r);
            JsonObject old = fight(r.num("fid", -1), p);
            if (old == null) {
                return error(-400, "No such game");
            }
            if (!spend(p)) {
                return error(-419, "Not enough strength");
            }
            int pid = r.num("pid", i(old, "pid"));
            JsonObject fight = obj("fid", 5000 + Store.get().fights.size() + 1, "uid", s(p, "uid"), "pid", pid, "bot", i(old, "bot"),
                    "time", System.currentTimeMillis());
            Store.get().fights.add(fight);
            return done(fightInfo(p, fight));
        });
        on(null, null, "/api/play/defend", r -> {
            JsonObject p = player(r);
            JsonObject fight = fight(r.num("fid", -1), p);
            return fight == null ? error(-400, "No such game") : done(fightInfo(p, fight));
        });
        // a fight against a friend (QR code): the friend answers as an opponent of middling skill;
        // the assigned fight stays out of the history (removed) until it is played
        on(null, null, "/api/play/assign", r -> {
            JsonObject p = player(r);
            if (r.get("uid").equals(s(p, "uid"))) {
                return error(-408, "You can't challenge yourself");
            }
            if (Store.get().user(r.get("uid")) == null) {
                return error(-420, "No opponent found");
            }
            JsonObject fight = obj("fid", 5000 + Store.get().fights.size() + 1, "uid", s(p, "uid"), "pid", i(sets().get(0), "pid"),
                    "bot", Integer.parseInt(r.get("uid")), "time", System.currentTimeMillis(), "removed", true);
            Store.get().fights.add(fight);
            return done(obj("fid", i(fight, "fid")));
        });
        on(null, null, "/api/play/remove", r -> {
            JsonObject p = player(r);
            JsonObject fight = fight(r.num("fid", -1), p);
            if (fight == null) {
                return error(-400, "No such game");
            }
            fight.addProperty("removed", true);
            return done(fightsOf(p).size());
        });
        on(null, null, "/api/play/(attack|defend)/result", r -> {
            JsonObject p = player(r);
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            JsonObject fight = fight(i(body, "fid"), p);
            if (fight == null) {
                return error(-400, "No such game");
            }
            if (!fight.has("result")) {
                score(p, fight, a(body, "answers"));
            }
            return done(result(p, fight));
        });
        on(null, null, "/api/play/record", r -> {
            JsonObject p = player(r);
            JsonObject fight = fight(r.num("fid", -1), p);
            return fight == null || !fight.has("result") ? error(-400, "No such game") : done(result(p, fight));
        });
        on(null, null, "/api/share", r -> {
            JsonObject p = player(r);
            JsonObject fight = fight(r.num("fid", -1), p);
            if (fight == null) {
                return error(-400, "No such game");
            }
            return done(obj("title", s(p, "name") + " played " + s(set(i(fight, "pid")), "name"),
                    "content", "Score " + i(fight, "myScore") + " against " + i(fight, "botScore"),
                    "image", FilmApi.IMG + "game/share.png", "link", "http://share.example/game/" + i(fight, "fid"),
                    "watchAmount", answered(p), "winCount", wins(p)));
        });
        on(null, null, "/api/statistic/week", r -> {
            JsonObject p = player(r);
            long weekAgo = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;
            int count = 0;
            int win = 0;
            int max = 0;
            // the opponents beaten this week, each once
            JsonArray beaten = new JsonArray();
            for (JsonObject f : fightsOf(p)) {
                if (f.has("result") && l(f, "time") >= weekAgo) {
                    count++;
                    win += f.get("won").getAsBoolean() ? 1 : 0;
                    max = Math.max(max, i(f, "myScore"));
                    JsonObject o = opponent(f);
                    JsonObject player = Store.get().players.get(s(o, "uid"));
                    JsonObject row = obj("name", s(o, "name"), "avatar", s(player, "avatar"));
                    if (f.get("won").getAsBoolean() && !beaten.contains(row)) {
                        beaten.add(row);
                    }
                }
            }
            // the cup: 1 to 3 by the win ranking, 4 below it, 5 for a week with no round
            int rank = rankOf(p, "wins");
            return done(obj("date", Store.fmt("yyyy-MM-dd", weekAgo) + " - " + Store.fmt("yyyy-MM-dd", System.currentTimeMillis()),
                    "fightCount", count, "winCount", win, "loseCount", count - win, "maxScore", max,
                    "winRatio", count == 0 ? 0f : (float) win / count, "isFirst", count == 0, "ranking", rank,
                    "winRanking", rank, "winInterval", count == 0 ? 5 : Math.min(4, rank), "winPlayers", beaten));
        });
        on(null, null, "/api/leaderboard/(level|amount|win)", r -> {
            JsonObject p = player(r);
            String kind = r.g(1);
            List<JsonObject> all = ranked(kind);
            JsonArray leaders = new JsonArray();
            JsonObject mine = null;
            int n = 1;
            for (JsonObject e : all) {
                JsonObject row = rankRow(e, kind, n++);
                leaders.add(row);
                if (s(e, "uid").equals(s(p, "uid"))) {
                    mine = row;
                }
            }
            return done(obj("profile", mine, "leaders", leaders, "date", Store.fmt("yyyy-MM-dd", System.currentTimeMillis())));
        });
        on(null, null, "/api/achievement", r -> {
            JsonObject p = player(r);
            JsonArray list = new JsonArray();
            int done = 0;
            JsonArray goals = Store.get().file("game").getAsJsonObject().getAsJsonArray("achievements");
            for (JsonElement e : goals) {
                JsonObject a = e.getAsJsonObject();
                int have = "wins".equals(s(a, "counts")) ? wins(p) : answered(p);
                float progress = Math.min(1f, (float) have / i(a, "goal"));
                done += progress >= 1f ? 1 : 0;
                list.add(obj("acid", i(a, "acid"), "name", s(a, "name"), "description", s(a, "name"), "greeting", "Well done",
                        "progress", progress, "status", progress >= 1f ? 1 : 0, "medal", i(a, "acid"), "icon", "",
                        "reward", obj("gold", i(a, "gold"))));
            }
            return done(obj("achievements", list, "profile", obj("gold", i(p, "gold"), "totalCount", goals.size(),
                    "completedCount", done, "experience", i(p, "experience"), "maxExperience", maxExperience(p),
                    "strength", strength(p), "medals", obj("gold", done > 2 ? 1 : 0, "sliver", done > 1 ? 1 : 0, "bronze", done > 0 ? 1 : 0))));
        });
        on(null, null, "/api/notification", r -> done(obj("status", player(r).has("push") ? i(player(r), "push") : 1)));
        on(null, null, "/api/notification/set", r -> {
            player(r).addProperty("push", r.num("status", 1));
            return done(null);
        });
        on(null, null, "/api/suggest", r -> {
            if (r.get("content").trim().isEmpty()) {
                return error(-400, "Please write something");
            }
            if (!r.get("phone").isEmpty() && !r.get("phone").matches("1\\d{10}")) {
                return error(-424, "Invalid mobile number");
            }
            player(r).addProperty("suggestion", r.get("content"));
            return done(null);
        });
        // the question clips the game plays (bytes named after the question)
        on("GET", null, "/clips/q(\\d+)\\.mp4", r -> ("clip of question " + r.g(1)).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ answers

    static JsonObject done(Object data) {
        return obj("ret", 1, "msg", "", "data", data);
    }

    static JsonObject error(int ret, String msg) {
        return obj("ret", ret, "msg", msg);
    }

    // ------------------------------------------------------------------ data

    static List<JsonObject> sets() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.get().file("game").getAsJsonObject().getAsJsonArray("sets")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject set(int pid) {
        for (JsonObject set : sets()) {
            if (i(set, "pid") == pid) {
                return set;
            }
        }
        return null;
    }

    static List<JsonObject> bots() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.get().file("game").getAsJsonObject().getAsJsonArray("bots")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<JsonObject> questions(int pid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.get().file("game").getAsJsonObject().getAsJsonArray("questions")) {
            if (i(e.getAsJsonObject(), "pid") == pid) {
                out.add(e.getAsJsonObject());
            }
        }
        return out.subList(0, Math.min(QUESTIONS, out.size()));
    }

    // ------------------------------------------------------------------ players

    static JsonObject player(LocalServer.Req r) {
        String uid = r.header("uid");
        if (uid.isEmpty()) {
            uid = r.first("uid");
        }
        if (uid.isEmpty()) {
            uid = "0";
        }
        JsonObject p = Store.get().players.get(uid);
        if (p == null) {
            JsonObject user = Store.get().user(uid);
            JsonArray unlocked = new JsonArray();
            for (JsonObject set : sets()) {
                if (i(set, "cost") == 0) {
                    unlocked.add(i(set, "pid"));
                }
            }
            p = obj("uid", uid, "name", user == null ? "Player " + uid : s(user, "nickName"), "avatar", "", "level", 1,
                    "experience", 0, "gold", 100, "strength", MAX_STRENGTH, "unlocked", unlocked, "levels", new JsonObject());
            Store.get().players.put(uid, p);
        }
        return p;
    }

    /** Strength, with one point back for each recovery period since it was first spent. */
    static int strength(JsonObject p) {
        int st = i(p, "strength");
        if (st < MAX_STRENGTH && p.has("strengthAt")) {
            long gained = (System.currentTimeMillis() - l(p, "strengthAt")) / RECOVERY_MILLIS;
            if (gained > 0) {
                st = (int) Math.min(MAX_STRENGTH, st + gained);
                p.addProperty("strength", st);
                p.addProperty("strengthAt", l(p, "strengthAt") + gained * RECOVERY_MILLIS);
            }
        }
        return st;
    }

    /** Takes a round's strength; the recovery clock starts when it falls below full. */
    static boolean spend(JsonObject p) {
        int st = strength(p);
        if (st < ROUND_STRENGTH) {
            return false;
        }
        if (st >= MAX_STRENGTH) {
            p.addProperty("strengthAt", System.currentTimeMillis());
        }
        p.addProperty("strength", st - ROUND_STRENGTH);
        return true;
    }

    /** When the next point comes back (ms, server clock), 0 at full strength. */
    static long recovery(JsonObject p) {
        return strength(p) >= MAX_STRENGTH || !p.has("strengthAt") ? 0 : l(p, "strengthAt") + RECOVERY_MILLIS;
    }

    static boolean unlocked(JsonObject p, int pid) {
        for (JsonElement e : a(p, "unlocked")) {
            if (e.getAsInt() == pid) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> newSets(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject set : sets()) {
            if (!unlocked(p, i(set, "pid")) && i(set, "cost") <= i(p, "gold")) {
                out.add(set);
            }
        }
        return out;
    }

    static int level(JsonObject p, int pid) {
        return i(p.getAsJsonObject("levels"), String.valueOf(pid));
    }

    static int maxExperience(JsonObject p) {
        return 100 * i(p, "level");
    }

    static JsonObject basic(JsonObject p) {
        return obj("uid", i(p, "uid"), "name", s(p, "name"), "avatar", s(p, "avatar"), "level", i(p, "level"));
    }

    static JsonObject profile(JsonObject p) {
        JsonObject o = basic(p);
        o.addProperty("experience", i(p, "experience"));
        o.addProperty("maxExperience", maxExperience(p));
        o.addProperty("gold", i(p, "gold"));
        o.addProperty("strength", strength(p));
        o.addProperty("maxStrength", MAX_STRENGTH);
        o.addProperty("recoveryTime", recovery(p));
        o.addProperty("upgradeExperience", maxExperience(p) - i(p, "experience"));
        o.addProperty("upgradeGold", 50 * i(p, "level"));
        return o;
    }

    // ------------------------------------------------------------------ fights

    static List<JsonObject> fightsOf(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.get().fights) {
            if (s(f, "uid").equals(s(p, "uid")) && !f.has("removed")) {
                out.add(0, f);
            }
        }
        return out;
    }

    static JsonObject fight(int fid, JsonObject p) {
        for (JsonObject f : Store.get().fights) {
            if (i(f, "fid") == fid && s(f, "uid").equals(s(p, "uid"))) {
                return f;
            }
        }
        return null;
    }

    static JsonObject opponent(JsonObject fight) {
        for (JsonObject b : bots()) {
            if (i(b, "uid") == i(fight, "bot")) {
                return b;
            }
        }
        JsonObject friend = Store.get().user(s(fight, "bot"));
        return friend == null ? null : obj("uid", i(friend, "uid"), "name", s(friend, "nickName"), "level", 1, "skill", 5);
    }

    static JsonObject fightInfo(JsonObject p, JsonObject fight) {
        JsonObject set = set(i(fight, "pid"));
        JsonArray questions = new JsonArray();
        for (JsonObject q : questions(i(fight, "pid"))) {
            JsonArray choices = new JsonArray();
            int n = 1;
            for (JsonElement c : a(q, "choices")) {
                choices.add(obj("aid", i(q, "qid") * 10 + n++, "content", c.getAsString()));
            }
            questions.add(obj("qid", i(q, "qid"), "content", s(q, "content"), "choices", choices,
                    "answer", i(q, "qid") * 10 + i(q, "answer"), "videoUrl", "http://video.example/clips/q" + s(q, "qid") + ".mp4"));
        }
        JsonObject setInfo = obj("pid", i(set, "pid"), "name", s(set, "name"), "level", level(p, i(set, "pid")), "tag", s(set, "tag"));
        JsonObject bot = opponent(fight);
        return obj("fid", i(fight, "fid"), "isDefend", false,
                "player1", obj("profile", basic(p), "score", 0, "setInfo", setInfo),
                "player2", obj("profile", obj("uid", i(bot, "uid"), "name", s(bot, "name"), "avatar", "", "level", i(bot, "level")),
                        "score", botScore(fight), "setInfo", setInfo),
                "questions", questions);
    }

    /** The points of a right answer after the given milliseconds (as GamingActivitySuper8 counts them). */
    static int points(double millis) {
        return (int) (500 + 7 * (80 - Math.ceil(millis / 100.0)));
    }

    static boolean botRight(JsonObject bot, JsonObject q) {
        return (i(q, "qid") * 7 + i(bot, "uid")) % 10 < i(bot, "skill");
    }

    static double botTime(JsonObject q) {
        return 1000 + (i(q, "qid") * 373) % 5000;
    }

    static int botScore(JsonObject fight) {
        JsonObject bot = opponent(fight);
        int total = 0;
        for (JsonObject q : questions(i(fight, "pid"))) {
            total += botRight(bot, q) ? points(botTime(q)) : 0;
        }
        return total;
    }

    /** Scores the player's answers, settles the round (experience, gold, set level) and keeps the result. */
    static void score(JsonObject p, JsonObject fight, JsonArray answers) {
        JsonObject result = new JsonObject();
        int total = 0;
        int right = 0;
        for (JsonObject q : questions(i(fight, "pid"))) {
            JsonObject given = null;
            for (JsonElement e : answers) {
                if (i(e.getAsJsonObject(), "qid") == i(q, "qid")) {
                    given = e.getAsJsonObject();
                }
            }
            boolean ok = given != null && i(given, "aid") == i(q, "qid") * 10 + i(q, "answer");
            double time = given == null ? 8000 : given.get("time").getAsDouble();
            total += ok ? points(time) : 0;
            right += ok ? 1 : 0;
            result.add(s(q, "qid"), obj("isRight", ok ? 1 : 0, "time", time));
        }
        int bot = botScore(fight);
        boolean won = total > bot;
        fight.add("result", result);
        fight.addProperty("myScore", total);
        fight.addProperty("botScore", bot);
        fight.addProperty("won", won);
        fight.addProperty("right", right);
        String pid = String.valueOf(i(fight, "pid"));
        int before = level(p, i(fight, "pid"));
        fight.addProperty("previousLevel", before);
        if (won) {
            p.getAsJsonObject("levels").addProperty(pid, Math.min(i(set(i(fight, "pid")), "maxLevel"), before + 1));
            p.addProperty("gold", i(p, "gold") + 30);
        }
        fight.addProperty("goldGain", won ? 30 : 0);
        fight.addProperty("expGain", won ? 50 : 10);
        int exp = i(p, "experience") + (won ? 50 : 10);
        while (exp >= maxExperience(p)) {
            exp -= maxExperience(p);
            p.addProperty("level", i(p, "level") + 1);
        }
        p.addProperty("experience", exp);
        p.addProperty("answered", i(p, "answered") + answers.size());
    }

    static JsonObject result(JsonObject p, JsonObject fight) {
        JsonObject set = set(i(fight, "pid"));
        JsonObject bot = opponent(fight);
        JsonObject setInfo = obj("pid", i(set, "pid"), "name", s(set, "name"), "level", level(p, i(set, "pid")),
                "maxLevel", i(set, "maxLevel"), "previousLevel", i(fight, "previousLevel"));
        JsonArray questions = new JsonArray();
        JsonObject result = fight.getAsJsonObject("result");
        for (JsonObject q : questions(i(fight, "pid"))) {
            JsonObject mine = result.getAsJsonObject(s(q, "qid"));
            JsonObject film = FilmApi.film(s(q, "movieId"));
            questions.add(obj("qid", i(q, "qid"), "title", s(q, "content"),
                    "movie", obj("name", s(film, "name"), "director", s(film, "director"), "actor", FilmApi.actorNames(film),
                            "year", Store.fmt("yyyy", FilmApi.release(film)), "score", String.valueOf(i(film, "initscore") / 10.0),
                            "coverUrl", FilmApi.poster(film)),
                    "player1", obj("uid", i(p, "uid"), "isRight", i(mine, "isRight"), "time", mine.get("time").getAsDouble()),
                    "player2", obj("uid", i(bot, "uid"), "isRight", botRight(bot, q) ? 1 : 0, "time", botTime(q))));
        }
        boolean won = fight.get("won").getAsBoolean();
        JsonObject me = profile(p);
        me.addProperty("upgradeExperience", i(fight, "expGain"));
        me.addProperty("upgradeGold", i(fight, "goldGain"));
        return obj("fid", i(fight, "fid"), "replayable", true, "questions", questions,
                "player1", obj("profile", me, "isWinner", won ? 1 : 0, "score", i(fight, "myScore"), "setInfo", setInfo),
                "player2", obj("profile", obj("uid", i(bot, "uid"), "name", s(bot, "name"), "avatar", "", "level", i(bot, "level")),
                        "isWinner", won ? 0 : 1, "score", i(fight, "botScore"), "setInfo", setInfo));
    }

    static int wins(JsonObject p) {
        int n = 0;
        for (JsonObject f : fightsOf(p)) {
            n += f.has("won") && f.get("won").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    /** The rounds the opponent of fight won against p: p's finished rounds with that opponent that p lost. */
    static int winsOver(JsonObject p, JsonObject fight) {
        int n = 0;
        for (JsonObject f : fightsOf(p)) {
            n += s(f, "bot").equals(s(fight, "bot")) && f.has("won") && !f.get("won").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    static int answered(JsonObject p) {
        return i(p, "answered");
    }

    // ------------------------------------------------------------------ ranks

    static List<JsonObject> ranked(String kind) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : bots()) {
            all.add(obj("uid", i(b, "uid"), "name", s(b, "name"), "level", i(b, "level"), "wins", i(b, "skill"),
                    "amount", i(b, "skill") * 4, "fights", i(b, "skill") + 2));
        }
        for (JsonObject p : Store.get().players.values()) {
            all.add(obj("uid", i(p, "uid"), "name", s(p, "name"), "level", i(p, "level"), "wins", wins(p),
                    "amount", answered(p), "fights", fightsOf(p).size()));
        }
        String key = "level".equals(kind) ? "level" : "amount".equals(kind) ? "amount" : "wins";
        all.sort(Comparator.comparingInt(e -> -i(e, key)));
        return all;
    }

    static int rankOf(JsonObject p, String key) {
        int n = 1;
        for (JsonObject e : ranked(key)) {
            if (s(e, "uid").equals(s(p, "uid"))) {
                return n;
            }
            n++;
        }
        return 0;
    }

    static JsonObject rankRow(JsonObject e, String kind, int ranking) {
        return obj("uid", i(e, "uid"), "name", s(e, "name"), "avatar", "", "ranking", ranking, "level", i(e, "level"),
                "watchAmount", i(e, "amount"), "winCount", i(e, "wins"), "fightCount", i(e, "fights"),
                "winRatio", i(e, "fights") == 0 ? 0f : (float) i(e, "wins") / i(e, "fights"));
    }
}
