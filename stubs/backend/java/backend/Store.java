/*
 * Backend stand-in: the in-memory data of the stand-in server, seeded from backend-seed.json on the
 * class path. Seed dates are kept relative ("...DaysAgo" keys, "N" or "N HH:mm") and turned into
 * dates counted back from today on load, so the data stays recent.
 */
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;

final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject root;
    /** token -> doctor id. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> last SMS code issued. */
    final Map<String, String> codes = new HashMap<>();
    /** stored name -> uploaded file. */
    final Map<String, Upload> uploads = new HashMap<>();
    String base = "";

    static final class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private Store(JsonObject root) {
        this.root = root;
        for (Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                e.setValue(table(e.getValue().getAsJsonArray()));
            }
        }
        resolveDates(root);
        for (JsonObject s : all("sessions")) {
            tokens.put(s.get("token").getAsString(), s.get("doctorId").getAsInt());
        }
        for (Entry<String, JsonElement> e : root.entrySet()) {
            JsonArray a = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
            for (int k = 0; k < a.size(); k++) {
                if (a.get(k).isJsonObject() && !a.get(k).getAsJsonObject().has("id")) {
                    a.get(k).getAsJsonObject().addProperty("id", k + 1);
                }
            }
        }
        samples();
    }

    /** The image, voice clip and video the seed's pictures, certificates, consultations and exercises link to. */
    private void samples() {
        try {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? 0xAB236E : 0xF4A500);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            uploads.put("sample-image.png", new Upload("image/png", png.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int rate = 8000;
        int n = rate * 3;
        ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++) {
            wav.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * k / rate)));
        }
        uploads.put("sample-voice.wav", new Upload("audio/wav", wav.array()));
        // The package that appVersion's url offers (the stand-in has no newer build: a marker file).
        uploads.put("doctor-app.apk", new Upload("application/vnd.android.package-archive",
                "doctors app package (backend stand-in)".getBytes(StandardCharsets.UTF_8)));
        // the exercise actions' video: 2 s of one colour (H.264, 96x96), shipped beside the seed
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend-sample-video.mp4")) {
            uploads.put("sample-video.mp4", new Upload("video/mp4", BackendServer.readAll(in)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend-seed.json")) {
            if (in == null) {
                throw new IOException("backend-seed.json is not on the class path");
            }
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** A table written as a header row of names followed by value rows becomes a list of objects. */
    private static JsonArray table(JsonArray a) {
        if (a.size() == 0 || !a.get(0).isJsonArray()) {
            return a;
        }
        JsonArray head = a.get(0).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (int i = 1; i < a.size(); i++) {
            JsonObject o = new JsonObject();
            JsonArray row = a.get(i).getAsJsonArray();
            for (int c = 0; c < head.size(); c++) {
                o.add(head.get(c).getAsString(), row.get(c));
            }
            out.add(o);
        }
        return out;
    }

    /** "xDaysAgo": N or "N HH:mm" becomes "x": a date (keys ending in Date) or date-time. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                resolveDates(c);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Entry<String, JsonElement> f : new ArrayList<>(o.entrySet())) {
                String key = f.getKey();
                if (key.endsWith("DaysAgo") && f.getValue().isJsonPrimitive()) {
                    String[] v = f.getValue().getAsString().trim().split(" ");
                    LocalDateTime at = LocalDate.now().minusDays(Integer.parseInt(v[0]))
                            .atTime(LocalTime.parse(v.length > 1 ? v[1] : "09:00"));
                    if (at.isAfter(LocalDateTime.now())) {
                        at = LocalDateTime.now().withSecond(0).withNano(0);
                    }
                    String name = key.substring(0, key.length() - 7);
                    o.addProperty(name, name.endsWith("Date") ? at.format(DAY) : at.format(TIME));
                    o.remove(key);
                } else {
                    resolveDates(f.getValue());
                }
            }
        }
    }

    /** Puts the server's base URL in place of "{base}" in the seed's links. */
    void setBase(String base) {
        this.base = base;
        replaceBase(root);
    }

    private void replaceBase(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isText(a.get(i)) && a.get(i).getAsString().contains("{base}")) {
                    a.set(i, new JsonPrimitive(a.get(i).getAsString().replace("{base}", base)));
                } else {
                    replaceBase(a.get(i));
                }
            }
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (isText(f.getValue()) && f.getValue().getAsString().contains("{base}")) {
                    f.setValue(new JsonPrimitive(f.getValue().getAsString().replace("{base}", base)));
                } else {
                    replaceBase(f.getValue());
                }
            }
        }
    }

    private static boolean isText(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString();
    }

    // ---- collections ----

    JsonArray array(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Rows whose field equals the value (compared as text). */
    List<JsonObject> where(String name, String field, Object value) {
        return where(name, o -> s(o, field).equals(String.valueOf(value)));
    }

    JsonObject byId(String name, Object id) {
        List<JsonObject> l = where(name, "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a row with the next free id and returns it. */
    JsonObject insert(String name, JsonObject o) {
        int max = 0;
        for (JsonObject r : all(name)) {
            max = Math.max(max, i(r, "id"));
        }
        o.addProperty("id", max + 1);
        array(name).add(o);
        return o;
    }

    void delete(String name, Predicate<JsonObject> test) {
        JsonArray a = array(name);
        for (int k = a.size() - 1; k >= 0; k--) {
            if (test.test(a.get(k).getAsJsonObject())) {
                a.remove(k);
            }
        }
    }

    JsonObject config(String name) {
        return root.getAsJsonObject(name);
    }

    // ---- session ----

    JsonObject doctorByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("doctors", id);
    }

    String newToken(int doctorId) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, doctorId);
        return token;
    }

    void endSessions(int doctorId) {
        tokens.values().removeIf(id -> id == doctorId);
    }

    // ---- the doctor's patients ----

    List<JsonObject> patientsOf(int doctorId) {
        return where("patients", "doctorId", doctorId);
    }

    /** A patient of this doctor, or an error when the id is not one. */
    JsonObject patient(int doctorId, String id) {
        JsonObject p = byId("patients", id.trim());
        if (p == null || i(p, "doctorId") != doctorId) {
            throw new ApiError(404, "患者不存在");
        }
        return p;
    }

    /** A patient's rows of a collection, newest first by the given date field. */
    List<JsonObject> records(String name, JsonObject patient, String dateField) {
        List<JsonObject> l = where(name, "patientId", s(patient, "id"));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, dateField)).reversed());
        return l;
    }

    // ---- grading against the stored ranges ----

    /**
     * A value against the range [low, high, alarmLow, alarmHigh] stored for the metric: 0 normal,
     * 1 / -1 above / below the normal range, 2 / -2 beyond the alarm limits.
     */
    int grade(String metric, double v) {
        JsonArray r = config("ranges").getAsJsonArray(metric);
        if (v > r.get(3).getAsDouble()) {
            return 2;
        }
        if (v < r.get(2).getAsDouble()) {
            return -2;
        }
        return v > r.get(1).getAsDouble() ? 1 : v < r.get(0).getAsDouble() ? -1 : 0;
    }

    static final String[] OTHER_METRICS = {"", "", "", "", "hbalc", "uacr", "egfr", "ua", "bmi"};

    /** Blood-glucose types taken before a meal (fasting range); the rest use the after-meal range. */
    static boolean fasting(String bgType) {
        return "1".equals(bgType) || "3".equals(bgType) || "5".equals(bgType) || "7".equals(bgType);
    }

    /** The grade of one reading of a collection (bps, bgs, bfs, others). */
    int grade(String kind, JsonObject m) {
        switch (kind) {
            case "bps":
                return worst(grade("sbp", d(m, "sbp")), grade("dbp", d(m, "dbp")));
            case "bgs":
                return grade(fasting(s(m, "measuredType")) ? "bgFasting" : "bgPost", d(m, "measuredValue"));
            case "bfs":
                return worst(worst(grade("chol", d(m, "chol")), grade("tg", d(m, "tg"))),
                        worst(grade("hdlC", d(m, "hdlC")), grade("ldlC", d(m, "ldlC"))));
            default:
                return grade(OTHER_METRICS[i(m, "measuredType")], d(m, "measuredValue"));
        }
    }

    static int worst(int a, int b) {
        return Math.abs(b) > Math.abs(a) || (Math.abs(b) == Math.abs(a) && b > a) ? b : a;
    }

    /** Blood-pressure result code: 1 normal, 2 low, 3 high, 4 very high. */
    static int bpCode(int g) {
        return g == 0 ? 1 : g < 0 ? 2 : g == 1 ? 3 : 4;
    }

    /** Blood-glucose result code: 1 normal, 2 high, 3 low, 4 very high, 5 very low. */
    static int bgCode(int g) {
        return g == 0 ? 1 : g == 1 ? 2 : g == -1 ? 3 : g == 2 ? 4 : 5;
    }

    /** Result code of the other indicators and of a patient: 1 normal, 2 abnormal, 3 alarm. */
    static int levelCode(int g) {
        return Math.abs(g) + 1;
    }

    /** BMI's result code in the history lists: 1 normal, 2 underweight, 3 overweight, 4 obese. */
    static int bmiCode(int g) {
        return g == 0 ? 1 : g < 0 ? 2 : g + 2;
    }

    static final String[] KINDS = {"bps", "bgs", "bfs", "others"};

    /** One reading of a kind (bps, bgs, bfs, others). */
    static final class Reading {
        final String kind;
        final JsonObject m;

        Reading(String kind, JsonObject m) {
            this.kind = kind;
            this.m = m;
        }
    }

    /** A patient's readings of all kinds measured from the date on (inclusive). */
    List<Reading> readingsSince(JsonObject patient, LocalDate from) {
        List<Reading> out = new ArrayList<>();
        for (String kind : KINDS) {
            for (JsonObject m : where(kind, "patientId", s(patient, "id"))) {
                if (!date(m, "measuredAt").isBefore(from)) {
                    out.add(new Reading(kind, m));
                }
            }
        }
        return out;
    }

    /** The patient's level over the last 7 days: "1" normal, "2" abnormal, "3" alarm. */
    String patientResult(JsonObject patient) {
        int g = 0;
        for (Reading r : readingsSince(patient, LocalDate.now().minusDays(6))) {
            g = Math.max(g, Math.abs(grade(r.kind, r.m)));
        }
        return String.valueOf(levelCode(g));
    }

    // ---- field helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static LocalDate date(JsonObject o, String k) {
        return LocalDate.parse(s(o, k).substring(0, 10));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    /** Copies the named fields (all when none are named) into a new object. */
    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        if (fields.length == 0) {
            for (Entry<String, JsonElement> e : from.entrySet()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (String f : fields) {
            o.add(f, from.has(f) ? from.get(f).deepCopy() : new JsonPrimitive(""));
        }
        return o;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }
}
