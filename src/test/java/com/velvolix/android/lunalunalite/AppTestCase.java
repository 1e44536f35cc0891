/*
 * Base for the app's Robolectric tests. start builds screens through their full lifecycle, and
 * next advances the paused main looper and pops the next started intent. After each test,
 * resetStatics waits for app threads and clears the singletons that would otherwise carry data
 * into the next test.
 */
package com.velvolix.android.lunalunalite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the app's own Application from the manifest, a fresh database and
 * event center for each test, and helpers to run screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen as Android does (create, start, resume, visible). */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // Builds an explicit intent for the screen's own class with no extras.
        return start(type, new Intent(app(), type));
    }

    /** Runs the main looper for the given time and returns the next screen started, if any. */
    protected static Intent next(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // getNextStartedActivity removes the intent it returns, so each start is reported once,
        // and null means none since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** True while a thread other than this one runs the app's code (a screen's loader, say). */
    private static boolean appThreadRunning() {
        // A thread counts when any frame belongs to a com.velvolix. class; a thread waiting with
        // no app frames on its stack does not.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.velvolix.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The database helper and the observers live in statics; each test has a new app. The app's
     * own threads finish first (10 s at most), so none of them opens this test's data in the next.
     */
    @After
    public void resetStatics() throws Exception {
        // 500 tries of 20 ms give the 10 s limit; the reset goes ahead even if a thread is still
        // running.
        for (int i = 0; i < 500 && appThreadRunning(); i++) {
            Thread.sleep(20);
        }
        Field field = DatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) field.get(null);
        if (helper != null) {
            // The old helper is closed before its reference is dropped, since nulling the field
            // alone would leave it open.
            helper.close();
        }
        field.set(null, null);
        // Observers that tests add, such as BackupTest's reload recorder, would otherwise receive
        // the next test's events.
        EventCenter.getInstance().deleteObservers();
        MainActivity.initCount = 0;
        MainActivity.resumeCount = 0;
    }
}
