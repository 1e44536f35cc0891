/*
 * Contract for TypedOption records keyed by a date string: insert, delete or find one date, or
 * list a range.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.TypedOption;

import java.util.List;

public interface ReminderDao {

    public void insert(TypedOption weight);

    public void deleteByDate(String date);

    public TypedOption findByDate(String date);

    public List findBetween(String start, String end);

}
