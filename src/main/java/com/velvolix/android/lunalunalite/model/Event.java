package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

import java.util.Date;
import java.util.List;

public final class Event extends Model {
    public String title;
    public String advice;
    /**
     * Raw List, so the element type of answers is not checked at compile time.
     */
    public List answers;
    public Date startTime;
    public Date endTime;
    public int questionId;
    public int stageCode;
    public boolean badge;
    public int selectedAnswerId;
}
