/*
 * Plain holder pairing a date with an integer count for graph data.
 */
package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;

public final class DateCount {
    /**
     * 日期<br>
     */
    public Date date = null;

    /**
     * 数量<br>
     */
    public int count = 0;
}
