/*
 * Drives the password login screen. signIn opens the screen with a phone extra and checks that the
 * phone field was prefilled from it. It then types a password, ticks the agreement and submits. A
 * correct password leads to the main screen with the token, user id, cell and profile id saved; a
 * wrong one leaves a server toast, no navigation and an empty token. The other tests check that
 * switching to code login keeps the typed phone, and that the one-key login layout starts with a
 * TitleBar.
 */
package com.zz.doctors.ui.login;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.utils.SharedPre;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: signing in with the phone and a password (sent as its MD5); the one-key login screen. */
public class LoginActivityTest extends AppTestCase {

    private LoginActivity screen;

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    private void signIn(String phone, String password) {
        SharedPre.set("isFirstOpenApp", false);
        screen = launch(LoginActivity.class, new Intent().putExtra("phone", phone));
        // Fails early if the phone extra was not copied into the phone field.
        assertEquals(phone, view(R.id.et_login_phone).getText().toString());
        view(R.id.et_login_password).setText(password);
        ((CheckBox) view(R.id.check_user_agreement)).setChecked(true);
        view(R.id.btn_login_commit).performClick();
    }

    @Test
    public void passwordSignsCertifiedDoctorInToMainScreen() {
        signIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(SharedPre.getString("token").isEmpty());
        assertEquals("1", SharedPre.getString("userId"));
        assertEquals("13800000001", SharedPre.getString("cell"));
        // userInfoId "1" marks a doctor with a profile, unlike the "0" saved for a phone without
        // one.
        assertEquals("1", SharedPre.getString("userInfoId"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // A different password from the one that succeeds above, so the server refuses it.
        signIn("13800000001", "654321");
        awaitToast("账号或密码错误");
        assertFalse(screen.isFinishing());
        assertNull(nextStarted());
        assertEquals("", SharedPre.getString("token"));
    }

    @Test
    public void codeLoginLinkCarriesThePhone() {
        SharedPre.set("isFirstOpenApp", false);
        screen = launch(LoginActivity.class, new Intent());
        // The phone is typed after launch rather than passed as an extra, so the link must read it
        // from the field.
        view(R.id.et_login_phone).setText("13800000002");
        view(R.id.tv_code_password_login).performClick();
        Intent next = nextStarted();
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("phone"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneKeyLoginOpensWithItsLayout() {
        EasyOneKeyActivity oneKey = launch(EasyOneKeyActivity.class, new Intent());
        // The content view's first child is the inflated layout root, and the title bar must be
        // that root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) oneKey.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof TitleBar);
    }
}
