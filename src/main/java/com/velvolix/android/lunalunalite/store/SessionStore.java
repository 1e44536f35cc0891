/*
 * Contract for DateRange sessions found by date string or Date, added, put under an old date,
 * updated, cleared by date or all at once, and indexed by Date. The count methods take
 * neighbouring EventRecords or boundary dates plus a reference date.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.Date;
import java.util.List;

public interface SessionStore {

    /**
     * Takes only the previous and next records, while countSessions also takes the current one.
     */
    int countBetween(EventRecord previous, EventRecord next, Date date);

    /**
     * currentId is boxed so that a new record can pass null.
     */
    int countRange(Date previousEnd, Date currentStart, Integer currentId);

    int countSessions(EventRecord current, EventRecord previous, EventRecord next,
            Date date);

    void addSession(DateRange range);

    void clearDate(Date date);

    void clearSessions();

    DateRange findSession(String date);

    DateRange findSessionAt(Date date);

    DateRange getSession(String date);

    int indexOfDate(Date date);

    List listSessions();

    void putSession(String oldDate, DateRange range);

    DateRange findSessionOnOrBefore(String date);
    
    void updateSession(DateRange range);
}
