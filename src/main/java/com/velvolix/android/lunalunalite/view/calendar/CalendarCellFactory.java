package com.velvolix.android.lunalunalite.view.calendar;

import android.view.View;

/**
 * カレンダーアダプタークラス
 */
public abstract class CalendarCellFactory {

	/**
	 * カレンダーセルのViewを生成する
	 * 
	 * @param position カレンダーのセルの位置
	 * @param month 月
	 * @return カレンダーのセルのView
	 */
	public abstract View createCellView(int position, int month);
	
}
