/*
 * Drives the daily entry activity under Robolectric and checks three results of each action: what
 * the screen shows, the rows left in the database tables, and the codes collected in the events
 * list. Each test opens a day with openDay, clicks or types on the activity's page or title bar,
 * then compares the displayed text, the last toast, rows read back by SQL and the events. Two
 * shared helpers carry most cases. enterChangeClear runs the add, modify and clear sequence for
 * one number field. periodCase seeds the Period table, toggles one checkbox and checks the
 * outcome, so each test only supplies inputs and expected results.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.activity.CalendarDailyActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpDetailOnWebActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The daily entry screen: day steps, values on the number keyboard, period rules, sex flag. */
public class DailyEntryTest extends DayTestCase {

    /**
     * The date label is looked up in the window's decor view, the same root the previous and next
     * buttons are clicked on, so it reads whichever day is currently selected.
     */
    private static String date(Activity daily) {
        return text(daily.getWindow().getDecorView(), R.id.tv_selected_date);
    }

    @Test
    public void stepsDayByButtonsSwipeAndMenuToday() {
        // Seeds a reading for yesterday only, so the asserts can tell a day with a value (36.40)
        // from today's empty field.
        sql("insert into Temperature values (?, '36.40', 'C')", key(day(-1)));
        CalendarDailyActivity daily = openDay(0);
        View bar = daily.getWindow().getDecorView();
        click(bar, R.id.ll_calendar_daily_prev_day);
        assertEquals(AppHelper.getInstance().formatDate(day(-1)), date(daily));
        assertEquals("36.40", text(page(daily), R.id.tv_daily_bbt));
        click(bar, R.id.ll_calendar_daily_next_day);
        assertEquals(AppHelper.getInstance().formatDate(day(0)), date(daily));
        assertEquals("", text(page(daily), R.id.tv_daily_bbt));

        // A fling with false goes back a day, shown by yesterday's 36.40 reappearing; two flings
        // with true then move from yesterday past today to tomorrow.
        fling(page(daily), false);
        assertEquals("36.40", text(page(daily), R.id.tv_daily_bbt));
        fling(page(daily), true);
        fling(page(daily), true);
        assertEquals(AppHelper.getInstance().formatDate(day(1)), date(daily));

        // Menu item 1 returns to today from either direction: first from tomorrow, then after two
        // previous-day clicks.
        shadowOf(daily).clickMenuItem(1);
        assertEquals(AppHelper.getInstance().formatDate(day(0)), date(daily));
        click(bar, R.id.ll_calendar_daily_prev_day);
        click(bar, R.id.ll_calendar_daily_prev_day);
        shadowOf(daily).clickMenuItem(1);
        assertEquals(AppHelper.getInstance().formatDate(day(0)), date(daily));
    }

    @Test
    public void menuOpensHowToAndHelp() {
        CalendarDailyActivity daily = openDay(0);
        // Menu item 2 is expected to start a screen with howtouseKbn 2, and item 3 the web help
        // detail with detail_key 10.
        shadowOf(daily).clickMenuItem(2);
        assertEquals(2, next(0).getIntExtra("howtouseKbn", 0));
        shadowOf(daily).clickMenuItem(3);
        Intent help = next(0);
        assertEquals(HelpDetailOnWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(10, help.getIntExtra("detail_key", 0));
    }

    /** Enters, changes and clears one value on the keyboard; values are typed digits. */
    private void enterChangeClear(int field, String table, String[] keys, String[] stored,
            int added, int modified, int event) {
        // Each stored entry is the "value,unit" text that follows the date key in the row; only
        // the part before the first comma appears in the field.
        CalendarDailyActivity daily = openDay(0);
        String today = key(day(0)) + ",";
        click(page(daily), field);
        assertTrue(keyboardShown());
        // Typing "=" commits the value and hides the keyboard.
        type(keys[0] + "=");
        assertFalse(keyboardShown());
        assertEquals(stored[0].split(",")[0], text(page(daily), field));
        assertEquals(today + stored[0], rows("select * from " + table));
        assertEquals(str(added), toast());

        click(page(daily), field);
        type(keys[1] + "=");
        assertEquals(today + stored[1], rows("select * from " + table));
        assertEquals(str(modified), toast());

        click(page(daily), field);
        // "<" then "=" clears the field, and the row is deleted rather than kept with a blank
        // value.
        type("<=");
        assertEquals("", text(page(daily), field));
        assertEquals("", rows("select * from " + table));
        // Add, modify and clear each log the same event code, so exactly three copies of it are
        // expected.
        assertEquals(Collections.nCopies(3, event), events);
    }

    @Test
    public void temperatureEnterChangeClear() {
        // Digits without a dot get two decimals: 365 is stored as 36.50 and 3672 as 36.72, both
        // with unit C.
        enterChangeClear(R.id.tv_daily_bbt, "Temperature", new String[] {"365", "3672"},
                new String[] {"36.50,C", "36.72,C"}, R.string.str_toast_add_bbt,
                R.string.str_toast_modify_bbt, 4);
    }

    @Test
    public void weightEnterChangeClear() {
        // 55 is padded to 55.00 and 56.5 to 56.50, with unit kg in the row.
        enterChangeClear(R.id.tv_daily_bw, "Weight", new String[] {"55", "56.5"},
                new String[] {"55.00,kg", "56.50,kg"}, R.string.str_toast_add_bw,
                R.string.str_toast_modify_bw, 2);
    }

    @Test
    public void bodyFatEnterChangeClear() {
        // FatPercent rows carry no unit, so the stored text is the value alone.
        enterChangeClear(R.id.tv_daily_bfp, "FatPercent", new String[] {"22", "23"},
                new String[] {"22.00", "23.00"}, R.string.str_toast_add_bfp,
                R.string.str_toast_modify_bfp, 3);
    }

    @Test
    public void outOfRangeValuesAreRejectedWithTheUnitMessage() {
        CalendarDailyActivity daily = openDay(0);
        click(page(daily), R.id.tv_daily_bbt);
        type("45=");
        assertEquals(str(R.string.str_abnormal_temperature_c_msg), toast());
        assertTrue(keyboardShown());
        type("x");
        click(page(daily), R.id.tv_daily_bw);
        type("25=");
        assertEquals(str(R.string.str_abnormal_weight_kg_msg), toast());
        assertTrue(keyboardShown());
        type("x");
        assertEquals("", text(page(daily), R.id.tv_daily_bw));
        assertEquals("", rows("select tempe_date from Temperature union all select weight_date from Weight"));
        assertEquals(Collections.emptyList(), events);
    }

    /**
     * Seeds the periods ("start,end;..." in days from today, "-" = open), clicks the box on the
     * day and checks the toast and the periods after it; an error toast leaves box and rows.
     */
    private View periodCase(int box, String seed, int day, int message, String after) {
        // Clears Period so that each call starts only from its own seed.
        sql("delete from Period");
        // An empty seed must give no ranges, because splitting "" on ";" yields one empty element
        // that parseInt would reject.
        for (String range : seed.isEmpty() ? new String[0] : seed.split(";")) {
            String[] ends = range.split(",");
            // "-" as the end adds an open period through a null end.
            period(Integer.parseInt(ends[0]), ends[1].equals("-") ? null : Integer.parseInt(ends[1]));
        }
        // Events from the seeding are dropped, so only the click's own events are compared.
        events.clear();
        CalendarDailyActivity daily = openDay(day);
        CheckBox check = (CheckBox) page(daily).findViewById(box);
        boolean before = check.isChecked();
        check.performClick();
        // The seed and the clicked day label every assertion, so a failing case names itself.
        String label = seed + " @" + day;
        assertEquals(label, str(message), toast());
        assertEquals(label, after, periods());
        // A case counts as accepted when the periods changed. Then the box flips and event 1 is
        // logged; otherwise the box keeps its state and no event appears.
        boolean ok = !after.equals(seed);
        assertEquals(label, ok != before, check.isChecked());
        assertEquals(label, ok ? Arrays.asList(1) : Collections.emptyList(), events);
        return page(daily);
    }

    @Test
    public void periodStartRulesAndErrors() {
        int box = R.id.chk_daily_period;
        periodCase(box, "", -10, R.string.str_toast_add_menses_start, "-10,-");
        periodCase(box, "-10,-", -10, R.string.str_toast_cancel_menses_start, "");
        // A start at -11 inside -14..-8 splits that period: -14 becomes open and the new start
        // takes over the old end -8.
        periodCase(box, "-14,-8", -11, R.string.str_toast_add_menses_start, "-14,-;-11,-8");
        // A start on the old end day -10 leaves two open periods, and that day's end box ends up
        // unchecked.
        View page = periodCase(box, "-14,-10", -10, R.string.str_toast_add_menses_start, "-14,-;-10,-");
        assertFalse(((CheckBox) page.findViewById(R.id.chk_daily_period_end)).isChecked());
        // Builds twelve open starts, from -400 up to -70 in steps of 30.
        StringBuilder twelve = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            twelve.append(i == 0 ? "" : ";").append(-400 + i * 30).append(",-");
        }
        // A start at -420, before all twelve, is refused with the start_before36 message and
        // leaves the periods unchanged.
        periodCase(box, twelve.toString(), -420, R.string.str_calDaily_start_before36_msg,
                twelve.toString());
    }

    @Test
    public void periodEndRulesAndErrors() {
        int box = R.id.chk_daily_period_end;
        periodCase(box, "-10,-", -6, R.string.str_toast_add_menses_end, "-10,-6");
        periodCase(box, "-10,-6", -6, R.string.str_toast_cancel_menses_end, "-10,-");
        // An end on -10, the day of the second start, joins the two: the -10 start goes, -40 ends
        // there and the start box unchecks.
        View page = periodCase(box, "-40,-;-10,-", -10, R.string.str_toast_add_menses_end, "-40,-10");
        assertFalse(((CheckBox) page.findViewById(R.id.chk_daily_period)).isChecked());
        // Ends are refused with the repeat message after an existing end (-3 after -6), on an open
        // start that follows a closed period, and on the start day of a closed period.
        periodCase(box, "-10,-6", -3, R.string.str_calDaily_end_repeat_msg, "-10,-6");
        periodCase(box, "-40,-35;-10,-", -10, R.string.str_calDaily_end_repeat_msg, "-40,-35;-10,-");
        periodCase(box, "-10,-6", -10, R.string.str_calDaily_end_repeat_msg, "-10,-6");
        // With no period at all, or on the very start day of an open period, the end is refused as
        // having no start.
        periodCase(box, "", -3, R.string.str_calDaily_end_nostart_msg, "");
        periodCase(box, "-10,-", -10, R.string.str_calDaily_end_nostart_msg, "-10,-");
    }

    @Test
    public void sexFlagMarkAndUnmark() {
        // The flag is kept as a CalendarDailyInfo row keyed by date with value 1, and the row is
        // removed entirely when the flag is unmarked.
        CalendarDailyActivity daily = openDay(-2);
        click(page(daily), R.id.chk_daily_sex);
        assertEquals(key(day(-2)) + ",1", rows("select * from CalendarDailyInfo"));
        assertEquals(str(R.string.str_toast_add_sex), toast());
        // A fresh activity on the same day shows the box checked, so the state is read back from
        // the table.
        assertTrue(((CheckBox) page(openDay(-2)).findViewById(R.id.chk_daily_sex)).isChecked());
        click(page(daily), R.id.chk_daily_sex);
        assertEquals("", rows("select * from CalendarDailyInfo"));
        assertEquals(str(R.string.str_toast_cancel_sex), toast());
        // Marking and unmarking each log event 5.
        assertEquals(Arrays.asList(5, 5), events);
    }

    @Test
    public void futureAndOldDaysAreReadOnly() {
        // On tomorrow only the sex flag can be edited; both period boxes and all three number
        // fields are disabled.
        View tomorrow = page(openDay(1));
        for (int id : new int[] {R.id.chk_daily_period, R.id.chk_daily_period_end, R.id.tv_daily_bbt,
            R.id.tv_daily_bw, R.id.tv_daily_bfp}) {
            assertFalse(tomorrow.findViewById(id).isEnabled());
        }
        assertTrue(tomorrow.findViewById(R.id.chk_daily_sex).isEnabled());

        // Seeds the same temperature and weight four and six months back to check the age limits
        // on past days.
        for (int months : new int[] {-4, -6}) {
            String day = key(DateUtils.addMonths(day(0), months));
            sql("insert into Temperature values (?, '36.50', 'C')", day);
            sql("insert into Weight values (?, '50.00', 'kg')", day);
        }
        // At four months the temperature is disabled and shown empty even though a row exists,
        // while weight is still enabled and shows 50.00.
        View fourMonths = page(openDay(DateUtils.addMonths(day(0), -4)));
        assertFalse(fourMonths.findViewById(R.id.tv_daily_bbt).isEnabled());
        assertEquals("", text(fourMonths, R.id.tv_daily_bbt));
        assertTrue(fourMonths.findViewById(R.id.tv_daily_bw).isEnabled());
        assertEquals("50.00", text(fourMonths, R.id.tv_daily_bw));

        // At six months weight and body fat are disabled and weight shows empty, yet the period
        // box stays enabled.
        View sixMonths = page(openDay(DateUtils.addMonths(day(0), -6)));
        assertFalse(sixMonths.findViewById(R.id.tv_daily_bw).isEnabled());
        assertFalse(sixMonths.findViewById(R.id.tv_daily_bfp).isEnabled());
        assertEquals("", text(sixMonths, R.id.tv_daily_bw));
        assertTrue(sixMonths.findViewById(R.id.chk_daily_period).isEnabled());
    }
}
