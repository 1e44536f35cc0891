package com.velvolix.android.lunalunalite.control.model;

import java.io.Serializable;
import java.util.List;

/**
 * Strings start null, and questionId and answerId start at 0.
 */
public final class RecordSummary implements Serializable {

    private String status;
    private String title;
    private String advice;
    private int questionId;
    private int answerId;
    /**
     * The list is stored and returned as passed in. Callers share the same list, and setItems does
     * not check its element type.
     */
    private List<TimedItem> items;

    public final String getStatus() {
        return status;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public final int getQuestionId() {
        return questionId;
    }

    public final void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setAdvice(String advice) {
        this.advice = advice;
    }

    public final String getAdvice() {
        return advice;
    }

    public final int getAnswerId() {
        return answerId;
    }

    public final List<TimedItem> getItems() {
        return items;
    }
}
