/*
 * Contract for daily Option records keyed by a date string, with lookups by one date or a range
 * and per-date summaries over a range.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.Option;

import java.util.List;

public interface DailyInfoDao {

    public void insert(Option dailyInfo);

    public void deleteByDate(String date);

    public Option findByDate(String date);

    public List getSummaries(String start, String end);

    public List findBetween(String start, String end);

}
