/*
 * Backend stand-in: the doctor's home (overview, patient list with filters, search, groups) and a
 * patient's record (header, base info, indicators and their histories and charts, suggestions,
 * visit records), all computed from the stored records.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.s;

final class PatientApi {
    private PatientApi() {
    }

    static void register(BackendServer srv) {
        Store st = srv.store;

        // ---- home ----
        srv.on("GET api/doctor/overview", r -> overview(st, r.doctorId()));
        srv.on("POST api/doctor/patientPage", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : filter(st, r)) {
                rows.add(row(st, p));
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "result")).reversed()
                    .thenComparing(Comparator.comparing((JsonObject o) -> s(o, "bindingDate")).reversed()));
            return BackendServer.page(rows, r, 20);
        });
        srv.on("GET api/doctor/patientList", r -> {
            JsonObject g = group(st, r, r.need("labelGroupId"));
            JsonArray out = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("members")) {
                out.add(row(st, st.byId("patients", id.getAsString())));
            }
            return out;
        });

        // ---- groups ----
        srv.on("POST api/labelGroup/list", r -> groups(st, r.doctorId()));
        srv.on("POST api/labelGroup/listSub", r -> groups(st, r.doctorId()));
        srv.on("GET api/labelGroup/delete", r -> {
            JsonObject g = group(st, r, r.need("id"));
            st.delete("groups", o -> o == g);
            return new Reply("解散成功", "解散成功");
        });
        srv.on("POST api/labelGroup/addGroupJoinSub", r -> {
            JsonObject g = new JsonObject();
            g.addProperty("doctorId", r.doctorId());
            g.addProperty("sort", st.where("groups", "doctorId", r.doctorId()).size() + 1);
            g.addProperty("createdAt", Store.now());
            saveGroup(st, r, g);
            st.insert("groups", g);
            return new Reply("创建成功", "创建成功");
        });
        srv.on("POST api/labelGroup/updateGroupJoinSub", r -> {
            saveGroup(st, r, group(st, r, r.need("groupId")));
            return new Reply("修改成功", "修改成功");
        });

        // ---- a patient's record ----
        srv.on("POST api/doctor/patientDetail", r -> row(st, st.patient(r.doctorId(), r.need("patientId"))));
        srv.on("GET api/doctor/baseInfo", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            JsonObject o = Store.pick(p);
            o.addProperty("userId", s(p, "id"));
            o.remove("illnessIds");
            o.remove("bindingDate");
            return o;
        });
        srv.on("GET api/measure/data/home", r -> home(st, st.patient(r.doctorId(), r.need("patientId"))));
        srv.on("GET api/measure/data/bps", r -> month(st, r, "bps", "measureBpsDataVOList"));
        srv.on("GET api/measure/data/bgs", r -> month(st, r, "bgs", "measureBgsDataVOList"));
        srv.on("GET api/measure/data/bfs", r -> month(st, r, "bfs", "measureBfsDataVOList"));
        srv.on("GET api/measure/data/others", r -> month(st, r, "others", "measureOthersDataVOS"));
        srv.on("POST api/measure/data/bps/brokenLineGraph", r -> chart(st, r, "bps"));
        srv.on("POST api/measure/data/bgs/brokenLineGraph", r -> chart(st, r, "bgs"));
        srv.on("POST api/doctor/indexChangeDetail", r -> changeDetail(st, r));
        srv.on("POST api/measure/data/index/desc", r -> {
            st.patient(r.doctorId(), r.need("patientId"));
            return indexDesc(st, r.num("measureIndexType", 0));
        });

        // ---- suggestions ----
        srv.on("POST api/doctorSuggest/page", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : st.records("suggestions", p, "createdAt")) {
                JsonObject o = Store.pick(f);
                o.addProperty("updatedAt", s(f, "updatedAt").isEmpty() ? s(f, "createdAt") : s(f, "updatedAt"));
                rows.add(o);
            }
            return BackendServer.page(rows, r, 10);
        });
        srv.on("POST api/doctorSuggest/add", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            JsonObject f = new JsonObject();
            f.addProperty("patientId", i(p, "id"));
            f.addProperty("doctorId", r.doctorId());
            f.addProperty("createdAt", Store.now());
            if (r.param("dietProgramme") != null) {
                programme(r, f);
                st.insert("programmes", f);
                return new Reply("添加成功", s(f, "id"));
            }
            suggestion(r, f);
            st.insert("suggestions", f);
            return new Reply("添加成功", "添加成功");
        });
        srv.on("POST api/doctorSuggest/update", r -> {
            if (r.param("dietProgramme") != null) {
                JsonObject f = programmeOf(st, r, r.need("id"));
                programme(r, f);
                f.addProperty("updatedAt", Store.now());
                return new Reply("修改成功", "修改成功");
            }
            JsonObject f = st.byId("suggestions", r.need("id"));
            if (f == null || i(f, "doctorId") != r.doctorId()) {
                throw new ApiError(404, "建议不存在");
            }
            if (LocalDateTime.parse(s(f, "createdAt"), Store.TIME).isBefore(LocalDateTime.now().minusDays(3))) {
                throw new ApiError(400, "建议创建超过3天，不能修改");
            }
            suggestion(r, f);
            f.addProperty("updatedAt", Store.now());
            return new Reply("修改成功", "修改成功");
        });

        // The structured suggestion (diet, life, medication and motion programmes).
        srv.on("GET api/doctorSuggest/get", r -> {
            JsonObject o = Store.pick(programmeOf(st, r, r.need("doctorSuggestId")));
            o.addProperty("updatedAt", s(o, "updatedAt").isEmpty() ? s(o, "createdAt") : s(o, "updatedAt"));
            o.addProperty("lifeImages", "");
            o.addProperty("weekReportId", "");
            return o;
        });

        // ---- visit records ----
        srv.on("POST api/treatment/record/list", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("userId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : st.records("visits", p, "visitedAt")) {
                rows.add(Store.pick(v, "id", "hospName", "visitedAt", "type"));
            }
            return BackendServer.page(rows, r, 10);
        });
        srv.on("POST api/treatment/record/get", r -> {
            JsonObject v = st.byId("visits", r.need("id"));
            if (v == null || st.patient(r.doctorId(), s(v, "patientId")) == null) {
                throw new ApiError(404, "就诊记录不存在");
            }
            JsonObject o = Store.pick(v);
            if (!o.has("manualRecordVo")) {
                o.add("manualRecordVo", new JsonObject());
            }
            if (!o.has("hospitalDataVoList")) {
                o.add("hospitalDataVoList", new JsonArray());
            }
            return o;
        });
        srv.on("GET api/treatment/record/event/add", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("doctorId", r.doctorId());
            e.addProperty("hisId", r.need("hisId"));
            e.addProperty("userId", r.str("userId"));
            e.addProperty("createdAt", Store.now());
            st.insert("visitEvents", e);
            return "ok";
        });
    }

    // ---- patients ----

    /** The doctor's patients that pass the request's filters. */
    static List<JsonObject> filter(Store st, Req r) {
        String name = r.str("patientName").trim();
        boolean alarm = "true".equals(r.str("resultAlarm"));
        List<String> groups = r.list("labelGroupId");
        String notGroup = r.str("notLabelGroupId");
        List<String> illnesses = r.list("dictionaryIllnessId");
        String within = r.str("lastTimeTreatmentDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.patientsOf(r.doctorId())) {
            Set<String> in = groupsOf(st, p);
            String last = lastVisit(st, p);
            boolean ok = s(p, "name").contains(name)
                    && (!alarm || Integer.parseInt(st.patientResult(p)) >= 2)
                    && (groups.isEmpty() || groups.stream().anyMatch(in::contains))
                    && (notGroup.isEmpty() || !in.contains(notGroup))
                    && (illnesses.isEmpty() || illnesses.stream().anyMatch(illnessIds(p)::contains))
                    && (within.isEmpty() || (!last.isEmpty()
                    && !LocalDate.parse(last).isBefore(LocalDate.now().minusDays(Integer.parseInt(within)))));
            if (ok) {
                out.add(p);
            }
        }
        return out;
    }

    static List<String> illnessIds(JsonObject p) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("illnessIds")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** The names of the patient's illnesses from the dictionary. */
    static List<String> illnessNames(Store st, JsonObject p) {
        List<String> names = new ArrayList<>();
        for (String id : illnessIds(p)) {
            for (JsonElement v : st.config("dictionary").getAsJsonArray("illness_lable")) {
                if (s(v.getAsJsonObject(), "id").equals(id)) {
                    names.add(s(v.getAsJsonObject(), "name"));
                }
            }
        }
        return names;
    }

    /** Ids of the groups the patient is in. */
    static Set<String> groupsOf(Store st, JsonObject p) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject g : st.where("groups", "doctorId", s(p, "doctorId"))) {
            for (JsonElement m : g.getAsJsonArray("members")) {
                if (m.getAsString().equals(s(p, "id"))) {
                    ids.add(s(g, "id"));
                }
            }
        }
        return ids;
    }

    static String lastVisit(Store st, JsonObject p) {
        List<JsonObject> v = st.records("visits", p, "visitedAt");
        return v.isEmpty() ? "" : s(v.get(0), "visitedAt").substring(0, 10);
    }

    static int age(JsonObject p) {
        return Period.between(LocalDate.parse(s(p, "birthday")), LocalDate.now()).getYears();
    }

    /** The result code of the patient's latest reading of a kind ("" when none). */
    static String latestCode(Store st, JsonObject p, String kind) {
        List<JsonObject> l = st.records(kind, p, "measuredAt");
        if (l.isEmpty()) {
            return "";
        }
        int g = st.grade(kind, l.get(0));
        return String.valueOf(kind.equals("bps") ? Store.bpCode(g) : kind.equals("bgs") ? Store.bgCode(g) : Store.levelCode(g));
    }

    /** A patient as the app's list rows and record header read it (PatientData and the like). */
    static JsonObject row(Store st, JsonObject p) {
        JsonObject o = new JsonObject();
        List<String> illnesses = illnessNames(st, p);
        List<String> groups = new ArrayList<>();
        for (String id : groupsOf(st, p)) {
            groups.add(s(st.byId("groups", id), "groupName"));
        }
        List<JsonObject> sug = st.records("suggestions", p, "createdAt");
        String result = st.patientResult(p);
        o.addProperty("patientId", s(p, "id"));
        o.addProperty("photo", s(p, "photo"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("sex", s(p, "sex"));
        o.addProperty("age", String.valueOf(age(p)));
        o.addProperty("illnessName", String.join(",", illnesses));
        o.addProperty("dictionaryIllnessId", illnessIds(p).isEmpty() ? "" : illnessIds(p).get(0));
        o.addProperty("dictionaryIllnessName", String.join(",", illnesses));
        o.add("labelNames", Store.strings(illnesses));
        o.addProperty("groupNames", String.join(",", groups));
        o.addProperty("result", result);
        o.addProperty("measuredResult", result);
        o.addProperty("bpsResult", latestCode(st, p, "bps"));
        o.addProperty("bgsResult", latestCode(st, p, "bgs"));
        o.addProperty("bfsResult", latestCode(st, p, "bfs"));
        o.addProperty("bindingDate", s(p, "bindingDate"));
        o.addProperty("timeOfLastVisit", lastVisit(st, p));
        o.addProperty("lastSeeDoctorDate", lastVisit(st, p));
        o.addProperty("doctorSuggestId", sug.isEmpty() ? "" : s(sug.get(0), "id"));
        o.addProperty("doctorSuggestCreatedAt", sug.isEmpty() ? "" : s(sug.get(0), "createdAt"));
        o.addProperty("tag", isNew(p) ? "新" : "");
        return o;
    }

    static boolean isNew(JsonObject p) {
        return !Store.date(p, "bindingDate").isBefore(LocalDate.now().minusDays(6));
    }

    /** The home overview of the last 7 days. */
    static JsonObject overview(Store st, int doctorId) {
        LocalDate from = LocalDate.now().minusDays(6);
        List<JsonObject> patients = st.patientsOf(doctorId);
        String[][] kinds = {{"bgs", "血糖", "bgStatusVO", "measureBgs"}, {"bps", "血压", "bpStatusVO", "measureBps"},
                {"bfs", "血脂", "bfStatusVO", "measureBfs"}};
        JsonObject o = new JsonObject();
        JsonArray measured = new JsonArray();
        JsonArray nonMeasure = new JsonArray();
        for (String[] k : kinds) {
            int done = 0;
            int normal = 0;
            int complete = 0;
            for (JsonObject p : patients) {
                List<JsonObject> l = st.where(k[0], m -> s(m, "patientId").equals(s(p, "id")) && !Store.date(m, "measuredAt").isBefore(from));
                if (!l.isEmpty()) {
                    done++;
                    normal += l.stream().allMatch(m -> st.grade(k[0], m) == 0) ? 1 : 0;
                    JsonObject plan = HealthApi.plan(st, p);
                    long days = l.stream().map(m -> s(m, "measuredAt").substring(0, 10)).distinct().count();
                    complete += days >= i(plan, k[3]) ? 1 : 0;
                }
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("measured", done);
            vo.addProperty("qualified", normal);
            o.add(k[2], vo);
            measured.add(measure(k, patients.size(), done, complete));
        }
        // The items that are not measurements: patients who recorded any, and who did on as many
        // days as their plan asks.
        String[][] others = {{"exerciseRecords", "运动", "exerciseAt", "exerciseDay"}, {"dietRecords", "饮食", "mealAt", "foodDay"}};
        for (String[] k : others) {
            int done = 0;
            int complete = 0;
            for (JsonObject p : patients) {
                long days = st.where(k[0], m -> s(m, "patientId").equals(s(p, "id")) && !Store.date(m, k[2]).isBefore(from))
                        .stream().map(m -> s(m, k[2]).substring(0, 10)).distinct().count();
                done += days > 0 ? 1 : 0;
                complete += days > 0 && days >= i(HealthApi.plan(st, p), k[3]) ? 1 : 0;
            }
            nonMeasure.add(measure(k, patients.size(), done, complete));
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("newCount", patients.stream().filter(PatientApi::isNew).count());
        pending.addProperty("alarmCount", patients.stream().filter(p -> Integer.parseInt(st.patientResult(p)) >= 2).count());
        pending.addProperty("consultCount", st.where("consults", c -> i(c, "doctorId") == doctorId && !ConsultApi.answered(c)).size());
        o.addProperty("startDate", from.format(Store.DAY));
        o.addProperty("endDate", Store.today());
        o.addProperty("patientCount", patients.size());
        o.add("pendingVO", pending);
        o.add("measureList", measured);
        o.add("nonMeasureList", nonMeasure);
        return o;
    }

    private static JsonObject measure(String[] kind, int total, int measured, int complete) {
        JsonObject m = new JsonObject();
        m.addProperty("title", kind[1]);
        m.addProperty("type", kind[0]);
        m.addProperty("totalCount", total);
        m.addProperty("measuredCount", measured);
        m.addProperty("completeCount", complete);
        return m;
    }

    // ---- groups ----

    static JsonObject group(Store st, Req r, String id) {
        JsonObject g = st.byId("groups", id);
        if (g == null || i(g, "doctorId") != r.doctorId()) {
            throw new ApiError(404, "分组不存在");
        }
        return g;
    }

    static JsonArray groups(Store st, int doctorId) {
        JsonArray out = new JsonArray();
        List<JsonObject> l = st.where("groups", "doctorId", doctorId);
        l.sort(Comparator.comparing(g -> i(g, "sort")));
        for (JsonObject g : l) {
            JsonObject o = Store.pick(g, "id", "doctorId", "groupName", "sort", "createdAt", "updatedAt");
            JsonArray subs = new JsonArray();
            int n = 0;
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject p = st.byId("patients", m.getAsString());
                JsonObject sub = new JsonObject();
                sub.addProperty("id", s(g, "id") + "-" + s(p, "id"));
                sub.addProperty("labelGroupId", s(g, "id"));
                sub.addProperty("patientUserId", s(p, "id"));
                sub.addProperty("patientUserName", s(p, "name"));
                sub.addProperty("patientUserPhoto", s(p, "photo"));
                sub.addProperty("sort", String.valueOf(++n));
                sub.addProperty("createAt", s(g, "updatedAt"));
                sub.addProperty("updateAt", s(g, "updatedAt"));
                subs.add(sub);
            }
            o.add("labelGroupSubVO", subs);
            out.add(o);
        }
        return out;
    }

    /** Name and members from an add / update request (members must be the doctor's patients). */
    static void saveGroup(Store st, Req r, JsonObject g) {
        String name = r.str("groupName").trim();
        if (name.isEmpty() || name.length() > 16) {
            throw new ApiError(400, "请输入1-16个字的分组名称");
        }
        for (JsonObject other : st.where("groups", "doctorId", r.doctorId())) {
            if (other != g && s(other, "groupName").equals(name)) {
                throw new ApiError(400, "分组名称已存在");
            }
        }
        Set<String> members = new LinkedHashSet<>();
        JsonElement list = r.param("labelGroupSubDTOList");
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            members.add(s(st.patient(r.doctorId(), s(e.getAsJsonObject(), "patientUserId")), "id"));
        }
        g.addProperty("groupName", name);
        g.add("members", Store.strings(members));
        g.addProperty("updatedAt", Store.now());
    }

    // ---- indicators ----

    static String unit(Store st, String type) {
        return s(st.config("indicators").getAsJsonObject(type), "unit");
    }

    static String name(Store st, String type) {
        return s(st.config("indicators").getAsJsonObject(type), "name");
    }

    static String shortTime(JsonObject m) {
        return s(m, "measuredAt").substring(0, 16);
    }

    /** The latest reading of each indicator (null when the patient has none). */
    static JsonObject home(Store st, JsonObject p) {
        JsonObject o = new JsonObject();
        List<JsonObject> bps = st.records("bps", p, "measuredAt");
        if (!bps.isEmpty()) {
            JsonObject m = bps.get(0);
            JsonObject vo = Store.pick(m, "sbp", "dbp", "pulse");
            vo.addProperty("measuredAt", shortTime(m));
            vo.addProperty("name", name(st, "1"));
            vo.addProperty("type", "1");
            JsonObject res = new JsonObject();
            res.addProperty("measuredResult", String.valueOf(Store.bpCode(st.grade("bps", m))));
            res.addProperty("sbpResult", String.valueOf(Store.bpCode(st.grade("sbp", d(m, "sbp")))));
            res.addProperty("dbpResult", String.valueOf(Store.bpCode(st.grade("dbp", d(m, "dbp")))));
            vo.add("measureBpPatientResultsVO", res);
            o.add("measureBpsPatientVO", vo);
        }
        List<JsonObject> bgs = st.records("bgs", p, "measuredAt");
        if (!bgs.isEmpty()) {
            JsonObject m = bgs.get(0);
            JsonObject vo = Store.pick(m, "measuredType", "measuredValue");
            vo.addProperty("measuredAt", shortTime(m));
            vo.addProperty("measuredUnit", unit(st, "2"));
            vo.addProperty("name", name(st, "2") + "（" + s(st.config("bgTypes"), s(m, "measuredType")) + "）");
            vo.addProperty("type", "2");
            vo.add("measureBgPatientResultsVO", result(String.valueOf(Store.bgCode(st.grade("bgs", m))), m));
            o.add("measureBgsPatientVO", vo);
        }
        List<JsonObject> bfs = st.records("bfs", p, "measuredAt");
        if (!bfs.isEmpty()) {
            JsonObject m = bfs.get(0);
            JsonObject vo = Store.pick(m, "chol", "tg", "hdlC", "ldlC");
            vo.addProperty("measuredAt", shortTime(m));
            vo.addProperty("measuredUnit", unit(st, "3"));
            vo.addProperty("name", name(st, "3"));
            vo.addProperty("type", "3");
            JsonObject res = result(String.valueOf(Store.levelCode(st.grade("bfs", m))), m);
            for (String f : new String[]{"chol", "tg", "hdlC", "ldlC"}) {
                res.addProperty(f + "Result", String.valueOf(Store.levelCode(st.grade(f, d(m, f)))));
            }
            vo.add("measureBfPatientResultsVO", res);
            o.add("measureBfsPatientVO", vo);
        }
        String[] names = {"", "", "", "", "Hbalc", "Uacr", "EGfr", "Ua", "Bmi"};
        for (int t = 4; t <= 8; t++) {
            int type = t;
            List<JsonObject> l = st.where("others", m -> s(m, "patientId").equals(s(p, "id")) && i(m, "measuredType") == type);
            l.sort(Comparator.comparing((JsonObject m) -> s(m, "measuredAt")).reversed());
            if (!l.isEmpty()) {
                JsonObject m = l.get(0);
                JsonObject vo = new JsonObject();
                vo.addProperty("measuredAt", shortTime(m));
                vo.addProperty("measuredName", name(st, s(m, "measuredType")));
                vo.addProperty("measuredType", s(m, "measuredType"));
                vo.addProperty("measuredUnit", unit(st, s(m, "measuredType")));
                vo.addProperty("measuredDisplayUnit", unit(st, s(m, "measuredType")));
                vo.addProperty("measuredValue", s(m, "measuredValue"));
                vo.add("measureOtherPatientResultsVO", result(String.valueOf(Store.levelCode(st.grade("others", m))), m));
                o.add("measureOthersPatient" + names[t] + "VO", vo);
            }
        }
        return o;
    }

    private static JsonObject result(String code, JsonObject m) {
        JsonObject res = new JsonObject();
        res.addProperty("measuredResult", code);
        res.addProperty("resultInducementId", "");
        res.addProperty("resultInducementName", s(m, "resultInducementName"));
        res.addProperty("otherResultInducement", s(m, "otherResultInducement"));
        return res;
    }

    /**
     * One month (date=yyyy-MM) of a kind's readings, newest first, with normal / abnormal counts;
     * results on the lists' scale: 1 normal, 2 abnormal, 3 alarm (BMI: 2 under-, 3 overweight, 4 obese).
     */
    static JsonObject month(Store st, Req r, String kind, String listName) {
        JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
        String month = r.need("date");
        String type = r.str("type");
        JsonArray list = new JsonArray();
        int normal = 0;
        for (JsonObject m : st.records(kind, p, "measuredAt")) {
            if (!s(m, "measuredAt").startsWith(month) || (kind.equals("others") && !s(m, "measuredType").equals(type))) {
                continue;
            }
            int g = st.grade(kind, m);
            normal += g == 0 ? 1 : 0;
            JsonObject o = new JsonObject();
            o.addProperty("id", i(m, "id"));
            o.addProperty("resultId", i(m, "id"));
            o.addProperty("measuredTime", shortTime(m));
            o.addProperty("resultInducementName", s(m, "resultInducementName"));
            o.addProperty("otherResultInducement", s(m, "otherResultInducement"));
            if (kind.equals("bps")) {
                o.addProperty("sbp", i(m, "sbp"));
                o.addProperty("dbp", i(m, "dbp"));
                o.addProperty("pulse", i(m, "pulse"));
                o.addProperty("measureResult", Store.levelCode(g));
                o.addProperty("sbpResult", Store.levelCode(st.grade("sbp", d(m, "sbp"))));
                o.addProperty("dbpResult", Store.levelCode(st.grade("dbp", d(m, "dbp"))));
                o.addProperty("measureTypeName", LocalDateTime.parse(s(m, "measuredAt"), Store.TIME).getHour() < 12 ? "晨起" : "晚间");
                o.addProperty("sbpAndDbpUnit", unit(st, "1"));
                o.addProperty("pulseUnit", "次/分");
            } else if (kind.equals("bgs")) {
                o.addProperty("measuredType", s(m, "measuredType"));
                o.addProperty("measureTypeName", s(st.config("bgTypes"), s(m, "measuredType")));
                o.addProperty("measuredValue", d(m, "measuredValue"));
                o.addProperty("measuredUnit", unit(st, "2"));
                o.addProperty("measuredResult", Store.levelCode(g));
            } else if (kind.equals("bfs")) {
                for (String f : new String[]{"chol", "tg", "hdlC", "ldlC"}) {
                    o.addProperty(f, d(m, f));
                    o.addProperty(f + "Result", Store.levelCode(st.grade(f, d(m, f))));
                }
                o.addProperty("measuredName", name(st, "3"));
                o.addProperty("measuredUnit", unit(st, "3"));
                o.addProperty("measuredResult", Store.levelCode(g));
            } else {
                o.addProperty("measuredType", i(m, "measuredType"));
                o.addProperty("measuredValue", d(m, "measuredValue"));
                o.addProperty("measuredUnit", unit(st, type));
                o.addProperty("measuredResult", type.equals("8") ? Store.bmiCode(g) : Store.levelCode(g));
            }
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("normalNum", normal);
        out.addProperty("abnormalNum", list.size() - normal);
        out.add(listName, list);
        return out;
    }

    /** One indicator's readings, newest first and paged: type 1 BP, 2 BG, 3 lipids, 4-8 the others. */
    static JsonObject changeDetail(Store st, Req r) {
        JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
        int type = r.num("type", 0);
        if (type < 1 || type > 8) {
            throw new ApiError(400, "指标类型错误");
        }
        String kind = Store.KINDS[Math.min(type, 4) - 1];
        String[] values = {"", "sbp,dbp,pulse", "measuredType,measuredValue", "chol,tg,hdlC,ldlC", "measuredType"};
        String[] results = {"", "measureBpResultsVO", "measureBgResultsVO", "measureBfResultsVO", "measureOtherResultsVO"};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.records(kind, p, "measuredAt")) {
            if (type >= 4 && i(m, "measuredType") != type) {
                continue;
            }
            JsonObject o = Store.pick(m, ("id,measuredAt," + values[Math.min(type, 4)]).split(","));
            o.addProperty("userId", s(p, "id"));
            o.addProperty("createdAt", s(m, "measuredAt"));
            o.addProperty("measuredUnit", unit(st, String.valueOf(type)));
            if (type >= 4) {
                o.addProperty("measuredValue", num(m.get("measuredValue")));
            }
            if (type == 2) {
                o.addProperty("measuredType", s(st.config("bgTypes"), s(m, "measuredType")));
            }
            int g = st.grade(kind, m);
            JsonObject res = result(String.valueOf(type == 8 ? Store.bmiCode(g) : Store.levelCode(g)), m);
            res.addProperty("measureId", i(m, "id"));
            o.add(results[Math.min(type, 4)], res);
            rows.add(o);
        }
        return BackendServer.page(rows, r, 10);
    }

    /** Daily values of the last 7 / 30 / 90 days (dayType 1 / 2 / 3); null on days without a reading. */
    static JsonObject chart(Store st, Req r, String kind) {
        JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
        int dayType = r.num("dayType", 1);
        int n = dayType == 3 ? 90 : dayType == 2 ? 30 : 7;
        return series(st, p, kind, LocalDate.now().minusDays(n - 1), n);
    }

    /** Per-day series from a start day: BP (sbpList, dbpList) or BG (limosisList, nonFastingList). */
    static JsonObject series(Store st, JsonObject p, String kind, LocalDate from, int days) {
        JsonArray dates = new JsonArray();
        JsonArray a = new JsonArray();
        JsonArray b = new JsonArray();
        List<JsonObject> l = st.records(kind, p, "measuredAt");
        for (int k = 0; k < days; k++) {
            String day = from.plusDays(k).format(Store.DAY);
            dates.add(from.plusDays(k).format(DateTimeFormatter.ofPattern("MM-dd")));
            JsonObject first = null;
            JsonObject second = null;
            for (JsonObject m : l) {
                if (s(m, "measuredAt").startsWith(day)) {
                    boolean fasting = kind.equals("bps") || Store.fasting(s(m, "measuredType"));
                    if (fasting && first == null) {
                        first = m;
                    } else if (!fasting && second == null) {
                        second = m;
                    }
                }
            }
            if (kind.equals("bps")) {
                a.add(first == null ? null : i(first, "sbp"));
                b.add(first == null ? null : i(first, "dbp"));
            } else {
                a.add(first == null ? null : (int) Math.round(d(first, "measuredValue")));
                b.add(second == null ? null : (int) Math.round(d(second, "measuredValue")));
            }
        }
        JsonObject o = new JsonObject();
        o.add("dateList", dates);
        o.add(kind.equals("bps") ? "sbpList" : "limosisList", a);
        o.add(kind.equals("bps") ? "dbpList" : "nonFastingList", b);
        return o;
    }

    /** The reference ranges of an indicator, written from the stored ranges. */
    static String indexDesc(Store st, int type) {
        StringBuilder sb = new StringBuilder();
        String[][] parts = type == 1 ? new String[][]{{"sbp", "收缩压"}, {"dbp", "舒张压"}}
                : type == 2 ? new String[][]{{"bgFasting", "空腹/餐前血糖"}, {"bgPost", "餐后/随机血糖"}}
                : type == 3 ? new String[][]{{"chol", "总胆固醇"}, {"tg", "甘油三酯"}, {"hdlC", "高密度脂蛋白"}, {"ldlC", "低密度脂蛋白"}}
                : type >= 4 && type <= 8 ? new String[][]{{Store.OTHER_METRICS[type], name(st, String.valueOf(type))}} : null;
        if (parts == null) {
            throw new ApiError(400, "指标类型错误");
        }
        String unit = unit(st, String.valueOf(type));
        sb.append(name(st, String.valueOf(type))).append("参考范围（").append(unit).append("）：\n");
        for (String[] part : parts) {
            JsonArray rg = st.config("ranges").getAsJsonArray(part[0]);
            sb.append(part[1]).append("：正常 ").append(num(rg.get(0))).append("-").append(num(rg.get(1)))
                    .append("；低于 ").append(num(rg.get(2))).append(" 或高于 ").append(num(rg.get(3))).append(" 为告警。\n");
        }
        return sb.toString().trim();
    }

    private static String num(JsonElement e) {
        double v = e.getAsDouble();
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static JsonObject programmeOf(Store st, Req r, String id) {
        JsonObject f = st.byId("programmes", id);
        if (f == null || i(f, "doctorId") != r.doctorId()) {
            throw new ApiError(404, "建议不存在");
        }
        return f;
    }

    private static void programme(Req r, JsonObject f) {
        boolean empty = true;
        for (String name : new String[]{"dietProgramme", "lifeProgramme", "medicationProgramme", "motionProgramme"}) {
            f.addProperty(name, r.str(name).trim());
            empty &= s(f, name).isEmpty();
        }
        if (empty) {
            throw new ApiError(400, "请输入建议内容");
        }
    }

    private static void suggestion(Req r, JsonObject f) {
        String text = r.str("text").trim();
        if (text.isEmpty()) {
            throw new ApiError(400, "请输入建议内容");
        }
        f.addProperty("text", text);
        f.addProperty("pictureUrl", r.str("pictureUrl"));
    }
}
