package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.Option;

import java.util.Date;

public interface RecordStore {

    /**
     * Both fuzzily and considerOverlap are chosen on each call rather than fixed on the store.
     */
    int computeChange(Date startDate, DateRange original, DateRange revised, 
            boolean fuzzily, boolean considerOverlap);

    int computeChangeFrom(Date endDate, DateRange revised, boolean fuzzily,
            boolean considerOverlap);

    Option findOption(String key);
    
    boolean hasRecordOn(Date date);
    
    void storeOption(String key, Option option);
    
    void deleteOption(String key);
}
