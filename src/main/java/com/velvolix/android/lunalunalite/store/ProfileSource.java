package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.ScheduleRecord;

public interface ProfileSource {

    String getProfileName();

    /**
     * Takes the record to fill in rather than returning a new one.
     */
    void loadProfile(ScheduleRecord rec);
}
