/*
 * A plain stand-in for the Parse server (sign-in and data service). It answers, on loopback, the REST
 * calls the Parse Android SDK 1.13.1 makes for the app's code; no real Parse server is involved.
 *
 * The SDK sends a call as POST or PUT with a JSON body; a read is a POST whose body holds
 * "_method":"GET". Routes, relative to this context:
 *   POST classes/_User                sign-up {"username","password","email",...}
 *                                     -> 201 objectId, createdAt, sessionToken; a taken username: 400, code 202
 *   GET  login                        {"username","password"} -> the user with a sessionToken; else 404, code 101
 *   POST logout                       -> {}
 *   GET  classes/<Class>              -> {"results":[every object of the class]}
 *   PUT  classes/_User/<id>           field values -> updatedAt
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ParseHandler implements HttpHandler {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String USER = "_User";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final File parseDir;
    private final String address;
    private final Map<String, List<JSONObject>> classes = new HashMap<>();
    private final Random random = new Random();

    /** An answer: HTTP status and a JSONObject. */
    private record Reply(int status, JSONObject json) {
    }

    public ParseHandler(File parseDir, String address) {
        this.parseDir = parseDir;
        this.address = address;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String method = body.has("_method") ? (String) body.remove("_method") : exchange.getRequestMethod();
            reply = route(method, path, body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.json().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, JSONObject body) throws JSONException {
        if (path.equals("login")) {
            return logIn(body);
        }
        if (path.equals("logout")) {
            return new Reply(200, new JSONObject());
        }
        String[] parts = path.split("/");
        if (parts[0].equals("classes") && parts.length == 2 && method.equals("GET")) {
            JSONObject answer = new JSONObject().put("results", new JSONArray(objects(parts[1])));
            return new Reply(200, answer);
        }
        if (path.equals("classes/" + USER) && method.equals("POST")) {
            return signUp(body);
        }
        if (parts.length == 3 && parts[1].equals(USER) && method.equals("PUT")) {
            return update(find(parts[2]), body);
        }
        return error(404, 1, "the stand-in does not serve " + method + " " + path);
    }

    // Users

    private Reply signUp(JSONObject body) throws JSONException {
        String username = body.getString("username");
        for (JSONObject user : objects(USER)) {
            if (username.equals(user.optString("username"))) {
                return error(400, 202, "username " + username + " already taken");
            }
        }
        JSONObject user = apply(new JSONObject(), body).put("objectId", newId(10))
                .put("createdAt", ISO.format(Instant.now()));
        objects(USER).add(user);
        return new Reply(201, new JSONObject().put("objectId", user.getString("objectId"))
                .put("createdAt", user.getString("createdAt")).put("sessionToken", newSession()));
    }

    private Reply logIn(JSONObject body) throws JSONException {
        for (JSONObject user : objects(USER)) {
            if (body.getString("username").equals(user.getString("username"))
                    && body.getString("password").equals(user.getString("password"))) {
                JSONObject served = new JSONObject(user.toString());
                served.remove("password");
                return new Reply(200, served.put("sessionToken", newSession()));
            }
        }
        return error(404, 101, "invalid login parameters");
    }

    /** A revocable session token ("r:"), so that a log-out reaches the server. */
    private String newSession() {
        return "r:" + newId(32);
    }

    private Reply update(JSONObject user, JSONObject body) throws JSONException {
        apply(user, body).put("updatedAt", ISO.format(Instant.now()));
        return new Reply(200, new JSONObject().put("updatedAt", user.getString("updatedAt")));
    }

    /** Sets the fields of body on object. */
    private static JSONObject apply(JSONObject object, JSONObject body) throws JSONException {
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            object.put(key, body.get(key));
        }
        return object;
    }

    private JSONObject find(String objectId) throws JSONException {
        for (JSONObject user : objects(USER)) {
            if (objectId.equals(user.getString("objectId"))) {
                return user;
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
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i).put("objectId", className + (i + 1)));
                }
            }
            classes.put(className, list);
        }
        return list;
    }

    private String newId(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            id.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return id.toString();
    }

    private static Reply error(int status, int code, String message) throws JSONException {
        return new Reply(status, new JSONObject().put("code", code).put("error", message));
    }
}
