/*
 * Shows a monthly cycle calendar that the user pages through one month at a time by arrow taps,
 * flings or the options menu. loadData reads today from the DataHub clock and asks
 * CalendarController for the cycle records and calendar markers. addMonthView then inflates a
 * CalendarView for displayMonth and slides it into a ViewFlipper that holds at most two month
 * pages. A tap on a day opens CalendarDailyActivity for that date. The activity observes
 * EventCenter, where certain IntBox messages only set needsRefresh; onResume rebuilds when that
 * flag is set or the date changed since the last resume, then refreshes the ad with todayIndex.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.CalendarController;
import com.velvolix.android.lunalunalite.control.dialog.IconIntroDialog;
import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.view.FlingLinerLayout;
import com.velvolix.android.lunalunalite.view.SwipeListener;
import com.velvolix.android.lunalunalite.view.calendar.CalendarIcons;
import com.velvolix.android.lunalunalite.view.calendar.CalendarView;
import com.velvolix.android.lunalunalite.view.calendar.DefaultCalendarCellFactory;
import com.velvolix.android.lunalunalite.view.calendar.OnCalendarCellClickListener;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * カレンダーのメイン画面
 */
public class CalendarMainActivity extends BaseActivityWithAds implements
                View.OnClickListener, OnCalendarCellClickListener, SwipeListener,
                Observer {

        /**
         * Set by update when a data-changing event arrives; onResume reloads everything while it
         * is true and then clears it.
         */
        private boolean needsRefresh = false;

        /**
         * Current date from the DataHub clock, refreshed by each loadData; the options menu
         * compares displayMonth with it to jump back to the current month.
         */
        private Date today;

        private TextView titleView = null;

        private ViewFlipper monthFlipper = null;

        private TextView monthYearView = null;

        private CalendarController calendarController = null;

        private FlingLinerLayout flingLayout = null;

        /**
         * First day of the month being shown; null until the first loadData sets it to the first
         * of today's month, and kept across reloads so a refresh stays on the same month.
         */
        private Date displayMonth = null;

        /**
         * Cell factory for the newest month page; replaced each time addMonthView builds a page.
         */
        private DefaultCalendarCellFactory adapter = null;

        /**
         * Calendar entries from getCalendarList, loaded once per loadData and reused by every
         * month page built afterwards through getDayItems.
         */
        private List markers = null;

        /**
         * Index returned by updateCalendar for today; -1 until loadData runs, and passed to
         * updateAd on each resume.
         */
        private int todayIndex = -1;

        /**
         * Date seen at the previous onResume; null before the first resume, so the first resume
         * never reloads for a date change.
         */
        private Date lastResumeDate;

        /**
         * Order matters: today and displayMonth must be set before addMonthView reads them, and
         * markers must be loaded before getDayItems uses them.
         */
        private void loadData() {
                today = DataHub.getInstance().clock.getCurrentDate();

                if (displayMonth == null) {
                        // The Date(year, month, day) constructor takes the same 1900-based year
                        // and 0-based month that getYear and getMonth return, so the result is
                        // midnight on day 1 of today's month.
                        displayMonth = new Date((today.getYear()),
                                        today.getMonth(), 1);
                }

                TableConfig tableConfig = calendarController.getCycleRecord();

                markers = calendarController.getCalendarList(tableConfig);

                todayIndex = calendarController.updateCalendar(today, tableConfig);

                addMonthView();
                updateTitle();
        }

        /**
         * カレンダーを表示する
         */
        private void addMonthView() {
                // The flipper keeps at most two pages: the new page at index 0 and the outgoing
                // one at index 1. With two pages present, the older one at index 1 is dropped
                // before the new one goes in.
                int count = monthFlipper.getChildCount();

                if (count == 2) {
                        monthFlipper.removeViewAt(1);
                }

                View monthView = View.inflate(this,
                                R.layout.calendar_monthly_main, null);
                CalendarView calendarView = (CalendarView) monthView
                                .findViewById(R.id.calendar_view);

                // loadMonth returns the date of each cell of the grid for displayMonth, and
                // getDayItems pairs those dates with CycleRecords that the cell factory receives.
                Date[] dateArray = calendarView.loadMonth(displayMonth);

                CycleRecord[] records = calendarController.getDayItems(dateArray,
                                markers);

                adapter = new DefaultCalendarCellFactory(this, records);

                calendarView.setAdapter(adapter);
                calendarView.refresh();
                calendarView
                                .setOnCalendarCellClickListener(this);
                // Adding at index 0 shifts the current page to index 1. On the very first build
                // count is 0, so the lone child shows without a switch; otherwise
                // setDisplayedChild(0) plays the in and out animations the caller chose.
                monthFlipper.addView(monthView, 0);
                if (count != 0) {
                        monthFlipper.setDisplayedChild(0);
                }

                updateTitle();
        }

        /**
         * 前月へ戻る
         */
        private void showPreviousMonth() {
                // isPastPageLimit with -3 decides whether another step back is allowed; when it
                // returns true nothing changes, neither displayMonth nor the page.
                if (!this.calendarController.isPastPageLimit(displayMonth, -3)) {
                        this.displayMonth = DateUtils.addMonths(
                                        displayMonth, -1);
                        // The animations are set before addMonthView because its setDisplayedChild
                        // call is what plays them.
                        monthFlipper.setInAnimation(this, R.anim.right_slip_in);
                        monthFlipper.setOutAnimation(this, R.anim.right_slip_out);
                        addMonthView();
                }
        }

        /**
         * 翌月へ進む
         */
        private void showNextMonth() {
                // Mirror of showPreviousMonth, with offset 3 and the left-slide animations.
                if (!this.calendarController.isPastPageLimit(displayMonth, 3)) {
                        this.displayMonth = DateUtils.addMonths(
                                        displayMonth, 1);
                        monthFlipper.setInAnimation(this, R.anim.left_slip_in);
                        monthFlipper.setOutAnimation(this,
                                        R.anim.left_slip_out);
                        addMonthView();
                }
        }

        /**
         * 年月デート
         */
        private void updateTitle() {// year/month
                // The pattern yields seven characters, four year digits, a dot and two month
                // digits; the whole text gets the tab size first and the month part a second size.
                String yyyMmStr = DateUtils.format(
                                this.displayMonth, "yyyy.MM");
                TextView messageView = this.monthYearView;
                int tabTextSize = getResources().getDimensionPixelSize(
                                R.dimen.top_tab_text_size);
                int contentSize = getResources().getDimensionPixelSize(
                                R.dimen.top_tab_jut_text_size);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(yyyMmStr);
                int len = yyyMmStr.length();
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(tabTextSize), 0, len,
                                0);
                // 月の部分だけ大きい文字にする
                int start = "yyyy.MM".indexOf("MM");
                // "yyyy.MM".indexOf("MM") is 5, so the span covers characters 5 and 6, the two
                // month digits, and overrides the first span there.
                int tmpEnd = start + 2;
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(contentSize), start, tmpEnd,
                                0);
                messageView.setText(spannableStringBuilder);
                titleView.setText(R.string.str_calendar_page_title);
        }

        @Override
        public final String getPageName() {
                return "日历";
        }

        @Override
        public final void onCellClick(Date date) {
                // Taps are ignored while isFlipping reports true. The date goes to
                // CalendarDailyActivity as text under "selectDate" in the DateUtils.formatDate
                // form.
                if (!monthFlipper.isFlipping()) {
                        Intent intent = new Intent(this,
                                        CalendarDailyActivity.class);
                        intent.putExtra("selectDate", DateUtils
                                        .formatDate(date));
                        startActivity(intent);
                }
        }

        @Override
        public final String getSimpleClassName() {
                return getString(R.string.analytics_type_monthly_calendar);
        }

        @Override
        public final void closeActivity() {
                super.closeActivity();
        }

        /**
         * Fling callbacks from flingLayout, registered in onCreate, map onNext to the next month
         * and onPrevious to the previous one.
         */
        @Override
        public final void onNext() {
                this.showNextMonth();
        }

        @Override
        public final void onPrevious() {
                this.showPreviousMonth();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Request 1000 is the first-run usage guide started in onCreate; when it returns,
                // whatever its result, the icon legend dialog with id 1 follows.
                if (requestCode == 1000) {
                        this.showDialog(1);
                } else {
                        super.onActivityResult(requestCode, resultCode, data);
                }
        }

        @Override
        public void onClick(View v) {
                // Same isFlipping guard as onCellClick; the two arrow layouts and the legend link
                // share this handler.
                if (!monthFlipper.isFlipping()) {
                        switch (v.getId()) {
                        case R.id.iv_last_calendar:
                                this.showPreviousMonth();
                                break;
                        case R.id.iv_next_calendar:
                                this.showNextMonth();
                                break;
                        case R.id.tv_open_icon_intro:
                                this.showDialog(1);
                                break;

                        default:
                                break;
                        }
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                this.setContentView(R.layout.calendar_main);

                this.calendarController = new CalendarController(
                                this.getApplicationContext());

                this.flingLayout = (FlingLinerLayout) findViewById(R.id.fling_layout);
                titleView = (TextView) findViewById(R.id.tv_title_page_title);

                LinearLayout lastLayout = (LinearLayout) findViewById(R.id.iv_last_calendar);
                LinearLayout nextLayout = (LinearLayout) findViewById(R.id.iv_next_calendar);

                monthYearView = (TextView) findViewById(R.id.txt_month_part_ym);

                monthFlipper = (ViewFlipper) findViewById(R.id.calendar_month_fliper);

                // The fling layout calls onNext and onPrevious, so swipes reuse the same month
                // stepping and page limit as the arrows.
                this.flingLayout.setOnFlingListener(this);

                lastLayout.setOnClickListener(this);
                nextLayout.setOnClickListener(this);

                // Each arrow layout also gets a touch listener built from its arrow image, with
                // true for the previous arrow and false for the next.
                lastLayout.setOnTouchListener(createTouchListener(findViewById(R.id.iv_image_last_calendar), true));
                nextLayout.setOnTouchListener(createTouchListener(findViewById(R.id.iv_image_next_calendar), false));

                findViewById(R.id.tv_open_icon_intro).setOnClickListener(this);

                // loadData needs calendarController and monthFlipper, so it must come after the
                // lookups above.
                loadData();

                // Registered after the first load; onDestroy removes the same registration.
                EventCenter.getInstance().addObserver(this);

                // 初回表示時は使い方画面を表示する
                if (!this.calendarController.isCalendarFlagSet()) {
                        // When isCalendarFlagSet returns false, the usage guide opens with kind 2
                        // under request code 1000, so onActivityResult shows the icon legend
                        // afterwards; clearCalendarFlag is called right after starting it.
                        Intent intent = new Intent(this,
                                        HowToUseActivity.class);

                        intent.putExtra("howtouseKbn", 2);
                        this.startActivityForResult(intent,
                                        1000);
                        this.calendarController.clearCalendarFlag();
                }
        }

        @Override
        protected Dialog onCreateDialog(int id) {
                // Only id 1 is built here, as an IconIntroDialog; showDialog keeps the created
                // dialog and reuses it on later calls with the same id.
                switch (id) {
                case 1:
                        return new IconIntroDialog(this,
                                        0);
                }

                return super.onCreateDialog(id);
        }

        @Override
        protected void onDestroy() {
                // Unregisters from the shared EventCenter so update is no longer called on this
                // destroyed activity, then clears the shared CalendarIcons instance.
                EventCenter.getInstance().deleteObserver(this);

                CalendarIcons.getInstance().clear();
                super.onDestroy();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                
                // Item 1 jumps back to the current month by placing displayMonth one month past
                // today on the side being viewed and then stepping once toward today, so the page
                // slides in from that side. Example: while a later month is shown, displayMonth
                // becomes today plus one month and showPreviousMonth moves it back to today's
                // month with the right-slide animations. Nothing happens when today's month is
                // already shown.
                case 1:
                        if (!DateUtils.isSameMonth(this.displayMonth,
                                        this.today)) {
                                if (DateUtils.compare(
                                                this.displayMonth, this.today) > 0) {
                                        this.displayMonth = DateUtils.shiftMonth(
                                                        this.today, 1);
                                        this.showPreviousMonth();
                                } else {
                                        this.displayMonth = DateUtils.shiftMonth(
                                                        this.today, -1);
                                        this.showNextMonth();
                                }
                        }
                        break;

                // Items 3 to 5 match the ids added in onPrepareOptionsMenu: the icon legend
                // dialog, the usage guide with kind 2, and help page 12 on the web help screen.
                case 3:
                        this.showDialog(1);
                        return true;

                case 4:
                        Intent intent = new Intent(this,
                                        HowToUseActivity.class);
                        intent.putExtra("howtouseKbn", 2);
                        this.startActivity(intent);
                        return true;

                case 5:
                        Intent helpIntent = new Intent(this,
                                        HelpDetailOnWebActivity.class);
                        helpIntent.putExtra("detail_key",
                                        12);
                        this.startActivity(helpIntent);
                        return true;

                default:
                        break;
                }
                return super.onContextItemSelected(item);
        }

        @Override
        public boolean onPrepareOptionsMenu(Menu menu) {
                super.onCreateOptionsMenu(menu);
                // The menu is cleared and rebuilt each time it is about to show, so items are
                // never added twice.
                menu.clear();
                // setIcon : アイコン画像を設定
                menu.add(0, 1, 0,
                                getString(R.string.str_optionsmenu_current_month))
                                .setIcon(R.drawable.shiftkey_month);
                menu.add(0, 3, 0,
                                getString(R.string.str_optionsmenu_icon_introduction))
                                .setIcon(R.drawable.shiftkey_symbols_meaning);
                menu.add(0, 4, 0,
                                getString(R.string.str_optionsmenu_howtouse))
                                .setIcon(R.drawable.shiftkey_how_to_use);
                menu.add(0, 5, 0,
                                getString(R.string.str_optionsmenu_help))
                                .setIcon(R.drawable.shiftkey_help);// アイコンをセット
                return true;
        }

        @Override
        protected void onResume() {
                super.onResume();
                // The date here comes from adConfig, while loadData reads the DataHub clock.
                Date currentToday = this.adConfig.getCurrentDate();

                // && binds tighter than ||, so needsRefresh alone forces a reload; otherwise a
                // reload needs a previous resume date that differs from the current one.
                if (needsRefresh || lastResumeDate != null && DateUtils.compare(lastResumeDate, currentToday) != 0) {
                        // Removing every page makes addMonthView see a count of 0, so the rebuilt
                        // page shows without an animation.
                        monthFlipper.removeAllViews();
                        loadData();
                        needsRefresh = false;
                }

                lastResumeDate = currentToday;

                // Runs on every resume, reloaded or not, with the latest todayIndex.
                updateAd(2, todayIndex,	calendarController.isPregnantHopeType());
        }

        @Override
        public void update(Observable observable, Object data) {
                // Only IntBox values 1 to 5 mark the calendar stale; other values and other
                // payloads are ignored, and the reload waits until the next onResume instead of
                // running here.
                if (data instanceof IntBox) {
                        int message = ((IntBox) data).value;
                        if (message == 1
                                        || message == 5
                                        || message == 4
                                        || message == 2
                                        || message == 3) {
                                needsRefresh = true;
                        }
                }
        }
}
