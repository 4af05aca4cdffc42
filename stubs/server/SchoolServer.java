package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the school's server: the JSON API and web pages the app calls, on 127.0.0.1 at a
 * given port (0: a free one). Every answer is computed from the seed (seed.json beside this file);
 * what the app posts (sign-ins, read marks, replies, acknowledgements) is kept, so later answers
 * show it. Sessions come from /api/login, page tokens from /oauth/token.
 */
public class SchoolServer implements AutoCloseable {
    private final JsonObject seed;
    private final HttpServer http;
    private final Map<String, Integer> sessions = new HashMap<>(), tokens = new HashMap<>();
    /** A recipient's copy of a message (its statusID, from the seed's "recipients": userID to statusID) to what was done with it. */
    private final Map<String, JsonObject> userState = new HashMap<>();
    private final Map<String, String> uploads = new HashMap<>();
    /** statusID to the flexible answers posted for it. */
    private final Map<Integer, JsonArray> replies = new HashMap<>();
    public final JsonArray acknowledged = new JsonArray(), devices = new JsonArray();
    /** The newest version of the app, as /api/checkUpdates reports it (the seed's at first). */
    public volatile String appVersion;

    public SchoolServer(int port) throws IOException {
        this(port, Path.of("stubs/server/seed.json"));
    }

    public SchoolServer(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        appVersion = seed.get("appVersion").getAsString();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            q.putAll(type.startsWith("multipart/") ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(body));
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Integer user = auth == null ? null : sessions.get(auth.replace("Bearer ", ""));
        try {
            if (path.equals("/api/login")) {
                login(exchange, q);
            } else if (path.equals("/customer/select")) {
                StringBuilder page = new StringBuilder("<html><body><h1>Choose your school</h1><ul>");
                for (JsonElement c : seed.getAsJsonArray("customers")) {
                    JsonObject customer = c.getAsJsonObject();
                    page.append("<li><a href=\"#\" onclick='_dsbridge.call(\"app.selectCustomer\", JSON.stringify({data:{customerID:")
                            .append(customer.get("customerID").getAsInt()).append("}}))'>")
                            .append(customer.get("nameEng").getAsString()).append("</a></li>");
                }
                send(exchange, 200, page.append("</ul></body></html>").toString(), "text/html");
            } else if (path.startsWith("/photos/")) {
                // a photo: a small picture of one colour, the colour taken from its path
                BufferedImage photo = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) photo.setRGB(x, y, path.hashCode() & 0xFFFFFF);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(photo, "png", png);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    png.writeTo(out);
                }
            } else if (path.startsWith("/stickers/")) {
                // a sticker pack's files: the file's own name as its bytes
                byte[] file = path.substring(10).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
            } else if (path.startsWith("/share/")) {
                // a shared message: its title, for anyone
                send(exchange, 200, "<html><body><h1>" + find("messages", "messageID", Integer.parseInt(path.substring(7))).get("title").getAsString() + "</h1></body></html>", "text/html");
            } else if (path.equals("/api/checkUpdates")) {
                JsonObject version = new JsonObject();
                version.addProperty("version", appVersion);
                version.addProperty("force", false);
                send(exchange, 200, ok(version).toString(), "application/json");
            } else if (path.equals("/api/getCustomerInfo")) {
                send(exchange, 200, ok(find("customers", "customerID", Integer.parseInt(q.get("customerID")))).toString(), "application/json");
            } else if (path.startsWith("/api/") || path.startsWith("/rest/") || path.startsWith("/oauth/")) {
                if (user == null) {
                    send(exchange, 401, "{\"success\":false}", "application/json");
                } else {
                    send(exchange, 200, api(path, q, user).toString(), "application/json");
                }
            } else {
                Integer pageUser = tokens.get(q.get("access_token"));
                if (pageUser == null) send(exchange, 401, "<html><body>Not signed in</body></html>", "text/html");
                else send(exchange, 200, "<html><body><h1>" + path + "</h1><p>" + find("users", "userID", pageUser).get("nameEng").getAsString() + "</p></body></html>", "text/html");
            }
        } catch (HttpError e) {
            send(exchange, e.status, "{\"success\":false}", "application/json");
        }
    }

    private void login(HttpExchange exchange, Map<String, String> q) throws IOException {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String password = u.get("password").getAsString();
            if (!password.isEmpty() && u.get("username").getAsString().equals(q.get("username")) && sha256(password).equals(q.get("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, u.get("userID").getAsInt());
                JsonArray users = new JsonArray();
                users.add(user(u, true));
                for (JsonElement id : u.getAsJsonArray("related")) users.add(user(find("users", "userID", id.getAsInt()), false));
                JsonObject data = new JsonObject();
                data.addProperty("session", session);
                data.add("users", users);
                data.add("menuItems", seed.get("menuItems"));
                data.add("setting", seed.get("setting"));
                data.add("messageTypes", messageTypes());
                send(exchange, 200, ok(data).toString(), "application/json");
                return;
            }
        }
        send(exchange, 200, "{\"success\":false}", "application/json");
    }

    private JsonElement api(String path, Map<String, String> q, int user) {
        switch (path) {
            case "/oauth/token": {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                return answer;
            }
            case "/api/getMessageTypes":
                return ok(messageTypes());
            case "/api/getRelatedUsers": {
                JsonArray users = new JsonArray();
                for (JsonElement id : find("users", "userID", user).getAsJsonArray("related")) users.add(user(find("users", "userID", id.getAsInt()), false));
                return ok(users);
            }
            case "/api/checkMessagePassword": {
                // the password of the protected message types
                for (JsonElement t : seed.getAsJsonArray("messageTypes")) {
                    JsonObject type = t.getAsJsonObject();
                    if (type.has("password") && sha256(type.get("password").getAsString()).equals(q.get("password"))) return ok(new JsonObject());
                }
                throw new HttpError(403);
            }

            case "/api/getMessages": {
                int userID = allowedUser(user, q);
                JsonArray messages = new JsonArray();
                for (JsonElement m : seed.getAsJsonArray("messages")) {
                    if (m.getAsJsonObject().getAsJsonObject("recipients").has(Integer.toString(userID))) {
                        messages.add(message(m.getAsJsonObject(), userID));
                    }
                }
                return ok(messages);
            }
            case "/api/getMessage": {
                int userID = allowedUser(user, q);
                return ok(message(find("messages", "messageID", Integer.parseInt(q.get("messageID"))), userID));
            }
            case "/api/markMessageAsRead":
                state(q).addProperty("isRead", true);
                return ok(new JsonObject());
            case "/api/replyMessage":
            case "/api/createPaymentReply":
                return reply(q, user);
            case "/rest/messageQuestions":
                return select("questions", "messageID", filterValue(q));
            case "/rest/messageReplies":
                return replies.getOrDefault(filterValue(q), new JsonArray());
            case "/api/getFolders":
                return ok(seed.get("folders"));
            case "/api/getAlbums":
                if (!q.containsKey("folderID")) return ok(seed.get("albums"));
                return ok(select("albums", "folderID", Integer.parseInt(q.get("folderID"))));
            case "/api/getChatGroups": {
                // the user's groups, with their members' names and their messages, read or not
                JsonArray groups = new JsonArray();
                for (JsonElement g : seed.getAsJsonArray("chatGroups")) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    if (!group.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(user))) continue;
                    JsonArray members = new JsonArray();
                    for (JsonElement id : group.getAsJsonArray("members")) {
                        JsonObject member = new JsonObject();
                        member.addProperty("userID", id.getAsInt());
                        member.addProperty("name", find("users", "userID", id.getAsInt()).get("nameEng").getAsString());
                        members.add(member);
                    }
                    group.add("members", members);
                    for (JsonElement m : group.getAsJsonArray("messages")) {
                        m.getAsJsonObject().addProperty("isRead", m.getAsJsonObject().get("userID").getAsInt() == user);
                    }
                    groups.add(group);
                }
                return ok(groups);
            }
            case "/api/getAlbumPhotos":
                return ok(select("photos", "albumID", Integer.parseInt(q.get("albumID"))));
            case "/api/getClasses":
                return select("classes", "teacherID", Integer.parseInt(q.get("userID")));
            case "/api/getClassStudents": {
                JsonArray students = new JsonArray();
                for (JsonElement id : find("classes", "classID", Integer.parseInt(q.get("classID"))).getAsJsonArray("students")) {
                    students.add(user(find("users", "userID", id.getAsInt()), false));
                }
                return students;
            }
            case "/api/registerDevice": {
                JsonObject device = new JsonObject();
                for (String key : new String[]{"udid", "pushType", "token", "userID"}) device.addProperty(key, q.get(key));
                devices.add(device);
                return ok(new JsonObject());
            }
            case "/api/acknowledgeEmergencyRecord":
                acknowledged.add(Integer.parseInt(q.get("recordID")));
                return ok(new JsonObject());
            default:
                throw new HttpError(404);
        }
    }

    /** Ends every session, as when they time out: the app's next call is refused. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** The last value posted under this field name, a file part as "name (n bytes)". */
    public synchronized String lastUpload(String field) {
        return uploads.get(field);
    }

    private JsonElement reply(Map<String, String> q, int user) {
        uploads.putAll(q);
        JsonObject message = find("messages", "messageID", Integer.parseInt(q.get("messageID")));
        JsonObject type = find("messageTypes", "messageTypeID", message.get("messageTypeID").getAsInt());
        if (q.containsKey("password")) {
            String expected = type.has("password") ? type.get("password").getAsString() : find("users", "userID", user).get("password").getAsString();
            if (!sha256(expected).equals(q.get("password"))) throw new HttpError(403);
        }
        if (message.has("replyType") && q.getOrDefault("userReply", "").isEmpty()) throw new HttpError(400);
        JsonObject state = state(q);
        for (String field : new String[]{"userReply", "userReply2", "userReply3", "userReply4", "userReply5"}) {
            if (q.containsKey(field)) state.addProperty(field, q.get(field));
        }
        if (q.containsKey("messageReplies")) replies.put(Integer.parseInt(q.get("statusID")), JsonParser.parseString(q.get("messageReplies")).getAsJsonArray());
        state.addProperty("replyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ok(new JsonObject());
    }

    /** The value of a REST filter=[{"property":…,"value":v,"operator":"="}]. */
    private static int filterValue(Map<String, String> q) {
        return JsonParser.parseString(q.get("filter")).getAsJsonArray().get(0).getAsJsonObject().get("value").getAsInt();
    }

    private JsonArray select(String list, String key, int id) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) rows.add(e);
        }
        return rows;
    }

    /** The userID asked for: the signed-in user or one related to it. */
    private int allowedUser(int user, Map<String, String> q) {
        int userID = Integer.parseInt(q.get("userID"));
        if (userID != user && !find("users", "userID", user).getAsJsonArray("related").contains(new com.google.gson.JsonPrimitive(userID))) {
            throw new HttpError(403);
        }
        return userID;
    }

    private JsonObject state(Map<String, String> q) {
        return userState.computeIfAbsent(q.get("statusID"), k -> new JsonObject());
    }

    private JsonObject message(JsonObject seeded, int userID) {
        JsonObject m = seeded.deepCopy();
        JsonElement statusID = m.getAsJsonObject("recipients").get(Integer.toString(userID));
        if (statusID == null) throw new HttpError(404);
        m.remove("recipients");
        m.add("statusID", statusID);
        m.addProperty("shareLink", url() + "/share/" + m.get("messageID").getAsInt());
        JsonObject state = userState.get(statusID.getAsString());
        if (state != null) for (String key : state.keySet()) m.add(key, state.get(key));
        return m;
    }

    private JsonArray messageTypes() {
        JsonArray types = seed.getAsJsonArray("messageTypes").deepCopy();
        for (JsonElement t : types) t.getAsJsonObject().remove("password");
        return types;
    }

    private static JsonObject user(JsonObject seeded, boolean isDefault) {
        JsonObject u = seeded.deepCopy();
        u.remove("password");
        u.remove("related");
        u.addProperty("isDefault", isDefault);
        return u;
    }

    private JsonObject find(String list, String key, int id) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        throw new HttpError(404);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The fields of a multipart body; a file part gives its file name and size as "name (n bytes)". */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            int file = part.indexOf("filename=\"");
            fields.put(key, file >= 0 && file < head
                    ? part.substring(file + 10, part.indexOf('"', file + 10)) + " (" + value.length() + " bytes)"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status) {
            this.status = status;
        }
    }
}
