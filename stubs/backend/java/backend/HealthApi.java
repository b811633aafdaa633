/*
 * Backend stand-in: risk assessment, weekly health reports, exercise records, the weekly health
 * plan with its exercise courses, and daily recipes, computed from the stored records.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.s;

final class HealthApi {
    private HealthApi() {
    }

    static final String[] PLAN_FIELDS = {"measureBps", "measureBgs", "measureBfs", "exerciseDay", "foodDay"};

    static void register(BackendServer srv) {
        Store st = srv.store;

        srv.on("GET api/doctor/my/getRiskLevels", r -> risk(st, st.patient(r.doctorId(), r.need("userId"))));

        // ---- weekly reports ----
        srv.on("GET api/health/weekly/report/home", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            List<JsonObject> l = reports(st, p);
            if (l.isEmpty()) {
                JsonObject none = report(st, p, 1);
                none.addProperty("id", 0);
                return none;
            }
            return report(st, p, l.get(0));
        });
        srv.on("GET api/health/weekly/report/info", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            JsonObject rep = st.byId("reports", r.need("id"));
            if (rep == null || !s(rep, "patientId").equals(s(p, "id"))) {
                throw new ApiError(404, "周报不存在");
            }
            return report(st, p, rep);
        });
        srv.on("POST api/health/weekly/report/past", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("userId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rep : reports(st, p)) {
                JsonObject full = report(st, p, rep);
                rows.add(Store.pick(full, "id", "userId", "startAt", "endAt", "normalBps", "abnormalBps", "normalBgs",
                        "abnormalBgs", "dietPlanStatus", "exercisePlanStatus"));
            }
            return BackendServer.page(rows, r, 10);
        });
        srv.on("GET api/exercise/record/list", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            String day = r.need("date");
            JsonArray list = new JsonArray();
            int done = 0;
            int target = 0;
            for (JsonObject e : st.records("exerciseRecords", p, "exerciseAt")) {
                if (!s(e, "exerciseAt").startsWith(day)) {
                    continue;
                }
                JsonObject course = st.byId("exercises", s(e, "exerciseId"));
                JsonObject o = Store.pick(e, "id", "exerciseId", "exerciseTime", "rpe", "sbpBefore", "dbpBefore", "sbpAfter",
                        "dbpAfter", "heartRateBefore", "heartRateAfter", "bgsBefore", "bgsAfter");
                o.addProperty("pulseBefore", i(e, "heartRateBefore"));
                o.addProperty("pulseAfter", i(e, "heartRateAfter"));
                o.addProperty("exerciseType", i(course, "intensityType"));
                o.addProperty("exerciseVideoAndTextName", s(course, "name"));
                o.addProperty("exerciseVideoAndTextTime", i(course, "exerciseLength"));
                o.addProperty("userId", i(p, "id"));
                o.addProperty("weekHealthPlanId", i(plan(st, p), "id"));
                JsonObject rpe = st.config("rpeLevels").getAsJsonObject(s(e, "rpe"));
                o.add("rpeConfigVO", rpe != null ? rpe : Store.pick(st.config("rpeLevels").getAsJsonObject("0")));
                o.addProperty("ischeck", false);
                list.add(o);
                done += i(e, "exerciseTime");
                target = Math.max(target, i(course, "exerciseLength"));
            }
            if (list.size() == 0) {
                throw new ApiError(404, "当天没有运动记录");
            }
            JsonObject out = new JsonObject();
            out.addProperty("alreadyExerciseTime", done);
            out.addProperty("exerciseVideoAndTextTime", target);
            out.add("exerciseRecordsResultVOS", list);
            return out;
        });

        // ---- weekly plan ----
        srv.on("GET api/weeklyHealthPlan/isExisted", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("isExisted", storedPlan(st, st.patient(r.doctorId(), r.need("patientId"))) == null ? 0 : 1);
            return o;
        });
        srv.on("GET api/weeklyHealthPlan/get", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("patientId"));
            JsonObject plan = plan(st, p);
            JsonObject o = new JsonObject();
            for (String f : PLAN_FIELDS) {
                o.addProperty(f.startsWith("measure") ? f + "Suggest" : f.replace("Day", "Suggest"), s(plan, f));
            }
            o.addProperty("defaultEdition", 1);
            o.addProperty("illnessLabelText", s(plan, "text"));
            for (String f : new String[]{"moderateIntensityExercise", "highIntensityExercise"}) {
                o.add(f, s(plan, f).isEmpty() ? JsonNull.INSTANCE : plan.get(f));
            }
            return o;
        });
        srv.on("POST api/weeklyHealthPlan/saveOrUpdate", r -> {
            JsonObject p = st.patient(r.doctorId(), r.need("userId"));
            JsonObject values = new JsonObject();
            for (String f : PLAN_FIELDS) {
                int v = r.num(f, 0);
                if (v < 0 || v > (f.equals("measureBfs") ? 99 : 7)) {
                    throw new ApiError(400, "计划天数超出范围");
                }
                values.addProperty(f, String.valueOf(v));
            }
            values.addProperty("moderateIntensityExercise", courses(st, r, "moderateIntensityExercise", 1));
            values.addProperty("highIntensityExercise", courses(st, r, "highIntensityExercise", 2));
            JsonObject plan = storedPlan(st, p);
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("patientId", i(p, "id"));
                plan.addProperty("edition", "1");
                st.insert("plans", plan);
            }
            for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                plan.add(e.getKey(), e.getValue());
            }
            plan.addProperty("updatedAt", Store.now());
            JsonObject o = Store.pick(plan, "id", "edition", "exerciseDay", "foodDay", "measureBfs", "measureBgs", "measureBps");
            o.addProperty("userId", s(p, "id"));
            o.addProperty("moderateStringensityVideo", s(plan, "moderateIntensityExercise"));
            o.addProperty("highStringensityVideo", s(plan, "highIntensityExercise"));
            return new BackendServer.Reply("提交成功", o);
        });
        srv.on("GET api/weeklyHealthPlan/exercise/list", r -> {
            JsonArray standard = new JsonArray();
            JsonArray alternative = new JsonArray();
            for (JsonObject e : st.where("exercises", x -> s(x, "intensityType").equals(r.str("intensityType"))
                    && s(x, "type").equals(r.str("type")))) {
                JsonObject o = Store.pick(e, "id", "name", "coverUrl", "exerciseLength", "type");
                o.addProperty("isSelected", false);
                (e.get("standard").getAsBoolean() ? standard : alternative).add(o);
            }
            JsonObject out = new JsonObject();
            out.add("standardExercise", standard);
            out.add("alternativeExercise", alternative);
            return out;
        });
        srv.on("GET api/weeklyHealthPlan/exercise/preview", r -> {
            if (st.byId("exercises", r.need("id")) == null) {
                throw new ApiError(404, "运动课程不存在");
            }
            List<JsonObject> acts = st.where("exerciseActions", "exerciseId", r.need("id"));
            acts.sort(Comparator.comparing(a -> i(a, "sort")));
            JsonArray list = new JsonArray();
            acts.forEach(list::add);
            JsonObject out = new JsonObject();
            out.add("exercisePreview", list);
            out.addProperty("type", r.num("type", 1));
            return out;
        });

        // ---- recipes ----
        srv.on("GET api/weeklyHealthPlan/food/list", r -> recipe(st, st.patient(r.doctorId(), r.need("id")), LocalDate.parse(r.need("date"))));
        srv.on("GET api/weeklyHealthPlan/getFoodById", r -> {
            JsonObject f = st.byId("foods", r.need("id"));
            if (f == null) {
                throw new ApiError(404, "食物不存在");
            }
            JsonObject o = Store.pick(f, "id", "name", "imageUrl");
            o.addProperty("rineng", s(f, "rineng") + "千卡");
            o.addProperty("danbz", s(f, "danbz") + "克");
            o.addProperty("zhif", s(f, "zhif") + "克");
            o.addProperty("tangl", s(f, "tangl") + "克");
            o.add("list", f.get("nutrients"));
            return o;
        });
    }

    // ---- risk ----

    /** A 10-year ASCVD risk estimate from the patient's record and latest readings (points model). */
    static JsonObject risk(Store st, JsonObject p) {
        int age = PatientApi.age(p);
        List<String> ill = PatientApi.illnessIds(p);
        List<JsonObject> bps = st.records("bps", p, "measuredAt");
        List<JsonObject> bfs = st.records("bfs", p, "measuredAt");
        double sbp = bps.isEmpty() ? 0 : d(bps.get(0), "sbp");
        double chol = bfs.isEmpty() ? 0 : d(bfs.get(0), "chol");
        int pts = 1 + Math.max(0, (age - 40) / 5) + (i(p, "sex") == 1 ? 2 : 0) + (i(p, "apSmoke") == 1 ? 3 : 0)
                + (sbp >= 160 ? 5 : sbp >= 140 ? 3 : 0) + (chol >= 6.2 ? 3 : chol >= 5.2 ? 1 : 0) + (ill.contains("22") ? 4 : 0);
        int percent = Math.min(pts, 60);
        String history = s(p, "medicalHistory");
        int level = history.contains("冠心病") || history.contains("脑卒中") ? 1 : percent >= 10 ? 2 : percent >= 5 ? 3 : 4;
        String[] names = {"", "极高危", "高危", "中危", "低危"};
        JsonObject o = Store.pick(st.config("riskAdvice").getAsJsonObject(String.valueOf(level)));
        o.addProperty("ascvdLevel", level);
        o.addProperty("riskPercent", String.valueOf(percent));
        o.addProperty("ascvdResult", level == 1 ? "已患动脉粥样硬化性心血管疾病，属于" + names[1] + "人群。"
                : "未来10年动脉粥样硬化性心血管疾病发病风险约为" + percent + "%，属于" + names[level] + "人群。");
        o.addProperty("dictionaryIllnessId", ill.isEmpty() ? 0 : Integer.parseInt(ill.get(0)));
        o.addProperty("dictionaryIllnessName", String.join(",", PatientApi.illnessNames(st, p)));
        return o;
    }

    // ---- plans ----

    static JsonObject storedPlan(Store st, JsonObject p) {
        List<JsonObject> l = st.where("plans", "patientId", s(p, "id"));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The stored plan, or the suggestion made from the patient's illnesses (highest of each). */
    static JsonObject plan(Store st, JsonObject p) {
        JsonObject stored = storedPlan(st, p);
        List<String> texts = new ArrayList<>();
        JsonObject o = new JsonObject();
        for (String f : PLAN_FIELDS) {
            o.addProperty(f, "0");
        }
        for (String id : PatientApi.illnessIds(p)) {
            JsonObject def = st.config("planDefaults").getAsJsonObject(id);
            for (String f : PLAN_FIELDS) {
                o.addProperty(f, String.valueOf(Math.max(i(o, f), i(def, f))));
            }
            texts.add(s(def, "text"));
        }
        if (stored != null) {
            o = Store.pick(stored);
        }
        o.addProperty("text", String.join("\n", texts));
        return o;
    }

    /** Checks the chosen course ids ("id;id") against the courses of the intensity. */
    private static String courses(Store st, Req r, String field, int intensity) {
        String ids = r.str(field).trim();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(";")) {
            JsonObject e = st.byId("exercises", id.trim());
            if (e == null || i(e, "intensityType") != intensity) {
                throw new ApiError(400, "运动课程不存在: " + id);
            }
        }
        return ids;
    }

    // ---- reports ----

    static List<JsonObject> reports(Store st, JsonObject p) {
        List<JsonObject> l = st.where("reports", "patientId", s(p, "id"));
        l.sort(Comparator.comparing(rep -> i(rep, "weeksAgo")));
        return l;
    }

    static JsonObject report(Store st, JsonObject p, JsonObject rep) {
        JsonObject o = report(st, p, i(rep, "weeksAgo"));
        o.addProperty("id", i(rep, "id"));
        return o;
    }

    /** The report of the week (Monday to Sunday) that ended weeksAgo weeks before this one. */
    static JsonObject report(Store st, JsonObject p, int weeksAgo) {
        LocalDate from = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(weeksAgo);
        LocalDate to = from.plusDays(6);
        JsonObject plan = plan(st, p);
        JsonObject o = new JsonObject();
        o.addProperty("userId", i(p, "id"));
        o.addProperty("startAt", from.format(Store.DAY));
        o.addProperty("endAt", to.format(Store.DAY));
        for (String kind : new String[]{"bps", "bgs"}) {
            int normal = 0;
            int abnormal = 0;
            for (JsonObject m : inWeek(st, kind, p, "measuredAt", from)) {
                if (st.grade(kind, m) == 0) {
                    normal++;
                } else {
                    abnormal++;
                }
            }
            String k = kind.equals("bps") ? "Bps" : "Bgs";
            o.addProperty("normal" + k, normal);
            o.addProperty("abnormal" + k, abnormal);
        }
        JsonObject measure = new JsonObject();
        measure.add("bpsStatistic", PatientApi.series(st, p, "bps", from, 7));
        JsonObject bgs = PatientApi.series(st, p, "bgs", from, 7);
        List<JsonObject> bg = inWeek(st, "bgs", p, "measuredAt", from);
        double avg = bg.stream().mapToDouble(m -> d(m, "measuredValue")).average().orElse(0);
        bgs.addProperty("simulateHbalc", bg.isEmpty() ? "" : String.format("%.1f", (avg + 2.59) / 1.59));
        measure.add("bgsStatistic", bgs);
        o.add("measureStatistic", measure);

        JsonObject diet = new JsonObject();
        List<JsonObject> meals = inWeek(st, "dietRecords", p, "mealAt", from);
        int fullDays = 0;
        for (int k = 0; k < 7; k++) {
            String day = from.plusDays(k).format(Store.DAY);
            fullDays += meals.stream().filter(m -> s(m, "mealAt").startsWith(day) && i(m, "mealType") != 2).count() >= 3 ? 1 : 0;
        }
        String[][] mealTypes = {{"breakfast", "1"}, {"lunch", "3"}, {"dinner", "4"}};
        for (String[] mt : mealTypes) {
            diet.addProperty(mt[0], meals.stream().filter(m -> s(m, "mealType").equals(mt[1])).count());
        }
        diet.addProperty("unit", "次");
        o.add("dietStatistic", diet);
        o.addProperty("dietPlanStatus", fullDays >= Math.max(1, i(plan, "foodDay")) ? 1 : 0);

        JsonObject ex = new JsonObject();
        JsonArray dates = new JsonArray();
        JsonArray normalDates = new JsonArray();
        JsonArray minutes = new JsonArray();
        int exDays = 0;
        List<JsonObject> sessions = inWeek(st, "exerciseRecords", p, "exerciseAt", from);
        for (int k = 0; k < 7; k++) {
            String day = from.plusDays(k).format(Store.DAY);
            int sec = sessions.stream().filter(e -> s(e, "exerciseAt").startsWith(day)).mapToInt(e -> i(e, "exerciseTime")).sum();
            dates.add(from.plusDays(k).format(DateTimeFormatter.ofPattern("MM-dd")));
            normalDates.add(day);
            minutes.add(sec / 60);
            exDays += sec > 0 ? 1 : 0;
        }
        ex.add("date", dates);
        ex.add("normalDate", normalDates);
        ex.add("exerciseTime", minutes);
        ex.addProperty("unit", "分钟");
        o.add("exerciseStatistic", ex);
        o.addProperty("exercisePlanStatus", exDays >= Math.max(1, i(plan, "exerciseDay")) ? 1 : 0);

        JsonArray medicine = new JsonArray();
        List<JsonObject> taken = inWeek(st, "medicineRecords", p, "takenAt", from);
        for (JsonObject m : st.where("medicines", "patientId", s(p, "id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("drugName", s(m, "drugName"));
            row.addProperty("total", i(m, "perDay") * 7);
            row.addProperty("complete", taken.stream().filter(t -> s(t, "medicineId").equals(s(m, "id"))).mapToInt(t -> i(t, "times")).sum());
            medicine.add(row);
        }
        o.add("medicineStatistic", medicine);
        return o;
    }

    private static List<JsonObject> inWeek(Store st, String name, JsonObject p, String field, LocalDate from) {
        return st.where(name, m -> s(m, "patientId").equals(s(p, "id"))
                && !Store.date(m, field).isBefore(from) && Store.date(m, field).isBefore(from.plusDays(7)));
    }

    // ---- recipes ----

    /** A day's recipe sized to the patient's energy need, with the day's clock-ins. */
    static JsonObject recipe(Store st, JsonObject p, LocalDate day) {
        double h = d(p, "height") / 100;
        double bmi = d(p, "weight") / (h * h);
        String[] labels = {"偏瘦", "正常", "超重", "肥胖"};
        int cls = bmi < 18.5 ? 0 : bmi < 24 ? 1 : bmi < 28 ? 2 : 3;
        int need = (int) Math.round((d(p, "height") - 105) * (cls == 0 ? 35 : cls == 1 ? 30 : 25) / 10.0) * 10;
        JsonObject o = new JsonObject();
        o.addProperty("calorie", String.valueOf(need));
        o.addProperty("bmi", String.format("%.1f", bmi));
        JsonArray bmiLabels = new JsonArray();
        for (int k = 0; k < labels.length; k++) {
            JsonObject l = new JsonObject();
            l.addProperty("labelName", labels[k]);
            l.addProperty("enable", k == cls);
            bmiLabels.add(l);
        }
        o.add("bmiLabelVOS", bmiLabels);
        // name in the reply, meal type, share of the day's energy, name of its calorie field, clock key
        String[][] meals = {{"breakfast", "1", "0.3", "breakFastCalorie", "breakfastList", "breakfastClock", "apBreakfast"},
                {"lunch", "3", "0.4", "lunchFastCalorie", "lunchList", "lunchClock", "apLunch"},
                {"dinner", "4", "0.25", "dinnerFastCalorie", "dinnerList", "dinnerClock", "apDinner"},
                {"snacks", "2", "0.05", "snacks1FastCalorie", "snacksList1", "snack1Clock", "snacks"}};
        JsonObject card = new JsonObject();
        JsonObject clock = st.config("mealClock");
        for (String[] m : meals) {
            List<JsonObject> foods = st.where("foods", "mealType", m[1]);
            int n = Math.min(foods.size(), m[1].equals("2") ? 1 : 3);
            double share = need * Double.parseDouble(m[2]) / n;
            JsonArray list = new JsonArray();
            int kcal = 0;
            for (int k = 0; k < n; k++) {
                JsonObject f = foods.get((day.getDayOfYear() + k) % foods.size());
                int grams = (int) Math.max(20, Math.min(400, Math.round(share / d(f, "rineng") * 10) * 10));
                JsonObject item = Store.pick(f, "id", "name", "imageUrl", "unit");
                item.addProperty("foodsId", s(f, "id"));
                item.addProperty("type", 1);
                item.addProperty("weight", String.valueOf(grams));
                item.addProperty("copies", grams);
                item.add("foodResultVOList", new JsonArray());
                list.add(item);
                kcal += (int) Math.round(grams * d(f, "rineng") / 100);
            }
            o.add(m[4], list);
            o.addProperty(m[3], kcal);
            o.addProperty(m[0], st.where("dietRecords", x -> s(x, "patientId").equals(s(p, "id"))
                    && s(x, "mealAt").startsWith(day.format(Store.DAY)) && s(x, "mealType").equals(m[1])).size() > 0);
            String at = s(clock, m[0]);
            o.addProperty(m[5], at);
            card.addProperty(m[6], !LocalDateTime.now().isBefore(day.atTime(LocalTime.parse(at))));
        }
        o.add("foodPushCardDetailVO", card);
        return o;
    }
}
