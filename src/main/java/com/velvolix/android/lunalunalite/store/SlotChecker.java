package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.control.model.CycleRecord;

import java.util.Date;
import java.util.List;

public interface SlotChecker {

    /**
     * Items is a raw List, so its element type goes unchecked at compile time.
     */
    CycleRecord[] findSlots(Date[] times, List items);
    
    boolean isSlotFree(Date date, int index);
}
