package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsavo.novel.http.HttpContents;
import com.renlemex.ad.api.AdConfigApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Paths of the ads area: the per-slot ad config and the push registration upload.
 */
public class AdRoutes {

    /** Ad ids of digits are known to the ad network stand-ins; slot 13 has no ad id, slot 15 an unknown one. */
    static final String[][] SLOTS = {
            // position, network, app id, ad id, closing asks first
            {"9", "bqt", "b7a1c2d3", "7001009", "1"},
            {"10", "bqt", "b7a1c2d3", "7001010", "0"},
            {"11", "bqt", "b7a1c2d3", "7001011", "0"},
            {"12", "ylh", "1101152570", "8001012", "0"},
            {"13", "ylh", "1101152570", "", "0"},
            {"14", "bqt", "b7a1c2d3", "7001014", "0"},
            {"15", "bqt", "b7a1c2d3", "unknown_slot", "0"},
            {"21", "bqt", "b7a1c2d3", "7001021", "0"},
    };

    /** Every push registration id uploaded, oldest first. */
    public static final List<String> REGISTRATIONS = Collections.synchronizedList(new ArrayList<String>());

    static void register(final StubServer s) {
        s.route(AdConfigApi.AD_CONFIG, req -> {
            String only = req.param("position");
            JsonArray list = new JsonArray();
            for (String[] slot : SLOTS) {
                if (only != null && !only.equals(slot[0])) continue;
                JsonObject o = new JsonObject();
                o.addProperty("position", slot[0]);
                o.addProperty("status", 1);
                o.addProperty("type", slot[1]);
                o.addProperty("app_id", slot[2]);
                o.addProperty("ad_id", slot[3]);
                o.addProperty("close", Integer.parseInt(slot[4]));
                o.addProperty("url", req.base() + "/web/ad?position=" + slot[0]);
                list.add(o);
            }
            return StubServer.ok(list);
        });

        s.route("/web/ad", req -> "<html><head><title>广告</title></head><body><h1>广告 " + req.param("position", "")
                + "</h1><p>这是广告位 " + req.param("position", "") + " 的落地页。</p></body></html>");

        s.route(HttpContents.HOME_PUSH_ID_URL, req -> {
            String id = req.param("registration_id");
            if (id == null || id.isEmpty()) {
                id = req.json().has("registration_id") ? req.json().get("registration_id").getAsString() : "";
            }
            if (id.isEmpty()) {
                return StubServer.error(1, "registration_id 不能为空");
            }
            REGISTRATIONS.add(id);
            s.log("push registration id " + id);
            return StubServer.ok(new JsonObject());
        });
    }
}
