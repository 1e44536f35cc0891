/*
 * Builds the data for a temperature chart covering the 30 days up to the current clock time, and
 * keeps a page-accessed flag for the chart. getGraphData reads the owner's cycle ranges from the
 * schedule store and the temperature notes in the window from the note store. It turns the ranges
 * into day markers and fertile spans, converts each reading into the preferred temperature unit,
 * and fills one CycleSettings with a unit-dependent scale and title. isShown and hide share a
 * single page-accessed flag in preferences.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.DetailedRange;
import com.velvolix.android.lunalunalite.model.Timeline;
import com.velvolix.android.lunalunalite.model.TypedItem;
import com.velvolix.android.lunalunalite.store.NoteStore;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.UnitConverter;
import com.velvolix.android.lunalunalite.control.model.graph.CycleSettings;
import com.velvolix.android.lunalunalite.control.model.graph.DateCount;
import com.velvolix.android.lunalunalite.control.model.graph.DateFloat;
import com.velvolix.android.lunalunalite.control.model.graph.DateRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BbtChartStore extends BaseController {

    public BbtChartStore(Context cx) {
        super(cx);
    }

    /**
     * The window starts 30 days before the clock's now and ends at now. Both ends are formatted as
     * database date strings for listNotes, while listByOwner is given only the current cycle
     * record.
     */
    public CycleSettings getGraphData() {
        DataHub hub = DataHub.getInstance();
        Date currentTime = hub.clock.now();
        Date startDate = DateUtils.addDays(currentTime, -30);

        String dbTime = DateUtils.formatDbDate(currentTime);
        String dbStartDate = DateUtils.formatDbDate(startDate);

        SQLiteDatabase db = getDatabase();
        ScheduleStore scheduleStore = dataStore.getScheduleStore(getDatabase(), context);
        List<DetailedRange> periods = scheduleStore.listByOwner(getCycleRecord());

        NoteStore noteStore = dataStore.getNoteStore(db, context);
        List<TypedItem> symptoms = noteStore.listNotes(dbStartDate, dbTime);

        CycleSettings cycleSettings = new CycleSettings();

        List<DateCount> dateCountsList = new ArrayList<DateCount>();
        List<DateRange> dateRangesList = new ArrayList<DateRange>();

        // Each range adds a count-1 marker on its start date. It adds a count-2 marker on its
        // ovulation date only when that date is strictly after the start, so equal dates give one
        // marker. A range with no start date adds no marker at all.
        if (periods != null) {
            for (DetailedRange range : periods) {
                DateCount dateCount = new DateCount();

                Date date = range.start;
                Date ovulationDate = range.ovulationDate;

                if (date != null) {
                    dateCount.date = date;
                    dateCount.count = 1;
                    dateCountsList.add(dateCount);

                    if (ovulationDate != null) {
                        int compare = DateUtils.compareDates(date, ovulationDate);
                        if (compare < 0) {
                            dateCount = new DateCount();
                            dateCount.date = ovulationDate;
                            dateCount.count = 2;
                            dateCountsList.add(dateCount);
                        }
                    }
                }

                // A range with a timeline detail also adds one fertile span from its fifth to its
                // tenth date, whether or not it had a start date. Both ends are copied as they
                // are, with no null checks.
                Timeline detail = range.detail;

                if (detail != null) {
                    Date rangeStart = detail.fifth;
                    Date endDate = detail.tenth;

                    DateRange dateRange = new DateRange();
                    dateRange.startDate = rangeStart;
                    dateRange.endDate = endDate;

                    dateRangesList.add(dateRange);
                }
            }
        }

        cycleSettings.dayMarks = dateCountsList;
        cycleSettings.fertileRanges = dateRangesList;

        TemperatureUnit temperatureUnit = dataStore.getPreferences(getEditor(), context).getTemperatureUnit();
        String unit = temperatureUnit.getSymbol();

        List<DateFloat> dateFloats = new ArrayList<DateFloat>();
        if (symptoms != null) {
            for (TypedItem note : symptoms) {
                // Notes with no date or a blank value are skipped, so they add no point to the
                // chart.
                if (note.date == null || StringUtil.isBlank(note.value)) {
                    continue;
                }

                DateFloat dateFloat = new DateFloat();

                // Float.valueOf throws NumberFormatException on a non-numeric value, and nothing
                // here catches it.
                float temperature = Float.valueOf(note.value);
                TemperatureUnit tpUnit = note.unit;

                // When the note's unit symbol differs from the preferred one, a Celsius note is
                // converted to Fahrenheit and a note in any other unit is converted to Celsius. A
                // note already in the preferred unit keeps its value.
                String dbUnit = tpUnit.getSymbol();

                // Convert
                if (!dbUnit.equals(unit)) {
                    if (dbUnit.equals(TemperatureUnit.C.getSymbol())) {
                        temperature = UnitConverter.celsiusToFahrenheit(temperature);
                    } else {
                        temperature = UnitConverter.fahrenheitToCelsius(temperature);
                    }
                }

                // The point's date is parsed from the note's date string, and its value is the
                // float after any conversion above.
                Date itemDate = DateUtils.parseDate(note.date);

                dateFloat.date = itemDate;
                dateFloat.value = temperature;
                dateFloats.add(dateFloat);
            }
        }

        // Convert
        if (unit.equals(TemperatureUnit.F.getSymbol())) {
            // Celsius to Fahrenheit
            {
                // The base, min and max temperatures of a new CycleSettings are treated as
                // Celsius. For a Fahrenheit preference, each is converted and rounded to a whole
                // number by Math.round.
                float baseTemperature = cycleSettings.baseTemperature;
                cycleSettings.baseTemperature = Math.round(UnitConverter.celsiusToFahrenheit(baseTemperature));
            }
            {
                float minTemperature = cycleSettings.minTemperature;
                cycleSettings.minTemperature = Math.round(UnitConverter.celsiusToFahrenheit(minTemperature));
            }
            {
                float maxTemperature = cycleSettings.maxTemperature;
                cycleSettings.maxTemperature = Math.round(UnitConverter.celsiusToFahrenheit(maxTemperature));
            }
        }

        // Scale
        if (unit.equals(TemperatureUnit.C.getSymbol())) {
            // Celsius charts use a scale of 1.0, and every other unit uses 2.0.
            cycleSettings.scale = 1.0f;
        } else {
            cycleSettings.scale = 2.0f;
        }
        // Title
        StringBuilder sb = new StringBuilder();
        // The axis title is the preferred unit's symbol wrapped in parentheses.
        sb.append("(").append(unit).append(")");
        cycleSettings.title = sb.toString();
        cycleSettings.temperatures = dateFloats;
        cycleSettings.startDate = currentTime;
        cycleSettings.endDate = startDate;
        return cycleSettings;
    }

    /**
     * Returns whether the BBT_GRAPH page is marked accessed. hide sets that mark, so after hide
     * this returns true.
     */
    public boolean isShown() {
        return dataStore.getPreferences(null, context).isPageAccessed("BBT_GRAPH");
    }

    /**
     * Marks the BBT_GRAPH page accessed through the editor, and the mark is persisted only once
     * commit runs.
     */
    public void hide() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).markPageAccessed("BBT_GRAPH");

        editor.commit();
    }
}
