/*
 * Contract for TypedItem records keyed by a date string, with insert, delete of one date or all,
 * and lookups by date or range.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.TypedItem;

import java.util.List;

public interface NoteDao {

    public void insert(TypedItem temperature);

    public void deleteAll();

    public void deleteByDate(String date);

    public TypedItem findByDate(String date);

    public List findBetween(String start, String end);

}
