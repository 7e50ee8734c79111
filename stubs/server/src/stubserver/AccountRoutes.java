package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import app.module.common.config.UrlConstants;
import sdk.core.base.config.ApiConfig;

/**
 * Paths of the account area: SMS code and phone login, mine tab answers (VIP, sign-in, notices,
 * coupons), app store page, WeChat binding, and the H5 and web pages as plain HTML.
 */
public class AccountRoutes {
    private static final SecureRandom random = new SecureRandom();
    private static final String[][] PAGES = {
            {"yhxy", "用户协议"}, {"yszc", "隐私政策"}, {"message", "我的消息"}, {"vip", "开通会员"},
            {"cash", "提现"}, {"appcenter", "应用中心"}, {"kefu", "联系客服"}, {"welfare", "福利中心"},
            {"bind_phone", "绑定手机"}, {"share", "邀请好友"}};

    static void register(final StubServer s) {
        final Accounts acc = s.accounts;
        // The uids this server has offered the new-user coupon of data.json to.
        final Set<String> couponChecked = new HashSet<>();
        final JsonObject coupon = s.data().getAsJsonObject("coupon");

        s.route(ApiConfig.PATH_PHONE_CODE, req -> {
            String phone = req.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.error(1001, "请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (s.codes) {
                s.codes.put(phone, code);
            }
            s.log("SMS code for " + phone + ": " + code);
            return StubServer.ok(new com.google.gson.JsonArray());
        });

        s.route(ApiConfig.PATH_LOGIN, req -> {
            JsonObject body = req.json();
            String type = str(body, "type");
            if (!"phone".equals(type)) {
                return StubServer.error(1003, "暂不支持该登录方式");
            }
            String phone = str(body, "oauth_id");
            String code = str(body, "credential");
            synchronized (s.codes) {
                if (code.isEmpty() || !code.equals(s.codes.get(phone))) {
                    return StubServer.error(1002, "验证码错误，请重新输入");
                }
                s.codes.remove(phone);
            }
            JsonObject user = acc.userByPhone(phone);
            String dev = str(body, "dev");
            if (!dev.isEmpty()) {
                user.addProperty("dev", dev);
            }
            return StubServer.ok(Accounts.record(user, acc.login(user), req.header("gtoken")));
        });

        s.route("/api/mine/vip_info", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", acc.isVip(acc.caller(req)) ? 2 : 1);
            return StubServer.ok(data);
        });

        s.route("/api/mine/sign_info", req -> {
            // The uid and token params name the user (a guest has no token); nobody has signed in
            // today here.
            JsonObject user = acc.user(req.param("uid"));
            if (user == null || user.get("type").getAsInt() != 0 && user != acc.userOfToken(req.param("token"))) {
                return StubServer.error(-101, "请先登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            return StubServer.ok(data);
        });

        s.route("/api/mine/notice_info", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", acc.caller(req) == null ? 0 : 1);
            return StubServer.ok(data);
        });

        s.route("/api/mine/check_coupon", req -> {
            JsonObject data = new JsonObject();
            boolean first;
            synchronized (couponChecked) {
                first = couponChecked.add(req.param("uid", ""));
            }
            data.addProperty("hasNewCoupon", first ? 1 : 0);
            data.addProperty("title", str(coupon, "offer"));
            data.addProperty("money", str(coupon, "money") + "元");
            return StubServer.ok(data);
        });

        s.route("/api/mine/give_coupon", req -> {
            JsonObject user = acc.userOfToken(req.param("token"));
            if (user == null) {
                return StubServer.error(-101, "请先登录");
            }
            synchronized (acc) {
                user.addProperty("money", new BigDecimal(str(user, "money")).add(new BigDecimal(str(coupon, "money"))).toPlainString());
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", str(coupon, "title"));
            data.addProperty("money", str(coupon, "money"));
            data.addProperty("desc", str(coupon, "desc"));
            data.addProperty("num", 1);
            return StubServer.ok(data);
        });

        s.route("/api/app/store", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "market://details?id=" + req.param("package_name", "com.pelsavo.novel"));
            return StubServer.ok(data);
        });

        s.route(UrlConstants.BIND_WX_PATH, req -> {
            JsonObject body = req.json();
            JsonObject user = acc.user(str(body, "uid"));
            String openid;
            synchronized (s.wxCodes) {
                openid = s.wxCodes.get(str(body, "credential"));
            }
            if (user == null) {
                return StubServer.error(-101, "请先登录");
            }
            if (openid == null) {
                return StubServer.error(2001, "微信授权已失效，绑定失败");
            }
            user.addProperty("openid", openid);
            JsonObject data = new JsonObject();
            String phone = user.has("phone") ? user.get("phone").getAsString() : "";
            data.addProperty("is_bind_phone", phone.isEmpty() ? 0 : 1);
            return StubServer.ok(data);
        });

        StubServer.Handler page = req -> {
            String name = req.path.substring(req.path.indexOf('/', 1) + 1);
            for (String[] p : PAGES) {
                if (p[0].equals(name)) {
                    return html(p[1]);
                }
            }
            return new StubServer.Reply(404, "text/html; charset=utf-8", html("页面不存在").getBytes("UTF-8"));
        };
        // "/h5/" pages draw their own title (the web screen hides its title bar for them); "/web/"
        // pages keep the screen's title bar.
        s.route("/h5/*", page);
        s.route("/web/*", page);
    }

    private static String html(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><div id=\"notice\"></div>"
                + "<script>function qqjNotify(type, data){document.getElementById('notice').innerText = type + ':' + data;}</script>"
                + "</body></html>";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
