/*
 * Stand-in for the portal's server, which can't be reached from here: a small HTTP server (the
 * JDK's com.sun.net.httpserver) on 127.0.0.1 that serves the app's endpoints from portal.json
 * beside it. It checks the id and password of a sign-in and issues a new token, answers
 * invalid_token when a token is not the user's, and gives each user their own rows.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {
    private static String origin;

    private final JSONObject data;
    /** The user id of each token that is in force. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private PortalServer(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray teachers = data.getJSONArray("teachers");
        for (int i = 0; i < teachers.length(); i++) {
            sessions.put(teachers.getJSONObject(i).getString("token"), teachers.getJSONObject(i).getString("_id"));
        }
    }

    /**
     * Starts the server on a free port of 127.0.0.1, once for this JVM, and returns its origin.
     */
    public static synchronized String start() throws IOException, JSONException {
        if (origin == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String address = "http://127.0.0.1:" + http.getAddress().getPort();
            try (InputStream in = PortalServer.class.getResourceAsStream("portal.json")) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{origin}", address);
                PortalServer server = new PortalServer(new JSONObject(text));
                http.createContext("/api/", server::handle);
            }
            http.start();
            origin = address;
        }
        return origin;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        try {
            JSONObject answer = answer(endpoint, params);
            byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> params) throws JSONException {
        switch (endpoint) {
            case "course_topic_list":
                return new JSONObject().put("success", "true").put("result", data.getJSONObject("course_tree"));
            case "app_version":
                return "connect".equals(params.get("app_type"))
                        ? new JSONObject().put("success", true).put("version", data.getString("app_version"))
                        : failure(false, "Unknown app type");
            case "student_login":
                return login(params.get("id"), params.get("password"));
            case "forgot_password":
                return forgotPassword(params.getOrDefault("email", "").trim());
            case "news":
            case "academynews_list":
            case "get_all_notifications":
            case "student_details":
                return userAnswer(endpoint, params.get("student_id"), params.get("token"));
            case "get_teacher_feedback":
                return userAnswer(endpoint, params.get("teacher_id"), params.get("token"));
            default:
                return null;
        }
    }

    private JSONObject login(String id, String password) throws JSONException {
        JSONObject student = find("students", "id", id);
        if (student == null || !student.getString("password").equals(password)) {
            return failure("false", "Invalid id or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, id);
        JSONObject result = new JSONObject().put("student_id", id).put("token_connect", token);
        for (String key : new String[]{"prefix", "firstname", "lastname", "gender", "age", "email", "phone",
                "address", "city", "country", "franchisecode", "temp_code"}) {
            result.put(key, student.getString(key));
        }
        return new JSONObject().put("success", "true").put("result", result);
    }

    private JSONObject forgotPassword(String email) throws JSONException {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failure(false, "Please enter a valid email address");
        }
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
                return new JSONObject().put("success", true)
                        .put("message", "A link to reset your password has been sent to " + email);
            }
        }
        return failure(false, "No account is registered with " + email);
    }

    /**
     * The answers that need a signed-in user: the token must be that user's.
     */
    private JSONObject userAnswer(String endpoint, String userId, String token) throws JSONException {
        if (userId == null || token == null || !userId.equals(sessions.get(token))) {
            return new JSONObject().put("invalid_token", true)
                    .put("message", "Your session has expired, please sign in again");
        }
        JSONObject user = find("students", "id", userId);
        if (user == null) {
            user = find("teachers", "_id", userId);
        }
        JSONArray rows = new JSONArray();
        switch (endpoint) {
            case "student_details":
                JSONObject details = new JSONObject(user.toString());
                details.remove("password");
                details.remove("token");
                return new JSONObject().put("success", "true").put("result", details);
            case "news":
                JSONArray news = data.getJSONArray("news");
                for (int i = 0; i < news.length(); i++) {
                    String countries = news.getJSONObject(i).getString("countries");
                    if (countries.equals("All") || countries.contains(user.getString("country"))) {
                        rows.put(news.getJSONObject(i));
                    }
                }
                break;
            case "academynews_list":
                rows = data.getJSONArray("academy_news");
                break;
            case "get_all_notifications":
                rows = rowsOf("notifications", "student_id", userId);
                break;
            case "get_teacher_feedback":
                rows = rowsOf("teacher_feedback", "teacher_id", userId);
                break;
        }
        return rows.length() == 0 ? failure("false", "No records found")
                : new JSONObject().put("success", "true").put("result", rows);
    }

    private JSONArray rowsOf(String table, String key, String value) throws JSONException {
        JSONArray all = data.getJSONArray(table);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                rows.put(all.getJSONObject(i));
            }
        }
        return rows;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = rowsOf(table, key, value);
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    private static JSONObject failure(Object success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
