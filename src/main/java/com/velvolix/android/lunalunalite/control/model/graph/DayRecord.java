/*
 * Plain public-field holder for a weight and body-fat graph. It holds the current values, per-axis
 * titles and scales, three lists for the slim ranges and the two series, and a date span. Scales
 * default to 10 and titles to empty strings, while the lists and dates start null. It has no
 * methods, so callers fill the fields directly.
 */
package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;
import java.util.List;

public final class DayRecord {
    /**
     * 体重<br>
     */
    public float weight = 0.0f;

    /**
     * 体脂率<br>
     */
    public float bodyFat = 0.0f;

    /**
     * 体重轴标题<br>
     */
    public String weightTitle = "";

    /**
     * 体脂率轴标题<br>
     */
    public String fatTitle = "";

    /**
     * 体重刻度<br>
     */
    public float weightScale = 10f;

    /**
     * 体脂率刻度<br>
     */
    public float fatScale = 10f;

    /**
     * 易瘦期列表<br>
     */
    public List slimRanges = null;

    /**
     * 体重列表<br>
     */
    public List weights = null;

    /**
     * 体脂率列表<br>
     */
    public List fatPercents = null;

    /**
     * 最新日期<br>
     */
    public Date latestDate = null;

    /**
     * 最早日期<br>
     */
    public Date earliestDate = null;
}
