/*
 * Draws a scrollable temperature chart from a CycleSettings model: 31 day columns against a grid
 * of temperature rows, with month bands, fertile-range shading, today and ovulation lines, and the
 * temperature curve. The first draw call checks the data, builds the column and row coordinate
 * tables and the paint set. prepare marks the data as changed, so the next draw re-reads the dates
 * and shifts the horizontal scroll to keep the same days in view. updateOffset turns the view's
 * scroll offsets into the leftmost visible date and a row offset. layoutItems, updateScale and
 * computeBounds paint onto the canvas stored by draw and read the tables it built, so they rely on
 * draw having run first.
 */
package com.velvolix.android.lunalunalite.view.graph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.graph.CycleSettings;
import com.velvolix.android.lunalunalite.control.model.graph.DateCount;
import com.velvolix.android.lunalunalite.control.model.graph.DateFloat;
import com.velvolix.android.lunalunalite.control.model.graph.DateRange;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BbtGraphPainter extends GraphDrawer {

	public BbtGraphPainter(CustomGraphView view) {
		super(view);
	}
	
	// 可滚动显示的天数
	private int dayCount = 0;
	
	/**
	 * Cast of the view's data, read on the first draw and again on each draw after prepare.
	 */
	private CycleSettings dto = null;
	
	// base data
	private Date firstDate = null;
	/**
	 * Vertical scroll in whole rows; it is added to row indices so the temperature labels and the
	 * curve move together.
	 */
	private int scrollOffset = 0;
	// base reference to draw this month BBT graph
	private Date referenceDate = null;
	/**
	 * Set on every draw call and reused by layoutItems, updateScale and computeBounds, which take
	 * no canvas parameter.
	 */
	private Canvas canvas = null;
	
	// canvas cell size definition
	private float columnWidth = 0.0f;
	/**
	 * Height of one temperature row: 46 rows share 80% of the view height, and each row stands for
	 * a tenth of dto.scale.
	 */
	private float rowHeight = 0.0f;
	
	// canvas layout and paint data
	private float[] columnX = null;
	private float[] rowY = null;
	
	/**
	 * Indexed by role; slots 4 and 5 stay null, and slot 18 has its colour reset for each month
	 * band.
	 */
	private Paint[] paints = null;
	
	/**
	 * Set once the tables and paints exist; until then updateOffset ignores scrolling.
	 */
	private boolean ready = false;

	/**
	 * Set by prepare; the next draw then re-reads the dates without rebuilding the layout.
	 */
	private boolean dirty = false;
	
	@Override
	public final void prepare() {
		dirty = true;
	}
	
	/**
	 * x in pixels becomes a whole number of columns, rounded half away from zero on both sides:
	 * 2.5 columns gives 3 and -2.5 gives -3, where Math.round alone would give -2. With no scroll,
	 * firstDate is referenceDate minus 29 days, so the reference day sits in column 29 of 0 to 30.
	 */
	@Override
	final void updateOffset(float x, float y) {
		if (!ready) return;
		
		float columns = (-x) / columnWidth;
		int index = (int) Math.round(columns);
		if (columns < 0) {
			index = -(int) Math.round(-columns);
		}

		firstDate = DateUtils.addDays(referenceDate, index - 29);
		// y is rounded to whole rows, so the grid and the curve always land on rowY lines.
		scrollOffset = (int) Math.round(y / rowHeight);
	}
	
	/**
	 * Stores the canvas for the paint steps. The first call checks data and resources, then builds
	 * the tables and paints; a call after prepare only updates the dates. Neither path paints
	 * anything.
	 */
	@Override
	final void draw(Canvas c, float w, float h) {
		canvas = c;
		
		if (!ready || dirty) {
			if (!dirty) {
				if (data == null || resources == null) {
					throw new IllegalArgumentException("Graph dto or resource is not setted!");
				}
				
				if (!(data instanceof CycleSettings)) {
					throw new IllegalArgumentException("Graph dto is a incorrect type!");
				}
				
				dto = (CycleSettings)data;
				referenceDate = dto.startDate;
				firstDate = DateUtils.addDays(referenceDate, -29);
				// dayCount is the DateUtils day span between endDate and firstDate; it sets how
				// far the view may scroll horizontally.
				dayCount = DateUtils.daysBetween(dto.endDate, firstDate);
				

				// column x positions
				// columnX[0] ~ columnX[3]		: label area, columnX[3] is the left edge of the graph
				// columnX[4] ~ columnX[34]		: day columns
				// columnX[35], columnX[36]		: right margin
				columnX = new float[37];
				
				columnX[0] = 0;
				columnX[1] = w * 0.08f;
				columnX[2] = w * 0.09f;
				columnX[3] = w * 0.10f;
				// 31 columns share 85% of the width, so columnX[3] + 31 * columnWidth lands on
				// 0.95w, the same value written to columnX[34]. Day index i is drawn at columnX[i
				// + 4].
				columnWidth = w * 0.85f / 31;
				
				graphView.setMaxScrollWidth(dayCount * columnWidth);
				
				// Fills columnX[4] to columnX[33]; columnX[34] is set directly below.
				for (int i = 0; i < 30; i ++) {
					columnX[i + 4] = columnX[3] + columnWidth * (i + 1);
				}
				
				columnX[34] = w * 0.95f;
				columnX[35] = w * 0.97f;
				columnX[36] = w;

				// row y positions
				// rowY[2] ~ rowY[45] 			: temperature area
				// rowY[45] ~ rowY[47]			: day scale marks
				// rowY[48] ~ rowY[52]			: date and month labels
				rowY = new float[53];

				rowY[0] = 0;
				rowY[2] = h * 0.06f;
				rowY[3] = h * 0.085f;
				// rowY[1] is never set and stays 0.
				rowHeight = h * 0.80f / 46;
				
				// Scroll limits in pixels: the distance of maxTemperature (or minTemperature) from
				// baseTemperature, less (or plus) a margin of 2, at 10 rows per unit.
				graphView.setMaxScrollHeight((dto.maxTemperature - dto.baseTemperature - 2.0f) * rowHeight * 10.0f);
				graphView.setMinScrollHeight((dto.minTemperature - dto.baseTemperature + 2.0f) * rowHeight * 10.0f);
						
				// The temperature grid starts five rows below rowY[2]; rowY[4] to rowY[44] are the
				// 41 lines updateScale walks.
				rowY[4] = rowY[2] + rowHeight * 5;
				
				for (int i = 0; i < 40; i ++) {
					rowY[i + 5] = rowY[4] + (i + 1) * rowHeight;
				}
				
				rowY[45] = h * 0.86f;
				rowY[46] = h * 0.875f;
				rowY[47] = h * 0.89f;
				
				rowY[48] = h * 0.875f;
				rowY[49] = h * 0.94f;
				rowY[50] = h * 0.945f;
				rowY[51] = h * 0.985f;
				rowY[52] = h;

				paints = new Paint[19];
				
				paints[0] = new Paint();
				paints[0].setAntiAlias(true);
				paints[0].setColor(resources.getColor(R.color.defaultTextColor));
				paints[0].setTextSize(columnX[1] * 0.6f);
				
				paints[1] = new Paint();
				paints[1].setAntiAlias(true);
				paints[1].setColor(resources.getColor(R.color.defaultTextColor));
				
				paints[2] = new Paint();
				paints[2].setAntiAlias(true);
				paints[2].setStrokeWidth(0.2f);
				paints[2].setColor(resources.getColor(R.color.defaultTextColor));
				paints[2].setTextSize((rowY[51] - rowY[50]) * 0.8f);
				
				// Day number size is the mean of the label and month text sizes, so it must come
				// after paints[2] is set up.
				paints[1].setTextSize((paints[2].getTextSize() + paints[0].getTextSize()) / 2);
				
				paints[3] = new Paint(Paint.DITHER_FLAG);
				paints[3].setAntiAlias(true);
				paints[3].setStyle(Paint.Style.STROKE);
				paints[3].setStrokeWidth(3.0f);
				paints[3].setColor(resources.getColor(R.color.graphTemperatureLineColor));
				
				// scale lines and grid lines
				paints[6] = new Paint();
				paints[6].setAntiAlias(true);
				paints[6].setStrokeWidth(1.2f);
				paints[6].setColor(resources.getColor(R.color.graphMarkLineColor));

				paints[7] = new Paint();
				paints[7].setAntiAlias(true);
				paints[7].setStrokeWidth(0.8f);
				paints[7].setColor(resources.getColor(R.color.graphMarkLineColor));

				paints[8] = new Paint();
				paints[8].setAntiAlias(true);
				paints[8].setStrokeWidth(1.0f);
				// A dash of 1 pixel on and columnWidth - 1 off repeats once per column, giving a
				// dotted grid line with one dot per day.
				paints[8].setPathEffect(new DashPathEffect(new float[] {1, columnWidth - 1}, 0.5f));
				paints[8].setColor(resources.getColor(R.color.graphHosStrongLine));

				paints[9] = new Paint();
				paints[9].setAntiAlias(true);
				paints[9].setStrokeWidth(1.2f);
				paints[9].setColor(resources.getColor(R.color.graphHosStrongLine));

				paints[10] = new Paint();
				paints[10].setAntiAlias(true);
				paints[10].setStrokeWidth(0.8f);
				paints[10].setColor(resources.getColor(R.color.graphHosWeakLine));

				paints[11] = new Paint();
				paints[11].setAntiAlias(true);

				// the date axis label
				paints[12] = new Paint();
				paints[12].setAntiAlias(true);
				paints[12].setColor(resources.getColor(R.color.defaultTextColor));
				paints[12].setTextSize(columnX[1] * 0.4f);

				paints[13] = new Paint();
				paints[13].setAntiAlias(true);
				paints[13].setColor(Color.RED);

				paints[14] = new Paint();
				paints[14].setAntiAlias(true);
				paints[14].setStrokeWidth(3.0f);
				paints[14].setColor(resources.getColor(R.color.ovulationColor));

				paints[15] = new Paint();
				paints[15].setAntiAlias(true);
				paints[15].setStrokeWidth(3.0f);
				paints[15].setColor(resources.getColor(R.color.graphTodayColor));

				paints[16] = new Paint();
				paints[16].setAntiAlias(true);
				paints[16].setColor(resources.getColor(R.color.defaultTextColor));
				paints[16].setTextSize(columnX[1] * 0.4f);

				paints[17] = new Paint();
				paints[17].setAntiAlias(true);
				paints[17].setColor(resources.getColor(R.color.graphEasyPregnancyAreaColor));

				paints[18] = new Paint();
				paints[18].setAntiAlias(true);
				
				// Returns without the date update below; the first build has already read the
				// current dates.
				ready = true; return;
			} else {
				// If startDate moved by diff days, shifting the horizontal offset by diff columns
				// keeps the same dates on screen.
				dto = (CycleSettings)data;

				int diff = DateUtils.daysBetween(dto.startDate, referenceDate);
				if (diff != 0) {
					graphView.setOffsetX(graphView.getOffsetX() - diff * columnWidth);
				}
				
				referenceDate = dto.startDate;
				firstDate = DateUtils.addDays(referenceDate, -29);
				dayCount = DateUtils.daysBetween(dto.endDate, firstDate);
				graphView.setMaxScrollWidth(dayCount * columnWidth);
				
				dirty = false;
			}
		}
	}

	@Override
	final void layoutItems() {
		int darkBandColor = resources.getColor(R.color.graphDarkDateBackground);
		int lightBandColor = resources.getColor(R.color.graphLightDateBackground);

		canvas.drawLine(columnX[3], rowY[45], columnX[34], rowY[45], paints[6]);

		float bandStart = columnX[2];
		float bandEnd = columnX[35];

		Date today = null, lastMonth = null;
		// Width of a month label, used as the narrowest band that gets its label text.
		float minMonthRectWidth = paints[2].measureText(DateUtils.format(referenceDate, "yyyy.MM"));
		// Walks 32 days, one past the last column, so the last band can close at the right margin.
		for (int i = 0; i < 32; i ++) {
			today = DateUtils.addDays(firstDate, i);

			if (today.getDate() == 1 || i == 31) {
				int newColor = darkBandColor;
				int oldColor = lightBandColor;
				// getMonth is zero-based; even months get the light colour and the band before
				// them the dark one, so neighbouring months alternate.
				if (today.getMonth() % 2 == 0) {
					newColor = lightBandColor;
					oldColor = darkBandColor;
				}

				// A 1st of the month closes the previous month's band at this day's column. With i
				// = 0 that band lies only in the margin before the axis, so it gets no label.
				if (today.getDate() == 1) {
					paints[18].setColor(oldColor);
					float between = columnX[i + 4];
					canvas.drawRect(bandStart, rowY[48], between, rowY[49], paints[18]);
					// between - bandStart > minWidth draw text
					if (i != 0 && between - bandStart > minMonthRectWidth) {
						lastMonth = DateUtils.addDays(firstDate, i - 1);
						drawText(canvas, DateUtils.format(lastMonth, "yyyy.MM"), (bandStart + between) / 2, (rowY[50] + rowY[51]) / 2, 0, 0, paints[2]);
					}
					bandStart = between;
				}

				// The last pass closes the open band at columnX[35]; if day 31 is itself a 1st,
				// that band has zero width.
				if (i == 31) {
					paints[18].setColor(newColor);
					canvas.drawRect(bandStart, rowY[48], bandEnd, rowY[49], paints[18]);
					// bandEnd - bandStart > minWidth draw text
					if (today.getDate() != 1 && bandEnd - bandStart > minMonthRectWidth) {
						drawText(canvas, DateUtils.format(today, "yyyy.MM"), (bandStart + bandEnd) / 2, (rowY[50] + rowY[51]) / 2, 0, 0, paints[2]);
					}
				}
			}
		}

		// day scale marks, with a marker under the reference date
		for (int i = 0; i < 31; i ++) {
			today = DateUtils.addDays(firstDate, i);
			
			int cmp = DateUtils.compareDay(today, referenceDate);
			
			if (cmp == 0) {
				// The marker bitmap is decoded on each draw where the reference day is visible,
				// stretched to short-tick height and placed below the axis at rowY[48].
				Bitmap marker = BitmapFactory.decodeResource(resources, R.drawable.weight_graph_point);
				Matrix matrix = new Matrix();
				
				float bitmapWidth = marker.getWidth();
				float bitmapHeight = marker.getHeight();
				float defaultOffset = (columnX[i + 4] - bitmapWidth / 2);
				
				matrix.setScale(1, (rowY[46] - rowY[45]) / bitmapHeight);
				matrix.postTranslate(defaultOffset, rowY[48]);
				
				canvas.drawBitmap(marker, matrix, paints[11]);
			}
			
			int day = today.getDate();
			
			// Every fifth day of the month gets a long tick and its number; other days get a short
			// tick.
			if (day % 5 == 0) {
				canvas.drawLine(columnX[i + 4], rowY[45], columnX[i + 4], rowY[47], paints[6]);
				drawText(canvas, String.valueOf(day), columnX[i + 4], (rowY[48] + rowY[49]) / 2, 0, 0, paints[1]);
			} else {
				canvas.drawLine(columnX[i + 4], rowY[45], columnX[i + 4], rowY[46], paints[7]);
			}
		}

		float y = (rowY[48] + rowY[49]) / 2;
		
		drawText(canvas, resources.getString(R.string.str_graph_mark_date), columnX[35], y, 1, 2, paints[12]);
	}

	/**
	 * Row i shows baseTemperature + scale / 10 * (20 + scrollOffset - i), so with no scroll row 20
	 * is the base temperature, and scrolling down one row raises every label by scale / 10.
	 */
	@Override
	final void updateScale() {
		// vertical axis line
		canvas.drawLine(columnX[3], rowY[2], columnX[3], rowY[45], paints[6]);

		float bottomTemp = dto.baseTemperature;

		// column title
		drawText(canvas, dto.title, columnX[1] / 2, rowY[3], 0, 0, paints[16]);

		for (int i = 0; i < 41; i ++) {
			float rowTemp = bottomTemp + (dto.scale / 10.0f) * (20 + scrollOffset - i);
			float y = rowY[i + 4];
			
			// scale tick on the left, grid line across the graph
			if ((scrollOffset - i) % 10 == 0) {
				drawText(canvas, String.valueOf((int) rowTemp), columnX[1] / 2, y, 0, 0, paints[0]);	
				canvas.drawLine(columnX[1], y, columnX[3], y, paints[6]);
				canvas.drawLine(columnX[3], y, columnX[34], y, paints[9]);
			} else if ((scrollOffset - i) % 5 == 0) {
				canvas.drawLine(columnX[1], y, columnX[3], y, paints[6]);
				canvas.drawLine(columnX[3], y, columnX[34], y, paints[10]);
			} else {
				canvas.drawLine(columnX[2], y, columnX[3], y, paints[7]);
				canvas.drawLine(columnX[3], y, columnX[34], y, paints[8]);
			}
		}
	}

	/**
	 * Paints fertile shading, today and ovulation lines, then the temperature curve, so the curve
	 * lies on top.
	 */
	@Override
	final void computeBounds() {
		List<DateRange> fertileRanges = dto.fertileRanges;
		Bitmap fertileBitmap = null;
		if (fertileRanges != null && fertileRanges.size() != 0) {
			for (DateRange duration : fertileRanges) {
				Date startDate = duration.startDate;
				Date endDate = duration.endDate;
				int endIndex = DateUtils.daysBetween(firstDate, endDate);
				int startIndex = DateUtils.daysBetween(firstDate, startDate);
	
				// Ranges ending before the first visible day are skipped.
				if (endIndex < 0) {
					continue ;
				}
	
				// Assumes the fertile ranges are sorted by start date. A start clamped to -1 begins at
				// the axis, and an end clamped to 30 stops at columnX[34].
				if (startIndex > 30) {
					break ;
				}
	
				if (startIndex < -1) startIndex = -1;
				if (endIndex > 30) endIndex = 30;
	
				float sPos = columnX[startIndex + 4];
				float ePos = columnX[endIndex + 4];
	
				if (fertileBitmap == null) fertileBitmap = BitmapFactory.decodeResource(resources, R.drawable.bbt_graph_fertile_days);
	
				// Shading spans the full plot height, from rowY[2] down to the axis.
				canvas.drawRect(sPos, rowY[2], ePos, rowY[45], paints[17]);
			}
		}

		canvas.save();
		// The clip keeps the today and ovulation lines inside the plot when their dates are out of
		// view.
		canvas.clipRect(columnX[3], rowY[0], columnX[35], rowY[45]);

		// today line
		Date today = DataHub.getInstance().clock.getToday();
		int todayIndex = DateUtils.daysBetween(firstDate, today);
		// todayIndex may fall outside 0 to 30; the line is then clipped away.
		float x = columnX[4] + columnWidth * todayIndex;
		canvas.drawLine(x, rowY[2], x, rowY[45], paints[15]);

		// ovulation line
		List<DateCount> dayMarks = dto.dayMarks;
		if (dayMarks != null && dayMarks.size() > 0) {
			int c = dayMarks.size();

			for (int i = 0; i < c; i ++) {
				DateCount node = dayMarks.get(i);

				Date d = node.date;
				int diff = DateUtils.daysBetween(firstDate, d);

				if (diff < 0) {
					continue ;
				}

				// Assumes the day marks are in date order. Only a count of 2 draws a line.
				if (diff > 30) {
					break; 
				}

				int tempColumn = 4;
				float left = columnX[tempColumn];
				float lineX = left + diff * columnWidth;
				if (node.count == 2) {
					canvas.drawLine(lineX, rowY[2], lineX, rowY[45], paints[14]);
				}
			}
		}

		canvas.restore();
		
		// temperature curve: entries on consecutive days are joined, a gap in days starts a new segment
		List<float[]> curve = new ArrayList<float[]>();
		
		List<DateFloat> temperatures = dto.temperatures;
		if (temperatures != null) {
			int c = temperatures.size();
			
			// First pass, assuming date order: firstIndex is the first entry with diff >= 0,
			// lastIndex the last one before diff passes 30.
			int firstIndex = -1;
			int lastIndex = -1;
			
			for (int i = 0; i < c; i ++) {
				DateFloat node = temperatures.get(i);
				Date d = node.date;
				int diff = DateUtils.daysBetween(firstDate, d);
				
				if (-1 == firstIndex && diff >= 0) {
					firstIndex = i;
				}
				
				if (diff > 30) {
					break ;
				} 
				
				lastIndex = i; 
			}
			
			// Returns when no entry falls in the window; this comes before the second save, so
			// save and restore stay paired.
			if (-1 == firstIndex || -1 == lastIndex) {
				return ;
			}
			
			// Two extra entries on each side, clamped to the list, let the curve run past the
			// edges, where the clip below cuts it.
			firstIndex -= 2;
			lastIndex += 2;
			
			if (firstIndex < 0) firstIndex = 0;
			if (lastIndex > c - 1) lastIndex = c - 1;

			canvas.save();
			canvas.clipRect(columnX[3], rowY[2], columnX[34], rowY[45]);
			
			float bottomTemp = dto.baseTemperature;
			
			for (int i = firstIndex; i <= lastIndex; i ++) {
				DateFloat node = temperatures.get(i);
					
				Date date = node.date;
				
				// if i is the first point
				int gap = 1;
				if (i != firstIndex) {
					DateFloat recent = temperatures.get(i - 1);
					Date recentDate = recent.date;
					
					gap = DateUtils.daysBetween(recentDate, date);
				}
				
				float temperature = node.value;
				float[] point;
				if (date == null) {
					point = null;
				} else {
					point = new float[2];
					int diff = DateUtils.daysBetween(firstDate, date);
					float left = columnX[4];
					point[0] = diff * columnWidth + left;
					// Matches updateScale: offsetTemp * 10 / scale is the row index. Example:
					// scale 0.5, base 36.5, value 36.7 gives offsetTemp 0.8 and row 16, where
					// updateScale labels 36.5 + 0.05 * 4 = 36.7.
					float offsetTemp = 2.0f * dto.scale + bottomTemp - temperature;
					float top = rowY[4];
					point[1] = (offsetTemp * 10.0f / dto.scale + scrollOffset) * rowHeight + top;
				}
					
				// A gap other than one day ends the segment: a lone point is drawn as a dot with a
				// radius of half the stroke width, two or more as a smooth curve.
				if (gap != 1) {
					// draw continuous point
					if (curve.size() == 1) {
						float[] pre = curve.get(0);
						canvas.drawCircle(pre[0], pre[1], paints[3].getStrokeWidth() / 2, paints[3]);
					} else {
						drawSmoothCurve(canvas, curve, paints[3]);
					}
					curve.clear();
				}
					
				curve.add(point);
			}
			
			// Flushes the last segment, which the loop leaves open.
			if (curve.size() != 0) {
				if (curve.size() == 1) {
					float[] pre = curve.get(0);
					canvas.drawCircle(pre[0], pre[1], paints[3].getStrokeWidth() / 2, paints[3]);
				} else {
					drawSmoothCurve(canvas, curve, paints[3]);
				}
			}
			
			curve.clear();
		
			canvas.restore();
		}
	}
	
}
