package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.List;

/**
 * Records are date ranges looked up by string date. The find methods each return a single
 * DateRange.
 */
public interface TemperatureDao {

    public int count();

    public void clear();

    public void deleteByDate(String date);

    public void saveRange(String startDate, String endDate);

    public boolean exists(String srcDate);

    public List getAll();

    public List getAllOrdered();

    public DateRange findByDate(String date);

    public DateRange findFirst(String date);

    public DateRange findNearest(String date);

    public DateRange findPrevious(String date);

    public DateRange findNext(String date);

    public DateRange findLast();

    public DateRange findLatest();

}
