// Stand-in for the MobiSoft app server, which cannot be had: it answers the app's calls to
// http://api.example/ and http://appserver.example/ (sent here by -Dhttp.proxyHost/-Dhttp.proxyPort)
// from an in-memory store seeded from stubs/data.json; used by the tests and the start.
// Every answer is computed from the store; what the app posts is kept until reset().
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class AppServer {
    /** When true every request answers HTTP 500. */
    public static volatile boolean failing;

    static final String SEED = "stubs/data.json";
    static final String TEXT = "text/plain; charset=utf-8", HTML = "text/html; charset=utf-8";

    /** Item type -> {table, key id field}; image channels list News items. */
    static final Map<String, String[]> TYPES = Map.of(
            "news", new String[] {"news", "iid"}, "image", new String[] {"news", "iid"},
            "company", new String[] {"companies", "id"}, "blog", new String[] {"blogs", "bid"},
            "needs", new String[] {"needs", "id"}, "show", new String[] {"shows", "id"},
            "product", new String[] {"products", "proid"}, "group", new String[] {"groups", "gid"});
    /** URL prefix -> item type. */
    static final Map<String, String> PREFIXES = Map.of("News", "news", "Company", "company", "Blog", "blog",
            "Needs", "needs", "Show", "show", "Product", "product", "Group", "group");

    private static HttpServer server;
    private static final Map<String, JsonArray> tables = new HashMap<>();
    private static final Map<String, JsonObject> records = new HashMap<>();
    private static final Map<String, JsonObject> defaults = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    /** Fills of the placeholder images, one picked by the file name so that neighbours differ. */
    private static final int[] PLACEHOLDER_COLOURS = {0xFF3A7BD5, 0xFF2E9E5B, 0xFFE08A00, 0xFF8E44AD, 0xFF16A0A8, 0xFFD64541};
    /** The stand-in for the server's pictures: a 240x160 PNG of one solid colour per entry of PLACEHOLDER_COLOURS. */
    private static final byte[][] placeholderPngs = new byte[PLACEHOLDER_COLOURS.length][];

    private AppServer() {}

    // ---------------------------------------------------------------- public API

    /** Starts the server once per JVM (127.0.0.1, port http.proxyPort or 18080) and loads the seed. */
    public static synchronized void start() {
        if (server != null) return;
        reset();
        try {
            int[] pixels = new int[240 * 160];
            for (int i = 0; i < PLACEHOLDER_COLOURS.length; i++) {
                BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
                Arrays.fill(pixels, PLACEHOLDER_COLOURS[i]);
                img.setRGB(0, 0, 240, 160, pixels, 0, 240);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                placeholderPngs[i] = png.toByteArray();
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18080)), 0);
            s.createContext("/", AppServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-app-server");
                t.setDaemon(true);
                return t;
            }));
            // the server's dispatcher thread inherits daemon-ness from the thread that starts it
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the seed (forgetting all that was added or changed) and clears {@link #failing}. */
    public static synchronized void reset() {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(Path.of(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + SEED, e);
        }
        tables.clear();
        records.clear();
        defaults.clear();
        uploads.clear();
        if (seed.has("$defaults")) {
            seed.getAsJsonObject("$defaults").entrySet().forEach(e -> defaults.put(e.getKey(), e.getValue().getAsJsonObject()));
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("$")) continue;
            if (e.getValue().isJsonObject()) {
                records.put(e.getKey(), e.getValue().getAsJsonObject());
                continue;
            }
            JsonArray rows = new JsonArray();
            tables.put(e.getKey(), rows);
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                if (o.has("$n")) expand(o).forEach(r -> insert(e.getKey(), r));
                else insert(e.getKey(), o);
            }
        }
        failing = false;
    }

    /** The live rows of a table (e.g. "news", "companies", "blogs", "needs", "comments", "cart", "orders", "feedback", "users"). */
    public static synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The live single record of that name ("version"), or null. */
    public static synchronized JsonObject record(String name) {
        return records.get(name);
    }

    // ---------------------------------------------------------------- seed

    /** Expands a generator row: $n rows, ids from $id, placeholders {i} {k} {kk} and one per $pick list. */
    private static List<JsonObject> expand(JsonObject gen) {
        int n = gen.get("$n").getAsInt();
        long first = gen.get("$id").getAsLong();
        JsonObject pick = gen.has("$pick") ? gen.getAsJsonObject("$pick") : new JsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            Map<String, String> vars = new HashMap<>();
            vars.put("i", String.valueOf(first + k));
            vars.put("k", String.valueOf(k + 1));
            vars.put("kk", String.format("%02d", k + 1));
            for (Map.Entry<String, JsonElement> p : pick.entrySet()) {
                JsonArray list = p.getValue().getAsJsonArray();
                vars.put(p.getKey(), list.get(k % list.size()).getAsString());
            }
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> f : gen.entrySet()) {
                if (f.getKey().startsWith("$")) continue;
                String v = f.getValue().getAsString();
                for (Map.Entry<String, String> var : vars.entrySet()) v = v.replace("{" + var.getKey() + "}", var.getValue());
                row.addProperty(f.getKey(), v);
            }
            out.add(row);
        }
        return out;
    }

    /** Adds a row to a table, filling the table's default fields it lacks. */
    static JsonObject insert(String table, JsonObject row) {
        JsonObject d = defaults.get(table);
        if (d != null) d.entrySet().forEach(e -> { if (!row.has(e.getKey())) row.add(e.getKey(), e.getValue().deepCopy()); });
        table(table).add(row);
        return row;
    }

    // ---------------------------------------------------------------- http

    record Reply(int status, String type, byte[] body, String disposition) {}

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (failing) r = text(500, "stub failing");
            else synchronized (AppServer.class) { r = route(ex.getRequestURI().getPath(), p); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = text(500, String.valueOf(e));
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", r.type());
            if (r.disposition() != null) ex.getResponseHeaders().set("Content-Disposition", r.disposition());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(r.body()); }
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String kv : form.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            into.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Reply text(int status, String s) { return new Reply(status, TEXT, s.getBytes(StandardCharsets.UTF_8), null); }
    static Reply text(String s) { return text(200, s); }
    static Reply json(JsonElement e) { return text(e == null ? "" : e.toString()); }
    static Reply num(int n) { return text(String.valueOf(n)); }
    static Reply notFound() { return new Reply(404, HTML, "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8), null); }

    /** An HTML page with a title and paragraphs (empty ones left out). */
    static Reply page(String title, String... paragraphs) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        for (String p : paragraphs) if (!p.isEmpty()) sb.append("<p>").append(esc(p).replace("\n", "<br>")).append("</p>");
        return new Reply(200, HTML, sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), null);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- routing

    private static Reply route(String path, Map<String, String> p) {
        if (path.startsWith("/MobiSoft/upload/") || path.startsWith("/MobiSoftManage/upload/")) {
            byte[] saved = uploads.get(path.substring(path.lastIndexOf('/') + 1));
            return new Reply(200, "image/png", saved != null ? saved
                    : placeholderPngs[Math.floorMod(path.hashCode(), placeholderPngs.length)], null);
        }
        if (path.equals("/Weather/Weather")) {
            String city = arg(p, "city");
            return json(first("weather", w -> w.has("city") && city.equals(s(w.getAsJsonObject("city"), "name"))));
        }
        if (!path.startsWith("/MobiSoft/")) return notFound();
        String name = path.substring("/MobiSoft/".length());
        int us = name.indexOf('_');
        String type = us > 0 ? PREFIXES.get(name.substring(0, us)) : null;
        if (type != null) {
            switch (name.substring(us + 1)) {
                case "List": return Items.list(type, p);
                case "Json": return json(item(type, arg(p, "id")));
                case "Content": {
                    JsonObject o = item(type, arg(p, "id"));
                    return o == null ? notFound() : page(s(o, "title"), s(o, "regtime"), s(o, "content"));
                }
                default: break;
            }
        }
        switch (name) {
            case "Channel_List": {
                String id = p.get("id");
                return json(array(sorted(id != null ? where("channels", c -> id.equals(s(c, "chid1")))
                        : where("channels", c -> "0".equals(s(c, "chid1")) && arg(p, "cid").equals(s(c, "cid"))), "sort", false)));
            }
            case "Adv_List": return json(paged(sorted(where("advs", a -> arg(p, "cid").equals(s(a, "cid"))), "id", false), p));
            case "Adv_chidList": return json(paged(sorted(where("advs", a -> arg(p, "id").equals(s(a, "chid"))), "id", false), p));
            case "Adv_Page": {
                JsonObject a = first("advs", o -> arg(p, "id").equals(s(o, "id")));
                return a == null ? notFound() : page(s(a, "title"), s(a, "des"), s(a, "content"));
            }
            case "Help_List": return json(array(sorted(where("helps", h -> arg(p, "cid").equals(s(h, "cid"))), "sort", false)));
            case "Help_Page": {
                JsonObject h = first("helps", o -> arg(p, "id").equals(s(o, "id")));
                return h == null ? notFound() : page(s(h, "title"), s(h, "content"));
            }
            case "Ver_Android": {
                JsonObject v = record("version");
                return json(v != null && arg(p, "cid").equals(s(v, "cid")) ? v : null);
            }
            case "Ver_Down": {
                JsonObject v = record("version");
                if (v == null || !arg(p, "cid").equals(s(v, "cid"))) return notFound();
                // The body is one line of text naming the app and its version, not a valid Android
                // package, though it is sent with the package content type as an attachment named
                // by apkName.
                byte[] apk = ("stand-in apk of " + s(v, "appName") + " " + s(v, "verName") + " (" + s(v, "verCode") + ")\n")
                        .getBytes(StandardCharsets.UTF_8);
                return new Reply(200, "application/vnd.android.package-archive", apk,
                        "attachment; filename=\"" + s(v, "apkName") + "\"");
            }
            case "SchKey_Cid": return json(paged(sorted(where("grabble", g -> arg(p, "id").equals(s(g, "cid"))), "id", false), p));
            case "News_SchAll": return Items.search("news", "cid", p);
            case "Company_SchAll": return Items.search("company", "cid", p);
            case "Needs_SchAll": return Items.search("needs", "chid", p);
            case "Company_MapCid": return Items.map(p);
            case "Needs_Add": return Items.addNeeds(p);
            case "Blog_Add": return Items.addBlog(p);
            default: return Member.route(name, p);
        }
    }

    // ---------------------------------------------------------------- store helpers

    /** The value of a field as a string ("" if missing). */
    static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A request parameter ("" if missing). */
    static String arg(Map<String, String> p, String name) {
        return p.getOrDefault(name, "").trim();
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject first(String table, Predicate<JsonObject> test) {
        List<JsonObject> l = where(table, test);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The item of that type ("image" is news) whose key id is id, or null. */
    static JsonObject item(String type, String id) {
        String[] t = TYPES.get(type);
        return t == null || id.isEmpty() ? null : first(t[0], o -> id.equals(s(o, t[1])));
    }

    static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sorted by the numeric value of a field, highest first when desc. */
    static List<JsonObject> sorted(List<JsonObject> l, String field, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingLong(o -> number(s(o, field)));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    /** Page `page` (1-based) of length `size`; all rows when size is missing. */
    static JsonArray paged(List<JsonObject> l, Map<String, String> p) {
        int size = (int) number(arg(p, "size")), page = Math.max(1, (int) number(arg(p, "page")));
        if (size <= 0) size = Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * size;
        l.stream().skip(from).limit(size).forEach(out::add);
        return out;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** The next free numeric value of a table's key field. */
    static String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, number(s(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A row from alternating field names and values. */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    /** Saves comma-separated signed byte values as an upload named name; the name, or "" if none or unreadable. */
    static String saveUpload(String csv, String name) {
        if (csv.isEmpty()) return "";
        String[] parts = csv.split(",");
        byte[] b = new byte[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) b[i] = Byte.parseByte(parts[i].trim());
        } catch (NumberFormatException e) {
            return "";
        }
        uploads.put(name, b);
        return name;
    }
}
