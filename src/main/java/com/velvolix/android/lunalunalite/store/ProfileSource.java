package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.ScheduleRecord;

public interface ProfileSource {

    String getTickerText();

    /**
     * Cancels the pending reminder and, when notifications are on, sets a new one from the
     * record's predicted date.
     */
    void scheduleNotification(ScheduleRecord rec);
}
