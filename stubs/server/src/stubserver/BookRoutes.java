package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsavo.novel.http.HttpContents;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import lib.app.common.net.ApiUrls;

/**
 * Paths of the reader area: book details, related books, the chapter directory and chapter text,
 * the shelf, the whole-book file and the chapter-end reward task, computed from the books of data.json.
 */
public class BookRoutes {
    static void register(final StubServer s) {
        // The chapter-end task of data.json: its id, chapters read between two offers, coins and cooldown.
        final JsonObject task = s.data().getAsJsonObject("chapter_task");
        s.route(HttpContents.BOOK_DETAIL_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            if (b == null) return StubServer.error(1, "书本不存在");
            JsonObject item = item(s, req, b);
            JsonArray chapters = chapters(b);
            item.addProperty("chapter_count", chapters.size());
            if (chapters.size() > 0) {
                item.addProperty("last_chapter_name", chapters.get(chapters.size() - 1).getAsJsonObject().get("title").getAsString());
            }
            return StubServer.ok(item);
        });
        s.route(HttpContents.BOOK_RELATED_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("books")) {
                JsonObject other = e.getAsJsonObject();
                if (other != b && (b == null || channel(other) == channel(b))) out.add(item(s, req, other));
            }
            return StubServer.ok(out);
        });
        s.route(HttpContents.CHAPTERDIR_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            if (b == null) return StubServer.error(1, "书本不存在");
            int page = req.intParam("page", 1);
            int size = Math.max(1, req.intParam("size", 3000));
            JsonArray all = new JsonArray();
            for (JsonElement e : chapters(b)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("book_id", String.valueOf(bookId(b)));
                out.addProperty("title", c.get("title").getAsString());
                out.addProperty("chapter_num", c.get("num").getAsInt());
                out.addProperty("words", c.get("text").getAsString().length());
                out.addProperty("time", b.has("utime") ? b.get("utime").getAsString() : "1");
                all.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.page(all, page, size));
            data.addProperty("is_last_page", page * size >= all.size() ? 1 : 0);
            return StubServer.ok(data);
        });
        s.route(HttpContents.CHAPTER_CONTENT_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            JsonObject c = b == null ? null : chapter(b, req.intParam("chapter_num", -1));
            if (c == null) return StubServer.error(1, "章节不存在");
            JsonObject data = new JsonObject();
            data.addProperty("title", c.get("title").getAsString());
            data.addProperty("content", c.get("text").getAsString());
            return StubServer.ok(data);
        });
        s.route(HttpContents.ADD_SHELF_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            if (b == null) return StubServer.error(1, "书本不存在");
            shelf(s, user(req)).add(String.valueOf(bookId(b)));
            return StubServer.ok(new JsonObject());
        });
        s.route(HttpContents.UPDATE_SHELF_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            if (b == null) return StubServer.error(1, "书本不存在");
            s.positions.put(user(req) + "#" + bookId(b), req.param("chapter", "0"));
            return StubServer.ok(new JsonObject());
        });
        s.route(HttpContents.BOOK_FILE_URL, req -> {
            JsonObject b = book(s, req.param("book_id", ""));
            if (b == null) return new StubServer.Reply(404, "text/plain; charset=utf-8", "no such book".getBytes(StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (JsonElement e : chapters(b)) {
                JsonObject c = e.getAsJsonObject();
                text.append(c.get("title").getAsString()).append('\n').append(c.get("text").getAsString()).append("\n\n");
            }
            return new StubServer.Reply(200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.route(ApiUrls.CHAPTER_DETAILS_TASK, req -> {
            JsonObject data = new JsonObject();
            data.add("task_id", task.get("task_id"));
            data.add("task_now_num", task.get("per_chapters"));
            data.add("cd_time", task.get("cd_time"));
            data.addProperty("award_type", 1);
            data.addProperty("jump_type", 0);
            return StubServer.ok(data);
        });
        s.route(ApiUrls.FINISH_CHAPTER_END_TASK, req -> {
            if (req.intParam("task_id", 0) != task.get("task_id").getAsInt()) return StubServer.error(1, "任务不存在");
            JsonObject user = s.accounts.caller(req);
            if (user == null) return StubServer.error(-101, "请先登录");
            int award = task.get("award").getAsInt();
            synchronized (s.accounts) {
                user.addProperty("score", user.get("score").getAsInt() + award);
            }
            JsonObject data = new JsonObject();
            data.addProperty("award_amount", String.valueOf(award));
            data.addProperty("awardCoin", award);
            data.addProperty("message", "恭喜获得" + award + "金币");
            data.addProperty("award_type", 1);
            data.addProperty("award_free_ad_time", 0);
            data.add("taskNowNum", task.get("per_chapters"));
            data.add("cd_time", task.get("cd_time"));
            return StubServer.ok(data);
        });
    }

    public static Set<String> shelf(StubServer s, String user) {
        synchronized (s.shelves) {
            Set<String> set = s.shelves.get(user);
            if (set == null) {
                set = Collections.synchronizedSet(new LinkedHashSet<String>());
                s.shelves.put(user, set);
            }
            return set;
        }
    }

    static String user(StubServer.Request req) {
        String token = req.header("token");
        if (token == null || token.isEmpty()) token = req.header("gtoken");
        return token == null || token.isEmpty() ? "guest" : token;
    }

    /** The book whose id, or the digits of whose id, is the given one. */
    static JsonObject book(StubServer s, String id) {
        for (JsonElement e : s.array("books")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("id").getAsString().equals(id) || String.valueOf(bookId(b)).equals(id)) return b;
        }
        return null;
    }

    /** The app's book id (BookItemBean.id is an int): the digits of the book's id. */
    static int bookId(JsonObject b) {
        String digits = b.get("id").getAsString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static int channel(JsonObject b) {
        return b.has("channel") ? b.get("channel").getAsInt() : 0;
    }

    static JsonArray chapters(JsonObject b) {
        return b.has("chapters") ? b.getAsJsonArray("chapters") : new JsonArray();
    }

    private static JsonObject chapter(JsonObject b, int num) {
        for (JsonElement e : chapters(b)) {
            if (e.getAsJsonObject().get("num").getAsInt() == num) return e.getAsJsonObject();
        }
        return null;
    }

    /** The book in the shape of BookItemBean. */
    private static JsonObject item(StubServer s, StubServer.Request req, JsonObject b) {
        JsonObject item = new JsonObject();
        item.addProperty("id", bookId(b));
        for (String key : new String[]{"name", "author", "intro", "score", "words"}) {
            if (b.has(key)) item.addProperty(key, b.get(key).getAsString());
        }
        String cover = b.has("cover") ? b.get("cover").getAsString() : "";
        item.addProperty("cover", cover.startsWith("/") ? req.base() + cover : cover);
        JsonArray tags = new JsonArray();
        if (b.has("tags")) {
            for (JsonElement t : b.getAsJsonArray("tags")) tags.add(tagName(s, t.getAsString()));
        }
        item.add("tag", tags);
        return item;
    }

    private static String tagName(StubServer s, String id) {
        for (JsonElement e : s.array("tags")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(id)) return t.get("name").getAsString();
        }
        return id;
    }
}
