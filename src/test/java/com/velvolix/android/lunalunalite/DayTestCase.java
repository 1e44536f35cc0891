/*
 * Base for the tests that drive the daily entry screen under Robolectric. Days are counted from
 * midnight on the app's clock and stored as day keys. Rows are written and read straight through
 * the app's DatabaseHelper, and the screen is opened with the date in its selectDate extra. Taps,
 * number-key presses and swipes are dispatched to real views. A @Before hook copies every IntBox
 * value posted through EventCenter into events, so a subclass can assert exactly which codes a
 * scenario posted and in what order.
 */
package com.velvolix.android.lunalunalite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.common.DatabaseHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.CalendarDailyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the calendar, daily entry and memo tests: days, rows, events, typing. */
@Config(shadows = RealViewAnimator.class)
public abstract class DayTestCase extends AppTestCase {

    /** Event codes posted through EventCenter during the test. */
    protected final List<Integer> events = new ArrayList<Integer>();

    @Before
    public void watchEvents() {
        // Every posted object is cast to IntBox, so a post of any other type fails the test.
        EventCenter.getInstance().addObserver((o, data) -> events.add(((IntBox) data).value));
    }

    /** Midnight of today plus the given days, on the app's clock. */
    protected static Date day(int offset) {
        // Uses the app's clock rather than the system time, so offset 0 is the day the app treats
        // as today.
        Date now = DataHub.getInstance().clock.now();
        // Formatting and parsing back again drops the time of day, so offsets are added to
        // midnight.
        return DateUtils.addDays(DateUtils.parse(DateUtils.formatDate(now)), offset);
    }

    protected static String key(Date date) {
        return DateUtils.formatDate(date);
    }

    protected static void sql(String sql, Object... args) {
        DatabaseHelper.getInstance(app()).getWritableDatabase().execSQL(sql, args);
    }

    /** The rows of a query, columns joined by "," and rows by ";" (null shown as "-"). */
    protected static String rows(String query) {
        StringBuilder text = new StringBuilder();
        try (Cursor c = DatabaseHelper.getInstance(app()).getWritableDatabase().rawQuery(query, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // A ";" goes before the first column of every row except the first, and a ","
                    // goes before every other column. Two rows of two columns therefore read
                    // "a,b;c,d", and an empty result gives "".
                    text.append(i == 0 ? (text.length() == 0 ? "" : ";") : ",");
                    text.append(c.isNull(i) ? "-" : c.getString(i));
                }
            }
        }
        return text.toString();
    }

    /** Period rows "start,end" relative to today, oldest first. */
    protected static String periods() {
        StringBuilder text = new StringBuilder();
        try (Cursor c = DatabaseHelper.getInstance(app()).getWritableDatabase()
                .rawQuery("select period_date, period_date_end from Period order by period_date", null)) {
            while (c.moveToNext()) {
                // Each key is shown as its offset from today. A row "-5,-1" started five days ago
                // and ended yesterday, and a null or empty end is shown as "-".
                text.append(text.length() == 0 ? "" : ";").append(offset(c.getString(0))).append(',')
                        .append(c.isNull(1) || c.getString(1).isEmpty() ? "-" : offset(c.getString(1)));
            }
        }
        return text.toString();
    }

    private static int offset(String key) {
        // A positive result is a day in the future and a negative one is in the past.
        return DateUtils.daysBetween(day(0), DateUtils.parse(key));
    }

    /** Adds a period row from start to end days (end null = open). */
    protected static void period(int start, Integer end) {
        // A null end stores SQL NULL, which leaves the period open.
        sql("insert into Period (period_date, period_date_end) values (?, ?)", key(day(start)),
                end == null ? null : key(day(end)));
    }

    protected static CalendarDailyActivity openDay(int offset) {
        return openDay(day(offset));
    }

    protected static CalendarDailyActivity openDay(Date date) {
        return start(CalendarDailyActivity.class, dayIntent(date));
    }

    /** The daily entry of the date, as the calendar opens it. */
    protected static Intent dayIntent(Date date) {
        return new Intent(app(), CalendarDailyActivity.class).putExtra("selectDate", key(date));
    }

    /** The page the daily screen shows now. */
    protected static View page(Activity daily) {
        // Only the current child of the ViewFlipper is searched, so ids on the other pages are not
        // found.
        return ((ViewFlipper) daily.findViewById(R.id.fling_layout)).getCurrentView();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int id) {
        return app().getString(id);
    }

    /** Presses keys on the open number keyboard: digits, '.', '<' delete, '=' OK, 'x' cancel. */
    protected static void type(String keys) {
        // Runs the pending main-thread work first, so the keyboard popup opened by the last tap
        // exists before its keys are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] digits = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
            R.id.key7, R.id.key8, R.id.key9};
        for (char k : keys.toCharArray()) {
            // Any other character indexes digits out of range and throws. For example, '7' presses
            // key7.
            int id = k == '.' ? R.id.keydot : k == '<' ? R.id.keydel : k == '=' ? R.id.keyok
                    : k == 'x' ? R.id.keycancel : digits[k - '0'];
            pad.findViewById(id).performClick();
        }
    }

    /** Swipes across the given view as a finger does: right to left when leftward is true. */
    protected static void fling(View view, boolean leftward) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The swipe runs at the view's vertical middle, in window coordinates.
        float y = at[1] + view.getHeight() / 2f;
        float from = leftward ? 250 : 50;
        float to = leftward ? 50 : 250;
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Four moves, 10 ms apart, at one to four fifths of the 200-pixel travel. A leftward swipe
        // passes x 210, 170, 130 and 90, then lifts at 50 after 50 ms.
        for (int i = 1; i <= 4; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 5, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
        // Lets the page animation and any posted work finish before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static boolean keyboardShown() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }
}
