package com.velvolix.android.lunalunalite.control.model.graph;

import java.util.Date;

/**
 * Both ends stay null until set, so callers must check them.
 */
public final class DateRange {

    /**
     * 开始时间<br>
     */
    public Date startDate = null;

    /**
     * 结束时间<br>
     */
    public Date endDate = null;
}
