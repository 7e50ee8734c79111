package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

import lib.client.common.net.ApiConstants;
import lib.sdk.base.env.EventConstants;

/**
 * The common calls: app config, guest token, guest register/login, auto-login, user info, logout,
 * event reports, and placeholder cover images.
 */
public class CoreRoutes {

    static void register(final StubServer s) {
        final Accounts acc = s.accounts;

        s.route(ApiConstants.APP_INIT, req -> {
            JsonObject conf = s.data().has("app_config") ? s.data().getAsJsonObject("app_config").deepCopy() : new JsonObject();
            conf.addProperty("h5_base_url", req.base());
            conf.addProperty("share_url", req.base() + "/h5/share");
            conf.addProperty("yhxy_url", req.base() + "/web/yhxy");
            conf.addProperty("yszc_url", req.base() + "/web/yszc");
            conf.addProperty("dev", deviceOf(acc, req));
            return StubServer.ok(conf);
        });

        s.route(ApiConstants.GET_GTOKEN, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("gtoken", acc.issueGToken(deviceOf(acc, req)));
            return StubServer.ok(data);
        });

        s.route(ApiConstants.GUEST_REGISTER, req -> {
            String dev = deviceOf(acc, req);
            return StubServer.ok(Accounts.record(acc.guest(dev), "", acc.issueGToken(dev)));
        });

        s.route(ApiConstants.GUEST_LOGIN, req -> {
            String dev = deviceOf(acc, req);
            return StubServer.ok(Accounts.record(acc.guest(dev), "", acc.issueGToken(dev)));
        });

        s.route(ApiConstants.USER_AUTO_LOGIN, req -> {
            String token = req.param("token");
            JsonObject user = acc.userOfToken(token);
            if (user == null || !user.get("uid").getAsString().equals(req.param("uid"))) {
                return StubServer.error(-102, "登录已失效，请重新登录");
            }
            return StubServer.ok(Accounts.record(user, token, req.header("gtoken")));
        });

        s.route(ApiConstants.GET_USER_INFO, req -> {
            JsonObject user = acc.caller(req);
            if (acc.isEnded(req.header("token"))) {
                return StubServer.error(-212, "账号已在其他设备登录");
            }
            if (user == null) {
                return StubServer.error(-101, "请先登录");
            }
            String token = acc.userOfToken(req.header("token")) != null ? req.header("token") : "";
            return StubServer.ok(Accounts.record(user, token, req.header("gtoken")));
        });

        s.route(ApiConstants.LOG_OUT, req -> {
            String token = req.header("token") != null ? req.header("token") : req.param("token");
            if (acc.userOfToken(token) == null) {
                return StubServer.error(-101, "请先登录");
            }
            acc.logout(token);
            return StubServer.ok(new JsonObject());
        });

        StubServer.Handler event = req -> {
            HashMap<String, String> copy = new HashMap<>(req.params);
            copy.put("path", req.path);
            s.events.add(copy);
            return StubServer.ok(new JsonObject());
        };
        s.route(EventConstants.EVENT_NAME, event);
        s.route(EventConstants.SHARE_EVENT_NAME, event);

        // The start-up popup configs (RecommendDialogSaveUtils): none.
        s.route("/api/app/popup", req -> StubServer.ok(new com.google.gson.JsonArray()));

        s.route("/files/cover/*", req -> {
            BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.4f, 0.8f);
            for (int x = 0; x < 60; x++) {
                for (int y = 0; y < 80; y++) {
                    img.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new StubServer.Reply(200, "image/png", out.toByteArray());
        });
    }

    /**
     * The device of a request: its "dev" parameter, else the device its guest token was issued to,
     * else the device of its android_id, else a new device mark.
     */
    static String deviceOf(Accounts acc, StubServer.Request req) {
        String dev = req.param("dev");
        if (dev != null && !dev.isEmpty()) {
            return dev;
        }
        dev = acc.devOfGToken(req.header("gtoken"));
        if (dev != null) {
            return dev;
        }
        String androidId = req.param("android_id");
        return androidId == null || androidId.isEmpty() ? acc.newDev() : acc.devOfAndroidId(androidId);
    }
}
