/*
 * Backend stand-in: patients' consultations (lists, detail, the doctor's reply) and the population
 * statistics of the doctor's patients over a date range, with a downloadable report file.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static backend.Store.i;
import static backend.Store.s;

final class ConsultApi {
    private ConsultApi() {
    }

    static final String[] REPORT_TYPES = {"", "血糖", "血压", "血脂", "糖化血红蛋白", "尿蛋白肌酐比值", "肾小球滤过率", "尿酸",
            "服药统计", "运动统计", "", "饮食统计"};

    static void register(BackendServer srv) {
        Store st = srv.store;

        srv.on("POST api/consult/home", r -> {
            boolean answeredTab = "1".equals(r.str("answerStatus"));
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> l = st.where("consults", c -> i(c, "doctorId") == r.doctorId() && answered(c) == answeredTab);
            l.sort((a, b) -> s(b, "consultTime").compareTo(s(a, "consultTime")));
            for (JsonObject c : l) {
                JsonObject a = answered(c) ? c.getAsJsonObject("answer") : null;
                JsonObject o = Store.pick(c, "id", "title", "content");
                o.addProperty("consultGroupId", "");
                o.addProperty("userName", s(st.byId("patients", s(c, "patientId")), "name"));
                o.addProperty("consultTime", s(c, "consultTime").substring(0, 16));
                o.addProperty("assignModel", "问");
                o.addProperty("answerModel", "答");
                o.addProperty("len", s(c, "audioLength"));
                o.addProperty("type", answeredTab ? "1" : "0");
                o.addProperty("answerContent", a == null ? "" : s(a, "answerAudio").split(";")[0]);
                o.addProperty("answeredAt", a == null ? "" : s(a, "consultAnswerTime").substring(0, 16));
                if (a != null) {
                    JsonObject vo = Store.pick(a, "id", "answerContent");
                    vo.addProperty("consultAnswerTime", s(a, "consultAnswerTime").substring(0, 16));
                    vo.addProperty("consultModel", 1);
                    vo.addProperty("doctorReply", s(r.doctor.getAsJsonObject("info"), "name"));
                    o.add("consultAnswerListVO", vo);
                }
                rows.add(o);
            }
            return BackendServer.page(rows, r, 20);
        });
        srv.on("GET api/consult/get", r -> {
            JsonObject c = consult(st, r, r.need("id"));
            JsonObject p = st.byId("patients", s(c, "patientId"));
            JsonObject o = Store.pick(c, "id", "content", "images", "audio", "audioLength", "doctorId");
            o.addProperty("consultTime", s(c, "consultTime").substring(0, 16));
            o.addProperty("consultModel", "1");
            o.addProperty("currentStatus", answered(c) ? "1" : "0");
            o.addProperty("userId", s(p, "id"));
            o.addProperty("name", s(p, "name"));
            o.addProperty("sex", s(p, "sex"));
            o.addProperty("age", String.valueOf(PatientApi.age(p)));
            o.addProperty("photo", s(p, "photo"));
            o.addProperty("dictionaryIllnessName", String.join(",", PatientApi.illnessNames(st, p)));
            JsonArray labels = new JsonArray();
            for (String g : PatientApi.groupsOf(st, p)) {
                labels.add(s(st.byId("groups", g), "groupName"));
            }
            o.add("labelNames", labels);
            if (answered(c)) {
                JsonObject a = Store.pick(c.getAsJsonObject("answer"));
                a.addProperty("consultId", i(c, "id"));
                a.addProperty("consultModel", 1);
                a.addProperty("doctor_id", i(c, "doctorId"));
                a.addProperty("consultAnswerTime", s(a, "consultAnswerTime").substring(0, 16));
                o.add("consultAnswerVOS", a);
            }
            return o;
        });
        srv.on("POST api/consult/add", r -> {
            JsonObject c = consult(st, r, r.need("consultId"));
            if (answered(c)) {
                throw new ApiError(400, "该问题已回复");
            }
            JsonObject a = new JsonObject();
            for (String f : new String[]{"answerContent", "answerImages", "answerAudio", "answerAudioLength", "patientId"}) {
                a.addProperty(f, r.str(f).trim());
            }
            if (s(a, "answerContent").isEmpty() && s(a, "answerImages").isEmpty() && s(a, "answerAudio").isEmpty()) {
                throw new ApiError(400, "请输入回复内容");
            }
            int max = 0;
            for (JsonObject o : st.all("consults")) {
                max = Math.max(max, answered(o) ? i(o.getAsJsonObject("answer"), "id") : 0);
            }
            a.addProperty("id", max + 1);
            a.addProperty("consultAnswerTime", Store.now());
            c.add("answer", a);
            return new Reply("回复成功", "回复成功");
        });

        srv.on("POST api/doctorReport/info", r -> {
            Range range = range(r);
            return info(st, r.doctorId(), range.type, range.from, range.to);
        });
        srv.on("POST api/doctorReport/download", r -> {
            Range range = range(r);
            StringBuilder csv = new StringBuilder("\uFEFF" + REPORT_TYPES[range.type] + "," + range.from + "," + range.to + "\n");
            csv.append("患者,记录数,正常,异常\n");
            for (JsonObject p : st.patientsOf(r.doctorId())) {
                List<JsonObject> recs = records(st, p, range.type, range.from, range.to);
                long normal = recs.stream().filter(m -> graded(range.type) && st.grade(kind(range.type), m) == 0).count();
                csv.append(s(p, "name")).append(',').append(recs.size()).append(',')
                        .append(graded(range.type) ? String.valueOf(normal) : "").append(',')
                        .append(graded(range.type) ? String.valueOf(recs.size() - normal) : "").append('\n');
            }
            JsonObject sum = info(st, r.doctorId(), range.type, range.from, range.to);
            csv.append("合计,测量人数 ").append(s(sum, "measured")).append(",正常 ").append(s(sum, "normal"))
                    .append(",异常 ").append(s(sum, "abnormal")).append('\n');
            String name = "report-" + r.doctorId() + "-" + range.type + "-" + range.from + "_" + range.to + ".csv";
            st.uploads.put(name, new Store.Upload("text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8)));
            String url = st.base + "files/" + name;
            JsonObject m = new JsonObject();
            m.addProperty("doctorId", r.doctorId());
            m.addProperty("title", REPORT_TYPES[range.type] + "统计报告");
            m.addProperty("msgSynopsis", "报告 " + name + " 已生成");
            m.addProperty("msgContent", "<p>" + REPORT_TYPES[range.type] + "统计报告（" + range.from + " 至 " + range.to
                    + "）已生成：<a href=\"" + url + "\">" + name + "</a></p>");
            m.addProperty("msgType", 3);
            m.addProperty("status", 0);
            m.addProperty("publishedAt", Store.now());
            st.insert("messages", m);
            return new Reply("报告 " + name + " 已生成，请在消息中查看", url);
        });
    }

    static boolean answered(JsonObject c) {
        return c.has("answer") && c.get("answer").isJsonObject();
    }

    private static JsonObject consult(Store st, Req r, String id) {
        JsonObject c = st.byId("consults", id);
        if (c == null || i(c, "doctorId") != r.doctorId()) {
            throw new ApiError(404, "问题不存在");
        }
        return c;
    }

    static final class Range {
        int type;
        LocalDate from;
        LocalDate to;
    }

    private static Range range(Req r) {
        Range range = new Range();
        range.type = r.num("type", 0);
        if (range.type < 1 || range.type >= REPORT_TYPES.length || REPORT_TYPES[range.type].isEmpty()) {
            throw new ApiError(400, "统计类型错误");
        }
        try {
            range.from = LocalDate.parse(r.need("startDate"));
            range.to = LocalDate.parse(r.need("endDate"));
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "日期格式错误");
        }
        if (range.to.isBefore(range.from)) {
            throw new ApiError(400, "结束日期不能早于开始日期");
        }
        return range;
    }

    /** Types 1-7 are readings graded against the ranges; 8, 9 and 11 are records. */
    private static boolean graded(int type) {
        return type <= 7;
    }

    private static String kind(int type) {
        return type == 1 ? "bgs" : type == 2 ? "bps" : type == 3 ? "bfs" : "others";
    }

    /** The patient's readings or records of a report type within the range. */
    private static List<JsonObject> records(Store st, JsonObject p, int type, LocalDate from, LocalDate to) {
        String name = type == 8 ? "medicineRecords" : type == 9 ? "exerciseRecords" : type == 11 ? "dietRecords" : kind(type);
        String field = type == 8 ? "takenAt" : type == 9 ? "exerciseAt" : type == 11 ? "mealAt" : "measuredAt";
        return st.where(name, m -> s(m, "patientId").equals(s(p, "id")) && (type < 4 || type > 7 || i(m, "measuredType") == type)
                && !Store.date(m, field).isBefore(from) && !Store.date(m, field).isAfter(to));
    }

    /** measured = patients with a reading (record) in range; normal = those whose readings are all normal. */
    static JsonObject info(Store st, int doctorId, int type, LocalDate from, LocalDate to) {
        List<JsonObject> patients = st.patientsOf(doctorId);
        int measured = 0;
        int normal = 0;
        for (JsonObject p : patients) {
            List<JsonObject> recs = records(st, p, type, from, to);
            if (!recs.isEmpty()) {
                measured++;
                normal += graded(type) && recs.stream().allMatch(m -> st.grade(kind(type), m) == 0) ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("measured", measured);
        o.addProperty("unmeasured", patients.size() - measured);
        o.addProperty("measuredPercent", percent(measured, patients.size()));
        o.addProperty("normal", normal);
        o.addProperty("abnormal", graded(type) ? measured - normal : 0);
        o.addProperty("normalPercent", percent(normal, measured));
        return o;
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }
}
