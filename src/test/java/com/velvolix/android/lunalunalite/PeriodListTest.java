/*
 * Drives PeriodListActivity against Period rows written straight into the database. The tests
 * cover the list's rows and cycle lengths, editing through date pickers and the toasts that refuse
 * a date, adding a start (which may split a period), deleting by long press or in selection mode,
 * the back key, the web link with and without a network, and refreshing on resume, including on
 * the graph screens. Days are counted back from the system time, not the app clock that
 * DayTestCase uses. Codes posted through EventCenter are collected in events, so each test can
 * assert how many changes were announced.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.PeriodListActivity;
import com.velvolix.android.lunalunalite.control.activity.TemperatureGraphActivity;
import com.velvolix.android.lunalunalite.control.activity.WeightGraphActivity;
import com.velvolix.android.lunalunalite.control.data.PeriodListController;
import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.graph.CycleSettings;
import com.velvolix.android.lunalunalite.control.model.graph.DateCount;
import com.velvolix.android.lunalunalite.control.model.graph.DayRecord;
import com.velvolix.android.lunalunalite.view.CompatDatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The period list: its rows, the start/end/add date dialogs with their rules, and deleting. */
public class PeriodListTest extends AppTestCase {

    /**
     * This class does not extend DayTestCase, so it keeps its own list of posted codes, filled by
     * listen().
     */
    private final List<Integer> events = new ArrayList<Integer>();
    private ActivityController<PeriodListActivity> controller;
    private PeriodListActivity screen;
    private ListView list;

    static Date day(int daysAgo) {
        // Days are counted backwards: 3 means three days ago and -1 means tomorrow.
        return DateUtils.addDays(new Date(), -daysAgo);
    }

    static String key(int daysAgo) {
        return DateUtils.formatDate(day(daysAgo));
    }

    /** Stores a period as the app stores it; end may be null. */
    static void period(int startDaysAgo, Integer endDaysAgo) {
        // A null end is bound as SQL NULL, leaving the period open.
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(
                "insert into Period (period_date, period_date_end) values (?, ?)",
                new Object[] {key(startDaysAgo), endDaysAgo == null ? null : key(endDaysAgo)});
    }

    /** Records period starts as the app does, which also forecasts the cycles from them. */
    static void starts(int... daysAgo) {
        for (int d : daysAgo) {
            EventRecord record = new EventRecord();
            record.startTime = day(d);
            // Goes through PeriodListController as the app does, and requires a null return for
            // each start.
            assertEquals(null, new PeriodListController(app()).addPeriodStart(record));
        }
    }

    /** The stored periods, oldest first, as "start-end" day keys. */
    static List<String> stored(String sql) {
        List<String> rows = new ArrayList<String>();
        Cursor c = DatabaseHelper.getInstance(app()).getReadableDatabase().rawQuery(sql, null);
        while (c.moveToNext()) {
            // An open period's null end is concatenated as the text "null", which is why expected
            // lists contain "key-null".
            rows.add(c.getString(0) + "-" + c.getString(1));
        }
        c.close();
        return rows;
    }

    private static List<String> periods() {
        return stored("select period_date, period_date_end from Period order by period_date");
    }

    private static String label(int daysAgo) {
        // The label uses the app's display format, which differs from the stored day key.
        return AppHelper.getInstance().formatDate(day(daysAgo));
    }

    @Before
    public void listen() {
        EventCenter.getInstance().addObserver((o, arg) -> events.add(((IntBox) arg).value));
    }

    private void open() {
        controller = Robolectric.buildActivity(PeriodListActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.list_period);
        // Clears the activities started while opening, so the next started activity can only come
        // from the test's own taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private View row(int position) {
        // Builds a fresh row view on each call, without reusing a view, so it always reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Sets the date picker that is showing to the day and presses its set button. */
    private void pick(int daysAgo) {
        CompatDatePickerDialog dialog = (CompatDatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar cal = Calendar.getInstance();
        cal.setTime(day(daysAgo));
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog.updateDate expects.
        dialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the set button before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickFor(int position, int cell, int daysAgo) {
        row(position).findViewById(cell).performClick();
        pick(daysAgo);
    }

    /** Presses OK on the confirm dialog that is showing and returns its message. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_msgdetail)).getText().toString();
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        return message;
    }

    /**
     * Each case is a pair: the day picked, then the string resource of the toast that must appear.
     */
    private void assertToasts(int cell, int position, int[][] cases) {
        for (int[] c : cases) {
            pickFor(position, cell, c[0]);
            assertEquals(screen.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void listsTheLastTwelvePeriodsWithTheirLengths() {
        // Stores 13 periods 28 days apart, each starting five days before its end offset shifted
        // by 28k. Only 12 are listed, newest first.
        for (int k = 12; k >= 0; k--) {
            period(5 + 28 * k, 1 + 28 * k);
        }
        open();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(label(5), text(0, R.id.text_start_date));
        assertEquals(label(1), text(0, R.id.text_end_date));
        // The newest row shows 28, the gap from the next older start to its own start.
        assertEquals("(28)", text(0, R.id.text_cycle));
        assertEquals(label(5 + 28 * 11), text(11, R.id.text_start_date));
        // The oldest listed row shows no cycle, even though a 13th, older period is stored.
        assertEquals("", text(11, R.id.text_cycle));
    }

    @Test
    public void editsAStartAndAnEndByTheDateDialog() {
        period(40, 35);
        period(12, 8);
        open();
        row(0).findViewById(R.id.text_start_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Moves the newer start from 12 to 11 days ago, which makes its cycle 40 - 11 = 29. Then
        // moves the older end from 35 to 34 days ago.
        pickFor(0, R.id.text_start_date, 11);
        pickFor(1, R.id.text_end_date, 34);
        assertEquals(Arrays.asList(key(40) + "-" + key(34), key(11) + "-" + key(8)), periods());
        assertEquals(label(11), text(0, R.id.text_start_date));
        assertEquals(label(34), text(1, R.id.text_end_date));
        assertEquals("(29)", text(0, R.id.text_cycle));
        // Each of the two edits posts one code of 1.
        assertEquals(Arrays.asList(1, 1), events);
    }

    @Test
    public void refusesStartsAndEndsAgainstTheRulesWithAToast() {
        period(40, 35);
        period(12, 8);
        open();
        // Row 0 is the period from 12 to 8 days ago. Its start is refused on a future day, on the
        // other period's start day, on its own end day, and on the older period's end day.
        assertToasts(R.id.text_start_date, 0, new int[][] {
                {-1, R.string.str_peroid_start_futureday_msg},
                {40, R.string.str_peroid_repeat_msg},
                {8, R.string.str_peroid_start_afterend_msg},
                {35, R.string.str_peroid_start_abnormal_msg}});
        // An end is refused on a future day and on the period's own start day.
        assertToasts(R.id.text_end_date, 0, new int[][] {
                {-1, R.string.str_peroid_end_futureday_msg},
                {12, R.string.str_peroid_end_beforestart_msg}});
        // Row 1's end may not reach the start day of the newer period.
        assertToasts(R.id.text_end_date, 1, new int[][] {{12, R.string.str_peroid_end_afternext_msg}});
        // Refused picks change no rows and post no events.
        assertEquals(Arrays.asList(key(40) + "-" + key(35), key(12) + "-" + key(8)), periods());
        assertTrue(events.isEmpty());
    }

    @Test
    public void addsAPeriodAndSplitsTheOneItFallsIn() {
        period(40, 35);
        period(12, 8);
        open();
        screen.findViewById(R.id.ll_period_add).performClick();
        // A start 70 days ago becomes a new open period, listed last as the oldest.
        pick(70);
        assertEquals(label(70), text(2, R.id.text_start_date));
        screen.findViewById(R.id.ll_period_add).performClick();
        // A start inside the period from 12 to 8 days ago splits it. The old period keeps its
        // start and loses its end, and the new one runs to the old end.
        pick(10);
        assertEquals(Arrays.asList(key(70) + "-null", key(40) + "-" + key(35), key(12) + "-null",
                key(10) + "-" + key(8)), periods());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(Arrays.asList(1, 1), events);
    }

    @Test
    public void refusesAnAddedStartInTheFutureTwiceOrBeforeTheTwelveShown() {
        for (int k = 12; k >= 0; k--) {
            period(5 + 28 * k, 1 + 28 * k);
        }
        open();
        for (int[] c : new int[][] {{-1, R.string.str_peroid_start_futureday_msg},
                {5, R.string.str_peroid_repeat_msg}, {320, R.string.str_peroid_before36_msg}}) {
            screen.findViewById(R.id.ll_period_add).performClick();
            pick(c[0]);
            assertEquals(screen.getString(c[1]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(13, periods().size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void deletesOneByLongPress() {
        period(40, 35);
        period(12, 8);
        open();
        assertTrue(row(1).performLongClick());
        // The confirm message shows the period as "start ～ end".
        assertEquals(label(40) + " ～ " + label(35), confirm());
        assertEquals(Arrays.asList(key(12) + "-" + key(8)), periods());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList(1), events);
    }

    @Test
    public void deletesTheRowsPickedInSelectionMode() {
        period(70, 66);
        period(40, 35);
        period(12, 8);
        open();
        // Menu item 1 turns on selection mode and shows the delete bar.
        shadowOf(screen).clickMenuItem(1);
        View bar = screen.findViewById(R.id.ll_selectdelete);
        assertEquals(View.VISIBLE, bar.getVisibility());
        list.performItemClick(row(0), 0, 0);
        list.performItemClick(row(2), 2, 2);
        bar.performClick();
        // Both picked periods are listed in the confirm message, newest first and one per line.
        // Deleting them posts a single code and hides the bar.
        assertEquals(label(12) + " ～ " + label(8) + "\n" + label(70) + " ～ " + label(66), confirm());
        assertEquals(Arrays.asList(key(40) + "-" + key(35)), periods());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList(1), events);
    }

    @Test
    public void backLeavesSelectionModeBeforeTheScreen() {
        period(12, 8);
        open();
        shadowOf(screen).clickMenuItem(1);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, leaving selection mode; only the second one finishes
        // the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_selectdelete).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void opensTheWebLinkWhenOnline() {
        open();
        screen.findViewById(R.id.iv_image_golnln).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(screen.getString(R.string.str_web_url_period_lnln), web.getDataString());
        // With no active network, the link shows the no-network toast and starts nothing.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        screen.findViewById(R.id.iv_image_golnln).performClick();
        assertEquals(screen.getString(R.string.str_err_msg_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void showsAPeriodChangedElsewhereWhenResumed() {
        period(40, 35);
        open();
        controller.pause();
        period(12, 8);
        // Adds a row and posts code 1 while the screen is paused, then expects the new row once it
        // resumes.
        EventCenter.getInstance().post(new IntBox(1));
        controller.resume();
        assertEquals(label(12), text(0, R.id.text_start_date));
    }

    @Test
    public void theGraphsShowAnAddedPeriodWhenResumed() throws Exception {
        // Records a start through the controller, so the graphs have a period before the one added
        // below.
        starts(40);
        ActivityController<TemperatureGraphActivity> bbt =
                Robolectric.buildActivity(TemperatureGraphActivity.class).setup().pause();
        ActivityController<WeightGraphActivity> weight =
                Robolectric.buildActivity(WeightGraphActivity.class).setup().pause();
        open();
        screen.findViewById(R.id.ll_period_add).performClick();
        pick(12);
        controller.pause();
        bbt.resume();
        weight.resume();
        List<String> marks = new ArrayList<String>();
        // Reads each graph screen's graphData after it resumes, through TemperatureTest.field. The
        // temperature graph must mark the added start with count 1, and the weight graph must hold
        // two slimRanges.
        for (Object o : ((CycleSettings) TemperatureTest.field(bbt.get(), "graphData")).dayMarks) {
            marks.add(DateUtils.formatDate(((DateCount) o).date) + "/" + ((DateCount) o).count);
        }
        assertTrue(marks.toString(), marks.contains(key(12) + "/1"));
        assertEquals(2, ((DayRecord) TemperatureTest.field(weight.get(), "graphData")).slimRanges.size());
    }
}
