/*
 * Plain holder pairing a date with a float value for graph data.
 */
package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;

public final class DateFloat {
    /**
     * 日期<br>
     */
    public Date date = null;

    /**
     * 数值<br>
     */
    public float value = 0;
}
