/*
 * Exercises the app's data controllers and stores directly against the application context,
 * calling them in the order the screens do. It checks saved rows, the cycle forecast derived from
 * periods, calendar markers, alarms and notifications, the content provider and the notice list.
 * Small helpers build today-relative dates and keys, save a fixed pair of periods, save a
 * temperature and fill a DetailInfo. Most tests therefore write through one controller and read
 * back through another. Alarm, broadcast and notification effects are seen through Robolectric
 * shadows, and idle runs queued main-looper work before anything is asserted.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.control.data.CalendarController;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.data.NoteController;
import com.velvolix.android.lunalunalite.control.data.NotificationController;
import com.velvolix.android.lunalunalite.control.data.PeriodListController;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;
import com.velvolix.android.lunalunalite.control.data.RecordController;
import com.velvolix.android.lunalunalite.control.data.RecordManager;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.control.data.TemperatureStore;
import com.velvolix.android.lunalunalite.control.model.AccountInfo;
import com.velvolix.android.lunalunalite.control.model.CycleInfo;
import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.RangeInfo;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;
import com.velvolix.android.lunalunalite.model.Bookmark;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.IndexNotice;
import com.velvolix.android.lunalunalite.model.base.TableConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The data layer through its controllers, called as the screens call them. */
public class DataLayerTest extends AppTestCase {

    /**
     * Base URI of the app's content provider; tests append a path such as temperature,
     * menstruation or weight.
     */
    private static final String PROVIDER =
            "content://com.velvolix.android.lunalunalite.control.provider.lunaliteprovider/";

    /** Midnight of today plus the given days. */
    private static Date day(int offset) {
        // Formatting today and parsing it back drops the time of day, so every offset lands on
        // midnight and matches stored dates.
        return DateUtils.addDays(DateUtils.parse(DateUtils.formatDate(new Date())), offset);
    }

    private static String key(int offset) {
        return DateUtils.formatDate(day(offset));
    }

    /** Two starts 28 days apart, as the first-start screen saves them: next period in 8 days. */
    private static void savePeriods() {
        // A null result means no error. The previous start -20 and the one before, -48, are 28
        // days apart, so the next start is -20 + 28 = day 8.
        assertNull(new PeriodRecordController(app()).savePeriodRecord(null, day(-20), day(-48), null));
    }

    private static boolean saveTemperature(int offset, String text) {
        // Returns the store's own result, so a refused or blank value is reported through the
        // boolean rather than an exception.
        ReportInfo record = new ReportInfo();
        record.dateKey = key(offset);
        record.temperatureUnit = TemperatureUnit.C;
        record.temperatureValue = text;
        return new TemperatureStore(app()).saveRecord(record);
    }

    /**
     * Fills only today's key and the kg unit; callers pass null for whichever of weight and fat
     * they are not saving.
     */
    private static DetailInfo detail(String weight, String fat) {
        DetailInfo info = new DetailInfo();
        info.dateKey = key(0);
        info.weightUnit = WeightUnit.kg;
        info.weightValue = weight;
        info.fatValue = fat;
        return info;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(AlarmManager.class));
    }

    private static void idle() {
        // Runs work queued on the main looper, such as broadcast handling, so its effects are
        // visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAndPasswordAreSavedAndRead() {
        SettingsController settings = new SettingsController(app());
        assertTrue(settings.isFirstBoot());
        settings.markBooted();
        settings.setPasswordValue("1234");
        // Setting the value alone is not enough: hasPassword is true only once the status is also
        // set to "1".
        assertFalse(settings.hasPassword());
        settings.setPasswordStatus("1");
        settings.setActivityStartType(2);
        settings.setPregnantHopeType(true);

        assertFalse(settings.isFirstBoot());
        assertTrue(settings.hasPassword());
        assertEquals("1234", settings.getPasswordValue());
        assertEquals(2, settings.getActivityStartType());
        assertTrue(settings.isPregnantHopeType());
        // Password and its confirmation: 0 equal, 1 first blank, 2 second blank, 3 different.
        assertEquals(0, settings.compareValues("1234", "1234"));
        assertEquals(1, settings.compareValues("", "1234"));
        // A single space counts as blank here, so it gives 2 like an empty second entry.
        assertEquals(2, settings.compareValues("1234", " "));
        assertEquals(3, settings.compareValues("1234", "1235"));
    }

    @Test
    public void screenOffAsksForThePasswordAgain() {
        // Turning the screen off sets the start type to 3 on the main looper, which idle runs
        // before the read.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(3, new SettingsController(app()).getActivityStartType());
    }

    @Test
    public void savedPeriodsGiveTheCycleForecast() {
        savePeriods();
        PeriodRecordController periods = new PeriodRecordController(app());
        // getSessionList returns a raw list of DateRange with the latest start first, each holding
        // its cycle length.
        List sessions = periods.getSessionList();
        assertEquals(2, sessions.size());
        assertEquals(key(-20), DateUtils.formatDate(((DateRange) sessions.get(0)).start));
        assertEquals(28, ((DateRange) sessions.get(0)).cycleLength);

        // Trace: the last start is -20 and the cycle 28, so the next start is day 8 and
        // dayCountText is "8". endText is that same day, and dueText is day -6, fourteen days
        // before it.
        CycleInfo info = new IndexStore(app()).getCycleInfo();
        assertFalse(info.hidden);
        assertFalse(info.unsure);
        assertEquals("8", info.dayCountText);
        assertEquals(AppHelper.getInstance().formatMonthDay(day(8)), info.endText);
        assertEquals(AppHelper.getInstance().formatMonthDay(day(-6)), info.dueText);
        // Day 21 of a 28-day cycle is phase 5, whose pregnancy level is 2.
        assertEquals(5, info.dayIndex);
        assertEquals(app().getString(R.string.str_slightly_high), info.untilText);
    }

    @Test
    public void givenCycleLengthHoldsOnlyWhileOnePeriodIsKnown() {
        PeriodRecordController periods = new PeriodRecordController(app());
        // A given cycle of 30 and a single start at -10 leave 30 - 10 = 20 days.
        assertNull(periods.savePeriodRecord(null, day(-10), null, 30));
        assertEquals(30, periods.getStartCycle());
        assertEquals("20", new IndexStore(app()).getCycleInfo().dayCountText);

        // A period added from the period list replaces it with the average of the gaps.
        PeriodListController list = new PeriodListController(app());
        // A start at -40 adds a 30-day gap, so the average stays 30 and the count stays 20, while
        // the stored start cycle drops to 0.
        assertNull(list.addPeriodStart(start(-40)));
        assertEquals(0, periods.getStartCycle());
        assertEquals("20", new IndexStore(app()).getCycleInfo().dayCountText);
        // On refusal, values[0] holds the string id of the message: a repeated start and a future
        // start each have their own.
        assertEquals(R.string.str_peroid_repeat_msg, list.addPeriodStart(start(-40)).values[0]);
        assertEquals(R.string.str_peroid_start_futureday_msg, list.addPeriodStart(start(1)).values[0]);
    }

    private static EventRecord start(int offset) {
        EventRecord record = new EventRecord();
        record.startTime = day(offset);
        return record;
    }

    @Test
    public void wrongPeriodDatesAreRefusedWithTheirMessage() {
        PeriodRecordController periods = new PeriodRecordController(app());
        // The order of these cases shows the checks in turn: no previous date, no date before it,
        // a previous date in the future, and an earlier date that is not before the previous one.
        assertEquals(R.string.str_prev_period_date_noinput_msg,
                periods.savePeriodRecord(null, null, null, null).values[0]);
        assertEquals(R.string.str_prev_prev_period_date_noinput_msg,
                periods.savePeriodRecord(null, day(-20), null, null).values[0]);
        assertEquals(R.string.str_prev_period_date_futureday_msg,
                periods.savePeriodRecord(null, day(1), day(-20), null).values[0]);
        assertEquals(R.string.str_prev_prev_period_date_rang_msg,
                periods.savePeriodRecord(null, day(-20), day(-10), null).values[0]);
        // None of the refused calls left a session behind.
        assertTrue(periods.getSessionList().isEmpty());
    }

    @Test
    public void noUsableCycleGivesNoForecast() {
        IndexStore index = new IndexStore(app());
        // With no periods at all, getCycleInfo returns null.
        assertNull(index.getCycleInfo());
        // One start alone has no cycle length.
        PeriodListController list = new PeriodListController(app());
        assertNull(list.addPeriodStart(start(-10)));
        assertNull(index.getCycleInfo());
        // A 60-day gap is out of range: a hidden placeholder with the unknown level.
        assertNull(list.addPeriodStart(start(-70)));
        CycleInfo info = index.getCycleInfo();
        assertTrue(info.hidden);
        assertTrue(info.unsure);
        assertEquals(app().getString(R.string.str_unknow), info.untilText);
    }

    @Test
    public void dayRecordsAreSavedAndReadBack() {
        // Each value has its own save path: temperature through saveTemperature, weight through
        // saveMeasurement, fat through saveEvent, memo through NoteController and the sex flag
        // through saveDayDetail. getDayDetail gathers them all for one day.
        RecordController daily = new RecordController(app());
        ReportInfo bbt = new ReportInfo();
        bbt.dateKey = key(0);
        bbt.temperatureUnit = daily.getTemperatureUnit();
        bbt.temperatureValue = "36.50";
        assertTrue(daily.saveTemperature(bbt));
        assertTrue(daily.saveMeasurement(detail("50.00", null)));
        assertTrue(daily.saveEvent(detail(null, "23.50")));
        AccountInfo day = new AccountInfo();
        day.setDateKey(key(0));
        day.setMemo("headache");
        new NoteController(app()).saveNote(day);
        day.setSex(true);
        daily.saveDayDetail(day);

        AccountInfo read = daily.getDayDetail(day(0));
        assertEquals("36.50", read.getTemperatureValue());
        assertEquals("50.00", read.getWeightValue());
        assertEquals("23.50", read.getFatValue());
        assertEquals("headache", read.getMemo());
        assertTrue(read.isSex());

        // After removeDayDetail the sex flag reads false again.
        daily.removeDayDetail(day(0));
        assertFalse(daily.getDayDetail(day(0)).isSex());
    }

    @Test
    public void periodMarkedOnTheDayScreenIsSavedAndRemoved() {
        RecordController daily = new RecordController(app());
        // Saves a period from -12 to -8; its start and end days then report isPeriod and
        // isPeriodEnd.
        daily.addPeriod(day(-12), day(-8));
        assertTrue(daily.getDayDetail(day(-12)).isPeriod());
        assertTrue(daily.getDayDetail(day(-8)).isPeriodEnd());
        // getLastPeriod takes a date key and, from -5, finds the period that started at -12.
        assertEquals(key(-12), DateUtils.formatDate(daily.getLastPeriod(key(-5)).start));
        // Removing by the start day deletes the whole period, leaving no sessions in the period
        // records.
        daily.removePeriod(day(-12));
        assertFalse(daily.getDayDetail(day(-12)).isPeriod());
        assertTrue(new PeriodRecordController(app()).getSessionList().isEmpty());
    }

    @Test
    public void memoIsChangedAndDeleted() {
        NoteController notes = new NoteController(app());
        AccountInfo memo = new AccountInfo();
        memo.setDateKey(key(0));
        memo.setMemo("headache");
        notes.saveNote(memo);
        // The id is taken from the listed Bookmark, because updateNote and deleteById address the
        // note by that id.
        memo.setMemoId(((Bookmark) notes.listNotes(key(0)).get(0)).id);
        memo.setMemo("fever");
        notes.updateNote(memo);
        assertEquals("fever", new RecordController(app()).getDayDetail(day(0)).getMemo());
        notes.deleteById(memo.getMemoId());
        assertTrue(notes.listNotes(key(0)).isEmpty());
    }

    @Test
    public void monthListsShowSavedValues() {
        assertTrue(saveTemperature(0, "36.70"));
        TemperatureStore temperatures = new TemperatureStore(app());
        // loadRecords gives one entry per day of the month up to the given date, latest first, so
        // the size equals today's day of month and entry 0 is today.
        List<ReportInfo> month = temperatures.loadRecords(day(0));
        assertEquals(day(0).getDate(), month.size());
        assertEquals("36.70", month.get(0).temperatureValue);

        RecordManager weights = new RecordManager(app());
        assertTrue(weights.saveWeight(detail("50.00", null)));
        assertTrue(weights.saveFatPercent(detail(null, "23.50")));
        List rows = weights.loadRecords(day(0));
        DetailInfo row = (DetailInfo) rows.get(0);
        assertEquals("50.00", row.weightValue);
        assertEquals("23.50", row.fatValue);

        // Deleting keeps the per-day entries but leaves their values null.
        temperatures.deleteRecords(month);
        weights.removeAllEntries(rows);
        assertNull(temperatures.loadRecords(day(0)).get(0).temperatureValue);
        assertNull(((DetailInfo) weights.loadRecords(day(0)).get(0)).weightValue);
    }

    @Test
    public void valuesOutOfRangeAreRefusedAndBlankDeletes() {
        // 45.00 and 31.99 are outside the temperature range, 250.00 outside weight and 100.00
        // outside body fat. None is written, so the day detail reads empty strings.
        assertFalse(saveTemperature(0, "45.00"));
        assertFalse(saveTemperature(0, "31.99"));
        RecordManager weights = new RecordManager(app());
        assertFalse(weights.saveWeight(detail("250.00", null)));
        assertFalse(weights.saveFatPercent(detail(null, "100.00")));
        AccountInfo read = new RecordController(app()).getDayDetail(day(0));
        assertEquals("", read.getTemperatureValue());
        assertEquals("", read.getWeightValue());
        assertEquals("", read.getFatValue());

        assertTrue(saveTemperature(0, "36.50"));
        // A blank temperature still returns true and deletes the value saved just before.
        assertTrue(saveTemperature(0, ""));
        assertNull(new TemperatureStore(app()).loadRecords(day(0)).get(0).temperatureValue);
    }

    @Test
    public void typedDigitsBecomeValuesOrAreRejected() {
        TemperatureStore temperatures = new TemperatureStore(app());
        // Temperature digits without a dot get one before the last two (3650 gives 36.50); a
        // single dot is kept as typed; three integer digits or two dots give null.
        assertEquals("36.50", temperatures.normalizeTemperature("3650"));
        assertEquals("36.5", temperatures.normalizeTemperature("36.5"));
        assertNull(temperatures.normalizeTemperature("365.0"));
        assertNull(temperatures.normalizeTemperature("36.5.0"));
        RecordManager weights = new RecordManager(app());
        // Weight puts the dot before the last digit (505 gives 50.5, 1234 gives 123.4) and refuses
        // three decimals. Body fat uses two decimals and refuses 123.4.
        assertEquals("50.5", weights.normalizeWeight("505"));
        assertEquals("123.4", weights.normalizeWeight("1234"));
        assertNull(weights.normalizeWeight("50.123"));
        assertEquals("23.55", weights.normalizeFatPercent("2355"));
        assertNull(weights.normalizeFatPercent("123.4"));
    }

    @Test
    public void oldTemperatureIsHiddenInTheDayDetail() {
        // The 100-day-old reading is saved, yet the day detail returns an empty string for it.
        assertTrue(saveTemperature(-100, "36.50"));
        assertEquals("", new RecordController(app()).getDayDetail(day(-100)).getTemperatureValue());
    }

    @Test
    public void calendarMarksPeriodsMemosAndTheNextCycle() {
        savePeriods();
        AccountInfo day = new AccountInfo();
        day.setDateKey(key(-1));
        day.setMemo("headache");
        day.setSex(true);
        new NoteController(app()).saveNote(day);
        new RecordController(app()).saveDayDetail(day);

        // Icons follow the forecast: the start at -20 gets moon02 and the due day -6 egg01. The
        // memo day gets the record icon and a heart for sex, and a day without a memo 0. The
        // predicted start at day 8 gets moon01.
        assertEquals(R.drawable.monthly_moon02, cell(-20).cycleIcon);
        assertEquals(R.drawable.monthly_egg01, cell(-6).cycleIcon);
        assertEquals(R.drawable.monthly_03, cell(-1).recordIcon);
        assertEquals(R.drawable.monthly_heart03, cell(-1).sexIcon);
        assertEquals(0, cell(-2).recordIcon);
        assertEquals(R.drawable.monthly_moon01, cell(8).cycleIcon);

        CalendarController calendar = new CalendarController(app());
        TableConfig table = calendar.getCycleRecord();
        // Today, day 21 of the 28-day cycle, gives 5; day 9 is one past the predicted start.
        assertEquals(5, calendar.updateCalendar(day(0), table));
        // Past the predicted start the cycle is carried on by the app clock.
        assertEquals(0, calendar.updateCalendar(day(9), table));
        // Pages are limited to three months ahead: today is within the limit and today plus three
        // months is past it.
        assertFalse(calendar.isPastPageLimit(day(0), 3));
        assertTrue(calendar.isPastPageLimit(DateUtils.addMonths(day(0), 3), 3));
    }

    /** The calendar cell of the given day, from the month page that shows it. */
    private static CycleRecord cell(int offset) {
        // Builds the markers from the cycle record, then scans the day items of the month holding
        // the given day for the matching key; if no item matches, the test fails with that key.
        CalendarController calendar = new CalendarController(app());
        List markers = calendar.getCalendarList(calendar.getCycleRecord());
        for (CycleRecord record : calendar.getDayItems(DateUtils.getMonthDates(day(offset)), markers)) {
            if (key(offset).equals(DateUtils.formatDate(record.date))) {
                return record;
            }
        }
        throw new AssertionError(key(offset));
    }

    @Test
    public void howToFlagsStaySetOnceShown() {
        CalendarController calendar = new CalendarController(app());
        RecordManager weights = new RecordManager(app());
        // Both flags stay false until first cleared, and clearing sets them.
        assertFalse(calendar.isCalendarFlagSet());
        assertFalse(weights.isWeightListAccessed());
        calendar.clearCalendarFlag();
        weights.clearWeightList();
        assertTrue(calendar.isCalendarFlagSet());
        assertTrue(weights.isWeightListAccessed());
    }

    @Test
    public void periodReminderIsSetFiredAndCancelled() {
        NotificationController notifications = new NotificationController(app());
        // Reminders are enabled before the save, so the save itself schedules the alarm.
        notifications.setNotificationEnabled(true);
        savePeriods();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // A week before the next period, plus up to 30 hours.
        long trigger = scheduled.get(0).triggerAtTime;
        assertTrue(trigger >= day(1).getTime() && trigger < day(1).getTime() + 30 * 3600000L);

        // Firing the alarm and running the looper posts exactly one notification, carrying the
        // menses ticker text.
        alarms().fireAlarm(scheduled.get(0));
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app()
                .getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app().getString(R.string.str_notification_tickertext_menses), shown.get(0).tickerText);

        // Saving again keeps a single alarm rather than adding one; disabling and refreshing then
        // cancels it.
        savePeriods();
        assertEquals(1, alarms().getScheduledAlarms().size());
        notifications.setNotificationEnabled(false);
        notifications.refreshNotification();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void dateChangeSetsTheReminderAgain() {
        // Periods saved while reminders are off schedule nothing; once reminders are enabled, the
        // date-change broadcast schedules the alarm.
        savePeriods();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        new NotificationController(app()).setNotificationEnabled(true);
        app().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void providerServesRecentRecords() {
        savePeriods();
        assertTrue(saveTemperature(0, "36.50"));
        assertTrue(saveTemperature(-100, "36.20"));
        ContentResolver resolver = app().getContentResolver();
        // The temperature path serves only recent rows: the reading at -100 is left out, so the
        // count is 1.
        Cursor temperatures = resolver.query(Uri.parse(PROVIDER + "temperature"), null, null, null, null);
        assertEquals(1, temperatures.getCount());
        temperatures.moveToFirst();
        assertEquals(key(0), temperatures.getString(temperatures.getColumnIndex("day")));
        assertEquals("36.50", temperatures.getString(temperatures.getColumnIndex("basal_body_temperature")));

        // The menstruation path returns both starts, with -20 first.
        Cursor periods = resolver.query(Uri.parse(PROVIDER + "menstruation"), null, null, null, null);
        assertEquals(2, periods.getCount());
        periods.moveToFirst();
        assertEquals(key(-20), periods.getString(periods.getColumnIndex("start_day")));
        // A path the provider does not serve, such as weight, throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse(PROVIDER + "weight"), null, null, null, null));
    }

    @Test
    public void noticeListFallsBackToTheBundledListWithoutAServer() {
        // A RangeInfo with start 1 and end 0 yields only notices whose top is 1.
        RangeInfo top = new RangeInfo();
        top.start = 1;
        top.end = 0;
        List notices = new IndexStore(app()).queryList(top);
        assertFalse(notices.isEmpty());
        for (Object notice : notices) {
            assertEquals(1, ((IndexNotice) notice).top);
        }
        // With no server, the query falls back to the bundled list and still stores a last-fetch
        // time in app_shared.
        assertNotNull(app().getSharedPreferences("app_shared", 0).getString("NOTIFY_FILE_LAST_GET_DATE", null));
    }

    @Test
    public void downloadedNoticeListIsUsedWhileFresh() throws Exception {
        // Writes a one-entry notice list to files/tmp in the JSON shape the store reads, with top
        // set to 1 and the text "fresh".
        File file = new File(app().getFilesDir(), "tmp/lnlnlite_info.json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("[{\"start\":\"2020/01/01 00:00\",\"end\":\"2099/12/31 23:59\",\"show\":1,\"text\":\"fresh\","
                    + "\"link\":\"\",\"stage\":0,\"top\":1,\"skin\":0,\"diet\":0,\"beauty\":0,\"body\":0,"
                    + "\"type\":2,\"sec\":6,\"android\":1}]").getBytes("UTF-8"));
        }
        // Stamping the last fetch time as now makes the written file count as fresh, so queryList
        // reads it instead of the bundled list and returns just that entry.
        app().getSharedPreferences("app_shared", 0).edit().putString("NOTIFY_FILE_LAST_GET_DATE",
                DateUtils.formatDate(new Date(), "yyyy/MM/dd HH:mm:ss")).commit();
        RangeInfo top = new RangeInfo();
        top.start = 1;
        top.end = 0;
        List notices = new IndexStore(app()).queryList(top);
        assertEquals(1, notices.size());
        assertEquals("fresh", ((IndexNotice) notices.get(0)).text);
    }
}
