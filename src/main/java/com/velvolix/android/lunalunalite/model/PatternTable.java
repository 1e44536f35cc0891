/*
 * Concrete TableConfig whose five overrides return fixed constants: length 45, period 15, offset
 * 24, a 22-row table of eight ints each, and 22 sizes.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.TableConfig;

public final class PatternTable extends TableConfig {

    /**
     * Each row holds eight values; getTable returns this array itself, not a copy, so a write
     * through the result changes it for every caller.
     */
    private static final int[][] table = {
        {3, 3, 3, 3, 3, 3, 3, 3},
        {3, 3, 3, 3, 4, 3, 3, 3},
        {3, 3, 3, 3, 4, 4, 3, 3},
        {4, 3, 3, 3, 4, 4, 3, 3},
        {4, 4, 3, 3, 4, 4, 3, 3},
        {4, 4, 4, 3, 4, 4, 3, 3},
        {4, 4, 4, 4, 4, 4, 3, 3},
        {5, 4, 4, 4, 4, 4, 3, 3},
        {5, 5, 4, 4, 4, 4, 3, 3},
        {5, 5, 5, 4, 4, 4, 3, 3},
        {5, 5, 5, 5, 4, 4, 3, 3},
        {6, 5, 5, 5, 4, 4, 3, 3},
        {6, 6, 5, 5, 4, 4, 3, 3},
        {6, 6, 6, 5, 4, 4, 3, 3},
        {6, 6, 6, 6, 4, 4, 3, 3},
        {7, 6, 6, 6, 4, 4, 3, 3},
        {7, 7, 6, 6, 4, 4, 3, 3},
        {7, 7, 7, 6, 4, 4, 3, 3},
        {7, 7, 7, 7, 4, 4, 3, 3},
        {8, 7, 7, 7, 4, 4, 3, 3},
        {8, 8, 7, 7, 4, 4, 3, 3},
        {8, 8, 8, 7, 4, 4, 3, 3},
    };

    /**
     * Has one entry per table row, 22 in all, and getSizes also returns it directly.
     */
    private static final int[] sizes = {12, 13, 14, 14, 14, 14, 14, 14, 
        14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};

    @Override
    public final int getLength() {
        return 45;
    }

    @Override
    public final int getPeriod() {
        return 15;
    }

    @Override
    public final int getOffset() {
        return 24;
    }

    @Override
    public final int[][] getTable() {
        return table;
    }

    @Override
    public final int[] getSizes() {
        return sizes;
    }
}
