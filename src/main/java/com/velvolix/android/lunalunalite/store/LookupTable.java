package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.control.model.RangeInfo;

import java.util.List;
import java.util.Map;

public interface LookupTable {

    /**
     * Ranges is a raw List and the result is a raw Map.
     */
    Map buildIndex(List ranges);

    List lookupAll(RangeInfo range);
}
