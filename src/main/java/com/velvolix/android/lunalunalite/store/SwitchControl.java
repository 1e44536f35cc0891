package com.velvolix.android.lunalunalite.store;

/**
 * Every call identifies its switch by an int flag.
 */
public interface SwitchControl {

    boolean isEnabled(int flag);

    boolean isLocked(int flag);
    
    void toggle(int flag);
}
