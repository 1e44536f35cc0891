/*
 * Shows a month grid. loadMonth works out the dates for the month that contains a given day and
 * stores its year and month, then refresh fills the inflated layout's weekday header and week rows
 * with one cell per date. Cells come from the CalendarCellFactory passed to setAdapter, so
 * setAdapter and loadMonth must both run before refresh can show dates. Every cell gets the stored
 * touch listener, and cells dated in the loaded month also get a CellClickListener that forwards
 * their date to cellClickListener.
 */
package com.velvolix.android.lunalunalite.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.jingqi.dayima.R;

import java.util.Calendar;
import java.util.Date;

/**
 * カレンダービュークラス
 */
public class CalendarView extends LinearLayout {
	
	/**
	 * Set by loadMonth. Index i is the position passed to the cell factory and maps to week row i
	 * / 7 and column i % 7.
	 */
	private Date[] monthDates;
	private int year;
	private int month;
	private boolean sundayFirst;
	private CalendarCellFactory adapter;
	private OnTouchListener touchListener = null;
	
	/**
	 * Package-private so that CellClickListener reads it at click time; a listener set after
	 * refresh still receives clicks.
	 */
	OnCalendarCellClickListener cellClickListener = null;
	
	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param attrs アトリビュート
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// refresh later looks up linear_week and linear_canlendar_data inside this inflated
		// layout.
		inflate(context, R.layout.calendar_monthly_view, this);
	}
	
	/**
	 * 画面を更新する
	 */
	public final void refresh() {
				
		Resources resources = this.getResources();		// リソースを取得
		int sat = 0;
		int sun = 0;
		// sat and sun are the column indexes in weekNames whose labels get the Saturday and Sunday
		// colours.
		final String[] weekNames;			// 曜日
		
		
		// 曜日名と基準位置を取得
		if (this.sundayFirst) {			// 日曜日を先頭にした場合
			weekNames = new String[] {
				resources.getString(R.string.str_sun),
				resources.getString(R.string.str_mon),
				resources.getString(R.string.str_tue),
				resources.getString(R.string.str_wed),
				resources.getString(R.string.str_thu),
				resources.getString(R.string.str_fir),
				resources.getString(R.string.str_sat)};	// 土
			sat = 6;			// 土曜日位置
			sun = 0;			// 日曜日位置
		}
		else {			// 月曜日を先頭にした場合
			weekNames = new String[] {
				resources.getString(R.string.str_mon),
				resources.getString(R.string.str_tue),
				resources.getString(R.string.str_wed),
				resources.getString(R.string.str_thu),
				resources.getString(R.string.str_fir),
				resources.getString(R.string.str_sat),
				resources.getString(R.string.str_sun)};	// 日
			sat = 5;			// 土曜日位置
			sun = 6;			// 日曜日位置
		}
		
		// 曜日表示の調整
		LinearLayout linearWeek = (LinearLayout)this.findViewById(R.id.linear_week);
		for (int i = 0; i < 7; i++) {
			// Labels are read from the even child indexes 0, 2, ... 12 and odd children are
			// skipped, so column 3 uses child 6.
			TextView weekLabel = (TextView)linearWeek.getChildAt(i * 2);
			weekLabel.setText(weekNames[i]);
			if (sat == i) {
				weekLabel.setTextColor(getResources().getColor(R.color.calendarSatColor));
			}
			if (sun == i) {
				weekLabel.setTextColor(getResources().getColor(R.color.calendarSunColor));
			}
		}
		
		// 月間リストが指定されていなければ処理しない
		if (monthDates == null || monthDates.length == 0) {
			
			// The weekday header is still updated, so calling refresh before loadMonth only
			// relabels the days of the week.
			return;
		}
		
		LinearLayout linearMonth = (LinearLayout)this.findViewById(R.id.linear_canlendar_data);
		LinearLayout weekRow = null;

		// 1ヶ月分の日数分ループ
		for (int i = 0, preWeek = -1; i < monthDates.length; i++) {
			
			// For i = 16 this gives week 2 and column 2: the row is child 1 + 2 * 2 = 5 of
			// linearMonth, and the container is child 4 of that row.
			int weekOfMonth = i / 7;		// 何週目か
			int dayOfWeek = i % 7;			// 何曜日か
			
			Date cellDate = monthDates[i];	// 対象日付を取得
			
			// preWeek caches the current row, so the row lookup runs once per week and not once
			// per cell.
			if (preWeek != weekOfMonth) {
				preWeek = weekOfMonth;
				weekRow = (LinearLayout)linearMonth.getChildAt(1 + weekOfMonth * 2);
			}
			LinearLayout dateContainer = (LinearLayout)weekRow.getChildAt(dayOfWeek * 2);
			// Clearing the container first stops repeated refresh calls from stacking old cells
			// under new ones.
			dateContainer.removeAllViews();
			View chartCell = adapter.createCellView(i, month);
			chartCell.setOnTouchListener(touchListener);
			// Comparing against the stored month leaves null entries and padding days from the
			// months on either side without a click handler.
			if (cellDate != null && cellDate.getMonth() == month) {
				chartCell.setOnClickListener(new CellClickListener(this, chartCell, cellDate));
			}
			dateContainer.addView(chartCell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
	
	
	/**
	 * 対象月の日付リストを取得する
	 * 
	 * @param date 対象月
	 * @return 日付リスト
	 */
	public final Date[] loadMonth(Date date) {
		
		// Date.getYear counts years since 1900, which is why 1900 is added back below; month is
		// 0-based, so January is 0.
		this.year = date.getYear();
		
		this.month = date.getMonth();
		
		// loadMonth always sets this flag, so any refresh after it lays out the header with Sunday
		// first.
		this.sundayFirst = true;
		
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are set, so the time of day stays at the current time taken
		// from Calendar.getInstance.
		cal.set(this.year + 1900, this.month, 1);
		
		Date[] monthDates = DateUtils.getMonthDates(cal.getTime());
				
		this.monthDates = monthDates;
		
		return monthDates;
	}
	
	/**
	 * カレンダーアダプタを取得する
	 * 
	 * @return カレンダーアダプタ
	 */
	public CalendarCellFactory getAdapter() {
		return adapter;
	}

	/**
	 * 月を取得する
	 * 
	 * @return 月
	 */
	public int getMonth() {
		return this.month;
	}

	/**
	 * 年月を文字列で取得
	 * 
	 * @return 年月の文字列
	 */
	public String getYM() {
		// Builds the first day of the stored month using the same years-since-1900 and 0-based
		// month values that getYear and getMonth return.
		Date date = new Date(this.year, this.month, 1);	// 対象年月の1日

		return DateUtils.formatYearMonth(date);
	}

	/**
	 * 年を取得する
	 * 
	 * @return 年
	 */
	public int getYear() {
		return this.year;
	}

	/**
	 * カレンダーアダプタを設定する
	 * 
	 * @param adapter カレンダーアダプタ
	 */
	public void setAdapter(CalendarCellFactory adapter) {
		this.adapter = adapter;
	}

	/**
	 * カレンダーセルとクリックリスナを紐付ける
	 * 
	 * @param listener クリックリスナ
	 */
	public void setOnCalendarCellClickListener(OnCalendarCellClickListener listener) {
		this.cellClickListener = listener;
	}
	
	/* (非 Javadoc)
	 * @see android.view.View#setOnTouchListener(android.view.View.OnTouchListener)
	 */
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		// Not passed on to super, so the listener is not attached to this view; refresh gives it
		// to each cell it creates, which takes effect only on the next refresh.
		this.touchListener = onTouchListener;
	}
	
}
