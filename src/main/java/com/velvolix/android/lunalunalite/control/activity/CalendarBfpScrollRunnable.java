package com.velvolix.android.lunalunalite.control.activity;

/**
 * 体脂肪率の入力欄までカレンダー画面をスクロールする
 */
final class CalendarBfpScrollRunnable implements Runnable {
    final CalendarDailyActivity calendarActivity;

    private final int scrollY;

    CalendarBfpScrollRunnable(CalendarDailyActivity calendarDailyActivity, int i) {
        calendarActivity = calendarDailyActivity;
        scrollY = i;
    }

    @Override
    public final void run() {
        calendarActivity.contentView.scrollTo(0, scrollY);
    }
}
