package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.WeightUnit;

import java.io.Serializable;

/**
 * note, remark and tag start as empty strings. name, token, type and category start null, and
 * level starts at -1 until set.
 */
public final class AccountInfo implements Serializable {

    private boolean enabled = false;
    private boolean notified = false;
    private boolean locked = false;

    private String note = "";

    private String remark = "";
    private String name;
    private String token;
    private String tag = "";
    private TemperatureUnit type;
    private WeightUnit category;
    private int level = -1;

    /**
     * Getters return the stored value as given. Setters accept null, including for fields that
     * start empty.
     */
    public final String getName() {
        return name;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setType(TemperatureUnit type) {
        this.type = type;

    }

    public final void setCategory(WeightUnit category) {
        this.category = category;

    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setNotified(boolean notified) {
        this.notified = notified;

    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isNotified() {
        return notified;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final int getLevel() {
        return level;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getToken() {
        return token;
    }

    public final String getTag() {
        return tag;
    }

    public final TemperatureUnit getType() {
        return type;
    }

    public final String getNote() {
        return note;
    }

    public final WeightUnit getCategory() {
        return category;
    }

    public final String getRemark() {
        return remark;
    }

}
