/*
 * Date-keyed storage contract for NamedValue entries: put, fetch and delete by date string, and
 * list over a string range or for one Date.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.NamedValue;

import java.util.Date;
import java.util.List;

public interface EntryStore {
    
    void deleteEntry(String date);

    NamedValue getNamedValue(String date);
    
    String keyOf(NamedValue entry);
    
    List listEntries(String start, String end);
    
    List listEntriesOn(Date date);
    
    boolean putEntry(String date, NamedValue entry);
}
