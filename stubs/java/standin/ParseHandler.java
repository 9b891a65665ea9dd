/*
 * A plain stand-in for the Parse server (sign-in and data service). It answers, on loopback, the REST
 * calls the Parse Android SDK 1.13.1 makes for the app's code; no real Parse server is involved.
 *
 * The SDK sends a call with parameters as POST or PUT with a JSON body; a read with parameters is a POST
 * whose body holds "_method":"GET" (queries, log-in); users/me and fetches are plain GETs. Routes,
 * relative to this context:
 *   POST classes/_User (or users)     sign-up {"username","password","email",...}
 *                                     -> 201 objectId, createdAt, sessionToken
 *   GET  login                        {"username","password"} -> the user with a sessionToken; else 404, code 101
 *   GET  users/me                     header X-Parse-Session-Token -> the user with its sessionToken
 *   POST logout                       ends the session of X-Parse-Session-Token -> {}
 *   GET  classes/<Class>              {"where":"<json>","order":"a,-b","limit":"n","skip":"n","count":"1","keys":"a,b"}
 *                                     -> {"results":[...]} (plus "count")
 *   POST classes/<Class>              create -> 201 objectId, createdAt
 *   GET|PUT|DELETE classes/<Class>/<id>  fetch, update (field values or {"__op":...}) -> updatedAt, delete -> {}
 *   POST batch                        {"requests":[{"method","path","body"}]} -> [{"success":..}|{"error":..}]
 * Objects of a class start from <parseDir>/<Class>.json (a JSON array; no file: no objects), where the
 * text StandInServer.SERVER_TOKEN stands for this server's address. Everything made at run time,
 * users included, is kept in memory only; nothing is written to the data folder.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;

public class ParseHandler implements HttpHandler {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String USER = "_User";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final File parseDir;
    private final String address;
    private final Map<String, List<JSONObject>> classes = new HashMap<>();
    /** Session token -> objectId of its user. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Random random = new Random();

    /** An answer: HTTP status and a JSONObject or JSONArray. */
    private record Reply(int status, Object json) {
    }

    public ParseHandler(File parseDir, String address) {
        this.parseDir = parseDir;
        this.address = address;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String base = exchange.getHttpContext().getPath();
            String path = exchange.getRequestURI().getPath().substring(base.length());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isBlank() ? new JSONObject() : new JSONObject(text);
            addQueryParameters(exchange.getRequestURI().getRawQuery(), body);
            String method = body.has("_method") ? (String) body.remove("_method") : exchange.getRequestMethod();
            String token = exchange.getRequestHeaders().getFirst("X-Parse-Session-Token");
            reply = route(method.toUpperCase(), path, body, token, base);
        } catch (JSONException e) {
            reply = error(400, 107, "invalid JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Not 5xx: the SDK retries those as temporary failures
            reply = error(400, 1, String.valueOf(e));
        }
        byte[] bytes = reply.json().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, JSONObject body, String token, String base)
            throws JSONException {
        if (path.equals("users") || path.startsWith("users/") && !path.equals("users/me")) {
            path = "classes/" + USER + path.substring("users".length());
        }
        String[] parts = path.split("/");
        switch (path) {
            case "login":
                return logIn(body);
            case "logout":
                sessions.remove(token);
                return new Reply(200, new JSONObject());
            case "users/me":
                String userId = token == null ? null : sessions.get(token);
                JSONObject user = userId == null ? null : find(USER, userId);
                return user == null ? error(400, 209, "invalid session token")
                        : new Reply(200, served(USER, user).put("sessionToken", token));
            case "batch":
                return batch(body.getJSONArray("requests"), token, base);
            case "requestPasswordReset":
                return new Reply(200, new JSONObject());
            default:
                break;
        }
        if (path.startsWith("events/")) {
            return new Reply(200, new JSONObject());
        }
        if (parts[0].equals("classes") && (parts.length == 2 || parts.length == 3)) {
            String className = parts[1];
            if (!className.matches("\\w+")) {
                return error(400, 103, "invalid class name: " + className);
            }
            if (parts.length == 2 && method.equals("GET")) {
                return query(className, body);
            }
            if (parts.length == 2 && method.equals("POST")) {
                return className.equals(USER) ? signUp(body) : create(className, body);
            }
            JSONObject object = parts.length == 3 ? find(className, parts[2]) : null;
            if (object != null && method.equals("GET")) {
                return new Reply(200, served(className, object));
            }
            if (object != null && method.equals("PUT")) {
                return update(className, object, body, token);
            }
            if (object != null && method.equals("DELETE")) {
                objects(className).remove(object);
                return new Reply(200, new JSONObject());
            }
            if (parts.length == 3 && object == null) {
                return error(404, 101, "object not found for " + method.toLowerCase());
            }
        }
        return error(404, 1, "the stand-in does not serve " + method + " " + path);
    }

    // Users

    private Reply signUp(JSONObject body) throws JSONException {
        if (body.optString("username").isEmpty()) {
            return error(400, 200, "bad or missing username");
        }
        if (body.optString("password").isEmpty()) {
            return error(400, 201, "password is required");
        }
        Reply taken = takenCheck(body, null);
        if (taken != null) {
            return taken;
        }
        JSONObject user = stamp(apply(new JSONObject(), body), newId(10));
        objects(USER).add(user);
        String token = newSession(user);
        return new Reply(201, new JSONObject().put("objectId", user.getString("objectId"))
                .put("createdAt", user.getString("createdAt")).put("sessionToken", token));
    }

    private Reply logIn(JSONObject body) throws JSONException {
        String username = body.optString("username");
        String password = body.optString("password");
        for (JSONObject user : objects(USER)) {
            if (!username.isEmpty() && username.equals(user.optString("username"))
                    && password.equals(user.optString("password"))) {
                return new Reply(200, served(USER, user).put("sessionToken", newSession(user)));
            }
        }
        return error(404, 101, "invalid login parameters");
    }

    /** The error for a username or e-mail another user already has; null when both are free. */
    private Reply takenCheck(JSONObject fields, JSONObject self) throws JSONException {
        String username = fields.optString("username");
        String email = fields.optString("email");
        for (JSONObject user : objects(USER)) {
            if (user == self) {
                continue;
            }
            if (!username.isEmpty() && username.equals(user.optString("username"))) {
                return error(400, 202, "username " + username + " already taken");
            }
            if (!email.isEmpty() && email.equalsIgnoreCase(user.optString("email"))) {
                return error(400, 203, "email address " + email + " already taken");
            }
        }
        return null;
    }

    private String newSession(JSONObject user) throws JSONException {
        String token = "r:" + newId(32);
        sessions.put(token, user.getString("objectId"));
        return token;
    }

    // Objects

    private Reply create(String className, JSONObject body) throws JSONException {
        JSONObject object = stamp(apply(new JSONObject(), body), newId(10));
        objects(className).add(object);
        return new Reply(201, new JSONObject().put("objectId", object.getString("objectId"))
                .put("createdAt", object.getString("createdAt")));
    }

    private Reply update(String className, JSONObject object, JSONObject body, String token)
            throws JSONException {
        if (className.equals(USER)) {
            if (token == null || !object.getString("objectId").equals(sessions.get(token))) {
                return error(400, 206, "cannot modify user " + object.getString("objectId"));
            }
            Reply taken = takenCheck(body, object);
            if (taken != null) {
                return taken;
            }
        }
        apply(object, body);
        object.put("updatedAt", ISO.format(Instant.now()));
        return new Reply(200, new JSONObject().put("updatedAt", object.getString("updatedAt")));
    }

    /** Sets the fields of body on object: plain values, or operations {"__op":...}. */
    private JSONObject apply(JSONObject object, JSONObject body) throws JSONException {
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("objectId") && !key.equals("createdAt") && !key.equals("updatedAt")) {
                applyOne(object, key, body.get(key));
            }
        }
        return object;
    }

    private void applyOne(JSONObject object, String key, Object value) throws JSONException {
        String op = value instanceof JSONObject ? ((JSONObject) value).optString("__op") : "";
        JSONObject operation = value instanceof JSONObject ? (JSONObject) value : null;
        switch (op) {
            case "":
                object.put(key, value);
                break;
            case "Delete":
                object.remove(key);
                break;
            case "Increment":
                object.put(key, object.optDouble(key, 0) + operation.getDouble("amount"));
                if (object.getDouble(key) == Math.rint(object.getDouble(key))) {
                    object.put(key, (long) object.getDouble(key));
                }
                break;
            case "Add":
            case "AddUnique":
            case "Remove":
                JSONArray list = object.optJSONArray(key) == null ? new JSONArray() : object.getJSONArray(key);
                JSONArray items = operation.getJSONArray("objects");
                JSONArray result = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    if (!op.equals("Remove") || !contains(items, list.get(i))) {
                        result.put(list.get(i));
                    }
                }
                for (int i = 0; i < items.length() && !op.equals("Remove"); i++) {
                    if (op.equals("Add") || !contains(result, items.get(i))) {
                        result.put(items.get(i));
                    }
                }
                object.put(key, result);
                break;
            case "Batch":
                JSONArray ops = operation.getJSONArray("ops");
                for (int i = 0; i < ops.length(); i++) {
                    applyOne(object, key, ops.get(i));
                }
                break;
            default:
                break; // relations are not kept
        }
    }

    private JSONObject stamp(JSONObject object, String objectId) throws JSONException {
        String now = ISO.format(Instant.now());
        return object.put("objectId", objectId).put("createdAt", now).put("updatedAt", now);
    }

    /** A copy to send: users without their password. */
    private JSONObject served(String className, JSONObject object) throws JSONException {
        JSONObject copy = new JSONObject(object.toString());
        if (className.equals(USER)) {
            copy.remove("password");
        }
        return copy;
    }

    private JSONObject find(String className, String objectId) throws JSONException {
        for (JSONObject object : objects(className)) {
            if (objectId.equals(object.optString("objectId"))) {
                return object;
            }
        }
        return null;
    }

    /** The objects of a class, read from its data file on first use. */
    private List<JSONObject> objects(String className) throws JSONException {
        List<JSONObject> list = classes.get(className);
        if (list == null) {
            list = new ArrayList<>();
            File file = new File(parseDir, className + ".json");
            if (file.isFile()) {
                String text;
                try {
                    text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
                JSONArray array = new JSONArray(text.replace(StandInServer.SERVER_TOKEN, address));
                String date = ISO.format(Instant.ofEpochMilli(file.lastModified()));
                String prefix = (className.replaceAll("[^A-Za-z0-9]", "") + "000000").substring(0, 6);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (!object.has("objectId")) {
                        object.put("objectId", String.format("%s%04d", prefix, i + 1));
                    }
                    if (!object.has("createdAt")) {
                        object.put("createdAt", date);
                    }
                    if (!object.has("updatedAt")) {
                        object.put("updatedAt", object.get("createdAt"));
                    }
                    list.add(object);
                }
            }
            classes.put(className, list);
        }
        return list;
    }

    // Queries

    private Reply query(String className, JSONObject body) throws JSONException {
        Object whereParam = body.opt("where");
        JSONObject where = whereParam instanceof String ? new JSONObject((String) whereParam)
                : whereParam instanceof JSONObject ? (JSONObject) whereParam : new JSONObject();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject object : objects(className)) {
            if (matches(object, where)) {
                found.add(object);
            }
        }
        String order = body.optString("order");
        if (!order.isEmpty()) {
            found.sort(comparator(order.split(",")));
        }
        int skip = Integer.parseInt(body.optString("skip", "0"));
        int limit = Integer.parseInt(body.optString("limit", "100")); // Parse's default limit
        String[] keys = body.optString("keys").isEmpty() ? null : body.getString("keys").split(",");
        JSONArray results = new JSONArray();
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            results.put(select(served(className, found.get(i)), keys));
        }
        JSONObject answer = new JSONObject().put("results", results);
        if (body.optString("count").equals("1") || body.optString("count").equals("true")) {
            answer.put("count", found.size());
        }
        return new Reply(200, answer);
    }

    private static JSONObject select(JSONObject object, String[] keys) throws JSONException {
        if (keys == null) {
            return object;
        }
        JSONObject picked = new JSONObject();
        for (String key : new String[] {"objectId", "createdAt", "updatedAt"}) {
            picked.put(key, object.opt(key));
        }
        for (String key : keys) {
            picked.putOpt(key, object.opt(key));
        }
        return picked;
    }

    private static Comparator<JSONObject> comparator(String[] order) {
        Comparator<JSONObject> result = (a, b) -> 0;
        for (String key : order) {
            boolean descending = key.startsWith("-");
            String field = descending ? key.substring(1) : key;
            Comparator<JSONObject> one = (a, b) -> compare(a.opt(field), b.opt(field));
            result = result.thenComparing(descending ? one.reversed() : one);
        }
        return result;
    }

    private static boolean matches(JSONObject object, JSONObject where) throws JSONException {
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object condition = where.get(key);
            if (key.equals("$or") || key.equals("$and")) {
                JSONArray parts = (JSONArray) condition;
                boolean any = false;
                boolean all = true;
                for (int i = 0; i < parts.length(); i++) {
                    boolean match = matches(object, parts.getJSONObject(i));
                    any |= match;
                    all &= match;
                }
                if (key.equals("$or") ? !any : !all) {
                    return false;
                }
                continue;
            }
            Object value = object.opt(key);
            if (condition instanceof JSONObject && isOperators((JSONObject) condition)) {
                JSONObject operators = (JSONObject) condition;
                for (Iterator<String> ops = operators.keys(); ops.hasNext(); ) {
                    String op = ops.next();
                    if (!test(op, value, operators.get(op), operators)) {
                        return false;
                    }
                }
            } else if (!equal(value, condition)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOperators(JSONObject condition) {
        Iterator<String> keys = condition.keys();
        return keys.hasNext() && keys.next().startsWith("$");
    }

    private static boolean test(String op, Object value, Object arg, JSONObject all) throws JSONException {
        boolean present = value != null && value != JSONObject.NULL;
        switch (op) {
            case "$ne":
                return !equal(value, arg);
            case "$lt":
                return present && compare(value, arg) < 0;
            case "$lte":
                return present && compare(value, arg) <= 0;
            case "$gt":
                return present && compare(value, arg) > 0;
            case "$gte":
                return present && compare(value, arg) >= 0;
            case "$in":
                return contains((JSONArray) arg, value);
            case "$nin":
                return !contains((JSONArray) arg, value);
            case "$all":
                JSONArray wanted = (JSONArray) arg;
                for (int i = 0; i < wanted.length(); i++) {
                    if (!(value instanceof JSONArray) || !contains((JSONArray) value, wanted.get(i))) {
                        return false;
                    }
                }
                return true;
            case "$exists":
                return present == Boolean.TRUE.equals(arg);
            case "$regex":
                int flags = all.optString("$options").contains("i") ? Pattern.CASE_INSENSITIVE : 0;
                return value instanceof String && Pattern.compile((String) arg, flags).matcher((String) value).find();
            case "$options":
                return true;
            default:
                throw new IllegalArgumentException("the stand-in does not support the query operator " + op);
        }
    }

    /** Parse equality; an array field matches a single value it contains. */
    private static boolean equal(Object value, Object condition) throws JSONException {
        if (value instanceof JSONArray && !(condition instanceof JSONArray)) {
            return contains((JSONArray) value, condition);
        }
        return Objects.equals(plain(value), plain(condition));
    }

    private static boolean contains(JSONArray array, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (Objects.equals(plain(array.get(i)), plain(value))) {
                return true;
            }
        }
        return false;
    }

    private static int compare(Object a, Object b) {
        Object x = plain(a);
        Object y = plain(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Double && y instanceof Double) {
            return Double.compare((Double) x, (Double) y);
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    /** A value reduced for comparing: dates to their ISO text, pointers to class and id, numbers to Double. */
    private static Object plain(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.optString("__type").equals("Date")) {
                return object.optString("iso");
            }
            if (object.optString("__type").equals("Pointer")) {
                return object.optString("className") + "/" + object.optString("objectId");
            }
        }
        return value instanceof String || value instanceof Boolean ? value : value.toString();
    }

    // Batches and plumbing

    private Reply batch(JSONArray requests, String token, String base) throws JSONException {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            String path = request.getString("path");
            path = path.contains(base) ? path.substring(path.indexOf(base) + base.length()) : path;
            JSONObject body = request.optJSONObject("body") == null ? new JSONObject() : request.getJSONObject("body");
            Reply reply = route(request.getString("method").toUpperCase(), path, body, token, base);
            answers.put(new JSONObject().put(reply.status() < 300 ? "success" : "error", reply.json()));
        }
        return new Reply(200, answers);
    }

    private static void addQueryParameters(String rawQuery, JSONObject body) throws JSONException {
        if (rawQuery == null) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!body.has(name)) {
                body.put(name, value);
            }
        }
    }

    private String newId(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            id.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return id.toString();
    }

    private static Reply error(int status, int code, String message) {
        try {
            return new Reply(status, new JSONObject().put("code", code).put("error", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
