// Stand-in for the app's web server, which cannot be had here: a small HTTP server answering
// the app's JSON routes, keeping all state in memory over seed.properties (images from img/).
// Run from the project folder: java stubs/server/PesonaServer.java [port] [dir]
// (defaults 8080 and stubs/server). Tests create it in-process: new PesonaServer(dir).start(0).
// Plain JDK only; kept Java 8 compatible because Maven compiles it with the app's release level.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's JSON routes from in-memory state. The public fields let a test read or change
 * that state directly.
 */
public class PesonaServer {
    /**
     * Read from version.code in seed.properties, or 1 when the key is absent. get_version returns
     * it together with versionName.
     */
    public int versionCode;
    public String versionName;
    /**
     * Each entry is {user id, trimmed text}, appended by the feedback route. Entries are never
     * removed.
     */
    public final List<String[]> feedback = Collections.synchronizedList(new ArrayList<String[]>());
    /**
     * Ids of reported comments, one entry per report, so repeated reports of the same comment are
     * all kept. The wisata Group shares this same list object.
     */
    public final List<String> reportsWisata = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> reportsKuliner = Collections.synchronizedList(new ArrayList<String>());

    /** Numeric order for ids without leading zeros; never throws on other strings. */
    private static final Comparator<String> BY_ID =
            Comparator.<String>comparingInt(String::length).thenComparing(Comparator.<String>naturalOrder());
    /**
     * Both are sent as the "msg" of a failed reply.
     */
    private static final String BAD_TOKEN = "Token tidak valid", NOT_FOUND = "Data tidak ditemukan";

    /**
     * /img/ requests are served only from files directly inside this folder.
     */
    private final File imgDir;
    /**
     * idKey is both the request parameter that names a place and the key of its id in replies.
     */
    private final Group wisata = new Group("id_destinasi", reportsWisata);
    private final Group kuliner = new Group("id_kuliner", reportsKuliner);
    /**
     * The fields of an event are nama | deskripsi | img, and those of a galeri entry are nama |
     * img. Both maps iterate in BY_ID order.
     */
    private final Map<String, String[]> events = new TreeMap<>(BY_ID), galeri = new TreeMap<>(BY_ID);
    /**
     * users keeps registration order, so login scans users oldest first. Every login adds a token
     * and none is ever removed, so one user can hold many tokens.
     */
    private final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    /**
     * Comment ids come from one counter shared by both groups, so a comment id is unique across
     * wisata and kuliner.
     */
    private int nextUser = 1, nextKomentar = 1;
    private HttpServer server;
    private ExecutorService pool;

    private static class Place {
        String id, kategori, nama, alamat, deskripsi;
        double latitude, longitude;
        String[] img;
        /**
         * A user has at most one rating per place; rating again replaces the earlier value.
         */
        final Map<String, Double> ratings = new HashMap<>(); // id_user -> nilai

        /**
         * A value with fewer than seven fields, or with a latitude or longitude that is not a
         * number, throws here and aborts the whole constructor.
         */
        Place(String id, String[] f) { // id_kategori | nama | alamat | deskripsi | latitude | longitude | img,...
            this.id = id;
            kategori = f[0]; nama = f[1]; alamat = f[2]; deskripsi = f[3];
            latitude = Double.parseDouble(f[4]);
            longitude = Double.parseDouble(f[5]);
            // The image list is comma-separated. img[0] is the one used for thumbnails, slideshows
            // and search results.
            img = f[6].split("\\s*,\\s*");
        }

        double mean() {
            double sum = 0;
            for (double r : ratings.values()) sum += r;
            // A place with no ratings has a mean of 0.
            return ratings.isEmpty() ? 0 : sum / ratings.size();
        }

        /**
         * Example: ratings 4, 5, 5 give a mean of 4.666…; multiplied by 10 and rounded that is 47,
         * so the rating is 4.7. top() sorts by the unrounded mean.
         */
        double rating() { return Math.round(mean() * 10) / 10.0; }
    }

    private static class Komentar {
        final String id, place, user, isi;
        /**
         * The time the comment was created, which listKomentar formats for display.
         */
        final Date tanggal = new Date();

        Komentar(String id, String place, String user, String isi) { this.id = id; this.place = place; this.user = user; this.isi = isi; }
    }

    /**
     * password stays null for accounts made by login_google, so the password login skips them. The
     * empty defaults keep tempat_lahir and tanggal_lahir as strings in the login reply.
     */
    private static class User { String id, nama, email, username, password, tempatLahir = "", tanggalLahir = ""; }

    private static class Group {
        final String idKey;
        final List<String> reports;
        final Map<String, String[]> kategori = new TreeMap<>(BY_ID);
        final Map<String, Place> places = new TreeMap<>(BY_ID);
        final List<Komentar> komentar = new ArrayList<>(); // oldest first

        Group(String idKey, List<String> reports) { this.idKey = idKey; this.reports = reports; }

        /**
         * A linear scan by id. It returns null when the id is absent, including ids that belong to
         * the other group.
         */
        Komentar find(String id) {
            for (Komentar k : komentar) if (k.id.equals(id)) return k;
            return null;
        }
    }

    /**
     * Reads seed.properties from dir, and images later from dir/img. A missing or unreadable seed
     * file throws UncheckedIOException.
     */
    public PesonaServer(File dir) {
        imgDir = new File(dir, "img");
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "seed.properties")), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String key : p.stringPropertyNames()) {
            // The key is split at its last dot. Example: "wisata.12" gives kind "wisata" and id
            // "12", and "version.code" gives kind "version", which the default case ignores. A key
            // with no dot makes substring(0, -1) throw.
            String kind = key.substring(0, key.lastIndexOf('.')), id = key.substring(key.lastIndexOf('.') + 1);
            // The limit -1 keeps trailing empty fields, and the separator absorbs surrounding
            // spaces. Example: "1 | Pantai | " becomes ["1", "Pantai", ""].
            String[] f = p.getProperty(key).trim().split("\\s*\\|\\s*", -1);
            switch (kind) {
                case "kategori_wisata": wisata.kategori.put(id, f); break;
                case "kategori_kuliner": kuliner.kategori.put(id, f); break;
                case "wisata": wisata.places.put(id, new Place(id, f)); break;
                case "kuliner": kuliner.places.put(id, new Place(id, f)); break;
                case "event": events.put(id, f); break;
                case "galeri": galeri.put(id, f); break;
                default: break;
            }
        }
        versionCode = Integer.parseInt(p.getProperty("version.code", "1").trim());
        versionName = p.getProperty("version.name", "1.0").trim();
    }

    // ---- HTTP layer ----

    public int start(int port) {
        try {
            // Binds to loopback only. Port 0 asks the system for a free port, which start returns.
            // A backlog of 0 means the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Daemon threads, so handling requests never keeps the JVM alive by itself.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pesona-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        // A single context catches every path; exchange and handle do the routing.
        server.createContext("/", this::exchange);
        Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon from its creator
        starter.setDaemon(true);
        starter.start();
        try {
            // Waits until server.start has returned, so the server is running before the port is
            // handed back.
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server.getAddress().getPort();
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress, and shutdownNow interrupts the pool's
        // threads. The null checks make calling stop before start harmless.
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                // Strips the five characters of "/img/". The pattern allows no slash, so only
                // plain file names directly in imgDir are served. The type is always image/png,
                // whatever the file holds.
                String name = path.substring(5);
                File f = new File(imgDir, name);
                if (name.matches("[\\w.-]+") && f.isFile()) send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                else sendJson(ex, 404, fail("not found"));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            // The body is parsed after the query, so a key present in both takes the body's value.
            if ("POST".equals(ex.getRequestMethod())) parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            // Image links are built from the Host header the client used, so they point back at
            // the same address. Without that header they fall back to the loopback address and the
            // bound port.
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
            Object reply;
            try {
                // Only exceptions thrown by handle become a 500. A failure while sending is not
                // caught here, but the finally block still closes the exchange.
                reply = handle(path, params, base);
            } catch (Exception e) {
                // A crashed server answers with a plain error page, not JSON.
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // A null reply means no route matched.
            if (reply == null) sendJson(ex, 404, fail("not found"));
            else sendJson(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair with no '=' gets an empty value. URLDecoder also turns '+' into a space.
            // Example: "a=1&b&a=2" gives {a: "2", b: ""}.
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // In HttpExchange a length of 0 would mean a chunked body, so an empty body is sent as -1,
        // which means no body at all.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- tiny JSON writer: Map, List, String, Number, Boolean, null ----

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            // null, numbers and booleans are written with their toString. Example: Double 4.7
            // becomes 4.7 and Integer 3 becomes 3.
            b.append(o);
        } else if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                // Map keys of any type are written as JSON strings.
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            String sep = "";
            for (Object e : (List<?>) o) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(']');
        } else {
            // Any other type, including String, is written as its quoted toString.
            quote(b, o.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    // ---- routes ----

    protected synchronized Object handle(String path, Map<String, String> params, String base) throws Exception {
        // Example: "/detail_wisata/3/abc" becomes ["detail_wisata", "3", "abc"]. seg returns ""
        // for any segment past the end. A bare "/" becomes [""], which falls to the default case.
        String[] s = path.replaceFirst("^/+", "").split("/", -1);
        switch (s[0]) {
            case "home": return home(base);
            case "kategori_wisata": return ok(kategori(wisata, base));
            case "kategori_kuliner": return ok(kategori(kuliner, base));
            case "list_galeri": {
                List<Object> data = new ArrayList<>();
                for (Map.Entry<String, String[]> e : galeri.entrySet())
                    data.add(map("id_galeri", e.getKey(), "img", img(base, e.getValue()[1]), "nama", e.getValue()[0]));
                return ok(data);
            }
            case "list_wisata": return listWisata(seg(s, 1), seg(s, 2), base);
            case "detail_wisata": return detail(wisata, seg(s, 1), seg(s, 2), base);
            case "detail_kuliner": return detail(kuliner, seg(s, 1), seg(s, 2), base);
            case "detail_event": {
                String[] e = events.get(seg(s, 1));
                return e == null ? fail(NOT_FOUND) : ok(map("nama", e[0], "deskripsi", e[1], "img", img(base, e[2])));
            }
            case "list_komentar_wisata": return listKomentar(wisata, seg(s, 1), params.get("page"));
            case "list_komentar_kuliner": return listKomentar(kuliner, seg(s, 1), params.get("page"));
            case "add_rating_wisata": return addRating(wisata, params);
            case "add_rating_kuliner": return addRating(kuliner, params);
            case "add_komentar_wisata": return addKomentar(wisata, params);
            case "add_komentar_kuliner": return addKomentar(kuliner, params);
            case "lapor_komentar_wisata": return lapor(wisata, params);
            case "lapor_komentar_kuliner": return lapor(kuliner, params);
            case "hapus_komentar": return hapus(params);
            case "search": {
                // The search is case-insensitive: the query here and each place's nama and
                // deskripsi in search() are all lowercased with Locale.ROOT.
                String q = p(params, "q").toLowerCase(Locale.ROOT);
                if (q.isEmpty()) return fail("Kata kunci kosong");
                return ok(map("wisata", search(wisata, q, base), "kuliner", search(kuliner, q, base)));
            }
            case "daftar": return daftar(params);
            case "login": {
                // The username is trimmed but the password is compared exactly as sent.
                String username = p(params, "username"), password = params.getOrDefault("password", "");
                for (User u : users.values())
                    if (u.password != null && u.username.equals(username) && u.password.equals(password)) return login(u);
                return fail("Username atau password salah");
            }
            case "login_google": {
                String email = p(params, "email");
                if (email.isEmpty()) return fail("Email kosong");
                // An existing user is matched on email, ignoring case. Otherwise a new account is
                // made whose username is the email and whose password stays null.
                for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return login(u);
                User u = newUser(p(params, "nama"), email);
                u.username = email;
                return login(u);
            }
            case "feedback": {
                User u = tokens.get(p(params, "token"));
                if (u == null) return fail(BAD_TOKEN);
                String isi = p(params, "isi");
                if (isi.isEmpty()) return fail("Feedback kosong");
                feedback.add(new String[] {u.id, isi});
                return done();
            }
            case "update_profil": {
                User u = tokens.get(p(params, "token"));
                if (u == null) return fail(BAD_TOKEN);
                // Only the keys that are present are changed. A key sent with an empty value sets
                // the field to "".
                if (params.containsKey("nama")) u.nama = p(params, "nama");
                if (params.containsKey("email")) u.email = p(params, "email");
                if (params.containsKey("tempat_lahir")) u.tempatLahir = p(params, "tempat_lahir");
                if (params.containsKey("tanggal_lahir")) u.tanggalLahir = p(params, "tanggal_lahir");
                return done();
            }
            case "get_version": return ok(map("version_code", versionCode, "version_name", versionName));
            default: return null;
        }
    }

    private Object home(String base) {
        List<Object> slideEvent = new ArrayList<>(), slideWisata = new ArrayList<>(), slideKuliner = new ArrayList<>();
        List<Object> recEvent = new ArrayList<>();
        for (Map.Entry<String, String[]> e : events.entrySet()) {
            String[] v = e.getValue();
            // Every event, wisata place and kuliner place contributes one slide; places use their
            // first image.
            slideEvent.add(map("img", img(base, v[2])));
            recEvent.add(map("id", e.getKey(), "nama", v[0], "deskripsi", v[1], "img", img(base, v[2])));
        }
        for (Place p : wisata.places.values()) slideWisata.add(map("img", img(base, p.img[0])));
        for (Place p : kuliner.places.values()) slideKuliner.add(map("img", img(base, p.img[0])));
        return ok(map("slideshow", map("event", slideEvent, "wisata", slideWisata, "kuliner", slideKuliner),
                "recommanded", map("event", recEvent, "wisata", top(wisata, base), "kuliner", top(kuliner, base))));
    }

    private static List<Object> top(Group g, String base) {
        List<Place> sorted = new ArrayList<>(g.places.values()); // id order; the stable sort keeps it for ties
        // The sort is descending by mean. Places with no ratings have a mean of 0, so they sink to
        // the end.
        sorted.sort((a, b) -> Double.compare(b.mean(), a.mean()));
        List<Object> out = new ArrayList<>();
        // At most four places are listed; a group with fewer returns all of them.
        for (Place p : sorted.subList(0, Math.min(4, sorted.size())))
            out.add(map(g.idKey, p.id, "nama", p.nama, "img", img(base, p.img[0])));
        return out;
    }

    private static List<Object> kategori(Group g, String base) {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String[]> e : g.kategori.entrySet())
            data.add(map("id_kategori", e.getKey(), "nama", e.getValue()[0], "img", img(base, e.getValue()[1])));
        return data;
    }

    private Object listWisata(String kat, String token, String base) {
        // Only wisata has a list route. The category must exist, even when it has no places.
        if (!wisata.kategori.containsKey(kat)) return fail("Kategori tidak ditemukan");
        // The token is optional, but a token that is sent must be one that a login returned.
        if (!token.isEmpty() && !tokens.containsKey(token)) return fail(BAD_TOKEN);
        List<Object> data = new ArrayList<>();
        for (Place p : wisata.places.values())
            if (p.kategori.equals(kat))
                data.add(map("id_kategori", kat, "id_destinasi", p.id, "nama", p.nama, "rating", p.rating(), "img", img(base, p.img[0])));
        return ok(data);
    }

    private Object detail(Group g, String id, String token, String base) {
        Place p = g.places.get(id);
        if (p == null) return fail(NOT_FOUND);
        if (!token.isEmpty() && !tokens.containsKey(token)) return fail(BAD_TOKEN);
        User u = tokens.get(token);
        // user_rating is 0.0 when there is no token or when that user has not rated this place.
        Double mine = u == null ? null : p.ratings.get(u.id);
        int total = 0;
        for (Komentar k : g.komentar) if (k.place.equals(id)) total++;
        List<Object> imgs = new ArrayList<>();
        for (String f : p.img) imgs.add(map("link", img(base, f)));
        // The data is a list holding a single object.
        return ok(Collections.singletonList(map("nama", p.nama, "alamat", p.alamat, "deskripsi", p.deskripsi,
                "rating", p.rating(), "latitude", p.latitude, "longitude", p.longitude,
                "user_rating", mine == null ? 0.0 : mine, "total_komentar", total, "img", imgs)));
    }

    private Object listKomentar(Group g, String id, String page) {
        if (!g.places.containsKey(id)) return fail(NOT_FOUND);
        List<Komentar> all = new ArrayList<>();
        // Inserting at index 0 reverses the oldest-first order of g.komentar.
        for (Komentar k : g.komentar) if (k.place.equals(id)) all.add(0, k); // newest first
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(page.trim()));
        } catch (RuntimeException e) { // missing or not a number: page 1
        }
        // Pages hold five comments and start at 1. Example: with 12 comments, page 2 gives items 5
        // to 10 with morePage true, and page 3 gives items 10 to 12 with morePage false. The long
        // arithmetic keeps a huge page number from overflowing; it just yields an empty page.
        int from = (int) Math.min((n - 1) * 5L, all.size()), to = (int) Math.min(n * 5L, all.size());
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> data = new ArrayList<>();
        for (Komentar k : all.subList(from, to))
            data.add(map("id_user", k.user, "nama", users.get(k.user).nama, "tanggal", fmt.format(k.tanggal),
                    "komentar", k.isi, "id_komentar", k.id));
        // This reply has a morePage field, so it is built directly rather than with ok().
        return map("status", true, "morePage", all.size() > to, "data", data);
    }

    private Object addRating(Group g, Map<String, String> q) {
        User u = tokens.get(p(q, "token"));
        if (u == null) return fail(BAD_TOKEN);
        Place p = g.places.get(p(q, g.idKey));
        if (p == null) return fail(NOT_FOUND);
        double nilai;
        try {
            nilai = Double.parseDouble(p(q, "nilai"));
        } catch (NumberFormatException e) {
            return fail("Nilai tidak valid");
        }
        // The negated form also rejects NaN, which parseDouble accepts. Example: "3.5" is stored,
        // while "0", "6" and "NaN" fail.
        if (!(nilai >= 1 && nilai <= 5)) return fail("Nilai tidak valid");
        p.ratings.put(u.id, nilai);
        return done();
    }

    private Object addKomentar(Group g, Map<String, String> q) {
        User u = tokens.get(p(q, "token"));
        if (u == null) return fail(BAD_TOKEN);
        Place p = g.places.get(p(q, g.idKey));
        if (p == null) return fail(NOT_FOUND);
        String isi = p(q, "komentar");
        if (isi.isEmpty()) return fail("Komentar kosong");
        g.komentar.add(new Komentar(String.valueOf(nextKomentar++), p.id, u.id, isi));
        return done();
    }

    private Object lapor(Group g, Map<String, String> q) {
        // Any valid token may report any comment that exists in this group.
        if (tokens.get(p(q, "token")) == null) return fail(BAD_TOKEN);
        String id = p(q, "id");
        if (g.find(id) == null) return fail("Komentar tidak ditemukan");
        g.reports.add(id);
        return done();
    }

    private Object hapus(Map<String, String> q) {
        User u = tokens.get(p(q, "token"));
        if (u == null) return fail(BAD_TOKEN);
        String group = p(q, "group");
        // The group is chosen by the "group" parameter, which must be exactly "wisata" or
        // "kuliner".
        Group g = group.equals("wisata") ? wisata : group.equals("kuliner") ? kuliner : null;
        if (g == null) return fail("Grup tidak valid");
        Komentar k = g.find(p(q, "id"));
        // Only the comment's author can delete it.
        if (k == null || !k.user.equals(u.id)) return fail("Komentar tidak dapat dihapus");
        g.komentar.remove(k);
        return done();
    }

    private static List<Object> search(Group g, String q, String base) {
        List<Object> out = new ArrayList<>();
        for (Place p : g.places.values())
            if (p.nama.toLowerCase(Locale.ROOT).contains(q) || p.deskripsi.toLowerCase(Locale.ROOT).contains(q))
                out.add(map(g.idKey, p.id, "nama", p.nama, "deskripsi", p.deskripsi, "img", img(base, p.img[0])));
        return out;
    }

    private Object daftar(Map<String, String> q) {
        String nama = p(q, "nama"), email = p(q, "email"), username = p(q, "username");
        String password = q.getOrDefault("password", "");
        if (nama.isEmpty() || email.isEmpty() || username.isEmpty() || password.isEmpty())
            return fail("Data belum lengkap");
        // Usernames must be unique, and the comparison is exact. An account made by login_google
        // has its email as its username, so that email cannot be taken as a username here.
        for (User u : users.values()) if (username.equals(u.username)) return fail("Username sudah digunakan");
        User u = newUser(nama, email);
        u.username = username;
        u.password = password;
        // Registering gives no token; the client must log in afterwards.
        return map("status", true, "msg", "Pendaftaran berhasil");
    }

    private User newUser(String nama, String email) {
        User u = new User();
        // User ids are sequential decimal strings starting at "1".
        u.id = String.valueOf(nextUser++);
        u.nama = nama;
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    private Object login(User u) {
        // A random UUID with its dashes removed gives a 32-character hex token.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return map("status", true, "msg", "Login berhasil", "data", map("id_user", u.id, "nama", u.nama,
                "email", u.email, "token", token, "tempat_lahir", u.tempatLahir, "tanggal_lahir", u.tanggalLahir));
    }

    // ---- helpers ----

    private static String seg(String[] s, int i) { return i < s.length ? s[i] : ""; }

    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        // A missing key reads as "", so the routes check emptiness instead of null.
        return v == null ? "" : v.trim();
    }

    private static String img(String base, String file) { return base + "img/" + file; }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key, value. The LinkedHashMap keeps that order in the JSON output.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * ok, done and fail give the three reply shapes: status true with data, status true alone, and
     * status false with msg.
     */
    private static Map<String, Object> ok(Object data) { return map("status", true, "data", data); }

    private static Map<String, Object> done() { return map("status", true); }

    private static Map<String, Object> fail(String msg) { return map("status", false, "msg", msg); }

    public static void main(String[] args) throws Exception {
        // Takes an optional port (default 8080) and seed folder (default stubs/server).
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PesonaServer s = new PesonaServer(new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("PesonaServer on http://127.0.0.1:" + s.start(port) + "/");
        // Every server thread is a daemon, so the main thread waits on itself to keep the JVM
        // running.
        Thread.currentThread().join(); // serve until killed
    }
}
