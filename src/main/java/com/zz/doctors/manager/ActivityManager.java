/*
 * A single shared instance, registered by init as the application's lifecycle callback, records
 * each activity from creation to destruction in opening order. The top activity is the last entry
 * in that list. finishAllActivities walks a copy of the list and finishes every activity whose
 * class is not kept. The list only fills from callbacks received after init registers, so init
 * must run first.
 */
package com.zz.doctors.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the application and its open activities, so that any code can close them all (log out,
 * exit) while keeping the given ones.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private Application mApplication;
    /**
     * Ordered by creation, so the last item is the newest; activities further back in the stack
     * stay here until destroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A repeated init moves the callbacks to the new application instead of registering twice,
        // and clears the list so the old one's activities are forgotten.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /** The activity opened last and not yet destroyed, or null. */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishAllActivities() {
        // An empty keep array, so every tracked activity is finished.
        finishAllActivities(new Class[0]);
    }

    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        // Iterates over a copy, so the loop is not disturbed when onActivityDestroyed removes
        // entries from the live list.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Kept classes match exactly, so a subclass of a kept class is still finished;
            // activities already finishing are skipped.
            if (!kept.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
