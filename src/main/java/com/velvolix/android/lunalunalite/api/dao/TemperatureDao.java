/*
 * Contract for DateRange records, each saved from a start and an end date string, with counting,
 * clearing, deleting by date, existence checks, full and ordered lists, and single-record lookups
 * placed relative to a given date.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.List;

public interface TemperatureDao {

    public int count();

    public void clear();

    public void deleteByDate(String date);

    public void saveRange(String startDate, String endDate);

    public boolean exists(String date);

    public List getAll();

    public List getAllOrdered();

    public DateRange findByDate(String date);

    public DateRange findByEndDate(String date);

    public DateRange findOnOrBefore(String date);

    public DateRange findRunningOn(String date);

    public DateRange findBefore(String date);

    public DateRange findEarliest();

    public DateRange findTwelfthLatest();

}
