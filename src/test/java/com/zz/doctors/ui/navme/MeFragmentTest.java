/*
 * Tests the Me tab of the main screen for three kinds of doctor. openMeTab signs in, launches the
 * main screen, waits for its pager adapter, selects the fourth navigation item and polls the
 * fragments until MeFragment's view shows a user name. It then drains the intents started so far,
 * so click and nextStarted see only what the test causes. The certified, in-review and rejected
 * tokens each show a different status. The tests then check which rows open screens, which are
 * refused with a toast, and the rejection dialog.
 */
package com.zz.doctors.ui.navme;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.ui.navme.activity.AllUserInfoActivity;
import com.zz.doctors.ui.navme.activity.QuestionBackActivity;
import com.zz.doctors.ui.navme.activity.SettingActivity;
import com.zz.doctors.ui.navme.activity.UserInfoActivity;
import com.zz.doctors.ui.navme.activity.UserMessagesActivity;
import com.zz.doctors.ui.navme.activity.UserQRCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 38 and 47: the Me tab of the main screen, its profile summary and its rows. */
public class MeFragmentTest extends AppTestCase {

    /**
     * Root view of MeFragment, set by openMeTab. text and click read from it, so openMeTab must
     * run first.
     */
    private View me;

    /** Signs in with the token, opens the main screen, selects the Me tab and waits for the profile. */
    private void openMeTab(String token) {
        savedLogin(token);
        MainActivity main = launch(MainActivity.class, new Intent());
        // The pager and its adapter must exist before the tab is selected.
        waitUntil(() -> main.findViewById(R.id.vp_home_pager) != null
                && ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home_pager)).getAdapter() != null);
        ((BottomNavigationView) main.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_04);
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A non-null view means the fragment has created its layout.
                if (f instanceof MeFragment && f.getView() != null) {
                    me = f.getView();
                }
            }
            return me != null && text(R.id.tv_user_name).length() > 0;
        });
        while (nextStarted() != null) {
            // forget what the main screen started on its own
        }
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        me.findViewById(id).performClick();
        // Returns null when the click started nothing, as for the WeChat row and the QR code of a
        // doctor under review.
        return nextStarted();
    }

    @Test
    public void showsCertifiedProfileAndOpensEachRow() {
        openMeTab(CERTIFIED_TOKEN);
        assertEquals("Hi,王明", text(R.id.tv_user_name));
        assertEquals("已认证", text(R.id.tv_idStatus));
        assertEquals("主任医师|心血管内科", text(R.id.tv_position_department));
        assertEquals("市第一人民医院", text(R.id.tv_hospital));

        Intent info = click(R.id.sb_user_info);
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        // The profile row asks the info screen to load data, through the needRequest extra.
        assertTrue(info.getBooleanExtra("needRequest", false));
        assertEquals(UserQRCodeActivity.class.getName(), click(R.id.sb_user_code).getComponent().getClassName());
        assertEquals(UserMessagesActivity.class.getName(), click(R.id.sb_user_msgs).getComponent().getClassName());
        assertEquals(QuestionBackActivity.class.getName(), click(R.id.sb_user_q_back).getComponent().getClassName());
        assertNull(click(R.id.sb_user_bind_wechat));
        assertEquals("绑定微信", latestToast());
        // The Me view's first child is taken as its title bar, and that bar's third child as the
        // settings button.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) me).getChildAt(0);
        titleBar.getChildAt(2).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void qrCodeWaitsForCertification() {
        openMeTab(IN_REVIEW_TOKEN);
        assertEquals("未审核", text(R.id.tv_idStatus));
        assertNull(click(R.id.sb_user_code));
        assertEquals("医生资料审核暂未通过！", latestToast());
    }

    @Test
    public void rejectedDoctorIsAskedToEditTheProfile() {
        openMeTab("seed-token-doctor-4");
        assertEquals("未通过", text(R.id.tv_idStatus));
        Dialog dialog = null;
        // The last shown dialog that has a message view is kept. If there is none, dialog stays
        // null and the next line throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.tv_ui_message) != null ? shown : dialog;
        }
        assertEquals("执业证书照片不清晰，请重新上传后提交。",
                ((TextView) dialog.findViewById(R.id.tv_ui_message)).getText().toString());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(AllUserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
