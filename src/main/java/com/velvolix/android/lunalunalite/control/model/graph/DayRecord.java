package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;
import java.util.List;

/**
 * Both scales default to 10. The lists start null rather than empty, so check them before use.
 */
public final class DayRecord {
    /**
     * 体重<br>
     */
    public float weight = 0.0f;

    /**
     * 体温<br>
     */
    public float basalTemperature = 0.0f;

    /**
     * 笔记<br>
     */
    public String note = "";

    /**
     * 心情<br>
     */
    public String mood = "";

    /**
     * 最大刻度<br>
     */
    public float maxScale = 10f;

    /**
     * 最小刻度<br>
     */
    public float minScale = 10f;

    /**
     * 症状列表<br>
     */
    public List symptoms = null;

    /**
     * 标签<br>
     */
    public List tags = null;

    /**
     * 事件<br>
     */
    public List events = null;

    /**
     * 起始时间<br>
     */
    public Date startDate = null;

    /**
     * 结束时间<br>
     */
    public Date endDate = null;
}
