// Stand-in for the app's backend (not the real server): an in-memory HTTP server on the JDK's
// com.sun.net.httpserver and Gson, serving every path app.net.ApiUrls builds with the neutral test
// data next to this file. Started in-process by tests and by the start.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POST (or query) in, {"code":1,"message":"","data":...} out. A user is found by the
 * "userid" and "token" params (guest_login: by "device_id"); a missing or unknown user gets code
 * {@link #ERROR} with a message. Only watched ads (video_adv_new) make a user VIP.
 */
public class BackendServer {
    /** Code of every refused request (missing or unknown user, unknown line, missing device_id). */
    public static final int ERROR = 1001;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private ExecutorService executor;
    private final String host;
    private final JsonElement config;
    private final JsonArray lines;
    private final JsonObject defaults;
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private int nextUserId = 10001;
    private volatile boolean failing;
    private volatile boolean noData;

    /** One guest user and its progress. */
    private static class User {
        String userid;
        String token;
        String nickname;
        String avatar;
        String isVip = "0";
        int lookNum;
        String configNum;
        final Map<String, Integer> lineNum = new HashMap<>();
        int useLengthNum;
        final Set<String> finishedTasks = new HashSet<>();
    }

    private BackendServer(HttpServer server) {
        this.server = server;
        this.host = "127.0.0.1:" + server.getAddress().getPort();
        this.config = JsonParser.parseString(resource("config.json").replace("${host}", host));
        this.lines = JsonParser.parseString(resource("lines.json")).getAsJsonArray();
        this.defaults = JsonParser.parseString(resource("server.json")).getAsJsonObject();
    }

    /**
     * Starts a server on 127.0.0.1 and a free port; all its threads are daemons.
     */
    public static BackendServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            final BackendServer backend = new BackendServer(http);
            backend.executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(backend.executor);
            http.createContext("/", backend::handle);
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return backend;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value for strings.json's host: "127.0.0.1:PORT" (ApiUrls adds "http://" and paths). */
    public String host() {
        return host;
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** When true every API path (under /api/, uv.json, speeduplogs.json) answers HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** When true every API path answers code 1 with no data. */
    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    /**
     * The form maps received on a path, keyed by its last segment (e.g. "uv.json",
     * "speeduplogs.json", "video_adv_new"), oldest first.
     */
    public synchronized List<Map<String, String>> reports(String path) {
        List<Map<String, String>> list = reports.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** strings.json with host filled in, for the file named by the "speed.strings" property. */
    public static String stringsJson(String host) {
        JsonObject strings = JsonParser.parseString(resource("strings.json")).getAsJsonObject();
        strings.addProperty("host", host);
        return GSON.toJson(strings);
    }

    private static String resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend data file missing: " + name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/avatar.png")) {
                send(ex, 200, "image/png", readAll(BackendServer.class.getResourceAsStream("/backend/avatar.png")));
                return;
            }
            if (path.equals("/game/index.html")) {
                send(ex, 200, "text/html; charset=utf-8", resource("game.html").getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean api = path.startsWith("/api/user/") || path.equals("/uv.json") || path.equals("/speeduplogs.json");
            if (!api) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (failing) {
                send(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (noData) {
                send(ex, 200, "application/json; charset=utf-8", ok(null).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            String json = answer(path.substring(path.lastIndexOf('/') + 1), form);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Handles one API call and returns the reply envelope. */
    private synchronized String answer(String name, Map<String, String> form) {
        reports.computeIfAbsent(name, k -> new ArrayList<>()).add(form);
        switch (name) {
            case "uv.json":
                JsonObject data = JsonParser.parseString(form.getOrDefault("data", "{}")).getAsJsonObject();
                User reporter = data.has("userid") ? usersById.get(data.get("userid").getAsString()) : null;
                // Type 13 is the end of a download task: the user's first open task is finished.
                if (reporter != null && data.has("type") && "13".equals(data.get("type").getAsString())) {
                    List<JsonObject> open = openTasks(reporter);
                    if (!open.isEmpty()) {
                        reporter.finishedTasks.add(open.get(0).get("id").getAsString());
                    }
                }
                return ok(null);
            case "speeduplogs.json":
                return ok(null);
            case "guest_login":
                return guestLogin(form.get("device_id"));
            case "get_config":
                return ok(config);
            default:
                break;
        }
        User user = usersById.get(form.get("userid"));
        if (user == null || !user.token.equals(form.get("token"))) {
            return error("unknown user");
        }
        switch (name) {
            case "get_user_info":
                return ok(userJson(user));
            case "video_adv_new":
                user.lookNum++;
                if (user.lookNum >= Integer.parseInt(user.configNum)) {
                    user.isVip = "1";
                }
                return ok(userJson(user));
            case "line_node_list":
                JsonArray tabs = lines.deepCopy();
                for (JsonElement tab : tabs) {
                    for (JsonElement line : tab.getAsJsonObject().getAsJsonArray("list")) {
                        String id = line.getAsJsonObject().get("id").getAsString();
                        line.getAsJsonObject().addProperty("num", String.valueOf(user.lineNum.getOrDefault(id, 0)));
                    }
                }
                JsonObject list = new JsonObject();
                list.add("list", tabs);
                return ok(list);
            case "line_node_guide":
                JsonObject line = findLine(form.get("id"));
                if (line == null) {
                    return error("unknown line");
                }
                String lineId = line.get("id").getAsString();
                int need = Integer.parseInt(line.get("need_num").getAsString());
                int num = user.lineNum.getOrDefault(lineId, 0);
                if ("1".equals(form.get("type")) && num < need) {
                    user.lineNum.put(lineId, ++num);
                }
                return ok(settlement(need, num));
            case "use_length_guide":
                int needTime = Integer.parseInt(defaults.get("use_length_need_num").getAsString());
                if ("1".equals(form.get("type")) && user.useLengthNum < needTime) {
                    user.useLengthNum++;
                }
                return ok(settlement(needTime, user.useLengthNum));
            case "video_guide":
                JsonArray tasks = new JsonArray();
                for (JsonObject task : openTasks(user)) {
                    tasks.add(task);
                }
                JsonObject taskList = new JsonObject();
                taskList.add("list", tasks);
                return ok(taskList);
            default:
                return error("unknown path");
        }
    }

    private String guestLogin(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("missing device_id");
        }
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User();
            user.userid = String.valueOf(nextUserId++);
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.nickname = "Guest " + user.userid;
            user.avatar = "http://" + host + "/avatar.png";
            user.configNum = defaults.get("config_num").getAsString();
            usersByDevice.put(deviceId, user);
            usersById.put(user.userid, user);
        }
        return ok(userJson(user));
    }

    private JsonObject findLine(String id) {
        for (JsonElement tab : lines) {
            for (JsonElement line : tab.getAsJsonObject().getAsJsonArray("list")) {
                if (line.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return line.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private List<JsonObject> openTasks(User user) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement task : defaults.getAsJsonArray("reward_tasks")) {
            if (!user.finishedTasks.contains(task.getAsJsonObject().get("id").getAsString())) {
                open.add(task.getAsJsonObject());
            }
        }
        return open;
    }

    private static JsonObject userJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", user.userid);
        o.addProperty("token", user.token);
        o.addProperty("nickname", user.nickname);
        o.addProperty("avatar", user.avatar);
        o.addProperty("is_vip", user.isVip);
        o.addProperty("look_num", String.valueOf(user.lookNum));
        o.addProperty("config_num", user.configNum);
        return o;
    }

    private static JsonObject settlement(int need, int num) {
        JsonObject o = new JsonObject();
        o.addProperty("need_num", String.valueOf(need));
        o.addProperty("num", String.valueOf(num));
        return o;
    }

    private static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "");
        o.add("data", data);
        return GSON.toJson(o);
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", ERROR);
        o.addProperty("message", message);
        o.add("data", null);
        return GSON.toJson(o);
    }
}
