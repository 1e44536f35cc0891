package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

import java.util.Date;
import java.util.List;

public final class Event extends Model {
    public String title;
    public String location;
    /**
     * Raw List, so the element type of attendees is not checked at compile time.
     */
    public List attendees;
    public Date startTime;
    public Date endTime;
    public int startHour;
    public int endHour;
    public boolean allDay;
    public int repeatCount;
}
