// A small working replacement of the app's REST server for runs and tests: HTTP plumbing and the run-facing API.
package welbebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The REST API of API.md on 127.0.0.1 (com.sun.net.httpserver, JDK only), with in-memory state. API paths are
 * answered with or without a leading "/1.1". Besides the API it serves: PUT/GET {@code /files/<bucket>/<object>}
 * (signed upload URLs and the audio_url/photo_url they give), {@code /m/<token>} (message links),
 * {@code /1/classes/Config} (the remote config KillSwitchRequest reads), and images of outside hosts at
 * {@code /ext/<host>/<path>}, {@code /example-photo-public/<file>} and {@code /<fb id>/picture}.
 */
public final class CordServer {
    private static final String REGISTRY = "welbebex.server.CordServer.instance";
    private static CordServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final List<String> log = new ArrayList<>();
    private Api api;

    private CordServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        api = new Api(baseUrl());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cord-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---- run-facing API ------------------------------------------------------------------------------------

    /** Starts the server on the port of system property {@code cord.server.port} (default 8089), or returns the running one. */
    public static CordServer start() {
        return start(Integer.getInteger("cord.server.port", 8089));
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), or returns the one already running in this JVM. */
    public static synchronized CordServer start(int port) {
        if (running != null) return running;
        Object other = System.getProperties().get(REGISTRY);
        if (other instanceof CordServer) return running = (CordServer) other;
        try {
            running = new CordServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port
                    + (other != null ? " (a CordServer from another class loader holds it)" : ""), e);
        }
        System.getProperties().put(REGISTRY, running);
        return running;
    }

    /** Stops the server; a later start() makes a new one with empty state. */
    public void stop() {
        synchronized (CordServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
            System.getProperties().remove(REGISTRY, this);
        }
    }

    /** The base URL to use as the app's url_prefix, e.g. http://127.0.0.1:8089 . */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public int port() {
        return port;
    }

    /** Forgets all state (users, sessions, messages, channels, files, pushes, config). */
    public synchronized void reset() {
        api = new Api(baseUrl());
        log.clear();
    }

    /** The PIN POST /signup would have sent by SMS to this phone (E164), or null if none was asked for. */
    public synchronized String pinFor(String phone) {
        String p = api.pins.get(phone);
        return p != null ? p : api.lastPins.get(phone);
    }

    /** Takes (returns and clears) the GCM data payloads waiting for a user; each has a "type" TransportService reads. */
    public synchronized List<Map<String, String>> takePushes(String userId) {
        Api.Acct a = api.accts.get(Long.parseLong(userId));
        if (a == null) return new ArrayList<>();
        List<Map<String, String>> out = new ArrayList<>(a.pushes);
        a.pushes.clear();
        return out;
    }

    /** Creates a signed-up user (or returns the one with this phone) and gives its id. username may be null. */
    public synchronized String createUser(String phone, String username, String displayName) {
        Api.Acct u = api.userByPhone(phone);
        if (u == null) u = api.newUser(phone);
        if (username != null) {
            Api.Acct other = api.userByUsername(username);
            if (other != null && other != u) throw new IllegalArgumentException("username taken: " + username);
            u.username = username;
        }
        if (displayName != null) u.displayName = displayName;
        return String.valueOf(u.id);
    }

    /** A new session for a user: the Set-Cookie string the app would store after signing in. */
    public synchronized String sessionCookie(String userId) {
        return api.cookieFor(api.newSession(api.user(Long.parseLong(userId))));
    }

    /** Sends a voice message from a user to a user or group (audio stored on this server); gives the message id. */
    public synchronized String sendMessage(String fromUserId, String toId, byte[] audio, double seconds) {
        Api.Acct from = api.user(Long.parseLong(fromUserId));
        Api.Acct to = api.acct(Long.parseLong(toId));
        String object = java.util.UUID.randomUUID() + ".m4a";
        api.files.put(Api.AUDIO_BUCKET + "/" + object, new Api.Blob(audio, "audio/mp4"));
        Map<String, Object> body = Api.obj("audio_object", object, "audio_bucket", Api.AUDIO_BUCKET, "duration", seconds);
        Api.Msg m = to.group ? api.send(from, to, body) : api.sendDirect(from, Collections.singletonList(to.id), body);
        return String.valueOf(m.id);
    }

    /**
     * Calls any endpoint as a user (no HTTP), e.g. call(id, "GET", "/contact/request/put?target_id=7", null).
     * Gives the response body; an HTTP error status throws IllegalStateException("HTTP 404: {...}").
     */
    public synchronized String call(String userId, String method, String pathAndQuery, String body) {
        Req r = new Req();
        r.method = method.toUpperCase(Locale.ROOT);
        int q = pathAndQuery.indexOf('?');
        r.path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
        r.query = parseForm(q < 0 ? null : pathAndQuery.substring(q + 1));
        r.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (userId != null) {
            r.cookie = sessionCookie(userId);
        }
        Res res = dispatch(r);
        String text = new String(res.body, StandardCharsets.UTF_8);
        if (res.status >= 300) throw new IllegalStateException("HTTP " + res.status + ": " + text);
        return text;
    }

    /** Sets the kill switch the remote config answers with (false, the default, lets the app run). */
    public synchronized void setKillSwitch(boolean active) {
        api.remoteConfig.put("killSwitchActiveBoolNumber", active);
    }

    /** Replaces the remote config entry GET /1/classes/Config serves as results[0]. */
    public synchronized void setRemoteConfig(Map<String, Object> config) {
        api.remoteConfig.clear();
        api.remoteConfig.putAll(config);
    }

    /** Stores the bytes this server gives for an image URL of an outside host (scheme and query are ignored). */
    public synchronized void putImage(String outsideUrl, byte[] bytes, String contentType) {
        api.external.put(Api.externalKey(outsideUrl), new Api.Blob(bytes, contentType));
    }

    /** Where this server serves an outside URL (image or remote config): baseUrl()/ext/<host>/<path>[?query]. */
    public String localUrl(String outsideUrl) {
        String u = outsideUrl.replaceFirst("^[a-zA-Z]+://", "");
        return baseUrl() + "/ext/" + u;
    }

    /** The requests served so far, as "METHOD /path?query -> status". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    // ---- plumbing ------------------------------------------------------------------------------------------

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, cookie;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        private Map<String, String> form;
        private Object json;
        private boolean jsonRead;

        String header(String lowerName) {
            return headers.get(lowerName);
        }

        /** A query parameter, else a form field of the body. */
        String p(String name) {
            String v = query.get(name);
            if (v != null) return v;
            if (form == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                form = text.startsWith("{") || text.startsWith("[") ? new HashMap<>() : parseForm(text);
            }
            return form.get(name);
        }

        /** The body parsed as JSON whatever the Content-Type (the app sends JSON with the form type); null if empty. */
        Object json() {
            if (!jsonRead) {
                jsonRead = true;
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    try {
                        json = Json.parse(text);
                    } catch (IllegalArgumentException e) {
                        throw new Api.Fail(400, "body is not JSON: " + e.getMessage());
                    }
                }
            }
            return json;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> jsonObject() {
            Object o = json();
            if (!(o instanceof Map)) throw new Api.Fail(400, "a JSON object body is required");
            return (Map<String, Object>) o;
        }

        List<Object> jsonList() {
            Object o = json();
            if (o == null) return new ArrayList<>();
            if (!(o instanceof List)) throw new Api.Fail(400, "a JSON array body is required");
            @SuppressWarnings("unchecked") List<Object> l = (List<Object>) o;
            return l;
        }
    }

    /** One response. */
    static final class Res {
        int status = 200;
        String contentType = "application/json; charset=UTF-8";
        String setCookie;
        byte[] body = new byte[0];
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private Res dispatch(Req r) {
        Res res;
        synchronized (this) {
            try {
                res = api.handle(r);
            } catch (Api.Fail f) {
                res = Api.json(f.body);
                res.status = f.status;
            } catch (RuntimeException e) {
                res = Api.json(Api.obj("error", "server error: " + e));
                res.status = 500;
            }
            StringBuilder line = new StringBuilder(r.method).append(' ').append(r.path);
            if (!r.query.isEmpty()) line.append(' ').append(r.query);
            log.add(line.append(" -> ").append(res.status).toString());
        }
        return res;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            r.path = uri.getPath() == null ? "/" : uri.getPath();
            r.query = parseForm(uri.getRawQuery());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            r.cookie = r.headers.get("cookie");
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            Res res = dispatch(r);
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            if (res.setCookie != null) ex.getResponseHeaders().set("Set-Cookie", res.setCookie);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            if (res.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(res.body);
                }
            }
        } finally {
            ex.close();
        }
    }
}
