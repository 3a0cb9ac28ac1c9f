/*
 * Stand-in for the app's server (not available here): a small HTTP server on loopback that answers
 * every path the app calls, from in-memory data seeded from stubs/server/data.json. Each answer is
 * computed from the request: search filters by name, following is remembered per uid and is what
 * "my subscriptions" returns, pages follow rowNumber / lastID / lastFileID / pageNum, an added
 * question appears in the list, and tokens are issued and remembered (a request with an unknown
 * token is refused). Signatures are not checked.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NewsServer {
    private final HttpServer http;
    private final JSONArray columns;
    private final JSONObject asks;
    private final Set<String> tokens = new HashSet<>();
    /** Followed column ids and QuaneRio aids, per uid. */
    private final Map<String, Set<String>> followedColumns = new HashMap<>();
    private final Map<String, Set<String>> followedAsks = new HashMap<>();
    private final Map<String, List<String>> questions = new HashMap<>();

    /** Starts on a free loopback port; {@link #url()} tells where. */
    public NewsServer() throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        columns = data.getJSONArray("columns");
        asks = data.getJSONObject("asks");
        for (int aid = 1; aid <= asks.getIntValue("count"); aid++) {
            questions.put(String.valueOf(aid), new ArrayList<>(data.getJSONArray("questions").toJavaList(String.class)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), q);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String token = exchange.getRequestHeaders().getFirst("token");
        String path = exchange.getRequestURI().getPath();
        Object answer;
        if (token != null && !tokens.contains(token)) {
            answer = null;
        } else {
            try {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), q, exchange);
            } catch (RuntimeException e) {
                answer = null;
            }
        }
        byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String name, Map<String, String> q, HttpExchange exchange) {
        String uid = q.getOrDefault("uid", "");
        int rows = Integer.parseInt(q.getOrDefault("rowNumber", "10"));
        switch (name) {
            case "getToken":
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return token;
            case "searchSubColumns":
                return list(columnRows(uid, c -> c.getString("columnName").contains(q.get("searchColName"))));
            case "getMySubscribe":
                List<Object> mine = columnRows(uid, c -> follows(followedColumns, uid).contains(c.getString("columnID")));
                int start = Math.min(Integer.parseInt(q.get("start")), mine.size());
                return list(mine.subList(start, Math.min(mine.size(), start + Integer.parseInt(q.get("count")))));
            case "getSubDetailDy":
                JSONObject column = column(q.get("cid"));
                List<Object> articles = new ArrayList<>();
                for (int id = Integer.parseInt(q.get("lastFileID")) + 1; id <= column.getIntValue("articles") && articles.size() < rows; id++) {
                    articles.add(obj("fileID", String.valueOf(id), "title", column.getString("columnName") + " 第" + id + "篇"));
                }
                return list(articles).fluentPut("isFollow", follows(followedColumns, uid).contains(q.get("cid")));
            case "subColFollowDy":
                column(q.get("cid"));
                boolean follow = toggle(followedColumns, uid, q.get("cid"), q.get("type"));
                return encode(obj("cid", q.get("cid"), "isFollow", follow).toString(), exchange.getRequestHeaders().getFirst("nonce") + q.get("deviceID"));
            case "getQuaneRioPlusList":
            case "getColumnList":
                boolean columnList = name.equals("getColumnList");
                int last = Integer.parseInt(q.get(columnList ? "versionNo" : "lastID"));
                List<Object> entries = new ArrayList<>();
                for (int aid = last + 1; aid <= asks.getIntValue("count") && entries.size() < rows; aid++) {
                    entries.add(columnList ? obj("fileID", aid, "title", asks.getString("title") + aid, "tag", asks.getString("tag"),
                            "pic1", asks.getString("pic"), "提问开始时间", asks.getString("begin"), "提问结束时间", asks.getString("end"))
                            : ask(uid, aid));
                }
                return list(entries);
            case "submitQuaneRioPlusFollow":
                return ask(uid, Integer.parseInt(q.get("aid"))).fluentPut("isFollow", toggle(followedAsks, uid, q.get("aid"), q.get("type")));
            case "getQuaneRioPlusDetailDy":
                return ask(uid, Integer.parseInt(q.get("aid"))).fluentPut("description", asks.getString("tag") + " " + asks.getString("begin") + " - " + asks.getString("end"));
            case "getAskPlusQuestionListDy":
                List<String> all = questions.get(q.get("askID"));
                int page = Integer.parseInt(q.getOrDefault("pageNum", "1"));
                List<Object> shown = new ArrayList<>();
                for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
                    shown.add(obj("qid", i + 1, "content", all.get(i)));
                }
                return list(shown).fluentPut("haveMore", all.size() > page * 10).fluentPut("rowNumber", shown.size()).fluentPut("lastFileID", Math.min(all.size(), page * 10));
            case "addQuaneRioPlusQuestionDy":
                List<String> asked = questions.get(q.get("aid"));
                asked.add(q.get("content"));
                return obj("success", true, "qid", asked.size());
            default:
                return null;
        }
    }

    private JSONObject ask(String uid, int aid) {
        if (aid < 1 || aid > asks.getIntValue("count")) {
            throw new IllegalArgumentException("no such aid");
        }
        return obj("aid", aid, "title", asks.getString("title") + aid, "isFollow", follows(followedAsks, uid).contains(String.valueOf(aid)));
    }

    private JSONObject column(String cid) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.getJSONObject(i).getString("columnID").equals(cid)) {
                return columns.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no such column");
    }

    /** The rows of the columns that match, as the app's column lists show them. */
    private List<Object> columnRows(String uid, java.util.function.Predicate<JSONObject> match) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            JSONObject c = columns.getJSONObject(i);
            if (match.test(c)) {
                rows.add(((JSONObject) c.clone()).fluentPut("userID", "0").fluentPut("isUserSubscribe", follows(followedColumns, uid).contains(c.getString("columnID")) ? "1" : "0"));
            }
        }
        return rows;
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static JSONObject list(List<Object> items) {
        return obj("list", new JSONArray(items));
    }

    private static Set<String> follows(Map<String, Set<String>> follows, String uid) {
        return follows.computeIfAbsent(uid, key -> new HashSet<>());
    }

    /** type "1" follows, any other type unfollows; returns whether it is followed now. */
    private static boolean toggle(Map<String, Set<String>> follows, String uid, String id, String type) {
        if ("1".equals(type)) {
            follows(follows, uid).add(id);
        } else {
            follows(follows, uid).remove(id);
        }
        return "1".equals(type);
    }

    /** Base64 of AES/ECB/PKCS5 under the first 16 bytes of SHA-256(secret), as the app reads it. */
    private static String encode(String text, String secret) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
