/*
 * Draws one calendar day cell from the CycleRecord passed to setDateDto: a record icon at the
 * upper left, a cycle icon behind the day number at the upper right, a heart at the lower left,
 * and up to two coloured underlines along the bottom. Every position is a fraction of the measured
 * width and height, so the layout scales with the cell size, and all bitmaps come from the shared
 * CalendarIcons instance.
 */
package com.velvolix.android.lunalunalite.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.jingqi.dayima.R;

import java.util.Date;

public class CalendarItemView extends View {
	
	private CycleRecord dayDto;

	public CalendarItemView(Context context) {
		super(context);
	}
	
	public CalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shifts the bitmap so that its centre, not its top-left corner, lands on (x, y); a 40x30
	 * bitmap placed at (100, 50) is drawn from (80, 35).
	 */
	private static void drawCentered(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		Matrix matrix = new Matrix();
		matrix.setTranslate(x - (float) bitmap.getWidth() / 2, y - (float) bitmap.getHeight() / 2);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Context context = this.getContext();
		CycleRecord record = this.dayDto;
		
		// A view with no record draws nothing of its own, so setDateDto must be called before the
		// first draw for the cell to show content.
		if (record == null) {
			return;
		}
		
		int h = this.getMeasuredHeight();
		int w = this.getMeasuredWidth();
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		
		CalendarIcons icons = CalendarIcons.getInstance();
		
		Date cellDate = record.date;
		
		// 記録アイコンを描画
		if (record.recordIcon != 0) {
			Bitmap icon = icons.getRecordIcon(context);
			drawCentered(canvas, icon, w / 6.0f, h / 4.0f, p);
		}

		int cycleIcon = record.cycleIcon;
		// The cycle icon and the day number share this centre, and the icon is drawn first so the
		// number is painted over it; with w = 90 and h = 120 the centre is (63, 30).
		float circleX = w * 0.7f;
		float circleY = h / 4.0f;
		if (cycleIcon != 0) {
			// cycleIcon is matched against drawable ids, so only these three ids draw an icon. Any
			// other non-zero value draws nothing.
			if (cycleIcon == R.drawable.monthly_moon01) {
				Bitmap icon = icons.getMoon01Icon(context);
				drawCentered(canvas, icon, circleX, circleY, p);
			}
			else if (cycleIcon == R.drawable.monthly_moon02) {
				Bitmap icon = icons.getMoon02Icon(context);
				drawCentered(canvas, icon, circleX, circleY, p);
			}
			else if (cycleIcon == R.drawable.monthly_egg01) {
				Bitmap icon = icons.getEggIcon(context);
				drawCentered(canvas, icon, circleX, circleY, p);
			}
		}
		

		// 見出しを描画
		p.setTextSize((float) w * 0.32f);
		
		// 今日の日付を取得
		Date today = DataHub.getInstance().clock.getToday();
		
		// The fake-bold flag stays on the paint for all later text in this pass, which here is
		// only the day number.
		if (DateUtils.compareDays(today, cellDate) == 0) {
			// 今日ならば太字で表示
			p.setFakeBoldText(true);
		}
		
		p.setColor(getResources().getColor(R.color.defaultTextColor));

		// Date.getDate gives the day of the month, 1 to 31, in the default time zone.
		String date = String.valueOf(cellDate.getDate());	// 日
		if (!StringUtil.isBlank(date)) {
			// Subtracting half the text width centres it horizontally, and because ascent is
			// negative, subtracting half of (ascent + descent) moves the baseline down so the
			// glyphs are centred vertically on circleY.
			canvas.drawText(date, circleX - (p.measureText(date) / 2), circleY - ((p.ascent() + p.descent()) / 2), p);
		}		
		
		
		// ハートアイコンを描画
		Bitmap icon = null;
		// Only this single heart drawable id sets an icon; any other sexIcon value leaves icon
		// null and no heart is drawn.
		if (record.sexIcon == R.drawable.monthly_heart03) {
			icon = icons.getHeartIcon(context);
		}
		if (icon != null) {
			drawCentered(canvas, icon, w / 4.0f, h * 2.0f / 3.0f, p);
		}
		
		// 1本目の下線を指定色で描画
		if (record.slimColor != 0) {
			// slimColor and fertileColor hold colour resource ids, and 0 means no line. The
			// two lines sit at 85% and 94% of the height.
			p.setColor(getResources().getColor(record.slimColor));
			// The stroke is 4% of the height, so h = 120 gives 4.8 px lines at y = 102 and y =
			// 112.8.
			p.setStrokeWidth(h * 0.04f);
			canvas.drawLine(0, h * 0.85f, w, h * 0.85f, p);
		}
		

		// 2本目の下線を指定色で描画
		if (record.fertileColor != 0) {
			p.setColor(getResources().getColor(record.fertileColor));
			p.setStrokeWidth(h * 0.04f);
			canvas.drawLine(0, h * 0.94f, w, h * 0.94f, p);
		}
		
		
	}
	
	/**
	 * Only stores the record and does not invalidate, so the cell shows it on its next draw pass.
	 */
	public void setDateDto(CycleRecord dateDto) {
		this.dayDto = dateDto;
	}
	
}
