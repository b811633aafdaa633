/*
 * Drives the doctor profile screens against a backend that is reset before and after each test.
 * These are the first certification form with image uploads and hospital, department and title
 * pickers, the review status, the edit screen after rejection, and the second-step details form.
 * The helpers sign in new doctors by SMS code through the app's own API interfaces. They also read
 * the stored profile back with getDoctorInfo and pass images through ImageSelectActivity, whose
 * result is handed back with receiveResult. An upload counts as finished when a new dialog has
 * appeared and closed again. The seeded tokens for doctor 4 and 5 provide existing profiles.
 */
package com.zz.doctors.ui.navme.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.RxHttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.http.okhttp.api.LoginApi;
import com.zz.doctors.http.okhttp.api.UserApi;
import com.zz.doctors.http.okhttp.request.navuser.RequestCodeLogin;
import com.zz.doctors.http.okhttp.request.navuser.RequestDoctorInfo;
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo;
import com.zz.doctors.ui.activity.ImageSelectActivity;
import com.zz.doctors.utils.SharedPre;
import com.zz.widget.layout.SettingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's profile: the certification form, the review status, the edit after rejection, the second step. */
public class DoctorProfileTest extends AppTestCase {

    @Before
    @After
    public void restoreSeed() throws IOException {
        // The reset runs both before and after each test, so profiles, uploads and deletions made
        // by one test never reach the next.
        backend.reset();
    }

    @Test
    public void newDoctorCompletesProfileAndWaitsForReview() throws IOException {
        signInNewDoctor("13900000401");
        // The permission is granted before the form is launched, ahead of the image picks this
        // test makes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_user_name)).setText("钱医生");
        ((EditText) form.findViewById(R.id.et_user_email)).setText("qian@hospital.example");
        form.findViewById(R.id.rb1).performClick();
        // The avatar and both certificate slots each get a different PNG, so the stored URLs can
        // be told apart.
        pick(form, form.findViewById(R.id.sb_person_data_avatar), png("avatar"));
        pick(form, form.findViewById(R.id.rlOne), png("cer1"));
        pick(form, form.findViewById(R.id.rlTwo), png("cer2"));

        form.findViewById(R.id.sbHosp).performClick();
        // The request intent is kept so the picker's result can be returned to the form for that
        // request.
        Intent request = awaitStarted();
        AddHospitalActivity hospitals = launch(AddHospitalActivity.class, request);
        ListView list = hospitals.findViewById(R.id.lv);
        // The hospital list loads asynchronously; the backend supplies three hospitals.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        ((TitleBar) hospitals.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        // The picker's result is handed to the form by hand, because the activities here are
        // launched separately and no result reaches the form on its own.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());

        form.findViewById(R.id.et_user_department).performClick();
        request = awaitStarted();
        // The department picker receives the chosen hospital's id, 101, which is why a department
        // cannot be chosen before a hospital.
        assertEquals(101, request.getIntExtra("hospId", -1));
        AddDeptActivity departments = launch(AddDeptActivity.class, request);
        ListView deptList = departments.findViewById(R.id.lv);
        waitUntil(() -> deptList.getAdapter().getCount() == 3);
        // The second department of three is picked, and it is confirmed through the title bar like
        // the hospital.
        deptList.performItemClick(null, 1, 1);
        ((TitleBar) departments.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(departments).getResultIntent());

        form.findViewById(R.id.nav_case_user_position).performClick();
        request = awaitStarted();
        AddTitleActivity titles = launch(AddTitleActivity.class, request);
        ListView titleList = titles.findViewById(R.id.lv);
        waitUntil(() -> titleList.getAdapter().getCount() == 4);
        // The title list returns its choice on the item click itself; no title bar confirmation is
        // clicked here.
        titleList.performItemClick(null, 2, 2);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(titles).getResultIntent());

        form.findViewById(R.id.btn_userinfo_submit).performClick();
        Intent next = awaitStarted();
        // A complete submit opens AuditActivity and closes the form.
        assertEquals(AuditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());

        ResponseDoctorInfo stored = doctorInfo();
        // The stored status is 3, which the routing test below sends to the review screen.
        assertEquals("3", stored.getIdStatus());
        // The fields are joined into one string, so a mismatch shows them all at once; clicking
        // rb1 stored sex 2.
        assertEquals("钱医生 2 市第一人民医院 101 内分泌科 主治医师", stored.getName() + " " + stored.getSex() + " "
                + stored.getHospital() + " " + stored.getHospId() + " " + stored.getDepartment() + " " + stored.getPosition());
        // The certificates are stored as one string of URLs joined by ';', one for each slot.
        String[] certificates = stored.getPracticeCertificate().split(";");
        assertEquals(2, certificates.length);
        for (String url : new String[]{stored.getPhoto(), certificates[0], certificates[1]}) {
            // The avatar and both certificates must be reachable on the backend, which shows the
            // uploads really happened.
            assertEquals(200, status(url));
        }

        AuditActivity audit = launch(AuditActivity.class, next);
        // The review screen loads its status asynchronously; 100 ms lets that request finish.
        runFor(100);
        assertEquals("正在审核", ((TextView) audit.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void departmentBeforeHospitalIsRefused() {
        signInNewDoctor("13900000402");
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent());
        form.findViewById(R.id.et_user_department).performClick();
        // The department row refuses to open while no hospital is chosen, and it starts nothing.
        assertEquals("请先输入所在医院！", latestToast());
        assertNull(nextStarted());
    }

    @Test
    public void submitAsksForEachRequiredFieldInTurn() throws InterruptedException {
        signInNewDoctor("13900000403");
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent());
        // The toasts are in the order the submit checks its fields. fills[i] supplies the field
        // that toasts[i] names, so the next click reaches the next check. The certificate toast
        // has no fill, so no submit ever passes.
        String[] toasts = {"请输入姓名", "请输入邮箱", "请输入所在医院", "请输入所在科室", "请输入职称", "请上传职业资格证"};
        Runnable[] fills = {
                () -> ((EditText) form.findViewById(R.id.et_user_name)).setText("孙医生"),
                () -> ((EditText) form.findViewById(R.id.et_user_email)).setText("sun@hospital.example"),
                () -> ((SettingBar) form.findViewById(R.id.sbHosp)).setRightText("市中医院"),
                () -> ((SettingBar) form.findViewById(R.id.et_user_department)).setRightText("心内科"),
                () -> ((SettingBar) form.findViewById(R.id.nav_case_user_position)).setRightText("主治医师"),
        };
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.btn_userinfo_submit).performClick();
            assertEquals(toasts[i], latestToast());
            if (i < fills.length) {
                fills[i].run();
                Thread.sleep(650); // the button lets one click through every 600 ms
            }
        }
        assertNull(nextStarted());
    }

    @Test
    public void imageOver10MbIsRefusedBeforeUpload() throws IOException {
        signInNewDoctor("13900000404");
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent());
        // setLength makes an 11 MB file without writing image data; only its size matters, because
        // it must be refused before any upload.
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(11L * 1024 * 1024);
        }
        // The latest dialog is noted to prove afterwards that no upload dialog was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        // choose is used rather than pick, because pick would wait for an upload dialog that never
        // comes.
        choose(form, form.findViewById(R.id.sb_person_data_avatar), big);
        runFor(100);
        assertEquals("图片不能超过10M，请重新选择", latestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void submittedStatusRoutesToMainOrReview() {
        signInNewDoctor("13900000405");
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent());
        // Statuses 0 and 2 go to MainActivity, and 1 and 3 go to AuditActivity. The success
        // callback is called directly, so no network is involved.
        String[][] routes = {{"0", MainActivity.class.getName()}, {"2", MainActivity.class.getName()},
                {"1", AuditActivity.class.getName()}, {"3", AuditActivity.class.getName()}};
        for (String[] route : routes) {
            // The same form takes all four calls; each check reads the intent that call just
            // started.
            form.doctorInfoAddSuccess(new Gson().fromJson("{\"idStatus\":\"" + route[0] + "\"}", ResponseDoctorInfo.class));
            assertEquals(route[1], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void rejectedDoctorSeesReasonAndReopensPrefilledForm() {
        // The seeded doctor 4 has a rejected profile with a rejection reason.
        savedLogin("seed-token-doctor-4");
        AuditActivity audit = launch(AuditActivity.class, new Intent());
        TextView status = audit.findViewById(R.id.tv_status);
        waitUntil(() -> "审核不通过".contentEquals(status.getText()));
        assertEquals("执业证书照片不清晰，请重新上传后提交。", ((TextView) audit.findViewById(R.id.tv_reason)).getText().toString());
        audit.findViewById(R.id.csbAdd).performClick();
        Intent next = awaitStarted();
        // The intent carries needRequest true, which makes the form load the existing profile from
        // the server.
        assertTrue(next.getBooleanExtra("needRequest", false));
        assertTrue(audit.isFinishing());

        UserInfoActivity form = launch(UserInfoActivity.class, next);
        EditText name = form.findViewById(R.id.et_user_name);
        waitUntil(() -> "赵刚".contentEquals(name.getText()));
        assertEquals("城南社区卫生服务中心", ((SettingBar) form.findViewById(R.id.sbHosp)).getRightText().toString());
        assertEquals("doctor4@hospital.example", ((EditText) form.findViewById(R.id.et_user_email)).getText().toString());
        // The name is filled in but cannot be edited in the reopened form.
        assertFalse(name.isEnabled());
    }

    @Test
    public void editAfterRejectionReplacesCertificateAndSaves() throws IOException {
        signInNewDoctor("13900000406");
        // Two images are uploaded directly, without the UI, to get server URLs for a saved
        // profile.
        JsonArray uploaded = new Gson().fromJson(RxHttpUtils.uploadImagesWithParams(backend.baseUrl() + "api/aliyun/oss/uploadFile",
                "uploadFile", null, Arrays.asList(png("a").getPath(), png("b").getPath())).blockingFirst().string(), JsonObject.class)
                .getAsJsonArray("data");
        String kept = uploaded.get(0).getAsString(), replaced = uploaded.get(1).getAsString();
        // The profile is saved with both URLs as its certificates, so the edit screen starts with
        // two filled slots.
        RxHttpUtils.createApi(UserApi.class).doctorInfoAdd(new RequestDoctorInfo("1985-03-02", "心内科", "zhou@hospital.example",
                "", "102", "市中医院", 0, "周医生", "", "主治医师", kept + ";" + replaced, 1, "")).blockingFirst();
        AllUserInfoActivity edit = launch(AllUserInfoActivity.class, new Intent());
        EditText email = edit.findViewById(R.id.et_user_email);
        waitUntil(() -> "zhou@hospital.example".contentEquals(email.getText()));
        RecyclerView certificates = edit.findViewById(R.id.rcv_add_image);

        Dialog before = ShadowDialog.getLatestDialog();
        // Deleting the second certificate opens a dialog; once it closes, the server no longer has
        // that file and answers 404.
        item(certificates, 1).findViewById(R.id.ll_del).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(404, status(replaced));
        // A new image is picked into the now empty slot 1.
        pick(edit, item(certificates, 1).findViewById(R.id.img_add_pic), png("new-cer"));

        email.setText("zhou2@hospital.example");
        edit.findViewById(R.id.btn_userinfo_submit).performClick();
        awaitToast("个人信息修改成功");
        assertTrue(edit.isFinishing());
        ResponseDoctorInfo stored = doctorInfo();
        assertEquals("zhou2@hospital.example", stored.getEmail());
        String[] urls = stored.getPracticeCertificate().split(";");
        // The first certificate URL is unchanged, and the second is a new upload that the server
        // can return.
        assertEquals(kept, urls[0]);
        assertEquals(200, status(urls[1]));
    }

    @Test
    public void secondStepAddsDetailsAndSubmits() {
        signInNewDoctor("13900000407");
        // Companion.start needs a starting activity, and a plain one built by Robolectric is
        // enough. The started intent then launches the details form.
        MoreUserInfoActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), new RequestDoctorInfo("", "肾内科",
                "wu@hospital.example", "", "101", "市第一人民医院", 0, "吴医生", "", "住院医师", "", 1, ""));
        MoreUserInfoActivity more = launch(MoreUserInfoActivity.class, awaitStarted());
        more.findViewById(R.id.nav_case_user_info_sb_birthday).performClick();
        // The birthday picker's confirm view is found by its text and accepts the picker's default
        // date, which is stored as 1970-01-01.
        withText(more.findViewById(android.R.id.content), "确定").performClick();
        more.findViewById(R.id.rb1).performClick();
        ((EditText) more.findViewById(R.id.et_user_goodCondition)).setText("糖尿病");
        more.findViewById(R.id.btn_userinfo_submit).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // A successful second step stores userInfoId "1" before MainActivity opens.
        assertEquals("1", SharedPre.getString("userInfoId", ""));
        ResponseDoctorInfo stored = doctorInfo();
        assertEquals("1970-01-01 2 糖尿病 肾内科", stored.getBrithday() + " " + stored.getSex() + " "
                + stored.getGoodCondition() + " " + stored.getDepartment());
    }

    @Test
    public void certificateBackPickedFirstAndFrontPickedTwiceKeepSlotOrder() throws IOException {
        signInNewDoctor("13900000408");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_user_name)).setText("郑医生");
        ((EditText) form.findViewById(R.id.et_user_email)).setText("zheng@hospital.example");
        ((SettingBar) form.findViewById(R.id.sbHosp)).setRightText("市中医院");
        ((SettingBar) form.findViewById(R.id.et_user_department)).setRightText("心内科");
        ((SettingBar) form.findViewById(R.id.nav_case_user_position)).setRightText("主治医师");
        File front = png("front"), back = png("back");
        // The back is picked first and the front is picked twice. The stored list must still be
        // front then back, with the last front replacing the first.
        pick(form, form.findViewById(R.id.rlTwo), back);
        pick(form, form.findViewById(R.id.rlOne), png("first-front"));
        pick(form, form.findViewById(R.id.rlOne), front);
        form.findViewById(R.id.btn_userinfo_submit).performClick();
        assertEquals(AuditActivity.class.getName(), awaitStarted().getComponent().getClassName());
        String[] urls = doctorInfo().getPracticeCertificate().split(";");
        assertEquals(2, urls.length);
        // Only pixel (0,0) differs between the generated images, so comparing it tells which file
        // each URL holds.
        assertEquals(ImageIO.read(front).getRGB(0, 0), ImageIO.read(new URL(urls[0])).getRGB(0, 0));
        assertEquals(ImageIO.read(back).getRGB(0, 0), ImageIO.read(new URL(urls[1])).getRGB(0, 0));
    }

    @Test
    public void resubmittedProfileKeepsBirthdayAndSex() {
        savedLogin("seed-token-doctor-5");
        // With needRequest the form loads the stored profile, including fields this form does not
        // show.
        UserInfoActivity form = launch(UserInfoActivity.class, new Intent().putExtra("needRequest", true));
        EditText email = form.findViewById(R.id.et_user_email);
        waitUntil(() -> "doctor5@hospital.example".contentEquals(email.getText()));
        email.setText("chen@hospital.example");
        form.findViewById(R.id.btn_userinfo_submit).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        ResponseDoctorInfo stored = doctorInfo();
        // The birthday and sex that the form does not show keep the stored values after the
        // resubmit.
        assertEquals("chen@hospital.example 1975-11-08 2", stored.getEmail() + " " + stored.getBrithday() + " " + stored.getSex());
    }

    @Test
    public void hospitalPickedFromSuggestionsIsStoredWithItsDepartment() {
        savedLogin("seed-token-doctor-4");
        AllUserInfoActivity edit = launch(AllUserInfoActivity.class, new Intent());
        AutoCompleteTextView hospital = edit.findViewById(R.id.et_user_hospital_s);
        waitUntil(() -> "城南社区卫生服务中心".contentEquals(hospital.getText()));
        hospital.setText("市中");
        // The typed text matches exactly one hospital suggestion once the async lookup returns.
        waitUntil(() -> hospital.getAdapter().getCount() == 1);
        hospital.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The item view is taken from the adapter so the click listener gets a real view, as a
        // user's tap would.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        edit.findViewById(R.id.et_user_department).performClick();
        // The department picker opens asynchronously; its finish view is clicked once it can be
        // found.
        waitUntil(() -> edit.findViewById(R.id.tv_finish) != null);
        edit.findViewById(R.id.tv_finish).performClick();
        edit.findViewById(R.id.btn_userinfo_submit).performClick();
        awaitToast("个人信息修改成功");
        ResponseDoctorInfo stored = doctorInfo();
        // The suggestion supplies both the hospital name and its id 102; the department is stored
        // together with them.
        assertEquals("市中医院 102 心内科", stored.getHospital() + " " + stored.getHospId() + " " + stored.getDepartment());
    }

    @Test
    public void hospitalTypedWithoutPickingKeepsNoOldHospital() {
        savedLogin("seed-token-doctor-4");
        AllUserInfoActivity edit = launch(AllUserInfoActivity.class, new Intent());
        AutoCompleteTextView hospital = edit.findViewById(R.id.et_user_hospital_s);
        waitUntil(() -> "城南社区卫生服务中心".contentEquals(hospital.getText()));
        // Typed text without picking a suggestion sets no hospital id, so the department row still
        // refuses.
        hospital.setText("市中医院");
        edit.findViewById(R.id.et_user_department).performClick();
        assertEquals("请先输入所在医院！", latestToast());
    }

    /** Signs in a doctor without a profile through the SMS code login. */
    private static void signInNewDoctor(String phone) {
        LoginApi api = RxHttpUtils.createApi(LoginApi.class);
        api.sendVerifyCode(phone).blockingFirst();
        // The token from the code login is saved as the app's login, so later API calls run as
        // this doctor.
        savedLogin(api.userVcLogin(new RequestCodeLogin(phone, backend.lastCodeFor(phone), "")).blockingFirst().getData().getToken());
    }

    private static ResponseDoctorInfo doctorInfo() {
        // The saved token is used, so this returns the profile of the signed-in doctor.
        return RxHttpUtils.createApi(UserApi.class).getDoctorInfo().blockingFirst().getData();
    }

    private static int status(String url) throws IOException {
        // Only the HTTP status is read; 200 and 404 tell whether an uploaded file exists.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    private static File png(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        // The image is 8 by 8 and blank except pixel (0,0), which takes the name's hash as its
        // colour.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, name.hashCode()); // each name its own picture
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks the file in the image picker that the view opens and waits for its upload. */
    private static void pick(Activity screen, View trigger, File image) {
        Dialog before = ShadowDialog.getLatestDialog();
        choose(screen, trigger, image);
        // The upload is finished when a dialog newer than the one noted before has appeared and is
        // no longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void choose(Activity screen, View trigger, File image) {
        // The trigger starts ImageSelectActivity; its intent is captured and launched to type in
        // the file path.
        trigger.performClick();
        Intent request = awaitStarted();
        ImageSelectActivity select = launch(ImageSelectActivity.class, request);
        ((EditText) select.findViewById(R.id.et_image_select_path)).setText(image.getPath());
        select.findViewById(R.id.btn_image_select_add).performClick();
        select.findViewById(R.id.tv_image_select_confirm).performClick();
        // The picker's result code and intent are passed to the calling screen for the same
        // request, as the system would deliver them.
        shadowOf(screen).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static View item(RecyclerView list, int position) {
        // The list is measured at 900 pixels wide with an unspecified height and laid out, so its
        // view holders exist before they are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 900, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The search is depth-first: it returns the first TextView whose text equals the given text,
     * or null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
