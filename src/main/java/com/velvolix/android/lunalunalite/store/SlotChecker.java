package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.control.model.CycleRecord;

import java.util.Date;
import java.util.List;

public interface SlotChecker {

    /**
     * Circles is a raw List, so its element type goes unchecked at compile time.
     */
    CycleRecord[] findSlots(Date[] dates, List circles);
    
    boolean isPastPageLimit(Date page, int direction);
}
