package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.Event;

import java.util.List;

/**
 * Records are Event objects, looked up individually by int id.
 */
public interface CycleRecordDao {

    public List getAll();

    public List findRecent(int backOffset);

    public Event findById(int id);

    public void save(Event temperature);

    public void remove(Event temperature);

}
