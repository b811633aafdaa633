/*
 * Tests the settings screens against the local backend: log out, changing the password with an SMS
 * code, cancelling the account, and the rows that open web pages. The static helpers call backend
 * endpoints directly, as a second client would. They create doctors with known passwords and check
 * whether a token or password still works after a screen has acted. Each test clicks views,
 * confirms the latest dialog, and captures the started intents with awaitStarted or nextStarted.
 * It then launches the next activity from that intent itself and checks the login values in
 * SharedPre.
 */
package com.zz.doctors.ui.navme;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.app.AppMvpActivity;
import com.zz.doctors.other.Constants;
import com.zz.doctors.ui.activity.BrowserActivity;
import com.zz.doctors.ui.login.CodeLoginActivity;
import com.zz.doctors.ui.login.LoginActivity;
import com.zz.doctors.ui.navme.activity.AccountCancelActivity;
import com.zz.doctors.ui.navme.activity.AccountPasswordActivity;
import com.zz.doctors.ui.navme.activity.ChangePasswordActivity;
import com.zz.doctors.ui.navme.activity.SettingActivity;
import com.zz.doctors.utils.Md5Util;
import com.zz.doctors.utils.SharedPre;
import com.zz.widget.layout.SettingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 41-44: settings, change password, cancel account, log out, the about pages. */
public class SettingActivityTest extends AppTestCase {

    /** A request to the stand-in as another device would send it; returns the reply envelope. */
    private static JsonObject call(String path, String token, String body) throws IOException {
        // fetch returns the reply body as text, and it is parsed as one JSON object, so a reply
        // that is not a JSON object throws instead of returning.
        return JsonParser.parseString(fetch(path, token, body)).getAsJsonObject();
    }

    private static JsonObject passwordLogin(String phone, String password) throws IOException {
        // The password is sent as its MD5 hash, the same form the app sends. The JSON is built by
        // concatenation, so the phone and password must not contain quotes.
        return call("api/doctor/login", "", "{\"username\":\"" + phone + "\",\"password\":\""
                + Md5Util.getMd5(password) + "\"}");
    }

    /**
     * Only the code field of the doctor-info reply is returned; the tests use it to tell whether
     * the server still accepts a token.
     */
    private static int codeWith(String token) throws IOException {
        return call("api/doctorInfo/getDoctorInfo", token, null).get("code").getAsInt();
    }

    /** Registers a doctor by SMS code, gives it this password and returns a session of it. */
    private static String newDoctor(String phone, String password) throws IOException {
        // The first SMS code is used by vcLogin, which signs the phone in and so creates the
        // doctor.
        call("api/doctor/sendVerifyCode?phoneNum=" + phone, "", null);
        call("api/doctor/vcLogin", "", "{\"username\":\"" + phone + "\",\"verifyCode\":\""
                + backend.lastCodeFor(phone) + "\"}");
        // A second code is requested so that lastCodeFor returns the code sent for resetPwd, which
        // sets the password that passwordLogin then uses.
        call("api/doctor/sendVerifyCode?phoneNum=" + phone, "", null);
        call("api/doctor/resetPwd", "", "{\"cellPhone\":\"" + phone + "\",\"password\":\""
                + Md5Util.getMd5(password) + "\",\"verifyCode\":\"" + backend.lastCodeFor(phone) + "\"}");
        // The token comes from a password login, so a returned token also shows that the reset
        // password works.
        return passwordLogin(phone, password).getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * The cast to TextView covers EditText fields as well, since setText is inherited.
     */
    private static void type(AppMvpActivity<?> screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void confirmDialog() {
        // This clicks the confirm view of the most recently shown dialog, so it must follow the
        // click that opened that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    @Test
    public void logOutEndsTheSessionAndOpensCodeLogin() throws IOException {
        // The test logs in over HTTP so that it holds the same token the app will end, and can
        // probe it afterwards.
        String token = passwordLogin("13800000001", "123456").getAsJsonObject("data").get("token").getAsString();
        savedLogin(token);
        SharedPre.set("userId", "1");
        SharedPre.set("cell", "13800000001");
        SettingActivity screen = launch(SettingActivity.class, new Intent());
        screen.findViewById(R.id.sb_exit_app).performClick();
        // Log out only runs after this confirmation. Without it, no activity is started and
        // awaitStarted would not return the login screen.
        confirmDialog();

        assertEquals(CodeLoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Cleared login values read back as empty strings.
        assertEquals("", SharedPre.getString("token"));
        assertEquals("", SharedPre.getString("userId"));
        assertEquals("", SharedPre.getString("cell"));
        // The old token no longer returns the profile: the server answers with code 201003.
        assertEquals(201003, codeWith(token));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws IOException {
        String phone = "13900000201";
        // The test uses a new phone number, so the password change leaves the seeded doctor's
        // login unchanged.
        savedLogin(newDoctor(phone, "old-secret"));
        SharedPre.set("cell", phone);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        setting.findViewById(R.id.sb_account_password).performClick();
        // The click only records the intent, so the test launches the account screen from that
        // captured intent.
        AccountPasswordActivity account = launch(AccountPasswordActivity.class, nextStarted());
        // The account row shows the cell value stored in SharedPre.
        assertEquals(phone, ((SettingBar) account.findViewById(R.id.sb_account_password)).getRightText().toString());
        account.findViewById(R.id.sb_change_password).performClick();
        ChangePasswordActivity screen = launch(ChangePasswordActivity.class, nextStarted());

        type(screen, R.id.et_reset_password_phone, phone);
        screen.findViewById(R.id.mCountdownView).performClick();
        // The countdown view becomes disabled once the code request was sent, so lastCodeFor has
        // the new code before it is typed.
        waitUntil(() -> !screen.findViewById(R.id.mCountdownView).isEnabled());
        type(screen, R.id.et_reset_vcode_phone, backend.lastCodeFor(phone));
        type(screen, R.id.et_reset_new_password_phone, "new-secret");
        // The third child of the title bar is the view that submits the form.
        screen.getTitleBar().getChildAt(2).performClick();

        // A successful change opens the password login screen and clears the saved token.
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("", SharedPre.getString("token"));
        // The old password is refused with the server's error message, and the new one logs in
        // with code 0.
        assertEquals("账号或密码错误", passwordLogin(phone, "old-secret").get("msg").getAsString());
        assertEquals(0, passwordLogin(phone, "new-secret").get("code").getAsInt());
    }

    @Test
    public void changePasswordAsksForPhoneAndCode() {
        // No login is seeded, because these checks fail before any request is made.
        ChangePasswordActivity screen = launch(ChangePasswordActivity.class, new Intent());
        type(screen, R.id.et_reset_new_password_phone, "new-secret");
        screen.getTitleBar().getChildAt(2).performClick();
        // The new password is already filled, so the first toast can only come from the missing
        // phone.
        assertEquals("请输入手机号码", latestToast());
        type(screen, R.id.et_reset_password_phone, "13800000001");
        screen.getTitleBar().getChildAt(2).performClick();
        assertEquals("请输入验证码", latestToast());
        // With the phone cleared again, the countdown view refuses to request a code and shows the
        // phone toast.
        type(screen, R.id.et_reset_password_phone, "");
        screen.findViewById(R.id.mCountdownView).performClick();
        assertEquals("请输入手机号码", latestToast());
        // Nothing was started within 100 ms after the three refused actions.
        runFor(100);
        assertNull(nextStarted());
    }

    @Test
    public void changePasswordAsksForTheNewPassword() {
        ChangePasswordActivity screen = launch(ChangePasswordActivity.class, new Intent());
        type(screen, R.id.et_reset_password_phone, "13800000001");
        // Any code value works here: phone and code pass their checks, so only the missing new
        // password is reported.
        type(screen, R.id.et_reset_vcode_phone, "123456");
        screen.getTitleBar().getChildAt(2).performClick();
        assertEquals("请输入新密码", latestToast());
    }

    @Test
    public void cancelledAccountCanNoLongerSignIn() throws IOException {
        String phone = "13900000202";
        // The newDoctor session is the account that gets cancelled, which keeps seeded accounts
        // usable.
        String token = newDoctor(phone, "secret");
        savedLogin(token);
        AccountPasswordActivity account = launch(AccountPasswordActivity.class, new Intent());
        account.findViewById(R.id.sb_account_logout).performClick();
        AccountCancelActivity screen = launch(AccountCancelActivity.class, nextStarted());
        screen.findViewById(R.id.btn_account_logout).performClick();
        // The cancellation runs only after the dialog is confirmed, and then it opens the code
        // login.
        confirmDialog();

        assertEquals(CodeLoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("", SharedPre.getString("token"));
        // After cancellation the password login is refused and the old token gets code 201003.
        assertEquals("账号或密码错误", passwordLogin(phone, "secret").get("msg").getAsString());
        assertEquals(201003, codeWith(token));
    }

    @Test
    public void aboutAgreementAndPrivacyRowsOpenTheStandInPages() throws Exception {
        savedLogin(CERTIFIED_TOKEN);
        SettingActivity screen = launch(SettingActivity.class, new Intent());
        // The version comes from the package manager, so the check follows whatever versionName
        // the build has.
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        assertEquals("版本号 V" + version,
                ((SettingBar) screen.findViewById(R.id.sb_user_version)).getLeftText().toString());
        // Rows and page URLs are paired by index: each click must start BrowserActivity with the
        // page at the same index.
        int[] rows = {R.id.sb_about_app, R.id.sb_user_protocol, R.id.sb_user_protocol_01};
        String[] pages = {Constants.HDTx_patient_about_app, Constants.HDTx_patient_user_protocol,
                Constants.HDTx_patient_privacy_policy};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent page = nextStarted();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("url"));
            // Each page URL must also answer 200 from the backend, not only be passed along.
            HttpURLConnection c = (HttpURLConnection) new URL(pages[i]).openConnection();
            assertEquals(200, c.getResponseCode());
        }
    }
}
