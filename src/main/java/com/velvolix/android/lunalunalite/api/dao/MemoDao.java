/*
 * Contract for Bookmark records: insert, update and delete by int id, and list them for one date
 * or a date range.
 */
package com.velvolix.android.lunalunalite.api.dao;

import com.velvolix.android.lunalunalite.model.Bookmark;

import java.util.List;

public interface MemoDao {

    public void insert(Bookmark obj);

    public void update(Bookmark obj);

    public void deleteById(int id);

    public List findBetween(String start, String end);

    public List findByDate(String date);

}
