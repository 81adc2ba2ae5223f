/*
 * Part of the stand-in for the partner API server: its data, seeded from data.json at each start and changed
 * in memory only, plus the outbox where OTPs and mails the server "sends" are written for a user to read.
 */
package partnerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

class DataStore {

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DATE = "yyyy-MM-dd";

    private final JsonObject root;
    private final Path folder;
    private final Random random = new Random();

    private DataStore(JsonObject root, Path folder) {
        this.root = root;
        this.folder = folder;
    }

    static DataStore load() throws IOException {
        Path file = Paths.get("stubs", "partner-api", "data.json");
        if (!Files.exists(file)) {
            file = Paths.get("data.json");
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Path folder = file.toAbsolutePath().getParent();
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        if (root.has("seedDate")) {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(str(root, "seedDate")), LocalDate.now());
            shiftDates(root, days);
        }
        return new DataStore(root, folder);
    }

    /** Moves every date in the seed by the days since its seedDate, so that the data looks current. */
    private static void shiftDates(JsonElement element, long days) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement item = array.get(i);
                if (item.isJsonPrimitive()) {
                    array.set(i, new JsonPrimitive(shift(item.getAsString(), days)));
                } else {
                    shiftDates(item, days);
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    entry.setValue(new JsonPrimitive(shift(entry.getValue().getAsString(), days)));
                } else {
                    shiftDates(entry.getValue(), days);
                }
            }
        }
    }

    private static String shift(String value, long days) {
        if (value.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
            return LocalDate.parse(value.substring(0, 10)).plusDays(days) + value.substring(10);
        }
        return value;
    }

    /** The named list of records, made empty if the data has none. */
    JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    String setting(String key) {
        return str(object("settings"), key);
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement element : list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (!value.isEmpty() && value.equals(str(item, key))) {
                return item;
            }
        }
        return null;
    }

    List<JsonObject> all(String list, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(list)) {
            if (test.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    boolean remove(String list, JsonObject item) {
        return list(list).remove(item);
    }

    /** Next number for a record's id: one above the largest number that the list already uses in key. */
    long nextNumber(String list, String key) {
        long max = 0;
        for (JsonElement element : list(list)) {
            String digits = str(element.getAsJsonObject(), key).replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && digits.length() < 18) {
                max = Math.max(max, Long.parseLong(digits));
            }
        }
        return max + 1;
    }

    String otp() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** Writes a message the server "sends" to its log and to outbox.log beside the data file. */
    void send(String to, String subject, String text) {
        String entry = "=== " + now() + "  To: " + to + "\nSubject: " + subject + "\n" + text + "\n";
        PartnerApiServer.log("outbox\n" + entry);
        try {
            Files.write(folder.resolve("outbox.log"), (entry + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            PartnerApiServer.log("could not write outbox.log: " + e);
        }
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date());
    }

    /** The value of key as text, "" when absent or null. */
    static String str(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static double num(JsonObject object, String key) {
        try {
            return Double.parseDouble(str(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responseCode", code);
        reply.addProperty("responseMessage", message);
        return reply;
    }

    static JsonObject ok(String message) {
        return reply("200", message);
    }

    static JsonObject fail(String message) {
        return reply("403", message);
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    static JsonArray strings(Iterable<String> items) {
        JsonArray array = new JsonArray();
        for (String item : items) {
            array.add(item);
        }
        return array;
    }

    /**
     * Puts one page of items into reply under key, with pageNumber, maxpage and totalRecord, from the request's
     * pageNumber (1-based) and pageSize.
     */
    static void page(JsonObject reply, String key, List<? extends JsonElement> items, JsonObject request) {
        int size = (int) Math.max(1, num(request, "pageSize") > 0 ? num(request, "pageSize") : items.size());
        int number = (int) Math.max(1, num(request, "pageNumber"));
        int maxPage = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.min(items.size(), (number - 1) * size);
        int to = Math.min(items.size(), from + size);
        reply.add(key, array(items.subList(from, to)));
        reply.addProperty("pageNumber", String.valueOf(number));
        reply.addProperty("maxpage", String.valueOf(maxPage));
        reply.addProperty("totalRecord", String.valueOf(items.size()));
    }

    static boolean contains(String text, String search) {
        return text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }
}
