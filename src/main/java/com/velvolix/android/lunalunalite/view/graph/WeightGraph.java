/*
 * Draws a scrollable 31-day chart of weight and body-fat readings from a DayRecord. It has a left
 * weight scale, a right body-fat scale, shaded date ranges, a line for today, and month and day
 * labels along the bottom. draw must run first: its first call checks the data, sets the window to
 * the 31 days ending at the latest date, and builds the coordinate and paint tables that
 * layoutItems, updateScale, computeBounds and toPoint read through shared fields. updateOffset
 * turns a horizontal scroll offset into a new windowStart, and prepare marks the data as changed
 * so the next draw rebinds it. Both curves go through toPoint, which maps a date to a day column
 * and a value to a grid row.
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
import com.velvolix.android.lunalunalite.control.model.graph.DateFloat;
import com.velvolix.android.lunalunalite.control.model.graph.DateRange;
import com.velvolix.android.lunalunalite.control.model.graph.DayRecord;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 体重图绘制
 */
public final class WeightGraph extends GraphDrawer {
    /**
     * The record bound by draw; every drawing method reads its series, scales and ranges, so it
     * must be set before any of them runs.
     */
    private DayRecord graphData = null;

    private Date windowStart = null;//显示区域第一天的日期
    private Date latestDate = null;//数据最新日期

    private Canvas canvas = null;
    private float dayWidth = 0;//一天的显示宽度
    private float valueStep = 0;//每个刻度所占的高度
    /**
     * Horizontal layout built by draw: indexes 0 to 3 are left-margin edges, 4 to 34 are the 31
     * day columns with window day k at index k + 4, and 35 to 38 are right-margin edges.
     */
    private float[] xCoords = null;
    /**
     * Vertical layout built by draw: index 3 + k lies k value steps below yCoords[3] for k from 0
     * to 40, and indexes 44 to 50 hold the bottom axis and the date bands beneath it.
     */
    private float[] yCoords = null;

    /**
     * Paint table indexed by role; the drawing code refers to paints only by index, so an index
     * cannot be moved without changing every use.
     */
    private Paint[] paints = null;
    /**
     * Set once draw has built the layout; until then dayWidth is still zero, so updateOffset must
     * not divide by it.
     */
    private boolean initialized = false;

    /**
     * Set by prepare and cleared by the next draw, which then rebinds the data instead of
     * returning at once.
     */
    private boolean dirty = false;

    /*资源日期总数,即新日期与旧日期间的差*/
    private int dayCount = 0;

    public WeightGraph(CustomGraphView context) {
        super(context);
    }

    /**
     * Maps a reading to canvas pixels. x is the day offset from windowStart times dayWidth,
     * starting at xCoords[4]. y puts basic + 2 * area at yCoords[3], and one area unit spans ten
     * valueSteps. Example with basic 50 and area 5: value 60 gives yCoords[3], 50 is 20 steps
     * lower at yCoords[23], and 40 reaches yCoords[43], the same rows that updateScale labels. A
     * null date yields null.
     */
    private float[] toPoint(Date date, float value, float basic, float area) {
        if (date == null) {
            return null;
        }

        float[] ret = new float[2];
        int xOffset = DateUtils.dayDiff(windowStart, date);
        float x = xOffset * dayWidth + xCoords[4];


        //显示区域的最大刻度值比基准值高两个刻度区间
        float preShowAreaMin = basic + area * 2;
        float y = (preShowAreaMin - value) * 10 / area * valueStep + yCoords[3];

        ret[0] = x;
        ret[1] = y;

        return ret;
    }

    /*显示体脂*/
    private void drawBodyFatLine() {
        // Collects the body-fat readings near the window and draws them as one curve on the fat
        // scale.
        List<float[]> points = new ArrayList<float[]>();
        List<DateFloat> data = graphData.fatPercents;
        if (null != data) {
            /*本实现要求数据已经按照日期进行从小到大的排序*/
            int size = data.size();

            //绘制体脂曲线
            DateFloat record = null;
            int startIndex = -1;
            int endIndex = -1;

            /*找出开始显示的下标与结束显示的下标*/
            for (int i = 0; i < size; i++) {
                record = data.get(i);
                Date date = record.date;

                // The scan keeps startIndex at the first reading on or after windowStart and
                // endIndex at the last reading up to window day 30, stopping at the first later
                // one. Earlier readings also move endIndex, so if every reading is before the
                // window, startIndex stays -1 and nothing is drawn.
                int diff_1 = startIndex;
                int diff_event = DateUtils.dayDiff(windowStart, date);

                if (-1 == diff_1 && diff_event >= 0) {
                    //找到开始显示的下标
                    startIndex = i;
                }

                if (diff_event > 30) {
                    break;
                } else {
                    endIndex = i;
                }
            }

            // Example: with ten readings and indexes 3 to 6 inside the window, the range widens to
            // 1 through 8. The curve then runs in from neighbours off the screen and is cut at the
            // plot edge by the clip below. The clamps keep both indexes within 0 and size - 1.
            if (-1 != startIndex && -1 != endIndex) {
                //修正下标
                startIndex = startIndex - 2;
                endIndex = endIndex + 2;

                if (startIndex < 0) {
                    startIndex = 0;
                }

                if (endIndex > (size - 1)) {
                    endIndex = size - 1;
                }

                float basic = graphData.bodyFat;
                float area = graphData.fatScale;

                for (int i = startIndex; i <= endIndex; i++) {
                    DateFloat item = data.get(i);

                    float[] curPoint = toPoint(item.date, item.value, basic, area);
                    points.add(curPoint);
                }

                canvas.save();
                // The clip limits the curve to the plot rectangle between the two axes, so the
                // widened points outside the window do not draw over the margins.
                canvas.clipRect(xCoords[3], yCoords[1], xCoords[35], yCoords[44]);

                // A single point cannot form a curve, so it is drawn as a ring whose radius is
                // half the stroke width.
                if (points.size() == 1) {
                    float[] point = points.get(0);
                    canvas.drawCircle(point[0], point[1], paints[4].getStrokeWidth() / 2, paints[4]);
                } else {
                    drawSmoothCurve(canvas, points, paints[4]);
                }

                canvas.restore();
            }
        }
    }

    @Override
    public final void prepare() {
        // Only flags the change; the rebinding happens inside the next draw.
        dirty = true;
    }

    @Override
    final void updateOffset(float dx, float dy) {
        if (initialized) {
            //在初始化之后才能调用此方法
            float day = (-dx) / dayWidth;

            //在计算window的范围时有当前日期往前推
            int diff = Math.round(day);
            // Math.round rounds negative halves toward positive infinity, so a negative day is
            // rounded on its magnitude to keep the rounding symmetric: a day of -2.5 gives -3
            // rather than -2.
            if (day < 0) {
                diff = -Math.round(-day);
            }

            // windowStart is latestDate plus diff minus 30, so an offset of zero shows the 31 days
            // ending at latestDate. A dx of 2.5 dayWidths gives diff -3 and starts the window 33
            // days before latestDate.
            windowStart = DateUtils.addDays(this.latestDate, diff - 30);
        }
    }

    @Override
    final void draw(Canvas canvas, float width, float height) {
        // The canvas of every frame is kept for the drawing methods. The layout is built once;
        // after that, only a prepare() call makes this method do anything more.
        this.canvas = canvas;
        if (initialized && (!dirty)) {
            return;
        }

        // The first path validates the data and builds the layout. The dirty path only rebinds the
        // data and its scroll width and returns, so the layout arrays exist only after a call made
        // while dirty is false.
        if (!dirty) {
            if (null == data || null == resources) {
                throw new IllegalArgumentException("Graph dto or resource is not setted!");
            }

            if (!(data instanceof DayRecord)) {
                throw new IllegalArgumentException("Graph dto is a incorrect type!");
            }

            graphData = (DayRecord) data;
            this.latestDate = graphData.latestDate;
            windowStart = DateUtils.addDays(this.latestDate, -30);
            // This uses the same argument order as toPoint: the days from graphData.earliestDate
            // forward to windowStart, which set how far back the graph can scroll.
            dayCount = DateUtils.dayDiff(graphData.earliestDate, windowStart);//计算需要绘制多少天的数据
        } else {
            graphData = (DayRecord) data;

            // When the new data ends on another day, the scroll offset shifts by diff day widths.
            // Example: diff 2 with dayWidth 20 lowers the offset by 40 pixels.
            int diff = DateUtils.dayDiff(graphData.latestDate, this.latestDate);
            if (0 != diff) {
                //数据集变更，老的数据集在新的数据集之前
                graphView.setOffsetX(graphView.getOffsetX() - diff * dayWidth);
            }

            this.latestDate = graphData.latestDate;
            windowStart = DateUtils.addDays(this.latestDate, -30);
            dayCount = DateUtils.dayDiff(graphData.earliestDate, windowStart);//计算需要绘制多少天的数据
            // The scroll range is recomputed from the new earliest date, using the dayWidth kept
            // from the first layout.
            graphView.setMaxScrollWidth(dayCount * dayWidth);
            dirty = false;

            return;
        }

        /*初始化所有占用矩形区域的最小坐标*/
        /*水平坐标*/
        xCoords = new float[39];
        xCoords[0] = 0;
        xCoords[1] = (width * 0.08f);//刻度数字
        xCoords[2] = (width * 0.09f);//刻度
        xCoords[3] = (width * 0.1f);//左边坐标
        // The plot spans 0.8 of the width, from xCoords[3] to xCoords[35], and is split into 32
        // day widths, so one width is left after the 31 day columns. Example: width 800 gives
        // dayWidth 20, xCoords[3] 80, xCoords[4] 100, xCoords[34] 700 and xCoords[35] 720.
        dayWidth = (width * 0.8f) / 32;

        int xScrollTotal = dayCount;

        // The scroll range is one dayWidth per day between the earliest data date and windowStart:
        // 90 such days at dayWidth 20 allow 1800 pixels.
        graphView.setMaxScrollWidth(xScrollTotal * dayWidth);

        for (int i = 0; i < 31; i++) {
            xCoords[i + 4] = xCoords[3] + dayWidth * (i + 1);
        }

        xCoords[35] = (width * 0.9f);//右边坐标
        xCoords[36] = (width * 0.91f);//刻度
        xCoords[37] = (width * 0.92f);//刻度数字
        xCoords[38] = width;

        /*垂直坐标*/
        yCoords = new float[52];
        yCoords[0] = 0;
        yCoords[1] = (height * 0.06f);//刻度
        yCoords[2] = (height * 0.085f);//上边坐标
        // 46 value steps fill 0.77 of the height from yCoords[1] to yCoords[44]: five above
        // yCoords[3], forty between yCoords[3] and yCoords[43], and one below. Example: height 460
        // gives a step of 7.7, yCoords[3] 66.1, yCoords[43] 374.1 and yCoords[44] 381.8.
        valueStep = (height * 0.77f) / 46;

        yCoords[3] = yCoords[1] + valueStep * 5;//从最大刻度值的下一级开始显示

        for (int i = 0; i < 40; i++) {
            yCoords[i + 4] = yCoords[3] + valueStep * (i + 1);//竖直方向每个刻度之间的步长
        }

        yCoords[44] = height * 0.83f;//下边坐标

        yCoords[45] = height * 0.845f; //浅底色区域上边坐标
        yCoords[46] = height * 0.86f; //浅底色区域下边坐标

        // yCoords[47] equals yCoords[45], so the date band and the light strip share a top edge.
        yCoords[47] = height * 0.845f; //深底色区域上边坐标
        yCoords[48] = height * 0.91f; //深底色区域下边坐标
        yCoords[49] = height * 0.915f; //月份标签行上边坐标
        yCoords[50] = height * 0.955f; //月份标签行下边坐标
        yCoords[51] = 0;

        /*以下是坐标标签的填充*/
        paints = new Paint[18];

        paints[0] = new Paint();//刻度数字笔触
        paints[0].setAntiAlias(true);
        paints[0].setColor(resources.getColor(R.color.defaultTextColor));
        paints[0].setTextSize(xCoords[1] * 0.6f);

        paints[1] = new Paint();//日期数字笔触
        paints[1].setAntiAlias(true);
        paints[1].setColor(resources.getColor(R.color.defaultTextColor));

        // paints[2] labels the months. Its text size has to be set before paints[1] gets its size,
        // which is the mean of this size and the scale-number size.
        paints[2] = new Paint();
        paints[2].setAntiAlias(true);
        paints[2].setStrokeWidth(0.2f);
        paints[2].setColor(resources.getColor(R.color.defaultTextColor));
        paints[2].setTextSize((yCoords[50] - yCoords[49]) * 0.8f);

        //数字与月份字号差不多大
        paints[1].setTextSize((paints[2].getTextSize() + paints[0].getTextSize()) / 2.f);

        //体重取值笔触
        paints[3] = new Paint(Paint.DITHER_FLAG);
        paints[3].setAntiAlias(true);
        paints[3].setStyle(Paint.Style.STROKE);
        paints[3].setStrokeWidth(3);
        paints[3].setColor(resources.getColor(R.color.graphWeightLineColor));

        //体脂取值笔触
        paints[4] = new Paint(Paint.DITHER_FLAG);
        paints[4].setAntiAlias(true);
        paints[4].setStyle(Paint.Style.STROKE);
        paints[4].setStrokeWidth(3);
        paints[4].setColor(resources.getColor(R.color.graphBodyfatLineColor));

        //坐标轴笔触
        paints[5] = new Paint();
        paints[5].setAntiAlias(true);
        paints[5].setStrokeWidth(1.2f);
        paints[5].setColor(resources.getColor(R.color.graphMarkLineColor));

        paints[6] = new Paint();
        paints[6].setAntiAlias(true);
        paints[6].setStrokeWidth(0.8f);
        paints[6].setColor(resources.getColor(R.color.graphMarkLineColor));

        paints[7] = new Paint();
        paints[7].setAntiAlias(true);
        paints[7].setStrokeWidth(1.0f);
        // The dash is one pixel on and dayWidth - 1 off, so its period equals dayWidth and the
        // faint grid lines show as dots repeating once per day width.
        paints[7].setPathEffect(new DashPathEffect(new float[]{1, dayWidth - 1}, 0.5f));
        paints[7].setColor(resources.getColor(R.color.graphHosStrongLine));

        paints[8] = new Paint();
        paints[8].setAntiAlias(true);
        paints[8].setStrokeWidth(1.2f);
        paints[8].setColor(resources.getColor(R.color.graphHosStrongLine));

        paints[9] = new Paint();
        paints[9].setAntiAlias(true);
        paints[9].setStrokeWidth(0.8f);
        paints[9].setColor(resources.getColor(R.color.graphHosWeakLine));

        paints[10] = new Paint();
        paints[10].setAntiAlias(true);

        //画红色点
        paints[12] = new Paint();
        paints[12].setAntiAlias(true);
        paints[12].setColor(Color.RED);

        //画蓝色点
        paints[13] = new Paint();
        paints[13].setAntiAlias(true);
        paints[13].setColor(Color.BLUE);

        //坐标轴标题笔触
        paints[14] = new Paint();
        paints[14].setAntiAlias(true);
        paints[14].setColor(resources.getColor(R.color.defaultTextColor));
        paints[14].setTextSize(xCoords[1] * 0.4f);

        //区域填充笔触
        paints[15] = new Paint();
        paints[15].setAntiAlias(true);
        paints[15].setColor(resources.getColor(R.color.graphEasySlimAreaColor));

        //日期背景笔触
        paints[16] = new Paint();
        paints[16].setAntiAlias(true);

        //当天竖线笔触
        paints[17] = new Paint();
        paints[17].setAntiAlias(true);
        paints[17].setStrokeWidth(3);
        paints[17].setColor(resources.getColor(R.color.graphTodayColor));

        // Set last, so if a resource lookup above throws, the drawer stays uninitialized and the
        // next draw rebuilds the layout.
        initialized = true;
    }

    @Override
    final void layoutItems() {
        // Draws the bottom axis, the alternating month bands with their labels, and the day ticks
        // and numbers; it needs the canvas, windowStart and tables set by draw.
        Date endDate = graphData.latestDate;

        int style1BackColor = resources.getColor(R.color.graphDarkDateBackground);
        int style2BackColor = resources.getColor(R.color.graphLightDateBackground);
        Date curDate = null;

        //画出标签与背景填充的直线
        canvas.drawLine(xCoords[3], yCoords[44], xCoords[35], yCoords[44], paints[5]);

        // The bands begin at xCoords[2] and end at xCoords[37], so they reach past both axes into
        // the scale margins.
        float back_start = xCoords[2];
        float back_end = xCoords[37];

        // Every label has the yyyy.MM form, so one width measured on endDate decides whether a
        // band is wide enough to hold its label.
        float textWidth = paints[2].measureText(DateUtils.format(endDate, "yyyy.MM"));

        //画背景填充与月份
        for (int i = 0; i < 32; i++) {
            // Day 31 lies just past the window, at xCoords[35]. A first of month closes the band
            // of the previous month at its own column, and i of 31 also closes the final band out
            // to back_end.
            curDate = DateUtils.addDays(windowStart, i);

            if ((curDate.getDate() == 1) || (i == 31)) {
                int monthStartColor;
                int tailColor;
                //准备背景填充，相邻月份交替使用深浅底色
                if ((curDate.getMonth() % 2) == 0) {
                    tailColor = style2BackColor;
                    monthStartColor = style1BackColor;
                } else {
                    tailColor = style1BackColor;
                    monthStartColor = style2BackColor;
                }

                /*画到月初为止的填充块*/
                if (curDate.getDate() == 1) {
                    paints[16].setColor(monthStartColor);
                    float cur = xCoords[i + 4];

                    canvas.drawRect(back_start, yCoords[47], cur, yCoords[48], paints[16]);

                    // The label names the month of the day before, which the closed band covers.
                    // At i of 0 that month has no day in the window, so no label is drawn.
                    if ((i != 0) && cur - back_start > textWidth) {
                        String Text = DateUtils.format(DateUtils.addDays(windowStart, i - 1), "yyyy.MM");

                        drawText(canvas, Text, (back_start + cur) / 2.f,
                                (yCoords[49] + yCoords[50]) / 2.f, 0, 0, paints[2]);
                    }

                    back_start = cur;
                }


                /*画最后一个填充块*/
                if (i == 31) {
                    paints[16].setColor(tailColor);
                    canvas.drawRect(back_start, yCoords[47], back_end, yCoords[48], paints[16]);

                    // If day 31 is itself a first of month, the tail only covers xCoords[35] to
                    // back_end, so it gets no label.
                    if ((curDate.getDate() != 1) && back_end - back_start > textWidth) {
                        drawText(canvas, DateUtils.format(curDate, "yyyy.MM"), (back_start + back_end) / 2.f,
                                (yCoords[49] + yCoords[50]) / 2.f, 0, 0, paints[2]);
                    }
                }
            }
        }

        // For the 31 window days, a day of month divisible by 5 gets a long tick and its number;
        // other days get a short tick.
        for (int i = 0; i < 31; i++) {
            curDate = DateUtils.addDays(windowStart, i);

            // The icon marks graphData.latestDate, the newest date, and is scaled only vertically
            // to fit the light band.
            if (DateUtils.compareDay(curDate, endDate) == 0) {
                //画图标
               Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.weight_graph_point);
                Matrix matrix = new Matrix();

                float iconWidth = (float) bitmap.getWidth();
                float height = (float) bitmap.getHeight();

                // The icon is centred on the day column and placed at yCoords[47], which equals
                // yCoords[45], the top of the light strip.
                float xStart = xCoords[i + 4] - iconWidth / 2.0f;

                matrix.setScale(1.0f, (yCoords[46] - yCoords[45]) / height);
                matrix.postTranslate(xStart, yCoords[47]);

                canvas.drawBitmap(bitmap, matrix, paints[10]);
            }

            int day = curDate.getDate();

            if (day % 5 == 0) {
                canvas.drawLine(xCoords[i + 4], yCoords[44], xCoords[i + 4], yCoords[46], paints[5]);

                String date = String.valueOf(day);
                float x = xCoords[i + 4];

                drawText(canvas, date, x, (yCoords[47] + yCoords[48]) / 2.f, 0, 0, paints[1]);
            } else {
                canvas.drawLine(xCoords[i + 4], yCoords[44], xCoords[i + 4], yCoords[45], paints[6]);
            }
        }
    }

    @Override
    final void updateScale() {
        float kmg = graphData.weight;
        float basic = graphData.bodyFat;
        float data = 0.0f;

        // The axes run from yCoords[1] to yCoords[44], five steps above the top grid line and one
        // step below the last.
        canvas.drawLine(xCoords[3], yCoords[1], xCoords[3], yCoords[44], paints[5]);
        canvas.drawLine(xCoords[35], yCoords[1], xCoords[35], yCoords[44], paints[5]);

        //画坐标轴标题
        drawText(canvas, graphData.weightTitle, xCoords[1] / 2, yCoords[2], 0, 0, paints[14]);
        drawText(canvas, graphData.fatTitle, (xCoords[37] + xCoords[38]) / 2, yCoords[2], 0, 0, paints[14]);

        // There are 41 grid lines on yCoords[3..43]. The left labels use weight and weightScale, and
        // the right labels use bodyFat and fatScale, matching toPoint for the two curves.
        // Labels fall every 10 steps, one scale unit apart. Example: weight 50 with weightScale 5
        // gives 60, 55, 50, 45 and 40, and the (int) cast truncates fractions.
        for (int i = 0; i < 41; i++) {
            data = kmg + 2 * graphData.weightScale - (graphData.weightScale / 10 * i);
            float data_kmg = basic + 2 * graphData.fatScale - (graphData.fatScale / 10 * i);
            float start_y = yCoords[i + 3];

            // Every tenth line is labelled and gets long ticks on both sides plus the strong grid
            // paint. Every fifth gets long ticks and the weak grid paint. The rest get short ticks
            // from xCoords[2] and to xCoords[36], and the dotted paint.
            if (i % 10 == 0) {
                drawText(canvas, String.valueOf((int) data), xCoords[1] / 2, start_y, 0, 0, paints[0]);
                drawText(canvas, String.valueOf((int) data_kmg), (xCoords[38] + xCoords[37]) / 2, start_y, 0, 0, paints[0]);

                canvas.drawLine(xCoords[1], start_y, xCoords[3], start_y, paints[5]);
                canvas.drawLine(xCoords[35], start_y, xCoords[37], start_y, paints[5]);
                canvas.drawLine(xCoords[3], start_y, xCoords[35], start_y, paints[8]);
            } else if (i % 5 == 0) {
                canvas.drawLine(xCoords[1], start_y, xCoords[3], start_y, paints[5]);
                canvas.drawLine(xCoords[35], start_y, xCoords[37], start_y, paints[5]);
                canvas.drawLine(xCoords[3], start_y, xCoords[35], start_y, paints[9]);
            } else {
                canvas.drawLine(xCoords[2], start_y, xCoords[3], start_y, paints[6]);
                canvas.drawLine(xCoords[35], start_y, xCoords[36], start_y, paints[6]);
                canvas.drawLine(xCoords[3], start_y, xCoords[35], start_y, paints[7]);
            }
        }
    }

    @Override
    final void computeBounds() {
        // Draws, in this order, the line for today, the shaded ranges, the weight curve and then
        // the body-fat curve, so the fat curve is painted on top.
        canvas.save();
        canvas.clipRect(xCoords[3], yCoords[0], xCoords[35], yCoords[44]);

        //显示当前天的竖线
        Date today = DataHub.getInstance().clock.getToday();

        // Today uses the same column formula as toPoint; if today falls outside the window, its
        // line lands outside the clip and is not seen.
        int diff = DateUtils.dayDiff(windowStart, today);
        float       x    = xCoords[4] + diff * dayWidth;

        canvas.drawLine(x, yCoords[2], x, yCoords[44], paints[17]);

        canvas.restore();

        //色块显示日期区间
        List<DateRange> slimRanges = graphData.slimRanges;
        if (null != slimRanges && slimRanges.size() != 0) {
            for (DateRange range : slimRanges) {
                Date startDate = range.startDate;
                Date endDate = range.endDate;

                // Ranges that end before windowStart are skipped. The loop stops at the first
                // range starting after day 31, which relies on the ranges being sorted by start
                // date.
                int end_diff = DateUtils.dayDiff(windowStart, endDate);
                int start_diff = DateUtils.dayDiff(windowStart, startDate);

                if (end_diff >= 0) {
                    if (start_diff <= 31) {
                        // Clamping to -1 and 31 pins the rectangle to xCoords[3] and xCoords[35],
                        // the plot edges. Example: a range from 5 days before the window to day 10
                        // becomes -1 to 10 and fills xCoords[3] to xCoords[14].
                        if (start_diff < -1) {
                            start_diff = -1;
                        }

                        if (end_diff > 31) {
                            end_diff = 31;
                        }

                        float left = xCoords[start_diff + 4];
                        float right = xCoords[end_diff + 4];

                        // These rectangles are drawn after the clip was restored, so only the
                        // clamping keeps them inside the plot.
                        canvas.drawRect(left, yCoords[1], right, yCoords[44], paints[15]);
                    } else {
                        break;
                    }
                }
            }
        }

        List<float[]> points = new ArrayList<float[]>();
        List<DateFloat> data = graphData.weights;
        if (null != data) {
            /*本实现要求数据已经按照日期进行从小到大的排序*/
            int size = data.size();

            //绘制体重曲线
            DateFloat record = null;
            int startIndex = -1;
            int endIndex = -1;

            // Same scan and two-reading widening as drawBodyFatLine, applied to the weights, with
            // weight and weightScale as the base and scale passed to toPoint.
            for (int i = 0; i < size; i++) {
                record = data.get(i);
                Date date = record.date;

                int diff_1 = startIndex;
                int diff_event = DateUtils.dayDiff(windowStart, date);

                if (-1 == diff_1 && diff_event >= 0) {
                    //找到开始显示的下标
                    startIndex = i;
                }

                if (diff_event > 30) {
                    break;
                } else {
                    endIndex = i;
                }
            }

            if (-1 != startIndex && -1 != endIndex) {
                //修正下标
                startIndex = startIndex - 2;
                endIndex = endIndex + 2;

                if (startIndex < 0) {
                    startIndex = 0;
                }

                if (endIndex > (size - 1)) {
                    endIndex = size - 1;
                }

                float basic = graphData.weight;
                float area = graphData.weightScale;

                for (int i = startIndex; i <= endIndex; i++) {
                    DateFloat item = data.get(i);

                    float[] curPoint = toPoint(item.date, item.value, basic, area);
                    points.add(curPoint);
                }

                canvas.save();
                canvas.clipRect(xCoords[3], yCoords[1], xCoords[35], yCoords[44]);

                if (points.size() == 1) {
                    float[] point = points.get(0);
                    canvas.drawCircle(point[0], point[1], paints[3].getStrokeWidth() / 2, paints[3]);
                } else {
                    drawSmoothCurve(canvas, points, paints[3]);
                }

                canvas.restore();
            }
        }

        //绘制体脂数据
        drawBodyFatLine();
    }
}
