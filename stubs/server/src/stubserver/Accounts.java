package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's accounts: guests per device mark, registered users (data.json "users"),
 * the guest tokens and login tokens it has issued. Nobody is VIP unless a test calls setVip.
 */
public class Accounts {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> byUid = new HashMap<>();
    private final Map<String, String> guestUidByDev = new HashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Set<String> ended = new HashSet<>();
    private final Map<String, String> devByGToken = new HashMap<>();
    private final Map<String, String> devByAndroidId = new HashMap<>();
    private int nextUid = 20001;
    private int nextDev = 1;

    synchronized void load(JsonObject data) {
        if (!data.has("users")) {
            return;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("type", 1);
            byUid.put(u.get("uid").getAsString(), u);
        }
    }

    private String newKey(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** A new device mark. */
    public synchronized String newDev() {
        return "dev" + (nextDev++) + newKey("-");
    }

    /** The device mark of a phone (its android_id), made on first use. */
    public synchronized String devOfAndroidId(String androidId) {
        String dev = devByAndroidId.get(androidId);
        if (dev == null) {
            dev = newDev();
            devByAndroidId.put(androidId, dev);
        }
        return dev;
    }

    /** Issues a guest token for a device. */
    public synchronized String issueGToken(String dev) {
        String gtoken = newKey("g");
        devByGToken.put(gtoken, dev);
        return gtoken;
    }

    /** The device a guest token was issued to, or null when the server never issued it. */
    public synchronized String devOfGToken(String gtoken) {
        return gtoken == null ? null : devByGToken.get(gtoken);
    }

    /** The device's guest user, created on first use. */
    public synchronized JsonObject guest(String dev) {
        String uid = guestUidByDev.get(dev);
        if (uid == null) {
            uid = String.valueOf(nextUid++);
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("nick_name", "游客" + uid);
            u.addProperty("type", 0);
            u.addProperty("sex", 0);
            u.addProperty("score", 0);
            u.addProperty("money", "0.00");
            u.addProperty("avatar", "");
            u.addProperty("phone", "");
            u.addProperty("dev", dev);
            byUid.put(uid, u);
            guestUidByDev.put(dev, uid);
        }
        return byUid.get(uid);
    }

    public synchronized JsonObject user(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    /** The registered user with that phone number, created when new. */
    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject u : byUid.values()) {
            if (phone.equals(u.has("phone") ? u.get("phone").getAsString() : null) && u.get("type").getAsInt() != 0) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        String uid = String.valueOf(nextUid++);
        u.addProperty("uid", uid);
        u.addProperty("nick_name", "书友" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("type", 1);
        u.addProperty("sex", 0);
        u.addProperty("score", 0);
        u.addProperty("money", "0.00");
        u.addProperty("avatar", "");
        u.addProperty("phone", phone);
        byUid.put(uid, u);
        return u;
    }

    /** Issues a login token for a user and returns it. */
    public synchronized String login(JsonObject user) {
        String token = newKey("t");
        String uid = user.get("uid").getAsString();
        // One login per user: a new login ends the session of the older tokens.
        for (Iterator<Map.Entry<String, String>> it = uidByToken.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(uid)) {
                ended.add(e.getKey());
                it.remove();
            }
        }
        uidByToken.put(token, uid);
        return token;
    }

    /** True for a token whose session a later login of the same user ended. */
    public synchronized boolean isEnded(String token) {
        return ended.contains(token);
    }

    /** The logged-in user the token belongs to, or null when it is unknown or logged out. */
    public synchronized JsonObject userOfToken(String token) {
        return token == null ? null : user(uidByToken.get(token));
    }

    public synchronized void logout(String token) {
        uidByToken.remove(token);
    }

    /**
     * The caller of a request: the user of its "token" header/param, else the guest of its
     * "gtoken" header; null when neither was issued here.
     */
    public synchronized JsonObject caller(StubServer.Request req) {
        String token = req.header("token") != null ? req.header("token") : req.param("token");
        JsonObject u = userOfToken(token);
        if (u != null) {
            return u;
        }
        String dev = devOfGToken(req.header("gtoken"));
        return dev == null ? null : guest(dev);
    }

    /** Test-only: makes a user VIP (type 2) or not. */
    public synchronized void setVip(String uid, boolean vip) {
        JsonObject u = byUid.get(uid);
        if (u != null && u.get("type").getAsInt() != 0) {
            u.addProperty("type", vip ? 2 : 1);
        }
    }

    public synchronized boolean isVip(JsonObject user) {
        return user != null && user.get("type").getAsInt() == 2;
    }

    /** The user record as the app reads it, with the tokens to hand out. */
    public static JsonObject record(JsonObject user, String token, String gtoken) {
        JsonObject r = user.deepCopy();
        r.addProperty("token", token == null ? "" : token);
        r.addProperty("gtoken", gtoken == null ? "" : gtoken);
        return r;
    }
}
