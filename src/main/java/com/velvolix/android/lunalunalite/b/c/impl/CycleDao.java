/*
 * Keeps cycle start ranges and one prediction record in the database, and derives phase indexes,
 * day timelines and forecasts from them. getCurrent loads every stored range and fills each
 * range's length and ovulation date from the gap to the next start, then attaches the saved record
 * as the config's state. setCurrent and setCurrentAt recompute the newest range from the items and
 * replace the stored record through setRecord. findWindow finds the cycle that holds a date, and
 * countOn turns that into a phase index through the config's table. countBefore, countAfter and
 * countUntil map that phase to other values.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.api.dao.ExceptMensesDao;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.DetailedRange;
import com.velvolix.android.lunalunalite.model.PatternTable;
import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.model.Timeline;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CycleDao extends BaseDao implements ScheduleStore {
    public CycleDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    // option 0 picks the largest value, any other option the smallest
    private static int extreme(List list, int option) {
        // Stays 0 when the list is empty, because the sentinels below are then never replaced.
        int result = 0;
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            // Every element must be an Integer; any other type fails the cast.
            Integer value = (Integer) list.get(i);
            if (value.intValue() > max) {
                max = value.intValue();
            }
            if (value.intValue() < min) {
                min = value.intValue();
            }
        }
        if (option == 0) {
            if (max != Integer.MIN_VALUE) {
                result = max;
            }
        } else if (min != Integer.MAX_VALUE) {
            result = min;
        }
        return result;
    }

    // with 12 or more dates, intervals more than 5 days away from the previous one are skipped
    private static int averageCycleLength(List dates, List gaps) {
        // dates holds the start dates and gaps the day gaps between them. Only gaps from 15 to 45
        // days count, and integer division truncates, so gaps 28, 30 and 60 give (28+30)/2 = 29.
        int result = 0;
        int total = 0;
        int count = 0;
        // First pass: the plain average over every gap from 15 to 45 days, used only when there
        // are fewer than 12 dates.
        for (int i = 0; i < gaps.size(); i++) {
            int gap = ((Integer) gaps.get(i)).intValue();
            if (gap >= 15 && gap <= 45) {
                total += gap;
                count++;
            }
        }
        // Every in-range gap becomes the new reference, kept or not. Gaps 28, 40, 29, 30: 28
        // seeds; 40 is outside 23..33 and is skipped; 29 is outside 35..45 and is skipped; 30 is
        // inside 24..34 and is kept, so (28+30)/2 = 29.
        if (dates.size() >= 12) {
            int closeTotal = 0;
            int closeCount = 0;
            boolean isAdd = false;
            int prevGap = 0;
            for (int i = 0; i < gaps.size(); i++) {
                int gap = ((Integer) gaps.get(i)).intValue();
                if (gap >= 15 && gap <= 45) {
                    if (!isAdd) {
                        prevGap = gap;
                        isAdd = true;
                        closeCount++;
                        closeTotal += gap;
                    } else if (gap >= prevGap - 5 && gap <= prevGap + 5) {
                        prevGap = gap;
                        closeCount++;
                        closeTotal += gap;
                    } else {
                        prevGap = gap;
                    }
                }
            }
            // The first in-range gap is always kept, so this is 0 only when no gap falls in
            // 15..45, and the result is then 0.
            if (closeCount > 0) {
                result = closeTotal / closeCount;
            }
        } else if (count > 0) {
            result = total / count;
        }
        return result;
    }

    /**
     * Turns n dates, oldest first, into n-1 day gaps between neighbours; zero or one date gives an
     * empty list.
     */
    private static List toIntervals(List list) {
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                int diff = DateUtils.daysBetween((Date) list.get(i - 1), (Date) list.get(i));
                result.add(Integer.valueOf(diff));
            }
        }
        return result;
    }

    // the size table covers lengths 24 to 45; other lengths step back 15 days
    private static Date shiftBack(Date date, int length, TableConfig schedule) {
        Date nextDate;
        // Both bounds are inclusive; length getOffset()+3 steps back getSizes()[3] days.
        if (length >= schedule.getOffset() && length <= schedule.getLength()) {
            nextDate = DateUtils.addDays(date, -schedule.getSizes()[length - schedule.getOffset()]);
        } else {
            nextDate = DateUtils.addDays(date, -TableConfig.getDefaultPeriod());
        }
        return nextDate;
    }

    /**
     * Returns the start and length of the cycle holding date, or length 0 and a null start. The
     * items must be non-empty and oldest first, and the state must be non-null.
     */
    private CycleWindow findWindow(Date date, TableConfig schedule) {
        CycleWindow result = new CycleWindow();
        int cycleLength = schedule.getState().averageCycle;
        Date startDate = schedule.getState().startDate;
        Date endDate = schedule.getState().endDate;
        List dateRanges = schedule.getItems();
        // The break from the backward scan jumps past the reset below, so a matched range keeps
        // its own start and length.
        found:
        {
            // Dates before the first stored start have no cycle.
            if (DateUtils.compareDates(date, ((DateRange) dateRanges.get(0)).start) >= 0) {
                if (startDate != null && DateUtils.compareDates(date, startDate) < 0) {
                    // For dates before the record's start, this looks for the stored pair with
                    // start(i-1) <= date < start(i) and uses range i-1.
                    for (int i = dateRanges.size() - 1; i > 0; i--) {
                        startDate = ((DateRange) dateRanges.get(i - 1)).start;
                        Date end = ((DateRange) dateRanges.get(i)).start;
                        if (DateUtils.compareDates(startDate, date) <= 0 && DateUtils.compareDates(date, end) < 0) {
                            cycleLength = ((DateRange) dateRanges.get(i - 1)).cycleLength;
                            break found;
                        }
                    }
                    startDate = null;
                    cycleLength = 0;
                } else if (endDate == null || DateUtils.compareDates(date, endDate) >= 0) {
                    // Past the predicted end, the date is projected only while that end is still
                    // in the future, in whole average cycles. End Jan 1, cycle 30, date Feb 15 is
                    // 45 days, 45/30 = 1, so the start is Jan 31.
                    if (endDate != null && DateUtils.compareDates(date, endDate) >= 0) {
                        Date now = this.clock.now();
                        if (DateUtils.compareDates(schedule.getState().endDate, now) <= 0) {
                            startDate = null;
                            cycleLength = 0;
                        } else {
                            startDate = DateUtils.addDays(endDate,
                                    DateUtils.daysBetween(endDate, date) / cycleLength * cycleLength);
                        }
                    } else {
                        startDate = null;
                        cycleLength = 0;
                    }
                }
            } else {
                startDate = null;
                cycleLength = 0;
            }
        }
        // A matched range whose cycleLength is 0, such as the newest range with no record, also
        // leaves the window empty.
        if (cycleLength != 0) {
            result.cycleLength = cycleLength;
            result.startDate = startDate;
        }
        return result;
    }

    @Override
    public final int countOn(Date date, TableConfig schedule) {
        int result = -1;
        CycleWindow window = findWindow(date, schedule);
        int day = window.startDate != null ? DateUtils.daysBetween(window.startDate, date) + 1 : Integer.MAX_VALUE;
        int period = window.cycleLength;
        if (period >= schedule.getOffset() && period <= schedule.getLength()) {
            int[][] table = schedule.getTable();
            int[] days = table[period - schedule.getOffset()];
            int durationSum = 0;
            int i = 0;
            while (true) {
                if (i >= days.length) {
                    break;
                }
                int previousSum = durationSum;
                durationSum += days[i];
                if (previousSum < day && day <= durationSum) {
                    result = i;
                    break;
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Rebuilds the config from every stored range. Each cycleLength is the number of days to the
     * next start, and ovulationDate is that next start minus the sizes entry, or minus 15 when outside the
     * table. Ranges 28 days apart get cycleLength 28. The newest range gets cycleLength 0 and null ovulationDate. An
     * empty store gives null items.
     */
    @Override
    public final TableConfig getCurrent() {
        TableConfig schedule = new PatternTable();
        // Gaps are taken from range i to i+1, so the list must be oldest first.
        List dateRanges = dataManager.createTemperatureDao(this.database, this.context).getAll();
        // A null list counts as empty, and items are then set to null.
        int pairs = dateRanges == null ? 0 : dateRanges.size();
        if (pairs == 0) {
            dateRanges = null;
        } else if (pairs == 1) {
            ((DateRange) dateRanges.get(0)).cycleLength = 0;
            ((DateRange) dateRanges.get(0)).ovulationDate = null;
        } else {
            for (int i = 0; i < pairs; i++) {
                Date startDate = ((DateRange) dateRanges.get(i)).start;
                if (i == pairs - 1) {
                    ((DateRange) dateRanges.get(i)).cycleLength = 0;
                    ((DateRange) dateRanges.get(i)).ovulationDate = null;
                } else {
                    Date endDate = ((DateRange) dateRanges.get(i + 1)).start;
                    int gap = DateUtils.daysBetween(startDate, endDate);
                    ((DateRange) dateRanges.get(i)).cycleLength = gap;
                    if (gap >= schedule.getOffset() && gap <= schedule.getLength()) {
                        ((DateRange) dateRanges.get(i)).ovulationDate =
                                DateUtils.addDays(endDate, -schedule.getSizes()[gap - schedule.getOffset()]);
                    } else {
                        ((DateRange) dateRanges.get(i)).ovulationDate = DateUtils.addDays(endDate, -TableConfig.getDefaultPeriod());
                    }
                }
            }
        }
        // When a record with an end date exists, the newest range takes the record's predicted
        // length and ovulation date instead of cycleLength 0.
        ScheduleRecord state = getRecord();
        if (dateRanges != null && dateRanges.size() > 0 && state != null && state.endDate != null) {
            DateRange last = (DateRange) dateRanges.get(dateRanges.size() - 1);
            int averageCycle = state.averageCycle;
            last.cycleLength = averageCycle;
            if (averageCycle >= schedule.getOffset() && averageCycle <= schedule.getLength()) {
                // This counts back from the record's predicted end instead of a following stored
                // start.
                last.ovulationDate = DateUtils.addDays(state.endDate, -schedule.getSizes()[averageCycle - schedule.getOffset()]);
            } else {
                last.ovulationDate = DateUtils.addDays(state.endDate, -TableConfig.getDefaultPeriod());
            }
        }
        schedule.setItems(dateRanges);
        // The state is set even when there are no items.
        schedule.setState(state);
        return schedule;
    }

    @Override
    public final Timeline getTimeline(Date startDate, int length, TableConfig schedule) {
        Timeline line = null;
        if (length >= schedule.getOffset() && length <= schedule.getLength()) {
            line = new Timeline();
            int[][] table = schedule.getTable();
            int[] days = table[length - schedule.getOffset()];
            line.first = startDate;
            line.second = DateUtils.addDays(startDate, days[0] - 1);
            line.third = DateUtils.addDays(line.second, 1);
            line.fourth = DateUtils.addDays(line.third, days[1] - 1);
            line.fifth = DateUtils.addDays(line.fourth, 1);
            line.sixth = DateUtils.addDays(line.fifth, days[2] - 1);
            line.seventh = DateUtils.addDays(line.sixth, 1);
            line.eighth = DateUtils.addDays(line.seventh, days[3] - 1);
            line.ninth = DateUtils.addDays(line.eighth, 1);
            line.tenth = DateUtils.addDays(line.ninth, days[4] - 1);
            line.eleventh = DateUtils.addDays(line.tenth, 1);
            line.twelfth = DateUtils.addDays(line.eleventh, days[5] - 1);
            line.thirteenth = DateUtils.addDays(line.twelfth, 1);
            line.fourteenth = DateUtils.addDays(line.thirteenth, days[6] - 1);
            line.fifteenth = DateUtils.addDays(line.fourteenth, 1);
            line.sixteenth = DateUtils.addDays(line.fifteenth, days[7] - 1);
        }
        return line;
    }

    /**
     * Predicts the next cycle from at most the newest 12 starts. longestCycle holds the longest gap,
     * shortestCycle the shortest, and averageCycle the average. endDate is the last start plus the average. Empty
     * items save a null record, which clears the store.
     */
    @Override
    public final void setCurrent(TableConfig schedule) {
        ScheduleRecord record = null;
        List dateRanges = schedule.getItems();
        if (dateRanges != null && dateRanges.size() > 0) {
            List dateList = new ArrayList();
            int count = 0;
            // Walks from the newest range back and inserts each start at the front, so dateList
            // stays oldest first. With 15 ranges it takes indexes 3..14.
            for (int i = dateRanges.size() - 1; i >= 0; i--) {
                dateList.add(0, ((DateRange) dateRanges.get(i)).start);
                count++;
                if (count >= 12) {
                    break;
                }
            }
            // At most 12 dates give at most 11 gaps. One range gives no gaps, so longest, shortest
            // and average are all 0.
            List dayList = toIntervals(dateList);
            int maxLength = extreme(dayList, 0);
            int minLength = extreme(dayList, 1);
            // When exactly 12 dates are taken, the ±5-day filter replaces the plain average.
            int cycleLength = averageCycleLength(dateList, dayList);
            Date startDate = (Date) dateList.get(dateList.size() - 1);
            // endDate is the predicted next start. It equals the last start when the average comes
            // out 0.
            Date endDate = DateUtils.addDays(startDate, cycleLength);
            // The ovulation estimate counts back from the predicted next start, the same way
            // getCurrent counts back from a real next start.
            Date updateDate = shiftBack(endDate, cycleLength, schedule);
            DateRange last = (DateRange) dateRanges.get(dateRanges.size() - 1);
            last.cycleLength = cycleLength;
            last.ovulationDate = updateDate;
            record = new ScheduleRecord();
            record.endDate = endDate;
            record.longestCycle = maxLength;
            record.shortestCycle = minLength;
            record.averageCycle = cycleLength;
            record.startDate = startDate;
            record.ovulationDate = updateDate;
        }
        // The in-memory state changes before it is saved, so the config and the store agree
        // afterwards. Null clears both.
        schedule.setState(record);
        setRecord(record);
    }

    /**
     * Same as setCurrent but with a length given by the caller, which is stored as longestCycle,
     * shortestCycle and averageCycle alike.
     */
    @Override
    public final void setCurrentAt(TableConfig schedule, int length) {
        ScheduleRecord record = null;
        List dateRanges = schedule.getItems();
        if (dateRanges != null && dateRanges.size() > 0) {
            DateRange last = (DateRange) dateRanges.get(dateRanges.size() - 1);
            Date startDate = last.start;
            // The given length is used as is, with no 15..45 filter, and out-of-table lengths fall
            // back to the default period in shiftBack.
            Date endDate = DateUtils.addDays(startDate, length);
            Date updateDate = shiftBack(endDate, length, schedule);
            ((DateRange) dateRanges.get(dateRanges.size() - 1)).cycleLength = length;
            ((DateRange) dateRanges.get(dateRanges.size() - 1)).ovulationDate = updateDate;
            record = new ScheduleRecord();
            record.longestCycle = length;
            record.shortestCycle = length;
            record.averageCycle = length;
            record.startDate = startDate;
            record.endDate = endDate;
            record.ovulationDate = updateDate;
        }
        schedule.setState(record);
        setRecord(record);
    }

    @Override
    public final void setRecord(ScheduleRecord record) {
        ExceptMensesDao dao = dataManager.createExceptMensesDao(this.database, this.context);
        // Clearing first keeps at most one record in the store; a null record just leaves it
        // empty.
        dao.clear();
        if (record != null) {
            dao.save(record);
        }
    }

    @Override
    public final int countBefore(Date date, TableConfig schedule) {
        int phase = countOn(date, schedule);
        // A phase with no cycle gives 0; any other phase indexes the static weights.
        int result = -1 == phase ? 0 : TableConfig.getWeights()[phase];
        return result;
    }

    @Override
    public final ScheduleRecord getRecord() {
        return dataManager.createExceptMensesDao(this.database, this.context).get();
    }

    /**
     * Returns the newest 12 ranges with timelines, followed by three projected cycles marked predicted.
     * These start at the record's end date and are pattern days apart, so pattern 30 gives starts
     * at +0, +30 and +60. The state must be non-null whenever items exist.
     */
    @Override
    public final List listFor(TableConfig schedule) {
        List result = new ArrayList();
        List dateRanges = schedule.getItems();
        if (dateRanges == null || dateRanges.size() <= 0) {
            return result;
        }
        // A negative or zero begin keeps all ranges. With 15 ranges begin is 3, and indexes 3..14
        // are returned.
        int begin = dateRanges.size() - 12;
        int index = 0;
        for (DateRange dateRange : (List<DateRange>) dateRanges) {
            if (begin <= 0 || index >= begin) {
                DetailedRange range = new DetailedRange(dateRange);
                // Ranges whose length is outside the table get a null detail.
                range.detail = getTimeline(dateRange.start, dateRange.cycleLength, schedule);
                result.add(range);
            }
            index++;
        }
        ScheduleRecord record = schedule.getState();
        int pattern = record.averageCycle;
        Date startDate = record.endDate;
        // The lower bound here is getPeriod(), not getOffset().
        if (startDate != null && pattern >= schedule.getPeriod() && pattern <= schedule.getLength()) {
            Date pointDate = DateUtils.addDays(startDate, 0);
            for (int i = 0; i < 3; i++) {
                DetailedRange projected = new DetailedRange();
                projected.predicted = true;
                projected.start = pointDate;
                projected.cycleLength = pattern;
                // Each projected ovulation date counts back from the following projected start,
                // and that start becomes the next range's start.
                pointDate = DateUtils.addDays(projected.start, pattern);
                projected.ovulationDate = shiftBack(pointDate, pattern, schedule);
                projected.detail = getTimeline(projected.start, projected.cycleLength, schedule);
                result.add(projected);
            }
        }
        return result;
    }

    @Override
    public final int countAfter(Date date, TableConfig schedule) {
        int result = 0;
        int phase = countOn(date, schedule);
        CycleWindow current = findWindow(date, schedule);
        int[] group = null;
        int span = 0;
        int days = 0;
        // Only a real phase has a segment. Otherwise group stays null and the result is 0.
        if (-1 != phase) {
            group = TableConfig.getGroups()[phase];
            int[][] table = schedule.getTable();
            // span is the full length in days of the current phase's segment.
            span = table[current.cycleLength - schedule.getOffset()][phase];
            CycleWindow window = findWindow(date, schedule);
            int day = window.startDate != null ? DateUtils.daysBetween(window.startDate, date) + 1 : Integer.MAX_VALUE;
            int period = window.cycleLength;
            if (period >= schedule.getOffset() && period <= schedule.getLength()) {
                int[] row = schedule.getTable()[period - schedule.getOffset()];
                int value = 0;
                int i = 0;
                while (true) {
                    if (i >= row.length) {
                        break;
                    }
                    int next = row[i] + value;
                    // days becomes the 1-based day within the segment. Row {5, 9}, day 8: the
                    // second segment covers 6..14, so days = 8 - 5 = 3.
                    if (value < day && day <= next) {
                        days = day - value;
                        break;
                    }
                    i++;
                    value = next;
                }
            } else {
                days = 0;
            }
        }
        if (group != null) {
            // Short segments index one entry per day. Longer ones stop at the last entry. Segments
            // at least twice the group's size use one entry per two days: group of 4, span 8, days
            // 3 and 4 both give index 1.
            if (span <= group.length) {
                result = group[days - 1];
            } else if (span > group.length && span < group.length * 2) {
                result = days >= group.length ? group[group.length - 1] : group[days - 1];
            } else if (span >= group.length * 2) {
                result = days >= group.length * 2 ? group[group.length - 1] : group[((days + 1) / 2) - 1];
            }
        }
        return result;
    }

    @Override
    public final List listByOwner(TableConfig schedule) {
        List results = new ArrayList();
        List dateRanges = schedule.getItems();
        if (dateRanges == null || dateRanges.size() <= 0) {
            return results;
        }
        for (DateRange dateRange : (List<DateRange>) dateRanges) {
            DetailedRange range = new DetailedRange(dateRange);
            range.detail = getTimeline(dateRange.start, dateRange.cycleLength, schedule);
            results.add(range);
        }
        return results;
    }

    @Override
    public final int countUntil(Date date, TableConfig schedule) {
        int result = -1;
        // Phases 0–7 map to fixed values, such as phase 2 to 3 and phase 5 to 2. -1 or any other
        // index returns -1.
        switch (countOn(date, schedule)) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 2;
                break;
            case 6:
                result = 1;
                break;
            case 7:
                result = 1;
                break;
        }
        return result;
    }
}
