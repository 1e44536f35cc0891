/*
 * Serializable bean holding three boolean flags, weight, fat and temperature readings kept as
 * strings with separate unit fields, a memo with its memoId, and a dateKey string. Every accessor
 * only stores or returns a field, with no checks or unit conversion.
 */
package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.WeightUnit;

import java.io.Serializable;

/**
 * weightValue, fatValue and temperatureValue start as empty strings. dateKey, memo,
 * temperatureUnit and weightUnit start null, and memoId starts at -1 until set.
 */
public final class AccountInfo implements Serializable {

    private boolean period = false;
    private boolean periodEnd = false;
    private boolean sex = false;

    /**
     * Readings are kept as text, and the unit sits in weightUnit; setting one does not change the
     * other.
     */
    private String weightValue = "";

    private String fatValue = "";
    private String dateKey;
    private String memo;
    private String temperatureValue = "";
    /**
     * Null until setTemperatureUnit is called, even when temperatureValue already holds a reading.
     */
    private TemperatureUnit temperatureUnit;
    private WeightUnit weightUnit;
    private int memoId = -1;

    public final String getDateKey() {
        return dateKey;
    }

    public final void setMemoId(int memoId) {
        this.memoId = memoId;
    }

    public final void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;

    }

    public final void setWeightUnit(WeightUnit weightUnit) {
        this.weightUnit = weightUnit;

    }

    public final void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public final void setPeriod(boolean period) {
        this.period = period;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    public final void setPeriodEnd(boolean periodEnd) {
        this.periodEnd = periodEnd;

    }

    public final boolean isPeriod() {
        return period;
    }

    public final void setTemperatureValue(String temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public final void setSex(boolean sex) {
        this.sex = sex;
    }

    public final boolean isPeriodEnd() {
        return periodEnd;
    }

    /**
     * Stores the value as given; passing null replaces the empty-string default, so readers can no
     * longer count on a non-null value.
     */
    public final void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public final boolean isSex() {
        return sex;
    }

    public final int getMemoId() {
        return memoId;
    }

    public final void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    public final String getMemo() {
        return memo;
    }

    public final String getTemperatureValue() {
        return temperatureValue;
    }

    public final TemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    public final String getWeightValue() {
        return weightValue;
    }

    public final WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public final String getFatValue() {
        return fatValue;
    }

}
