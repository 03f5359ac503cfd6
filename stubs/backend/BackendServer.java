/*
 * Stand-in for the app's HTTP backend, which can't be had here: a small server on 127.0.0.1 that
 * holds its data in memory, seeded from seed.json beside it, and answers the app's form posts by
 * their "enews" field. GET serves its banner images. Start it with start(port), 0 for a free port,
 * and point the system property lizhi.server at url().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    static class Clazz {
        String classid, bclassid, classname;
    }

    static class Article {
        String aid, classid, title, newstext, userid, username;
        long newstime;
    }

    static class Seed {
        Map<String, String> version;
        List<String> banners;
        List<Clazz> classes;
        List<Article> articles;
    }

    private static final int PAGE = 10;
    private final Seed data;
    private final Set<String> favourites = new HashSet<>();
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        if ("GET".equals(exchange.getRequestMethod())) {
            try (InputStream in = BackendServer.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(1))) {
                body = in == null ? new byte[0] : in.readAllBytes();
                status = in == null ? 404 : 200;
            }
        } else {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            Object answer;
            synchronized (this) {
                answer = answer(form, base);
            }
            status = answer == null ? 404 : 200;
            body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        }
        // One request a connection: the client pool reused kept-alive connections unreliably.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> form = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The answer to one request, or null for an HTTP error. */
    private Object answer(Map<String, String> form, String base) {
        String enews = String.valueOf(form.get("enews"));
        String userid = form.get("userid");
        boolean user = userid != null && !userid.isEmpty();
        switch (enews) {
            case "GetClassList":
                return classList(form.get("classid"));
            case "GetList":
                return list(form.get("classid"), Integer.parseInt(form.getOrDefault("page", "1")));
            case "GetInfo": {
                Article article = article(form.get("id"));
                if (article == null) {
                    return null;
                }
                JsonObject info = new JsonObject();
                info.addProperty("aid", article.aid);
                info.addProperty("classid", article.classid);
                info.addProperty("title", article.title);
                info.addProperty("newstext", article.newstext);
                return wrap("info", info);
            }
            case "MAddInfoLizhi": {
                if (!user || clazz(form.get("classid")) == null) {
                    return state(0, "发布失败");
                }
                Article article = new Article();
                article.aid = String.valueOf(data.articles.size() + 1);
                article.classid = form.get("classid");
                article.userid = userid;
                article.username = form.get("username");
                article.title = form.get("title");
                article.newstext = form.get("newstext");
                article.newstime = Math.max(System.currentTimeMillis() / 1000, newest().newstime + 1);
                data.articles.add(article);
                return state(1, "发布成功");
            }
            case "MEditInfoLizhi": {
                Article article = article(form.get("id"));
                if (!user || article == null || !userid.equals(article.userid)) {
                    return state(0, "修改失败");
                }
                article.title = form.get("title");
                article.newstext = form.get("newstext");
                return state(1, "修改成功");
            }
            case "AddFava":
                if (!user) {
                    return state(0, "请先登录");
                }
                return favourites.add(userid + "/" + form.get("id")) ? state(1, "收藏成功") : state(0, "您已收藏过了");
            case "GetBanner": {
                JsonArray banners = new JsonArray();
                for (String banner : data.banners) {
                    banners.add(wrap("pic", base + banner));
                }
                return banners;
            }
            case "GetVersion": {
                JsonObject version = new JsonObject();
                version.addProperty("version", data.version.get("version"));
                version.addProperty("url", base + data.version.get("url"));
                return version;
            }
            default:
                return null;
        }
    }

    private JsonObject classList(String parent) {
        JsonArray list = new JsonArray();
        for (Clazz clazz : data.classes) {
            if (clazz.bclassid.equals(parent)) {
                JsonArray nlist = new JsonArray();
                for (Article article : newestFirst(clazz.classid)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("aid", article.aid);
                    item.addProperty("classid", article.classid);
                    item.addProperty("title", article.title);
                    nlist.add(item);
                }
                JsonObject group = new JsonObject();
                group.addProperty("classid", clazz.classid);
                group.addProperty("classname", clazz.classname);
                group.add("nlist", nlist);
                list.add(group);
            }
        }
        return wrap("info", wrap("list", list));
    }

    private JsonObject list(String classid, int page) {
        List<Article> articles = newestFirst(classid);
        if (articles.isEmpty()) {
            return new JsonObject();
        }
        JsonArray list = new JsonArray();
        for (Article article : articles.subList(Math.min((page - 1) * PAGE, articles.size()), Math.min(page * PAGE, articles.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("aid", article.aid);
            item.addProperty("classid", article.classid);
            item.addProperty("classname", clazz(article.classid).classname);
            item.addProperty("title", article.title);
            item.addProperty("username", article.username);
            item.addProperty("newstime", String.valueOf(article.newstime));
            String text = article.newstext.replaceAll("<[^>]*>", "");
            item.addProperty("smalltext", text.substring(0, Math.min(40, text.length())));
            list.add(item);
        }
        JsonObject info = wrap("list", list);
        info.addProperty("num", String.valueOf(articles.size()));
        return wrap("info", info);
    }

    /** The articles of one class, or of all when classid is null, newest first. */
    private List<Article> newestFirst(String classid) {
        List<Article> articles = new ArrayList<>();
        for (Article article : data.articles) {
            if (classid == null || classid.equals(article.classid)) {
                articles.add(article);
            }
        }
        articles.sort(Comparator.comparingLong((Article a) -> a.newstime).reversed());
        return articles;
    }

    private Article newest() {
        return newestFirst(null).get(0);
    }

    private Article article(String aid) {
        for (Article article : data.articles) {
            if (article.aid.equals(aid)) {
                return article;
            }
        }
        return null;
    }

    private Clazz clazz(String classid) {
        for (Clazz clazz : data.classes) {
            if (clazz.classid.equals(classid)) {
                return clazz;
            }
        }
        return null;
    }

    private static JsonObject wrap(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof String) {
            object.addProperty(name, (String) value);
        } else {
            object.add(name, (JsonElement) value);
        }
        return object;
    }

    private static JsonObject state(int zt, String text) {
        JsonObject object = new JsonObject();
        object.addProperty("zt", zt);
        object.addProperty("text", text);
        return object;
    }
}
