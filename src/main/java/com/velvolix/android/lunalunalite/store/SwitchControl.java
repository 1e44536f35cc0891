package com.velvolix.android.lunalunalite.store;

/**
 * Every call identifies its switch by an int content type.
 */
public interface SwitchControl {

    boolean isEnabled(int type);

    boolean isLocked(int type);
    
    void toggle(int type);
}
