/*
 * Handles clicks on one calendar cell: it keeps that cell's date and, on click, reads the owning
 * CalendarView's current cellClickListener and passes the date to it.
 */
package com.velvolix.android.lunalunalite.view.calendar;

import android.view.View;

import java.util.Date;

final class CellClickListener implements android.view.View.OnClickListener {
	
	final CalendarView calendarView;
	private final View cellView;
	private final Date cellDate;
	
	CellClickListener(CalendarView calendarView, View cellView, Date cellDate) {
		this.calendarView = calendarView;
		this.cellView = cellView;
		this.cellDate = cellDate;
	}
	
	@Override
	public final void onClick(View v) {
		OnCalendarCellClickListener listener = this.calendarView.cellClickListener;
		listener.onCellClick(cellDate);
	}
	
}
