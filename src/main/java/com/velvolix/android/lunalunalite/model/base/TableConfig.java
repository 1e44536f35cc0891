/*
 * Abstract base for schedule tables: each subclass supplies length, period, offset, a table and
 * sizes, while the base keeps its own item list and ScheduleRecord per instance. Static weights,
 * groups and a default period of 15 are shared by every subclass.
 */
package com.velvolix.android.lunalunalite.model.base;

import com.velvolix.android.lunalunalite.model.ScheduleRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class TableConfig {

    private List items = new ArrayList();

    private ScheduleRecord state = new ScheduleRecord();

    /**
     * Has eight entries, matching the eight rows of groups.
     */
    private static final int[] weights = {1, 1, 2, 2, 3, 3, 4, 4};

    private static final int DEFAULT_CYCLE = 15;

    /**
     * The eight groups together list the numbers 1 to 28 once each, in order.
     */
    private static final int[][] groups = { 
        {1, 2, 3, 4},
        {5, 6, 7, 8},
        {9, 10, 11}, {12, 13, 14},
        {15, 16, 17, 18},
        {19, 20, 21, 22},
        {23, 24, 25}, {26, 27, 28}};

    public abstract int getLength();
    
    public abstract int getPeriod();
    
    public abstract int getOffset();
    
    public abstract int[][] getTable(); 
    
    public abstract int[] getSizes();
    
    public static int getDefaultPeriod() {
        return DEFAULT_CYCLE;
    }

    public static int[] getWeights() {
        return weights;
    }

    public static int[][] getGroups() {
        return groups;
    }

    /**
     * Returns the live list rather than a copy; setItems and setState store the caller's objects
     * as given, with no null check.
     */
    public final List getItems() {
        return items;
    }

    public final ScheduleRecord getState() {
        return state;
    }

    public final void setState(ScheduleRecord state) {
        this.state = state;
    }
    
    public final void setItems(List items) {
        this.items = items;
    }
}
