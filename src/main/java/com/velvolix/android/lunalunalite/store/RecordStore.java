/*
 * Contract for int change results computed from a date, cycle ranges and flags, for date-presence
 * checks, and for Option values stored, found and deleted by key.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.Option;

import java.util.Date;

public interface RecordStore {

    int computeChange(Date date, DateRange circle, DateRange nextCircle,
            boolean circleExist, boolean predictionChanged);

    int computeChangeFrom(Date date, DateRange circle, boolean scheduleExist,
            boolean predictionChanged);

    Option findOption(String key);
    
    boolean hasRecordOn(Date date);
    
    void storeOption(String key, Option option);
    
    void deleteOption(String key);
}
