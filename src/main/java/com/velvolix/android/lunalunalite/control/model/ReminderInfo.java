/*
 * Serializable bean holding an int kind and title, subtitle, body and link strings. Each one
 * starts as 0 or null, and the setters store values with no checks.
 */
package com.velvolix.android.lunalunalite.control.model;

import java.io.Serializable;

public final class ReminderInfo implements Serializable {

    /**
     * Has a setter but no getter here, so this class only writes it.
     */
    private int kind = 0;
    private String title = null;
    private String subtitle = null;
    private String body = null;
    private String link = null;

    public final String getTitle() {
        return title;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }
}
