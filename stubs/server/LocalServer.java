// Stand-in for the app's servers, which cannot be had (scan and image matching, warranty and loyalty,
// video search, speech-to-text, remote configuration): one small HTTP server on this machine. It answers
// from the data file it ships (stubs/server/data.json) and keeps what the app posts. Start and settings:
// README, "Server stand-in".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class LocalServer {

    private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> received = new LinkedHashMap<>();

    private LocalServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = start();
        System.out.println("LocalServer listening on http://localhost:" + server.http.getAddress().getPort() + "/");
    }

    /** Starts a server on the port of CHECKO_SERVER_URL (8765 when unset), with the shipped data. */
    public static LocalServer start() throws IOException {
        String url = System.getenv("CHECKO_SERVER_URL");
        int port = url == null || url.isEmpty() ? -1 : URI.create(url).getPort();
        return new LocalServer(port == -1 ? 8765 : port);
    }

    public void stop() {
        http.stop(0);
    }

    /** The held data (tags, companies, merchants, bundles, customers, videos, recordings, remote_config); change it between requests. */
    public JsonObject data() {
        return data;
    }

    /** What was posted to an endpoint (its path, e.g. "insert-app-scan-data"), oldest first. */
    public synchronized List<JsonObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        long started = System.currentTimeMillis();
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (path.startsWith("ar_videos_bucket_staging/")) {
            byte[] clip = video(path.substring("ar_videos_bucket_staging/".length()).split("/"));
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(clip == null ? 404 : 200, clip == null ? -1 : clip.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                if (clip != null) stream.write(clip);
            }
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String token = exchange.getRequestHeaders().getFirst("Authorization");

        // The record of a request: its query, then its JSON body or its form fields and files.
        JsonObject record = new JsonObject();
        query.forEach(record::addProperty);
        List<Part> parts = contentType.startsWith("multipart/") ? parts(contentType, body) : new ArrayList<>();
        JsonArray files = new JsonArray();
        for (Part part : parts) {
            if (part.filename == null) {
                record.addProperty(part.name, new String(part.content, StandardCharsets.UTF_8));
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("field", part.name);
                file.addProperty("filename", part.filename);
                file.addProperty("size", part.content.length);
                files.add(file);
            }
        }
        if (!parts.isEmpty()) record.add("files", files);
        JsonObject json = contentType.startsWith("application/json") && body.length > 0
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : null;
        if (json != null) record.add("body", json);

        int status = 200;
        Object reply;
        switch (path) {
            case "remote-config":
                reply = data.get("remote_config");
                break;
            case "received": {
                JsonArray all = new JsonArray();
                received(query.get("endpoint")).forEach(all::add);
                reply = all;
                break;
            }
            case "todos/1": {
                JsonArray codes = new JsonArray();
                for (Map.Entry<String, JsonElement> tag : data.getAsJsonObject("tags").entrySet()) {
                    JsonObject t = tag.getValue().getAsJsonObject();
                    if (text(t, "company_name").equalsIgnoreCase(query.getOrDefault("company_name", ""))
                            && text(t, "product").equalsIgnoreCase(query.getOrDefault("product_name", ""))) {
                        codes.add(tag.getKey());
                    }
                }
                reply = codes.toString();
                break;
            }
            case "insert-app-scan-data":
            case "insert-fake-product-report":
            case "app-dumping":
            case "zip":
            case "qr-corner-data-insertion":
            case "time-dumping-data-insertion":
                reply = "stored " + path + " #" + store(path, record);
                break;
            case "get-product-info":
                reply = productInfo(query.get("qr_code"), started);
                break;
            case "match-image": {
                store(path, record);
                JsonObject result = productInfo(query.get("alphanumeric-key"), started);
                result.addProperty("image_matching_result", matchImage(query.get("alphanumeric-key"), parts));
                reply = result;
                break;
            }
            case "razorpay-payout-2":
                reply = claim(query, record);
                break;
            case "register-customer": {
                String uid = json == null ? "" : text(json, "userFirebaseUID");
                if (uid.isEmpty()) {
                    status = 400;
                    reply = error("MissingFirebaseUID");
                } else {
                    store(path, record);
                    data.getAsJsonObject("customers").add(uid, json);
                    reply = json;
                }
                break;
            }
            case "check-customer":
                reply = orError(member("customers", query.get("userFirebaseUID")));
                break;
            case "get-merchant-info":
                reply = orError(member("merchants", query.get("retailer-pin")));
                break;
            case "check-merchant-id": {
                JsonObject answer = new JsonObject();
                boolean found = false;
                for (Map.Entry<String, JsonElement> merchant : data.getAsJsonObject("merchants").entrySet()) {
                    found |= text(merchant.getValue().getAsJsonObject(), "company").equalsIgnoreCase(query.getOrDefault("company", ""));
                }
                answer.addProperty("merchantId", String.valueOf(found));
                reply = answer;
                break;
            }
            case "get-loyalty-info":
                reply = orError(bundlePart(query.get("qr"), "loyalty"));
                break;
            case "get-loyalty-screen-info-from-bundle-id":
                reply = orError(bundlePart(query.get("bundle-id"), "loyalty"));
                break;
            case "before-warranty":
                if (!tokenValid(token)) {
                    status = 401;
                    reply = error("InvalidToken");
                } else {
                    reply = orError(bundlePart(query.get("bundle-id"), "warranty"));
                }
                break;
            case "register-warranty":
                if (!tokenValid(token)) {
                    status = 401;
                    reply = error("InvalidToken");
                } else {
                    reply = registerWarranty(query.get("qr"), json, record);
                }
                break;
            case "third-party-warranty":
                if (!tokenValid(token)) {
                    status = 401;
                    reply = error("InvalidToken");
                } else if (parts.isEmpty()) {
                    status = 400;
                    reply = error("NoFormData");
                } else {
                    store(path, record);
                    reply = record;
                }
                break;
            case "example-video-api":
                reply = searchVideos(query.getOrDefault("keywords", ""), query.getOrDefault("company", ""),
                        query.getOrDefault("language", ""));
                break;
            case "v1/speech:recognize":
                reply = recognize(json);
                break;
            default:
                status = 404;
                reply = error("NotFound");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private int store(String endpoint, JsonObject record) {
        List<JsonObject> list = received.computeIfAbsent(endpoint, k -> new ArrayList<>());
        list.add(record);
        return list.size();
    }

    /** The MatchingResult of a QR code: its company's fields, then its own; an unknown code is not valid. */
    private JsonObject productInfo(String qr, long started) {
        JsonObject result = new JsonObject();
        JsonObject tag = member("tags", qr);
        if (tag == null) {
            result.addProperty("qr", qr);
            result.addProperty("is_valid", "false");
            return result;
        }
        JsonObject company = member("companies", text(tag, "company_name"));
        if (company != null) company.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        tag.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        result.remove("image_hash");
        result.addProperty("qr", qr);
        if (!result.has("is_valid")) result.addProperty("is_valid", "true");
        result.addProperty("is_brand_info_available", text(result, "brand_info").isEmpty() ? 0 : 1);
        int scans = 0;
        for (JsonObject scan : received.getOrDefault("insert-app-scan-data", new ArrayList<>())) {
            if (qr.equals(text(scan, "alphanumeric-key"))) scans++;
        }
        result.addProperty("multi_scans", String.valueOf(scans));
        result.addProperty("time_in_cloud_fun", System.currentTimeMillis() - started);
        return result;
    }

    /** Compares the uploaded picture with the tag's reference picture by their hashes (see imageHash). */
    private String matchImage(String qr, List<Part> parts) {
        JsonObject tag = member("tags", qr);
        if (tag == null || !tag.has("image_hash")) return "fail_image-with-key-not-found";
        for (Part part : parts) {
            if (part.name.equals("input_image")) {
                String hash;
                try {
                    hash = imageHash(part.content);
                } catch (IOException e) {
                    hash = null;
                }
                if (hash == null) return "fail";
                long distance = Long.bitCount(Long.parseUnsignedLong(hash, 16)
                        ^ Long.parseUnsignedLong(text(tag, "image_hash"), 16));
                return distance <= 10 ? "genuine" : "fake";
            }
        }
        return "fail";
    }

    /**
     * The 64-bit average hash of a picture, as 16 hex digits: the picture is cut into 8x8 cells, and a
     * cell's bit is set when its mean brightness is above the mean of all cells. Null if not a picture.
     */
    public static String imageHash(byte[] image) throws IOException {
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) return null;
        int width = picture.getWidth();
        int height = picture.getHeight();
        long[] sums = new long[64];
        long[] counts = new long[64];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = picture.getRGB(x, y);
                int cell = y * 8 / height * 8 + x * 8 / width;
                sums[cell] += (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
                counts[cell]++;
            }
        }
        double[] means = new double[64];
        double total = 0;
        for (int i = 0; i < 64; i++) {
            means[i] = counts[i] == 0 ? 0 : (double) sums[i] / counts[i];
            total += means[i];
        }
        long bits = 0;
        for (int i = 0; i < 64; i++) {
            if (means[i] > total / 64) bits |= 1L << i;
        }
        return String.format("%016x", bits);
    }

    /** Pays a bundle's loyalty amount once; the first element of the reply is the status text. */
    private JsonArray claim(Map<String, String> query, JsonObject record) {
        JsonArray reply = new JsonArray();
        String qr = query.getOrDefault("qr", "");
        JsonObject bundle = bundle(qr);
        String amount = bundle == null ? "" : text(bundle, "loyalty_amount");
        boolean claimed = false;
        for (JsonObject earlier : received.getOrDefault("razorpay-payout-2", new ArrayList<>())) {
            claimed |= bundle == bundle(text(earlier, "qr"));
        }
        if (amount.isEmpty()) {
            reply.add("Error: no loyalty reward for " + qr);
        } else if (claimed) {
            reply.add("Already claimed");
        } else if (!amount.equals(query.get("amount"))) {
            reply.add("Error: the reward is " + amount);
        } else {
            store("razorpay-payout-2", record);
            reply.add("Success: " + amount + " " + query.getOrDefault("currency", "") + " paid to " + query.getOrDefault("upi", ""));
        }
        return reply;
    }

    /** Fills the bundle's empty warranty fields with the posted values; a filled field is not changed. */
    private JsonObject registerWarranty(String bundleId, JsonObject fields, JsonObject record) {
        JsonObject warranty = bundlePart(bundleId, "warranty");
        if (warranty == null) return error("DoesNotExist");
        if (fields == null || fields.size() == 0) return error("NoFields");
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (!text(warranty, field.getKey()).isEmpty()) return error("AlreadyRegistered");
        }
        fields.entrySet().forEach(e -> warranty.add(e.getKey(), e.getValue()));
        store("register-warranty", record);
        return warranty;
    }

    /** The company's videos named by any word of the keywords, as a JSON array of file names. */
    private String searchVideos(String keywords, String company, String language) {
        JsonObject videos = member("videos", company.toLowerCase());
        if (videos == null) return "Error! unknown company " + company;
        JsonObject byKeyword = videos.has(language) ? videos.getAsJsonObject(language) : new JsonObject();
        Set<String> found = new LinkedHashSet<>();
        for (String word : keywords.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (byKeyword.has(word)) byKeyword.getAsJsonArray(word).forEach(file -> found.add(file.getAsString()));
        }
        JsonArray files = new JsonArray();
        found.forEach(files::add);
        return files.toString();
    }

    /**
     * Speech-to-text: the transcript held for the recording whose base64 content (audio.content) has
     * the SHA-256 given in the data's recordings; an unknown recording gives no results.
     */
    private JsonObject recognize(JsonObject request) {
        JsonObject reply = new JsonObject();
        // A request without audio gets an empty object with status 200 here, whereas Google's
        // Speech-to-Text API rejects it with an error; the request's recognition config and any
        // API key or token are not read either.
        if (request == null || !request.has("audio")) return reply;
        byte[] audio = Base64.getDecoder().decode(text(request.getAsJsonObject("audio"), "content"));
        String transcript;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(audio)) hex.append(String.format("%02x", b));
            transcript = text(data.getAsJsonObject("recordings"), hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (transcript.isEmpty()) return reply;
        JsonObject alternative = new JsonObject();
        alternative.addProperty("transcript", transcript);
        // The confidence is fixed at 1.0 here, unlike Google's Speech-to-Text API, which reports
        // the recognizer's own estimate for each alternative.
        alternative.addProperty("confidence", 1.0);
        JsonArray alternatives = new JsonArray();
        alternatives.add(alternative);
        JsonObject result = new JsonObject();
        result.add("alternatives", alternatives);
        JsonArray results = new JsonArray();
        results.add(result);
        reply.add("results", results);
        return reply;
    }

    /**
     * The token rule, for every endpoint the app sends an Authorization header to: the header (with or
     * without "Bearer ") is three base64url parts joined by dots, as a Firebase ID token is, and the
     * middle one is a JSON object whose "exp" (seconds since the epoch) is still to come. The signature
     * is not checked.
     */
    static boolean tokenValid(String header) {
        if (header == null) return false;
        String[] parts = header.replaceFirst("^Bearer ", "").split("\\.");
        try {
            return parts.length == 3 && JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject().get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A bundle by its id, or the bundle of the tag with that QR code. */
    private JsonObject bundle(String id) {
        JsonObject bundle = member("bundles", id);
        JsonObject tag = member("tags", id);
        return bundle != null || tag == null ? bundle : member("bundles", text(tag, "bundle"));
    }

    private JsonObject bundlePart(String id, String part) {
        JsonObject bundle = bundle(id);
        return bundle == null ? null : member(bundle, part);
    }

    /**
     * The bytes of a video (company by id or by name, language, file) that the data lists for that
     * company and language: one placeholder clip, the app's own res/raw/stockphoto.mp4. Null if not listed.
     */
    private byte[] video(String[] companyLanguageFile) throws IOException {
        if (companyLanguageFile.length != 3) return null;
        for (JsonElement company : data.getAsJsonObject("companies").asMap().values()) {
            String id = text(company.getAsJsonObject(), "company_id"), name = text(company.getAsJsonObject(), "company_name");
            if (!companyLanguageFile[0].equals(id) && !companyLanguageFile[0].equals(name)) continue;
            JsonObject videos = member("videos", name.toLowerCase());
            JsonObject byKeyword = videos == null ? null : member(videos, companyLanguageFile[1]);
            if (byKeyword == null) continue;
            for (JsonElement files : byKeyword.asMap().values()) {
                if (files.getAsJsonArray().contains(new JsonPrimitive(companyLanguageFile[2]))) {
                    return Files.readAllBytes(Paths.get("src/main/res/raw/stockphoto.mp4"));
                }
            }
        }
        return null;
    }

    private JsonObject member(String table, String key) {
        return member(data.getAsJsonObject(table), key);
    }

    private static JsonObject member(JsonObject object, String key) {
        return key != null && object.get(key) instanceof JsonObject ? object.getAsJsonObject(key) : null;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : "";
    }

    private static JsonObject error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("Error", code);
        return error;
    }

    private static JsonObject orError(JsonObject found) {
        return found != null ? found : error("DoesNotExist");
    }

    /** The parts of a multipart body: name, file name (null for a plain field) and content. */
    private static List<Part> parts(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String chunk : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = chunk.substring(0, split);
            Matcher name = PART_NAME.matcher(headers);
            Matcher filename = PART_FILENAME.matcher(headers);
            parts.add(new Part(name.find() ? name.group(1) : "", filename.find() ? filename.group(1) : null,
                    chunk.substring(split + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private record Part(String name, String filename, byte[] content) {
    }
}
