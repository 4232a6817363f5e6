// Stand-in for the app's content servers (news, video, comment, bulletin, user and upload APIs):
// one local HTTP server that answers every endpoint the servants call from the made-up content in
// stubs/contentserver/content.json. It routes on the path tail (the host is only the first path
// segment), pages by pageindex/pagesize/lastid, looks items up by id (an unknown id: a non-zero returncode; an unknown
// page or path: HTTP 404), and keeps what is posted
// (comments, likes, follows, votes, favourites, publishes, uploads) for later answers. It never checks _sign.
//   run: java -cp <classes>:<gson.jar> contentserver.ContentServer [port]   (default 8900)
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ContentServer {
    public static final String DATA_FILE = "stubs/contentserver/content.json";

    private final HttpServer server;
    private final JsonObject data;
    private final AtomicInteger nextId = new AtomicInteger(900000);

    private ContentServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static ContentServer start(int port) {
        try {
            File f = new File(DATA_FILE);
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            mergeDataFile(data, VIDEO_DATA_FILE);
            mergeDataFile(data, SMALL_VIDEO_DATA_FILE);
            mergeDataFile(data, HOME_DATA_FILE);
            mergeDataFile(data, ARTICLE_DATA_FILE);
            mergeDataFile(data, BROWSER_DATA_FILE);
            mergeDataFile(data, PERSONAL_DATA_FILE);
            HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ContentServer cs = new ContentServer(hs, data);
            hs.createContext("/", cs::handle);
            hs.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            }));
            hs.start();
            System.setProperty("article.server", "http://127.0.0.1:" + cs.getPort());
            return cs;
        } catch (IOException e) {
            throw new RuntimeException("content server: " + e, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8900);
        System.out.println("content server on " + System.getProperty("article.server"));
    }

    // ------------------------------------------------------------------ request

    /** One request: path segments without the host, the route tail, and every parameter (query, form, JSON body, "-k1v1" path style). */
    static class Req {
        String method;
        String path;
        String tail;
        Map<String, String> p = new LinkedHashMap<>();

        String get(String... names) {
            for (String n : names) {
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(n) && e.getValue() != null && e.getValue().length() > 0) {
                        return e.getValue();
                    }
                }
            }
            return null;
        }

        int num(String def, String... names) {
            String v = get(names);
            try {
                return Integer.parseInt(v == null ? def : v.trim());
            } catch (NumberFormatException e) {
                return Integer.parseInt(def);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = parse(ex);
            String rawPath = ex.getRequestURI().getRawPath().toLowerCase();
            Object answer = isPicture(rawPath) ? picture(rawPath) : isMedia(rawPath) ? media(rawPath) : route(r);
            if (answer instanceof byte[]) {
                type = isMedia(rawPath) ? "application/octet-stream" : "image/png";
                out = (byte[]) answer;
            } else if (answer instanceof String) {
                String s = (String) answer;
                type = r.tail.endsWith(".css") ? "text/css" : r.tail.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8";
                out = s.getBytes(StandardCharsets.UTF_8);
            } else {
                out = new Gson().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            // a page (html) the data does not hold: 404, as a page host answers
            status = 404;
            type = "text/html; charset=utf-8";
            out = ("<html><body>" + e.getMessage() + "</body></html>").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"returncode\":500,\"message\":\"" + e.toString().replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A page or item the data does not hold: the handler answers 404. */
    static class NotFound extends RuntimeException {
        NotFound(String what) {
            super("not found: " + what);
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        String[] segs = raw.split("/");
        List<String> keep = new ArrayList<>();
        for (int i = 0; i < segs.length; i++) {
            if (segs[i].isEmpty() || (keep.isEmpty() && segs[i].contains(".") && i == 1)) {
                continue; // the first segment is the original host
            }
            keep.add(dec(segs[i], "UTF-8"));
        }
        if (!keep.isEmpty()) {
            // path style "name-k1v1-k2v2.json": the pairs become parameters
            String last = keep.get(keep.size() - 1);
            String ext = "";
            int dot = last.lastIndexOf('.');
            if (dot > 0) {
                ext = last.substring(dot);
                last = last.substring(0, dot);
            }
            String[] parts = last.split("-");
            if (parts.length > 1 && (ext.equals(".json") || ext.equals(".html"))) {
                String key = null;
                for (int i = 1; i < parts.length; i++) {
                    String piece = parts[i];
                    int k = 0;
                    while (k < piece.length() && Character.isLetter(piece.charAt(k))) {
                        k++;
                    }
                    if (k == 0 && key != null) {
                        r.p.put(key, r.p.get(key) + "-" + piece);
                    } else {
                        key = piece.substring(0, k);
                        r.p.put(key, piece.substring(k));
                    }
                }
                last = parts[0];
                ext = ".css.js".contains(ext) && !ext.isEmpty() ? ext : "";
            } else if (!(ext.equals(".css") || ext.equals(".js"))) {
                ext = "";
            }
            keep.set(keep.size() - 1, last + ext);
        }
        r.path = String.join("/", keep).toLowerCase();
        r.tail = keep.isEmpty() ? "" : keep.get(keep.size() - 1).toLowerCase();
        query(r.p, ex.getRequestURI().getRawQuery(), "UTF-8");
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // a body is read in the charset its request declares (me/UpCommentServant's form: gb2312), UTF-8 where none is given
        java.util.regex.Matcher declared = java.util.regex.Pattern.compile("charset=([^;\\s]+)").matcher(ct);
        String charset = declared.find() ? declared.group(1) : "UTF-8";
        String body = bo.toString(charset);
        if (body.length() > 0) {
            if (ct.contains("json") || body.trim().startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } catch (Exception ignore) {
                    // not JSON after all
                }
            } else if (ct.contains("multipart")) {
                r.p.put("_multipart", String.valueOf(bo.size()));
                r.p.put("_multipartfile", String.valueOf(multipartFileLength(bo.toByteArray(), ct)));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(bo.toString("UTF-8"));
                r.p.put("_multipartname", name.find() ? name.group(1) : "");
            } else {
                query(r.p, body, charset);
            }
        }
        return r;
    }

    static void query(Map<String, String> p, String q, String charset) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                p.put(dec(kv.substring(0, eq), charset), dec(kv.substring(eq + 1), charset));
            } else if (!kv.isEmpty()) {
                p.put(dec(kv, charset), "");
            }
        }
    }

    static String dec(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ routing

    /** Finds the route whose "path" is a suffix of the request path (the data file lists them, most specific first). */
    private Object route(Req r) {
        if (r.tail.endsWith(".css") || r.tail.endsWith(".js")) {
            return "/* " + r.tail + " */";
        }
        Object pv = platformVideo(r);
        if (pv != null) {
            return pv;
        }
        for (JsonElement e : data.getAsJsonArray("routes")) {
            JsonObject rt = e.getAsJsonObject();
            String path = rt.get("path").getAsString();
            boolean prefix = rt.has("prefix") && r.path.startsWith(path + "/"); // a page path that ends in an id
            if ((r.path.equals(path) || r.path.endsWith("/" + path) || prefix) && when(rt, r)) {
                synchronized (data) {
                    return answer(rt, r);
                }
            }
        }
        // a path the data has no route for: HTTP 404, as a page host answers
        throw new NotFound(r.path);
    }

    /** A route with "when" only answers requests whose parameters hold those values. */
    private static boolean when(JsonObject rt, Req r) {
        if (rt.has("when")) {
            for (Map.Entry<String, JsonElement> w : rt.getAsJsonObject("when").entrySet()) {
                if (!w.getValue().getAsString().equals(r.get(w.getKey()))) {
                    return false;
                }
            }
        }
        return true;
    }

    private Object answer(JsonObject rt, Req r) {
        String h = str(rt, "handler", "list");
        switch (h) {
            case "list":
                return env(0, "", list(rt, r));
            case "fixed":
                return rt.has("raw") ? rt.get("raw").deepCopy() : env(0, "", rt.get("result").deepCopy());
            case "lookup":
                return lookup(rt, r);
            case "account":
                return account(r);
            case "comments":
                return env(0, "", comments(rt, r));
            case "postcomment":
                return postComment(rt, r);
            case "action":
                return action(rt, r);
            case "html":
                return html(rt, r);
            case "favorites":
                return favorites(r);
            case "upload":
                return upload(r);
            case "followstate":
                return followState(r);
            case "svconcern":
                return smallVideoConcern(r);
            case "svcontainer":
                return smallVideoContainer(r);
            case "bulletintip":
                return bulletinTip(r);
            case "newercount":
                return newerCount(rt, r);
            case "vuserpage":
                return vuserPage(r);
            case "textimagepost":
                return textImagePost(rt, r);
            case "bulletinpost":
                return bulletinPost(r);
            case "bulletincomments":
                return env(0, "", bulletinComments(rt, r));
            case "nearplaces":
                return env(0, "", nearPlaces(r));
            case "articlepictures":
                return articlePictures(rt, r);
            case "seriesgallery":
                return seriesGallery(r);
            case "lobbyistimages":
                return lobbyistImages(r);
            case "chathistory":
                return env(0, "", chatHistory(r));
            case "error":
                return env(r.num("1", "code"), "error requested", new JsonObject());
            case "mediasource":
                return mediaSource(r);
            case "videoplaybill":
                return videoPlayBill(r);
            case "immersivelist":
                return env(0, "", immersiveList(rt, r));
            case "unserved":
                return env(0, "", unservedList(rt, r));
            case "theme":
                return theme(rt, r);
            case "svtopics":
                return env(0, "", smallVideoTopics(rt, r));
            case "viewrecord":
                return viewRecord(r);
            case "subject":
                return subject(r);
            case "webpage":
                return webPage(rt, r);
            case "series":
                return series(rt, r);
            case "hotcars":
                return hotCars(rt, r);
            case "guidevideos":
                return guideVideos(rt, r);
            case "refreshnumber":
                return refreshNumber(rt, r);
            default:
                return env(0, "", new JsonObject());
        }
    }

    // ------------------------------------------------------------------ lists

    private JsonArray src(JsonObject rt, Req r) {
        JsonArray all = new JsonArray();
        for (String s : str(rt, "src", "articles").split(",")) {
            all.addAll(data.getAsJsonArray(s));
        }
        // filter on a request parameter (channel, tag, series...); an empty match is an empty list
        if (rt.has("filter")) {
            for (Map.Entry<String, JsonElement> f : rt.getAsJsonObject("filter").entrySet()) {
                String v = r.get(f.getKey());
                if (v == null || v.equals("0")) {
                    continue;
                }
                JsonArray sel = new JsonArray();
                for (JsonElement it : all) {
                    JsonElement fv = it.getAsJsonObject().get(f.getValue().getAsString());
                    if (fv != null && fv.getAsString().equals(v)) {
                        sel.add(it);
                    }
                }
                all = sel;
            }
        }
        // "related": the items sharing one of these fields (series, category) with the asked one ("relatedto" names its
        // id parameter), the asked one left out; none for an id the data does not hold
        if (rt.has("related")) {
            JsonObject asked = find(str(rt, "src", "articles"), r.get(str(rt, "relatedto", "id")));
            JsonArray sel = new JsonArray();
            for (JsonElement it : all) {
                for (String k : str(rt, "related", "").split(",")) {
                    if (asked != null && it != asked && str(asked, k, "").length() > 0 && str(asked, k, "").equals(str(it.getAsJsonObject(), k, null))) {
                        sel.add(it);
                        break;
                    }
                }
            }
            all = sel;
        }
        return all;
    }

    /** Pages a list: page-number mode (pageindex/p) or cursor mode (lastid/lasttime/pageid/...; the cursors this server hands out are offsets). */
    static int[] page(Req r, int total, int defSize) {
        int size = r.num(String.valueOf(defSize), "pagesize", "size", "s", "count", "num", "ps");
        if (size <= 0) {
            size = defSize;
        }
        String cursor = r.get("lastid", "lasttime", "pageid", "lastpageid", "backdata", "pid");
        int offset;
        int pageNo = -1;
        if (cursor != null && !cursor.equals("0") && !cursor.equals("-1") && cursor.matches("\\d+")) {
            offset = Integer.parseInt(cursor);
        } else if (r.get("pageindex", "p") != null) {
            pageNo = Math.max(1, r.num("1", "pageindex", "p"));
            offset = (pageNo - 1) * size;
        } else {
            offset = 0;
        }
        offset = Math.min(offset, total);
        int end = Math.min(total, offset + size);
        return new int[]{offset, end, size, pageNo};
    }

    private JsonObject list(JsonObject rt, Req r) {
        return list(rt, r, src(rt, r));
    }

    /** A list page of these records, as the route says. */
    private JsonObject list(JsonObject rt, Req r, JsonArray records) {
        // a route may name its own cursor parameter ("cursor": the recommend feed's bsdata): it pages like lastid,
        // unless the request's op is the route's "firstop" (a first load starts over)
        String own = str(rt, "cursor", null);
        if (own != null && r.get(own) != null && !String.valueOf(r.get("op")).equals(str(rt, "firstop", null))) {
            r.p.put("lastid", r.get(own));
        }
        // a route may name the parameter that carries its page number ("pagenumber": the series news' pageid, from 1)
        String pn = str(rt, "pagenumber", null);
        if (pn != null && r.get(pn) != null) {
            r.p.put("pageindex", r.p.remove(pn));
        }
        JsonArray all = smallVideoKept(startAt(rt, r, records));
        // "sortby" (a parameter, its values and the numeric field each sorts on): the items in that field's descending
        // order (the V-user directory's otype: 1 作品数, 2 粉丝数); another value keeps the data's order
        for (Map.Entry<String, JsonElement> by : rt.has("sortby") ? rt.getAsJsonObject("sortby").entrySet() : new JsonObject().entrySet()) {
            JsonElement field = by.getValue().getAsJsonObject().get(String.valueOf(r.get(by.getKey())));
            if (field != null) {
                List<JsonElement> sorted = new ArrayList<>(all.asList());
                sorted.sort(java.util.Comparator.comparingDouble(e -> -Double.parseDouble(str(e.getAsJsonObject(), field.getAsString(), "0"))));
                all = new JsonArray();
                sorted.forEach(all::add);
            }
        }
        // "follows" (a store of follow posts): isattention is whether the signed-in user follows the item's user; dt=1
        // (or the route's "mine", as the platform feed's type=2) keeps those
        java.util.Set<String> followed = rt.has("follows") ? followed(str(rt, "follows", ""), r) : null;
        String[] keep = str(rt, "mine", "dt=1").split("=");
        if (followed != null && keep[1].equals(r.get(keep[0]))) {
            JsonArray mine = new JsonArray();
            for (JsonElement it : all) {
                if (followed.contains(str(it.getAsJsonObject(), "userid", ""))) {
                    mine.add(it);
                }
            }
            all = mine;
        }
        int size = rt.has("size") ? rt.get("size").getAsInt() : 20;
        // "headline" (原创's orinews): the headline ("$head") is an item of its own, the first one past the first page,
        // which the pages leave out, so no row repeats
        JsonArray head = all;
        if (rt.has("headline")) {
            JsonArray rest = new JsonArray();
            head = new JsonArray();
            int at = page(r, 0, size)[2];
            for (int i = 0; i < all.size(); i++) {
                (i == at ? head : rest).add(all.get(i));
            }
            all = rest;
        }
        int[] pg = page(r, all.size(), size);
        String wrap = str(rt, "wrap", "feed");
        JsonArray items = new JsonArray();
        for (int i = pg[0]; i < pg[1]; i++) {
            items.add(shape(wrap, all.get(i).getAsJsonObject(), i + 1));
            if (followed != null) {
                items.get(items.size() - 1).getAsJsonObject().addProperty("isattention",
                        followed.contains(str(all.get(i).getAsJsonObject(), "userid", "")) ? 1 : 0);
            }
        }
        smallVideoCounts(items);
        boolean more = pg[1] < all.size();
        // pageid: the next page number in page-number mode; the cursors the app echoes (lastid, backdata...) always the offset
        String next = pg[3] > 0 ? String.valueOf(pg[3] + 1) : String.valueOf(pg[1]);
        String cursor = String.valueOf(pg[1]);
        JsonObject res = new JsonObject();
        res.addProperty("rowcount", all.size());
        res.addProperty("total", all.size());
        res.addProperty("totalcount", all.size());
        res.addProperty("pagecount", (all.size() + pg[2] - 1) / pg[2]);
        res.addProperty("pageindex", pg[3] > 0 ? pg[3] : pg[0] / pg[2] + 1);
        res.addProperty("pageid", next);
        res.addProperty("lastid", cursor);
        res.addProperty("lastpageid", cursor);
        res.addProperty("backdata", cursor);
        res.addProperty("newslistpvid", "pv" + r.path.hashCode());
        if ("int".equals(str(rt, "more", "bool"))) {
            res.addProperty("isloadmore", more ? 1 : 0);
        } else {
            res.addProperty("isloadmore", more);
        }
        if (own != null) {
            res.addProperty(own, cursor);
        }
        for (String key : str(rt, "lists", "newslist").split(",")) {
            res.add(key, items.deepCopy());
        }
        if (rt.has("extra")) {
            for (Map.Entry<String, JsonElement> e : rt.getAsJsonObject("extra").entrySet()) {
                res.add(e.getKey(), resolve(e.getValue(), all, head, pg[0] == 0));
            }
        }
        return res;
    }

    /** "extra" values: "$first:wrap:n" = the first n items in a wrap (first page only), "$head:wrap" = the headline (the list's first item, or the route's own), "$newest:field" = that field of the list's first (newest) item (first page only), anything else as is. */
    private JsonElement resolve(JsonElement v, JsonArray all, JsonArray head, boolean firstPage) {
        if (v.isJsonPrimitive() && v.getAsString().startsWith("$")) {
            String[] a = v.getAsString().substring(1).split(":");
            if (a[0].equals("first")) {
                JsonArray out = new JsonArray();
                for (int i = 0; firstPage && i < Math.min(all.size(), Integer.parseInt(a[2])); i++) {
                    out.add(shape(a[1], all.get(i).getAsJsonObject(), i + 1));
                }
                return out;
            }
            if (a[0].equals("newest")) {
                return new JsonPrimitive(firstPage && all.size() > 0 ? str(all.get(0).getAsJsonObject(), a[1], "") : "");
            }
            if (a[0].equals("head") && head.size() > 0) {
                return shape(a[1], head.get(0).getAsJsonObject(), 1);
            }
            return new JsonObject();
        }
        return v.deepCopy();
    }

    /** Turns a record of the data file into the shape an endpoint's parser reads. */
    private JsonElement shape(String wrap, JsonObject it, int pos) {
        JsonObject d = it.deepCopy();
        d.remove("content");
        d.remove("images");
        d.addProperty("lasttime", String.valueOf(pos));
        d.addProperty("lastid", String.valueOf(pos));
        if (!wrap.equals("raw") && str(it, "indexdetail", "").isEmpty() && it.has("imglist") && "10200".equals(str(it, "cardtype", ""))) {
            // a multi-picture card (10200) as the older lists (新能源's, 行情's flat rows) read it: its pictures in indexdetail
            d.addProperty("indexdetail", firstPictures(it));
        }
        switch (wrap) {
            case "raw":
                return d;
            case "flat": {
                d.addProperty("mediatype", String.valueOf(it.get("mediatype").getAsInt()));
                return d;
            }
            default: {
                // feed item and card in one: {cardtype, mediatype, scheme, data:{..., objinfo, cardinfo}}
                JsonObject card = new JsonObject();
                card.add("cardtype", it.get("cardtype"));
                card.add("mediatype", it.get("mediatype"));
                card.add("scheme", it.get("scheme"));
                card.addProperty("position", pos);
                if (it.has("images") && it.get("mediatype").getAsInt() == 6) {
                    // a picture set's card (图集) reads its picture count from replycount
                    d.addProperty("replycount", String.valueOf(it.getAsJsonArray("images").size()));
                }
                JsonObject obj = new JsonObject();
                obj.add("id", it.get("id"));
                obj.add("title", it.get("title"));
                obj.add("replycount", d.get("replycount"));
                obj.add("publishtime", it.get("time"));
                obj.add("authorname", it.get("authorname"));
                d.add("objinfo", obj);
                JsonObject ci = new JsonObject();
                ci.add("title", it.get("title"));
                JsonArray img = new JsonArray();
                // a multi-picture card (10200) as 推荐's list reads it: its imglist's first three pictures; any other card its imgurl
                for (String url : it.has("imglist") && "10200".equals(str(it, "cardtype", "")) ? firstPictures(it).split("\u32a3") : new String[]{str(it, "imgurl", null)}) {
                    JsonObject im = new JsonObject();
                    im.addProperty("url", url);
                    img.add(im);
                }
                ci.add("img", img);
                // the card's bottom-left tag: its source (cards apply their read state along with their tags)
                JsonArray tags = new JsonArray();
                JsonObject tag = new JsonObject();
                tag.addProperty("position", 1000);
                tag.addProperty("text", str(it, "medianame", str(it, "authorname", "")));
                tags.add(tag);
                if (it.has("videoid")) {
                    // a video card: its video id, cover and duration, and its play count as a centre tag
                    ci.add("videoid", it.get("videoid"));
                    ci.add("imgicon", it.get("imgurl"));
                    ci.add("playtime", it.get("playtime"));
                    JsonObject plays = new JsonObject();
                    plays.addProperty("position", 3000);
                    plays.addProperty("text", str(it, "playcount", "0") + "播放");
                    tags.add(plays);
                }
                ci.add("taginfo", tags);
                d.add("cardinfo", ci);
                card.add("data", d);
                return card;
            }
        }
    }

    // ------------------------------------------------------------------ car series

    /**
     * Car series (news/seriesinfos, news/fastnewseries, cont/topicrelatedrecommend): those the request names ("ids": its
     * parameter of comma-separated ids), or those the item it names carries ("of": data sets, "idparam", the item's
     * seriesids), found in "series", in the route's "shape" under its "list" key; an unknown id is left out. A route with
     * "related" (cont/newsrelatedrecommend) answers them beside its list of the items related to the asked one.
     */
    private Object series(JsonObject rt, Req r) {
        String ids = rt.has("of") ? str(find(str(rt, "of", ""), r.get(str(rt, "idparam", "id"))), "seriesids", "")
                : String.valueOf(r.get(str(rt, "ids", "ids")));
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject se = find("series", id.trim());
            if (se == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            String shape = str(rt, "shape", "infos");
            row.add(shape.equals("infos") ? "id" : "seriesid", se.get("id"));
            row.add("name", se.get("name"));
            row.add(shape.equals("bulletin") ? "image" : "img", se.get("img"));
            if (shape.equals("bulletin")) {
                row.add("specid", se.get("specid"));
                row.add("specname", se.get("specname"));
                row.addProperty("fctprice", str(se, "minprice", "") + "万");
                row.add("levelname", se.get("levelname"));
                row.add("engine", se.get("engine"));
                row.add("clubid", se.get("id"));
                int onSale = se.get("specid").getAsInt() > 0 ? 1 : 0;
                row.addProperty("hassalespec", onSale);
                row.addProperty("isshowparam", onSale);
                row.addProperty("canaskprice", str(se, "minprice", "").isEmpty() ? 0 : 1);
            } else if (shape.equals("topic")) {
                row.add("minprice", se.get("minprice"));
                row.add("maxprice", se.get("maxprice"));
            } else {
                row.addProperty("price", str(se, "minprice", "") + "-" + str(se, "maxprice", "") + "万");
                for (String k : new String[]{"levelid", "levelname", "oil", "score", "peoplenum"}) {
                    row.add(k, se.get(k));
                }
                row.add("dis", se.get("engine"));
                row.addProperty("schema", "");
            }
            list.add(row);
        }
        JsonObject res = rt.has("related") ? list(rt, r) : new JsonObject();
        res.addProperty("pvid", "pv" + ids);
        res.add(str(rt, "list", "list"), list);
        return env(0, "", res);
    }

    /**
     * The hot cars a questionnaire pick names (recommendseries/getrserieslist): the "series" of a level that the asked
     * purpose (pid) lists (levelids) whose price range meets the asked item's (id) band (minprice-maxprice, 万), as the
     * questionnaire's items ("picks": its route) give them, in the route's "result" under data.list; none for a pick
     * that no series matches or that the questionnaire does not hold (the data gives each pick none or five and more:
     * the list screen's own code reads five at a time).
     */
    private Object hotCars(JsonObject rt, Req r) {
        JsonObject item = null;
        String levels = "";
        for (JsonElement e : data.getAsJsonArray("routes")) {
            if (str(e.getAsJsonObject(), "path", "").equals(str(rt, "picks", ""))) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonObject("result").getAsJsonArray("list")) {
                    if (!str(p.getAsJsonObject(), "pid", "").equals(r.get("pid"))) {
                        continue; // another purpose
                    }
                    for (JsonElement i : p.getAsJsonObject().getAsJsonArray("list")) {
                        if (str(i.getAsJsonObject(), "id", "").equals(r.get("id"))) {
                            levels = "," + str(p.getAsJsonObject(), "levelids", "") + ",";
                            item = i.getAsJsonObject();
                        }
                    }
                }
                break; // the questionnaire's route that answers (the first with that path)
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject se = e.getAsJsonObject();
            if (item == null || !levels.contains("," + str(se, "levelid", "") + ",")
                    || se.get("minprice").getAsDouble() > (item.has("maxprice") ? item.get("maxprice").getAsDouble() : Double.MAX_VALUE)
                    || se.get("maxprice").getAsDouble() < (item.has("minprice") ? item.get("minprice").getAsDouble() : 0)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("index", list.size() + 1);
            row.add("seriesid", se.get("id"));
            row.add("seriesname", se.get("name"));
            row.addProperty("pricetext", str(se, "minprice", "") + "-" + str(se, "maxprice", "") + "万");
            row.add("img", se.get("img"));
            row.addProperty("imgforcard", "");
            row.addProperty("scheme", "autohome://car/seriesmain?seriesid=" + str(se, "id", ""));
            list.add(row);
        }
        JsonObject res = rt.getAsJsonObject("result").deepCopy();
        res.getAsJsonObject("data").add("list", list);
        res.getAsJsonObject("data").addProperty("listcount", list.size());
        return env(0, "", res);
    }

    /** A car series' guide videos (cars/guidevideos): the route's videos its "filter" keeps (series, spec, category), as one category of rows. */
    private Object guideVideos(JsonObject rt, Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : src(rt, r)) {
            JsonObject v = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("sourceid", v.get("id"));
            row.addProperty("vid", str(v, "vid", ""));
            row.addProperty("bigimgurl", str(v, "imgurl", ""));
            row.addProperty("tagname", str(v, "title", ""));
            row.addProperty("authorname", str(v, "authorname", ""));
            row.addProperty("authorimg", str(v, "headimg", ""));
            row.addProperty("sessionid", str(v, "sessionid", ""));
            list.add(row);
        }
        JsonObject category = new JsonObject();
        category.addProperty("type", 1);
        category.add("videolist", list);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject res = new JsonObject();
        res.add("categorylist", categories);
        return env(0, "", res);
    }

    /** How many items a refresh of the feed would bring (news/getrefreshnumber): those after the feed's cursor (bsdata), a page at most. */
    private Object refreshNumber(JsonObject rt, Req r) {
        int total = src(rt, r).size();
        String cursor = r.get("bsdata");
        int seen = cursor != null && cursor.matches("\\d+") ? Integer.parseInt(cursor) : 0;
        JsonObject res = new JsonObject();
        res.addProperty("count", Math.max(0, Math.min(rt.has("size") ? rt.get("size").getAsInt() : 20, total - seen)));
        return env(0, "", res);
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject find(String srcs, String id) {
        return find(srcs, "id", id);
    }

    /** The first record of the data sets whose field key holds id. */
    private JsonObject find(String srcs, String key, String id) {
        for (String s : srcs.split(",")) {
            for (JsonElement e : data.getAsJsonArray(s)) {
                JsonObject o = e.getAsJsonObject();
                if (id != null && o.has(key) && o.get(key).getAsString().equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    private Object lookup(JsonObject rt, Req r) {
        String id = r.get(str(rt, "idparam", "newsid,id").split(","));
        JsonObject it = find(str(rt, "src", "articles"), str(rt, "key", "id"), id);
        if (it == null) {
            return env(404, "not found: " + id, new JsonObject());
        }
        JsonObject res;
        if (rt.has("field")) {
            JsonElement f = it.get(rt.get("field").getAsString());
            res = f != null && f.isJsonObject() ? f.getAsJsonObject().deepCopy() : new JsonObject();
        } else {
            res = it.deepCopy();
        }
        if (rt.has("extra")) {
            for (Map.Entry<String, JsonElement> e : rt.getAsJsonObject("extra").entrySet()) {
                if (!res.has(e.getKey())) {
                    res.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        if (rt.has("text")) {
            res.addProperty("text", it.has("content") ? it.get("content").getAsString().replaceAll("</p>|<br\\s*/?>", "\n").replaceAll("<[^>]+>", "").trim() : "");
        }
        return env(0, "", res);
    }

    /** The user look-ups (user/getuserinfo): the account the request names ("u", "userid"); none for id 0 (signed out). */
    private Object account(Req r) {
        JsonObject u = account(r.get("u", "userid"));
        return u == null ? env(404, "no such user", new JsonObject()) : env(0, "", u);
    }

    /** The account a post names by its sign-in token (the sign-in stand-in's and the tests' tokens carry the id); {} when signed out. */
    private JsonObject poster(Req r) {
        String token = r.get("authorization", "pcpopclub", "au");
        JsonObject u = account(token == null ? null : token.replaceAll("\\D", ""));
        return u == null ? new JsonObject() : u;
    }

    /** An account by id: the author the content holds, else a plain account of that id (a V user's name, picture and V-user flag isnewspfvuser, or a default nickname); null for none. */
    private JsonObject account(String id) {
        if (id == null || !id.matches("0*[1-9]\\d{0,8}")) {
            return null;
        }
        id = String.valueOf(Integer.parseInt(id));
        JsonObject held = find("authors", id);
        if (held != null) {
            return held.deepCopy();
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", Integer.parseInt(id));
        u.addProperty("name", "车友" + id);
        u.addProperty("userpic", "");
        JsonObject vuser = find("vusers", "userid", id);
        if (vuser != null) {
            u.addProperty("name", str(vuser, "username", ""));
            u.add("userpic", vuser.get("userpic"));
            u.addProperty("isnewspfvuser", true);
        }
        return u;
    }

    private String html(JsonObject rt, Req r) {
        String id = r.get("newsid", "n", "vid", "topicid", "i", "id");
        JsonObject it = find("articles,videos,homevideos,pagedvideos,carvideos,topics", id);
        if (it == null) {
            it = platformPage(id);
        }
        if (it == null) {
            throw new NotFound(r.path + " " + id);
        }
        String title = it.get("title").getAsString();
        String content = it.has("content") ? it.get("content").getAsString() : "";
        return pageBridge(it, data.get("pagetemplate").getAsString().replace("{title}", title).replace("{content}", content)
                .replace("{id}", String.valueOf(id)));
    }

    // ------------------------------------------------------------------ platform article pages (article part)

    /** A creator-platform post (found by its newsid) shaped as a page item: its description is the body. */
    private JsonObject platformPage(String id) {
        for (JsonElement e : data.getAsJsonArray("platformnews")) {
            JsonObject o = e.getAsJsonObject();
            if (id != null && o.get("newsid").getAsString().equals(id)) {
                JsonObject it = o.deepCopy();
                it.addProperty("id", id);
                it.addProperty("content", "<p>" + str(o, "description", "") + "</p>");
                it.addProperty("authorname", str(o, "username", ""));
                return it;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ article page bridge data (article part)

    /**
     * Adds the JSON a final page's script hands to the app's JS object on load (share info, article properties,
     * related articles, WeChat card, feedback tags) as a data block the WebView stand-in delivers.
     */
    private String pageBridge(JsonObject it, String page) {
        if (it == null) {
            return page;
        }
        String id = it.get("id").getAsString();
        String title = it.get("title").getAsString();
        String img = str(it, "imgurl", "");
        JsonObject share = new JsonObject();
        share.addProperty("sharetitle", title);
        share.addProperty("sharedesc", title);
        share.addProperty("shareurl", "https://share.example/news/" + id + ".html");
        share.addProperty("sharelogo", img);
        share.addProperty("shareicon", img);
        JsonObject prop = new JsonObject();
        prop.addProperty("allowcomment", "1".equals(str(it, "notallowcomment", "0")) ? 0 : 1);
        prop.addProperty("allowfavorites", 1);
        prop.addProperty("pagelist", str(it, "pagelist", ""));
        prop.addProperty("pagenum", "1");
        prop.addProperty("pageindex", 1);
        prop.addProperty("publishtime", str(it, "publishtime", str(it, "time", "")));
        prop.addProperty("mediatype", str(it, "mediatype", "1"));
        prop.addProperty("title", title);
        prop.addProperty("imgurl", img);
        prop.addProperty("seriesids", str(it, "seriesids", ""));
        // a platform video or audio post: its media for the page's player
        prop.addProperty("mediaurl", str(it, "mediaurl", ""));
        prop.addProperty("mediaid", str(it, "videoid", ""));
        prop.addProperty("mediatime", str(it, "playtime", ""));
        prop.addProperty("viewcount", str(it, "viewcount", "0"));
        prop.addProperty("replycount", String.valueOf(commentsOf(id).size()));
        JsonObject related = new JsonObject();
        related.addProperty("pvid", "pv" + id);
        JsonArray ids = new JsonArray();
        JsonArray arts = data.getAsJsonArray("articles");
        for (int i = 0; i < arts.size() && ids.size() < 3; i++) {
            String other = arts.get(i).getAsJsonObject().get("id").getAsString();
            if (!other.equals(id)) {
                ids.add(Integer.parseInt(other));
            }
        }
        related.add("articlelist", ids);
        JsonObject wx = new JsonObject();
        wx.addProperty("title", title);
        wx.addProperty("desc", title);
        wx.addProperty("coverimage", img);
        wx.addProperty("editorname", str(it, "authorname", ""));
        wx.addProperty("viewcount", str(it, "viewcount", "0"));
        wx.addProperty("qrcode", "https://share.example/qr/" + id + ".png");
        wx.addProperty("backgroundimage", "https://share.example/card/wxbgimg.png");
        JsonArray feedback = new JsonArray();
        for (String[] f : new String[][]{{"1", "101", "不感兴趣"}, {"2", "102", "内容质量差"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("dimid", Integer.parseInt(f[0]));
            o.addProperty("tagid", Integer.parseInt(f[1]));
            o.addProperty("tagtitle", f[2]);
            feedback.add(o);
        }
        JsonObject bridge = new JsonObject();
        bridge.add("shareinfo", share);
        bridge.add("articleproperty", prop);
        bridge.add("relatedarticles", related);
        bridge.add("weixinshareinfo", wx);
        bridge.add("feedbacklist", feedback);
        bridge.addProperty("cid", Integer.parseInt(id));
        bridge.addProperty("objectid", id);
        bridge.addProperty("authorid", str(it, "authorid", ""));
        bridge.addProperty("thumicon", img);
        // the platform page reads allowcomment from the top level too (its comment label shows only for 1)
        bridge.addProperty("allowcomment", prop.get("allowcomment").getAsInt());
        bridge.addProperty("event", "news");
        bridge.addProperty("serializeorders", "0");
        String block = "<script type=\"application/json\" class=\"ahbridge\">" + bridge + "</script>";
        return page.contains("</body>") ? page.replace("</body>", block + "</body>") : page + block;
    }

    // ------------------------------------------------------------------ comments

    private JsonArray commentsOf(String objid) {
        JsonObject all = data.getAsJsonObject("comments");
        if (!all.has(objid)) {
            all.add(objid, new JsonArray());
        }
        return all.getAsJsonArray(objid);
    }

    private String objId(Req r) {
        String id = r.get("newsid", "videoid", "objid", "vi", "n", "np", "imgurl", "id");
        return id == null ? "0" : id;
    }

    private JsonObject comments(JsonObject rt, Req r) {
        JsonArray all = commentsOf(objId(r));
        int[] pg = page(r, all.size(), 20);
        JsonArray items = new JsonArray();
        JsonArray hot = new JsonArray();
        for (int i = pg[0]; i < pg[1]; i++) {
            items.add(withLikes(all.get(i)));
        }
        for (int i = 0; pg[0] == 0 && i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("upcount").getAsInt() >= 10 && hot.size() < 3) {
                hot.add(withLikes(all.get(i)));
            }
        }
        boolean more = pg[1] < all.size();
        JsonObject res = new JsonObject();
        res.addProperty("pageid", pg[3] > 0 ? String.valueOf(pg[3] + 1) : String.valueOf(pg[1]));
        res.addProperty("isloadmore", more);
        res.addProperty("totalcount", all.size());
        res.addProperty("totalcountstr", String.valueOf(all.size()));
        res.addProperty("rowcount", all.size());
        res.addProperty("pagecount", (all.size() + pg[2] - 1) / pg[2]);
        res.addProperty("pageindex", pg[0] / pg[2] + 1);
        res.add("reports", data.get("reports").deepCopy());
        res.add("hotlist", hot);
        res.add("list", items);
        if (rt.has("extra")) {
            for (Map.Entry<String, JsonElement> e : rt.getAsJsonObject("extra").entrySet()) {
                res.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return res;
    }

    /** A copy of a comment whose upcount includes the likes posted for it (upcommentapp, replyid). */
    private JsonObject withLikes(JsonElement comment) {
        JsonObject c = comment.deepCopy().getAsJsonObject();
        String id = c.get("id").getAsString();
        int likes = 0;
        for (JsonElement e : storedUncopied("commentlikes")) {
            if (id.equals(str(e.getAsJsonObject(), "replyid", null))) {
                likes++;
            }
        }
        c.addProperty("upcount", c.get("upcount").getAsInt() + likes);
        return c;
    }

    /**
     * Reading reward (userviewrecord): the first view of an object by a user earns goldnum coins;
     * viewcount counts the user's rewarded views, goldcount their coins; a repeated view is not valid.
     */
    private JsonObject viewRecord(Req r) {
        JsonObject state = data.getAsJsonObject("state");
        if (!state.has("views")) {
            state.add("views", new JsonArray());
        }
        JsonArray views = state.getAsJsonArray("views");
        String user = String.valueOf(r.get("userid"));
        String obj = r.get("objtype") + ":" + r.get("objid");
        int count = 0;
        boolean seen = false;
        for (JsonElement e : views) {
            JsonObject v = e.getAsJsonObject();
            if (user.equals(str(v, "userid", null))) {
                count++;
                seen |= obj.equals(str(v, "obj", null));
            }
        }
        int goldnum = 10;
        int max = 10;
        boolean valid = !seen && count < max;
        if (valid) {
            JsonObject v = new JsonObject();
            v.addProperty("userid", user);
            v.addProperty("obj", obj);
            views.add(v);
            count++;
        }
        JsonObject res = new JsonObject();
        res.addProperty("goldnum", valid ? goldnum : 0);
        res.addProperty("goldcount", count * goldnum);
        res.addProperty("viewcount", count);
        res.addProperty("viewcountmax", max);
        res.addProperty("isvalid", valid);
        return env(0, "", res);
    }

    private JsonObject postComment(JsonObject rt, Req r) {
        String text = r.get("txtcontent", "content");
        if (text == null) {
            return env(1, "empty comment", new JsonObject());
        }
        String objid = r.get("objid", "newsid", "videoid");
        JsonArray list = commentsOf(objid == null ? "0" : objid);
        JsonObject c = new JsonObject();
        int id = nextId.incrementAndGet();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject poster = poster(r);
        c.addProperty("id", id);
        c.addProperty("floor", list.size() + 1);
        c.addProperty("name", str(poster, "name", ""));
        c.addProperty("time", now);
        c.addProperty("content", text);
        c.addProperty("isadd", false);
        c.addProperty("sourcenameid", 0);
        c.addProperty("sourcename", "");
        c.addProperty("sourcecontent", "");
        String target = r.get("TargetReplyId");
        JsonObject quote = null;
        if (target != null && !target.equals("0")) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsString().equals(target)) {
                    JsonObject t = e.getAsJsonObject();
                    c.addProperty("sourcenameid", t.get("nameid").getAsInt());
                    c.add("sourcename", t.get("name"));
                    c.add("sourcecontent", t.get("content"));
                    quote = new JsonObject();
                    quote.add("RContent", t.get("content"));
                    quote.add("RMemberName", t.get("name"));
                    quote.addProperty("ImageUrl", "");
                    quote.addProperty("HttpsImageUrl", "");
                }
            }
        }
        c.addProperty("nameid", Integer.parseInt(str(poster, "userid", "0")));
        c.addProperty("namepic", str(poster, "userpic", ""));
        c.addProperty("issocialize", 0);
        c.addProperty("iscarowner", Integer.parseInt(str(poster, "iscarowner", "0")));
        c.addProperty("isbusinessauth", Integer.parseInt(str(poster, "isbusinessauth", "0")));
        c.addProperty("carname", str(poster, "mycarname", ""));
        c.addProperty("smallimageurl", str(r.p, "imgurl"));
        c.addProperty("bigimageurl", str(r.p, "imgurl"));
        c.addProperty("upcount", 0);
        c.addProperty("sourceupcount", 0);
        c.addProperty("chatcount", 0);
        c.addProperty("showchat", 0);
        list.add(c);
        JsonObject res = new JsonObject();
        res.addProperty("RFloor", list.size());
        res.addProperty("ReplyId", id);
        res.addProperty("replydate", now);
        res.addProperty("RContent", text);
        res.add("RMemberId", c.get("nameid"));
        res.add("RMemberName", c.get("name"));
        if (quote != null) {
            res.add("Quote", quote);
        }
        return env(0, "发表成功", res);
    }

    // ------------------------------------------------------------------ posts: likes, follows, votes, publishes

    /** Stores the request under its route's "store" name and answers with a counter or the route's result, and the route's "message" (none by default). */
    private Object action(JsonObject rt, Req r) {
        String store = str(rt, "store", r.tail);
        JsonObject state = data.getAsJsonObject("state");
        if (!state.has(store)) {
            state.add(store, new JsonArray());
        }
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                rec.addProperty(e.getKey(), e.getValue());
            }
        }
        if (rt.has("mark")) {
            // what the route does, kept with the post (a follow or an unfollow)
            rec.add("mark", rt.get("mark"));
        }
        if (rt.has("owner")) {
            // only the poster of the item (id, looked up in the "owner" data sets) may act on it
            JsonObject it = find(str(rt, "owner", ""), r.get("id"));
            if (it == null || !str(it, "userid", "").equals(str(poster(r), "userid", "-"))) {
                return env(403, "not the owner of " + r.get("id"), new JsonObject());
            }
        }
        state.getAsJsonArray(store).add(rec);
        JsonElement result = rt.has("result") ? rt.get("result").deepCopy() : new JsonObject();
        if (rt.has("publish")) {
            // a published item is added to a list and shows in later answers
            JsonObject item = new JsonObject();
            int id = nextId.incrementAndGet();
            item.addProperty("id", id);
            for (Map.Entry<String, JsonElement> e : rt.getAsJsonObject("publish").entrySet()) {
                String v = e.getValue().getAsString();
                String val = v.startsWith("$") ? r.p.get(v.substring(1)) : v;
                if (val != null) {
                    // a field the post does not carry stays out
                    item.addProperty(e.getKey(), val);
                }
            }
            // the poster, by the post's sign-in token: its id, and its author object as the small videos carry it
            JsonObject u = poster(r);
            item.addProperty("userid", str(u, "userid", ""));
            JsonObject author = new JsonObject();
            author.addProperty("userid", str(u, "userid", ""));
            author.addProperty("username", str(u, "name", ""));
            author.addProperty("headimg", str(u, "userpic", ""));
            item.add("author", author);
            data.getAsJsonArray(str(rt, "into", "published")).asList().add(0, item);
            result = new JsonPrimitive(id);
        }
        if (rt.has("count")) {
            // a counter (likes, votes): how many posts carry the same value of this parameter
            String key = rt.get("count").getAsString();
            int n = 0;
            for (JsonElement e : state.getAsJsonArray(store)) {
                if (String.valueOf(r.p.get(key)).equals(str(e.getAsJsonObject(), key, null))) {
                    n++;
                }
            }
            JsonObject res = result.isJsonObject() ? result.getAsJsonObject() : new JsonObject();
            res.addProperty("count", n);
            result = res;
        }
        if (rt.has("remove")) {
            // a delete by the poster: the item leaves its data set, result 1; -2 for an id the data does not hold, -3 for
            // another's ("remove": data set, id field, id parameter)
            String[] d = str(rt, "remove", "").split(":");
            JsonObject it = find(d[0], d[1], r.get(d[2]));
            int done = it == null ? -2 : str(it, "userid", "").equals(str(poster(r), "userid", "-")) ? 1 : -3;
            if (done == 1) {
                data.getAsJsonArray(d[0]).remove(it);
            }
            result = new JsonPrimitive(done);
        }
        if (rt.has("bump")) {
            // a like: the liked item's counter in the data grows by one ("bump": data set, id field, id parameter, counter)
            String[] b = str(rt, "bump", "").split(":");
            JsonObject it = find(b[0], b[1], r.get(b[2]));
            if (it != null) {
                it.addProperty(b[3], it.get(b[3]).getAsInt() + 1);
            }
        }
        if (rt.has("raw")) {
            JsonObject raw = rt.getAsJsonObject("raw").deepCopy();
            return raw;
        }
        return env(0, str(rt, "message", ""), result);
    }

    private Object favorites(Req r) {
        // favourites sync: the posted lists are kept and answered by the pull endpoint
        JsonObject state = data.getAsJsonObject("state");
        if (!state.has("favorites")) {
            state.add("favorites", new JsonArray());
        }
        JsonArray fav = state.getAsJsonArray("favorites");
        for (String key : new String[]{"articlelist", "StVideo", "newslist"}) {
            String v = r.p.get(key);
            if (v != null) {
                for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String id = o.get("id").getAsString();
                    for (int i = fav.size() - 1; i >= 0; i--) {
                        if (fav.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                            fav.remove(i);
                        }
                    }
                    if (!"1".equals(str(o, "action", "0"))) {
                        o.addProperty("kind", key);
                        fav.add(o);
                    }
                }
            }
        }
        if (r.get("type") == null) {
            return env(0, "", new JsonObject());
        }
        boolean video = "12".equals(r.get("type"));
        JsonArray list = new JsonArray();
        for (JsonElement e : fav) {
            JsonObject o = e.getAsJsonObject();
            if (video != "StVideo".equals(str(o, "kind", ""))) {
                continue;
            }
            JsonObject it = find(video ? "videos" : "articles", o.get("id").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("id", o.get("id").getAsInt());
            row.addProperty("title", it == null ? "" : it.get("title").getAsString());
            row.addProperty("time", str(o, "time", ""));
            row.addProperty("publishtime", it == null ? "" : it.get("time").getAsString());
            row.addProperty("pic", it == null ? "" : it.get("imgurl").getAsString());
            row.addProperty("smallimg", it == null ? "" : it.get("imgurl").getAsString());
            row.addProperty("isvideo", 0);
            row.addProperty("replycount", it == null ? "0" : it.get("replycount").getAsString());
            row.addProperty("playcount", "0");
            row.addProperty("duration", "00:00");
            list.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageindex", 1);
        page.addProperty("rowcount", list.size());
        page.addProperty("pagecount", 1);
        page.add("list", list);
        JsonObject res = new JsonObject();
        res.add(video ? "videolist" : "articlelist", page);
        return env(0, "", res);
    }

    /** state 1 when the last follow/unfollow posted for this editor (eid) was a follow. */
    private Object followState(Req r) {
        int state = 0;
        for (JsonElement e : storedUncopied("follows")) {
            JsonObject o = e.getAsJsonObject();
            String eid = String.valueOf(r.get("eid", "otheruserid"));
            if (eid.equals(str(o, "otheruserid", null))) {
                state = 1;
            } else if (eid.equals(str(o, "followid", null))) {
                state = 0;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("state", state);
        return env(0, "", res);
    }

    /** The users the request's signed-in user (its token) follows: for each, their last follow post (mark follow 1 or 0) in the store. */
    private java.util.Set<String> followed(String store, Req r) {
        String me = str(poster(r), "userid", "");
        java.util.Set<String> out = new java.util.HashSet<>();
        for (JsonElement e : storedUncopied(store)) {
            JsonObject o = e.getAsJsonObject();
            String who = String.valueOf(str(o, "pcpopclub", str(o, "au", ""))).replaceAll("\\D", "");
            if (!me.isEmpty() && me.equals(who.replaceFirst("^0+", "")) && o.has("mark")) {
                if ("1".equals(str(o.getAsJsonObject("mark"), "follow", "0"))) {
                    out.add(str(o, "userId", ""));
                } else {
                    out.remove(str(o, "userId", ""));
                }
            }
        }
        return out;
    }

    private JsonArray storedUncopied(String store) {
        JsonObject state = data.getAsJsonObject("state");
        return state.has(store) ? state.getAsJsonArray(store) : new JsonArray();
    }

    private Object upload(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("returncode", 0);
        o.addProperty("message", "");
        JsonArray arr = new JsonArray();
        JsonObject f = new JsonObject();
        int id = nextId.incrementAndGet();
        // the stored file keeps the uploaded file's kind (the extension of its multipart or query file name; a picture when none)
        String name = String.valueOf(r.get("_multipartname", "filename"));
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        f.addProperty("FileName", "upload_" + id + ext);
        f.addProperty("Url", "http://img.example/upload/upload_" + id + ext);
        arr.add(f);
        o.add("result", arr);
        JsonObject state = data.getAsJsonObject("state");
        if (!state.has("uploads")) {
            state.add("uploads", new JsonArray());
        }
        state.getAsJsonArray("uploads").add(f.deepCopy());
        return o;
    }

    // ------------------------------------------------------------------ helpers

    // ------------------------------------------------------------------ bulletin reminder (personal part)

    /** New messages of a bulletin since the client's last one: messageid = bulletin id, lastupdatetime = last pageid seen. */
    private JsonObject bulletinTip(Req r) {
        JsonObject b = find("bulletins", r.get("messageid", "newsid", "n"));
        int last = r.num("0", "lastupdatetime");
        int count = 0;
        int newest = last;
        if (b != null && b.has("page")) {
            for (JsonElement e : b.getAsJsonObject("page").getAsJsonArray("messagelist")) {
                int pid;
                try {
                    pid = Integer.parseInt(str(e.getAsJsonObject(), "pageid", "0"));
                } catch (NumberFormatException ex) {
                    continue;
                }
                if (pid > last) {
                    count++;
                    newest = Math.max(newest, pid);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("lastupdatetime", String.valueOf(newest));
        res.addProperty("hasnewmessage", count > 0 ? 1 : 0);
        res.addProperty("count", count);
        return env(0, "", res);
    }

    /**
     * How many posts are newer than the client's newest (newspf/npbubblecount, the platform feed's new-posts bubble):
     * those ahead of the post whose newsid is lastid in the route's list (newest first; its "mine" keeps the followed
     * users' posts for that channel), a page at most; none for an id the page does not hold. lastid: the newest now.
     */
    private Object newerCount(JsonObject rt, Req r) {
        String last = r.p.remove("lastid");
        JsonArray items = list(rt, r).getAsJsonArray("newslist");
        int count = 0;
        while (count < items.size() && !str(items.get(count).getAsJsonObject(), "newsid", "").equals(last)) {
            count++;
        }
        JsonObject res = new JsonObject();
        res.addProperty("lastid", items.size() > 0 ? str(items.get(0).getAsJsonObject(), "newsid", "") : "");
        res.addProperty("count", count < items.size() ? count : 0);
        return env(0, "", res);
    }

    static JsonObject env(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("returncode", code);
        o.addProperty("message", msg);
        o.add("result", result);
        return o;
    }

    static String str(JsonObject o, String k, String def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    /** The posts kept so far under a store name (for tests and the launcher). */
    public JsonArray stored(String store) {
        synchronized (data) {
            JsonObject state = data.getAsJsonObject("state");
            return state.has(store) ? state.getAsJsonArray(store).deepCopy() : new JsonArray();
        }
    }

    // ------------------------------------------------------------------ pictures (views part)

    static boolean isPicture(String path) {
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif")
                || path.endsWith(".webp");
    }

    /** A video or music file the data names (as the 合拍 and music downloads fetch them): 4 KB of bytes that follow its path. */
    static boolean isMedia(String path) {
        return path.endsWith(".mp4") || path.endsWith(".mp3") || path.endsWith(".m4a");
    }

    static byte[] media(String path) {
        byte[] b = new byte[4096];
        new java.util.Random(path.hashCode()).nextBytes(b);
        return b;
    }

    /** Any picture the data names: a small solid PNG whose colour follows its path, so pictures tell apart. */
    static byte[] picture(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ------------------------------------------------------------------ small-video part's data

    /**
     * A route with "startat" (a parameter name, e.g. the player's "vid"): the list begins at the item with that id
     * and the items before it follow at the end, so the video being opened comes first and the paging stays steady.
     */
    private static JsonArray startAt(JsonObject rt, Req r, JsonArray all) {
        String id = rt.has("startat") ? r.get(rt.get("startat").getAsString()) : null;
        for (int i = 0; id != null && i < all.size(); i++) {
            JsonElement v = all.get(i).getAsJsonObject().get("id");
            if (v != null && v.getAsString().equals(id)) {
                JsonArray out = new JsonArray();
                for (int k = 0; k < all.size(); k++) {
                    out.add(all.get((i + k) % all.size()));
                }
                return out;
            }
        }
        return all;
    }


    /** Small videos the owner deleted (video/delete: id) stay out of every list answer. */
    private JsonArray smallVideoKept(JsonArray all) {
        java.util.Set<String> gone = new java.util.HashSet<>();
        for (JsonElement e : storedUncopied("smallvideodelete")) {
            gone.add(str(e.getAsJsonObject(), "id", ""));
        }
        if (gone.isEmpty()) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (!(str(e.getAsJsonObject(), "mediatype", "").equals("68") && gone.contains(str(e.getAsJsonObject(), "id", "")))) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Small-video rows in a list answer: likecount adds the users whose last like post (video/collection) for the
     * video was a like (type 1), isprivate is the last value set through video/setprivate.
     */
    private void smallVideoCounts(JsonArray items) {
        Map<String, Map<String, String>> likes = new java.util.HashMap<>();
        for (JsonElement e : storedUncopied("smallvideolikes")) {
            JsonObject o = e.getAsJsonObject();
            likes.computeIfAbsent(str(o, "video_id", ""), k -> new java.util.HashMap<>()).put(str(o, "pcpopclub", ""), str(o, "type", "0"));
        }
        Map<String, String> priv = new java.util.HashMap<>();
        for (JsonElement e : storedUncopied("privacy")) {
            priv.put(str(e.getAsJsonObject(), "vs_id", ""), str(e.getAsJsonObject(), "is_private", "0"));
        }
        for (JsonElement e : items) {
            JsonObject row = e.getAsJsonObject().has("data") && e.getAsJsonObject().get("data").isJsonObject()
                    ? e.getAsJsonObject().getAsJsonObject("data") : e.getAsJsonObject();
            String id = str(row, "id", "");
            if (!row.has("likecount") || id.isEmpty()) {
                continue;
            }
            int added = 0;
            for (String type : likes.getOrDefault(id, java.util.Collections.emptyMap()).values()) {
                added += "1".equals(type) ? 1 : 0;
            }
            if (added > 0) {
                row.addProperty("likecount", String.valueOf(Integer.parseInt(str(row, "likecount", "0")) + added));
            }
            if (priv.containsKey(id)) {
                row.addProperty("isprivate", Integer.parseInt(priv.get(id)));
            }
        }
    }

    /** news/concern: for each of otheruids, isconcerned 1 when the last follow/unfollow posted for that user was a follow. */
    private Object smallVideoConcern(Req r) {
        JsonArray list = new JsonArray();
        for (String uid : String.valueOf(r.get("otheruids")).split(",")) {
            if (uid.isEmpty() || uid.equals("null")) {
                continue;
            }
            int state = 0;
            for (JsonElement e : storedUncopied("follows")) {
                JsonObject o = e.getAsJsonObject();
                if (uid.equals(str(o, "otheruserid", null))) {
                    state = 1;
                } else if (uid.equals(str(o, "followid", null))) {
                    state = 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userid", uid);
            row.addProperty("isconcerned", state);
            list.add(row);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return env(0, "", res);
    }

    /**
     * news/smallvideocontainer (the player's specification panel): one selected tab ("containertab") whose first levels are the
     * asked series' small videos' tags and whose second levels hold one of its videos each (none for an unknown series); each
     * video carries its series' name (author.seriesname) and its levels' names (firstlevelname, secondlevelname).
     */
    private Object smallVideoContainer(Req r) {
        String series = String.valueOf(r.get("seriesid"));
        JsonArray all = new JsonArray();
        for (JsonElement e : smallVideoKept(data.getAsJsonArray("smallvideos"))) {
            if (series.equals(str(e.getAsJsonObject(), "seriesids", ""))) {
                all.add(e);
            }
        }
        String seriesName = str(find("series", series), "name", ""); // the player's 车型 tips name it
        Map<String, JsonObject> levels = new java.util.LinkedHashMap<>();
        int pos = 0;
        for (JsonElement e : all) {
            JsonObject it = e.getAsJsonObject();
            JsonObject first = levels.computeIfAbsent(str(it, "tagname", ""), k -> {
                JsonObject f = new JsonObject();
                f.addProperty("levelid", levels.size() + 1);
                f.addProperty("levelname", k);
                f.add("seclevels", new JsonArray());
                return f;
            });
            JsonObject sec = new JsonObject();
            sec.addProperty("levelid", it.get("id").getAsInt());
            sec.addProperty("levelname", str(it, "title", ""));
            JsonArray one = new JsonArray();
            one.add(shape("feed", it, ++pos));
            // the video's series (its name in "series") and the levels it is filed under, as the player's 车型 tips read them
            JsonObject d = one.get(0).getAsJsonObject().getAsJsonObject("data");
            d.getAsJsonObject("author").addProperty("seriesname", seriesName);
            d.add("firstlevelname", first.get("levelname"));
            d.add("secondlevelname", sec.get("levelname"));
            sec.add("list", one);
            first.getAsJsonArray("seclevels").add(sec);
        }
        JsonObject tab = data.getAsJsonObject("containertab").deepCopy();
        tab.addProperty("selected", true);
        JsonArray firsts = new JsonArray();
        levels.values().forEach(firsts::add);
        tab.add("firstlevels", firsts);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject res = new JsonObject();
        res.add("tabitems", tabs);
        return env(0, "", res);
    }

    /**
     * Adds a part's data file, if it is there: its routes go ahead of the others, its comment sets join the
     * comment sets, and its other data sets are added where the data has none of that name.
     */
    private static void mergeDataFile(JsonObject data, String file) throws IOException {
        File f = new File(file);
        if (!f.exists()) {
            return;
        }
        JsonObject extra = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            if (e.getKey().equals("routes")) {
                JsonArray routes = new JsonArray();
                routes.addAll(e.getValue().getAsJsonArray());
                routes.addAll(data.getAsJsonArray("routes"));
                data.add("routes", routes);
            } else if (e.getKey().equals("comments")) {
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) {
                    if (!data.getAsJsonObject("comments").has(c.getKey())) {
                        data.getAsJsonObject("comments").add(c.getKey(), c.getValue());
                    }
                }
            } else if (!e.getKey().startsWith("_") && !data.has(e.getKey())) {
                data.add(e.getKey(), e.getValue());
            }
        }
    }

    public static final String SMALL_VIDEO_DATA_FILE = "stubs/contentserver/content_smallvideo.json";


    // ------------------------------------------------------------------ video part's data

    public static final String VIDEO_DATA_FILE = "stubs/contentserver/content_video.json";


    /**
     * A list that a refresh goes on (视频's 推荐, news/videorecommon): a refresh (op "refreshop") that names no cursor
     * answers the items this device's list has not been served since the server started (none once all are), so the
     * rows it puts on top of those shown are new; the other requests page as any list.
     */
    private JsonObject unservedList(JsonObject rt, Req r) {
        JsonObject state = data.getAsJsonObject("state");
        if (!state.has("served")) {
            state.add("served", new JsonObject());
        }
        JsonObject served = state.getAsJsonObject("served");
        String list = r.path + ":" + r.get("did", "deviceid");
        if (str(rt, "refreshop", "").equals(r.get("op")) && r.get(str(rt, "cursor", "")) == null && served.has(list)) {
            r.p.put("lastid", served.get(list).getAsString());
        }
        JsonObject res = list(rt, r);
        served.addProperty(list, Math.max(res.get("lastid").getAsInt(), served.has(list) ? served.get(list).getAsInt() : 0));
        return res;
    }

    /**
     * The immersive video list (video part): a list page of the route's videos; the first page (isfirst=1) starts
     * with the tapped video ("id", looked up among all videos), the rest of the page follows without it. A load-more
     * (isfirst=0) names no cursor: the server keeps each device's place in the list of that video and goes on from it.
     */
    private JsonObject immersiveList(JsonObject rt, Req r) {
        JsonObject state = data.getAsJsonObject("state");
        if (!state.has("immersiveplace")) {
            state.add("immersiveplace", new JsonObject());
        }
        JsonObject places = state.getAsJsonObject("immersiveplace");
        String place = r.get("deviceid") + ":" + r.get("id");
        if (!"1".equals(r.get("isfirst")) && places.has(place)) {
            r.p.put("lastid", places.get(place).getAsString());
        }
        JsonObject res = list(rt, r);
        places.addProperty(place, res.get("lastid").getAsString());
        String key = str(rt, "lists", "list").split(",")[0];
        JsonObject first = find("videos,pagedvideos", r.get("id"));
        if ("1".equals(r.get("isfirst")) && first != null) {
            JsonArray out = new JsonArray();
            out.add(shape(str(rt, "wrap", "feed"), first, 1));
            for (JsonElement e : res.getAsJsonArray(key)) {
                JsonElement d = e.getAsJsonObject().has("data") ? e.getAsJsonObject().get("data") : e;
                if (!first.get("id").getAsString().equals(str(d.getAsJsonObject(), "id", ""))) {
                    out.add(e);
                }
            }
            res.add(key, out);
        }
        return res;
    }

    /**
     * news/topics for the small-video channel's 话题 tab (fromtype 20): a group for each topic theme ("themes") that
     * small videos of the route's sources match, as SmallVideoGroupBean reads it: the theme's id and title, how many
     * videos it has, its first "videos" of them (each opens the player on itself) and its page; a list page of groups.
     */
    private JsonObject smallVideoTopics(JsonObject rt, Req r) {
        JsonArray all = smallVideoKept(src(rt, r));
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("themes")) {
            JsonObject th = e.getAsJsonObject();
            if (!"topic".equals(str(th, "kind", ""))) {
                continue;
            }
            String id = str(th, "id", "");
            JsonArray videos = new JsonArray();
            int count = 0;
            for (JsonElement v : all) {
                boolean match = true;
                for (Map.Entry<String, JsonElement> m : th.getAsJsonObject("match").entrySet()) {
                    match &= m.getValue().getAsString().equals(str(v.getAsJsonObject(), m.getKey(), null));
                }
                if (match && videos.size() < rt.get("videos").getAsInt()) {
                    JsonObject card = shape("feed", v.getAsJsonObject(), videos.size() + 1).getAsJsonObject();
                    card.addProperty("scheme", "autohome://article/shortvideolist?source=6&id=" + str(v.getAsJsonObject(), "id", "") + "&topicid=" + id);
                    videos.add(card);
                }
                count += match ? 1 : 0;
            }
            if (videos.size() > 0) {
                JsonObject d = new JsonObject();
                d.add("id", th.getAsJsonObject("themeinfo").get("id"));
                d.add("title", th.getAsJsonObject("themeinfo").get("title"));
                d.addProperty("replycount", count + "个视频");
                d.add("datalist", videos);
                JsonObject group = new JsonObject();
                group.addProperty("scheme", "autohome://article/shortvideoactivity?topicid=" + id + "&source=1");
                group.add("data", d);
                groups.add(group);
            }
        }
        return list(rt, r, groups);
    }

    /**
     * A small-video theme page (video part: topic, music, car series or brand, the route's "theme"): the theme of that
     * kind and id ("idparam") in "themes", its info and a page of the small videos its "match" names; 404 for none.
     */
    private Object theme(JsonObject rt, Req r) {
        String id = r.get(rt.get("idparam").getAsString());
        for (JsonElement e : data.getAsJsonArray("themes")) {
            JsonObject th = e.getAsJsonObject();
            if (str(th, "kind", "").equals(str(rt, "theme", "")) && str(th, "id", "").equals(id)) {
                JsonObject q = rt.deepCopy();
                JsonObject filter = new JsonObject();
                for (Map.Entry<String, JsonElement> m : th.getAsJsonObject("match").entrySet()) {
                    filter.addProperty("_theme" + m.getKey(), m.getKey());
                    r.p.put("_theme" + m.getKey(), m.getValue().getAsString());
                }
                q.add("filter", filter);
                JsonObject res = list(q, r);
                res.add("themeinfo", th.get("themeinfo").deepCopy());
                return env(0, "", res);
            }
        }
        return env(404, "no such theme: " + id, new JsonObject());
    }

    /**
     * The video page's play bill (video part): the requested video ("id") marked current, then the videos after it
     * in the data, four in all; the fields the page reads from each item.
     */
    private Object videoPlayBill(Req r) {
        String id = r.get("id", "newsid");
        JsonArray all = null;
        int start = 0;
        for (String set : new String[]{"videos", "homevideos", "pagedvideos", "carvideos"}) {
            JsonArray in = data.getAsJsonArray(set);
            for (int i = 0; all == null && i < in.size(); i++) {
                if (in.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                    all = in;
                    start = i;
                }
            }
        }
        if (all == null) {
            return env(404, "not found: " + id, new JsonObject());
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(4, all.size()); i++) {
            JsonObject v = all.get((start + i) % all.size()).getAsJsonObject();
            JsonObject it = new JsonObject();
            for (String k : new String[]{"id", "vid", "title", "imgurl4x3", "headimg", "playcount",
                    "time", "mediatype", "seriesids"}) {
                if (v.has(k)) {
                    it.add(k, v.get(k));
                }
            }
            // cover and duration under the keys each set carries them (car videos: smallpic, playtime)
            it.addProperty("coverimg", str(v, "coverimg", str(v, "smallpic", "")));
            it.addProperty("duration", str(v, "duration", str(v, "playtime", "")));
            it.addProperty("membername", str(v, "authorname", str(v, "nickname", "")));
            it.addProperty("summary", str(v, "content", ""));
            it.addProperty("shareurl", "");
            // the labels under the title (the page asks for related videos by them)
            JsonArray tags = new JsonArray();
            tags.add(str(v, "type", "视频"));
            it.add("tags", v.has("tags") ? v.get("tags") : tags);
            it.addProperty("iscurrent", i == 0);
            list.add(it);
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("title", "播放列表");
        bill.add("playlist", list);
        JsonObject res = new JsonObject();
        res.add("playinfo", bill);
        res.add("relationseries", new JsonArray());
        return env(0, "", res);
    }

    /**
     * The play addresses of media ids ("mids", comma separated; "mt" 1 video, 2 audio): one entry per id that a
     * video or small video of the data carries as its vid, with its copies (one per quality) and cue points.
     */
    private Object mediaSource(Req r) {
        JsonArray out = new JsonArray();
        String mids = r.get("mids", "mid", "vid");
        String mt = r.get("mt");
        if (mids != null) {
            for (String mid : mids.split(",")) {
                JsonObject it = findByVid(mid.trim());
                if (it == null) {
                    continue;
                }
                JsonObject m = new JsonObject();
                m.addProperty("mid", mid.trim());
                m.addProperty("mt", mt == null ? "1" : mt);
                m.addProperty("status", 0);
                m.addProperty("vtag", 0);
                m.addProperty("img", it.has("imgurl") ? it.get("imgurl").getAsString() : "");
                String base = it.has("url") ? it.get("url").getAsString()
                        : "http://video.example/" + ("2".equals(mt) ? "a/" + mid.trim() + ".m4a" : "v/" + mid.trim() + ".mp4");
                JsonArray copies = new JsonArray();
                String[][] q = {{"标清", "100"}, {"高清", "200"}};
                for (String[] c : q) {
                    JsonObject cp = new JsonObject();
                    cp.addProperty("desp", c[0]);
                    cp.addProperty("quality", Integer.parseInt(c[1]));
                    cp.addProperty("playurl", base + (c[1].equals("100") ? "" : "?q=" + c[1]));
                    copies.add(cp);
                }
                m.add("copieslist", copies);
                m.add("cuepointlist", it.has("cuepointlist") ? it.get("cuepointlist").deepCopy() : new JsonArray());
                out.add(m);
            }
        }
        return env(0, "", out);
    }

    private JsonObject findByVid(String vid) {
        for (String s : new String[]{"videos", "homevideos", "smallvideos", "carvideos", "platformnews"}) {
            if (!data.has(s)) {
                continue;
            }
            for (JsonElement e : data.getAsJsonArray(s)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("vid") && o.get("vid").getAsString().equals(vid)) {
                    return o;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ home feed part's data

    public static final String HOME_DATA_FILE = "stubs/contentserver/content_home.json";


    // ------------------------------------------------------------------ article page part's data

    public static final String ARTICLE_DATA_FILE = "stubs/contentserver/content_article.json";


    /**
     * A picture article's pictures (article part): "list" mode answers newsimgall's shape
     * ({rowcount,index,canreply,shareurl,list:[{img,baseimg,replycount}]}), "text" mode the picture-text
     * page's ({newsid,title,...,images:[...],recommendInfo:[other picture articles]}).
     */
    private Object articlePictures(JsonObject rt, Req r) {
        String id = r.get("newsid", "n", "id");
        JsonObject it = find("pictures", id);
        if (it == null && !"text".equals(str(rt, "mode", "list"))) {
            JsonObject article = find("articles", id);
            if (article != null) {
                return articleImagesAsList(article, r.get("h", "href"));
            }
        }
        if (it == null) {
            return env(404, "not found: " + id, new JsonObject());
        }
        JsonArray images = it.has("images") ? it.getAsJsonArray("images").deepCopy() : new JsonArray();
        JsonObject res = new JsonObject();
        res.addProperty("shareurl", "https://m.example/pic/" + id);
        if ("text".equals(str(rt, "mode", "list"))) {
            res.add("newsid", it.get("id"));
            res.add("title", it.get("title"));
            res.addProperty("replycount", commentsOf(id).size());
            res.addProperty("imgsCount", images.size());
            res.add("logo", it.get("imgurl"));
            res.add("typeid", it.get("typeid"));
            res.addProperty("notallowcomment", 0);
            res.addProperty("sharedesc", it.get("title").getAsString());
            res.add("newspubtime", it.get("time"));
            res.addProperty("viewcount", str(it, "viewcount", "0"));
            res.add("seriesids", it.get("seriesid"));
            res.add("images", images);
            JsonArray rec = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("pictures")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("id").getAsString().equals(id) && rec.size() < 4) {
                    JsonObject x = new JsonObject();
                    x.add("id", o.get("id"));
                    x.add("title", o.get("title"));
                    x.addProperty("imgsstr", "");
                    x.add("imgurl", o.get("imgurl"));
                    x.add("publishtime", o.get("time"));
                    x.add("replycount", o.get("replycount"));
                    rec.add(x);
                }
            }
            res.add("recommendInfo", rec);
        } else {
            res.addProperty("canreply", 1);
            res.addProperty("rowcount", images.size());
            res.addProperty("index", 0);
            res.addProperty("serializeorders", 0);
            res.add("list", images);
        }
        return env(0, "", res);
    }

    /**
     * newsimgall for an ordinary article (picture part): the images of its page (its "imglist"), in
     * order, opened at the one the reader tapped (h); comments are allowed unless the article forbids them.
     */
    private Object articleImagesAsList(JsonObject article, String tapped) {
        String id = article.get("id").getAsString();
        List<String> urls = pageImageUrls(article);
        JsonArray list = new JsonArray();
        for (String url : urls) {
            JsonObject x = new JsonObject();
            x.addProperty("img", url);
            x.addProperty("baseimg", url);
            x.addProperty("replycount", 0);
            list.add(x);
        }
        JsonObject res = new JsonObject();
        res.addProperty("canreply", "1".equals(str(article, "notallowcomment", "0")) ? 0 : 1);
        res.addProperty("rowcount", list.size());
        res.addProperty("index", Math.max(0, urls.indexOf(tapped)));
        res.addProperty("serializeorders", 0);
        res.addProperty("shareurl", "https://share.example/news/" + id + ".html");
        res.add("list", list);
        return env(0, "", res);
    }

    /**
     * A lobbyist (说客) page's pictures (article part, ShuoKeReadImg): the images of its page (its article's
     * "imglist", found by sid), in order, opened at the one the reader tapped (imgurl).
     */
    private Object lobbyistImages(Req r) {
        JsonObject article = find("articles", r.get("sid"));
        if (article == null) {
            return env(404, "not found: " + r.get("sid"), new JsonObject());
        }
        List<String> urls = pageImageUrls(article);
        JsonArray list = new JsonArray();
        for (String url : urls) {
            JsonObject x = new JsonObject();
            x.addProperty("index", list.size());
            x.addProperty("img", url);
            x.add("title", article.get("title"));
            list.add(x);
        }
        JsonObject res = new JsonObject();
        res.addProperty("index", Math.max(0, urls.indexOf(r.get("imgurl"))));
        res.addProperty("piccount", list.size());
        res.add("list", list);
        return env(0, "", res);
    }

    /** The image urls of an article's page (its "imglist"), in order. */
    private static List<String> pageImageUrls(JsonObject article) {
        List<String> urls = new ArrayList<>();
        if (article.has("imglist")) {
            for (JsonElement e : article.getAsJsonArray("imglist")) {
                urls.add(str(e.getAsJsonObject(), "imgurl", ""));
            }
        }
        return urls;
    }

    /**
     * The dialogue under one comment (article part, chatdetail): the messages of the object's "chats"
     * (else its comments) written by usera or userb, oldest first, a page of pagesize after the message lastid.
     */
    private JsonObject chatHistory(Req r) {
        String obj = objId(r);
        JsonObject chats = data.has("chats") ? data.getAsJsonObject("chats") : new JsonObject();
        JsonArray all = chats.has(obj) ? chats.getAsJsonArray(obj) : commentsOf(obj);
        String a = r.get("usera");
        String b = r.get("userb");
        List<JsonObject> talk = new ArrayList<>();
        for (JsonElement e : all) {
            String who = str(e.getAsJsonObject(), "nameid", "");
            if ((a == null && b == null) || who.equals(a) || who.equals(b)) {
                talk.add(e.getAsJsonObject());
            }
        }
        String last = r.get("lastid");
        int from = 0;
        for (int i = 0; last != null && i < talk.size(); i++) {
            if (talk.get(i).get("id").getAsString().equals(last)) {
                from = i + 1;
            }
        }
        int to = Math.min(talk.size(), from + Math.max(1, r.num("20", "pagesize")));
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject m = talk.get(i).deepCopy();
            m.addProperty("isdel", false);
            list.add(m);
        }
        JsonObject res = new JsonObject();
        res.addProperty("isloadmore", to < talk.size());
        res.addProperty("lastid", to > from ? talk.get(to - 1).get("id").getAsString() : String.valueOf(last));
        res.add("commentlist", list);
        return res;
    }

    /**
     * A car series' picture gallery (article part, cars/cardutu): the pictures of that series by category (their
     * pictypeid, named in "pictypes"), those of category t (else the first) paged by p and s.
     */
    private Object seriesGallery(Req r) {
        String series = r.get("ss");
        Map<Integer, JsonArray> byType = new java.util.TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("pictures")) {
            JsonObject o = e.getAsJsonObject();
            if (series != null && o.has("seriesid") && o.get("seriesid").getAsString().equals(series)) {
                for (JsonElement im : o.getAsJsonArray("imglist")) {
                    JsonObject x = new JsonObject();
                    x.addProperty("id", Integer.parseInt(im.getAsJsonObject().get("objid").getAsString()));
                    x.add("imgurl", im.getAsJsonObject().get("imgurl"));
                    x.addProperty("highpic", im.getAsJsonObject().get("imgurl").getAsString().replace("/p/", "/hd/"));
                    x.add("seriesname", o.get("seriesname"));
                    x.add("specname", o.get("specname"));
                    x.add("specid", o.get("specid"));
                    x.addProperty("shareurl", "https://m.example/pic/" + o.get("id").getAsString());
                    byType.computeIfAbsent(im.getAsJsonObject().get("pictypeid").getAsInt(), k -> new JsonArray()).add(x);
                }
            }
        }
        int type = r.num("0", "t");
        if (!byType.containsKey(type)) {
            type = byType.isEmpty() ? 0 : byType.keySet().iterator().next();
        }
        JsonArray all = byType.getOrDefault(type, new JsonArray());
        int[] pg = page(r, all.size(), 60);
        JsonArray items = new JsonArray();
        for (int i = pg[0]; i < pg[1]; i++) {
            items.add(all.get(i));
        }
        JsonArray cates = new JsonArray();
        for (Map.Entry<Integer, JsonArray> t : byType.entrySet()) {
            JsonObject cate = new JsonObject();
            cate.addProperty("id", t.getKey());
            cate.addProperty("name", str(data.getAsJsonObject("pictypes"), String.valueOf(t.getKey()), ""));
            cate.addProperty("piccount", t.getValue().size());
            cates.add(cate);
        }
        JsonObject res = new JsonObject();
        res.addProperty("pageindex", pg[0] / pg[2] + 1);
        res.addProperty("pagesize", pg[2]);
        res.addProperty("rowcount", all.size());
        res.addProperty("typeid", type);
        res.addProperty("index", 0);
        res.add("categorys", cates);
        res.add("list", items);
        return env(0, "", res);
    }

    // ------------------------------------------------------------------ browser part's data (special topics, web pages)

    public static final String BROWSER_DATA_FILE = "stubs/contentserver/content_browser.json";


    /**
     * A special topic (news/subjectinfo, id in "i"): its info and its sections, each section's rows made from the
     * items it names ("kind:id" of articles, videos, bulletins, pictures) in the shape the topic parser reads.
     */
    private Object subject(Req r) {
        JsonObject sub = find("subjects", r.get("i", "subjectid", "id"));
        if (sub == null) {
            return env(404, "no such subject", new JsonObject());
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "title", "info", "logo", "img", "shareurl", "sharedesc"}) {
            info.add(k, sub.get(k));
        }
        JsonArray labels = new JsonArray();
        for (JsonElement le : sub.getAsJsonArray("labels")) {
            JsonObject l = le.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement ie : l.getAsJsonArray("items")) {
                String[] ref = ie.getAsString().split(":");
                JsonObject it = find(ref[0], ref[1]);
                if (it != null) {
                    rows.add(subjectRow(ref[0], it));
                }
            }
            JsonObject label = new JsonObject();
            label.add("name", l.get("name"));
            label.add("subjectlist", rows);
            labels.add(label);
        }
        JsonObject res = new JsonObject();
        res.add("subjectinfo", info);
        res.add("labellist", labels);
        res.add("seriesids", sub.get("seriesids"));
        return env(0, "", res);
    }

    private JsonObject subjectRow(String kind, JsonObject it) {
        JsonObject row = new JsonObject();
        row.add("id", it.get("id"));
        row.add("title", it.get("title"));
        String mediatype = "1";
        String replycount = str(it, "replycount", "0");
        String indexdetail = "";
        String time = str(it, "time", str(it, "createtime", ""));
        if (kind.equals("videos")) {
            mediatype = "3";
            replycount = str(it, "playcount", "0");
        } else if (kind.equals("bulletins")) {
            mediatype = "7";
            replycount = str(it, "state", "0"); // a bulletin row carries its live state here
        } else if (kind.equals("pictures")) {
            mediatype = "10";
            indexdetail = firstPictures(it);
        }
        row.addProperty("mediatype", mediatype);
        row.addProperty("type", str(it, "type", kind.equals("bulletins") ? "快报" : kind.equals("pictures") ? "图集" : ""));
        row.addProperty("time", time);
        row.addProperty("indexdetail", indexdetail);
        row.addProperty("smallpic", str(it, "smallpic", str(it, "imgurl", str(it, "bgimage", ""))));
        row.addProperty("replycount", replycount);
        row.addProperty("jumppage", 1);
        row.addProperty("newstype", 0);
        row.addProperty("notallowcomment", Integer.parseInt(str(it, "notallowcomment", "0")));
        return row;
    }

    /** The first three pictures of a record's imglist, joined by the separator the multi-picture cards split on. */
    private static String firstPictures(JsonObject it) {
        StringBuilder urls = new StringBuilder();
        JsonArray imgs = it.getAsJsonArray("imglist");
        for (int i = 0; imgs != null && i < imgs.size() && i < 3; i++) {
            urls.append(i > 0 ? "\u32a3" : "").append(imgs.get(i).getAsJsonObject().get("imgurl").getAsString());
        }
        return urls.toString();
    }

    /**
     * A web page the in-app browser opens (its record in "webpages" by the route's path; a "prefix" route's page is a city's,
     * its id ending the path, 404 for an unknown city): title, text, and the data block
     * its script hands to the app (share info when it has a share link, an area switch when it is about a city).
     */
    private String webPage(JsonObject rt, Req r) {
        String path = rt.get("path").getAsString();
        JsonObject page = null;
        for (JsonElement e : data.getAsJsonArray("webpages")) {
            if (path.equals(str(e.getAsJsonObject(), "path", null))) {
                page = e.getAsJsonObject();
            }
        }
        String title = page == null ? path : str(page, "title", path);
        String content = page == null ? "" : str(page, "content", "");
        if (rt.has("prefix")) {
            // a city's page (bendiapponline/<cityid>/): the city by the id that ends the path
            JsonObject city = find("cities", r.tail);
            if (city == null) {
                throw new NotFound(r.path);
            }
            title = title.replace("{city}", city.get("name").getAsString());
            content = content.replace("{city}", city.get("name").getAsString());
        }
        JsonObject bridge = new JsonObject();
        if (page != null && page.has("shareurl")) {
            JsonObject share = new JsonObject();
            share.addProperty("sharetitle", title);
            share.addProperty("sharedesc", title);
            share.add("shareurl", page.get("shareurl"));
            share.addProperty("shareicon", str(page, "shareicon", ""));
            bridge.add("shareinfo", share);
        }
        if (page != null && page.has("area") && page.get("area").getAsBoolean()) {
            JsonObject area = new JsonObject();
            area.addProperty("show", true);
            bridge.add("area", area);
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + content + "<script type=\"application/json\" class=\"ahbridge\">" + bridge + "</script></body></html>";
    }

    // ------------------------------------------------------------------ personal part's data

    /** The places of the city nearest to lat/lng, nearest first; a non-empty "key" keeps the names that contain it. */
    private JsonObject nearPlaces(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(String.valueOf(r.get("lat")));
            lng = Double.parseDouble(String.valueOf(r.get("lng")));
        } catch (NumberFormatException e) {
            lat = 0;
            lng = 0;
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            all.add(e.getAsJsonObject());
        }
        final double la = lat, ln = lng;
        all.sort((a, b) -> Double.compare(dist(a, la, ln), dist(b, la, ln)));
        String city = all.isEmpty() ? "" : str(all.get(0), "cityname", "");
        String key = r.get("key");
        JsonArray list = new JsonArray();
        for (JsonObject p : all) {
            if (city.equals(str(p, "cityname", "")) && (key == null || str(p, "name", "").contains(key))) {
                list.add(p.deepCopy());
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("pagecount", 1);
        res.add("list", list);
        return res;
    }

    private static double dist(JsonObject p, double lat, double lng) {
        double dl = Double.parseDouble(str(p, "lat", "0")) - lat, dn = Double.parseDouble(str(p, "lng", "0")) - lng;
        return dl * dl + dn * dn;
    }

    /** A bulletin message's comments (n = message id) with the message itself as "messagedata". */
    private JsonObject bulletinComments(JsonObject rt, Req r) {
        JsonObject res = comments(rt, r);
        String n = r.get("n");
        for (JsonElement b : data.getAsJsonArray("bulletins")) {
            JsonObject page = b.getAsJsonObject().getAsJsonObject("page");
            for (JsonElement m : page == null ? new JsonArray() : page.getAsJsonArray("messagelist")) {
                if (m.getAsJsonObject().get("messageid").getAsString().equals(n)) {
                    JsonObject msg = m.getAsJsonObject().deepCopy();
                    msg.addProperty("replycount", String.valueOf(commentsOf(n).size()));
                    res.add("messagedata", msg);
                }
            }
        }
        return res;
    }

    public static final String PERSONAL_DATA_FILE = "stubs/contentserver/content_personal.json";

    /**
     * The reporters' console (bulletinconsole/addmessage: newsid, content): a new message at the end of a bulletin's
     * message list, with the next page id, so the page's reminder (getfastnewstip) counts it and a reload lists it.
     */
    private Object bulletinPost(Req r) {
        JsonObject b = find("bulletins", r.get("newsid", "n"));
        JsonArray messages = b.getAsJsonObject("page").getAsJsonArray("messagelist");
        JsonObject m = messages.get(messages.size() - 1).getAsJsonObject().deepCopy();
        int pageid = Integer.parseInt(str(m, "pageid", "0")) + 1;
        m.addProperty("pageid", String.valueOf(pageid));
        m.addProperty("messageid", b.get("id").getAsInt() * 10 + pageid - 1);
        m.addProperty("content", String.valueOf(r.get("content")));
        m.addProperty("publishtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.addProperty("upcount", 0);
        m.addProperty("replycount", 0);
        m.add("commentlist", new JsonArray());
        messages.add(m);
        return env(0, "", m);
    }

    /**
     * A V user's page (newspf/npnewlistforvuser): the user's card ("vuserid" looked up in "vusers") and a page of the
     * user's own platform posts, with the fields this list reads ("content", "pics", "mediaid").
     */
    private Object vuserPage(Req r) {
        String uid = String.valueOf(r.get("vuserid"));
        JsonObject info = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("vusers")) {
            JsonObject u = e.getAsJsonObject();
            if (uid.equals(str(u, "userid", ""))) {
                info.addProperty("name", str(u, "username", ""));
                info.addProperty("userpic", str(u, "userpic", ""));
                info.addProperty("desc", str(u, "userdesc", ""));
                info.addProperty("fanscount", str(u, "fansnum", "0"));
                // its count in the data and the posts it published here
                int published = 0;
                for (JsonElement p : data.getAsJsonArray("platformnews")) {
                    published += uid.equals(str(p.getAsJsonObject(), "userid", "")) && p.getAsJsonObject().has("published") ? 1 : 0;
                }
                info.addProperty("publishcount", String.valueOf(Integer.parseInt(str(u, "publishnum", "0")) + published));
                info.addProperty("isattention", followed("vfollows", r).contains(uid) ? 1 : 0);
            }
        }
        JsonObject account = account(uid);
        if (!info.has("name") && account != null) {
            // an account that is no V user: its name and picture
            info.addProperty("name", str(account, "name", ""));
            info.addProperty("userpic", str(account, "userpic", ""));
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("platformnews")) {
            JsonObject it = e.getAsJsonObject();
            if (uid.equals(str(it, "userid", ""))) {
                JsonObject d = it.deepCopy();
                d.addProperty("content", str(it, "description", ""));
                d.addProperty("mediaid", str(it, "videoid", ""));
                d.add("pics", it.has("indexdetail") ? it.get("indexdetail") : new JsonArray());
                if ("3".equals(r.get("dt")) && !d.has("status")) {
                    // the author's own publish centre (我的优创+): a post shows (status 1) and its author may delete it
                    d.addProperty("status", 1);
                    d.addProperty("iscandelete", 1);
                }
                mine.add(d);
            }
        }
        int[] pg = page(r, mine.size(), 20);
        JsonArray items = new JsonArray();
        for (int i = pg[0]; i < pg[1]; i++) {
            items.add(mine.get(i));
        }
        JsonObject res = new JsonObject();
        res.addProperty("isloadmore", pg[1] < mine.size() ? 1 : 0);
        res.addProperty("lastid", String.valueOf(pg[1]));
        res.add("userinfo", info);
        res.add("newslist", items);
        return env(0, "", res);
    }


    // ------------------------------------------------------------------ platform video publishing (platvideo part)

    /**
     * The creator platform's video upload: create the upload info (an id, a token and the upload
     * server, which is this server), report the upload position, take the multipart upload, then
     * publish: the video becomes a platform post (mediatype 3) at the head of "platformnews".
     * Answers null for any other path.
     */
    private Object platformVideo(Req r) {
        String path = r.path;
        synchronized (data) {
            JsonObject state = data.getAsJsonObject("state");
            if (!state.has("videouploads")) {
                state.add("videouploads", new JsonArray());
            }
            JsonArray uploads = state.getAsJsonArray("videouploads");
            if (path.endsWith("newspf/npcreatemediauploadinfo")) {
                JsonObject up = new JsonObject();
                int id = nextId.incrementAndGet();
                up.addProperty("id", String.valueOf(id));
                up.addProperty("token", "vt" + id);
                up.addProperty("server", System.getProperty("article.server", "http://127.0.0.1:" + getPort()) + "/videoupload.example");
                up.addProperty("title", str(r.p, "title"));
                up.addProperty("filename", str(r.p, "filename"));
                up.addProperty("filesize", r.num("0", "filesize"));
                up.addProperty("md5", str(r.p, "md5"));
                up.addProperty("userid", str(r.p, "userid"));
                up.addProperty("received", 0);
                uploads.add(up);
                return env(0, "", up);
            }
            if (path.endsWith("api/media/resume/failnext")) {
                // a setting for the upload server: the next "count" uploads break off (see uploadPart)
                state.addProperty("videouploadfail", r.num("1", "count"));
                return env(0, "", new JsonObject());
            }
            boolean position = path.endsWith("newspf/npgetmediauploadposition");
            if (position || path.endsWith("api/media/resume/upload")) {
                JsonObject up = videoUpload(uploads, r.get("mediaid"), r.get("token"));
                JsonObject res = new JsonObject();
                if (up == null) {
                    res.addProperty("offset", 0);
                    res.addProperty("finished", false);
                    res.addProperty("canupload", false);
                    return env(0, "", res);
                }
                if (!position && r.p.containsKey("_multipart")) {
                    // the multipart body holds the file from "range" on
                    uploadPart(state, up, r);
                }
                int received = up.get("received").getAsInt();
                res.addProperty("offset", received);
                res.addProperty("finished", received >= up.get("filesize").getAsInt());
                res.addProperty("canupload", true);
                return env(0, "", res);
            }
            if (path.endsWith("openinfoservice.svc/addvideoinfo")) {
                JsonObject info = JsonParser.parseString(String.valueOf(r.get("videoInfo"))).getAsJsonObject();
                JsonObject up = videoUpload(uploads, str(info, "VideoId", ""), null);
                JsonObject o = new JsonObject();
                o.addProperty("returncode", 0);
                o.addProperty("message", "");
                if (up == null || up.get("received").getAsInt() < up.get("filesize").getAsInt()) {
                    o.addProperty("result", 0);
                    return o;
                }
                // a new post made from the upload and its poster
                JsonObject item = platformPost(r, 3, info);
                int newsid = item.get("newsid").getAsInt();
                item.addProperty("title", str(info, "Title", ""));
                item.addProperty("description", str(info, "Description", ""));
                item.addProperty("videoid", up.get("id").getAsString());
                item.addProperty("mediaid", up.get("id").getAsString());
                if (str(info, "Image", "").length() > 0) {
                    item.getAsJsonArray("thumbnailpics").add(str(info, "Image", ""));
                }
                up.addProperty("newsid", newsid);
                o.addProperty("result", newsid);
                return o;
            }
        }
        return null;
    }

    /**
     * A new platform post by the request's poster (its sign-in token) at the head of "platformnews": the fields a post
     * has, blank, then its id, poster, media type, the tags the post's info (TagIds) carries and date; the caller adds
     * the rest of what the post carries.
     */
    private JsonObject platformPost(Req r, int mediatype, JsonObject info) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonArray("platformnews").get(0).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            item.add(e.getKey(), v.isJsonArray() ? new JsonArray() : v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                    ? new JsonPrimitive(0) : v.isJsonPrimitive() ? new JsonPrimitive("") : v.deepCopy());
        }
        item.addProperty("newsid", nextId.incrementAndGet());
        JsonObject poster = poster(r);
        item.addProperty("userid", Integer.parseInt(str(poster, "userid", "0")));
        item.addProperty("username", str(poster, "name", ""));
        item.addProperty("userpic", str(poster, "userpic", ""));
        item.addProperty("mediatype", mediatype);
        item.addProperty("replycount", "0");
        item.add("tagids", info.has("TagIds") ? info.get("TagIds") : new JsonArray());
        item.addProperty("publishtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        item.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonObject prior = find("platformnews", "userid", str(poster, "userid", ""));
        item.addProperty("identifiertype", str(prior, "identifiertype", ""));
        item.addProperty("published", true);
        data.getAsJsonArray("platformnews").asList().add(0, item);
        return item;
    }

    /**
     * A 轻文 post (openinfoservice.svc/addtextimageinfo): kept as the route's action stores it, and a platform post
     * (mediatype 2) by its poster of the text, pictures and tags its textImageInfo sends; answers the post's id.
     */
    private Object textImagePost(JsonObject rt, Req r) {
        action(rt, r);
        JsonObject info = JsonParser.parseString(String.valueOf(r.get("textImageInfo"))).getAsJsonObject();
        JsonObject item = platformPost(r, 2, info);
        item.addProperty("description", str(info, "Text", ""));
        if (info.has("Images")) {
            item.add("thumbnailpics", info.get("Images").deepCopy());
            item.add("indexdetail", info.get("Images").deepCopy());
        }
        return env(0, "", new JsonPrimitive(item.get("newsid").getAsInt()));
    }

    /**
     * Takes one upload request's part of the file: the bytes from "range" on count as received (each request's range
     * is kept under "ranges"). While the "videouploadfail" setting counts down, the connection breaks off halfway:
     * the server keeps the first half of what came and answers an error (HTTP 500), so the next try resumes there.
     */
    private static void uploadPart(JsonObject state, JsonObject up, Req r) {
        int size = up.get("filesize").getAsInt();
        int range = r.num("0", "range");
        int got = r.num(String.valueOf(size - range), "_multipartfile");
        if (!up.has("ranges")) {
            up.add("ranges", new JsonArray());
        }
        up.getAsJsonArray("ranges").add(range);
        int fail = state.has("videouploadfail") ? state.get("videouploadfail").getAsInt() : 0;
        if (fail > 0) {
            state.addProperty("videouploadfail", fail - 1);
            up.addProperty("received", Math.min(size, range + got / 2));
            throw new IllegalStateException("upload broken off at " + (range + got / 2));
        }
        up.addProperty("received", Math.min(size, range + got));
    }

    /** The length of the file in a one-part multipart body: from the end of the part's headers to the closing boundary. */
    static int multipartFileLength(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = b < 0 ? -1 : text.lastIndexOf("\r\n--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim());
        return start < 0 || end < start ? body.length : end - start - 4;
    }

    private static JsonObject videoUpload(JsonArray uploads, String id, String token) {
        for (JsonElement e : uploads) {
            JsonObject up = e.getAsJsonObject();
            if (up.get("id").getAsString().equals(id) && (token == null || up.get("token").getAsString().equals(token))) {
                return up;
            }
        }
        return null;
    }
}
