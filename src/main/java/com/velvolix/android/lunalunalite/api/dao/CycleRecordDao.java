/*
 * Contract for Event records: fetch all, recent ones by a stage code, or one by id, plus save and
 * update.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.Event;

import java.util.List;

public interface CycleRecordDao {

    public List getAll();

    public List findRecent(int stageCode);

    public Event findById(int id);

    public void save(Event question);

    public void update(Event question);

}
