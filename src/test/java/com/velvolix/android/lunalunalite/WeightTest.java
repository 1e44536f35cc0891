/*
 * Checks the weight list and weight graph screens against rows written straight into the Weight
 * and FatPercent tables. The list is opened through a kept ActivityController so that tests can
 * pause and resume it. Values are typed through the shared keyboard helper, and long presses or
 * edit mode delete them after a confirm dialog. Every save or delete must also post IntBox values
 * on EventCenter, which the listener collects in order. The graph tests read graphData and
 * graphDrawer by reflection to check points, each period's slimming range and scrolling, and they
 * draw with native graphics.
 */
package com.velvolix.android.lunalunalite;

import static com.velvolix.android.lunalunalite.PeriodListTest.confirm;
import static com.velvolix.android.lunalunalite.PeriodListTest.day;
import static com.velvolix.android.lunalunalite.PeriodListTest.key;
import static com.velvolix.android.lunalunalite.PeriodListTest.starts;
import static com.velvolix.android.lunalunalite.PeriodListTest.stored;
import static com.velvolix.android.lunalunalite.TemperatureTest.draw;
import static com.velvolix.android.lunalunalite.TemperatureTest.field;
import static com.velvolix.android.lunalunalite.TemperatureTest.list;
import static com.velvolix.android.lunalunalite.TemperatureTest.row;
import static com.velvolix.android.lunalunalite.TemperatureTest.text;
import static com.velvolix.android.lunalunalite.TemperatureTest.title;
import static com.velvolix.android.lunalunalite.TemperatureTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.WeightGraphActivity;
import com.velvolix.android.lunalunalite.control.activity.WeightListActivity;
import com.velvolix.android.lunalunalite.control.model.graph.DateFloat;
import com.velvolix.android.lunalunalite.control.model.graph.DateRange;
import com.velvolix.android.lunalunalite.control.model.graph.DayRecord;
import com.velvolix.android.lunalunalite.view.graph.CustomGraphView;
import com.velvolix.android.lunalunalite.view.graph.GraphDrawer;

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

/** The weight list (weight and body fat of a month), its keyboard, deleting, and the weight graph. */
public class WeightTest extends AppTestCase {

    /**
     * IntBox values posted on EventCenter during this test, in posting order; every test that
     * changes both values expects 2 for the weight and then 3 for the body fat.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    /**
     * Kept so that a test can pause and resume the list around changes made on another screen.
     */
    private ActivityController<WeightListActivity> controller;
    private Activity screen;

    /**
     * Writes one day's weight in kg and its body fat straight into the database, bypassing the
     * screens; values stay as given, so 55.5 stays 55.5, while a typed value comes back as 55.50.
     */
    private static void weight(Date date, String weight, String fat) {
        String day = DateUtils.formatDate(date);
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(
                "insert into Weight (weight_date, weight_value, weight_unit) values (?, ?, 'kg')",
                new Object[] {day, weight});
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(
                "insert into FatPercent (fatPer_date, fatPer_value) values (?, ?)", new Object[] {day, fat});
    }

    private static List<String> weights() {
        // Each row comes back as its date and value joined by a dash, oldest date first.
        return stored("select weight_date, weight_value from Weight order by weight_date");
    }

    private static List<String> fats() {
        return stored("select fatPer_date, fatPer_value from FatPercent order by fatPer_date");
    }

    @Before
    public void listen() {
        // Registered before each test, and each test instance has its own empty events list.
        EventCenter.getInstance().addObserver((o, arg) -> events.add(((IntBox) arg).value));
    }

    private void open() {
        // setup creates, starts and resumes the list, so the list is showing when open returns.
        controller = Robolectric.buildActivity(WeightListActivity.class).setup();
        screen = controller.get();
        // Clears the intents started while opening, so later checks see only the activities that
        // the test's clicks start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private View value(int position, int id) {
        return row(screen, position).findViewById(id);
    }

    @Test
    public void listsTheDaysOfTheMonthWithWeightAndBodyFat() {
        weight(new Date(), "55.5", "22.5");
        open();
        assertEquals(DateUtils.format(new Date(), "yyyy.MM"), title(screen));
        // One row for each day of the month so far, plus five: on the 10th the adapter holds 15
        // rows.
        assertEquals(new Date().getDate() + 5, list(screen).getAdapter().getCount());
        assertEquals(AppHelper.getInstance().formatDay(new Date()), text(screen, 0, R.id.text_date));
        assertEquals("55.5", text(screen, 0, R.id.text_weight_value));
        assertEquals("kg", text(screen, 0, R.id.text_weight_unit));
        assertEquals("22.5", text(screen, 0, R.id.text_fatpetcent_value));
    }

    @Test
    public void stepsBackFiveMonthsAtMostAndForwardAgain() {
        open();
        View last = screen.findViewById(R.id.iv_last_calendar);
        // Six clicks back is one more than the list allows, so the title stops at five months ago
        // and the back arrow hides.
        for (int i = 0; i < 6; i++) {
            last.performClick();
        }
        assertEquals(DateUtils.format(DateUtils.addMonths(new Date(), -5), "yyyy.MM"), title(screen));
        assertEquals(View.INVISIBLE, last.getVisibility());
        // One step forward from there lands on four months ago.
        screen.findViewById(R.id.iv_next_calendar).performClick();
        assertEquals(DateUtils.format(DateUtils.addMonths(new Date(), -4), "yyyy.MM"), title(screen));
    }

    @Test
    public void savesWeightAndBodyFatTypedOnTheKeyboard() {
        open();
        // Typing 5, 5, 5 is read as 55.5 and saved with two decimals, as the stored 55.50 shows.
        type(value(0, R.id.text_weight_value), R.id.key5, R.id.key5, R.id.key5);
        assertEquals(screen.getString(R.string.str_toast_add_bw), ShadowToast.getTextOfLatestToast());
        // Typing 2, 2, 5 gives 22.50 for the body fat in the same way.
        type(value(0, R.id.text_fatpetcent_value), R.id.key2, R.id.key2, R.id.key5);
        assertEquals(screen.getString(R.string.str_toast_add_bfp), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(key(0) + "-55.50"), weights());
        assertEquals(Arrays.asList(key(0) + "-22.50"), fats());
        assertEquals("55.50", text(screen, 0, R.id.text_weight_value));
        assertEquals("22.50", text(screen, 0, R.id.text_fatpetcent_value));
        assertEquals(Arrays.asList(2, 3), events);
    }

    @Test
    public void refusesAWeightOutOfRange() {
        open();
        // Two keys make whole kilograms, as 5 and 8 give 58.0 further down, so 2 and 5 give 25 kg;
        // the list refuses it, the keyboard popup stays open, a warning toast shows, and nothing
        // is saved or posted.
        PopupWindow popup = type(value(0, R.id.text_weight_value), R.id.key2, R.id.key5);
        assertTrue(popup.isShowing());
        assertEquals(screen.getString(R.string.str_abnormal_weight_kg_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(weights().isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void deletesTheWeightOrTheBodyFatByLongPress() {
        weight(new Date(), "55.5", "22.5");
        open();
        // A long press is handled, returns true and opens a confirm dialog whose text ends with
        // the value at two decimals and its unit.
        assertTrue(value(0, R.id.text_weight_value).performLongClick());
        assertTrue(confirm().endsWith("55.50kg"));
        assertEquals(screen.getString(R.string.str_toast_delete_bw), ShadowToast.getTextOfLatestToast());
        assertTrue(weights().isEmpty());
        // Deleting the weight leaves the body fat row alone, still stored as 22.5.
        assertEquals(Arrays.asList(key(0) + "-22.5"), fats());
        assertEquals("", text(screen, 0, R.id.text_weight_value));
        assertTrue(value(0, R.id.text_fatpetcent_value).performLongClick());
        assertTrue(confirm().endsWith("22.50%"));
        assertEquals(screen.getString(R.string.str_toast_delete_bfp), ShadowToast.getTextOfLatestToast());
        assertTrue(fats().isEmpty());
        assertEquals(Arrays.asList(2, 3), events);
    }

    @Test
    public void deletesBothValuesOfTheRowsPickedInEditMode() {
        Date lastMonth = DateUtils.addMonths(new Date(), -1);
        // The first of last month and the day after give two filled rows in the previous month's
        // list.
        lastMonth.setDate(1);
        weight(lastMonth, "55.1", "21.1");
        weight(DateUtils.addDays(lastMonth, 1), "55.2", "21.2");
        open();
        screen.findViewById(R.id.iv_last_calendar).performClick();
        // Menu item 1 turns on edit mode, which shows the delete bar.
        shadowOf(screen).clickMenuItem(1);
        View bar = screen.findViewById(R.id.ll_selectdelete);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ListView list = list(screen);
        // The row at count minus 6 holds the month's first day: after it is deleted, the asserts
        // below find only the second day left.
        int first = list.getAdapter().getCount() - 6;
        list.performItemClick(row(screen, first), first, first);
        // The bar deletes both the weight and the body fat of each picked row after the confirm,
        // then hides again.
        bar.performClick();
        confirm();
        String second = DateUtils.formatDate(DateUtils.addDays(lastMonth, 1));
        assertEquals(Arrays.asList(second + "-55.2"), weights());
        assertEquals(Arrays.asList(second + "-21.2"), fats());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(screen.getString(R.string.str_toast_delete_bw_bfp), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(2, 3), events);
    }

    @Test
    public void switchesBetweenListAndGraph() {
        open();
        screen.findViewById(R.id.ll_go_to_weight_graph).performClick();
        // The list starts the graph as a new screen; the graph is then started by itself and its
        // intents cleared before the reverse check.
        assertEquals(WeightGraphActivity.class.getName(), next(0).getComponent().getClassName());
        Activity graph = start(WeightGraphActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        graph.findViewById(R.id.ll_go_to_weight_list).performClick();
        assertEquals(WeightListActivity.class.getName(), next(0).getComponent().getClassName());
        graph.findViewById(R.id.tv_open_graph_intro).performClick();
        // The intro dialog opens with its weight section visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog()
                .findViewById(R.id.ll_graph_weight_intro_weight).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graphsWeightAndBodyFatWithThePeriodRanges() throws Exception {
        starts(40, 12);
        // Weights are written at day(31), day(2) and day(1), but only the last two become graph
        // points.
        weight(day(31), "50.0", "20.0");
        weight(day(2), "55.0", "23.0");
        weight(day(1), "56.0", "24.0");
        Activity graph = start(WeightGraphActivity.class);
        DayRecord data = (DayRecord) field(graph, "graphData");
        assertEquals(Arrays.asList(key(2) + "=55.0", key(1) + "=56.0"), values(data.weights));
        assertEquals(Arrays.asList(key(2) + "=23.0", key(1) + "=24.0"), values(data.fatPercents));
        // The graph's weight and bodyFat fields are expected at 60 and 20.
        assertEquals(60f, data.weight, 0.001f);
        assertEquals(20f, data.bodyFat, 0.001f);
        // the slimming range of each period: from after its start to before the next one
        assertEquals(2, data.slimRanges.size());
        for (int i = 0; i < 2; i++) {
            DateRange range = (DateRange) data.slimRanges.get(i);
            // For i = 0 the range must lie after day(40) and before day(12); for i = 1 it must lie
            // after day(12) and before day(-16), each bound 28 days on from the one before.
            assertTrue(range.startDate.after(day(40 - 28 * i)) && range.endDate.before(day(12 - 28 * i)));
        }
        // Drawing with native graphics checks that the same data also renders.
        draw(graph);
    }

    @Test
    public void scrollsBackOverTheLongerHistoryOfDataReplacedAfterTheFirstDraw() throws Exception {
        Activity graph = start(WeightGraphActivity.class);
        CustomGraphView view = draw(graph);
        DayRecord data = (DayRecord) field(graph, "graphData");
        // Moving earliestDate ten days back after the first draw gives ten more days to scroll
        // over.
        data.earliestDate = DateUtils.addDays(data.earliestDate, -10);
        GraphDrawer drawer = (GraphDrawer) field(graph, "graphDrawer");
        drawer.setData(data);
        // The drawer uses the new range only after setData and prepare, and the next draw picks it
        // up.
        drawer.prepare();
        draw(graph);
        long now = SystemClock.uptimeMillis();
        // A drag of 4900 px to the right is far more than the history allows, so the offset stops
        // at the earliest date: 10 × 480 × 0.8 / 32 = 120 px.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5000, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5000, 300, 0));
        draw(graph);
        // ten days more, each 0.8 of the width / 32
        assertEquals(10 * 480 * 0.8f / 32, view.getOffsetX(), 0.01f);
    }

    private static List<String> values(List<?> points) {
        List<String> values = new ArrayList<String>();
        for (Object o : points) {
            // Each point is written as its date key, then "=", then its value, so whole lists can
            // be compared with equals.
            values.add(DateUtils.formatDate(((DateFloat) o).date) + "=" + ((DateFloat) o).value);
        }
        return values;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsValuesChangedElsewhereWhenResumed() throws Exception {
        ActivityController<WeightGraphActivity> graph =
                Robolectric.buildActivity(WeightGraphActivity.class).setup();
        draw(graph.get());
        // The graph is drawn once and paused before the list opens, so on resume it must reload
        // its data rather than keep what it first loaded.
        graph.pause();
        open();
        type(value(0, R.id.text_weight_value), R.id.key5, R.id.key8);
        type(value(0, R.id.text_fatpetcent_value), R.id.key2, R.id.key6);
        // The list pauses before the graph resumes, so the graph's resume sees the saved values.
        controller.pause();
        graph.resume();
        draw(graph.get());
        DayRecord data = (DayRecord) field(graph.get(), "graphData");
        // The graph now holds the typed 58.0 and 26.0, though it was created before either value
        // existed.
        assertEquals(Arrays.asList(key(0) + "=58.0"), values(data.weights));
        assertEquals(Arrays.asList(key(0) + "=26.0"), values(data.fatPercents));
        // The weight changes in the database with no screen involved.
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(
                "update Weight set weight_value = ?", new Object[] {"57.0"});
        // Posting 2, the value a weight change posts, makes the list reload on resume and show
        // 57.0.
        EventCenter.getInstance().post(new IntBox(2));
        controller.resume();
        assertEquals("57.0", text(screen, 0, R.id.text_weight_value));
    }
}
