/*
 * Mutable record of start, creation and update times, an active flag, and code, label and memo
 * strings.
 */
package com.velvolix.android.lunalunalite.control.model;

import java.util.Date;

public final class EventRecord {
    public Date startTime;
    public Date createdAt;
    public Date updatedAt;
    public boolean active;
    public String code;
    public String label;
    public String memo;

    public EventRecord() {
        super();
    }
}
