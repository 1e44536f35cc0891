package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.Date;
import java.util.List;

/**
 * Sessions are reached both by String date keys and by Date values.
 */
public interface SessionStore {

    int countBetween(EventRecord from, EventRecord to, Date filterDate);

    /**
     * Because startRank is a boxed Integer, passing null compiles.
     */
    int countRange(Date start, Date end, Integer startRank);

    int countSessions(EventRecord from, EventRecord to, EventRecord excluding,
            Date filterDate);

    void addSession(DateRange range);

    void clearDate(Date date);

    void clearSessions();

    DateRange findSession(String isoDate);

    DateRange findSessionAt(Date date);

    DateRange getSession(String date);

    int indexOfDate(Date date);

    List listSessions();

    void putSession(String date, DateRange range);

    DateRange removeSession(String date);
    
    void updateSession(DateRange range);
}
