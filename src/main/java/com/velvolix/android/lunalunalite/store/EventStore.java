package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.Event;

import java.util.List;

public interface EventStore {

    void updateEvent(Event event);
    
    /**
     * Looks up by question id, while getEvent takes the day index of the cycle.
     */
    Event findEvent(int questionId);
    
    Event getEvent(int dayIndex);

    boolean hasEvents();
    
    List listEvents();
    
    void replaceEvents(List events);
}
