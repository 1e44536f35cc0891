/*
 * Builds each month-grid cell from the CycleRecord at the same position in the array given to the
 * constructor. Days in the displayed month get a focus foreground and a CalendarItemView. The cell
 * matching today, which is captured once in the constructor, also gets a shadow background.
 */
package com.velvolix.android.lunalunalite.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.jingqi.dayima.R;

import java.util.Date;

/**
 * 月間カレンダーのアダプタークラス<br>
 * 本日のセルには背景を設定する。
 */
public final class DefaultCalendarCellFactory extends CalendarCellFactory {
	
	private CycleRecord[] dayDtos;
	private Context context = null;
	private Resources resources = null;
	private Date today;
	
	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param dayDtos カレンダー項目DTO配列
	 */
	public DefaultCalendarCellFactory(Context context, CycleRecord[] dayDtos) {
		this.context = context;
		this.dayDtos = dayDtos;
		this.resources = context.getResources();
		this.today = DataHub.getInstance().clock.getToday();
	}

	@Override
	public final View createCellView(int position, int month) {
		
		// position indexes dayDtos directly, so this array must line up with the monthDates
		// positions that CalendarView iterates.
		CycleRecord dto = this.dayDtos[position];
				
		FrameLayout group = new FrameLayout(context);
		
		if (dto != null) {
			if (dto.date.getMonth() == month) {
				if (DateUtils.compareDays(dto.date, today) == 0) {
					// 対象の日が今日と同じ日ならば背景を設定する
					if (position == 35) {
						group.setBackgroundResource(R.drawable.calendar_monthly_shadow_bg_down);
					}
					else {
						group.setBackgroundResource(R.drawable.calendar_monthly_shadow_bg);
					}
				}
				group.setForeground(resources.getDrawable(R.drawable.calendar_focus_selector));
				CalendarItemView calendarItem = new CalendarItemView(context);
				group.addView(calendarItem);
				calendarItem.setDateDto(dto);			
			}
		}
 		
		// A cell with no record, or one from another month, is returned as an empty FrameLayout.
		return group;
	}
}
