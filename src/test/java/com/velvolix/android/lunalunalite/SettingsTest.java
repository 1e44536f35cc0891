/*
 * Exercises SettingActivity and the places its settings reach: the password dialog with its mail
 * and confirm dialogs, the pregnancy hope on setup screens, ads and forecast, the reminder alarm,
 * the title bar menu and the minimum version check. The helpers click a view and return the newest
 * dialog, type the password fields, and read the switch's tag. Stored values are checked through a
 * fresh SettingsController.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.activity.CalendarDailyActivity;
import com.velvolix.android.lunalunalite.control.activity.CalendarMainActivity;
import com.velvolix.android.lunalunalite.control.activity.DataManagerActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpTopActivity;
import com.velvolix.android.lunalunalite.control.activity.MainActivity;
import com.velvolix.android.lunalunalite.control.activity.PasswordActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodListActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodStartDateCycleActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodStartDatesActivity;
import com.velvolix.android.lunalunalite.control.activity.SettingActivity;
import com.velvolix.android.lunalunalite.control.activity.TemperatureListActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.activity.UrlWebActivity;
import com.velvolix.android.lunalunalite.control.activity.WeightListActivity;
import com.velvolix.android.lunalunalite.control.data.FlagController;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.control.dialog.MenuDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordConfirmDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordMailtoDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordSettingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, its dialogs, the title bar menu and the checks every screen makes on resume. */
public class SettingsTest extends AppTestCase {

    static SettingsController settings() {
        // A new controller is built on each call, so checks don't go through an instance a screen
        // holds.
        return new SettingsController(app());
    }

    static Dialog click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns the newest dialog even when the click opened none, so a caller can compare it
        // with the one seen before to prove no dialog appeared.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the two fields of the password dialog and presses OK. */
    static void enter(Dialog dialog, String password, String repeat) {
        ((EditText) dialog.findViewById(R.id.ev_password_setting_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.ev_password_setting_password_repeat)).setText(repeat);
        // Pressing OK does not by itself close the dialog: the input decides that, which the tests
        // check with isShowing.
        dialog.findViewById(R.id.tv_setting_ok).performClick();
    }

    static String keyTag(Activity screen) {
        // The switch image's tag holds the status as text, which the tests expect to be "1" once a
        // password is active and "0" otherwise.
        return screen.findViewById(R.id.img_password_setting_password_status).getTag().toString();
    }

    @Test
    public void setPasswordThenMailIt() {
        SettingActivity screen = start(SettingActivity.class);
        Dialog dialog = click(screen, R.id.fl_setting_password);
        assertTrue(dialog instanceof PasswordSettingDialog);
        enter(dialog, "1234", "1234");
        // A valid matching pair closes the setting dialog, stores the value and leaves
        // PasswordMailtoDialog as the newest dialog.
        assertFalse(dialog.isShowing());
        assertEquals("1234", settings().getPasswordValue());

        Dialog mail = ShadowDialog.getLatestDialog();
        assertTrue(mail instanceof PasswordMailtoDialog);
        mail.findViewById(R.id.tv_password_setting_mailto_send).performClick();
        Intent sent = next(0);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        // The subject is a format string filled with the app name; the body is a fixed text with
        // the password appended.
        assertEquals(app().getString(R.string.str_password_setting_mailto_subject_msg,
                app().getString(R.string.app_name_lunaluna)), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app().getString(R.string.str_password_setting_mailto_text_msg) + "1234",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void passwordDialogRejectsEmptyAndMismatchedFieldsAndDeletes() {
        SettingActivity screen = start(SettingActivity.class);
        Dialog dialog = click(screen, R.id.fl_setting_password);
        // Each wrong pair lines up with the toast at the same index: empty password, empty repeat,
        // then a mismatch.
        String[][] wrong = {{"", "1"}, {"1", ""}, {"12", "21"}};
        int[] messages = {R.string.str_password_setting_pwd_null_msg,
                R.string.str_password_setting_pwd_repeat_null_msg, R.string.str_password_setting_pwd_fiterror_msg};
        for (int i = 0; i < wrong.length; i++) {
            enter(dialog, wrong[i][0], wrong[i][1]);
            assertEquals(app().getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            // A rejected entry keeps the dialog open and stores nothing.
            assertTrue(StringUtil.isBlank(settings().getPasswordValue()));
        }
        // Leaving with unsaved input asks first; going on reopens the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PasswordConfirmDialog);
        confirm.findViewById(R.id.tv_password_setting_confirm_ok).performClick();
        // Confirming in PasswordConfirmDialog leaves the setting dialog showing for more input.
        assertTrue(dialog.isShowing());

        enter(dialog, "5678", "5678");
        // The newest dialog is now the mail dialog opened by the save; it is dismissed before the
        // setting dialog is opened again.
        ShadowDialog.getLatestDialog().dismiss();
        dialog = click(screen, R.id.fl_setting_password);
        // The reopened dialog is prefilled with the stored password.
        assertEquals("5678", ((EditText) dialog.findViewById(R.id.ev_password_setting_password)).getText().toString());
        // Both fields empty while a password exists deletes it, leaving an empty value and status
        // "0".
        enter(dialog, "", "");
        assertEquals(app().getString(R.string.str_password_setting_pwd_delete_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", settings().getPasswordValue());
        assertEquals("0", settings().getPasswordStatus());
    }

    @Test
    public void passwordSwitchTurnsOffAndOn() {
        SettingActivity screen = start(SettingActivity.class);
        assertEquals("0", keyTag(screen));
        // With no password yet, switching on asks for one first.
        Dialog dialog = click(screen, R.id.ll_password_setting_password_status);
        assertTrue(dialog instanceof PasswordSettingDialog);
        enter(dialog, "1234", "1234");
        assertEquals("1", keyTag(screen));
        assertTrue(settings().hasPassword());
        assertEquals(app().getString(R.string.str_password_setting_status_on_msg), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_password_setting_mailto_cancel).performClick();
        // Cancelling the mail dialog starts nothing.
        assertNull(next(0));

        click(screen, R.id.ll_password_setting_password_status);
        assertEquals("0", keyTag(screen));
        assertFalse(settings().hasPassword());
        assertEquals(app().getString(R.string.str_password_setting_status_off_msg), ShadowToast.getTextOfLatestToast());
        Dialog before = ShadowDialog.getLatestDialog();
        // Switching on again opens no new dialog, because the newest dialog is still the earlier
        // one, yet the switch turns on and a password is present.
        assertEquals(before, click(screen, R.id.ll_password_setting_password_status));
        assertEquals("1", keyTag(screen));
        assertTrue(settings().hasPassword());
        // A newly started screen also reads "1", so the status was stored and not only shown.
        assertEquals("1", keyTag(start(SettingActivity.class)));
    }

    @Test
    public void pregnancyHopeIsSavedAndShownOnSetupCalendarAndForecast() throws Exception {
        SettingActivity screen = start(SettingActivity.class);
        Dialog dialog = click(screen, R.id.ll_setting_pregnant_hope);
        dialog.findViewById(R.id.btn_pregnancy).performClick();
        dialog.findViewById(R.id.tv_setting_ok).performClick();
        assertTrue(settings().isPregnantHopeType());
        assertEquals(app().getString(R.string.str_pregnant_hope_setting_status_pregnancy_msg),
                ShadowToast.getTextOfLatestToast());

        String pregnancy = app().getString(R.string.str_pregnant_hope_item_pregnancy);
        assertEquals(pregnancy, TopPageTest.text(start(PeriodStartDatesActivity.class), R.id.tv_pregnant_hope_type));
        assertEquals(pregnancy, TopPageTest.text(start(PeriodStartDateCycleActivity.class), R.id.tv_pregnant_hope_type));
        // Under the pregnancy setting the ad request carries the extra h as "2", on the calendar
        // here and on the top page below.
        assertEquals("2", AdsTest.extras(AdsTest.adView(start(CalendarMainActivity.class)).lastRequest).get("h"));

        TopPageTest.periods(10, 28);
        TopPageActivity top = TopPageTest.top();
        assertEquals("2", AdsTest.extras(AdsTest.adView(top).lastRequest).get("h"));
        // With a cycle recorded, the top page's pregnancy possibility dialog shows the drawable
        // pregnancy_possible_02_03 under this setting.
        top.findViewById(R.id.ll_pregnancy_possible).performClick();
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.iv_pregnancy_possible);
        assertEquals(R.drawable.pregnancy_possible_02_03, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationSettingSetsAndCancelsTheReminderAlarm() {
        TopPageTest.periods(10, 28);
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        // No alarm exists before the setting is turned on, so the one found later comes from it.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        SettingActivity screen = start(SettingActivity.class);
        Dialog dialog = click(screen, R.id.ll_setting_notification);
        dialog.findViewById(R.id.btn_notification_on).performClick();
        dialog.findViewById(R.id.tv_setting_ok).performClick();
        assertEquals(app().getString(R.string.str_notification_setting_status_on_msg), ShadowToast.getTextOfLatestToast());
        // 18 - 7 = 11 days after TODAY. The alarm passes if it falls strictly between one day
        // before that and two days after, 86400000 ms being one day.
        long due = DateUtils.addDays(TopPageTest.TODAY, 18 - 7).getTime();
        long at = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        assertTrue(at > due - 86400000L && at < due + 2 * 86400000L);

        dialog = click(screen, R.id.ll_setting_notification);
        dialog.findViewById(R.id.btn_notification_off).performClick();
        dialog.findViewById(R.id.tv_setting_ok).performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void dataManagerAndWebLinks() {
        SettingActivity screen = start(SettingActivity.class);
        screen.findViewById(R.id.ll_setting_data_manager).performClick();
        Intent manager = next(0);
        assertEquals(DataManagerActivity.class.getName(), manager.getComponent().getClassName());
        // Compared whole, so SINGLE_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, manager.getFlags());
        screen.findViewById(R.id.btn_forweb).performClick();
        Intent web = next(0);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Only the prefix is checked, so anything appended to the URL resource still passes.
        assertTrue(web.getDataString().startsWith(app().getString(R.string.str_web_url_setting_lnln)));
    }

    @Test
    public void titleMenuOpensEachScreenAndMarksUnreadNews() {
        SettingActivity screen = start(SettingActivity.class);
        // entries, screens and actions are aligned by index: entry i must start screens[i] with
        // action actions[i]. The two UrlWebActivity entries differ only by action.
        int[] entries = {R.id.fl_menu_calendar_monthly, R.id.fl_menu_daily_input, R.id.fl_menu_period_list,
                R.id.fl_menu_bbt_list, R.id.fl_menu_weight_list, R.id.fl_menu_setting, R.id.fl_menu_help,
                R.id.fl_menu_comu, R.id.fl_menu_luna_news};
        Class<?>[] screens = {CalendarMainActivity.class, CalendarDailyActivity.class, PeriodListActivity.class,
                TemperatureListActivity.class, WeightListActivity.class, SettingActivity.class,
                HelpTopActivity.class, UrlWebActivity.class, UrlWebActivity.class};
        String[] actions = {null, null, null, null, null, null, null, "COMMUNITY", "LUNANEWS"};
        for (int i = 0; i < entries.length; i++) {
            Dialog menu = click(screen, R.id.ll_title_menu);
            assertTrue(menu instanceof MenuDialog);
            // The news marker shows on every opening while the news is not marked as loaded.
            assertEquals(View.VISIBLE, menu.findViewById(R.id.is_luna_news_new).getVisibility());
            menu.findViewById(entries[i]).performClick();
            Intent opened = next(0);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(actions[i], opened.getAction());
            // Each entry closes the menu as it starts its screen.
            assertFalse(menu.isShowing());
        }
        new FlagController(app()).setNewsLoaded();
        Dialog menu = click(screen, R.id.ll_title_menu);
        // After setNewsLoaded the marker is gone.
        assertEquals(View.GONE, menu.findViewById(R.id.is_luna_news_new).getVisibility());
        menu.findViewById(R.id.ll_menu_close).performClick();
        assertFalse(menu.isShowing());
        // The close entry dismisses the menu without starting anything.
        assertNull(next(0));
    }

    @Test
    public void minimumVersionAboveTheInstalledOneShowsDialog99() {
        // The minimum is read from app_shared when a screen starts; 1.0.0 here raises no dialog.
        app().getSharedPreferences("app_shared", 0).edit().putString("minimum_app_version", "1.0.0").commit();
        start(SettingActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // A later installed release with a two-digit part is still above a one-digit minimum.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.10.0";
        app().getSharedPreferences("app_shared", 0).edit().putString("minimum_app_version", "1.9.0").commit();
        start(SettingActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // The version name is set back to 1.0.0, so the last check runs against that version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.0";

        app().getSharedPreferences("app_shared", 0).edit().putString("minimum_app_version", "1.0.1").commit();
        start(SettingActivity.class);
        // 1.0.1 is above 1.0.0 by its last part, so the dialog shows with the too-old message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前版本过旧，请更新到最新版本", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void splashAndPasswordScreensDoNotAskForThePasswordAgain() {
        // Marks the first start done and stores an active password, the state in which
        // MainActivity hands over to PasswordActivity.
        new IndexStore(app()).markFirstStartDone();
        settings().setPasswordStatus("1");
        settings().setPasswordValue("1234");
        settings().setActivityStartType(2);
        start(MainActivity.class);
        // Nothing is started at once; the PasswordActivity intent only appears on the later read
        // with 500.
        assertNull(next(0));
        Intent password = next(500);
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        assertNull(password.getAction());
        start(PasswordActivity.class, password);
        // PasswordActivity, started from that intent, starts nothing further, so the password is
        // asked only once.
        assertNull(next(0));
    }
}
