/*
 * Drives the SMS-code login screen through a base test case that launches activities, runs the
 * main loop, and records toasts and started intents. Most tests open the screen with a phone extra
 * and the first-open flag cleared. They then check where a login leads and what it saves in
 * SharedPre. A certified doctor goes to the main screen, and a phone without a profile goes to the
 * profile form. A bad code, a bad phone or an unticked box gives a toast and no navigation. The
 * last two tests cover the first-open agreement dialog and the links in the agreement text.
 */
package com.zz.doctors.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.other.Constants;
import com.zz.doctors.ui.activity.BrowserActivity;
import com.zz.doctors.ui.navme.activity.UserInfoActivity;
import com.zz.doctors.utils.SharedPre;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3: signing in with the phone and an SMS code, and the checks the screen makes first. */
public class CodeLoginActivityTest extends AppTestCase {

    /**
     * Set by open or directly in a test; view reads from it, so it must be set before any view
     * call.
     */
    private CodeLoginActivity screen;

    private CodeLoginActivity open(String phone) {
        // Clearing the flag before launch keeps the first-open agreement dialog from covering the
        // form; firstOpenAsksForTheAgreement skips this to get that dialog.
        SharedPre.set("isFirstOpenApp", false);
        screen = launch(CodeLoginActivity.class, new Intent().putExtra("phone", phone));
        return screen;
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    /** Asks for a code, waits for the countdown, then types the issued code and ticks the box. */
    private void enterIssuedCode(String phone) {
        view(R.id.cv_register_countdown).performClick();
        // The countdown view turns disabled only once it starts counting, and it stays enabled
        // when the request fails, as countdownWaitsForTheServerToSendTheCode shows. So the issued
        // code is read only after the request has gone through.
        waitUntil(() -> !view(R.id.cv_register_countdown).isEnabled());
        // Types the code that backend recorded for this phone, so the login uses the code that was
        // actually issued.
        view(R.id.et_login_password).setText(backend.lastCodeFor(phone));
        ((CheckBox) view(R.id.check_user_agreement)).setChecked(true);
    }

    @Test
    public void issuedCodeSignsCertifiedDoctorInToMainScreen() {
        open("13800000001");
        enterIssuedCode("13800000001");
        assertEquals("验证码已发送", latestToast());
        view(R.id.btn_login_commit).performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A non-empty token, userId "1" and the phone saved as cell show the login reply was
        // stored before the screen finished.
        assertFalse(SharedPre.getString("token").isEmpty());
        assertEquals("1", SharedPre.getString("userId"));
        assertEquals("13800000001", SharedPre.getString("cell"));
    }

    @Test
    public void newPhoneWithoutProfileGoesToProfileForm() {
        open("13900000301");
        enterIssuedCode("13900000301");
        view(R.id.btn_login_commit).performClick();
        assertEquals(UserInfoActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // "0" is saved for the account without a profile, against "1" for the certified doctor in
        // the password login test.
        assertEquals("0", SharedPre.getString("userInfoId"));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        open("13800000001");
        // No code was requested for this attempt, so "000000" is not an issued code and the server
        // rejects it.
        view(R.id.et_login_password).setText("000000");
        ((CheckBox) view(R.id.check_user_agreement)).setChecked(true);
        view(R.id.btn_login_commit).performClick();
        // The rejection arrives asynchronously, so the toast is awaited rather than read at once.
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());
        assertNull(nextStarted());
        // An empty token shows the failed attempt saved nothing.
        assertEquals("", SharedPre.getString("token"));
    }

    @Test
    public void shortOrEmptyPhoneAndUntickedBoxAreRefused() {
        // Ten digits, one short of the eleven used elsewhere, so the phone check refuses the code
        // request before anything is sent.
        open("1380000000");
        view(R.id.cv_register_countdown).performClick();
        assertEquals("请输入正确手机号", latestToast());
        // A null code shows no request for this phone reached backend.
        assertNull(backend.lastCodeFor("1380000000"));
        assertTrue(view(R.id.cv_register_countdown).isEnabled());

        view(R.id.et_login_password).setText("123456");
        view(R.id.et_login_phone).setText("");
        // With the phone emptied, the commit button stays disabled even though a code is filled
        // in.
        assertFalse(view(R.id.btn_login_commit).isEnabled());

        view(R.id.et_login_phone).setText("13800000001");
        assertTrue(view(R.id.btn_login_commit).isEnabled());
        // The button is enabled, but with the box unticked the click only shows a toast.
        view(R.id.btn_login_commit).performClick();
        assertEquals("请勾选用户协议", latestToast());
        // Lets posted work run for a while, so that a late navigation would still show up in
        // nextStarted.
        runFor(100);
        assertNull(nextStarted());
    }

    @Test
    public void countdownWaitsForTheServerToSendTheCode() {
        // Eleven digits pass the local check, but the server answers with an error toast. The
        // countdown stays enabled because it starts only after the server confirms the send.
        open("00000000000");
        view(R.id.cv_register_countdown).performClick();
        awaitToast("请输入正确的手机号");
        assertTrue(view(R.id.cv_register_countdown).isEnabled());
    }

    @Test
    public void firstOpenAsksForTheAgreement() {
        // No phone extra and no first-open flag, so the launch shows the agreement dialog.
        screen = launch(CodeLoginActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_custom_ok).performClick();
        // The default is true, so reading false proves that OK stored the flag.
        assertFalse(SharedPre.getBoolean("isFirstOpenApp", true));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void linksOpenAgreementPagesAndPasswordLoginWithThePhone() {
        open("13800000001");
        // The agreement text carries two clickable spans: index 0 opens the user protocol URL in
        // BrowserActivity, and index 1 opens the privacy policy URL.
        Spanned text = (Spanned) view(R.id.tv_user_user_protocol).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(view(R.id.tv_user_user_protocol));
        Intent page = nextStarted();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.HDTx_patient_user_protocol, page.getStringExtra("url"));
        links[1].onClick(view(R.id.tv_user_user_protocol));
        assertEquals(Constants.HDTx_patient_privacy_policy, nextStarted().getStringExtra("url"));

        // Switching to password login hands on the phone and finishes this screen.
        view(R.id.tv_password_login).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertTrue(screen.isFinishing());
    }
}
