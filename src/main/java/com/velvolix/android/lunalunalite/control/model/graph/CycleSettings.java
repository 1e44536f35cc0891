package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 周期设置<br>
 */
public final class CycleSettings {

    /**
     * 一般周期长度
     */
    public float normalCycleLength = 36;

    /**
     * 短周期长度
     */
    public float shortCycleLength = 32;

    /**
     * 长周期长度
     */
    public float longCycleLength = 42;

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
     * 经期月列表<br>
     */
    public List periods = null;

    /**
     * 症状日期列表<br>
     */
    public List symptoms = null;

    /**
     * 心情列表<br>
     */
    public List notes = null;

    /**
     * 设置开始时间<br>
     */
    public Date startDate = null;

    /**
     * 设置结束时间<br>
     */
    public Date endDate = null;

}
