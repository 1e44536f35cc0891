/*
 * Covers the top page built from stored period starts: the forecast tab with days to the next
 * period and the ovulation date, the status tab with four index levels, the popups shown on the
 * first visit, on an abnormal cycle and for backup, the rotating notice banner, and the index
 * detail screen. Tests store periods with periods, mark the first-visit overlay as seen through
 * seen or top, and then read views and the screens opened through next. Private fields such as
 * random and csvMessages are read and replaced by reflection. await drives the main looper while
 * the screen's loaders finish, so asynchronously filled views can be checked.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.DataManagerActivity;
import com.velvolix.android.lunalunalite.control.activity.HowToUseActivity;
import com.velvolix.android.lunalunalite.control.activity.IndexDetailActivity;
import com.velvolix.android.lunalunalite.control.activity.MainActivity;
import com.velvolix.android.lunalunalite.control.activity.PeriodStartDateMainActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.activity.UrlWebActivity;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.data.PeriodListController;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;
import com.velvolix.android.lunalunalite.control.dialog.PregnancyPossibleDialog;
import com.velvolix.android.lunalunalite.control.dialog.TopPageConfirmDialog;
import com.velvolix.android.lunalunalite.control.dialog.TopPageSorryDialog;
import com.velvolix.android.lunalunalite.control.model.CycleInfo;
import com.velvolix.android.lunalunalite.model.IndexNotice;
import com.velvolix.android.lunalunalite.view.IndexDetailPagerAdapter;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The top page (forecast and status tabs, notices, popups) and the index detail screen. */
public class TopPageTest extends AppTestCase {

    /**
     * Keeps the time of day, unlike the start tests; only whole days are derived from it.
     */
    static final Date TODAY = new Date();

    /** Saves the last two period starts as the setup screen does: lastAgo days ago, gap days before. */
    static void periods(int lastAgo, int gap) {
        new PeriodRecordController(app()).savePeriodRecord(null, DateUtils.addDays(TODAY, -lastAgo),
                DateUtils.addDays(TODAY, -lastAgo - gap), null);
    }

    /** Marks the top page's how-to-use overlay as seen and the update check as done. */
    static void seen() {
        new IndexStore(app()).clearTop();
        MainActivity.initCount = 1;
    }

    static TopPageActivity top() {
        // Must run before the screen starts, since the overlay and update check are decided when
        // it opens.
        seen();
        return start(TopPageActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills the MM and DD placeholders of the month-day format with two-digit month and day.
     */
    static String monthDay(Date d) {
        return app().getString(R.string.str_md_fmt).replace("MM", DateUtils.formatDate(d, "MM"))
                .replace("DD", DateUtils.formatDate(d, "dd"));
    }

    static String weekday(Date d) {
        int[] days = {R.string.str_sun, R.string.str_mon, R.string.str_tue, R.string.str_wed,
                R.string.str_thu, R.string.str_fir, R.string.str_sat};
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes the array that starts with Sunday.
        return "\uff08" + app().getString(days[c.get(Calendar.DAY_OF_WEEK) - 1]) + "\uff09";
    }

    /** Lets the main looper and the screen's loader threads run until cond holds (10 s at most). */
    static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    static Field field(Object target, String name) throws Exception {
        // Only the runtime class is searched, so the field must be declared on it directly.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    @Test
    public void forecastShowsDaysToNextPeriodAndDatesWithWeekdays() {
        // A 28-day cycle with the last start 10 days ago puts the next start 18 days ahead and
        // ovulation 4 days ahead.
        periods(10, 28);
        TopPageActivity a = top();
        Date next = DateUtils.addDays(TODAY, 18);
        Date ovulation = DateUtils.addDays(next, -14);
        assertEquals(app().getString(R.string.str_between_next_menses), text(a, R.id.tv_next_menses_str));
        assertEquals("18", text(a, R.id.tv_between_next_menses));
        assertEquals(monthDay(next), text(a, R.id.tv_next_menses_date));
        assertEquals(weekday(next), text(a, R.id.tv_next_menses_day));
        assertEquals(monthDay(ovulation), text(a, R.id.tv_next_ovulation_date));
        assertEquals(weekday(ovulation), text(a, R.id.tv_next_ovulation_day));
        assertEquals(app().getString(R.string.str_high), text(a, R.id.tv_pregnancy_possible));
        assertNull(shownDialog());
    }

    @Test
    public void overduePeriodShowsDaysOverAndItsWebLink() {
        // A 30-day cycle with the last start 40 days ago puts the expected start 10 days ago, so
        // the page counts 10 days over.
        periods(40, 30);
        TopPageActivity a = top();
        assertEquals(app().getString(R.string.str_over_next_menses), text(a, R.id.tv_next_menses_str));
        assertEquals("10", text(a, R.id.tv_between_next_menses));
        assertEquals(app().getString(R.string.str_forecast_over_week_text), text(a, R.id.tv_index_tab_abnomal_text));
        a.findViewById(R.id.btn_forweb).performClick();
        Intent web = next(0);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith(app().getString(R.string.str_web_url_index_over_lnln)));
    }

    @Test
    public void firstVisitShowsHowToUseThenNoDataPopupWhoseEditOpensSetupOnce() {
        // initCount is set but the overlay is not cleared, so the how-to-use screen opens on this
        // first visit.
        MainActivity.initCount = 1;
        TopPageActivity a = start(TopPageActivity.class);
        assertEquals("--", text(a, R.id.tv_between_next_menses));
        Intent howTo = next(0);
        assertEquals(HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        assertEquals(1, howTo.getIntExtra("howtouseKbn", 0));
        assertNull(shownDialog());

        // The no-data popup appears only after the overlay returns, even cancelled.
        shadowOf(a).receiveResult(howTo, Activity.RESULT_CANCELED, null);
        Dialog popup = shownDialog();
        assertTrue(popup instanceof TopPageConfirmDialog);
        assertEquals(app().getString(R.string.str_no_period_data_msg),
                ((TextView) popup.findViewById(R.id.tv_confirm_msg)).getText().toString());
        popup.findViewById(R.id.tv_confirm_edit).performClick();
        assertEquals(PeriodStartDateMainActivity.class.getName(), next(0).getComponent().getClassName());

        // The next visit shows neither the overlay nor the popup again.
        ShadowDialog.reset();
        start(TopPageActivity.class);
        assertNull(next(0));
        assertNull(shownDialog());
    }

    @Test
    public void abnormalCycleShowsItsPopupOnce() {
        // A 60-day gap between starts brings up the sorry popup.
        periods(10, 60);
        TopPageActivity a = top();
        Dialog popup = shownDialog();
        assertTrue(popup instanceof TopPageSorryDialog);
        popup.findViewById(R.id.bt_sorry_close).performClick();
        assertFalse(popup.isShowing());
        // Switching back to the forecast tab asks again: the popup stays away.
        a.findViewById(R.id.ll_tab_title_right).performClick();
        a.findViewById(R.id.ll_tab_title_left).performClick();
        assertNull(shownDialog());
    }

    @Test
    public void backupReminderOpensDataManagerAndWaitsThirtyDays() {
        periods(40, 30);
        // A backup time of 1 is long past, so the reminder is due at once.
        app().getSharedPreferences("app_shared", 0).edit().putLong("backup_time", 1L).commit();
        top();
        Dialog reminder = shownDialog();
        assertTrue(reminder instanceof ConfirmDialog);
        reminder.findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals(DataManagerActivity.class.getName(), next(0).getComponent().getClassName());
        long due = app().getSharedPreferences("app_shared", 0).getLong("backup_time", 0);
        // After OK the next reminder is set more than 29 days of 86400000 ms ahead.
        assertTrue(due > System.currentTimeMillis() + 29L * 86400000L);
    }

    @Test
    public void statusTabShowsTheFourLevelsAndOpensIndexDetail() {
        periods(10, 28);
        TopPageActivity a = top();
        ViewPager pager = a.findViewById(R.id.viewpager_content);
        a.findViewById(R.id.ll_tab_title_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        int white = app().getResources().getColor(R.color.white);
        // Selecting the status tab turns its title white.
        assertEquals(white, ((TextView) a.findViewById(R.id.tv_today_status_title)).getCurrentTextColor());

        CycleInfo c = new IndexStore(app()).getCycleInfo();
        int[] frames = {R.id.fl_top_index_skin, R.id.fl_top_index_diet, R.id.fl_top_index_beauty, R.id.fl_top_index_body};
        String[] names = {c.skinName, c.dietName, c.beautyName, c.bodyName};
        for (int i = 0; i < 4; i++) {
            View frame = a.findViewById(frames[i]);
            assertEquals(names[i], ((TextView) frame.findViewById(R.id.tv_indexStage)).getText().toString());
            // Every level name differs from the index_skin_0 string and every frame takes clicks.
            assertNotEquals(app().getString(R.string.index_skin_0), names[i]);
            assertTrue(frame.isClickable());
        }
        a.findViewById(R.id.fl_top_index_beauty).performClick();
        Intent detail = next(0);
        assertEquals(IndexDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The beauty frame opens the detail with type code 3 and passes all four levels and stage
        // 2.
        assertEquals(3, detail.getIntExtra("SelectedIndexTypeCode", 0));
        assertEquals(c.beautyLevel, detail.getIntExtra("IndexCodeBeauty", -9));
        assertEquals(c.bodyLevel, detail.getIntExtra("IndexCodeBody", -9));
        assertEquals(c.skinLevel, detail.getIntExtra("IndexCodeSkin", -9));
        assertEquals(c.dietLevel, detail.getIntExtra("IndexCodeDiet", -9));
        assertEquals(2, detail.getIntExtra("Stage", -9));

        // Back returns to the forecast tab first; a swipe goes the same way through the pager.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(a.isFinishing());
        // Moving the pager by code must color the tab title the same way as tapping the tab.
        pager.setCurrentItem(1);
        assertEquals(white, ((TextView) a.findViewById(R.id.tv_today_status_title)).getCurrentTextColor());
    }

    @Test
    public void fertilePeriodDialogOpensOnlyWithAStage() {
        // With no periods stored, the tap opens no dialog.
        TopPageActivity none = top();
        ShadowDialog.reset();
        none.findViewById(R.id.ll_pregnancy_possible).performClick();
        assertNull(shownDialog());

        periods(10, 28);
        TopPageActivity a = top();
        a.findViewById(R.id.ll_pregnancy_possible).performClick();
        Dialog d = shownDialog();
        assertTrue(d instanceof PregnancyPossibleDialog);
        d.findViewById(R.id.tv_pregnancy_possible_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void noticeBannerRotatesStageNoticesAndOpensTheirLinks() throws Exception {
        // No notice file downloaded yet today: the bundled asset is used.
        app().getSharedPreferences("app_shared", 0).edit().putString("NOTIFY_FILE_LAST_GET_DATE",
                DateUtils.formatDate(TODAY, "yyyy/MM/dd HH:mm:ss")).commit();
        periods(10, 28);
        TopPageActivity a = top();
        set(a, "random", new Random() {
            int n;

            @Override
            public int nextInt(int bound) {
                return n++ % bound;
            }
        });
        TextView banner = a.findViewById(R.id.csv_msg_content);
        await(() -> banner.getText().length() > 0);
        java.util.List<?> notices = (java.util.List<?>) get(a, "csvMessages");
        assertEquals(3, notices.size());
        // The first notice is drawn at random; then each interval shows the next one drawn.
        for (int step = -1; step < notices.size(); step++) {
            int index = (Integer) get(a, "csvMessageIndex");
            if (step >= 0) {
                assertEquals(step, index);
            }
            IndexNotice n = (IndexNotice) notices.get(index);
            assertEquals(1, n.top);
            assertEquals(0, n.stage);
            assertEquals(n.text, banner.getText().toString());
            a.findViewById(R.id.layout_csv_banner).performClick();
            Intent opened = next(0);
            // Type 0 opens the in-app web screen with the NOTIFY action, type 1 a VIEW intent on
            // the link, and any other type opens nothing.
            if (n.type == 0) {
                assertEquals(UrlWebActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("NOTIFY", opened.getAction());
                assertEquals(n.link, opened.getStringExtra("LINK_URL"));
            } else if (n.type == 1) {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(n.link, opened.getDataString());
            } else {
                assertNull(opened);
            }
            // Waits the notice's own seconds so the banner moves on to the next one.
            next(n.sec * 1000L);
        }
    }

    @Test
    public void indexDetailPagesLeadBannersAndClosing() throws Exception {
        app().getSharedPreferences("app_shared", 0).edit().putString("NOTIFY_FILE_LAST_GET_DATE",
                DateUtils.formatDate(TODAY, "yyyy/MM/dd HH:mm:ss")).commit();
        periods(10, 28);
        TopPageActivity a = top();
        a.findViewById(R.id.ll_tab_title_right).performClick();
        a.findViewById(R.id.fl_top_index_skin).performClick();
        ActivityController<IndexDetailActivity> ctl =
                Robolectric.buildActivity(IndexDetailActivity.class, next(0)).setup();
        IndexDetailActivity d = ctl.get();
        ViewPager pager = d.findViewById(R.id.vp_index_content);
        IndexDetailPagerAdapter pages = (IndexDetailPagerAdapter) pager.getAdapter();
        CycleInfo c = new IndexStore(app()).getCycleInfo();
        String[][] expected = {
                {c.skinName, c.skinDetail, app().getString(R.string.str_skin_status)},
                {c.dietName, c.dietDetail, app().getString(R.string.str_diet_status)},
                {c.beautyName, c.beautyDetail, app().getString(R.string.str_beauty_status)},
                {c.bodyName, c.bodyDetail, app().getString(R.string.str_body_status)}};
        // kinds[i] - 3 equals i, so it picks the flag matching the page on screen.
        int[] kinds = {3, 4, 5, 6};
        for (int i = 0; i < 4; i++) {
            assertEquals(i, pager.getCurrentItem());
            View page = pages.getViewAt(i);
            assertEquals(expected[i][0], ((TextView) page.findViewById(R.id.tv_indexStage_detail)).getText().toString());
            assertEquals(expected[i][1], ((TextView) page.findViewById(R.id.tv_indexContent_detail)).getText().toString());
            assertEquals(expected[i][2], text(d, R.id.tv_index_indextype));
            // The previous button hides on the first page and the next button on the last.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, d.findViewById(R.id.ll_index_prev_index).getVisibility());
            assertEquals(i == 3 ? View.INVISIBLE : View.VISIBLE, d.findViewById(R.id.ll_index_next_index).getVisibility());

            View banner = page.findViewById(R.id.ll_index_detail_csv_banner);
            // The banner's notice is attached as its tag once the loader finishes, so the test
            // waits for it.
            await(() -> banner.getTag() != null);
            IndexNotice n = (IndexNotice) banner.getTag();
            int[] flags = {n.skin, n.diet, n.beauty, n.body};
            assertEquals(1, flags[kinds[i] - 3]);
            assertEquals(n.text, ((TextView) page.findViewById(R.id.tv_index_detail_csv_msg_content)).getText().toString());
            banner.performClick();
            Intent opened = next(0);
            if (n.type == 0) {
                assertEquals("NOTIFY", opened.getAction());
                assertEquals(n.link, opened.getStringExtra("LINK_URL"));
            } else {
                assertNull(opened);
            }
            if (i < 3) {
                d.findViewById(R.id.ll_index_next_index).performClick();
            }
        }
        // From the last page, previous goes back to page 2.
        d.findViewById(R.id.ll_index_prev_index).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(expected[0][2], text(d, R.id.tv_index_indextype));

        // The periods are deleted from the list: the screen closes on its next resume.
        PeriodListController list = new PeriodListController(app());
        // Deleting the periods and posting change code 1 makes the detail screen finish on its
        // next resume.
        list.deletePeriods(list.getRecentPeriods(list.getCycleRecord()));
        EventCenter.getInstance().post(new IntBox(1));
        ctl.pause().resume();
        assertTrue(d.isFinishing());
    }
}
