/*
 * Robolectric tests of the month calendar screen. Data goes in by raw SQL or RecordController.
 * Each grid cell is then found by position, and its CycleRecord is read from the cell view's
 * private dayDto field, so the icon and colour resources given to a day can be checked directly.
 * Every date is an offset from the 1st of the current month, which keeps the tests independent of
 * the day they run. openCalendar consumes the first-run how-to start, so later next calls see only
 * new screens.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.activity.CalendarDailyActivity;
import com.velvolix.android.lunalunalite.control.activity.CalendarMainActivity;
import com.velvolix.android.lunalunalite.control.activity.HelpDetailOnWebActivity;
import com.velvolix.android.lunalunalite.control.activity.HowToUseActivity;
import com.velvolix.android.lunalunalite.control.data.RecordController;
import com.velvolix.android.lunalunalite.control.dialog.IconIntroDialog;
import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The month calendar: grid markers, month steps and limits, day tap, legend, menu, refresh. */
public class CalendarTest extends DayTestCase {

    /** First day of this month plus the given days. */
    private static Date first(int days) {
        // Date.getDate gives the day of the month, so on the 17th the offset is 1 - 17 = -16, and
        // day(-16) falls on the 1st.
        return DateUtils.addDays(day(1 - day(0).getDate()), days);
    }

    /** Starts the calendar and takes the first-run how-to it opens. */
    private static CalendarMainActivity openCalendar() {
        CalendarMainActivity calendar = start(CalendarMainActivity.class);
        // Runs the looper so the how-to start happens and its intent is taken off the queue.
        next(0);
        return calendar;
    }

    private static String title(Activity calendar) {
        return text(calendar.getWindow().getDecorView(), R.id.txt_month_part_ym);
    }

    private static String month(int months) {
        return DateUtils.format(DateUtils.addMonths(first(0), months), "yyyy.MM");
    }

    /** The cell of the shown month's grid for the date. */
    private static ViewGroup cell(Activity calendar, Date date) {
        View month = ((ViewFlipper) calendar.findViewById(R.id.calendar_month_fliper)).getCurrentView();
        // Date.equals compares to the millisecond, so first must give the same time of day as
        // getMonthDates; a date outside the grid gives -1 and no valid cell.
        int i = Arrays.asList(DateUtils.getMonthDates(first(0))).indexOf(date);
        ViewGroup rows = (ViewGroup) month.findViewById(R.id.linear_canlendar_data);
        // Weeks sit at odd children and days at even ones, with other views between; for index 10,
        // week 1 is child 3 and weekday 3 is child 6.
        ViewGroup row = (ViewGroup) rows.getChildAt(1 + i / 7 * 2);
        return (ViewGroup) ((ViewGroup) row.getChildAt(i % 7 * 2)).getChildAt(0);
    }

    private static CycleRecord record(Activity calendar, int days) {
        return ReflectionHelpers.getField(cell(calendar, first(days)).getChildAt(0), "dayDto");
    }

    @Test
    public void monthGridShowsPeriodFertileOvulationAndDayMarks() {
        // Two starts 25 days apart, first(-25) and first(0); the assertion on day 25 checks the
        // moon01 mark 25 days after the latest start.
        sql("insert into Period values (?, ?)", key(first(-25)), key(first(-21)));
        DateRange range = new DateRange();
        range.start = first(0);
        range.end = first(4);
        new RecordController(app()).saveCycleDay(range);
        // Days 19, 21 and 22 must get the record icon and day 20 the heart; day 23, with no row,
        // gets none.
        sql("insert into Memo (memo_date, memo_value) values (?, 'note')", key(first(19)));
        sql("insert into CalendarDailyInfo values (?, '1')", key(first(20)));
        sql("insert into Temperature values (?, '36.5', 'C')", key(first(21)));
        sql("insert into Weight values (?, '50.0', 'kg')", key(first(22)));

        CalendarMainActivity calendar = openCalendar();
        assertEquals(month(0), title(calendar));
        assertEquals(R.drawable.monthly_moon02, record(calendar, 4).cycleIcon);
        // The period saved above ends on day 4, so day 5 carries no cycle icon.
        assertEquals(0, record(calendar, 5).cycleIcon);
        assertEquals(R.color.calendarEasySlimDateColor, record(calendar, 6).slimColor);
        assertEquals(R.color.calendarEasyPregnancyDateColor, record(calendar, 15).fertileColor);
        assertEquals(0, record(calendar, 15).slimColor);
        assertEquals(R.drawable.monthly_egg01, record(calendar, 12).cycleIcon);
        assertEquals(R.drawable.monthly_moon01, record(calendar, 25).cycleIcon);
        assertEquals(R.drawable.monthly_03, record(calendar, 19).recordIcon);
        assertEquals(R.drawable.monthly_heart03, record(calendar, 20).sexIcon);
        assertEquals(R.drawable.monthly_03, record(calendar, 21).recordIcon);
        assertEquals(R.drawable.monthly_03, record(calendar, 22).recordIcon);
        assertEquals(0, record(calendar, 23).recordIcon);

        // Drawing the cell into a bitmap has no assertion; it only has to finish without throwing.
        ViewGroup cell = cell(calendar, first(0));
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
    }

    @Test
    public void onlyPeriodStartedBeforeTheGridIsMarkedUntilItsEnd() {
        // The period starts nine days before the 1st and ends on day 2, so day 2 keeps the period
        // mark and day 3 has none.
        DateRange range = new DateRange();
        range.start = first(-9);
        range.end = first(2);
        new RecordController(app()).saveCycleDay(range);

        CalendarMainActivity calendar = openCalendar();
        assertEquals(R.drawable.monthly_moon02, record(calendar, 2).cycleIcon);
        assertEquals(0, record(calendar, 3).cycleIcon);
    }

    @Test
    public void monthButtonsStepAndStopThreeMonthsAway() {
        CalendarMainActivity calendar = openCalendar();
        // Four clicks forward stop at month(3), so the fourth is ignored; seven back then pass
        // month(0) and stop at month(-3), so the seventh is ignored too.
        for (int i = 0; i < 4; i++) {
            calendar.findViewById(R.id.iv_next_calendar).performClick();
        }
        assertEquals(month(3), title(calendar));
        for (int i = 0; i < 7; i++) {
            calendar.findViewById(R.id.iv_last_calendar).performClick();
        }
        assertEquals(month(-3), title(calendar));
    }

    @Test
    public void flingStepsMonth() {
        CalendarMainActivity calendar = openCalendar();
        // true steps to the next month and false to the previous, so +1 then two steps back ends
        // at month(-1).
        fling(cell(calendar, first(10)), true);
        assertEquals(month(1), title(calendar));
        fling(cell(calendar, first(10)), false);
        fling(cell(calendar, first(10)), false);
        assertEquals(month(-1), title(calendar));
    }

    @Test
    public void dayTapOpensDailyEntryOfThatDay() {
        sql("insert into Temperature values (?, '36.7', 'C')", key(first(0)));
        CalendarMainActivity calendar = openCalendar();
        cell(calendar, first(0)).performClick();
        Intent intent = next(0);
        assertEquals(CalendarDailyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the daily screen is built from the recorded
        // intent.
        CalendarDailyActivity daily = start(CalendarDailyActivity.class, intent);
        assertEquals("36.7", text(page(daily), R.id.tv_daily_bbt));
    }

    @Test
    public void legendOpensAfterFirstRunHowToAndByButton() {
        ActivityController<CalendarMainActivity> controller =
                Robolectric.buildActivity(CalendarMainActivity.class).setup();
        Intent howTo = next(0);
        assertEquals(HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        // The how-to is opened with howtouseKbn 2, and cancelling it still shows the legend
        // dialog.
        assertEquals(2, howTo.getIntExtra("howtouseKbn", 0));
        shadowOf(controller.get()).receiveResult(howTo, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_icon_introduction_close).performClick();

        CalendarMainActivity again = start(CalendarMainActivity.class);
        // The second start opens no how-to, so the first run is over.
        assertNull(next(0));
        // Clears the dialog record so the dialog checked below can only be the one the legend
        // button opened.
        ShadowDialog.reset();
        again.findViewById(R.id.tv_open_icon_intro).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroDialog);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog()
                .findViewById(R.id.ll_calendar_intro_menses_expect).getVisibility());
    }

    @Test
    public void menuThisMonthLegendHowToAndHelp() {
        CalendarMainActivity calendar = openCalendar();
        calendar.findViewById(R.id.iv_next_calendar).performClick();
        calendar.findViewById(R.id.iv_next_calendar).performClick();
        // Menu item 1 returns to this month from both directions; 3 opens the legend, 4 the how-to
        // with howtouseKbn 2, and 5 help with detail_key 12.
        shadowOf(calendar).clickMenuItem(1);
        assertEquals(month(0), title(calendar));
        calendar.findViewById(R.id.iv_last_calendar).performClick();
        shadowOf(calendar).clickMenuItem(1);
        assertEquals(month(0), title(calendar));

        shadowOf(calendar).clickMenuItem(3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroDialog);
        shadowOf(calendar).clickMenuItem(4);
        assertEquals(2, next(0).getIntExtra("howtouseKbn", 0));
        shadowOf(calendar).clickMenuItem(5);
        Intent help = next(0);
        assertEquals(HelpDetailOnWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(12, help.getIntExtra("detail_key", 0));
    }

    @Test
    public void periodMarkedOnDailyEntryShowsWhenCalendarResumes() {
        ActivityController<CalendarMainActivity> controller =
                Robolectric.buildActivity(CalendarMainActivity.class).setup();
        next(0);
        // day(0).getDate() - 1 added to the 1st is today, for example 16 on the 17th; its cell has
        // no cycle icon before the entry.
        assertEquals(0, record(controller.get(), day(0).getDate() - 1).cycleIcon);
        controller.pause().stop();

        CalendarDailyActivity daily = openDay(0);
        click(page(daily), R.id.chk_daily_period);
        // events must then hold exactly one value, 1.
        assertEquals(Arrays.asList(1), events);

        // Restart and resume alone must redraw the grid, since the screen is not created again.
        controller.restart().resume();
        assertEquals(R.drawable.monthly_moon02, record(controller.get(), day(0).getDate() - 1).cycleIcon);
    }
}
