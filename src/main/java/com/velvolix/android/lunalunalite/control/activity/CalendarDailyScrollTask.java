/*
 * Runnable that scrolls the calendar day activity's content view to a fixed vertical offset and
 * keeps the horizontal offset at 0.
 */
package com.velvolix.android.lunalunalite.control.activity;

/**
 * スクロールを完了させる。
 */
final class CalendarDailyScrollTask implements Runnable {

	/**
	 * アクティビティ
	 */
	final CalendarDailyActivity activity;

	/**
	 * スクロール位置
	 */
	private final int scrollY;

	/**
	 * コンストラクタ
	 * @param scrollActivity アクティビティ
	 * @param targetY オフセット
	 */
	CalendarDailyScrollTask(
			final CalendarDailyActivity scrollActivity,
			final int targetY) {
		this.activity = scrollActivity;
		this.scrollY = targetY;
	}

	@Override
	public void run() {
		// contentView is read when the task runs, not when it is built, so the view must exist by
		// then. scrollY is an absolute position, not a distance to move.
		activity.contentView.scrollTo(0, scrollY);
	}
}
