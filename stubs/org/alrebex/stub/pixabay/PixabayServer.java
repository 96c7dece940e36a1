// Stand-in for the Pixabay image-search web API (https://pixabay.com/api/), written for this
// project. It is an HTTPS server on 127.0.0.1 that answers GET /api/ from the pictures listed in
// stubs/pixabay/index.txt (file; likes; colours; tags) and serves those pictures under /images/.
// It reads key, q, image_type, orientation, colors, order, page and per_page; other parameters
// (lang, safesearch, ...) are accepted and ignored. Each picture has one size, which it serves for
// every size the API names (_150, _180, _340, _640, _960, _1280).
//
// Its certificate, stubs/pixabay/stand-in.p12 (password "stand-in"), was made once with
//   keytool -genkeypair -alias pixabay -keyalg RSA -keysize 2048 -validity 36500
//     -dname CN=127.0.0.1 -ext SAN=IP:127.0.0.1 -storetype PKCS12
//     -keystore stubs/pixabay/stand-in.p12 -storepass stand-in
// and the test JVM trusts it through -Djavax.net.ssl.trustStore in surefire's argLine (pom.xml).
package org.alrebex.stub.pixabay;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Search answers keep the real API's JSON shape, but filtering, paging and the fields of each hit
 * are simpler, as noted below.
 */
public class PixabayServer {
    private static PixabayServer running;

    private final HttpsServer server;
    private final String key;
    private final File folder;
    private final List<Picture> pictures = new ArrayList<>();

    private static class Picture {
        int id, likes, width, height, size;
        String name, tags;
        List<String> colors;
    }

    /** Starts the stand-in over this folder, accepting only this key; once a run, then the same. */
    public static synchronized PixabayServer start(File folder, String key) {
        try {
            if (running == null)
                running = new PixabayServer(folder, key);
            return running;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The base URL, in place of https://pixabay.com. */
    public String getUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    private PixabayServer(File folder, String key) throws Exception {
        this.folder = folder;
        this.key = key;
        for (String line : Files.readAllLines(new File(folder, "index.txt").toPath())) {
            if (line.startsWith("#"))
                continue;
            String[] part = line.split(";");
            File file = new File(folder, "images/" + part[0]);
            BufferedImage image = ImageIO.read(file);
            Picture picture = new Picture();
            picture.name = part[0].substring(0, part[0].indexOf('.'));
            picture.id = Integer.parseInt(picture.name);
            picture.likes = Integer.parseInt(part[1]);
            picture.colors = Arrays.asList(part[2].split(","));
            picture.tags = part[3];
            picture.width = image.getWidth();
            picture.height = image.getHeight();
            picture.size = (int) file.length();
            pictures.add(picture);
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(folder, "stand-in.p12"))) {
            keyStore.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "stand-in".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("pixabay.port", 0)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/api", this::search);
        server.createContext("/images/", this::image);
        server.start();
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0)
                query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        if (!key.equals(query.get("key"))) {
            send(exchange, 400, "text/plain", "[ERROR 400] Invalid or missing API key".getBytes(StandardCharsets.UTF_8));
            return;
        }

        String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        List<String> colors = query.containsKey("colors") ? Arrays.asList(query.get("colors").split(",")) : null;
        String type = query.getOrDefault("image_type", "all");
        String orientation = query.getOrDefault("orientation", "all");
        List<Picture> found = new ArrayList<>();
        for (Picture picture : pictures) {
            // Only photos are listed, so asking for illustration or vector finds nothing here,
            // where the real API returns pictures of those types.
            boolean fits = type.equals("all") || type.equals("photo");
            for (String word : words)
                fits &= picture.tags.toLowerCase().contains(word);
            if (colors != null)
                fits &= picture.colors.stream().anyMatch(colors::contains);
            if (orientation.equals("horizontal"))
                fits &= picture.width >= picture.height;
            if (orientation.equals("vertical"))
                fits &= picture.height > picture.width;
            if (fits)
                found.add(picture);
        }
        // popular (the default) puts the most liked first; latest the newest (highest id) first
        found.sort(Comparator.comparingInt((Picture p) -> "latest".equals(query.get("order")) ? p.id : p.likes).reversed());

        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        // The real API takes per_page only from 3 to 200 and rejects a page past its results; here
        // nothing is checked and such a page gives no hits.
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
        List<Map<String, Object>> hits = new ArrayList<>();
        String url = getUrl() + "/images/";
        for (Picture picture : found.subList(Math.min((page - 1) * perPage, found.size()), Math.min(page * perPage, found.size()))) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("id", picture.id);
            hit.put("type", "photo");
            hit.put("tags", picture.tags);
            hit.put("previewURL", url + picture.name + "_150.jpg");
            // All three size pairs repeat the file's own size, whereas the real API gives smaller
            // preview and webformat dimensions.
            hit.put("previewWidth", picture.width);
            hit.put("previewHeight", picture.height);
            hit.put("webformatURL", url + picture.name + "_640.jpg");
            hit.put("webformatWidth", picture.width);
            hit.put("webformatHeight", picture.height);
            hit.put("largeImageURL", url + picture.name + "_1280.jpg");
            hit.put("imageWidth", picture.width);
            hit.put("imageHeight", picture.height);
            hit.put("imageSize", picture.size);
            hit.put("likes", picture.likes);
            // The real hits also carry fields such as pageURL, views, downloads, comments, user_id
            // and userImageURL, which are left out here.
            hit.put("user", "stand-in");
            hits.add(hit);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        // The real API caps totalHits below total, at 500 by default; here both are the full match
        // count.
        response.put("total", found.size());
        response.put("totalHits", found.size());
        response.put("hits", hits);
        send(exchange, 200, "application/json", new Gson().toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /** /images/ID_SIZE.jpg: the picture's file, whatever the size. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(folder, "images/" + name.replaceAll("_\\d+\\.jpg$", ".jpg"));
        if (!name.matches("\\d+_\\d+\\.jpg") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
