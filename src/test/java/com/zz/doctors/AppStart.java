/*
 * Walks the app from its launcher activity through each screen it opens, under Robolectric, and
 * logs every step to standard output. backend() runs once before start() and makes sure
 * doctors.host is set. start() then registers lifecycle logging and optionally seeds a saved
 * login. It opens the launch intent, answers the agreement dialog if one is showing, and follows
 * up to five further started activities, opening each in turn.
 */
package com.zz.doctors;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.zz.doctors.utils.SharedPre;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/**
 * The README's start command: runs the app with Robolectric as its host. Starts the backend
 * stand-in in-process (unless -Ddoctors.host names one already running), launches the manifest's
 * launcher activity, answers the first-open agreement (-Dstart.accept=false cancels it), lets the
 * routing run and prints each screen that opens. -Dstart.token=... starts as a returning user with
 * that saved login. Not part of the test suite (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void backend() throws Exception {
        // An unset or empty doctors.host means no backend was named. The in-process server's port
        // then comes from backend.port, or 0 when that property is absent.
        if (System.getProperty("doctors.host", "").isEmpty()) {
            BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
            System.setProperty("doctors.host", server.baseUrl());
        }
        System.out.println("[start] backend: " + System.getProperty("doctors.host"));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The callbacks are registered before any activity is built, so the creation of the
        // launcher screen is logged too.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { System.out.println("[start] screen opened: " + a.getClass().getName()); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { System.out.println("[start] screen closed: " + a.getClass().getName()); }
        });
        String token = System.getProperty("start.token", "");
        if (!token.isEmpty()) {
            // These are the same two preferences AppTestCase.savedLogin writes: the agreement is
            // marked as already seen, and the token is kept as the login.
            SharedPre.set("isFirstOpenApp", false);
            SharedPre.set("token", token);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        // Only a dialog still showing after the launcher's setup is answered; when there is none,
        // routing goes straight on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView text = dialog.findViewById(R.id.tv_protocol_str);
            System.out.println("[start] dialog: " + (text == null ? "" : text.getText()));
            boolean accept = Boolean.parseBoolean(System.getProperty("start.accept", "true"));
            // Boolean.parseBoolean returns false for anything other than a case-insensitive
            // "true", so any other value of start.accept clicks the cancel button.
            dialog.findViewById(accept ? R.id.btn_dialog_custom_ok : R.id.btn_dialog_custom_cancel).performClick();
            System.out.println("[start] agreement " + (accept ? "accepted" : "cancelled"));
        }
        // At most five hops are followed. Each waits up to 300 rounds of 20 ms looper time plus 10
        // ms real sleep, which is about 6 s on the looper clock and at least 3 s of wall time.
        for (int step = 0; step < 5; step++) {
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                // Advancing the looper clock runs delayed posts. The real sleep gives HTTP threads
                // time to answer before the next check.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                next = Shadows.shadowOf(app).getNextStartedActivity();
                Thread.sleep(10);
            }
            // When no activity is started within the window, the walk ends and the last opened
            // screen is reported.
            if (next == null) {
                break;
            }
            current = open(next);
        }
        // If the last screen is finishing, it closed itself without starting another, so no screen
        // is left.
        System.out.println("[start] on screen: " + (current.isFinishing() ? "none (app closed)" : current.getClass().getName()));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so every followed intent must name
        // an explicit component. setup() takes the activity through create, start and resume.
        Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }
}
