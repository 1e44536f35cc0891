package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.Event;

import java.util.List;

public interface EventStore {

    void addEvent(Event rec);
    
    /**
     * Looks up by serialized id, while getEvent takes a list index.
     */
    Event findEvent(int serializedId);
    
    Event getEvent(int index);

    boolean hasEvents();
    
    List listEvents();
    
    void replaceEvents(List events);
}
