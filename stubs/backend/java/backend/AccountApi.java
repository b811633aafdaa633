/*
 * Backend stand-in: accounts (SMS code and password login, reset, cancel, logout), the doctor's
 * profile and its pick lists, uploads, app start-up calls, feedback and the system messages.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Part;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import static backend.Store.i;
import static backend.Store.s;

final class AccountApi {
    private AccountApi() {
    }

    static final String[] INFO_FIELDS = {"brithday", "department", "email", "goodCondition", "hospId", "hospital",
            "name", "photo", "position", "practiceCertificate", "sex", "synopsis"};

    static void register(BackendServer srv) {
        Store st = srv.store;

        // ---- login ----
        srv.open("GET api/doctor/sendVerifyCode", r -> {
            String phone = phone(r.str("phoneNum"));
            String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
            st.codes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return new Reply("验证码已发送", "验证码已发送");
        });
        srv.open("POST api/doctor/vcLogin", r -> {
            String phone = phone(r.str("username"));
            checkCode(st, phone, r.str("verifyCode"));
            JsonObject doctor = doctorByPhone(st, phone);
            if (doctor == null) {
                doctor = new JsonObject();
                doctor.addProperty("phone", phone);
                doctor.addProperty("passwordMd5", "");
                doctor.addProperty("createdAt", Store.now());
                st.insert("doctors", doctor);
            }
            return login(st, doctor, r);
        });
        srv.open("POST api/doctor/login", r -> {
            JsonObject doctor = doctorByPhone(st, phone(r.str("username")));
            String pwd = r.str("password");
            if (doctor == null || pwd.isEmpty() || !pwd.equalsIgnoreCase(s(doctor, "passwordMd5"))) {
                throw new ApiError(400, "账号或密码错误");
            }
            return login(st, doctor, r);
        });
        srv.open("POST api/doctor/resetPwd", r -> {
            String phone = phone(r.str("cellPhone"));
            JsonObject doctor = doctorByPhone(st, phone);
            if (doctor == null) {
                throw new ApiError(400, "该手机号未注册");
            }
            String pwd = r.need("password");
            checkCode(st, phone, r.str("verifyCode"));
            doctor.addProperty("passwordMd5", pwd.toLowerCase());
            st.endSessions(i(doctor, "id"));
            return new Reply("密码修改成功，请重新登录", "密码修改成功");
        });
        srv.on("GET api/doctor/logout", r -> {
            st.tokens.remove(r.header("token"));
            return new Reply("已退出登录", "已退出登录");
        });
        srv.on("POST api/doctor/cancel", r -> {
            int id = r.doctorId();
            st.endSessions(id);
            st.delete("doctors", d -> i(d, "id") == id);
            for (JsonObject p : st.patientsOf(id)) {
                p.addProperty("doctorId", 0);
            }
            st.delete("groups", g -> i(g, "doctorId") == id);
            return new Reply("账号已注销", "账号已注销");
        });

        // ---- profile ----
        srv.on("GET api/doctorInfo/getDoctorInfo", r -> doctorInfo(st, r.doctor));
        srv.on("POST api/doctorInfo/add", r -> {
            JsonObject info = r.doctor.has("info") && r.doctor.get("info").isJsonObject()
                    ? r.doctor.getAsJsonObject("info") : new JsonObject();
            JsonObject body = r.body().isJsonObject() ? r.body().getAsJsonObject() : new JsonObject();
            for (String f : INFO_FIELDS) {
                if (body.has(f) && !body.get(f).isJsonNull()) {
                    info.add(f, body.get(f));
                }
            }
            if (s(info, "name").isEmpty() || s(info, "hospital").isEmpty() || s(info, "department").isEmpty()) {
                throw new ApiError(400, "请填写姓名、医院和科室");
            }
            String was = s(info, "idStatus");
            // A certified doctor's change stays usable while it is reviewed ("2"); others wait ("3").
            info.addProperty("idStatus", was.equals("0") || was.equals("2") ? "2" : "3");
            info.addProperty("msgContent", "");
            if (!info.has("id")) {
                info.addProperty("id", r.doctorId());
                info.addProperty("createdAt", Store.now());
            }
            info.addProperty("updatedAt", Store.now());
            r.doctor.add("info", info);
            return new Reply("提交成功", doctorInfo(st, r.doctor));
        });
        srv.on("GET api/doctor/my/getQrcode", r -> qrcode(st, r.doctor));
        srv.on("GET api/dicHosp/hospList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : st.all("hospitals")) {
                out.add(Store.pick(h, "id", "hospId", "hospName"));
            }
            return out;
        });
        srv.on("GET api/dicHosp/department", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : st.where("hospitals", "hospId", r.need("hospId"))) {
                for (JsonElement d : h.getAsJsonArray("departments")) {
                    JsonObject o = Store.pick(d.getAsJsonObject());
                    o.addProperty("hospId", i(h, "hospId"));
                    out.add(o);
                }
            }
            return out;
        });
        srv.on("GET api/dictionary/dictionaryValueByCode", r -> {
            JsonArray values = st.config("dictionary").getAsJsonArray(r.need("code"));
            if (values == null) {
                throw new ApiError(404, "字典不存在");
            }
            return values;
        });

        // ---- uploads ----
        srv.open("POST api/aliyun/oss/uploadFile", r -> {
            JsonArray urls = new JsonArray();
            for (Part p : r.parts()) {
                if (p.fileName == null) {
                    continue;
                }
                String ext = p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.')) : "";
                String name = Long.toHexString(Store.RANDOM.nextLong() & Long.MAX_VALUE) + ext.toLowerCase();
                st.uploads.put(name, new Store.Upload(p.type, p.bytes));
                urls.add(st.base + "files/" + name);
            }
            if (urls.size() == 0) {
                throw new ApiError(400, "没有上传文件");
            }
            return urls;
        });
        srv.on("POST api/aliyun/oss/delete", r -> {
            int n = 0;
            for (JsonElement u : r.body().isJsonArray() ? r.body().getAsJsonArray() : new JsonArray()) {
                String url = u.getAsString();
                n += st.uploads.remove(url.substring(url.lastIndexOf('/') + 1)) != null ? 1 : 0;
            }
            return new Reply("删除成功", String.valueOf(n));
        });

        // ---- start-up of the main screen ----
        srv.on("POST api/common/checkApp", r -> st.config("appVersion"));
        srv.on("POST api/common/app/control", r -> st.config("appControl"));
        srv.on("GET api/doctor/event/per_login/add", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("doctorId", r.doctorId());
            e.addProperty("createdAt", Store.now());
            st.insert("loginEvents", e);
            return "ok";
        });
        srv.on("GET api/common/getTel", r -> s(st.root, "tel"));
        srv.on("GET api/common/getAppConfig", r -> {
            String v = s(st.config("appConfig"), r.need("paramKey"));
            if (v.isEmpty()) {
                throw new ApiError(404, "配置不存在");
            }
            return v;
        });
        srv.on("POST api/doctor/my/addConsult", r -> {
            JsonObject body = r.body().isJsonObject() ? r.body().getAsJsonObject().deepCopy() : new JsonObject();
            String content = s(body, "content").isEmpty() ? s(body, "perception_content") : s(body, "content");
            if (content.trim().isEmpty()) {
                throw new ApiError(400, "请填写反馈内容");
            }
            body.addProperty("doctorId", r.doctorId());
            body.addProperty("createdAt", Store.now());
            st.insert("feedback", body);
            return new Reply("提交成功", "提交成功");
        });

        // ---- system messages ----
        srv.on("POST api/doctor/messageBoxPage", r -> {
            List<JsonObject> l = st.where("messages", "doctorId", r.doctorId());
            l.sort((a, b) -> s(b, "publishedAt").compareTo(s(a, "publishedAt")));
            return BackendServer.page(l, r, 10);
        });
        srv.on("GET api/doctor/messageBoxDetail", r -> {
            JsonObject m = st.byId("messages", r.need("id"));
            if (m == null || i(m, "doctorId") != r.doctorId()) {
                throw new ApiError(404, "消息不存在");
            }
            m.addProperty("status", 1);
            return m;
        });
        srv.on("POST api/doctor/messageBoxCount", r ->
                String.valueOf(st.where("messages", m -> i(m, "doctorId") == r.doctorId() && i(m, "status") == 0).size()));
    }

    private static String phone(String phone) {
        String p = phone.trim();
        if (!p.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return p;
    }

    private static JsonObject doctorByPhone(Store st, String phone) {
        List<JsonObject> l = st.where("doctors", "phone", phone);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Accepts the code last issued to the phone once. */
    private static void checkCode(Store st, String phone, String code) {
        if (code.isEmpty() || !code.trim().equals(st.codes.get(phone))) {
            throw new ApiError(400, "验证码错误");
        }
        st.codes.remove(phone);
    }

    private static Reply login(Store st, JsonObject doctor, Req r) {
        doctor.addProperty("registrationId", r.str("registrationId"));
        JsonObject info = doctor.has("info") && doctor.get("info").isJsonObject() ? doctor.getAsJsonObject("info") : null;
        JsonObject user = new JsonObject();
        user.addProperty("id", s(doctor, "id"));
        user.addProperty("cell", s(doctor, "phone"));
        user.addProperty("createdAt", s(doctor, "createdAt"));
        user.addProperty("updatedAt", s(doctor, "createdAt"));
        user.addProperty("deletedAt", "");
        user.addProperty("loginPwd", "");
        user.addProperty("registerAppId", s(doctor, "registrationId"));
        user.addProperty("status", 1);
        user.addProperty("doctorInfoId", info == null ? "0" : s(info, "id"));
        user.addProperty("idStatus", info == null ? -1 : i(info, "idStatus"));
        JsonObject bean = new JsonObject();
        bean.addProperty("token", st.newToken(i(doctor, "id")));
        bean.add("user", user);
        return new Reply("登录成功", bean);
    }

    /** The doctor's profile in the app's ResponseDoctorInfo shape (idStatus null before any profile). */
    static JsonObject doctorInfo(Store st, JsonObject doctor) throws IOException {
        JsonObject info = doctor.has("info") && doctor.get("info").isJsonObject() ? doctor.getAsJsonObject("info") : null;
        JsonObject o = new JsonObject();
        for (String f : INFO_FIELDS) {
            o.addProperty(f, info == null ? "" : s(info, f));
        }
        o.addProperty("sex", info == null ? 0 : i(info, "sex"));
        o.addProperty("doctorId", s(doctor, "id"));
        o.addProperty("id", info == null ? "" : s(info, "id"));
        o.addProperty("idStatus", info == null ? null : s(info, "idStatus"));
        o.addProperty("msgContent", info == null ? "" : s(info, "msgContent"));
        o.addProperty("qrcode", info == null ? "" : qrcode(st, doctor));
        o.addProperty("area", "");
        o.addProperty("opUser", "");
        o.addProperty("createdAt", info == null ? "" : s(info, "createdAt"));
        o.addProperty("updatedAt", info == null ? "" : s(info, "updatedAt"));
        int age = 0;
        try {
            age = Period.between(LocalDate.parse(s(info, "brithday").substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException ignored) {
            // no birthday yet
        }
        o.addProperty("age", age);
        return o;
    }

    /**
     * The URL of the doctor's binding QR code (a PNG stored with the uploads, drawn once with
     * zxing); it encodes the doctor's id for the patient app to scan.
     */
    static String qrcode(Store st, JsonObject doctor) throws IOException {
        String name = "qrcode-" + s(doctor, "id") + ".png";
        if (!st.uploads.containsKey(name)) {
            BitMatrix m;
            try {
                m = new QRCodeWriter().encode("doctorId=" + s(doctor, "id"), BarcodeFormat.QR_CODE, 250, 250);
            } catch (WriterException e) {
                throw new IOException(e);
            }
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            st.uploads.put(name, new Store.Upload("image/png", out.toByteArray()));
        }
        return st.base + "files/" + name;
    }
}
