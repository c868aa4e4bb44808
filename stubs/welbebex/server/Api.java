// A small working replacement of the app's REST server for runs and tests: its in-memory state and endpoint handlers.
package welbebex.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * State (accounts, groups, sessions, messages, channels, stored files, pushes, events, remote config) and one
 * handler per endpoint group of API.md. Every call runs under the CordServer instance lock.
 */
final class Api {
    static final String COOKIE = "cord_session";
    static final String AUDIO_BUCKET = "cord-audio";
    static final String PHOTO_BUCKET = "cord-photo";
    static final String GROUP_BUCKET = "example-photo-public";
    static final int USERNAME_TAKEN = 5001;
    static final int USERNAME_INVALID = 5002;
    private static final DateTimeFormatter TS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    // ---- records -------------------------------------------------------------------------------------------

    /** A user, or a group when {@code group} is set (groups share the id space and the U shape). */
    static final class Acct {
        long id;
        boolean group;
        String username = "", displayName = "", email = "", phone = "", location = "", colorHex = "3F51B5";
        String photoObject = "", photoBucket = "", fbUserId = "", googleUserId = "", locale = "", timezone = "", gcmReg = "";
        boolean playQuietly, priv, tooltips, fbSync, googleSync;
        Integer birthDay, birthMonth, birthYear;
        Instant created = Instant.now();
        long creator;                                        // groups
        final List<Long> members = new ArrayList<>();        // groups
        final Set<Long> contacts = new LinkedHashSet<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Set<Long> muted = new HashSet<>();
        final Set<Long> watchPins = new LinkedHashSet<>();
        final Map<Long, Instant> requestsIn = new LinkedHashMap<>();   // friend requests sent to this user
        final Set<String> phoneBook = new LinkedHashSet<>(), fbFriends = new LinkedHashSet<>(), googleCircles = new LinkedHashSet<>();
        final List<String> favDownloads = new ArrayList<>();
        final List<Map<String, String>> pushes = new ArrayList<>();
        final List<Event> events = new ArrayList<>();
    }

    static final class Msg {
        long id, seq, from;
        Long group, channel;
        final List<Long> to = new ArrayList<>();             // recipients at send time (group: members but the sender)
        String audioObject = "", audioBucket = "", guid = "";
        double duration;
        Instant created = Instant.now(), updated = created;
        final Set<Long> readBy = new HashSet<>(), favBy = new LinkedHashSet<>(), deletedFor = new HashSet<>(), flaggedBy = new HashSet<>();
        final Map<Long, Integer> plays = new HashMap<>();
        boolean removed;                                      // channel message deleted by its poster or owner
    }

    static final class Chan {
        long id, creator;
        String name = "", colorHex = "3F51B5", location = "", kind = "";
        int pattern;
        Instant created = Instant.now(), updated = created;
        final Set<Long> members = new LinkedHashSet<>();
        final Map<Long, Instant> lastViewed = new HashMap<>();
        final List<String> suggestions = new ArrayList<>();
    }

    static final class Event {
        long id, seq, target, fromUser, fromGroup, channel, outMsg, chanMsg;
        String kind, objectId;
        Instant created = Instant.now();
    }

    static final class Blob {
        final byte[] bytes;
        final String type;
        Blob(byte[] bytes, String type) { this.bytes = bytes; this.type = type == null ? "application/octet-stream" : type; }
    }

    /** An HTTP error with a JSON body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, Object> body = new LinkedHashMap<>();
        Fail(int status, String error) {
            super(error, null, false, false);
            this.status = status;
            body.put("error", error);
        }
        Fail code(int code) { body.put("Code", code); return this; }
    }

    // ---- state ---------------------------------------------------------------------------------------------

    final String base;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 101, nextSeq = 1;
    final Map<Long, Acct> accts = new LinkedHashMap<>();
    final Map<Long, Msg> msgs = new LinkedHashMap<>();
    final Map<Long, Chan> chans = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();           // token -> user id
    final Map<String, String> pins = new HashMap<>();             // phone -> pending PIN
    final Map<String, String> lastPins = new HashMap<>();         // phone -> last PIN sent (kept for runs)
    final Map<String, Blob> files = new HashMap<>();              // "bucket/object" -> bytes
    final Map<String, String> signed = new HashMap<>();           // signature -> "bucket/object"
    final Map<String, Blob> external = new HashMap<>();           // "host/path" -> bytes (images of outside hosts)
    final Map<String, Map<String, Object>> links = new LinkedHashMap<>(); // link token -> {owner, audio_object, ...}
    final Map<String, Object> remoteConfig = new LinkedHashMap<>();

    Api(String base) {
        this.base = base;
        remoteConfig.put("objectId", "config");
        remoteConfig.put("killSwitchActiveBoolNumber", Boolean.FALSE);
        int[] colours = {0xE57373, 0xF06292, 0xBA68C8, 0x7986CB, 0x4FC3F7, 0x4DB6AC, 0xAED581, 0xFFD54F, 0xFF8A65, 0xA1887F};
        for (int n = 1; n <= 10; n++) {
            external.put(String.format("storage.googleapis.com/%s/group_%02d.jpg", GROUP_BUCKET, n),
                    new Blob(png(96, 96, colours[n - 1]), "image/png"));
        }
    }

    // ---- small helpers -------------------------------------------------------------------------------------

    long newId() { return nextId++; }

    static String ts(Instant t) { return TS.format(t); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static Map<String, Object> ok() { return obj("success", Boolean.TRUE); }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static long toLong(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof String) {
            try { return Long.parseLong(((String) o).trim()); } catch (NumberFormatException e) { /* below */ }
        }
        throw new Fail(400, "bad id: " + o);
    }

    static List<Long> toIds(Object o) {
        List<Long> out = new ArrayList<>();
        if (o instanceof List) for (Object e : (List<?>) o) out.add(toLong(e));
        else if (o != null) out.add(toLong(o));
        return out;
    }

    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }

    static boolean samePhone(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.isEmpty() || y.isEmpty()) return false;
        if (x.equals(y)) return true;
        String shorter = x.length() < y.length() ? x : y, longer = shorter == x ? y : x;
        return shorter.length() >= 10 && longer.endsWith(shorter);
    }

    static String cleanHex(String hex) {
        String h = hex == null ? "" : hex.trim();
        if (h.startsWith("#")) h = h.substring(1);
        if (!h.matches("[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) throw new Fail(400, "bad color_hex");
        return h;
    }

    String cookieFor(String token) { return COOKIE + "=" + token + "; Path=/; HttpOnly"; }

    String newSession(Acct u) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        sessions.put(t.toString(), u.id);
        return t.toString();
    }

    /** The session token named by a Cookie header (the app sends back the whole Set-Cookie string). */
    static String tokenOf(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split("[;,]")) {
            String p = part.trim();
            if (p.startsWith(COOKIE + "=")) return p.substring(COOKIE.length() + 1);
        }
        return null;
    }

    Acct acct(long id) {
        Acct a = accts.get(id);
        if (a == null) throw new Fail(404, "no such user or group: " + id);
        return a;
    }

    Acct user(long id) {
        Acct a = acct(id);
        if (a.group) throw new Fail(404, "no such user: " + id);
        return a;
    }

    Acct group(long id) {
        Acct a = acct(id);
        if (!a.group) throw new Fail(404, "no such group: " + id);
        return a;
    }

    Acct userByPhone(String phone) {
        for (Acct a : accts.values()) if (!a.group && samePhone(a.phone, phone)) return a;
        return null;
    }

    Acct userByUsername(String name) {
        for (Acct a : accts.values()) if (!a.group && !a.username.isEmpty() && a.username.equalsIgnoreCase(name)) return a;
        return null;
    }

    Acct newUser(String phone) {
        Acct u = new Acct();
        u.id = newId();
        u.phone = phone == null ? "" : phone;
        accts.put(u.id, u);
        if (!u.phone.isEmpty()) {
            for (Acct other : accts.values()) {
                if (other == u || other.group) continue;
                for (String p : other.phoneBook) {
                    if (samePhone(p, u.phone)) { event(other, "joined_cord", u.id, String.valueOf(u.id), u.id, 0, 0, 0, 0); break; }
                }
            }
        }
        return u;
    }

    String fileUrl(String bucket, String object) { return base + "/files/" + bucket + "/" + object; }

    String photoUrl(String bucket, String object) {
        if (empty(object)) return "";
        if (GROUP_BUCKET.equals(bucket) && !files.containsKey(bucket + "/" + object)) return base + "/" + GROUP_BUCKET + "/" + object;
        return fileUrl(empty(bucket) ? PHOTO_BUCKET : bucket, object);
    }

    void push(Acct to, String type, Acct about, Map<String, String> extra) {
        if (to == null || to.group) return;
        Map<String, String> p = new LinkedHashMap<>();
        p.put("type", type);
        if (about != null) {
            p.put("id", String.valueOf(about.id));
            p.put("username", about.username);
            p.put("display_name", about.displayName);
            p.put("photo_object", about.photoObject);
            p.put("photo_url", photoUrl(about.photoBucket, about.photoObject));
            p.put("color_hex", about.colorHex);
        }
        if (extra != null) p.putAll(extra);
        to.pushes.add(p);
    }

    void event(Acct to, String kind, long target, String objectId, long fromUser, long fromGroup, long channel, long outMsg, long chanMsg) {
        if (to == null || to.group) return;
        Event e = new Event();
        e.id = newId();
        e.seq = nextSeq++;
        e.kind = kind;
        e.target = target;
        e.objectId = objectId;
        e.fromUser = fromUser;
        e.fromGroup = fromGroup;
        e.channel = channel;
        e.outMsg = outMsg;
        e.chanMsg = chanMsg;
        to.events.add(e);
    }

    boolean visible(Msg m, Acct v) {
        return !m.removed && !m.deletedFor.contains(v.id) && (m.from == v.id || m.to.contains(v.id)
                || (m.channel != null));
    }

    boolean direct(Msg m) { return m.group == null && m.channel == null; }

    /** Direct messages between v and u that v still sees, newest first. */
    List<Msg> conversation(Acct v, Acct u) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : msgs.values()) {
            if (!visible(m, v)) continue;
            if (u.group) {
                if (u.id == (m.group == null ? -1 : m.group)) out.add(m);
            } else if (direct(m) && ((m.from == v.id && m.to.contains(u.id)) || (m.from == u.id && m.to.contains(v.id)))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((Msg m) -> m.seq).reversed());
        return out;
    }

    static <T> List<T> head(List<T> l, int n) { return n > 0 && l.size() > n ? new ArrayList<>(l.subList(0, n)) : l; }

    // ---- JSON shapes ---------------------------------------------------------------------------------------

    /** U: a user or group as {@code viewer} sees it. */
    Map<String, Object> userJson(Acct u, Acct v) { return userJson(u, v, true); }

    Map<String, Object> userJson(Acct u, Acct v, boolean withMembers) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean self = v != null && v.id == u.id;
        m.put("id", String.valueOf(u.id));
        m.put("display_name", u.displayName);
        m.put("color_hex", u.colorHex);
        m.put("photo_object", u.photoObject);
        m.put("photo_bucket", u.photoBucket);
        m.put("photo_url", photoUrl(u.photoBucket, u.photoObject));
        if (u.group) {
            List<String> ids = new ArrayList<>();
            List<Object> users = new ArrayList<>();
            for (long id : u.members) {
                ids.add(String.valueOf(id));
                if (withMembers && accts.containsKey(id)) users.add(userJson(accts.get(id), v, false));
            }
            m.put("members", ids);
            if (withMembers) m.put("member_users", users);
        } else {
            m.put("username", u.username);
            m.put("location", u.location);
            m.put("private", u.priv);
            boolean known = self || (v != null && (v.contacts.contains(u.id) || u.contacts.contains(v.id)));
            if (known) m.put("phone", u.phone);
            if (u.birthYear != null && known) {
                m.put("birth_date", u.birthDay);
                m.put("birth_month", u.birthMonth);
                m.put("birth_year", u.birthYear);
                m.put("birthday", String.format("%04d-%02d-%02d", u.birthYear, u.birthMonth, u.birthDay));
            }
            if (self) {
                m.put("email", u.email);
                m.put("play_quietly", u.playQuietly);
                m.put("tooltips", u.tooltips);
                m.put("fb_sync", u.fbSync);
                m.put("google_sync", u.googleSync);
                m.put("fb_user_id", u.fbUserId);
            }
        }
        if (v == null) return m;
        int from = 0, to = 0, unread = 0, favd = 0, sent = 0, received = 0;
        Instant lastIn = null, lastOut = null;
        for (Msg x : msgs.values()) {
            if (x.removed) continue;
            if (x.from == u.id && !u.group) { sent++; favd += x.favBy.size(); }
            if (x.to.contains(u.id)) received++;
            if (x.channel != null || x.deletedFor.contains(v.id)) continue;
            boolean in, out;
            if (self) {
                in = x.to.contains(v.id);
                out = x.from == v.id;
            } else if (u.group) {
                in = u.id == (x.group == null ? -1 : x.group) && x.from != v.id && x.to.contains(v.id);
                out = u.id == (x.group == null ? -1 : x.group) && x.from == v.id;
            } else {
                in = direct(x) && x.from == u.id && x.to.contains(v.id);
                out = direct(x) && x.from == v.id && x.to.contains(u.id);
            }
            if (in) {
                from++;
                if (!x.readBy.contains(v.id)) unread++;
                if (lastIn == null || x.created.isAfter(lastIn)) lastIn = x.created;
            }
            if (out) {
                to++;
                if (lastOut == null || x.created.isAfter(lastOut)) lastOut = x.created;
            }
        }
        m.put("inbox_count", unread);
        m.put("from_count", self ? sent : from);
        m.put("to_count", self ? received : to);
        m.put("cord_score", sent + received);
        m.put("favorited_count", favd);
        m.put("all_played", unread == 0);
        if (lastIn != null) m.put("last_received", ts(lastIn));
        if (lastOut != null) m.put("last_sent", ts(lastOut));
        if (!self) {
            m.put("muted", v.muted.contains(u.id));
            m.put("watch_pin", v.watchPins.contains(u.id));
            if (!u.group) m.put("friendship_requested", u.requestsIn.containsKey(v.id));
        }
        return m;
    }

    /**
     * M (incoming == false: conversation items, from_user "" for the viewer's own direct messages, no "from" key)
     * or IM (incoming == true: from_user always the sender, plus "from": U and from_group).
     */
    Map<String, Object> msgJson(Msg x, Acct v, boolean incoming) {
        Map<String, Object> m = new LinkedHashMap<>();
        Acct sender = accts.get(x.from);
        m.put("id", String.valueOf(x.id));
        m.put("out_id", String.valueOf(x.id));
        m.put("guid", x.guid);
        m.put("audio_url", fileUrl(x.audioBucket, x.audioObject));
        m.put("audio_bucket", x.audioBucket);
        m.put("audio_object", x.audioObject);
        m.put("duration", x.duration);
        m.put("created_at", ts(x.created));
        m.put("updated_at", ts(x.updated));
        boolean mine = x.from == v.id;
        m.put("favorite", x.favBy.contains(v.id));
        m.put("fav_count", x.favBy.size());
        if (!x.favBy.isEmpty() && accts.containsKey(last(x.favBy))) m.put("fav_color", accts.get(last(x.favBy)).colorHex);
        if (mine) {
            int plays = 0;
            for (int p : x.plays.values()) plays += p;
            m.put("read", !x.to.isEmpty() && x.readBy.containsAll(x.to));
            m.put("play_count", plays);
        } else {
            m.put("read", x.readBy.contains(v.id));
            m.put("play_count", x.plays.getOrDefault(v.id, 0));
        }
        boolean realSender = incoming || !direct(x) || !mine;
        m.put("from_user", realSender ? String.valueOf(x.from) : "");
        String toUser = x.group != null ? String.valueOf(x.group) : x.channel != null ? String.valueOf(x.channel)
                : mine ? (x.to.isEmpty() ? "" : String.valueOf(x.to.get(0))) : String.valueOf(v.id);
        m.put("to_user", toUser);
        List<String> names = new ArrayList<>();
        if (x.group != null && accts.containsKey(x.group)) names.add(accts.get(x.group).displayName);
        else for (long id : x.to) if (accts.containsKey(id)) names.add(nameOf(accts.get(id)));
        m.put("to_usernames", names);
        if (x.channel != null && chans.containsKey(x.channel)) {
            m.put("channel_id", String.valueOf(x.channel));
            m.put("channel_name", chans.get(x.channel).name);
        }
        if (incoming) {
            if (x.group != null) m.put("from_group", String.valueOf(x.group));
            if (sender != null) m.put("from", userJson(sender, v, false));
        }
        return m;
    }

    static long last(Set<Long> s) {
        long l = -1;
        for (long x : s) l = x;
        return l;
    }

    static String nameOf(Acct a) { return !a.username.isEmpty() ? a.username : a.displayName; }

    /** C: a channel as the viewer sees it. */
    Map<String, Object> chanJson(Chan c, Acct v) {
        int count = 0;
        for (Msg x : msgs.values()) if (!x.removed && x.channel != null && x.channel == c.id) count++;
        Instant viewed = v == null ? null : c.lastViewed.get(v.id);
        return obj("id", String.valueOf(c.id), "name", c.name, "color_hex", c.colorHex, "location", c.location,
                "pattern", c.pattern, "user_count", c.members.size(), "to_count", count,
                "updated_at", ts(c.updated), "last_viewed", ts(viewed == null ? c.created : viewed),
                "scheduled_at", ts(c.created), "kind", c.kind);
    }

    // ---- dispatch ------------------------------------------------------------------------------------------

    CordServer.Res handle(CordServer.Req r) {
        String p = r.path;
        if (p.startsWith("/1.1/")) p = p.substring(4);
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        // Paths served without a session.
        if (p.startsWith("/files/")) return files(r, p.substring("/files/".length()));
        if (p.startsWith("/m/")) return linkPage(r, p.substring(3));
        if (p.equals("/1/classes/Config")) return remoteConfig(r);
        if (p.startsWith("/ext/")) {
            String rest = p.substring(5);
            if (rest.equals("api.parse.com/1/classes/Config")) return remoteConfig(r);
            return image(r, rest);
        }
        if (p.startsWith("/" + GROUP_BUCKET + "/")) return image(r, "storage.googleapis.com" + p);
        // Serves a solid-colour PNG placeholder, where Facebook's Graph picture endpoint gives the
        // user's profile photo.
        if (p.matches("/[0-9]+/picture")) return image(r, "graph.facebook.com" + p);
        switch (p) {
            case "/signup": return json(signup(r));
            case "/signin": case "/signup_fb": case "/signup_google": case "/user/google": case "/user/facebook":
                return signin(r, p);
            default:
        }
        Acct me = auth(r);
        Object out;
        if (p.startsWith("/user")) out = user(r, p, me);
        else if (p.startsWith("/contact") || p.startsWith("/block")) out = contact(r, p, me);
        else if (p.startsWith("/group")) {
            CordServer.Res res = json(group(r, p, me));
            if (p.equals("/group/create") || p.equals("/group/add_members")) res.setCookie = cookieFor(tokenOf(r.cookie));
            return res;
        } else if (p.startsWith("/message")) out = message(r, p, me);
        else if (p.startsWith("/channel")) out = channel(r, p, me);
        else throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        return json(out);
    }

    static CordServer.Res json(Object body) {
        CordServer.Res res = new CordServer.Res();
        res.body = Json.write(body).getBytes(StandardCharsets.UTF_8);
        return res;
    }

    Acct auth(CordServer.Req r) {
        String token = tokenOf(r.cookie);
        Long id = token == null ? null : sessions.get(token);
        if (id == null || !accts.containsKey(id)) throw new Fail(401, "unauthorized");
        return accts.get(id);
    }

    static void want(CordServer.Req r, String method) {
        if (!r.method.equals(method)) throw new Fail(405, "use " + method);
    }

    // ---- sign-up and sign-in -------------------------------------------------------------------------------

    Object signup(CordServer.Req r) {
        want(r, "POST");
        String phone = r.p("phone");
        if (empty(phone) || !phone.trim().matches("\\+[0-9]{7,15}")) throw new Fail(400, "phone must be E164");
        phone = phone.trim();
        String pin = String.format("%06d", random.nextInt(1000000));
        pins.put(phone, pin);
        lastPins.put(phone, pin);
        return ok();
    }

    CordServer.Res signin(CordServer.Req r, String p) {
        want(r, "POST");
        Acct u;
        switch (p) {
            case "/signin": {
                String phone = r.p("phone"), pin = r.p("pin");
                phone = phone == null ? "" : phone.trim();
                String pending = pins.get(phone);
                if (pending == null || !pending.equals(pin == null ? "" : pin.trim())) throw new Fail(401, "wrong pin");
                pins.remove(phone);
                u = userByPhone(phone);
                if (u == null) u = newUser(phone);
                break;
            }
            case "/signup_fb": case "/user/facebook": {
                Map<String, Object> b = r.jsonObject();
                String fb = str(b.get("fb_user_id"));
                if (empty(fb) || empty(str(b.get("fb_access_token")))) throw new Fail(400, "fb_user_id and fb_access_token required");
                u = linkOrFind(r, p.equals("/user/facebook"), a -> fb.equals(a.fbUserId));
                if (u == null) u = newUser("");
                u.fbUserId = fb;
                fill(u, b);
                external.putIfAbsent("graph.facebook.com/" + fb + "/picture", new Blob(png(96, 96, 0x3B5998), "image/png"));
                break;
            }
            default: { // /signup_google, /user/google
                Map<String, Object> b = r.jsonObject();
                String g = str(b.get("google_user_id"));
                if (empty(g) || empty(str(b.get("google_access_token")))) throw new Fail(400, "google_user_id and google_access_token required");
                u = linkOrFind(r, p.equals("/user/google"), a -> g.equals(a.googleUserId));
                if (u == null) {
                    if (p.equals("/user/google")) throw new Fail(404, "no user with that Google account");
                    u = newUser("");
                }
                u.googleUserId = g;
                fill(u, b);
            }
        }
        String token = p.startsWith("/user/") && tokenOf(r.cookie) != null && sessions.containsKey(tokenOf(r.cookie))
                && sessions.get(tokenOf(r.cookie)) == u.id ? tokenOf(r.cookie) : newSession(u);
        CordServer.Res res = json(userJson(u, u));
        res.setCookie = cookieFor(token);
        return res;
    }

    interface Match { boolean test(Acct a); }

    /** /user/google and /user/facebook link the account to the signed-in user; otherwise they find it. */
    Acct linkOrFind(CordServer.Req r, boolean mayLink, Match match) {
        if (mayLink) {
            String t = tokenOf(r.cookie);
            if (t != null && sessions.containsKey(t) && accts.containsKey(sessions.get(t))) return accts.get(sessions.get(t));
        }
        for (Acct a : accts.values()) if (!a.group && match.test(a)) return a;
        return null;
    }

    void fill(Acct u, Map<String, Object> b) {
        if (u.displayName.isEmpty() && !empty(str(b.get("name")))) u.displayName = str(b.get("name"));
        if (u.email.isEmpty() && !empty(str(b.get("email")))) u.email = str(b.get("email"));
        if (!empty(str(b.get("locale")))) u.locale = str(b.get("locale"));
        if (!empty(str(b.get("timezone")))) u.timezone = str(b.get("timezone"));
    }

    static String str(Object o) { return o == null ? null : String.valueOf(o); }

    // ---- /user/... -----------------------------------------------------------------------------------------

    Object user(CordServer.Req r, String p, Acct me) {
        switch (p) {
            case "/user":
                want(r, "GET");
                return userJson(me, me);
            case "/user/color_hex":
                want(r, "POST");
                me.colorHex = cleanHex(r.p("color_hex"));
                return userJson(me, me);
            case "/user/username": {
                want(r, "POST");
                String name = r.p("username") == null ? "" : r.p("username").trim();
                if (!name.matches("[A-Za-z0-9_.]{1,20}")) throw new Fail(400, "invalid username").code(USERNAME_INVALID);
                Acct other = userByUsername(name);
                if (other != null && other != me) throw new Fail(409, "username taken").code(USERNAME_TAKEN);
                me.username = name;
                return userJson(me, me);
            }
            case "/user/update":
                want(r, "POST");
                if (r.p("display_name") != null) me.displayName = r.p("display_name");
                if (r.p("email") != null) me.email = r.p("email");
                if (r.p("play_quietly") != null) me.playQuietly = Boolean.parseBoolean(r.p("play_quietly"));
                if (r.p("locale") != null) me.locale = r.p("locale");
                if (r.p("timezone") != null) me.timezone = r.p("timezone");
                return userJson(me, me);
            case "/user/birthday": {
                want(r, "POST");
                int d = intParam(r, "birth_date", 1, 31), mo = intParam(r, "birth_month", 0, 12), y = intParam(r, "birth_year", 1900, 2100);
                me.birthDay = d;
                me.birthMonth = mo;
                me.birthYear = y;
                return userJson(me, me);
            }
            case "/user/private":
                want(r, "GET");
                me.priv = Boolean.parseBoolean(r.p("on"));
                return userJson(me, me);
            case "/user/tooltips":
                want(r, "POST");
                me.tooltips = Boolean.parseBoolean(r.p("tooltips"));
                return ok();
            case "/user/photo":
                want(r, "POST");
                if (empty(r.p("photo_object"))) throw new Fail(400, "photo_object required");
                me.photoObject = r.p("photo_object");
                me.photoBucket = empty(r.p("photo_bucket")) ? PHOTO_BUCKET : r.p("photo_bucket");
                return userJson(me, me);
            case "/user/signed_urls": {
                want(r, "GET");
                List<Object> out = new ArrayList<>();
                for (int k = 0; k < 5; k++) out.add(signedUrl("audio_url", AUDIO_BUCKET, ".m4a", "audio/mp4"));
                for (int k = 0; k < 5; k++) out.add(signedUrl("photo_url", PHOTO_BUCKET, ".jpg", "image/jpeg"));
                return out;
            }
            case "/user/google_circles":
                want(r, "POST");
                for (Object o : r.jsonList()) me.googleCircles.add(String.valueOf(o));
                return sync(me, a -> !a.googleUserId.isEmpty() && me.googleCircles.contains(a.googleUserId));
            case "/user/fb_friends":
                want(r, "POST");
                for (Object o : r.jsonList()) me.fbFriends.add(String.valueOf(o));
                return sync(me, a -> !a.fbUserId.isEmpty() && me.fbFriends.contains(a.fbUserId));
            case "/user/phone_contacts": {
                want(r, "POST");
                List<String> phones = new ArrayList<>();
                for (Object o : r.jsonList()) phones.add(String.valueOf(o));
                me.phoneBook.addAll(phones);
                return sync(me, a -> {
                    for (String ph : phones) if (samePhone(ph, a.phone)) return true;
                    return false;
                });
            }
            case "/user/google_sync":
                want(r, "POST");
                me.googleSync = Boolean.parseBoolean(r.p("google_sync"));
                return userJson(me, me);
            case "/user/fb_sync":
                want(r, "POST");
                me.fbSync = Boolean.parseBoolean(r.p("fb_sync"));
                return userJson(me, me);
            case "/user/dialer":
                want(r, "GET");
                return dialer(me, limit(r, 64));
            case "/user/activity":
            case "/user/favorites": {
                want(r, "GET");
                boolean favs = p.endsWith("favorites");
                List<Msg> l = new ArrayList<>();
                for (Msg x : msgs.values()) {
                    if (!visible(x, me)) continue;
                    if (favs ? x.favBy.contains(me.id) : (x.channel == null && x.to.contains(me.id))) l.add(x);
                }
                l.sort(Comparator.comparingLong((Msg x) -> x.seq).reversed());
                List<Object> out = new ArrayList<>();
                for (Msg x : head(l, 100)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    if (x.group != null && accts.containsKey(x.group)) item.put("group", userJson(accts.get(x.group), me));
                    item.put("message", msgJson(x, me, true));
                    out.add(item);
                }
                return out;
            }
            case "/user/event_feed": {
                want(r, "GET");
                List<Object> feed = new ArrayList<>();
                List<Event> evs = new ArrayList<>(me.events);
                evs.sort(Comparator.comparingLong((Event e) -> e.seq).reversed());
                for (Event e : head(evs, 100)) feed.add(eventJson(e, me));
                return obj("feed", feed);
            }
            case "/user/fav_download":
                want(r, "GET");
                if (empty(r.p("email"))) throw new Fail(400, "email required");
                me.favDownloads.add(r.p("email"));
                return ok();
            case "/user/pymk": {
                want(r, "GET");
                List<Object> out = new ArrayList<>();
                for (Acct a : accts.values()) {
                    if (a.group || a == me || me.contacts.contains(a.id) || me.blocked.contains(a.id) || a.blocked.contains(me.id)) continue;
                    boolean knows = false;
                    for (String ph : a.phoneBook) knows |= samePhone(ph, me.phone);
                    for (String ph : me.phoneBook) knows |= samePhone(ph, a.phone);
                    for (long c : me.contacts) knows |= accts.containsKey(c) && accts.get(c).contacts.contains(a.id);
                    knows |= a.contacts.contains(me.id);
                    if (knows) out.add(userJson(a, me));
                }
                return head(out, 25);
            }
            case "/user/lookup":
                want(r, "GET");
                return userJson(acct(toLong(r.p("target_id"))), me);
            case "/user/search": {
                want(r, "GET");
                String q = r.p("q") == null ? "" : r.p("q").trim().toLowerCase(Locale.ROOT);
                if (q.startsWith("@")) q = q.substring(1);
                List<Object> out = new ArrayList<>();
                if (q.isEmpty()) return out;
                for (Acct a : accts.values()) {
                    if (a.group || a == me || a.blocked.contains(me.id) || me.blocked.contains(a.id)) continue;
                    if (a.priv && !a.contacts.contains(me.id) && !a.username.equalsIgnoreCase(q)) continue;
                    boolean hit = a.username.toLowerCase(Locale.ROOT).contains(q) || a.displayName.toLowerCase(Locale.ROOT).contains(q)
                            || (q.replaceAll("[^0-9]", "").length() >= 7 && samePhone(q, a.phone));
                    if (hit) out.add(userJson(a, me));
                }
                return head(out, 25);
            }
            case "/user/gcm_reg":
                want(r, "POST");
                me.gcmReg = r.p("reg_id") == null ? "" : r.p("reg_id");
                return ok();
            default:
                throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        }
    }

    static int intParam(CordServer.Req r, String name, int min, int max) {
        try {
            int v = Integer.parseInt(r.p(name).trim());
            if (v < min || v > max) throw new NumberFormatException();
            return v;
        } catch (RuntimeException e) {
            throw new Fail(400, "bad " + name);
        }
    }

    static int limit(CordServer.Req r, int dflt) {
        try { return r.p("limit") == null ? dflt : Math.max(1, Integer.parseInt(r.p("limit").trim())); }
        catch (NumberFormatException e) { return dflt; }
    }

    Map<String, Object> signedUrl(String key, String bucket, String ext, String type) {
        String object = UUID.randomUUID() + ext;
        String sig = UUID.randomUUID().toString().replace("-", "");
        signed.put(sig, bucket + "/" + object);
        return obj(key, fileUrl(bucket, object) + "?signature=" + sig, "object", object, "bucket", bucket, "content_type", type);
    }

    /** S: matched users not yet contacts ("new_contacts", for the app to add by /contact/create) and those already ("existing_contacts"). */
    Object sync(Acct me, Match match) {
        List<Object> added = new ArrayList<>(), existing = new ArrayList<>();
        for (Acct a : new ArrayList<>(accts.values())) {
            if (a.group || a == me || !match.test(a) || a.blocked.contains(me.id) || me.blocked.contains(a.id)) continue;
            if (me.contacts.contains(a.id)) { existing.add(userJson(a, me)); continue; }
            if (a.priv && !a.contacts.contains(me.id)) continue;
            added.add(userJson(a, me));
        }
        return obj("new_contacts", added, "existing_contacts", existing);
    }

    List<Object> dialer(Acct me, int limit) {
        Map<Long, Long> latest = new LinkedHashMap<>();   // peer or group id -> newest seq (0 = none)
        for (long c : me.contacts) if (accts.containsKey(c) && !me.blocked.contains(c)) latest.put(c, 0L);
        for (Acct a : accts.values()) if (a.group && a.members.contains(me.id)) latest.put(a.id, 0L);
        for (Msg x : msgs.values()) {
            if (!visible(x, me) || x.channel != null) continue;
            List<Long> peers = new ArrayList<>();
            if (x.group != null) { if (accts.containsKey(x.group) && accts.get(x.group).members.contains(me.id)) peers.add(x.group); }
            else if (x.from == me.id) peers.addAll(x.to);
            else peers.add(x.from);
            for (long peer : peers) {
                if (me.blocked.contains(peer) || !accts.containsKey(peer) || peer == me.id) continue;
                latest.put(peer, Math.max(latest.getOrDefault(peer, 0L), x.seq));
            }
        }
        List<Long> order = new ArrayList<>(latest.keySet());
        order.sort((a, b) -> Long.compare(latest.get(b), latest.get(a)));   // stable: contacts keep their order
        List<Object> out = new ArrayList<>();
        for (long id : head(order, limit)) {
            Acct a = accts.get(id);
            List<Object> ms = new ArrayList<>();
            // Every dialer message names its sender, the viewer's own too: the app tells them apart by the id.
            for (Msg x : head(conversation(me, a), limit)) ms.add(msgJson(x, me, true));
            out.add(obj(a.group ? "group" : "user", userJson(a, me), "messages", ms));
        }
        return out;
    }

    Map<String, Object> eventJson(Event e, Acct me) {
        Map<String, Object> m = obj("kind", e.kind, "created_at", ts(e.created), "target_id", String.valueOf(e.target),
                "id", String.valueOf(e.id), "object_id", e.objectId == null ? "" : e.objectId);
        if (e.channel != 0 && chans.containsKey(e.channel)) m.put("channel", chanJson(chans.get(e.channel), me));
        if (e.fromUser != 0 && accts.containsKey(e.fromUser)) m.put("from_user", userJson(accts.get(e.fromUser), me, false));
        if (e.fromGroup != 0 && accts.containsKey(e.fromGroup)) m.put("from_group", userJson(accts.get(e.fromGroup), me));
        if (e.outMsg != 0 && msgs.containsKey(e.outMsg)) m.put("out_msg", msgJson(msgs.get(e.outMsg), me, true));
        if (e.chanMsg != 0 && msgs.containsKey(e.chanMsg)) m.put("chan_msg", msgJson(msgs.get(e.chanMsg), me, true));
        return m;
    }

    // ---- /contact/... and /block/... -----------------------------------------------------------------------

    Object contact(CordServer.Req r, String p, Acct me) {
        switch (p) {
            case "/contact": {
                want(r, "GET");
                List<Object> out = new ArrayList<>();
                for (long id : me.contacts) if (accts.containsKey(id) && !me.blocked.contains(id)) out.add(userJson(accts.get(id), me));
                for (Acct g : accts.values()) if (g.group && g.members.contains(me.id) && !me.contacts.contains(g.id)) out.add(userJson(g, me));
                return out;
            }
            case "/contact/lookup": {
                want(r, "GET");
                Acct a = acct(toLong(r.p("target_id")));
                if (a.group && !a.members.contains(me.id)) throw new Fail(403, "not a member");
                List<Object> ms = new ArrayList<>();
                for (Msg x : head(conversation(me, a), limit(r, 64))) ms.add(msgJson(x, me, false));
                return obj("user", userJson(a, me), "messages", ms);
            }
            case "/contact/create": {
                want(r, "POST");
                List<Object> out = new ArrayList<>();
                for (long id : toIds(r.json())) {
                    if (id == me.id || !accts.containsKey(id)) continue;
                    Acct a = accts.get(id);
                    if (a.group ? !a.members.contains(me.id) : a.blocked.contains(me.id)) continue;
                    me.blocked.remove(id);
                    if (!a.group && a.priv && !a.contacts.contains(me.id)) {
                        friendRequest(me, a);
                    } else if (me.contacts.add(id) && !a.group) {
                        push(a, "added", me, null);
                    }
                    out.add(userJson(a, me));
                }
                return out;
            }
            case "/contact/delete":
                want(r, "POST");
                for (long id : toIds(r.json())) {
                    me.contacts.remove(id);
                    me.watchPins.remove(id);
                }
                return ok();
            case "/contact/clear": {
                want(r, "POST");
                Acct a = acct(toLong(r.p("target_id")));
                for (Msg x : conversation(me, a)) x.deletedFor.add(me.id);
                return ok();
            }
            case "/contact/username": {
                want(r, "GET");
                String name = r.p("username") == null ? "" : r.p("username").trim();
                if (name.startsWith("@")) name = name.substring(1);
                Acct a = userByUsername(name);
                if (a == null || a.blocked.contains(me.id)) throw new Fail(404, "no such username");
                return userJson(a, me);
            }
            case "/contact/mute": {
                want(r, "POST");
                Acct a = acct(toLong(r.p("target_id")));
                if (Boolean.parseBoolean(r.p("mute"))) me.muted.add(a.id); else me.muted.remove(a.id);
                return userJson(a, me);
            }
            case "/contact/watch_pin": {
                want(r, "POST");
                Acct a = acct(toLong(r.p("target_id")));
                if ("1".equals(r.p("delete"))) me.watchPins.remove(a.id); else me.watchPins.add(a.id);
                return ok();
            }
            case "/contact/watch_pin/list": {
                want(r, "GET");
                List<Object> out = new ArrayList<>();
                for (long id : me.watchPins) if (accts.containsKey(id)) out.add(String.valueOf(id));
                return out;
            }
            case "/contact/request/list": {
                want(r, "GET");
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Long, Instant> e : me.requestsIn.entrySet()) {
                    if (accts.containsKey(e.getKey())) out.add(obj("user", userJson(accts.get(e.getKey()), me), "created_at", ts(e.getValue())));
                }
                return out;
            }
            case "/contact/request/confirm": {
                want(r, "GET");
                Acct a = user(toLong(r.p("target_id")));
                if (me.requestsIn.remove(a.id) == null && !me.contacts.contains(a.id)) throw new Fail(404, "no request from " + a.id);
                me.contacts.add(a.id);
                if (a.contacts.add(me.id)) {
                    push(a, "added", me, null);
                    event(a, "friended", me.id, String.valueOf(me.id), me.id, 0, 0, 0, 0);
                }
                return userJson(a, me);
            }
            case "/contact/request/delete":
                want(r, "GET");
                me.requestsIn.remove(toLong(r.p("target_id")));
                return ok();
            case "/contact/request/put":
                want(r, "GET");
                friendRequest(me, user(toLong(r.p("target_id"))));
                return ok();
            case "/block/create":
                want(r, "POST");
                for (long id : toIds(r.json())) {
                    if (id == me.id) continue;
                    me.blocked.add(id);
                    me.contacts.remove(id);
                    me.watchPins.remove(id);
                    me.requestsIn.remove(id);
                }
                return ok();
            case "/block/delete":
                want(r, "POST");
                for (long id : toIds(r.json())) me.blocked.remove(id);
                return ok();
            default:
                throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        }
    }

    void friendRequest(Acct me, Acct a) {
        if (a == me) throw new Fail(400, "cannot befriend yourself");
        if (a.blocked.contains(me.id) || a.contacts.contains(me.id) && me.contacts.contains(a.id)) return;
        if (a.requestsIn.containsKey(me.id)) return;
        a.requestsIn.put(me.id, Instant.now());
        push(a, "friend", me, null);
        event(a, "friend_request", me.id, String.valueOf(me.id), me.id, 0, 0, 0, 0);
    }

    // ---- /group/... ----------------------------------------------------------------------------------------

    Object group(CordServer.Req r, String p, Acct me) {
        want(r, "POST");
        switch (p) {
            case "/group/create": {
                Map<String, Object> b = r.jsonObject();
                String name = str(b.get("display_name"));
                List<Long> ids = toIds(b.get("members"));
                for (Acct g : accts.values()) {   // a resent POST (Volley retry) gets the same group
                    if (g.group && g.creator == me.id && String.valueOf(name).equals(g.displayName)
                            && g.created.isAfter(Instant.now().minusSeconds(10)) && g.members.containsAll(ids)) return userJson(g, me);
                }
                Acct g = new Acct();
                g.group = true;
                g.id = newId();
                g.creator = me.id;
                g.displayName = name == null ? "" : name;
                if (b.get("color_hex") != null) g.colorHex = cleanHex(str(b.get("color_hex")));
                if (!empty(str(b.get("photo_object")))) {
                    g.photoObject = str(b.get("photo_object"));
                    g.photoBucket = empty(str(b.get("photo_bucket"))) ? PHOTO_BUCKET : str(b.get("photo_bucket"));
                }
                g.members.add(me.id);
                accts.put(g.id, g);
                addMembers(g, me, ids);
                return userJson(g, me);
            }
            case "/group/add_members": {
                Map<String, Object> b = r.jsonObject();
                Acct g = memberGroup(toLong(b.get("target_id")), me);
                addMembers(g, me, toIds(b.get("members")));
                return userJson(g, me);
            }
            case "/group/photo": {
                Acct g = memberGroup(toLong(r.p("target_id")), me);
                if (empty(r.p("photo_object"))) throw new Fail(400, "photo_object required");
                g.photoObject = r.p("photo_object");
                g.photoBucket = empty(r.p("photo_bucket")) ? PHOTO_BUCKET : r.p("photo_bucket");
                return userJson(g, me);
            }
            case "/group/update": {
                Acct g = memberGroup(toLong(r.p("target_id")), me);
                if (r.p("color_hex") != null) g.colorHex = cleanHex(r.p("color_hex"));
                if (!empty(r.p("display_name"))) g.displayName = r.p("display_name");
                return userJson(g, me);
            }
            case "/group/leave": {
                Acct g = memberGroup(toLong(r.p("target_id")), me);
                g.members.remove(me.id);
                me.contacts.remove(g.id);
                me.watchPins.remove(g.id);
                return ok();
            }
            default:
                throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        }
    }

    Acct memberGroup(long id, Acct me) {
        Acct g = group(id);
        if (!g.members.contains(me.id)) throw new Fail(403, "not a member of group " + id);
        return g;
    }

    void addMembers(Acct g, Acct by, List<Long> ids) {
        for (long id : ids) {
            Acct u = accts.get(id);
            if (u == null || u.group || g.members.contains(id) || u.blocked.contains(by.id)) continue;
            g.members.add(id);
            event(u, "added_to_group", g.id, String.valueOf(g.id), by.id, g.id, 0, 0, 0);
        }
    }

    // ---- /message... ---------------------------------------------------------------------------------------

    Object message(CordServer.Req r, String p, Acct me) {
        want(r, "POST");
        switch (p) {
            case "/message": {
                Map<String, Object> b = r.jsonObject();
                Msg dup = resent(me, b);
                if (dup != null) return obj("success", Boolean.TRUE, "id", String.valueOf(dup.id));
                List<String> ids = new ArrayList<>();
                List<Long> users = new ArrayList<>();
                for (long id : toIds(b.get("to"))) {
                    Acct a = acct(id);
                    if (a.group) ids.add(String.valueOf(send(me, a, b).id));
                    else if (a != me) users.add(id);
                }
                if (!users.isEmpty()) ids.add(String.valueOf(sendDirect(me, users, b).id));
                if (ids.isEmpty()) throw new Fail(400, "no recipients");
                return obj("success", Boolean.TRUE, "id", ids.get(0), "ids", ids);
            }
            case "/message_link": {
                Map<String, Object> b = r.jsonObject();
                if (empty(str(b.get("audio_object")))) throw new Fail(400, "audio_object required");
                String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                Map<String, Object> link = obj("id", token, "owner", me.id, "audio_object", str(b.get("audio_object")),
                        "audio_bucket", empty(str(b.get("audio_bucket"))) ? AUDIO_BUCKET : str(b.get("audio_bucket")),
                        "duration", b.get("duration"));
                links.put(token, link);
                return obj("link", base + "/m/" + token);
            }
            case "/message_link/delete": {
                String id = r.p("message_id");
                if (id != null && id.contains("/m/")) id = id.substring(id.lastIndexOf('/') + 1);
                Map<String, Object> link = links.get(id);
                if (link != null && Long.valueOf(me.id).equals(link.get("owner"))) links.remove(id);
                return ok();
            }
            case "/message/favorite":
            case "/message/unfavorite": {
                Msg x = ownMsg(r, me);
                boolean fav = p.equals("/message/favorite");
                if (fav && x.favBy.add(me.id)) {
                    x.updated = Instant.now();
                    if (x.from != me.id) {
                        Acct sender = accts.get(x.from);
                        Map<String, String> extra = new LinkedHashMap<>();
                        extra.put("message_id", String.valueOf(x.id));
                        extra.put("from_user", String.valueOf(me.id));
                        if (x.channel != null) extra.put("channel_id", String.valueOf(x.channel));
                        push(sender, "favorite", me, extra);
                        event(sender, "favorited_out_msg", me.id, String.valueOf(x.id), me.id, x.group == null ? 0 : x.group, 0, x.id, 0);
                    } else {
                        for (long to : x.to) event(accts.get(to), "favorited_in_msg", me.id, String.valueOf(x.id), me.id, x.group == null ? 0 : x.group, 0, x.id, 0);
                    }
                } else if (!fav) {
                    x.favBy.remove(me.id);
                    x.updated = Instant.now();
                }
                return ok();
            }
            case "/message/delete": {
                Msg x = ownMsg(r, me);
                x.deletedFor.add(me.id);
                return ok();
            }
            case "/message/read": {
                Msg x = ownMsg(r, me);
                x.readBy.add(me.id);
                x.plays.merge(me.id, 1, Integer::sum);
                x.updated = Instant.now();
                return ok();
            }
            default:
                throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        }
    }

    Msg ownMsg(CordServer.Req r, Acct me) {
        Msg x = msgs.get(toLong(r.p("message_id")));
        if (x == null || !visible(x, me)) throw new Fail(404, "no such message: " + r.p("message_id"));
        return x;
    }

    /** POST /message may arrive again (3 retries): the same sender, audio object and recipients give the same message. */
    Msg resent(Acct me, Map<String, Object> b) {
        String object = str(b.get("audio_object"));
        if (empty(object)) throw new Fail(400, "audio_object required");
        List<Long> to = toIds(b.get("to"));   // the same clip to others is a forward
        for (Msg x : msgs.values()) if (x.from == me.id && object.equals(x.audioObject) && (x.to.containsAll(to) || to.contains(x.group))) return x;
        return null;
    }

    Msg newMsg(Acct from, Map<String, Object> b) {
        Msg x = new Msg();
        x.id = newId();
        x.seq = nextSeq++;
        x.from = from.id;
        x.audioObject = str(b.get("audio_object"));
        x.audioBucket = empty(str(b.get("audio_bucket"))) ? AUDIO_BUCKET : str(b.get("audio_bucket"));
        x.guid = empty(str(b.get("guid"))) ? UUID.randomUUID().toString() : str(b.get("guid"));
        Object d = b.get("duration");
        try { x.duration = d == null ? 0 : Double.parseDouble(String.valueOf(d)); } catch (NumberFormatException e) { throw new Fail(400, "bad duration"); }
        msgs.put(x.id, x);
        return x;
    }

    Msg sendDirect(Acct from, List<Long> to, Map<String, Object> b) {
        Msg x = newMsg(from, b);
        for (long id : to) {
            Acct u = accts.get(id);
            if (u == null || u.group || u.blocked.contains(from.id) || x.to.contains(id)) continue;
            if (u.priv && !u.contacts.contains(from.id)) continue;
            x.to.add(id);
        }
        notifyRecipients(x, from);
        return x;
    }

    Msg send(Acct from, Acct g, Map<String, Object> b) {
        if (!g.members.contains(from.id)) throw new Fail(403, "not a member of group " + g.id);
        Msg x = newMsg(from, b);
        x.group = g.id;
        for (long id : g.members) {
            Acct u = accts.get(id);
            if (id != from.id && u != null && !u.blocked.contains(from.id)) x.to.add(id);
        }
        notifyRecipients(x, from);
        return x;
    }

    void notifyRecipients(Msg x, Acct from) {
        for (long id : x.to) {
            Acct u = accts.get(id);
            if (u.muted.contains(from.id) || (x.group != null && u.muted.contains(x.group))) continue;
            Map<String, String> extra = new LinkedHashMap<>();
            extra.put("message_id", String.valueOf(x.id));
            extra.put("from_user", String.valueOf(from.id));
            if (x.group != null) extra.put("from_group", String.valueOf(x.group));
            push(u, "message", from, extra);
        }
    }

    // ---- /channel/... --------------------------------------------------------------------------------------

    Object channel(CordServer.Req r, String p, Acct me) {
        switch (p) {
            case "/channel/create": {
                want(r, "POST");
                String name = r.p("name") == null ? "" : r.p("name").trim();
                if (name.isEmpty()) throw new Fail(400, "name required");
                for (Chan c : chans.values()) {   // a resent POST gets the same channel
                    if (c.creator == me.id && c.name.equals(name) && c.created.isAfter(Instant.now().minusSeconds(10))) return chanJson(c, me);
                }
                Chan c = new Chan();
                c.id = newId();
                c.creator = me.id;
                c.name = name;
                c.location = r.p("location") == null ? "" : r.p("location");
                if (!empty(r.p("color_hex"))) c.colorHex = cleanHex(r.p("color_hex"));
                c.kind = r.p("kind") == null ? "" : r.p("kind");
                c.pattern = (int) (c.id % 8);
                c.members.add(me.id);
                chans.put(c.id, c);
                return chanJson(c, me);
            }
            case "/channel/lookup":
                want(r, "GET");
                return chanJson(chan(r.p("target_id")), me);
            case "/channel/quiz_list": {
                want(r, "GET");
                Instant dayAgo = Instant.now().minusSeconds(24 * 3600);
                List<Object> current = new ArrayList<>(), archive = new ArrayList<>();
                List<Chan> all = new ArrayList<>(chans.values());
                all.sort(Comparator.comparing((Chan c) -> c.updated).reversed());
                for (Chan c : all) {
                    if (c.created.isAfter(dayAgo)) current.add(chanJson(c, me));
                    else if (c.members.contains(me.id)) archive.add(chanJson(c, me));
                }
                return obj("current", current, "archive", obj("items", archive));
            }
            case "/channel/quiz_inbox": {
                want(r, "GET");
                Chan c = chan(r.p("target_id"));
                List<Msg> l = new ArrayList<>();
                for (Msg x : msgs.values()) {
                    if (x.channel != null && x.channel == c.id && !x.removed && !x.deletedFor.contains(me.id) && x.flaggedBy.size() < 3) l.add(x);
                }
                Comparator<Msg> newest = Comparator.comparingLong((Msg x) -> x.seq).reversed();
                l.sort("live".equals(r.p("sort")) ? newest
                        : Comparator.comparingInt((Msg x) -> x.favBy.size()).reversed().thenComparing(newest));
                c.lastViewed.put(me.id, Instant.now());
                List<Object> out = new ArrayList<>();
                for (Msg x : head(l, 100)) out.add(msgJson(x, me, true));
                return out;
            }
            case "/channel/suggest": {
                want(r, "GET");
                String name = r.p("name") == null ? "" : r.p("name").trim();
                if (name.isEmpty()) throw new Fail(400, "name required");
                Chan any = chans.values().stream().findFirst().orElse(null);
                if (any != null) any.suggestions.add(name);
                return obj("success", "thanks for suggesting " + name);
            }
            case "/channel/fav_message":
            case "/channel/unfav_message": {
                want(r, "POST");
                Msg x = chanMsg(r);
                if (p.equals("/channel/fav_message")) {
                    if (x.favBy.add(me.id) && x.from != me.id) {
                        Map<String, String> extra = new LinkedHashMap<>();
                        extra.put("message_id", String.valueOf(x.id));
                        extra.put("from_user", String.valueOf(me.id));
                        extra.put("channel_id", String.valueOf(x.channel));
                        push(accts.get(x.from), "favorite", me, extra);
                        event(accts.get(x.from), "favorited_chan_msg", x.channel, String.valueOf(x.id), me.id, 0, x.channel, 0, x.id);
                    }
                } else {
                    x.favBy.remove(me.id);
                }
                x.updated = Instant.now();
                return ok();
            }
            case "/channel/del_message": {
                want(r, "POST");
                Msg x = chanMsg(r);
                if (x.from == me.id || chans.get(x.channel).creator == me.id) x.removed = true;
                else x.deletedFor.add(me.id);
                return ok();
            }
            case "/channel/flag": {
                want(r, "POST");
                Map<String, Object> b = r.jsonObject();
                Msg x = msgs.get(toLong(b.get("message_id")));
                if (x == null || x.channel == null) throw new Fail(404, "no such channel message");
                if (b.get("target_id") != null && toLong(b.get("target_id")) != x.channel) throw new Fail(400, "message is not in that channel");
                x.flaggedBy.add(me.id);
                x.deletedFor.add(me.id);
                return ok();
            }
            case "/channel/invite_friend": {
                want(r, "POST");
                Map<String, Object> b = r.jsonObject();
                Chan c = chan(str(b.get("channel_id")));
                for (long id : toIds(b.get("target_id"))) {
                    Acct u = accts.get(id);
                    if (u == null || u.group || u.blocked.contains(me.id)) continue;
                    c.members.add(id);
                    Map<String, String> extra = new LinkedHashMap<>();
                    extra.put("channel_id", String.valueOf(c.id));
                    extra.put("channel_name", c.name);
                    push(u, "channel_invite", me, extra);
                    event(u, "chan_invite", c.id, String.valueOf(c.id), me.id, 0, c.id, 0, 0);
                }
                return ok();
            }
            case "/channel/read": {
                want(r, "POST");
                Msg x = chanMsg(r);
                x.readBy.add(me.id);
                x.plays.merge(me.id, 1, Integer::sum);
                chans.get(x.channel).lastViewed.put(me.id, Instant.now());
                return ok();
            }
            case "/channel/quiz_message": {
                want(r, "POST");
                Map<String, Object> b = r.jsonObject();
                Chan c = chan(str(b.get("target_id")));
                Msg dup = resent(me, b);
                if (dup != null) return obj("success", Boolean.TRUE, "id", String.valueOf(dup.id));
                Msg x = newMsg(me, b);
                x.channel = c.id;
                c.members.add(me.id);
                c.updated = Instant.now();
                for (long id : c.members) {
                    if (id == me.id) continue;
                    Map<String, String> extra = new LinkedHashMap<>();
                    extra.put("channel_id", String.valueOf(c.id));
                    push(accts.get(id), "channel_silent", null, extra);
                }
                return obj("success", Boolean.TRUE, "id", String.valueOf(x.id));
            }
            default:
                throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        }
    }

    Chan chan(String id) {
        Chan c = id == null ? null : chans.get(toLong(id));
        if (c == null) throw new Fail(404, "no such channel: " + id);
        return c;
    }

    Msg chanMsg(CordServer.Req r) {
        Msg x = msgs.get(toLong(r.p("message_id")));
        if (x == null || x.channel == null || x.removed) throw new Fail(404, "no such channel message: " + r.p("message_id"));
        return x;
    }

    // ---- files, links, outside hosts, remote config --------------------------------------------------------

    CordServer.Res files(CordServer.Req r, String key) {
        CordServer.Res res = new CordServer.Res();
        if (r.method.equals("PUT")) {
            String sig = r.query.get("signature");
            if (sig == null || !key.equals(signed.get(sig))) throw new Fail(403, "bad signature");
            files.put(key, new Blob(r.body, r.header("content-type")));
            res.contentType = "text/plain; charset=UTF-8";
            res.body = new byte[0];
            return res;
        }
        want(r, "GET");
        return blob(files.get(key));
    }

    CordServer.Res linkPage(CordServer.Req r, String token) {
        want(r, "GET");
        Map<String, Object> link = links.get(token);
        if (link == null) throw new Fail(404, "no such link");
        return blob(files.get(link.get("audio_bucket") + "/" + link.get("audio_object")));
    }

    CordServer.Res image(CordServer.Req r, String key) {
        want(r, "GET");
        return blob(external.get(key));
    }

    static CordServer.Res blob(Blob b) {
        if (b == null) throw new Fail(404, "not stored");
        CordServer.Res res = new CordServer.Res();
        res.contentType = b.type;
        res.body = b.bytes;
        return res;
    }

    CordServer.Res remoteConfig(CordServer.Req r) {
        want(r, "GET");
        // Only checks that the two Parse headers are present; Parse itself also rejects keys that
        // do not match the app, with 401 unauthorized.
        if (empty(r.header("x-parse-application-id")) || empty(r.header("x-parse-rest-api-key"))) {
            throw new Fail(401, "unauthorized");
        }
        List<Object> results = new ArrayList<>();
        results.add(new LinkedHashMap<>(remoteConfig));
        return json(obj("results", results));
    }

    /** Key of an outside URL in {@link #external}: host and path, without scheme and query. */
    static String externalKey(String url) {
        String u = url.replaceFirst("^[a-zA-Z]+://", "");
        int q = u.indexOf('?');
        return q < 0 ? u : u.substring(0, q);
    }

    /** A solid-colour PNG (java.base only), the placeholder for images of outside hosts. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
