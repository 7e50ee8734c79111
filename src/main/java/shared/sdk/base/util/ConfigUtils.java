/*
 * Stores the server's per-slot ad config as a JSON list in private preferences and answers
 * per-slot questions from it. getSlot re-parses only when the stored JSON text differs from the
 * last text it parsed. It keeps a map from position to slot in static fields, and every enabled,
 * id and type check goes through it. A slot shows ads only when it exists, its status is 1 and the
 * user is not VIP.
 */
package shared.sdk.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlemex.ad.api.AdConfigApi;
import com.renlemex.common.UserInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-slot ad config from the server (AdConfigApi), kept in preferences. A VIP user gets no ad.
 */
public class ConfigUtils {

    private static final String PREFS = "qqj_ad_config";
    private static String cachedRaw;
    private static Map<String, AdConfigApi.Slot> slots = new HashMap<>();

    public static void saveConfig(Context context, List<AdConfigApi.Slot> list) {
        // commit writes to disk before returning, unlike apply.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("list", new Gson().toJson(list)).commit();
    }

    /**
     * The slot's config as last saved, or null when the server has none for it.
     */
    public static synchronized AdConfigApi.Slot getSlot(Context context, String position) {
        // An empty store reads as "[]", which parses to an empty list, so every slot comes back
        // null.
        String raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("list", "[]");
        // Compares the raw text, not a version. Saving the same list again costs no re-parse, and
        // any change rebuilds the whole map.
        if (!raw.equals(cachedRaw)) {
            cachedRaw = raw;
            slots = new HashMap<>();
            List<AdConfigApi.Slot> list = new Gson().fromJson(raw, new TypeToken<ArrayList<AdConfigApi.Slot>>() {
            }.getType());
            if (list != null) {
                for (AdConfigApi.Slot slot : list) {
                    // When two slots share a position, the later one in the list wins.
                    slots.put(slot.position, slot);
                }
            }
        }
        return slots.get(position);
    }

    public static boolean isAdEnabled(Context context, String position) {
        AdConfigApi.Slot slot = getSlot(context, position);
        // Example: status 1 for a VIP user gives false, and status 0 or a missing slot gives false
        // for anyone.
        return slot != null && slot.status == 1 && !UserInfoHelper.getInstance().isVip(context);
    }

    public static boolean isAdAllowed(Context context, String position) {
        return isAdEnabled(context, position);
    }

    public static boolean isConfigEnabled(Context context, String position) {
        return isAdEnabled(context, position);
    }

    /**
     * True when closing this slot's ad should first offer the close-ad dialog.
     */
    public static boolean isAdClosed(Context context, String position) {
        AdConfigApi.Slot slot = getSlot(context, position);
        return slot != null && slot.close == 1;
    }

    public static String getAdId(Context context, String position) {
        AdConfigApi.Slot slot = getSlot(context, position);
        // Gives an empty id both for a missing slot and for a disabled one, which includes every
        // slot for a VIP user.
        return slot == null || !isAdEnabled(context, position) ? "" : slot.ad_id;
    }

    public static String getAdType(Context context, String position) {
        AdConfigApi.Slot slot = getSlot(context, position);
        // Unlike getAdId, this gives the type even when the slot is disabled.
        return slot == null ? "" : slot.type;
    }

    public static HashMap<String, String> buildDataMap(String bookId, String chapterNo, String percent) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty book id becomes an empty string; the chapter and percent go in as given,
        // null included.
        map.put("book_id", TextUtils.isEmpty(bookId) ? "" : bookId);
        map.put("chapter_num", chapterNo);
        map.put("percent", percent);
        return map;
    }
}
