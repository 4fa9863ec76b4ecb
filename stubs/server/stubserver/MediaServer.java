// Stand-in for the app's CDN and post servers (not reachable here): a JDK HTTP server over one folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the files of a folder, {@code /videorange/1.json}: the lowest and highest n of the
 * folder's {@code videos/<n>.mp4}, and {@code /p/<code>/}: the JSON of a post made of the folder {@code <code>/}. {@link #start} also points every {@code https://*.example} URL
 * of this JVM at the server.
 */
public class MediaServer {
    private static final String PORT_PROPERTY = "stubserver.port";
    private final HttpServer server;
    private final File root;

    private MediaServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static MediaServer start(File root) throws IOException {
        MediaServer mediaServer = new MediaServer(root);
        System.setProperty(PORT_PROPERTY, String.valueOf(mediaServer.port()));
        routeExampleHosts();
        return mediaServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address of a path on this server, for links the app is given directly. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        File post = new File(root, path.replaceFirst("^/p/([^/]+)/?$", "$1"));
        if (path.equals("/videorange/1.json")) {
            body = videoRange().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/p/") && post.isDirectory()) {
            body = post(post).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File file = new File(root, path).getCanonicalFile();
            if (!file.toPath().startsWith(root.getCanonicalFile().toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = contentType(file.getName());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String videoRange() {
        int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
        String[] names = new File(root, "videos").list();
        for (String name : names == null ? new String[0] : names) {
            if (name.matches("\\d+\\.mp4")) {
                int n = Integer.parseInt(name.substring(0, name.length() - 4));
                start = Math.min(start, n);
                end = Math.max(end, n);
            }
        }
        if (start > end) {
            start = end = 0;
        }
        return "{\"videorange\":{\"start\":\"" + start + "\",\"end\":\"" + end + "\"}}";
    }

    /**
     * A post's JSON, {@code graphql.shortcode_media}, from the files of its folder: one file is the post's
     * own media, several are its sidecar children.
     */
    private String post(File folder) {
        String[] names = folder.list();
        java.util.Arrays.sort(names);
        if (names.length == 1) {
            return "{\"graphql\":{\"shortcode_media\":" + media(folder, names[0]) + "}}";
        }
        StringBuilder edges = new StringBuilder();
        for (String name : names) {
            edges.append(edges.length() == 0 ? "" : ",").append("{\"node\":").append(media(folder, name)).append("}");
        }
        return "{\"graphql\":{\"shortcode_media\":{\"is_video\":false,\"display_resources\":[],"
                + "\"edge_sidecar_to_children\":{\"edges\":[" + edges + "]}}}}";
    }

    private String media(File folder, String name) {
        String url = url("/" + folder.getName() + "/" + name);
        boolean video = name.endsWith(".mp4");
        String picture = video ? url.replaceFirst("\\.mp4$", ".jpg") : url;
        return "{\"is_video\":" + video + (video ? ",\"video_url\":\"" + url + "\"" : "")
                + ",\"display_resources\":[{\"src\":\"" + picture + "\",\"config_width\":640,\"config_height\":640}]}";
    }

    private static String contentType(String name) {
        String guess = URLConnection.guessContentTypeFromName(name);
        if (guess != null) {
            return guess;
        }
        return name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /**
     * Installs, once per JVM, an https handler that sends hosts ending in ".example" to this machine on
     * the current server's port; other https hosts keep the JDK's own handler.
     */
    private static synchronized void routeExampleHosts() throws IOException {
        URL jdkHttps = new URL("https://localhost/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!u.getHost().endsWith(".example")) {
                        return new URL(jdkHttps, u.toExternalForm()).openConnection();
                    }
                    String port = System.getProperty(PORT_PROPERTY);
                    return new URL("http://127.0.0.1:" + port + u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier test class: it reads the port property on each connection.
        }
    }
}
