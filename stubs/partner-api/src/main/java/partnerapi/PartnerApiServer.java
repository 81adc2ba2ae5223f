/*
 * Stand-in for the partner API server the app talks to (the real one can't be had): an HTTP server on
 * 127.0.0.1 that answers the app's endpoints from data seeded out of data.json, keeping changes in memory.
 */
package partnerapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class PartnerApiServer {

    /** One endpoint: takes the request, answers a JsonObject (sent as JSON) or a Raw reply. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a handler gets: the JSON body, the path after the endpoint name, and the server's own address. */
    static class Request {
        final JsonObject body;
        final String rest;
        final String serverUrl;
        final DataStore store;

        Request(JsonObject body, String rest, String serverUrl, DataStore store) {
            this.body = body;
            this.rest = rest;
            this.serverUrl = serverUrl;
            this.store = store;
        }

        String get(String key) {
            return DataStore.str(body, key);
        }
    }

    /** A reply that is not JSON: a PDF, a PNG, a page. */
    static class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] AREAS = {"/api/partner/", "/api/customer/"};

    private final HttpServer http;
    private final DataStore store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    private PartnerApiServer(int port) throws IOException {
        store = DataStore.load();
        AccountApi.register(this);
        SubscriberApi.register(this);
        PaymentApi.register(this);
        ComplaintApi.register(this);
        ReportApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static PartnerApiServer start(int port) throws IOException {
        return new PartnerApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getenv("PARTNER_API_PORT");
        PartnerApiServer server = start(port == null || port.isEmpty() ? 8080 : Integer.parseInt(port));
        System.out.println("Partner API stand-in listening on http://127.0.0.1:" + server.port() + "/api/partner/");
    }

    void route(String endpoint, Handler handler) {
        routes.put(endpoint.toLowerCase(Locale.ROOT), handler);
    }

    /** An endpoint whose path goes on with a parameter, as transaction/receipt/{tid}. */
    void routePrefix(String endpoint, Handler handler) {
        prefixRoutes.put(endpoint.toLowerCase(Locale.ROOT), handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = null;
            for (String area : AREAS) {
                int at = path.lastIndexOf(area);
                if (at >= 0) {
                    endpoint = path.substring(at + area.length());
                    break;
                }
            }
            String serverUrl = "http://" + hostOf(exchange);
            if (endpoint == null && path.startsWith("/static/")) {
                Raw file = staticFile(path.substring("/static/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? json(DataStore.reply("404", "Not found " + path)) : file);
                return;
            }
            if (endpoint == null) {
                send(exchange, 404, json(DataStore.reply("404", "Unknown address " + path)));
                return;
            }
            endpoint = endpoint.trim();
            while (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1).trim();
            }
            String key = endpoint.toLowerCase(Locale.ROOT);
            Handler handler = routes.get(key);
            String rest = "";
            for (Map.Entry<String, Handler> prefix : prefixRoutes.entrySet()) {
                if (handler == null && key.startsWith(prefix.getKey() + "/")) {
                    handler = prefix.getValue();
                    rest = endpoint.substring(prefix.getKey().length() + 1);
                }
            }
            if (handler == null) {
                send(exchange, 404, json(DataStore.reply("404", "Unknown endpoint " + endpoint)));
                return;
            }
            JsonObject body = readBody(exchange);
            Object reply;
            synchronized (store) {
                reply = handler.handle(new Request(body, rest, serverUrl, store));
            }
            log(exchange.getRequestMethod() + " " + endpoint + " -> "
                    + (reply instanceof JsonObject ? DataStore.str((JsonObject) reply, "responseCode") : ((Raw) reply).contentType));
            send(exchange, 200, reply instanceof Raw ? (Raw) reply : json((JsonObject) reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, json(DataStore.reply("500", "Server error: " + e)));
        }
    }

    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return host;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        String text = bytes.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Raw json(JsonObject object) {
        return new Raw("application/json; charset=utf-8", GSON.toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    static void log(String line) {
        System.out.println("[partner-api] " + line);
    }

    /**
     * Files under /static/: images/NAME.png a generated picture, pictures/ the uploaded ones, offer/ID an offer's
     * page, receipts/TID.pdf a receipt, pay/CODE a payment link's page; null when there is none.
     */
    private Raw staticFile(String name) {
        synchronized (store) {
            if (name.startsWith("offer/")) {
                JsonObject offer = store.find("offers", "id", name.substring("offer/".length()));
                if (offer != null) {
                    String page = "<html><body><h2>" + DataStore.str(offer, "name") + "</h2><p>"
                            + DataStore.str(offer, "description") + "</p><p><small>" + DataStore.str(offer, "t_n_c")
                            + "</small></p></body></html>";
                    return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (name.startsWith("receipts/") && name.endsWith(".pdf")) {
                byte[] pdf = PaymentApi.receiptPdf(store, name.substring("receipts/".length(), name.length() - 4));
                if (pdf != null) {
                    return new Raw("application/pdf", pdf);
                }
            }
            if (name.startsWith("pay/")) {
                String page = PaymentApi.paymentPage(store, name.substring("pay/".length()));
                if (page != null) {
                    return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                }
            }
            String picture = DataStore.str(store.object("pictures"), name);
            if (!picture.isEmpty()) {
                return new Raw("image/jpeg", Base64.getDecoder().decode(picture));
            }
        }
        if (name.startsWith("images/") && name.endsWith(".png")) {
            return new Raw("image/png", png(name));
        }
        return null;
    }

    /** A 96x64 PNG, coloured by the name so that each picture is told apart. */
    static byte[] png(String name) {
        int width = 96;
        int height = 64;
        int hash = name.hashCode();
        int r = 64 + (hash & 0x7f);
        int g = 64 + ((hash >> 8) & 0x7f);
        int b = 64 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean band = (y / 8) % 2 == 0 && x > 8 && x < width - 8;
                raw.write(band ? 255 - r / 2 : r);
                raw.write(band ? 255 - g / 2 : g);
                raw.write(band ? 255 - b / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
