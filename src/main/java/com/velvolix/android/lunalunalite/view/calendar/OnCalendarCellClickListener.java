package com.velvolix.android.lunalunalite.view.calendar;

import java.util.Date;

/**
 * カレンダーセルのクリックリスナ
 */
public interface OnCalendarCellClickListener {
	
	/**
	 * カレンダーセルをクリックしたときの処理
	 * 
	 * @param cellDate クリックしたカレンダーセルに描かれている日付
	 */
	void onCellClick(Date cellDate);
	
}
