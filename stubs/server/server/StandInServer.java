// Stand-in for the app's own HTTP server (CommonAppConfig.HOST, manifest meta-data SERVER_HOST): the real one is not
// reachable from here. One in-memory store of collections seeded from stubs/server/seed.json, and one table that maps
// each endpoint path to an operation on a collection (or to one of the few special handlers). Loopback only.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    public static final int DEFAULT_PORT = 6001;
    /** The app's "token expired" code (HttpCallback). */
    public static final int TOKEN_EXPIRED = 100005001;
    private static final int REFUSED = 1;
    private static final String SEED = "stubs/server/seed.json";
    private static final long EXPIRE_MS = 7L * 24 * 3600 * 1000;

    interface Handler {
        Object handle(Call call);
    }

    /** One request: query, form, multipart text and JSON object body merged into params. */
    static final class Call {
        final JSONObject params = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        JSONObject me;

        String param(String key) {
            return params.getString(key);
        }

        String myId() {
            return me == null ? null : me.getString("id");
        }
    }

    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- the table: path -> operation; open(...) needs no login, on(...) needs the "token" header ----
    private static final Map<String, Handler> TABLE = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();

    static {
        open("/api/sms/loginCode", StandInServer::loginCode);
        open("/api/auth/login", StandInServer::login);
        on("/doctor/info/information", c -> c.me);
        on("/doctor/info/newHome", StandInServer::home);
        on("/api/common/upload", StandInServer::upload);
        open("/nccn/info/tumorAll", list("tumors", null));
        open("/api/common/getChargesConfig", first("chargesConfig"));
        open("/api/common/version", first("version"));
        open("/api/common/loadImage", list("images", null, "type"));
        open("/api/common/collectionData", add("collectionData", "type!", "doctorId=@me"));
    }

    private static void on(String path, Handler handler) {
        TABLE.put(path, handler);
    }

    private static void open(String path, Handler handler) {
        TABLE.put(path, handler);
        OPEN.add(path);
    }

    // ---- state ----
    private static HttpServer sServer;
    private static int sPort;
    private static Map<String, List<JSONObject>> sStore;
    private static long sNextId;
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private StandInServer() {
    }

    /** Starts on 127.0.0.1:port with a fresh store read from stubs/server/seed.json (relative to the working dir). */
    public static synchronized void start(int port) throws IOException {
        stop();
        sStore = new HashMap<>();
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        for (String name : seed.keySet()) {
            sStore.put(name, seed.getJSONArray(name).toJavaList(JSONObject.class));
        }
        sNextId = 1000;
        CODES.clear();
        TOKENS.clear();
        FILES.clear();
        sPort = port;
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/", StandInServer::serve);
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** The last login code "sent" to this mobile (the SMS gateway's stand-in), null if none is pending. */
    public static String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[stand-in] listening on http://localhost:" + sPort);
    }

    // ---- generic operations ----

    /**
     * Rows of a collection that match the filters, paged by "page" (from 1) and "limit" when both are sent.
     * shape null: a JSON array; else {shape: [...], "total": n}.
     * Filter specs: "field" (= param of that name), "field=param", "field=@me" (current doctor's id),
     * "~field" / "~field=param" (contains); a param that is absent or empty does not filter.
     */
    static Handler list(String collection, String shape, String... filters) {
        return c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : rows(collection)) {
                if (matches(row, filters, c)) {
                    rows.add(row);
                }
            }
            int total = rows.size();
            if (!isEmpty(c.param("page")) && !isEmpty(c.param("limit"))) {
                int size = Integer.parseInt(c.param("limit"));
                int from = Math.max(Integer.parseInt(c.param("page")) - 1, 0) * size;
                rows = rows.subList(Math.min(from, total), Math.min(from + size, total));
            }
            if (shape == null) {
                return rows;
            }
            JSONObject out = new JSONObject();
            out.put(shape, rows);
            out.put("total", total);
            return out;
        };
    }

    /** The row whose "id" is the param idParam. */
    static Handler get(String collection, String idParam) {
        return c -> find(collection, c.param(idParam));
    }

    /** The first (only) row: a configuration record. */
    static Handler first(String collection) {
        return c -> {
            List<JSONObject> rows = rows(collection);
            if (rows.isEmpty()) {
                throw new Refused(REFUSED, "暂无数据");
            }
            return rows.get(0);
        };
    }

    /** Stores the params as a new row with a new "id". Specs: "field!" (required), "field=@me". */
    static Handler add(String collection, String... specs) {
        return c -> {
            JSONObject row = new JSONObject(new HashMap<>(c.params));
            apply(row, specs, c);
            row.put("id", String.valueOf(++sNextId));
            rows(collection).add(row);
            return row;
        };
    }

    /** Merges the params into the row whose "id" is the param idParam. Specs as for add. */
    static Handler update(String collection, String idParam, String... specs) {
        return c -> {
            JSONObject row = find(collection, c.param(idParam));
            JSONObject changes = new JSONObject(new HashMap<>(c.params));
            changes.remove(idParam);
            apply(changes, specs, c);
            changes.remove("id");
            row.putAll(changes);
            return row;
        };
    }

    /** Removes the row whose "id" is the param idParam. */
    static Handler delete(String collection, String idParam) {
        return c -> {
            rows(collection).remove(find(collection, c.param(idParam)));
            return null;
        };
    }

    static List<JSONObject> rows(String collection) {
        return sStore.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    static JSONObject find(String collection, String id) {
        if (isEmpty(id)) {
            throw new Refused(REFUSED, "id不能为空");
        }
        for (JSONObject row : rows(collection)) {
            if (id.equals(row.getString("id"))) {
                return row;
            }
        }
        throw new Refused(REFUSED, "记录不存在");
    }

    private static boolean matches(JSONObject row, String[] filters, Call c) {
        for (String spec : filters) {
            boolean contains = spec.startsWith("~");
            String[] parts = (contains ? spec.substring(1) : spec).split("=", 2);
            String source = parts.length > 1 ? parts[1] : parts[0];
            String wanted = "@me".equals(source) ? String.valueOf(c.myId()) : c.param(source);
            if (isEmpty(wanted)) {
                continue;
            }
            String value = String.valueOf(row.get(parts[0]));
            if (contains ? !value.contains(wanted) : !value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    private static void apply(JSONObject row, String[] specs, Call c) {
        for (String spec : specs) {
            if (spec.endsWith("!")) {
                String field = spec.substring(0, spec.length() - 1);
                if (isEmpty(row.getString(field))) {
                    throw new Refused(REFUSED, field + "不能为空");
                }
            } else if (spec.endsWith("=@me")) {
                row.put(spec.substring(0, spec.length() - 4), c.myId());
            }
        }
    }

    // ---- special endpoints ----

    /** Stands in for the SMS gateway: a random code per mobile, written to the log. */
    private static Object loginCode(Call c) {
        String phone = c.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused(REFUSED, "请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + " 验证码 " + code);
        return null;
    }

    /** Mobile + code; an unknown mobile becomes a new doctor account. */
    private static Object login(Call c) {
        String mobile = c.param("mobile");
        String code = c.param("code");
        if (isEmpty(mobile) || isEmpty(code)) {
            throw new Refused(REFUSED, "请输入手机号和验证码");
        }
        if (!code.equals(CODES.get(mobile))) {
            throw new Refused(REFUSED, "验证码错误");
        }
        CODES.remove(mobile);
        JSONObject doctor = null;
        for (JSONObject row : rows("doctors")) {
            if (mobile.equals(row.getString("phone"))) {
                doctor = row;
            }
        }
        if (doctor == null) {
            doctor = new JSONObject();
            doctor.put("id", String.valueOf(++sNextId));
            doctor.put("phone", mobile);
            doctor.put("hxAccount", "doctor" + doctor.getString("id"));
            doctor.put("certification", 0);
            doctor.put("next", 0);
            rows("doctors").add(doctor);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, doctor.getString("id"));
        JSONObject out = new JSONObject();
        out.put("user", doctor.getString("id"));
        out.put("token", token);
        out.put("expire", System.currentTimeMillis() + EXPIRE_MS);
        out.put("hxAccount", doctor.getString("hxAccount"));
        return out;
    }

    /** Home page summary of the current doctor (HomeBean). */
    private static Object home(Call c) {
        String me = c.myId();
        List<JSONObject> patients = new ArrayList<>();
        int toTreat = 0;
        for (JSONObject row : rows("patients")) {
            if (me.equals(row.getString("doctorId"))) {
                patients.add(row);
                toTreat += "1".equals(row.getString("wait")) ? 1 : 0;
            }
        }
        JSONArray platform = new JSONArray();
        for (JSONObject row : rows("platform")) {
            platform.add(row.getString("title"));
        }
        JSONArray agents = new JSONArray();
        for (JSONObject row : rows("backlog")) {
            if (me.equals(row.getString("doctorId"))) {
                agents.add(row.getString("content"));
            }
        }
        int unread = 0;
        for (JSONObject row : rows("noticeLog")) {
            unread += me.equals(row.getString("doctorId")) && !"1".equals(row.getString("isRead")) ? 1 : 0;
        }
        JSONObject out = new JSONObject();
        out.put("patientList", patients);
        out.put("platform", platform);
        out.put("agentList", agents);
        out.put("toDoDoctorSize", agents.size());
        out.put("toTreatSize", String.valueOf(toTreat));
        out.put("systemLogSize", unread);
        out.put("isGroup", c.me.getIntValue("isGroup"));
        out.put("isPhoneExplain", c.me.getString("isPhoneExplain"));
        return out;
    }

    /** Keeps the multipart "file" and answers {"url": ...}, a URL this server serves back. */
    private static Object upload(Call c) {
        byte[] bytes = c.files.get("file");
        if (bytes == null) {
            throw new Refused(REFUSED, "请选择文件");
        }
        String name = c.param("file");
        int dot = name.lastIndexOf('.');
        String key = (++sNextId) + (dot >= 0 ? name.substring(dot) : "");
        FILES.put(key, bytes);
        JSONObject out = new JSONObject();
        out.put("url", "http://localhost:" + sPort + "/files/" + key);
        return out;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes = FILES.get(path.substring("/files/".length()));
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, bytes == null ? 404 : 200, type != null ? type : "application/octet-stream",
                        bytes == null ? new byte[0] : bytes);
                return;
            }
            Handler handler = TABLE.get(path);
            if (handler == null) {
                System.out.println("[stand-in] no endpoint " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = new JSONObject();
            try {
                Call call = read(exchange);
                if (call.me == null && !OPEN.contains(path)) {
                    throw new Refused(TOKEN_EXPIRED, "登录已过期，请重新登录");
                }
                answer.put("code", 0);
                answer.put("msg", "");
                answer.put("data", handler.handle(call));
            } catch (Refused e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.put("code", REFUSED);
                answer.put("msg", "参数错误: " + e.getMessage());
            }
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path + " -> " + answer.get("code"));
            send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        putPairs(call.params, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                call.params.putAll((JSONObject) json);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            putPairs(call.params, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(call, body, type.substring(type.indexOf("boundary=") + 9));
        }
        String doctorId = TOKENS.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        if (doctorId != null) {
            call.me = find("doctors", doctorId);
        }
        return call;
    }

    private static void putPairs(JSONObject params, String pairs) throws IOException {
        if (isEmpty(pairs)) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params; a file part puts its file name in params and its bytes in files. */
    private static void readMultipart(Call call, byte[] body, String boundary) {
        byte[] separator = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, separator, 0);
        while (pos >= 0) {
            int start = pos + separator.length + 2;
            int next = indexOf(body, separator, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                call.params.put(name, fileName);
                call.files.put(name, content);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
