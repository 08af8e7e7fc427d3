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
import static localserver.Store.arrayOf;
import static localserver.Store.intOf;
import static localserver.Store.longOf;
import static localserver.Store.stringOf;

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
                history.add(obj("fid", intOf(f, "fid"), "status", f.has("result") ? 0 : 2, "playset", stringOf(set(intOf(f, "pid")), "name"),
                        "closeTime", longOf(f, "time"), "player1", obj("profile", basic(p), "winCount", wins(p)),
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
                if (unlocked(p, intOf(set, "pid"))) {
                    out.add(obj("pid", intOf(set, "pid"), "name", stringOf(set, "name"), "level", level(p, intOf(set, "pid")), "tag", stringOf(set, "tag")));
                }
            }
            return done(out);
        });
        on(null, null, "/api/playset/newsets", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject set : newSets(player(r))) {
                out.add(obj("pid", intOf(set, "pid"), "name", stringOf(set, "name"), "cost", intOf(set, "cost"), "degree", intOf(set, "degree")));
            }
            return done(out);
        });
        on(null, null, "/api/playset/locksets", r -> {
            JsonObject p = player(r);
            JsonArray out = new JsonArray();
            for (JsonObject set : sets()) {
                int level = unlocked(p, intOf(set, "pid")) ? level(p, intOf(set, "pid")) : -1;
                out.add(obj("pid", intOf(set, "pid"), "name", stringOf(set, "name"), "cost", intOf(set, "cost"), "level", level, "maxLevel", intOf(set, "maxLevel")));
            }
            return done(out);
        });
        on(null, null, "/api/playset/unlock", r -> {
            JsonObject p = player(r);
            JsonObject set = set(r.num("pid", -1));
            if (set == null) {
                return error(-400, "No such question set");
            }
            if (unlocked(p, intOf(set, "pid"))) {
                return done(null);
            }
            if (intOf(p, "gold") < intOf(set, "cost")) {
                return error(-418, "Not enough gold");
            }
            p.addProperty("gold", intOf(p, "gold") - intOf(set, "cost"));
            p.getAsJsonArray("unlocked").add(intOf(set, "pid"));
            return done(null);
        });
        on(null, null, "/api/play/start", r -> {
            JsonObject p = player(r);
            JsonObject set = set(r.num("pid", -1));
            if (set == null || !unlocked(p, intOf(set, "pid"))) {
                return error(-400, "This question set is locked");
            }
            if (!spend(p)) {
                return error(-419, "Not enough strength");
            }
            List<JsonObject> bots = bots();
            JsonObject bot = bots.get(Store.get().fights.size() % bots.size());
            JsonObject fight = obj("fid", 5000 + Store.get().fights.size() + 1, "uid", stringOf(p, "uid"), "pid", intOf(set, "pid"), "bot", intOf(bot, "uid"),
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
            int pid = r.num("pid", intOf(old, "pid"));
            JsonObject fight = obj("fid", 5000 + Store.get().fights.size() + 1, "uid", stringOf(p, "uid"), "pid", pid, "bot", intOf(old, "bot"),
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
            if (r.get("uid").equals(stringOf(p, "uid"))) {
                return error(-408, "You can't challenge yourself");
            }
            if (Store.get().user(r.get("uid")) == null) {
                return error(-420, "No opponent found");
            }
            JsonObject fight = obj("fid", 5000 + Store.get().fights.size() + 1, "uid", stringOf(p, "uid"), "pid", intOf(sets().get(0), "pid"),
                    "bot", Integer.parseInt(r.get("uid")), "time", System.currentTimeMillis(), "removed", true);
            Store.get().fights.add(fight);
            return done(obj("fid", intOf(fight, "fid")));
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
            JsonObject fight = fight(intOf(body, "fid"), p);
            if (fight == null) {
                return error(-400, "No such game");
            }
            if (!fight.has("result")) {
                score(p, fight, arrayOf(body, "answers"));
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
            return done(obj("title", stringOf(p, "name") + " played " + stringOf(set(intOf(fight, "pid")), "name"),
                    "content", "Score " + intOf(fight, "myScore") + " against " + intOf(fight, "botScore"),
                    "image", FilmApi.IMG + "game/share.png", "link", "http://share.example/game/" + intOf(fight, "fid"),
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
                if (f.has("result") && longOf(f, "time") >= weekAgo) {
                    count++;
                    win += f.get("won").getAsBoolean() ? 1 : 0;
                    max = Math.max(max, intOf(f, "myScore"));
                    JsonObject o = opponent(f);
                    JsonObject player = Store.get().players.get(stringOf(o, "uid"));
                    JsonObject row = obj("name", stringOf(o, "name"), "avatar", stringOf(player, "avatar"));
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
                if (stringOf(e, "uid").equals(stringOf(p, "uid"))) {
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
                int have = "wins".equals(stringOf(a, "counts")) ? wins(p) : answered(p);
                float progress = Math.min(1f, (float) have / intOf(a, "goal"));
                done += progress >= 1f ? 1 : 0;
                list.add(obj("acid", intOf(a, "acid"), "name", stringOf(a, "name"), "description", stringOf(a, "name"), "greeting", "Well done",
                        "progress", progress, "status", progress >= 1f ? 1 : 0, "medal", intOf(a, "acid"), "icon", "",
                        "reward", obj("gold", intOf(a, "gold"))));
            }
            return done(obj("achievements", list, "profile", obj("gold", intOf(p, "gold"), "totalCount", goals.size(),
                    "completedCount", done, "experience", intOf(p, "experience"), "maxExperience", maxExperience(p),
                    "strength", strength(p), "medals", obj("gold", done > 2 ? 1 : 0, "sliver", done > 1 ? 1 : 0, "bronze", done > 0 ? 1 : 0))));
        });
        on(null, null, "/api/notification", r -> done(obj("status", player(r).has("push") ? intOf(player(r), "push") : 1)));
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
            if (intOf(set, "pid") == pid) {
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
            if (intOf(e.getAsJsonObject(), "pid") == pid) {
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
                if (intOf(set, "cost") == 0) {
                    unlocked.add(intOf(set, "pid"));
                }
            }
            p = obj("uid", uid, "name", user == null ? "Player " + uid : stringOf(user, "nickName"), "avatar", "", "level", 1,
                    "experience", 0, "gold", 100, "strength", MAX_STRENGTH, "unlocked", unlocked, "levels", new JsonObject());
            Store.get().players.put(uid, p);
        }
        return p;
    }

    /** Strength, with one point back for each recovery period since it was first spent. */
    static int strength(JsonObject p) {
        int st = intOf(p, "strength");
        if (st < MAX_STRENGTH && p.has("strengthAt")) {
            long gained = (System.currentTimeMillis() - longOf(p, "strengthAt")) / RECOVERY_MILLIS;
            if (gained > 0) {
                st = (int) Math.min(MAX_STRENGTH, st + gained);
                p.addProperty("strength", st);
                p.addProperty("strengthAt", longOf(p, "strengthAt") + gained * RECOVERY_MILLIS);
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
        return strength(p) >= MAX_STRENGTH || !p.has("strengthAt") ? 0 : longOf(p, "strengthAt") + RECOVERY_MILLIS;
    }

    static boolean unlocked(JsonObject p, int pid) {
        for (JsonElement e : arrayOf(p, "unlocked")) {
            if (e.getAsInt() == pid) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> newSets(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject set : sets()) {
            if (!unlocked(p, intOf(set, "pid")) && intOf(set, "cost") <= intOf(p, "gold")) {
                out.add(set);
            }
        }
        return out;
    }

    static int level(JsonObject p, int pid) {
        return intOf(p.getAsJsonObject("levels"), String.valueOf(pid));
    }

    static int maxExperience(JsonObject p) {
        return 100 * intOf(p, "level");
    }

    static JsonObject basic(JsonObject p) {
        return obj("uid", intOf(p, "uid"), "name", stringOf(p, "name"), "avatar", stringOf(p, "avatar"), "level", intOf(p, "level"));
    }

    static JsonObject profile(JsonObject p) {
        JsonObject o = basic(p);
        o.addProperty("experience", intOf(p, "experience"));
        o.addProperty("maxExperience", maxExperience(p));
        o.addProperty("gold", intOf(p, "gold"));
        o.addProperty("strength", strength(p));
        o.addProperty("maxStrength", MAX_STRENGTH);
        o.addProperty("recoveryTime", recovery(p));
        o.addProperty("upgradeExperience", maxExperience(p) - intOf(p, "experience"));
        o.addProperty("upgradeGold", 50 * intOf(p, "level"));
        return o;
    }

    // ------------------------------------------------------------------ fights

    static List<JsonObject> fightsOf(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.get().fights) {
            if (stringOf(f, "uid").equals(stringOf(p, "uid")) && !f.has("removed")) {
                out.add(0, f);
            }
        }
        return out;
    }

    static JsonObject fight(int fid, JsonObject p) {
        for (JsonObject f : Store.get().fights) {
            if (intOf(f, "fid") == fid && stringOf(f, "uid").equals(stringOf(p, "uid"))) {
                return f;
            }
        }
        return null;
    }

    static JsonObject opponent(JsonObject fight) {
        for (JsonObject b : bots()) {
            if (intOf(b, "uid") == intOf(fight, "bot")) {
                return b;
            }
        }
        JsonObject friend = Store.get().user(stringOf(fight, "bot"));
        return friend == null ? null : obj("uid", intOf(friend, "uid"), "name", stringOf(friend, "nickName"), "level", 1, "skill", 5);
    }

    static JsonObject fightInfo(JsonObject p, JsonObject fight) {
        JsonObject set = set(intOf(fight, "pid"));
        JsonArray questions = new JsonArray();
        for (JsonObject q : questions(intOf(fight, "pid"))) {
            JsonArray choices = new JsonArray();
            int n = 1;
            for (JsonElement c : arrayOf(q, "choices")) {
                choices.add(obj("aid", intOf(q, "qid") * 10 + n++, "content", c.getAsString()));
            }
            questions.add(obj("qid", intOf(q, "qid"), "content", stringOf(q, "content"), "choices", choices,
                    "answer", intOf(q, "qid") * 10 + intOf(q, "answer"), "videoUrl", "http://video.example/clips/q" + stringOf(q, "qid") + ".mp4"));
        }
        JsonObject setInfo = obj("pid", intOf(set, "pid"), "name", stringOf(set, "name"), "level", level(p, intOf(set, "pid")), "tag", stringOf(set, "tag"));
        JsonObject bot = opponent(fight);
        return obj("fid", intOf(fight, "fid"), "isDefend", false,
                "player1", obj("profile", basic(p), "score", 0, "setInfo", setInfo),
                "player2", obj("profile", obj("uid", intOf(bot, "uid"), "name", stringOf(bot, "name"), "avatar", "", "level", intOf(bot, "level")),
                        "score", botScore(fight), "setInfo", setInfo),
                "questions", questions);
    }

    /** The points of a right answer after the given milliseconds (as GamingActivitySuper8 counts them). */
    static int points(double millis) {
        return (int) (500 + 7 * (80 - Math.ceil(millis / 100.0)));
    }

    static boolean botRight(JsonObject bot, JsonObject q) {
        return (intOf(q, "qid") * 7 + intOf(bot, "uid")) % 10 < intOf(bot, "skill");
    }

    static double botTime(JsonObject q) {
        return 1000 + (intOf(q, "qid") * 373) % 5000;
    }

    static int botScore(JsonObject fight) {
        JsonObject bot = opponent(fight);
        int total = 0;
        for (JsonObject q : questions(intOf(fight, "pid"))) {
            total += botRight(bot, q) ? points(botTime(q)) : 0;
        }
        return total;
    }

    /** Scores the player's answers, settles the round (experience, gold, set level) and keeps the result. */
    static void score(JsonObject p, JsonObject fight, JsonArray answers) {
        JsonObject result = new JsonObject();
        int total = 0;
        int right = 0;
        for (JsonObject q : questions(intOf(fight, "pid"))) {
            JsonObject given = null;
            for (JsonElement e : answers) {
                if (intOf(e.getAsJsonObject(), "qid") == intOf(q, "qid")) {
                    given = e.getAsJsonObject();
                }
            }
            boolean ok = given != null && intOf(given, "aid") == intOf(q, "qid") * 10 + intOf(q, "answer");
            double time = given == null ? 8000 : given.get("time").getAsDouble();
            total += ok ? points(time) : 0;
            right += ok ? 1 : 0;
            result.add(stringOf(q, "qid"), obj("isRight", ok ? 1 : 0, "time", time));
        }
        int bot = botScore(fight);
        boolean won = total > bot;
        fight.add("result", result);
        fight.addProperty("myScore", total);
        fight.addProperty("botScore", bot);
        fight.addProperty("won", won);
        fight.addProperty("right", right);
        String pid = String.valueOf(intOf(fight, "pid"));
        int before = level(p, intOf(fight, "pid"));
        fight.addProperty("previousLevel", before);
        if (won) {
            p.getAsJsonObject("levels").addProperty(pid, Math.min(intOf(set(intOf(fight, "pid")), "maxLevel"), before + 1));
            p.addProperty("gold", intOf(p, "gold") + 30);
        }
        fight.addProperty("goldGain", won ? 30 : 0);
        fight.addProperty("expGain", won ? 50 : 10);
        int exp = intOf(p, "experience") + (won ? 50 : 10);
        while (exp >= maxExperience(p)) {
            exp -= maxExperience(p);
            p.addProperty("level", intOf(p, "level") + 1);
        }
        p.addProperty("experience", exp);
        p.addProperty("answered", intOf(p, "answered") + answers.size());
    }

    static JsonObject result(JsonObject p, JsonObject fight) {
        JsonObject set = set(intOf(fight, "pid"));
        JsonObject bot = opponent(fight);
        JsonObject setInfo = obj("pid", intOf(set, "pid"), "name", stringOf(set, "name"), "level", level(p, intOf(set, "pid")),
                "maxLevel", intOf(set, "maxLevel"), "previousLevel", intOf(fight, "previousLevel"));
        JsonArray questions = new JsonArray();
        JsonObject result = fight.getAsJsonObject("result");
        for (JsonObject q : questions(intOf(fight, "pid"))) {
            JsonObject mine = result.getAsJsonObject(stringOf(q, "qid"));
            JsonObject film = FilmApi.film(stringOf(q, "movieId"));
            questions.add(obj("qid", intOf(q, "qid"), "title", stringOf(q, "content"),
                    "movie", obj("name", stringOf(film, "name"), "director", stringOf(film, "director"), "actor", FilmApi.actorNames(film),
                            "year", Store.fmt("yyyy", FilmApi.release(film)), "score", String.valueOf(intOf(film, "initscore") / 10.0),
                            "coverUrl", FilmApi.poster(film)),
                    "player1", obj("uid", intOf(p, "uid"), "isRight", intOf(mine, "isRight"), "time", mine.get("time").getAsDouble()),
                    "player2", obj("uid", intOf(bot, "uid"), "isRight", botRight(bot, q) ? 1 : 0, "time", botTime(q))));
        }
        boolean won = fight.get("won").getAsBoolean();
        JsonObject me = profile(p);
        me.addProperty("upgradeExperience", intOf(fight, "expGain"));
        me.addProperty("upgradeGold", intOf(fight, "goldGain"));
        return obj("fid", intOf(fight, "fid"), "replayable", true, "questions", questions,
                "player1", obj("profile", me, "isWinner", won ? 1 : 0, "score", intOf(fight, "myScore"), "setInfo", setInfo),
                "player2", obj("profile", obj("uid", intOf(bot, "uid"), "name", stringOf(bot, "name"), "avatar", "", "level", intOf(bot, "level")),
                        "isWinner", won ? 0 : 1, "score", intOf(fight, "botScore"), "setInfo", setInfo));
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
            n += stringOf(f, "bot").equals(stringOf(fight, "bot")) && f.has("won") && !f.get("won").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    static int answered(JsonObject p) {
        return intOf(p, "answered");
    }

    // ------------------------------------------------------------------ ranks

    static List<JsonObject> ranked(String kind) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : bots()) {
            all.add(obj("uid", intOf(b, "uid"), "name", stringOf(b, "name"), "level", intOf(b, "level"), "wins", intOf(b, "skill"),
                    "amount", intOf(b, "skill") * 4, "fights", intOf(b, "skill") + 2));
        }
        for (JsonObject p : Store.get().players.values()) {
            all.add(obj("uid", intOf(p, "uid"), "name", stringOf(p, "name"), "level", intOf(p, "level"), "wins", wins(p),
                    "amount", answered(p), "fights", fightsOf(p).size()));
        }
        String key = "level".equals(kind) ? "level" : "amount".equals(kind) ? "amount" : "wins";
        all.sort(Comparator.comparingInt(e -> -intOf(e, key)));
        return all;
    }

    static int rankOf(JsonObject p, String key) {
        int n = 1;
        for (JsonObject e : ranked(key)) {
            if (stringOf(e, "uid").equals(stringOf(p, "uid"))) {
                return n;
            }
            n++;
        }
        return 0;
    }

    static JsonObject rankRow(JsonObject e, String kind, int ranking) {
        return obj("uid", intOf(e, "uid"), "name", stringOf(e, "name"), "avatar", "", "ranking", ranking, "level", intOf(e, "level"),
                "watchAmount", intOf(e, "amount"), "winCount", intOf(e, "wins"), "fightCount", intOf(e, "fights"),
                "winRatio", intOf(e, "fights") == 0 ? 0f : (float) intOf(e, "wins") / intOf(e, "fights"));
    }
}
