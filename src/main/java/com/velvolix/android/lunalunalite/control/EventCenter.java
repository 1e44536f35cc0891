/*
 * Keeps one process-wide Observable that screens register with. Data changes are broadcast through
 * post, which delivers the IntBox to every observer.
 */
package com.velvolix.android.lunalunalite.control;

import java.util.Observable;

/**
 * The one observable the screens register with; a change of data is posted as an IntBox whose
 * value tells what changed.
 */
public final class EventCenter extends Observable {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static EventCenter instance;

    public static EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    private EventCenter() {
    }

    public final void post(IntBox event) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag once done, so each post must set it again.
        setChanged();
        notifyObservers(event);
    }

    public final void notifyEvent(IntBox event) {
        post(event);
    }
}
