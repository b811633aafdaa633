/*
 * Robolectric tests of MainActivity against the local backend. Each test reconfigures the backend
 * through the consult switch, the app version or a failing request, and the backend is reset
 * before and after every test. Most tests go through open(), which saves a certified login,
 * launches the screen and waits until the pager has an adapter and the home tab has loaded. tabs()
 * and the bottom bar then reveal which pages were built. Other tests hold back the consult switch
 * with an RxJava test scheduler, wait for the update dialog, or send the broadcast that a tapped
 * notification produces.
 */
package com.zz.doctors;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.fragment.ManagerFragment;
import com.zz.doctors.fragment.MessageOnlineFragment;
import com.zz.doctors.ui.login.LoginActivity;
import com.zz.doctors.ui.navme.MeFragment;
import com.zz.doctors.ui.navstatistics.StatisticsFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs by the consult switch, the update check, a push notification, Back. */
public class MainActivityTest extends AppTestCase {

    /**
     * These fields are set by open(), or by hand in the new-intent test, and read by the
     * assertions. JUnit builds a new instance per test, so none of them carry over between tests.
     */
    private MainActivity main;
    private ViewPager pager;
    private BottomNavigationView bar;

    /**
     * This runs both before and after each test. A test that follows one that changed the backend,
     * or one that failed midway, still starts from the seed.
     */
    @Before
    @After
    public void restoreSeed() throws IOException {
        backend.reset();
    }

    /** The certified doctor's main screen, once the consult switch has built its tabs. */
    private void open(Intent intent) {
        savedLogin(CERTIFIED_TOKEN);
        main = launch(MainActivity.class, intent);
        pager = main.findViewById(R.id.vp_home_pager);
        bar = main.findViewById(R.id.bv_home_navigation);
        // The pager gets its adapter only once the tabs are built, so tabs() and the bar cannot be
        // read before this returns.
        waitUntil(() -> pager.getAdapter() != null);
        // the home tab's list and overview in place before other tabs are tapped
        View home = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(0).getView();
        // Both conditions must hold in the same pass: the home list has at least one row, and the
        // time text carries a date containing 月.
        waitUntil(() -> ((ManagerFragment) ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(0)).getAdapter().getItemCount() > 0
                && ((TextView) home.findViewById(R.id.tvTime)).getText().toString().contains("月"));
    }

    /**
     * Returns the page class at each pager position in order, so one equality check covers the
     * whole tab layout.
     */
    private List<Class<?>> tabs() {
        List<Class<?>> classes = new ArrayList<>();
        FragmentPagerAdapter<?> pages = (FragmentPagerAdapter<?>) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            classes.add(pages.getItem(i).getClass());
        }
        return classes;
    }

    /** The update dialog once shown, or null after waiting a while for it. */
    private static Dialog updateDialog(boolean expected) {
        Dialog[] found = new Dialog[1];
        // A dialog that is expected gets 10 s for the version request. A dialog that is not
        // expected gets 1.5 s, and if none appears by then the result is null.
        long end = System.currentTimeMillis() + (expected ? 10_000 : 1_500);
        while (found[0] == null && System.currentTimeMillis() < end) {
            runFor(50);
            // Only a showing dialog that holds the update-name view counts. Any other dialog is
            // passed over.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_update_name) != null) {
                    found[0] = d;
                }
            }
        }
        return found[0];
    }

    @Test
    public void withConsultOnFourTabsFollowTapsAndSwipes() {
        open(new Intent());
        assertEquals(Arrays.asList(ManagerFragment.class, MessageOnlineFragment.class, StatisticsFragment.class,
                MeFragment.class), tabs());
        FragmentPagerAdapter<?> pages = (FragmentPagerAdapter<?>) pager.getAdapter();
        // Menus are tapped from menu_04 down to menu_01, so menus[3 - i] is the menu for page i: i
        // = 3 gives menu_04, and i = 0 gives menu_01.
        int[] menus = {R.id.menu_04, R.id.menu_03, R.id.menu_02, R.id.menu_01};
        for (int i = 3; i >= 0; i--) {
            bar.setSelectedItemId(menus[3 - i]);
            // This lets the page change run on the looper clock before the current item and its
            // view are checked.
            runFor(700);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = pages.getItem(i);
            assertTrue(page + " opens", page.getView() != null);
        }
        // Moving the pager must move the bar as well. With all four tabs, page 1 is menu_02 and
        // page 2 is menu_03.
        pager.setCurrentItem(1);
        assertEquals(R.id.menu_02, bar.getSelectedItemId());
        pager.setCurrentItem(2);
        assertEquals(R.id.menu_03, bar.getSelectedItemId());
        // the seed's version is the installed one: no update offered
        assertNull(updateDialog(false));
    }

    @Test
    public void withConsultOffMessagesTabIsLeftOutAndTheOthersMoveUp() {
        // A value of 0 turns the consult switch off, so the messages tab is not built.
        backend.setOpenConsult(0);
        // The extra names a fragment class, not a position. The screen finds where that class
        // landed, which is position 1 here.
        open(new Intent().putExtra("index", StatisticsFragment.class));
        assertEquals(Arrays.asList(ManagerFragment.class, StatisticsFragment.class, MeFragment.class), tabs());
        assertEquals(3, bar.getMenu().size());
        assertNull(bar.getMenu().findItem(R.id.menu_02));
        // the "index" extra picks the statistics page, now the second
        assertEquals(1, pager.getCurrentItem());
        // With messages gone, the bar keeps its ids: menu_01, menu_03 and menu_04 map to pages 0,
        // 1 and 2, in both directions.
        assertEquals(R.id.menu_03, bar.getSelectedItemId());
        bar.setSelectedItemId(R.id.menu_04);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(R.id.menu_01, bar.getSelectedItemId());
        pager.setCurrentItem(1);
        assertEquals(R.id.menu_03, bar.getSelectedItemId());
    }

    @Test
    public void failedConsultSwitchStillBuildsTheTabsWithoutMessages() {
        // Only the next control request fails, and the tabs are still built, in the layout without
        // messages.
        backend.failNext("POST api/common/app/control");
        open(new Intent());
        assertEquals(Arrays.asList(ManagerFragment.class, StatisticsFragment.class, MeFragment.class), tabs());
        assertNull(bar.getMenu().findItem(R.id.menu_02));
    }

    @Test
    public void newIntentBeforeTheTabsExistIsAppliedOnceTheyAre() {
        savedLogin(CERTIFIED_TOKEN);
        // the consult switch is held back until the new intent is in
        TestScheduler held = new TestScheduler();
        // Calls to Schedulers.io() made while this handler is set return the held scheduler. Work
        // subscribed on it waits for triggerActions(), so the new intent arrives first.
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        try {
            main = launch(MainActivity.class, new Intent());
            main.onNewIntent(new Intent().putExtra("index", StatisticsFragment.class));
        } finally {
            // The handler is cleared in finally, so later tests get the normal io scheduler even
            // if the launch throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        held.triggerActions();
        pager = main.findViewById(R.id.vp_home_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // Position 2 is statistics in the four-tab layout, so the index from the early intent was
        // kept and applied once the adapter existed.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void newerVersionOffersAnOptionalUpdateThatDownloadsThePackage() {
        // The backend now reports version 113, named 1.1.3, as an optional update that the app
        // takes as newer than its own.
        backend.setAppVersion(113, "1.1.3", false);
        open(new Intent());
        Dialog dialog = updateDialog(true);
        assertEquals("1.1.3", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
        assertEquals("1. 优化患者管理\n2. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_update_update).performClick();
        // Clicking update downloads the package from the backend and then starts the installer
        // intent. The downloaded file must be non-empty.
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void forcedUpdateCannotBeClosed() {
        // The final true marks this version as forced, which hides the close view and makes the
        // dialog non-cancelable.
        backend.setAppVersion(120, "1.2.0", true);
        open(new Intent());
        Dialog dialog = updateDialog(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** What the push service delivers when the user taps a notification with these extras. */
    private static void tapNotification(String extras) {
        // The broadcast is limited to the app's package, so it reaches only the app's own
        // receivers, carrying the push action and the extras as a string.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage("com.zz.doctors").putExtra("type", "notification_opened").putExtra("extras", extras));
    }

    @Test
    public void tappedConsultNotificationOpensTheMessagesTab() {
        savedLogin(CERTIFIED_TOKEN);
        // The custom field is itself a JSON string, so it is escaped twice and carries pageCode 2.
        tapNotification("{\"custom\":\"{\\\"pageCode\\\":2}\"}");
        Intent started = awaitStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        open(started);
        // pageCode 2 lands on position 1, the messages tab, in the four-tab layout.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.menu_02, bar.getSelectedItemId());
    }

    @Test
    public void tappedNotificationWithoutExtrasOpensTheMainScreen() {
        savedLogin(CERTIFIED_TOKEN);
        tapNotification(null);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void tappedNotificationWithoutLoginOpensTheLogin() {
        // No savedLogin is done here, so the same tap leads to the login screen instead of the
        // main screen.
        tapNotification("{\"custom\":\"{\\\"pageCode\\\":2}\"}");
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        open(new Intent());
        // The first Back only shows the exit hint. A second Back 400 ms later on the looper clock
        // finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.home_exit_hint), latestToast());
        runFor(400);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        runFor(400);
        assertTrue(main.isFinishing());
    }
}
