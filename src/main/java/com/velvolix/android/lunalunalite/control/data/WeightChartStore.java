/*
 * Builds the weight and body-fat chart data for the 30 days up to the current clock time, and
 * keeps the chart's page-accessed flag. getGraphData takes spans from the owner's cycle ranges and
 * reads weight options and fat entries in the window from two stores. It converts each weight into
 * the preferred unit and averages each series to pick a rounded baseline. Everything goes into one
 * DayRecord with per-series titles, a weight scale and the window's dates.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.DetailedRange;
import com.velvolix.android.lunalunalite.model.NamedValue;
import com.velvolix.android.lunalunalite.model.Timeline;
import com.velvolix.android.lunalunalite.model.TypedOption;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.UnitConverter;
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.control.model.graph.DateFloat;
import com.velvolix.android.lunalunalite.control.model.graph.DateRange;
import com.velvolix.android.lunalunalite.control.model.graph.DayRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WeightChartStore extends BaseController {

    public WeightChartStore(Context cx) {
        super(cx);
    }

    private static String axisTitle(String unit) {
        return "(" + unit + ")";
    }

    public DayRecord getGraphData() {
        DataHub hub = DataHub.getInstance();
        Date currentTime = hub.clock.now();
        Date startDate = DateUtils.addDays(currentTime, -30);

        String dbTime = DateUtils.formatDbDate(currentTime);
        String dbStartDate = DateUtils.formatDbDate(startDate);

        SQLiteDatabase db = getDatabase();
        ScheduleStore scheduleStore = dataStore.getScheduleStore(db, context);
        List<DetailedRange> periods = scheduleStore.listByOwner(getCycleRecord());

        List<TypedOption> records = dataStore.getOptionStore(db, context).listOptions(dbStartDate, dbTime);

        List<NamedValue> values = dataStore.getEntryStore(db, context).listEntries(dbStartDate,
                dbTime);

        DayRecord dayRecord = new DayRecord();
        List<DateRange> dateRangesList = new ArrayList<DateRange>();

        if (periods != null) {
            // Each range with a timeline detail gives one span from its fifth to its eighth date,
            // copied without null checks.
            for (DetailedRange range : periods) {
                Timeline detail = range.detail;

                if (detail != null) {
                    Date rangeStart = detail.fifth;
                    Date endDate = detail.eighth;

                    DateRange dateRange = new DateRange();
                    dateRange.startDate = rangeStart;
                    dateRange.endDate = endDate;

                    dateRangesList.add(dateRange);
                }
            }
        }

        dayRecord.slimRanges = dateRangesList;

        WeightUnit weightUnit = dataStore.getPreferences(getEditor(), context).getWeightUnit();
        String unit = weightUnit.getLabel();

        List<DateFloat> dateFloats = new ArrayList<DateFloat>();

        // Weight
        float average = 0;
        float sum = 0;
        float count = 0;
        if (records != null) {
            for (TypedOption weight : records) {
                // Skipped entries add nothing to count or sum, so they do not affect the average.
                if (weight.date == null || StringUtil.isBlank(weight.value)) {
                    continue;
                }

                DateFloat dateFloat = new DateFloat();

                // Float.valueOf throws NumberFormatException on a non-numeric value, and nothing
                // here catches it.
                float weightValue = Float.valueOf(weight.value);
                String dbUnit = weight.unit.getLabel();

                // Convert
                if (!unit.equals(dbUnit)) {
                    // A kg entry shown in another unit is multiplied by 2.2046225, and any other
                    // entry by 0.45359236, then rounded to two decimals. For example, 60 kg
                    // becomes 132.28 when pounds are preferred.
                    if (dbUnit.equals(WeightUnit.kg.getLabel())) {
                        weightValue = UnitConverter.roundToTwoDecimals(weightValue * 2.2046225F);
                    } else {
                        weightValue = UnitConverter.roundToTwoDecimals(weightValue * 0.45359236F);
                    }
                }

                count++;
                sum += weightValue;

                Date itemDate = DateUtils.parseDate(weight.date);

                dateFloat.date = itemDate;
                dateFloat.value = weightValue;
                dateFloats.add(dateFloat);
            }
        }

        // Calculate
        if (count == 0) {
            // With no readings the baseline is 50 for kg, or 110.231125 (50 × 2.2046225) rounded
            // to two decimals when pounds are preferred.
            average = 50;

            if (unit.equals(WeightUnit.lb.getLabel())) {
                average = UnitConverter.roundToTwoDecimals(110.231125F);
            }
        } else {
            average = sum / count;
        }


        if (unit.equals(WeightUnit.kg.getLabel())) {
            // The weight axis scale is 10 for kg and 20 for any other unit.
            dayRecord.weightScale = 10;
        } else {
            dayRecord.weightScale = 20;
        }

        dayRecord.weightTitle = axisTitle(unit);

        dayRecord.weights = dateFloats;

        // Round the average to tens, at least 20
        float normalizedWeight = average;
        // Math.round of the average divided by ten gives an int, so the baseline lands on a
        // multiple of ten. For example, 63.4 becomes 60 and 65 becomes 70, while 14 becomes 10 and
        // is then raised to 20.
        normalizedWeight = Math.round(normalizedWeight / 10) * 10;
        if (normalizedWeight < 20) {
            normalizedWeight = 20;
        }

        dayRecord.weight = normalizedWeight;

        // From here unit holds the percent sign for the fat title, and no unit conversion applies
        // to fat values.
        unit = "%";

        List<DateFloat> percentFloats = new ArrayList<DateFloat>();

        average = 0;
        sum = 0;
        count = 0;
        if (values != null) {
            for (NamedValue entry : values) {
                // Only a null or blank value skips a fat entry.
                if (entry.value == null || StringUtil.isBlank(entry.value)) {
                    continue;
                }

                DateFloat dateFloat = new DateFloat();

                float percent = Float.valueOf(entry.value);

                count++;
                sum += percent;

                Date itemDate = DateUtils.parseDate(entry.date);

                dateFloat.date = itemDate;
                dateFloat.value = percent;
                percentFloats.add(dateFloat);
            }
        }

        // Calculate
        if (count == 0) {
            // With no fat readings the average is 20, which the rounding below keeps at 20.
            average = 20;
        } else {
            average = sum / count;
        }

        dayRecord.fatTitle = axisTitle(unit);

        dayRecord.fatPercents = percentFloats;

        // Round the average to tens, at least 20
        float normalizedNumber = average;
        normalizedNumber = Math.round(normalizedNumber / 10) * 10;
        if (normalizedNumber < 20) {
            normalizedNumber = 20;
        }
        dayRecord.bodyFat = normalizedNumber;

        // latestDate holds now and earliestDate holds the start of the 30-day window.
        dayRecord.latestDate = currentTime;
        dayRecord.earliestDate = startDate;
        return dayRecord;
    }

    /**
     * Reads the BW_GRAPH mark that hideWeightGraph sets and commits.
     */
    public boolean isWeightGraphShown() {
        return dataStore.getPreferences(null, context).isPageAccessed("BW_GRAPH");
    }

    public void hideWeightGraph() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).markPageAccessed("BW_GRAPH");

        editor.commit();
    }
}
