/*
 * Runnable that scrolls CalendarDailyActivity's content view to the vertical offset given at
 * construction, with x fixed at 0; the offset is applied only when run is called.
 */
package com.velvolix.android.lunalunalite.control.activity;

/**
 * カレンダー画面を指定位置までスクロールする
 */
final class CalendarScrollRunnable implements Runnable {
    final CalendarDailyActivity calendarActivity;

    private final int scrollY;

    CalendarScrollRunnable(CalendarDailyActivity calendarDailyActivity, int targetY) {
        calendarActivity = calendarDailyActivity;
        scrollY = targetY;
    }

    @Override
    public final void run() {
        calendarActivity.contentView.scrollTo(0, scrollY);
    }
}
