/*
 * Checks where the splash screen sends the user. On first open, a dialog shows the agreement. OK
 * stores the first-open flag and, after a delay, opens code login; Cancel finishes the splash and
 * leaves the flag unset. With a saved login, the doctor's status picks the target: the main
 * screen, the audit screen with the status, or the profile form. A failed doctor-info request
 * shows an error and finishes the splash. An unknown token is cleared before code login opens.
 */
package com.zz.doctors.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.ui.navme.activity.AuditActivity;
import com.zz.doctors.ui.navme.activity.UserInfoActivity;
import com.zz.doctors.utils.SharedPre;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the agreement on first open, then routing by the saved login. */
public class SplashActivityTest extends AppTestCase {

    private SplashActivity launch() {
        // A MAIN/LAUNCHER intent starts the splash the way the home screen does.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(SplashActivity.class, intent);
    }

    @Test
    public void firstOpenShowsAgreementAndOkOpensCodeLogin() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView protocol = dialog.findViewById(R.id.tv_protocol_str);
        String text = protocol.getText().toString();
        // The two 8-character titles sit at fixed offsets 39–47 and 47–55 in the protocol text, so
        // any change to the text before them moves these offsets.
        assertEquals("《用户使用协议》", text.substring(39, 47));
        assertEquals("《隐私保护政策》", text.substring(47, 55));

        dialog.findViewById(R.id.btn_dialog_custom_ok).performClick();
        assertFalse(SharedPre.getBoolean("isFirstOpenApp", true));
        // Moves the clock past the splash delay so the next screen gets started; the same 600 is
        // used in every routing test.
        runFor(600);
        Intent next = awaitStarted();
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        // Back from the code login does not return to the splash
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelingTheAgreementClosesTheApp() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_custom_cancel).performClick();
        assertTrue(splash.isFinishing());
        // The default true is still read back, so Cancel stored nothing.
        assertTrue(SharedPre.getBoolean("isFirstOpenApp", true));
    }

    @Test
    public void certifiedDoctorOpensMainScreen() {
        savedLogin(CERTIFIED_TOKEN);
        SplashActivity splash = launch();
        runFor(600);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void doctorInReviewOpensAuditScreen() {
        savedLogin(IN_REVIEW_TOKEN);
        launch();
        runFor(600);
        Intent next = awaitStarted();
        assertEquals(AuditActivity.class.getName(), next.getComponent().getClassName());
        // The audit screen receives the doctor's status as the idStatus extra, here "3".
        assertEquals("3", next.getStringExtra("idStatus"));
    }

    @Test
    public void doctorWithoutProfileOpensProfileForm() {
        savedLogin("seed-token-doctor-3");
        launch();
        runFor(600);
        assertEquals(UserInfoActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void failedDoctorInfoShowsTheErrorAndLeavesTheSplash() {
        savedLogin(CERTIFIED_TOKEN);
        // The doctor-info request is set to fail, so the splash must handle the error instead of
        // routing by status.
        backend.failNext("GET api/doctorInfo/getDoctorInfo");
        SplashActivity splash = launch();
        runFor(600);
        awaitToast("服务器繁忙，请稍后再试");
        // Finishing follows the toast, so it is awaited rather than asserted at once.
        waitUntil(splash::isFinishing);
    }

    @Test
    public void unknownTokenClearsLoginAndOpensCodeLogin() {
        savedLogin("no-such-token");
        launch();
        runFor(600);
        Intent next = awaitStarted();
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        // With "x" as the fallback, reading "" shows the token was stored as empty rather than
        // kept.
        assertEquals("", SharedPre.getString("token", "x"));
    }
}
