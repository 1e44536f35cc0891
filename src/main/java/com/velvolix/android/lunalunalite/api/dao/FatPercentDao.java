/*
 * Contract for NamedValue records keyed by a date string: insert, delete or find one date, or list
 * a range.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.NamedValue;

import java.util.List;

public interface FatPercentDao {

    public void insert(NamedValue fatPercent);

    public void deleteByDate(String date);

    public NamedValue findByDate(String date);

    public List findBetween(String start, String end);
}
