package com.talmerix.OCFToolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Moves between screens the way the app's own intents do, with the lifecycle a device runs. */
final class Screens {
    private Screens() {
    }

    /** Opens a screen as the system would for the given intent, and lets it settle. */
    static ActivityController<? extends Activity> open(Intent intent) {
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the manifest names as the launcher's. */
    static ActivityController<? extends Activity> launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens a screen directly, as a later launch or the back stack would. */
    static ActivityController<? extends Activity> open(Class<? extends Activity> screen) {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent the screen started last; fails if it started none. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Checks that the screen {@code from} started last is {@code screen}. */
    static void assertStarted(Class<? extends Activity> screen, Activity from) {
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    /** Follows the screen that {@code from} started: from pauses, the new one opens on top. */
    static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from) {
        Intent intent = started(from.get());
        from.pause();
        ActivityController<? extends Activity> to = open(intent);
        from.stop();
        return to;
    }

    /** Leaves {@code top} with Back and returns to {@code below}. */
    static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
        top.pause();
        below.restart().resume();
        top.stop().destroy();
        settle();
    }

    /** Runs posted work, including the 160 ms second half of a value scroll. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A vertical swipe on a view: positive dy swipes down, negative up. */
    static void swipe(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        settle();
    }

    /** A tap on a view of the screen, then the screen settles. */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Picks a spinner's entry as a user would, then lets its listener run. */
    static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** The text a screen shows in a view. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0);
    }
}
