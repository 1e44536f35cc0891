/*
 * Contract for storing, reading back and clearing a ScheduleRecord through save, get and clear.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.ScheduleRecord;

public interface ExceptMensesDao {

    public void save(ScheduleRecord obj);

    public ScheduleRecord get();

    public void clear();
}
