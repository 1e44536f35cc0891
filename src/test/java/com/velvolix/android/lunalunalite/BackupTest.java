/*
 * Robolectric tests of backup and restore from the data manager screen, driven as a user would.
 * Rows and dialog buttons are clicked, sign-in goes through LoginActivity's web view, and each
 * outcome is read from the confirm dialog's message with waitFor instead of at once. Data is
 * seeded through the app's controllers. The restore check empties the tables first, so the counts
 * prove the backup was read back.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.DataManagerActivity;
import com.velvolix.android.lunalunalite.control.activity.LoginActivity;
import com.velvolix.android.lunalunalite.control.data.BackupController;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;
import com.velvolix.android.lunalunalite.control.data.TemperatureStore;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class BackupTest extends StandInTestCase {

    /**
     * Taken once per test instance; all seeded dates are offsets from it.
     */
    private final Date today = new Date();

    /** Presses a row of the data screen, then the dialog's confirm button; returns the dialog. */
    private static Dialog run(DataManagerActivity screen, int row, int confirm) {
        screen.findViewById(row).performClick();
        // The dialog the row click opened; the confirm id must belong to that dialog, or
        // findViewById returns null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm).performClick();
        return dialog;
    }

    private void waitForMessage(Dialog dialog, int message) throws InterruptedException {
        waitFor(() -> text(dialog, R.id.tv_confirm_context).equals(string(message)));
    }

    @Test
    public void signInBackUpAndRestoreOntoAnEmptiedDatabase() throws Exception {
        Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
        // One period record built from dates 12 and 40 days back; after the round trip the session
        // list must hold 2 entries.
        new PeriodRecordController(app()).savePeriodRecord(null, DateUtils.addDays(today, -12),
                DateUtils.addDays(today, -40), null);
        ReportInfo temperature = new ReportInfo();
        temperature.dateKey = DateUtils.formatDate(DateUtils.addDays(today, -3));
        temperature.temperatureUnit = TemperatureUnit.C;
        temperature.temperatureValue = "36.55";
        new TemperatureStore(app()).saveRecord(temperature);

        // No token yet: backing up asks for the sign-in first, and the token it returns goes on.
        DataManagerActivity screen = start(DataManagerActivity.class);
        screen.findViewById(R.id.layout_backup).performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // Without a token the backup row asks for sign-in with request code 16, and the data
        // screen only continues when that result comes back.
        assertEquals(16, login.requestCode);
        LoginActivity loginScreen = start(LoginActivity.class, login.intent);
        WebView page = loginScreen.findViewById(R.id.wv_page);
        assertEquals(string(R.string.login_url), shadowOf(page).getLastLoadedUrl());
        // The success URL for alice must be caught by the page's client (true) rather than loaded,
        // and must finish the sign-in screen with RESULT_OK.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signIn("alice")));
        assertTrue(loginScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loginScreen).getResultCode());
        // Hands the sign-in result to the data screen as Android would; this is what opens the
        // backup confirm dialog.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(loginScreen).getResultIntent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.str_data_manager_backup_setting_text), text(dialog, R.id.tv_confirm_context));
        dialog.findViewById(R.id.tv_backup_confirm_ok).performClick();
        waitForMessage(dialog, R.string.str_data_manager_backup_setting_sucess_text);
        long backupTime = app().getSharedPreferences("app_shared", 0).getLong("backup_time", 0);
        // The stored time must lie more than 29 days after today, so it is not simply the moment
        // of the backup.
        assertTrue(backupTime > DateUtils.addDays(today, 29).getTime());

        SQLiteDatabase db = DatabaseHelper.getInstance(app()).getWritableDatabase();
        // Emptying sessions and notes straight in the database means the later count of 2 can only
        // come from the restore.
        DataHub.getInstance().settings.getSessionStore(db, app()).clearSessions();
        DataHub.getInstance().settings.getNoteStore(db, app()).clearNotes();
        assertEquals(0, new PeriodRecordController(app()).getSessionList().size());

        List<Object> reloads = new ArrayList<Object>();
        // Records the IntBox value of every event the restore posts; 1 and 4 must both appear.
        EventCenter.getInstance().addObserver((o, event) -> reloads.add(((IntBox) event).value));
        waitForMessage(run(screen, R.id.layout_restore, R.id.tv_restore_confirm_ok),
                R.string.str_data_manager_restore_setting_sucess_text);
        assertEquals(2, new PeriodRecordController(app()).getSessionList().size());
        // With the German locale still set, the temperature must come back as 36.55 with a point,
        // not a comma.
        assertEquals("36.55", new TemperatureStore(app()).loadRecords(DateUtils.addDays(today, -3)).stream()
                .filter(r -> temperature.dateKey.equals(r.dateKey)).findFirst().get().temperatureValue);
        assertTrue(reloads.contains(1) && reloads.contains(4));
    }

    @Test
    public void backupAndRestoreTellWhatIsMissing() throws Exception {
        String successUrl = signIn("bob");
        // Keeps everything after the first '=' of the success URL; for a URL ending in =abc the
        // token is abc.
        new BackupController(app()).setAccessToken(successUrl.substring(successUrl.indexOf('=') + 1));
        DataManagerActivity screen = start(DataManagerActivity.class);
        // Fewer than two periods: the backup is refused; bob never backed up: nothing to restore.
        waitForMessage(run(screen, R.id.layout_backup, R.id.tv_backup_confirm_ok),
                R.string.str_data_manager_backup_missing_necessary_text);
        // Closes the backup result dialog before the restore row is pressed.
        ShadowDialog.getLatestDialog().dismiss();
        waitForMessage(run(screen, R.id.layout_restore, R.id.tv_restore_confirm_ok),
                R.string.str_data_manager_restore_missing_necessary_text);

        // A token the server does not know: its message, and confirming it opens the sign-in.
        new BackupController(app()).setAccessToken("unknown");
        screen = start(DataManagerActivity.class);
        Dialog dialog = run(screen, R.id.layout_backup, R.id.tv_backup_confirm_ok);
        waitForMessage(dialog, R.string.str_data_manager_token_error_text);
        // Confirming the token error must lead to the sign-in screen.
        dialog.findViewById(R.id.tv_token_confirm_ok).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
