package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.BookRoutes.book;
import static stubserver.BookRoutes.bookId;
import static stubserver.BookRoutes.chapters;
import static stubserver.BookRoutes.user;

/**
 * Paths of the home area: book store channels and feeds (the push id is AdRoutes'), hot keywords, whole-web search (engines,
 * result pages, source pages and book files), categories and the reading preference. Answers are
 * computed from the request and the books of data.json; the home data is home.json.
 */
public class HomeRoutes {
    private static JsonObject home;
    private static final Map<String, String> tagNames = new HashMap<>();

    static void register(final StubServer s) {
        home = loadHome();
        for (JsonElement e : s.array("tags")) {
            tagNames.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        JsonArray hot = new JsonArray();
        hot.addAll(s.array("hot_words"));
        hot.addAll(home.getAsJsonArray("home_hot_keywords"));
        home.add("home_hot_keywords", hot);
        s.route("/api/home/channels", req -> StubServer.ok(home.get("home_channels")));
        s.route("/api/user/preference", req -> {
            String user = user(req);
            if ("POST".equals(req.method)) {
                s.preferenceKeys.put(user, req.param("keys", ""));
                s.preferences.put(user, req.intParam("preference", 0));
                return StubServer.ok(new JsonObject());
            }
            Set<String> chosen = new LinkedHashSet<>();
            String keys = s.preferenceKeys.get(user);
            if (keys != null) Collections.addAll(chosen, keys.split(","));
            JsonArray out = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("home_labels")) {
                JsonObject label = e.getAsJsonObject().deepCopy();
                label.addProperty("iselectTag", chosen.contains(label.get("key").getAsString()));
                out.add(label);
            }
            return StubServer.ok(out);
        });

        // Channel feed: today's picks, the ranked sections and the featured pages.
        s.route("/api/home/class_books", req -> {
            List<JsonObject> list = channelBooks(s, req.intParam("tab", 0));
            final int set = req.intParam("set_id", 33);
            list.sort(Comparator.comparingInt(b -> (bookId(b) * set) % 97));
            return StubServer.ok(items(req, list, req.intParam("page", 1), req.intParam("size", 8)));
        });
        s.route("/api/home/rank", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("home_ranks")) {
                JsonObject rank = new JsonObject();
                rank.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                rank.addProperty("url", "/api/home/books?list=" + e.getAsJsonObject().get("list").getAsString());
                out.add(rank);
            }
            return StubServer.ok(out);
        });
        s.route("/api/home/books", req -> StubServer.ok(items(req, ranked(channelBooks(s, req.intParam("tab", 0)),
                req.param("list", "hot")), 1, req.intParam("size", 8))));
        s.route("/api/home/featured", req -> {
            List<JsonObject> list = ranked(channelBooks(s, req.intParam("tab", 0)), "hot");
            int page = req.intParam("page", 1), size = req.intParam("size", 12);
            if (page > 1 && (page - 1) * size >= list.size()) return StubServer.error(1, "没有更多了");
            return StubServer.ok(outData(req, list, page, size, null));
        });

        // Search home: hot keywords page by page.
        s.route("/api/search/hot", req -> {
            JsonArray all = home.getAsJsonArray("home_hot_keywords");
            int size = home.get("home_hot_page_size").getAsInt();
            int total = (all.size() + size - 1) / size;
            int page = Math.min(Math.max(1, req.intParam("page", 1)), Math.max(1, total));
            JsonObject dataList = new JsonObject();
            dataList.add("list", StubServer.page(all, page, size));
            dataList.addProperty("size", size);
            dataList.addProperty("page", page);
            dataList.addProperty("total", total);
            JsonObject data = new JsonObject();
            data.addProperty("origin", home.get("home_hot_origin").getAsString());
            data.add("data_list", dataList);
            return StubServer.ok(data);
        });

        // Whole-web search: engines, their result pages, the book list, source pages and files.
        s.route("/api/search/engines", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("home_engines")) {
                JsonObject engine = e.getAsJsonObject().deepCopy();
                engine.addProperty("url", req.base() + engine.remove("path").getAsString());
                out.add(engine);
            }
            return StubServer.ok(out);
        });
        s.route("/api/search/books", req -> {
            String keyword = req.param("keyword", "").trim();
            JsonObject engine = engine(req.intParam("type", 0));
            JsonArray list = new JsonArray();
            if (!keyword.isEmpty()) {
                for (JsonObject b : matching(s, keyword)) list.add(result(req, engine, String.valueOf(bookId(b)), b));
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", 1);
            data.addProperty("size", list.size());
            data.addProperty("total", list.size());
            data.add("list", list);
            return StubServer.ok(data);
        });
        s.route("/engine/*", req -> {
            String q = req.param("q", "");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(q) + "</title></head><body>");
            html.append("<h3>").append(esc(req.path.substring("/engine/".length()))).append(" · ").append(esc(q)).append("</h3><ul>");
            for (JsonObject b : matching(s, q)) {
                html.append("<li><a href=\"/source/book?id=").append(bookId(b)).append("\">").append(esc(str(b, "name", "")))
                        .append("</a> ").append(esc(str(b, "author", ""))).append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        s.route("/source/book", req -> {
            JsonObject b = book(s, req.param("id", ""));
            if (b == null) return new StubServer.Reply(404, "text/html; charset=utf-8", "<html><body>没有这本书</body></html>".getBytes(StandardCharsets.UTF_8));
            String name = str(b, "name", "");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body>");
            html.append("<h2>").append(esc(name)).append("</h2><p>").append(esc(str(b, "intro", ""))).append("</p><ol>");
            for (JsonElement e : chapters(b)) html.append("<li>").append(esc(str(e.getAsJsonObject(), "title", ""))).append("</li>");
            return html.append("</ol></body></html>").toString();
        });
        s.route("/source/download", req -> {
            JsonObject b = book(s, req.param("id", ""));
            if (b == null) return new StubServer.Reply(404, "text/plain; charset=utf-8", "no such book".getBytes(StandardCharsets.UTF_8));
            StringBuilder txt = new StringBuilder();
            for (JsonElement e : chapters(b)) {
                txt.append(str(e.getAsJsonObject(), "title", "")).append("\n").append(str(e.getAsJsonObject(), "text", "")).append("\n");
            }
            return new StubServer.Reply(200, "text/plain; charset=utf-8", txt.toString().getBytes(StandardCharsets.UTF_8));
        });

        // Categories: the channel's tags and ranks, the filtered book list and the rank lists.
        s.route("/api/classify/channels", req -> {
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject b : channelBooks(s, req.intParam("tab", 0))) {
                for (String t : tags(b)) tags.add(t);
            }
            JsonArray tagList = new JsonArray();
            for (String t : tags) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", t);
                tagList.add(tag);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", "热门分类");
            group.add("list", tagList);
            JsonArray out = new JsonArray();
            out.add(group);
            for (JsonElement e : home.getAsJsonArray("classify_ranks")) out.add(e);
            return StubServer.ok(out);
        });
        s.route("/api/classify/books", req -> {
            String tag = req.param("tag", "");
            String status = "2".equals(req.param("type")) ? "2" : req.param("status", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : channelBooks(s, req.intParam("tab", 0))) {
                if (!tag.isEmpty() && !tags(b).contains(tag)) continue;
                if (!status.isEmpty() && !status.contains(String.valueOf(bookStatus(b)))) continue;
                list.add(b);
            }
            int page = req.intParam("page", 1);
            return StubServer.ok(outData(req, ranked(list, req.param("sort", "hot")), page, 10, page == 1 ? options(req.param("sort", "hot")) : null));
        });
        s.route("/api/classify/rank", req -> StubServer.ok(items(req, ranked(channelBooks(s, req.intParam("tab", 0)),
                req.param("rank", "hot")), 1, 20)));
    }

    /** The books of a channel: 0 is every book, 1 and 2 the books whose channel is that one. */
    private static List<JsonObject> channelBooks(StubServer s, int tab) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("books")) {
            JsonObject b = e.getAsJsonObject();
            int channel = b.has("channel") ? b.get("channel").getAsInt() : bookId(b) % 2 + 1;
            if (tab == 0 || tab == channel) out.add(b);
        }
        return out;
    }

    /** Orders books for a list: "new" newest first, "score" best first, "finish" finished only, else by popularity. */
    private static List<JsonObject> ranked(List<JsonObject> books, String list) {
        List<JsonObject> out = new ArrayList<>(books);
        if ("finish".equals(list)) out.removeIf(b -> bookStatus(b) != 2);
        if ("new".equals(list)) {
            out.sort(Comparator.comparingInt(BookRoutes::bookId).reversed());
        } else if ("score".equals(list)) {
            out.sort(Comparator.comparingDouble((JsonObject b) -> num(b, "score")).reversed());
        } else {
            out.sort(Comparator.comparingDouble((JsonObject b) -> num(b, b.has("hot") ? "hot" : "popular")).reversed());
        }
        return out;
    }

    private static List<JsonObject> matching(StubServer s, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword.isEmpty()) return out;
        for (JsonObject b : channelBooks(s, 0)) {
            if (str(b, "name", "").contains(keyword) || str(b, "author", "").contains(keyword) || tags(b).contains(keyword)) out.add(b);
        }
        return out;
    }

    private static JsonObject engine(int type) {
        JsonArray engines = home.getAsJsonArray("home_engines");
        for (JsonElement e : engines) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) return e.getAsJsonObject();
        }
        return engines.get(0).getAsJsonObject();
    }

    /** One whole-web search result as FFSearchBookListApi.DataList: a book of data.json as the engine finds it. */
    private static JsonObject result(StubServer.Request req, JsonObject engine, String id, JsonObject book) {
        String name = str(book, "name", "");
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        r.addProperty("name_hl", name);
        r.addProperty("author", str(book, "author", ""));
        r.addProperty("cover", cover(req, book));
        r.addProperty("intro", str(book, "intro", ""));
        r.addProperty("source", engine.get("name").getAsString());
        r.addProperty("status", bookStatus(book));
        r.addProperty("status_text", bookStatus(book) == 2 ? "完结" : "连载");
        r.addProperty("chapter_count", String.valueOf(chapters(book).size()));
        String query = "?id=" + id + "&name=" + enc(name) + "&type=" + engine.get("type").getAsInt();
        r.addProperty("source_domain_name", req.header("host"));
        r.addProperty("source_url", req.base() + "/source/book" + query);
        r.addProperty("msource_url", req.base() + "/source/book" + query);
        r.addProperty("down_link", req.base() + "/source/download" + query);
        return r;
    }

    private static JsonArray options(String sort) {
        JsonArray opts = new JsonArray();
        opts.add(option("sort", "排序", 4, sort, new String[][]{{"hot", "人气"}, {"score", "评分"}, {"new", "最新"}}));
        opts.add(option("status", "状态", 5, "", new String[][]{{"1", "连载"}, {"2", "完结"}}));
        return opts;
    }

    private static JsonObject option(String key, String name, int type, String selected, String[][] items) {
        JsonArray list = new JsonArray();
        for (String[] item : items) {
            JsonObject o = new JsonObject();
            o.addProperty("key", item[0]);
            o.addProperty("val", item[1]);
            o.addProperty("selectTag", item[0].equals(selected));
            list.add(o);
        }
        JsonObject opt = new JsonObject();
        opt.addProperty("key", key);
        opt.addProperty("name", name);
        opt.addProperty("type", type);
        opt.add("list", list);
        return opt;
    }

    private static JsonObject outData(StubServer.Request req, List<JsonObject> books, int page, int size, JsonArray opt) {
        JsonObject out = new JsonObject();
        out.add("list", items(req, books, page, size));
        out.addProperty("page", page);
        out.addProperty("total", books.size());
        if (opt != null) out.add("opt", opt);
        return out;
    }

    /** One page of books in the shape of BookItemBean. */
    private static JsonArray items(StubServer.Request req, List<JsonObject> books, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < books.size() && i < page * size; i++) {
            JsonObject b = books.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", bookId(b));
            for (String key : new String[]{"name", "author", "intro", "score", "words"}) {
                if (b.has(key)) item.addProperty(key, b.get(key).getAsString());
            }
            item.addProperty("cover", cover(req, b));
            item.addProperty("status_text", bookStatus(b) == 2 ? "完结" : "连载");
            item.addProperty("status", bookStatus(b));
            JsonArray tags = new JsonArray();
            for (String t : tags(b)) tags.add(t);
            item.add("tag", tags);
            item.addProperty("rank", i + 1);
            item.addProperty("rank_text", (long) num(b, b.has("hot") ? "hot" : "popular") + "人气");
            out.add(item);
        }
        return out;
    }

    /** 1 serial, 2 finished (a number, or a text such as "已完结"). */
    private static int bookStatus(JsonObject b) {
        if (!b.has("status")) return 1;
        String status = b.get("status").getAsString();
        return status.equals("2") || status.contains("完结") ? 2 : 1;
    }

    /** The book's tag names: "tag" names, or "tags" ids named by data.json's "tags". */
    private static List<String> tags(JsonObject b) {
        List<String> out = new ArrayList<>();
        if (b.has("tag") && b.get("tag").isJsonArray()) {
            for (JsonElement t : b.getAsJsonArray("tag")) out.add(t.getAsString());
        }
        if (b.has("tags") && b.get("tags").isJsonArray()) {
            for (JsonElement t : b.getAsJsonArray("tags")) {
                String name = tagNames.get(t.getAsString());
                out.add(name != null ? name : t.getAsString());
            }
        }
        return out;
    }

    /** The cover address; a path on this server becomes a full address. */
    private static String cover(StubServer.Request req, JsonObject b) {
        String cover = str(b, "cover", "");
        return cover.startsWith("/") ? req.base() + cover : cover;
    }

    private static String str(JsonObject b, String key, String def) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : def;
    }

    private static double num(JsonObject b, String key) {
        try {
            return Double.parseDouble(str(b, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** home.json from the working directory's stubs/server, else from the class path. */
    private static JsonObject loadHome() {
        try {
            File file = new File(System.getProperty("novel.server.home", "stubs/server/home.json"));
            if (file.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = HomeRoutes.class.getResourceAsStream("/home.json");
            if (in == null) in = HomeRoutes.class.getResourceAsStream("/stubserver/home.json");
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("home.json not found", e);
        }
    }
}
