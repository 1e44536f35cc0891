package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 周期设置<br>
 */
public final class CycleSettings {

    /**
     * Temperature at the middle of the unscrolled scale
     */
    public float baseTemperature = 36;

    /**
     * Lowest temperature the scale scrolls to
     */
    public float minTemperature = 32;

    /**
     * Highest temperature the scale scrolls to
     */
    public float maxTemperature = 42;

    /**
     * 标题<br>
     * <p>
     * 默认长度为0的字符串
     */
    public String title = "";

    /**
     * 进度比例<br>
     * <p>
     * 默认值为1
     */
    public float scale = 1.0f;

    /**
     * Fertile ranges (DateRange)<br>
     */
    public List fertileRanges = null;

    /**
     * Temperatures by date (DateFloat)<br>
     */
    public List temperatures = null;

    /**
     * Day marks (DateCount): count 1 is a period start, 2 an ovulation day<br>
     */
    public List dayMarks = null;

    /**
     * 设置开始时间<br>
     */
    public Date startDate = null;

    /**
     * 设置结束时间<br>
     */
    public Date endDate = null;

}
