/*
 * Exercises the temperature list screen and the temperature graph through Robolectric. Rows go
 * straight into the Temperature table through temperature and are read back through temperatures.
 * The screen helpers reach the rows of the month on screen inside the ViewFlipper and type values
 * on the popup number keyboard. Each test records the int values posted to EventCenter, so saving
 * and deleting can be checked to announce a change with code 4. The graph tests read the
 * activity's private graphData by reflection and draw the view at a fixed size to check its marks
 * and scrolling.
 */
package com.velvolix.android.lunalunalite;

import static com.velvolix.android.lunalunalite.PeriodListTest.confirm;
import static com.velvolix.android.lunalunalite.PeriodListTest.day;
import static com.velvolix.android.lunalunalite.PeriodListTest.key;
import static com.velvolix.android.lunalunalite.PeriodListTest.starts;
import static com.velvolix.android.lunalunalite.PeriodListTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.TemperatureGraphActivity;
import com.velvolix.android.lunalunalite.control.activity.TemperatureListActivity;
import com.velvolix.android.lunalunalite.control.model.graph.CycleSettings;
import com.velvolix.android.lunalunalite.control.model.graph.DateCount;
import com.velvolix.android.lunalunalite.control.model.graph.DateFloat;
import com.velvolix.android.lunalunalite.control.model.graph.DateRange;
import com.velvolix.android.lunalunalite.view.graph.CustomGraphView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The temperature list (a month of days), its keyboard, deleting, and the temperature graph. */
public class TemperatureTest extends AppTestCase {

    /**
     * Filled by the observer that listen registers before each test; each test instance starts
     * with an empty list.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    /**
     * Both are set by open; tests that never call open must not use them.
     */
    private ActivityController<TemperatureListActivity> controller;
    private Activity screen;

    /**
     * Writes past the screen with unit 'C' and the date formatted by formatDate; the value goes in
     * as text, so the test decides its digits.
     */
    static void temperature(Date date, String value) {
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(
                "insert into Temperature (tempe_date, tempe_value, tempe_unit) values (?, ?, 'C')",
                new Object[] {DateUtils.formatDate(date), value});
    }

    /**
     * Ordered by date; tests compare the result with strings such as key(0) + "-36.50".
     */
    private static List<String> temperatures() {
        return stored("select tempe_date, tempe_value from Temperature order by tempe_date");
    }

    @Before
    public void listen() {
        // The observer casts every posted argument to IntBox, so only IntBox posts can be
        // recorded.
        EventCenter.getInstance().addObserver((o, arg) -> events.add(((IntBox) arg).value));
    }

    private void open() {
        controller = Robolectric.buildActivity(TemperatureListActivity.class).setup();
        screen = controller.get();
        // Clears the queue of started screens, so next(0) later sees only what the test's own
        // clicks open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The list of the month on screen (each month brings its own list). */
    static ListView list(Activity screen) {
        // The list is taken from the flipper's current view, so after a month change it returns
        // the new month's list.
        return ((ViewFlipper) screen.findViewById(R.id.fling_layout)).getCurrentView().findViewById(R.id.list_log);
    }

    static View row(Activity screen, int position) {
        ListView list = list(screen);
        // Builds the row fresh from the adapter, so it shows the adapter's current data rather
        // than a view drawn earlier.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(Activity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_selected_ym)).getText().toString();
    }

    /** Taps the value, types the keys on the number keyboard and presses OK; returns the popup. */
    static PopupWindow type(View value, int... keys) {
        // Tapping posts the popup's showing through the main looper, so the looper is drained
        // before the popup is fetched.
        value.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (int key : keys) {
            popup.getContentView().findViewById(key).performClick();
        }
        popup.getContentView().findViewById(R.id.keyok).performClick();
        // Returned so the caller can check whether OK closed the popup; it stays open when the
        // value is refused.
        return popup;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there
        // and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Draws the graph of the screen twice (the first frame lays it out) into a 480 x 640 bitmap. */
    static CustomGraphView draw(Activity graph) {
        CustomGraphView view = graph.findViewById(R.id.graph_view);
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 640);
        view.draw(new Canvas(bitmap));
        view.draw(new Canvas(bitmap));
        return view;
    }

    @Test
    public void listsTheDaysOfTheMonthWithTheirValues() {
        temperature(new Date(), "36.55");
        open();
        assertEquals(DateUtils.format(new Date(), "yyyy.MM"), title(screen));
        // One row per day of the month so far plus five trailing blank rows: on the 12th the list
        // has 17 rows and row 12 is the first blank one.
        int count = list(screen).getAdapter().getCount();
        assertEquals(new Date().getDate() + 5, count);
        // no future days: the five rows after the first of the month are blank and take no input
        assertEquals(View.GONE, row(screen, count - 5).findViewById(R.id.text_value).getVisibility());
        // Row 0 holds today, so the rows run newest first.
        assertEquals(AppHelper.getInstance().formatDay(new Date()), text(screen, 0, R.id.text_date));
        assertEquals("36.55", text(screen, 0, R.id.text_value));
        assertEquals("\u2103", text(screen, 0, R.id.text_unit));
        // The forward arrow is hidden on the current month.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_next_calendar).getVisibility());
    }

    @Test
    public void stepsBackTwoMonthsAtMostAndForwardAgain() {
        Date lastMonth = DateUtils.addMonths(new Date(), -1);
        temperature(lastMonth, "36.7");
        open();
        View last = screen.findViewById(R.id.iv_last_calendar);
        last.performClick();
        assertEquals(DateUtils.format(lastMonth, "yyyy.MM"), title(screen));
        // Rows run newest first with five blanks at the end, so day d sits at count - 5 - d.
        // Example: a 31-day month has 36 rows, day 31 sits at 0 and day 7 at 24.
        int position = list(screen).getAdapter().getCount() - 5 - lastMonth.getDate();
        assertEquals("36.7", text(screen, position, R.id.text_value));
        last.performClick();
        String twoBack = DateUtils.format(DateUtils.addMonths(new Date(), -2), "yyyy.MM");
        assertEquals(twoBack, title(screen));
        // Two months back the back arrow hides, and a further click leaves the month unchanged.
        assertEquals(View.INVISIBLE, last.getVisibility());
        last.performClick();
        assertEquals(twoBack, title(screen));
        screen.findViewById(R.id.iv_next_calendar).performClick();
        assertEquals(DateUtils.format(lastMonth, "yyyy.MM"), title(screen));
    }

    @Test
    public void savesAValueTypedOnTheKeyboard() {
        open();
        // Keys 3, 6 and 5 are saved as 36.50; the popup closes, the add toast shows and exactly
        // one change event with 4 is posted.
        PopupWindow popup = type(row(screen, 0).findViewById(R.id.text_value), R.id.key3, R.id.key6, R.id.key5);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(key(0) + "-36.50"), temperatures());
        assertEquals("36.50", text(screen, 0, R.id.text_value));
        assertEquals(screen.getString(R.string.str_toast_add_bbt), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(4), events);
    }

    @Test
    public void refusesAValueOutOfRange() {
        open();
        // Keys 4, 5 and 0 give a value the screen refuses: the popup stays open with the
        // abnormal-temperature toast, and nothing is stored or posted.
        PopupWindow popup = type(row(screen, 0).findViewById(R.id.text_value), R.id.key4, R.id.key5, R.id.key0);
        assertTrue(popup.isShowing());
        assertEquals(screen.getString(R.string.str_abnormal_temperature_c_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(temperatures().isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void deletesOneByLongPress() {
        temperature(new Date(), "36.5");
        open();
        // performLongClick returns true only when the long press was handled; confirm answers the
        // dialog and returns its message, which ends with the value and its unit.
        assertTrue(row(screen, 0).findViewById(R.id.text_value).performLongClick());
        assertTrue(confirm().endsWith("36.50\u2103"));
        assertTrue(temperatures().isEmpty());
        assertEquals("", text(screen, 0, R.id.text_value));
        assertEquals(screen.getString(R.string.str_toast_delete_bbt), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(4), events);
    }

    @Test
    public void deletesTheRowsPickedInEditMode() {
        Date lastMonth = DateUtils.addMonths(new Date(), -1);
        // Pins the date to the first of last month, so the three inserted days fall on days 1 to
        // 3.
        lastMonth.setDate(1);
        for (int i = 0; i < 3; i++) {
            temperature(DateUtils.addDays(lastMonth, i), "36." + i);
        }
        open();
        screen.findViewById(R.id.iv_last_calendar).performClick();
        // Menu item 1 switches the list into edit mode and shows the delete bar.
        shadowOf(screen).clickMenuItem(1);
        View bar = screen.findViewById(R.id.ll_selectdelete);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ListView list = list(screen);
        // By the row formula day 1 sits at count - 6 and day 3 two rows above it, so these clicks
        // pick days 1 and 3 and leave day 2 with 36.1.
        int first = list.getAdapter().getCount() - 6;
        list.performItemClick(row(screen, first), first, first);
        list.performItemClick(row(screen, first - 2), first - 2, first - 2);
        bar.performClick();
        // The confirmation lists one line per picked row.
        assertEquals(2, confirm().split("\n").length);
        assertEquals(Arrays.asList(DateUtils.formatDate(DateUtils.addDays(lastMonth, 1)) + "-36.1"), temperatures());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(screen.getString(R.string.str_toast_delete_bbt), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(4), events);
    }

    @Test
    public void switchesBetweenListAndGraph() {
        open();
        screen.findViewById(R.id.ll_go_to_temperature_graph).performClick();
        assertEquals(TemperatureGraphActivity.class.getName(), next(0).getComponent().getClassName());
        Activity graph = start(TemperatureGraphActivity.class);
        // Clears the graph screen's start so the list switch opened from the graph is the next one
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        graph.findViewById(R.id.ll_go_to_temperature_list).performClick();
        assertEquals(TemperatureListActivity.class.getName(), next(0).getComponent().getClassName());
        graph.findViewById(R.id.tv_open_graph_intro).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog()
                .findViewById(R.id.ll_graph_temperature_intro_temperature).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graphsTheLastThirtyDaysWithThePeriodMarksAndScrolls() throws Exception {
        // Period starts 40 and 12 days ago, as the marks asserted below show.
        starts(40, 12);
        temperature(day(31), "36.1");
        temperature(day(2), "36.4");
        temperature(day(1), "36.8");
        Activity graph = start(TemperatureGraphActivity.class);
        CycleSettings data = (CycleSettings) field(graph, "graphData");
        List<String> values = new ArrayList<String>();
        for (Object o : data.temperatures) {
            values.add(DateUtils.formatDate(((DateFloat) o).date) + "=" + ((DateFloat) o).value);
        }
        // Only the last thirty days are graphed, so the value 31 days ago is dropped and the other
        // two come oldest first.
        assertEquals(Arrays.asList(key(2) + "=36.4", key(1) + "=36.8"), values);
        // period starts (1) and the ovulation 14 days before each next start (2), in fertile ranges
        List<String> marks = new ArrayList<String>();
        for (Object o : data.dayMarks) {
            marks.add(DateUtils.formatDate(((DateCount) o).date) + "/" + ((DateCount) o).count);
        }
        // Starts 40 and 12 days ago give a 28-day cycle: ovulation 14 days before the start 12
        // days ago falls 26 days ago, and the next start forecast 16 days ahead puts the next
        // ovulation 2 days ahead, key(-2).
        assertEquals(Arrays.asList(key(40) + "/1", key(26) + "/2", key(12) + "/1", key(-2) + "/2"), marks);
        assertEquals(2, data.fertileRanges.size());
        for (int i = 0; i < 2; i++) {
            DateRange fertile = (DateRange) data.fertileRanges.get(i);
            Date ovulation = ((DateCount) data.dayMarks.get(2 * i + 1)).date;
            // Each fertile range must strictly surround its ovulation mark, which the odd entries
            // of dayMarks hold.
            assertTrue(fertile.startDate.before(ovulation) && fertile.endDate.after(ovulation));
        }

        CustomGraphView view = draw(graph);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 360, 0));
        // A 60 px downward drag moves the scale by exactly 60.
        assertEquals(60f, view.getOffsetY(), 0.01f);
        // A drag of about 5000 px must be clamped, and the offset is read after a redraw.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 5300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 5300, 0));
        draw(graph);
        // the scale scrolls 4 degrees up at most: (42 - 36 - 2) x 10 rows of 0.8h / 46
        assertEquals(40 * 640 * 0.8f / 46, view.getOffsetY(), 0.01f);
    }

    @Test
    public void labelsTheDateAxis() {
        // Without the NATIVE mode this draws onto a shadow canvas whose text history records every
        // string drawn, so the date-axis label can be looked up among them.
        Canvas canvas = new Canvas();
        draw(start(TemperatureGraphActivity.class)).draw(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(texts.contains(app().getString(R.string.str_graph_mark_date)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsValuesChangedElsewhereWhenResumed() throws Exception {
        ActivityController<TemperatureGraphActivity> graph =
                Robolectric.buildActivity(TemperatureGraphActivity.class).setup();
        draw(graph.get());
        graph.pause();
        open();
        // Keys 3 and 7 are typed on the list while the graph is paused; on resume the graph must
        // reload and end with 37.
        type(row(screen, 0).findViewById(R.id.text_value), R.id.key3, R.id.key7);
        controller.pause();
        graph.resume();
        draw(graph.get());
        List<?> values = ((CycleSettings) field(graph.get(), "graphData")).temperatures;
        assertEquals(37f, ((DateFloat) values.get(values.size() - 1)).value, 0.001f);
        // Changes the value past the screen and posts change code 4 by hand; on resume the list
        // must reload and show 36.9.
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(
                "update Temperature set tempe_value = ?", new Object[] {"36.9"});
        EventCenter.getInstance().post(new IntBox(4));
        controller.resume();
        assertEquals("36.9", text(screen, 0, R.id.text_value));
    }
}
