/*
 * Drives the app's start flows through Robolectric: the launcher screen handing off to the splash,
 * the two setup routes that save period start dates, the password check on later starts, and the
 * re-authentication asked for after the app goes to the background or the screen turns off. Each
 * test starts screens with the base class's start helper and reads the screens they open through
 * next. The order of clicks and next calls therefore follows the order in which the app launches
 * screens. The state the flows react to (first start, password, stored periods) lives in the app's
 * settings and period storage, and each test sets it through the controllers.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.activity.HelpTopActivity;
import com.velvolix.android.lunalunalite.control.activity.MainActivity;
import com.velvolix.android.lunalunalite.control.activity.PasswordActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodStartDateCycleActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodStartDateMainActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodStartDatesActivity;
import com.velvolix.android.lunalunalite.control.activity.PermissionActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start jobs: first start, the two setup screens, the password on start and re-authentication. */
public class StartTest extends AppTestCase {

    /**
     * Round-trips today's date through its formatted text, so it carries only what that format
     * keeps; the expected period starts below are derived from it and compared by equality with
     * what storage returns.
     */
    private static final Date TODAY = DateUtils.parseDate(DateUtils.formatDate(new Date()));

    @Test
    public void firstStartOpensSetupAfterSplash() {
        // The launcher screen hands over to the splash at once, and by then the first-boot flag
        // has already been cleared.
        start(PermissionActivity.class);
        Intent splash = next(0);
        assertEquals(MainActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(new SettingsController(app()).isFirstBoot());
        MainActivity main = start(MainActivity.class, splash);
        // The splash waits: nothing opens within the first wait of 400, the setup screen follows
        // with the next 100, and by then the splash is finishing.
        assertNull(next(400));
        assertScreen(PeriodStartDateMainActivity.class, next(100));
        assertTrue(main.isFinishing());
    }

    @Test
    public void setupWithTwoStartDatesSavesThemAndOpensTopPage() {
        PeriodStartDateMainActivity main = start(PeriodStartDateMainActivity.class);
        main.findViewById(R.id.btn_period_start_dates).performClick();
        // The request intent is kept so that the dates screen's result can be fed back to the
        // setup screen at the end.
        Intent request = next(0);
        Activity dates = start(PeriodStartDatesActivity.class, request);
        // OK with no date picked must not save: it shows the no-input toast and the screen stays
        // open.
        dates.findViewById(R.id.tv_ok).performClick();
        assertEquals(app().getString(R.string.str_prev_period_date_noinput_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(dates.isFinishing());

        // Starts 3 and 33 days ago; the session list comes back newest first, so index 0 holds the
        // start 3 days ago.
        pickDate(dates, R.id.tv_period_start_pre_date, DateUtils.addDays(TODAY, -3));
        pickDate(dates, R.id.tv_period_start_pre_pre_date, DateUtils.addDays(TODAY, -33));
        dates.findViewById(R.id.tv_ok).performClick();
        assertTopPageOpened(dates);
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        List<DateRange> periods = new PeriodRecordController(app()).getSessionList();
        assertEquals(2, periods.size());
        assertEquals(DateUtils.addDays(TODAY, -3), periods.get(0).start);
        assertEquals(DateUtils.addDays(TODAY, -33), periods.get(1).start);
        // The setup screen finishes only once it receives RESULT_OK for its request, which is
        // replayed here by hand.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void setupWithStartDateAndCycleSavesThemAndOpensTopPage() {
        PeriodStartDateMainActivity main = start(PeriodStartDateMainActivity.class);
        main.findViewById(R.id.btn_period_start_date_cycle).performClick();
        Activity cycle = start(PeriodStartDateCycleActivity.class, next(0));
        pickDate(cycle, R.id.tv_period_start_pre_date, DateUtils.addDays(TODAY, -10));
        cycle.findViewById(R.id.tv_period_start_cycle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.list_items)).performItemClick(null, 6, 6);
        dialog.findViewById(R.id.tv_close).performClick();
        // Closing the dialog and updating the label run through the main looper, so it is drained
        // before the label is read.
        idle();
        assertEquals("30" + app().getString(R.string.str_period_start_cycle_day),
                ((TextView) cycle.findViewById(R.id.tv_period_start_cycle)).getText().toString());
        cycle.findViewById(R.id.tv_ok).performClick();
        assertTopPageOpened(cycle);
        PeriodRecordController periods = new PeriodRecordController(app());
        assertEquals(DateUtils.addDays(TODAY, -10), ((DateRange) periods.getSessionList().get(0)).start);
        assertEquals(30, periods.getStartCycle());
    }

    @Test
    public void laterStartOpensTopPageOrAsksForThePassword() {
        // With the first start marked done, launching skips setup and goes to the top page or the
        // password screen.
        new IndexStore(app()).markFirstStartDone();
        Intent top = launch();
        assertScreen(TopPageActivity.class, top);
        // The "from_init" action marks a normal start; the password screen opened at start carries
        // no action.
        assertEquals("from_init", top.getAction());

        setPassword("1234");
        Intent intent = launch();
        assertScreen(PasswordActivity.class, intent);
        assertNull(intent.getAction());
        PasswordActivity password = start(PasswordActivity.class, intent);
        // A wrong password shows the error toast, keeps the screen open and opens nothing.
        signIn(password, "4321");
        assertEquals(app().getString(R.string.str_password_input_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        assertNull(next(0));
        signIn(password, "1234");
        assertTopPageOpened(password);
        // A successful sign-in leaves activity start type 1, the same value the screen-off test
        // expects without a password.
        assertEquals(1, new SettingsController(app()).getActivityStartType());
    }

    @Test
    public void backgroundAsksForPasswordAgainAndBackLeavesToHome() {
        setPassword("1234");
        ActivityController<HelpTopActivity> screen = Robolectric.buildActivity(HelpTopActivity.class).setup();
        // Another screen of the app in front: the app stays in the foreground, no password.
        screen.pause().stop().restart().start().resume();
        assertNull(next(0));

        // Makes the ActivityManager report this package's process at background importance, so the
        // next restart looks like a return from the background.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        screen.pause().stop().restart().start().resume();
        Intent reauth = next(0);
        assertScreen(PasswordActivity.class, reauth);
        assertEquals("from_reauth", reauth.getAction());

        PasswordActivity password = start(PasswordActivity.class, reauth);
        assertNull(next(0));
        // Both key events are sent, so the screen sees a whole back press; it sends the user to
        // the home screen instead of finishing, which keeps the password screen in the task.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = next(0);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(password.isFinishing());
        // Signing in here only finishes the password screen and opens nothing, because the app
        // screen beneath it comes back.
        signIn(password, "1234");
        assertTrue(password.isFinishing());
        assertNull(next(0));
    }

    @Test
    public void screenOffAsksForPasswordAgainOnlyWhenOneIsSet() {
        ActivityController<HelpTopActivity> screen = Robolectric.buildActivity(HelpTopActivity.class).setup();
        // Screen off with no password set: the resume that follows opens nothing.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        screen.pause().resume();
        assertNull(next(0));
        assertEquals(1, new SettingsController(app()).getActivityStartType());

        // Once a password is set, the same screen-off and resume opens the password screen with
        // the "from_reauth" action.
        setPassword("1234");
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        screen.pause().resume();
        Intent reauth = next(0);
        assertScreen(PasswordActivity.class, reauth);
        assertEquals("from_reauth", reauth.getAction());
    }

    /** Starts the launcher screen and the splash it opens; returns the screen opened next. */
    private static Intent launch() {
        start(PermissionActivity.class);
        start(MainActivity.class, next(0));
        return next(500);
    }

    /**
     * Stores password status "1" together with the value; the start and re-authentication checks
     * in these tests ask for a password only after this.
     */
    private static void setPassword(String value) {
        SettingsController settings = new SettingsController(app());
        settings.setPasswordStatus("1");
        settings.setPasswordValue(value);
    }

    /**
     * Types the value into the password field and presses sign-in; the result is read from toasts,
     * finishing and next.
     */
    private static void signIn(Activity password, String value) {
        ((EditText) password.findViewById(R.id.ev_password_setting_password)).setText(value);
        password.findViewById(R.id.tv_password_sign_in).performClick();
    }

    /** Opens the screen's date dialog by its view, sets the date and presses the set button. */
    private static void pickDate(Activity screen, int viewId, Date date) {
        screen.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Date.getYear counts from 1900 and getMonth from zero, so the year gets 1900 added and
        // the month passes as is, zero-based, to updateDate; getDate is the day of the month.
        // Example: 15 March 2024 gives updateDate(2024, 2, 15).
        dialog.updateDate(date.getYear() + 1900, date.getMonth(), date.getDate());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener and the dismissal go through the main looper, so it is
        // drained before checking that the dialog closed.
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Checks that the top page opened with the normal-start action and that the screen it came
     * from is finishing.
     */
    private static void assertTopPageOpened(Activity from) {
        Intent top = next(0);
        assertScreen(TopPageActivity.class, top);
        assertEquals("from_init", top.getAction());
        assertTrue(from.isFinishing());
    }

    private static void assertScreen(Class<?> type, Intent intent) {
        // A null intent compares as null, so the assertion fails with the expected class name
        // instead of a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
