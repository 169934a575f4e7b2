// Stands in for the MRM app's server (not the real one): a small in-memory JSON API at
// <url>/app2/api.php (one POST per method, envelope {method, params, sessionid, userlogin, ...},
// reply {"result": ...} or {"error": {message, code, name}}), reference/uploaded photos via
// GET api.php?method=getfile and the manual at <url>/instruction_v1.pdf.
// Data is loaded at start from <mrm.stub.dir>/server/data.json (default dir "stubs") and kept in memory.
package mrmstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class MrmServer {

    // ---- data.json shapes -------------------------------------------------------------------
    static class Role { long idrole; String name, shortname; int order; boolean director; }
    static class Emp { long iduser, idrole, manager; String username, login, password; List<Long> stores = new ArrayList<>(); }
    static class StoreRow { long idstore, idfilial; String format, city, shortadress, namestore; double latitude, longitude; }
    static class Block { int idblock; String name; }
    static class QType { int idquestiontype; String name; }
    static class Cl { long idchecklist; String name, namegroup; int idgroup, allowToCreateCommand, activity = 1; List<Long> filials = new ArrayList<>(); }
    static class Q { int idquestion, idquestiontype, idchecklist, idblock, orderq, orderb, weight, necessitytocheck, isquestionphoto, deleted; Integer photo1, photo2; String questiontext, tooltip; }
    static class SeedCmd { int idquestion; String text, done; int days = 1; }
    static class SeedVisit { long iduser, idstore, idchecklist; String start, finish, answers; List<SeedCmd> commands = new ArrayList<>(), extra = new ArrayList<>(); }
    static class SeedPlan { long iduser, idstore; String day; }
    static class SeedNote { long iduser, idstore, idchecklist; }
    static class Data {
        JsonObject config; List<Role> roles; List<Emp> employees; List<StoreRow> stores; List<Block> blocks;
        List<QType> questiontypes; List<Cl> checklists; List<Q> questions; List<SeedVisit> visits;
        List<SeedPlan> plans; List<SeedNote> notifications;
    }

    // ---- runtime rows (each with its change time, unix seconds) --------------------------------
    static class Ans { int idquestion, answer; long phonetime; String guid; }
    static class Visit { long iduser, idstore, idchecklist, start, finish, changed; List<Ans> answers = new ArrayList<>(); }
    static class Cmd {
        String uid, text, guid; boolean extra; long idstore, idchecklist, start, created, expires, changed; int idquestion, days; Long done;
        int status(long now) { return done != null ? 2 : now > expires ? 3 : 1; }
    }
    static class Plan { long iduser, idstore, plantime, changed; int deleted; }
    static class Note { long iduser, idstore, idchecklist, changed; int deleted; }
    static class Upload { String id, guid; long iduser, time; byte[] bytes; }

    static class ApiError extends RuntimeException {
        final String code, name;
        ApiError(String code, String name, String message) { super(message); this.code = code; this.name = name; }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path dir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Data d;
    private final long loaded = now();
    private final Map<Long, Emp> emps = new LinkedHashMap<>();
    private final Map<Long, Role> roles = new LinkedHashMap<>();
    private final Map<Long, StoreRow> stores = new LinkedHashMap<>();
    private final Map<Integer, Q> questions = new LinkedHashMap<>();
    private final Map<Integer, Block> blocks = new LinkedHashMap<>();
    private final Map<Integer, QType> types = new LinkedHashMap<>();
    private final Map<Long, Cl> checklists = new LinkedHashMap<>();
    private final List<Visit> visits = new ArrayList<>();
    private final Map<String, Cmd> commands = new LinkedHashMap<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final List<Map<String, Object>> geo = new ArrayList<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();

    private MrmServer(int port) throws IOException {
        dir = Paths.get(System.getProperty("mrm.stub.dir", "stubs"), "server");
        d = GSON.fromJson(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8), Data.class);
        d.roles.forEach(r -> roles.put(r.idrole, r));
        d.employees.forEach(e -> emps.put(e.iduser, e));
        d.stores.forEach(s -> stores.put(s.idstore, s));
        d.blocks.forEach(b -> blocks.put(b.idblock, b));
        d.questiontypes.forEach(t -> types.put(t.idquestiontype, t));
        d.checklists.forEach(c -> checklists.put(c.idchecklist, c));
        d.questions.forEach(q -> questions.put(q.idquestion, q));
        for (SeedVisit sv : d.visits) {
            Visit v = new Visit();
            v.iduser = sv.iduser; v.idstore = sv.idstore; v.idchecklist = sv.idchecklist;
            v.start = time(sv.start); v.finish = time(sv.finish); v.changed = loaded;
            List<Q> qs = questionsOf(sv.idchecklist);
            for (int i = 0; i < qs.size() && i < sv.answers.length(); i++) {
                char c = sv.answers.charAt(i);
                if (c != '0' && c != '1') continue;
                Ans a = new Ans();
                a.idquestion = qs.get(i).idquestion; a.answer = c - '0'; a.phonetime = v.start + 60L * (i + 1);
                a.guid = new UUID(v.start * 100000 + v.idstore, a.idquestion).toString();
                v.answers.add(a);
            }
            visits.add(v);
            for (SeedCmd sc : sv.commands) addCmd(v, sc, false);
            for (SeedCmd sc : sv.extra) addCmd(v, sc, true);
        }
        for (SeedPlan sp : d.plans) plans.add(plan(sp.iduser, sp.idstore, time(sp.day)));
        for (SeedNote sn : d.notifications) { Note n = new Note(); n.iduser = sn.iduser; n.idstore = sn.idstore; n.idchecklist = sn.idchecklist; n.changed = loaded; notes.add(n); }

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app2/api.php", this::api);
        http.createContext("/instruction_v1.pdf", ex -> send(ex, 200, "application/pdf", Files.readAllBytes(dir.resolve("instruction_v1.pdf"))));
        http.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)));
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = any free port). */
    public static MrmServer start(int port) {
        try { return new MrmServer(port); } catch (IOException e) { throw new IllegalStateException("MRM stub server failed to start", e); }
    }

    /** The app's base URL: it calls url() + "app2/api.php" and url() + "instruction_v1.pdf". */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        MrmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("MRM stub server: " + s.url());
    }

    // ---- HTTP ---------------------------------------------------------------------------------
    private void api(HttpExchange ex) throws IOException {
        try {
            if ("GET".equals(ex.getRequestMethod())) { getfile(ex); return; }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            String json; byte[] file = null;
            if (ct.startsWith("multipart/")) {
                Map<String, byte[]> parts = multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                json = new String(parts.getOrDefault("json", new byte[0]), StandardCharsets.UTF_8);
                file = parts.get("file");
            } else json = new String(body, StandardCharsets.UTF_8);
            Object result;
            try {
                JsonObject env;
                try { env = GSON.fromJson(json, JsonObject.class); } catch (RuntimeException e) { env = null; }
                if (env == null || !env.has("method")) throw new ApiError("302", "RequestError", "Не передан обязательный параметр: method");
                synchronized (this) { result = call(env, file); }
            } catch (ApiError e) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("message", e.getMessage()); err.put("code", e.code); err.put("name", e.name);
                sendJson(ex, Collections.singletonMap("error", err));
                return;
            }
            sendJson(ex, Collections.singletonMap("result", result));
        } catch (RuntimeException e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("message", String.valueOf(e)); err.put("code", "107"); err.put("name", "ServerError");
            sendJson(ex, Collections.singletonMap("error", err));
        }
    }

    private void getfile(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : Optional.ofNullable(ex.getRequestURI().getRawQuery()).orElse("").split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        if (!"getfile".equals(q.get("method"))) { send(ex, 405, "text/plain", "use POST".getBytes(StandardCharsets.UTF_8)); return; }
        Long uid = sessions.get(q.getOrDefault("sessionid", ""));
        if (uid == null || !emps.get(uid).login.equalsIgnoreCase(q.getOrDefault("userlogin", ""))) {
            send(ex, 403, "text/plain", "session not found".getBytes(StandardCharsets.UTF_8)); return;
        }
        String id = q.getOrDefault("idfile", "");
        byte[] bytes;
        synchronized (this) { Upload u = uploads.get(id); bytes = u == null ? null : u.bytes; }
        if (bytes == null && id.matches("\\d+") && Files.isRegularFile(dir.resolve("photos/" + id + ".png")))
            bytes = Files.readAllBytes(dir.resolve("photos/" + id + ".png"));
        if (bytes == null) { send(ex, 404, "text/plain", "file not found".getBytes(StandardCharsets.UTF_8)); return; }
        String type = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg"
                : bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2; // the CRLF before the boundary
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
                if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(end, headEnd + 4)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    // ---- API ----------------------------------------------------------------------------------
    private Object call(JsonObject env, byte[] file) {
        String method = env.get("method").getAsString();
        JsonObject p = env.has("params") && env.get("params").isJsonObject() ? env.getAsJsonObject("params") : new JsonObject();
        if (method.equals("createsession")) return createSession(p, env);
        Long uid = env.has("sessionid") && !env.get("sessionid").isJsonNull() ? sessions.get(env.get("sessionid").getAsString()) : null;
        Emp u = uid == null ? null : emps.get(uid);
        if (u == null || !u.login.equalsIgnoreCase(Optional.ofNullable(str(env, "userlogin")).orElse("")))
            throw new ApiError("102", "SessionError", "Сессия не найдена или устарела, войдите заново");
        long since = lng(p, "date", 0);
        switch (method) {
            case "get_config": return d.config;
            case "get_store": return storesOf(u).stream().map(stores::get).filter(s -> loaded >= since).map(this::storeJson).collect(Collectors.toList());
            case "get_checklist": return getChecklist(u, since);
            case "get_question": return getQuestion(u, lng(p, "idchecklist", 0), since);
            case "get_users_employees": return visibleEmps(u).stream().filter(e -> loaded >= since).map(this::empJson).collect(Collectors.toList());
            case "get_roles": return Collections.singletonMap("roles", d.roles.stream().map(r -> obj("idrole", r.idrole, "name", r.name, "shortname", r.shortname)).collect(Collectors.toList()));
            case "get_history": return getHistory(u, since);
            case "get_problem_store": return getProblemStores(u);
            case "get_plan": {
                // "date" picks the month: plans from its first day on (the app passes now or the calendar's month).
                long from = java.time.Instant.ofEpochSecond(since).atZone(ZONE).toLocalDate().withDayOfMonth(1).atStartOfDay(ZONE).toEpochSecond();
                return plans.stream().filter(x -> x.iduser == u.iduser && x.plantime >= from).sorted(Comparator.comparingLong(x -> x.plantime))
                        .map(x -> obj("idstore", x.idstore, "plantime", x.plantime, "deleted", x.deleted)).collect(Collectors.toList());
            }
            case "get_planning_my_store": {
                Set<Long> mine = storesOf(u);
                return plans.stream().filter(x -> x.iduser != u.iduser && mine.contains(x.idstore) && x.changed >= since)
                        .map(x -> obj("iduser", x.iduser, "idstore", x.idstore, "plantime", x.plantime, "deleted", x.deleted)).collect(Collectors.toList());
            }
            case "set_plan": return setPlan(u, p);
            case "delete_plan": {
                for (JsonElement e : arr(p, "deleted")) {
                    JsonObject o = e.getAsJsonObject();
                    long store = lng(o, "idstore", 0), time = lng(o, "plantime", 0);
                    plans.stream().filter(x -> x.iduser == u.iduser && x.idstore == store && x.plantime == time && x.deleted == 0)
                            .forEach(x -> { x.deleted = 1; x.changed = now(); });
                }
                return true;
            }
            case "get_notification": return notes.stream().filter(n -> n.iduser == u.iduser && n.changed >= since)
                    .map(n -> obj("idstore", n.idstore, "idchecklist", n.idchecklist, "deleted", n.deleted)).collect(Collectors.toList());
            case "set_ch_notification": return setNotification(u, p);
            case "get_change_command": {
                boolean extra = "2".equals(str(p, "commandtype"));
                Set<Long> mine = storesOf(u);
                return commands.values().stream().filter(c -> c.extra == extra && mine.contains(c.idstore) && c.changed >= since)
                        .map(this::cmdJson).collect(Collectors.toList());
            }
            case "get_all_list_command": return getStoreCommands(u, p);
            case "get_answer_director": return getDirectorAnswers(p);
            case "set_answer": return setAnswer(u, p);
            case "putfile": {
                if (file == null) throw new ApiError("303", "FileError", "Файл не передан");
                Upload up = new Upload();
                up.id = str(p, "filename"); up.guid = str(p, "guid"); up.iduser = u.iduser; up.time = now(); up.bytes = file;
                if (up.id == null || up.id.isEmpty()) throw new ApiError("302", "RequestError", "Не передан обязательный параметр: filename");
                uploads.put(up.id, up);
                return true;
            }
            case "set_geo": {
                for (JsonElement e : arr(p, "geo")) {
                    JsonObject o = e.getAsJsonObject();
                    geo.add(obj("iduser", u.iduser, "time", lng(o, "time", 0), "latitude", o.get("latitude").getAsDouble(),
                            "longitude", o.get("longitude").getAsDouble(), "provider", str(o, "provider"), "accuracy", o.has("accuracy") ? o.get("accuracy").getAsDouble() : 0));
                }
                return true;
            }
            case "report_mobile": return report(u, p);
            case "getGMName": {
                Long owner = sessions.get(Optional.ofNullable(str(p, "sid")).orElse(""));
                if (owner == null) throw new ApiError("102", "SessionError", "Сессия не найдена или устарела, войдите заново");
                return emps.get(owner).username;
            }
            default: throw new ApiError("105", "MethodError", "Метод не найден: " + method);
        }
    }

    private Object createSession(JsonObject p, JsonObject env) {
        String login = Optional.ofNullable(str(p, "userlogin")).orElse(str(env, "userlogin"));
        String password = str(p, "password");
        if (login == null || login.isEmpty() || password == null) throw new ApiError("302", "RequestError", "Не переданы логин или пароль");
        Emp u = emps.values().stream().filter(e -> e.login != null && e.login.equalsIgnoreCase(login.trim())).findFirst()
                .orElseThrow(() -> new ApiError("124", "AuthError", "Учётная запись " + login + " не найдена"));
        if (!u.password.equals(password)) throw new ApiError("122", "AuthError", "Неверный пароль");
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessions.put(token.toString(), u.iduser);
        return obj("id_user", u.iduser, "displayName", u.username, "session", token.toString());
    }

    private Object getChecklist(Emp u, long since) {
        Set<Long> filials = filialsOf(u);
        List<Object> cls = new ArrayList<>(), rel = new ArrayList<>();
        for (Cl c : checklistsOf(u)) {
            if (loaded < since) continue;
            List<Object> bl = questionsOf(c.idchecklist).stream().map(q -> q.idblock).distinct()
                    .map(b -> obj("idblock", b, "name", blocks.get(b).name)).collect(Collectors.toList());
            long year = 365L * 86400;
            cls.add(obj("idchecklist", c.idchecklist, "questionBlocks", bl, "name", c.name, "begintime", loaded - year, "endtime", loaded + year,
                    "activity", c.activity, "idgroup", c.idgroup, "namegroup", c.namegroup, "allowToCreateCommand", c.allowToCreateCommand));
            for (Long f : c.filials) if (filials.contains(f)) rel.add(obj("idchecklist", c.idchecklist, "idfilial", f, "deleted", 0));
        }
        return obj("checklist", cls, "assigned", rel);
    }

    private Object getQuestion(Emp u, long idchecklist, long since) {
        Set<Long> cls = checklistsOf(u).stream().map(c -> c.idchecklist).collect(Collectors.toSet());
        List<Q> qs = questions.values().stream().filter(q -> cls.contains((long) q.idchecklist) && (idchecklist == 0 || q.idchecklist == idchecklist) && loaded >= since)
                .collect(Collectors.toList());
        List<Object> out = qs.stream().map(q -> obj("idquestion", q.idquestion, "idquestiontype", q.idquestiontype, "idchecklist", q.idchecklist,
                "idblock", q.idblock, "orderq", q.orderq, "orderb", q.orderb, "questiontext", q.questiontext, "weight", q.weight, "deleted", q.deleted,
                "photo1", q.photo1, "photo2", q.photo2, "tooltip", q.tooltip, "necessitytocheck", q.necessitytocheck, "isquestionphoto", q.isquestionphoto))
                .collect(Collectors.toList());
        List<Object> bl = qs.stream().map(q -> q.idblock).distinct().sorted().map(b -> obj("idblock", b, "name", blocks.get(b).name)).collect(Collectors.toList());
        List<Object> ty = types.values().stream().map(t -> obj("idquestiontype", t.idquestiontype, "name", t.name)).collect(Collectors.toList());
        return obj("question", out, "type", ty, "block", bl);
    }

    /** Per store of the user: last inspection (date, rating, checklist) and the number of inspections. */
    private Object getHistory(Emp u, long since) {
        List<Object> out = new ArrayList<>();
        for (Long s : storesOf(u)) {
            List<Visit> vs = inspections(v -> v.idstore == s);
            if (vs.isEmpty()) continue;
            Visit last = vs.get(vs.size() - 1);
            if (vs.stream().mapToLong(v -> v.changed).max().getAsLong() < since) continue;
            out.add(obj("idstore", s, "date", last.finish, "count", vs.size(), "rating", round(rating(List.of(last), q -> true)), "checklistname", checklists.get(last.idchecklist).name));
        }
        return out;
    }

    /** Stores whose last inspection rated below 3: the last inspection there by each checking role. */
    private Object getProblemStores(Emp u) {
        List<Object> rows = new ArrayList<>();
        for (Long s : storesOf(u)) {
            List<Visit> vs = inspections(v -> v.idstore == s);
            if (vs.isEmpty() || rating(List.of(vs.get(vs.size() - 1)), q -> true) >= 3.0) continue;
            for (Role r : d.roles) {
                if (r.director) continue;
                vs.stream().filter(v -> emps.get(v.iduser).idrole == r.idrole).reduce((a, b) -> b).ifPresent(v -> rows.add(obj(
                        "idstore", v.idstore, "idchecklist", v.idchecklist, "starttime", v.start, "checklistname", checklists.get(v.idchecklist).name,
                        "storename", stores.get(v.idstore).namestore, "iduser", v.iduser, "username", emps.get(v.iduser).username,
                        "idrole", r.idrole, "finishtime", v.finish, "rating", round(rating(List.of(v), q -> true)))));
            }
        }
        List<Object> order = d.roles.stream().filter(r -> !r.director).sorted(Comparator.comparingInt(r -> r.order))
                .map(r -> obj("roleId", r.idrole, "roleName", r.name, "order", r.order)).collect(Collectors.toList());
        return obj("stores", rows, "orderRoleRelation", order);
    }

    private Object setPlan(Emp u, JsonObject p) {
        Set<Long> mine = storesOf(u);
        List<long[]> add = new ArrayList<>();
        if (p.has("plan")) {
            for (JsonElement e : arr(p, "plan")) {
                JsonObject o = e.getAsJsonObject();
                for (JsonElement s : arr(o, "idstores")) add.add(new long[]{s.getAsLong(), lng(o, "plantime", 0)});
            }
        } else {
            if (!p.has("date")) throw new ApiError("302", "RequestError", "Не передан обязательный параметр: date");
            for (JsonElement s : arr(p, "idstores")) add.add(new long[]{s.getAsLong(), lng(p, "date", 0)});
        }
        for (long[] a : add) if (!mine.contains(a[0])) throw new ApiError("201", "PlanError", "План не создан: магазин " + a[0] + " вам не доступен");
        for (long[] a : add) {
            Optional<Plan> old = plans.stream().filter(x -> x.iduser == u.iduser && x.idstore == a[0] && x.plantime == a[1]).findFirst();
            if (old.isPresent()) { old.get().deleted = 0; old.get().changed = now(); } else plans.add(plan(u.iduser, a[0], a[1]));
        }
        return true;
    }

    private Object setNotification(Emp u, JsonObject p) {
        long cl = lng(p, "idchecklist", 0);
        Cl c = checklists.get(cl);
        if (c == null) throw new ApiError("302", "RequestError", "Неизвестный чек-лист: " + cl);
        for (String key : new String[]{"add", "del"}) {
            if (!p.has(key)) continue;
            Set<Long> ids = new LinkedHashSet<>();
            if (p.get(key).isJsonArray()) for (JsonElement e : p.getAsJsonArray(key)) ids.add(e.getAsLong());
            else storesOf(u).stream().filter(s -> c.filials.contains(stores.get(s).idfilial)).forEach(ids::add);   // "ALL"
            for (Long s : ids) {
                Note n = notes.stream().filter(x -> x.iduser == u.iduser && x.idstore == s && x.idchecklist == cl).findFirst().orElse(null);
                if (n == null) { n = new Note(); n.iduser = u.iduser; n.idstore = s; n.idchecklist = cl; notes.add(n); }
                n.deleted = key.equals("add") ? 0 : 1;
                n.changed = now();
            }
        }
        return true;
    }

    private Object getStoreCommands(Emp u, JsonObject p) {
        Set<Long> ids = new HashSet<>();
        if (p.has("idstores")) { if (p.get("idstores").isJsonArray()) for (JsonElement e : arr(p, "idstores")) ids.add(e.getAsLong()); else ids.add(lng(p, "idstores", 0)); }
        long now = now();
        String[] statusText = {"", "Новое", "Выполнено", "Просрочено"};
        return commands.values().stream().filter(c -> ids.contains(c.idstore)).sorted(Comparator.comparingLong((Cmd c) -> c.created).reversed()).map(c -> {
            Q q = c.extra ? null : questions.get(c.idquestion);
            boolean photo = uploads.values().stream().anyMatch(x -> c.guid != null && c.guid.equals(x.guid));
            int st = c.status(now);
            return obj("idstore", c.idstore, "checklistText", checklists.get(c.idchecklist).name, "blockText", q == null ? null : blocks.get(q.idblock).name,
                    "questionText", q == null ? null : q.questiontext, "id", c.uid, "textCommand", c.text, "expiredTime", c.expires,
                    "doneTime", c.done, "idstatus", st, "status", statusText[st], "isPhoto", photo ? 1 : 0);
        }).collect(Collectors.toList());
    }

    /** The store director's own last check of this checklist at the store. */
    private Object getDirectorAnswers(JsonObject p) {
        long store = p.has("idstores") && p.get("idstores").isJsonArray() ? arr(p, "idstores").get(0).getAsLong() : lng(p, "idstores", 0);
        long cl = lng(p, "idchecklist", 0);
        return visits.stream().filter(v -> v.idstore == store && v.idchecklist == cl && roles.get(emps.get(v.iduser).idrole).director)
                .max(Comparator.comparingLong(v -> v.finish)).map(v -> v.answers.stream().map(a -> obj("idchecklist", cl, "store", store,
                        "idquestion", a.idquestion, "date", v.finish, "answer", a.answer)).collect(Collectors.toList())).orElse(new ArrayList<>());
    }

    private Object setAnswer(Emp u, JsonObject p) {
        long store = lng(p, "idstore", 0), cl = lng(p, "idchecklist", 0), start = lng(p, "starttime", 0), finish = lng(p, "finishtime", 0);
        if (!stores.containsKey(store) || !checklists.containsKey(cl) || start == 0) throw new ApiError("302", "RequestError", "Не переданы магазин, чек-лист или время начала");
        long maxAge = (d.config.has("timeresendanswer") ? d.config.get("timeresendanswer").getAsLong() : 7) * 86400;
        if (finish != 0 && finish < now() - maxAge) throw new ApiError("210", "ChecklistError", "Истёк срок отправки чек-листа");
        visits.removeIf(v -> v.iduser == u.iduser && v.idstore == store && v.idchecklist == cl && v.start == start);
        Visit v = new Visit();
        v.iduser = u.iduser; v.idstore = store; v.idchecklist = cl; v.start = start; v.finish = finish == 0 ? now() : finish; v.changed = now();
        for (JsonElement e : arr(p, "answers")) {
            JsonObject o = e.getAsJsonObject();
            Ans a = new Ans();
            a.idquestion = (int) lng(o, "idquestion", 0); a.answer = (int) lng(o, "answer", -1); a.phonetime = lng(o, "phoneTime", 0); a.guid = str(o, "guid");
            if (!questions.containsKey(a.idquestion)) continue;
            v.answers.add(a);
            if (lng(o, "command", 0) == 1) {
                Cmd c = new Cmd();
                c.uid = Optional.ofNullable(str(o, "commanduid")).filter(s -> !s.isEmpty()).orElse(store + "_" + cl + "_" + a.idquestion + "_" + start);
                c.idstore = store; c.idchecklist = cl; c.start = start; c.idquestion = a.idquestion; c.text = str(o, "controllercomment");
                c.days = (int) lng(o, "cntdaysforcorrection", 1); c.guid = a.guid; c.created = now(); c.expires = c.created + c.days * 86400L; c.changed = now();
                commands.put(c.uid, c);
            }
        }
        visits.add(v);
        visits.sort(Comparator.comparingLong(x -> x.finish));
        for (JsonElement e : p.has("add_command") ? arr(p, "add_command") : new JsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Cmd c = new Cmd();
            c.extra = true; c.uid = str(o, "commanduid"); c.idstore = store; c.idchecklist = cl; c.start = start; c.text = str(o, "controllercomment");
            c.days = (int) lng(o, "cntdaysforcorrection", 1); c.guid = str(o, "guid"); c.created = lng(o, "timecreatecommand", now());
            c.expires = lng(o, "timecommand", c.created + c.days * 86400L); c.changed = now();
            if (c.uid != null) commands.put(c.uid, c);
        }
        return true;
    }

    // ---- report_mobile ------------------------------------------------------------------------
    private Object report(Emp u, JsonObject p) {
        String kind = Optional.ofNullable(str(p, "typesubordinated")).orElse("people");
        long from = lng(p, "datefrom", 0), to = lng(p, "dateto", Long.MAX_VALUE);
        Set<Long> byUser = idSet(p, "iduserarray"), byStore = idSet(p, "idstorearray");
        boolean typeColumns = p.has("questiontype") && p.get("questiontype").getAsBoolean();
        Set<Long> scope = storesOf(u);
        List<Visit> vs = inspections(v -> v.start >= from && v.start <= to && scope.contains(v.idstore)
                && (byStore.isEmpty() || byStore.contains(v.idstore)) && (byUser.isEmpty() || byUser.contains(v.iduser)));
        if (p.has("iduser")) { Set<Long> team = subtree(emps.get(lng(p, "iduser", 0))); vs.removeIf(v -> !team.contains(v.iduser)); }
        Long sub = p.has("idsubordinated") && !p.get("idsubordinated").isJsonNull() ? lng(p, "idsubordinated", 0) : null;
        Report r = new Report();
        switch (kind) {
            case "store": {   // rows: question types, columns: blocks (or the other way round with "questiontype")
                if (sub != null && sub != 0) vs.removeIf(v -> v.idstore != sub);
                Set<Long> qtFilter = idSet(p, "idquestiontypearray");
                List<Integer> qts = used(vs, q -> q.idquestiontype).stream().filter(t -> qtFilter.isEmpty() || qtFilter.contains((long) t)).collect(Collectors.toList());
                List<Integer> bls = used(vs, q -> q.idblock);
                List<Integer> rowIds = typeColumns ? bls : qts, colIds = typeColumns ? qts : bls;
                Predicate<Q> inRows = q -> rowIds.contains(typeColumns ? q.idblock : q.idquestiontype);
                r.col(typeColumns ? "Блок" : "Тип вопроса", "string", null);
                for (Integer c : colIds) r.col(typeColumns ? types.get(c).name : blocks.get(c).name, "float", (long) c);
                r.col("Итого", "float", null);
                for (Integer row : rowIds) {
                    Predicate<Q> inRow = q -> (typeColumns ? q.idblock : q.idquestiontype) == row;
                    List<String> cells = new ArrayList<>(List.of(typeColumns ? blocks.get(row).name : types.get(row).name));
                    for (Integer c : colIds) cells.add(rate(vs, inRow.and(q -> (typeColumns ? q.idquestiontype : q.idblock) == c)));
                    cells.add(rate(vs, inRow));
                    r.row(cells, obj("id", (long) row, "username", cells.get(0)));
                }
                List<String> sum = new ArrayList<>(List.of("Итого"));
                for (Integer c : colIds) sum.add(rate(vs, inRows.and(q -> (typeColumns ? q.idquestiontype : q.idblock) == c)));
                sum.add(rate(vs, inRows));
                r.row(sum, obj("id", null, "username", "Итого"));
                break;
            }
            case "questiontype": {   // rows: questions of one type / block / store
                long store = lng(p, "idstore", 0), block = lng(p, "idblock", 0), qt = sub == null ? 0 : sub;
                Set<Long> qFilter = idSet(p, "idquestionarray");
                if (store != 0) vs.removeIf(v -> v.idstore != store);
                Predicate<Q> sel = q -> (qt == 0 || q.idquestiontype == qt) && (block == 0 || q.idblock == block) && (qFilter.isEmpty() || qFilter.contains((long) q.idquestion));
                r.col("Вопрос", "string", null); r.col("Чек-лист", "string", null); r.col("Ответов", "string", null);
                r.col("Да", "string", null); r.col("Нет", "string", null); r.col("Рейтинг", "float", null);
                for (Integer id : used(vs, q -> q.idquestion)) {
                    Q q = questions.get(id);
                    if (!sel.test(q)) continue;
                    r.row(questionCells(q.questiontext, checklists.get((long) q.idchecklist).name, vs, x -> x.idquestion == id), obj("id", (long) id));
                }
                r.row(questionCells("Итого", "", vs, sel), obj("id", null));
                break;
            }
            default: {   // "people": subordinates of the chosen employee, or stores when it has none
                Emp s = sub == null ? u : emps.get(sub);
                if (s == null) throw new ApiError("302", "RequestError", "Неизвестный сотрудник: " + sub);
                boolean storeRows = sub != null ? children(s).isEmpty() : !byStore.isEmpty() && byUser.isEmpty();
                List<Emp> people = storeRows ? List.of() : children(s).isEmpty() ? List.of(s) : children(s);
                Set<Long> team = new HashSet<>();
                if (sub != null) team.addAll(subtree(s));
                people.forEach(e -> team.addAll(subtree(e)));
                if (!team.isEmpty()) vs.removeIf(v -> !team.contains(v.iduser));
                List<Integer> dims = typeColumns ? used(vs, q -> q.idquestiontype) : used(vs, q -> q.idblock);
                r.col(storeRows ? "Магазин" : "Сотрудник", "string", null);
                r.col(storeRows ? "Город" : "Должность", "string", null);
                r.col("Проверок", "string", null);
                for (Integer c : dims) r.col(typeColumns ? types.get(c).name : blocks.get(c).name, "float", (long) c);
                r.col("Итого", "float", null);
                if (storeRows) {
                    Set<Long> ids = new TreeSet<>(sub != null ? storesOf(s) : scope);
                    ids.retainAll(scope);
                    if (!byStore.isEmpty()) ids.retainAll(byStore);
                    vs.forEach(v -> ids.add(v.idstore));
                    for (Long id : ids) {
                        StoreRow st = stores.get(id);
                        r.row(rowCells(st.namestore, st.city, filter(vs, v -> v.idstore == id), dims, typeColumns), obj("id", id, "username", st.namestore, "nextDataType", "questiontype"));
                    }
                }
                for (Emp e : people) {
                    Set<Long> own = subtree(e);
                    r.row(rowCells(e.username, roles.get(e.idrole).name, filter(vs, v -> own.contains(v.iduser)), dims, typeColumns),
                            obj("id", e.iduser, "username", e.username, "nextDataType", children(e).isEmpty() ? "store" : "people"));
                }
                r.row(rowCells("Итого", "", vs, dims, typeColumns), obj("id", null, "username", "Итого", "nextDataType", ""));
            }
        }
        return obj("columns", r.columns, "rows", r.rows, "rowsInfo", r.rowsInfo, "columnsInfo", r.columnsInfo);
    }

    static class Report {
        final List<String> columns = new ArrayList<>();
        final List<List<String>> rows = new ArrayList<>();
        final List<Object> rowsInfo = new ArrayList<>(), columnsInfo = new ArrayList<>();
        void col(String name, String type, Long id) { columns.add(name); columnsInfo.add(obj("type", type, "id", id, "name", name)); }
        void row(List<String> cells, Object info) { rows.add(cells); rowsInfo.add(info); }
    }

    private List<String> rowCells(String name, String second, List<Visit> vs, List<Integer> dims, boolean typeColumns) {
        List<String> cells = new ArrayList<>(List.of(name, second, String.valueOf(vs.size())));
        for (Integer c : dims) cells.add(rate(vs, q -> (typeColumns ? q.idquestiontype : q.idblock) == c));
        cells.add(rate(vs, q -> true));
        return cells;
    }

    private List<String> questionCells(String name, String checklist, List<Visit> vs, Predicate<Q> sel) {
        int yes = 0, no = 0;
        for (Visit v : vs) for (Ans a : v.answers) if (sel.test(questions.get(a.idquestion))) { if (a.answer == 1) yes++; else if (a.answer == 0) no++; }
        return new ArrayList<>(List.of(name, checklist, String.valueOf(yes + no), String.valueOf(yes), String.valueOf(no), rate(vs, sel)));
    }

    /** Rating 0..5: weight of "yes" answers over the weight of all yes/no answers. NaN when none. */
    private double rating(List<Visit> vs, Predicate<Q> sel) {
        double yes = 0, all = 0;
        for (Visit v : vs) for (Ans a : v.answers) {
            Q q = questions.get(a.idquestion);
            if ((a.answer != 0 && a.answer != 1) || !sel.test(q)) continue;
            all += q.weight;
            if (a.answer == 1) yes += q.weight;
        }
        return all == 0 ? Double.NaN : 5 * yes / all;
    }

    private String rate(List<Visit> vs, Predicate<Q> sel) {
        double r = rating(vs, sel);
        return Double.isNaN(r) ? "" : String.format(Locale.US, "%.2f", r);
    }

    private static double round(double r) { return Double.isNaN(r) ? 0 : Math.round(r * 100) / 100.0; }

    private <T extends Comparable<T>> List<T> used(List<Visit> vs, java.util.function.Function<Q, T> key) {
        return vs.stream().flatMap(v -> v.answers.stream()).map(a -> key.apply(questions.get(a.idquestion))).distinct().sorted().collect(Collectors.toList());
    }

    // ---- helpers ------------------------------------------------------------------------------
    /** Inspections (not the directors' self-checks) matching the filter, oldest first. */
    private List<Visit> inspections(Predicate<Visit> f) {
        return visits.stream().filter(v -> !roles.get(emps.get(v.iduser).idrole).director && f.test(v))
                .sorted(Comparator.comparingLong(v -> v.finish)).collect(Collectors.toList());
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> f) { return l.stream().filter(f).collect(Collectors.toList()); }

    private List<Emp> children(Emp e) { return filter(new ArrayList<>(emps.values()), c -> c.manager == e.iduser); }

    private Set<Long> subtree(Emp e) {
        Set<Long> ids = new HashSet<>();
        if (e == null) return ids;
        ids.add(e.iduser);
        for (Emp c : children(e)) ids.addAll(subtree(c));
        return ids;
    }

    private Set<Long> storesOf(Emp e) {
        Set<Long> ids = new TreeSet<>(e.stores);
        for (Emp c : children(e)) ids.addAll(storesOf(c));
        return ids;
    }

    /** Self, the team below, and everyone working in the user's stores. */
    private List<Emp> visibleEmps(Emp u) {
        Set<Long> team = subtree(u), mine = storesOf(u);
        return filter(new ArrayList<>(emps.values()), e -> team.contains(e.iduser) || storesOf(e).stream().anyMatch(mine::contains));
    }

    private Set<Long> filialsOf(Emp u) { return storesOf(u).stream().map(s -> stores.get(s).idfilial).collect(Collectors.toSet()); }

    /** Checklists assigned to a filial of one of the user's stores. */
    private List<Cl> checklistsOf(Emp u) {
        Set<Long> filials = filialsOf(u);
        return filter(new ArrayList<>(checklists.values()), c -> c.filials.stream().anyMatch(filials::contains));
    }

    private List<Q> questionsOf(long cl) {
        return questions.values().stream().filter(q -> q.idchecklist == cl && q.deleted == 0)
                .sorted(Comparator.comparingInt((Q q) -> q.orderb).thenComparingInt(q -> q.orderq)).collect(Collectors.toList());
    }

    private void addCmd(Visit v, SeedCmd sc, boolean extra) {
        Cmd c = new Cmd();
        c.extra = extra; c.idstore = v.idstore; c.idchecklist = v.idchecklist; c.start = v.start; c.idquestion = sc.idquestion;
        c.text = sc.text; c.days = sc.days; c.created = v.finish; c.expires = v.finish + sc.days * 86400L; c.changed = loaded;
        c.done = sc.done == null ? null : time(sc.done);
        c.uid = extra ? v.idstore + "_" + v.idchecklist + "_" + v.start + "_" + v.finish : v.idstore + "_" + v.idchecklist + "_" + sc.idquestion + "_" + v.start;
        c.guid = extra ? new UUID(v.finish, v.idstore).toString()
                : v.answers.stream().filter(a -> a.idquestion == sc.idquestion).map(a -> a.guid).findFirst().orElse(null);
        commands.put(c.uid, c);
    }

    private Object cmdJson(Cmd c) {
        Map<String, Object> m = obj("commanduid", c.uid, "starttime", c.start, "idstore", c.idstore, "idchecklist", c.idchecklist);
        if (!c.extra) m.put("idquestion", c.idquestion);
        m.put("controllercomment", c.text); m.put("cntdaysforcorrection", c.days);
        if (c.extra) m.put("guid", c.guid);
        m.put("status", c.status(now())); m.put("timecreatecommand", c.created); m.put("timecommand", c.expires); m.put("timeclosecommand", c.done);
        return m;
    }

    private Object storeJson(StoreRow s) {
        return obj("idstore", s.idstore, "format", s.format, "city", s.city, "shortadress", s.shortadress, "namestore", s.namestore,
                "latitude", s.latitude, "longitude", s.longitude, "idfilial", s.idfilial, "deleted", 0);
    }

    private Object empJson(Emp e) { return obj("iduser", e.iduser, "username", e.username, "idrole", e.idrole, "deleted", 0); }

    private Plan plan(long user, long store, long time) {
        Plan x = new Plan();
        x.iduser = user; x.idstore = store; x.plantime = time; x.changed = now();
        return x;
    }

    /** "D HH:MM" = D days from today at that local time; "+D" = midnight of that day; digits = unix seconds. */
    private static long time(String s) {
        String[] a = s.trim().split("\\s+");
        if (a.length == 1 && a[0].matches("\\d{6,}")) return Long.parseLong(a[0]);
        LocalDate day = LocalDate.now(ZONE).plusDays(Long.parseLong(a[0].replace("+", "")));
        return (a.length > 1 ? day.atTime(LocalTime.parse(a[1])) : day.atStartOfDay()).atZone(ZONE).toEpochSecond();
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static long lng(JsonObject o, String k, long def) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try { return e.getAsLong(); } catch (RuntimeException ex) { return (long) e.getAsDouble(); }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) throw new ApiError("302", "RequestError", "Не передан обязательный параметр: " + k);
        return e.getAsJsonArray();
    }

    private static Set<Long> idSet(JsonObject o, String k) {
        Set<Long> s = new HashSet<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) s.add(e.getAsLong());
        return s;
    }
}
