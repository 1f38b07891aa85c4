// Stand-in for the Instagram web pages that the app reads (PostInfoTask and FileDownloadTask), which
// cannot be reached here. A small HTTP server on this machine only, serving the posts and profiles
// held in a folder:
//   <folder>/p/<code>/post.properties     id (a number), owner (a user name), caption (may be left out)
//   <folder>/p/<code>/*.jpg, *.mp4        the post's photos and videos, in name order
//   <folder>/<user>/profile.properties    id (a number), biography
//   <folder>/<user>/picture.jpg           the profile picture
// Every path may start with /instagram.com, so that a copied link holds "instagram.com":
//   /instagram.com/p/<code>/?__a=1   {"graphql":{"shortcode_media":...}} built from the folder
//   /instagram.com/p/<code>/         a page with the same data embedded as "entry_data":{"PostPage":...}
//   /instagram.com/<user>/           a page with "entry_data":{"ProfilePage":...}; a profile has no
//                                    ?__a=1 answer, so the app reads it through the page
//   /instagram.com/p/<code>/<file>, /instagram.com/<user>/picture.jpg   the files
// Anything else is 404. Start: java stubs/instagram/standin/InstagramStandIn.java <folder> [port]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class InstagramStandIn {
    private final File folder;
    private final HttpServer server;

    public InstagramStandIn(File folder, int port) throws IOException {
        this.folder = folder;
        // Binds to the loopback address only and serves plain HTTP, unlike Instagram, which is
        // reached over HTTPS at its public host.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        InstagramStandIn standIn = new InstagramStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Serving " + args[0] + " at " + standIn.baseUrl() + "/instagram.com/");
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/instagram.com")) {
                path = path.substring("/instagram.com".length());
            }
            List<String> parts = new ArrayList<>();
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
            boolean json = "__a=1".equals(exchange.getRequestURI().getQuery());
            // File URLs in the answers are built from the request's Host header, so they lead back
            // to this server, whereas Instagram's own answers point media at separate hosts.
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/instagram.com/";
            if (parts.size() >= 2 && parts.get(0).equals("p")) {
                answerPost(exchange, new File(new File(folder, "p"), parts.get(1)), parts, json, base);
            } else if (parts.size() >= 1) {
                answerProfile(exchange, new File(folder, parts.get(0)), parts, json, base);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private void answerPost(HttpExchange exchange, File dir, List<String> parts, boolean json, String base) throws IOException {
        Properties post = read(new File(dir, "post.properties"));
        List<File> media = media(dir);
        if (post == null || media.isEmpty()) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (parts.size() == 3) {
            sendFile(exchange, find(media, parts.get(2)));
        } else {
            String graphql = "{\"shortcode_media\":" + shortcodeMedia(post, media, base, base + "p/" + dir.getName() + "/") + "}";
            answerGraphql(exchange, json, "PostPage", graphql);
        }
    }

    private void answerProfile(HttpExchange exchange, File dir, List<String> parts, boolean json, String base) throws IOException {
        Properties profile = read(new File(dir, "profile.properties"));
        File picture = new File(dir, "picture.jpg");
        if (profile == null || json) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (parts.size() == 2) {
            sendFile(exchange, parts.get(1).equals(picture.getName()) && picture.isFile() ? picture : null);
        } else {
            String pictureUrl = quote(base + dir.getName() + "/" + picture.getName());
            String user = "{\"id\":" + quote(profile.getProperty("id")) + ",\"username\":" + quote(dir.getName())
                    + ",\"biography\":" + quote(profile.getProperty("biography", ""))
                    + ",\"profile_pic_url\":" + pictureUrl + ",\"profile_pic_url_hd\":" + pictureUrl + "}";
            answerGraphql(exchange, false, "ProfilePage", "{\"user\":" + user + "}");
        }
    }

    private String shortcodeMedia(Properties post, List<File> media, String base, String url) {
        String owner = post.getProperty("owner", "");
        String caption = post.getProperty("caption");
        StringBuilder json = new StringBuilder("{\"id\":").append(quote(post.getProperty("id")))
                .append(",\"owner\":{\"username\":").append(quote(owner))
                .append(",\"profile_pic_url\":").append(quote(base + owner + "/picture.jpg"))
                .append("},\"edge_media_to_caption\":{\"edges\":[")
                .append(caption == null ? "" : "{\"node\":{\"text\":" + quote(caption) + "}}").append("]}");
        if (media.size() == 1) {
            return json.append(",").append(node(media.get(0), url)).append("}").toString();
        }
        json.append(",\"edge_sidecar_to_children\":{\"edges\":[");
        for (int i = 0; i < media.size(); i++) {
            json.append(i == 0 ? "" : ",").append("{\"node\":{").append(node(media.get(i), url)).append("}}");
        }
        return json.append("]}}").toString();
    }

    private static String node(File file, String url) {
        boolean video = file.getName().endsWith(".mp4");
        String fileUrl = quote(url + file.getName());
        return "\"is_video\":" + video + ",\"display_url\":" + fileUrl + (video ? ",\"video_url\":" + fileUrl : "");
    }

    private void answerGraphql(HttpExchange exchange, boolean json, String page, String graphql) throws IOException {
        if (json) {
            send(exchange, 200, "application/json", ("{\"graphql\":" + graphql + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            String html = "<!DOCTYPE html><html><head><title>Instagram</title></head><body>"
                    + "<script type=\"text/javascript\">window._sharedData = {\"config\":{},\"entry_data\":{\""
                    + page + "\":[{\"graphql\":" + graphql + "}]},\"hostname\":\"www.instagram.com\"};</script>"
                    + "</body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<File> media(File dir) {
        List<File> media = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".mp4")) {
                    media.add(file);
                }
            }
        }
        return media;
    }

    private static File find(List<File> files, String name) {
        for (File file : files) {
            if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    private static Properties read(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
