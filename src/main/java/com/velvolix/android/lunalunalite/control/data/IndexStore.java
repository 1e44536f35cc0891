/*
 * Assembles the per-day index card for the current cycle and keeps several preference flags for
 * the screens that show it. getCycleInfo reads the current table config from the schedule store
 * and decides from its state whether the result is hidden or unsure. It then fills dates, day
 * counts, level names and details from AppHelper, and a question from the event store.
 * buildEmptyIndexDetail gives a placeholder card with level 0 texts. The other methods read or
 * write SharedPreferences keys, committing each write, and isBackupDue with scheduleBackup keep a
 * backup deadline in epoch milliseconds.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.model.Event;
import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.EventStore;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.velvolix.android.lunalunalite.store.SwitchControl;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.CycleInfo;
import com.velvolix.android.lunalunalite.control.model.RangeInfo;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.List;

public final class IndexStore extends BaseController {

    public IndexStore(Context cx) {
        super(cx);
    }

    /**
     * Delegates to the index store's lookupAll with the given range info and returns its raw,
     * untyped list.
     */
    public List queryList(RangeInfo info) {
        return dataStore.getIndexStore(context).lookupAll(info);
    }

    /**
     * Toggles the switch for itemId only while it is enabled. A disabled item leaves the
     * preferences untouched and nothing is committed.
     */
    public void checkForUpdate(int itemId) {
        SharedPreferences.Editor editor = getEditor();

        SwitchControl switchControl = dataStore.getSwitchControl(editor, context);
        if (switchControl.isEnabled(itemId)) {
            switchControl.isLocked(itemId);
            switchControl.toggle(itemId);

            editor.commit();
        }
    }

    /**
     * Any stored value other than the exact string not_show, including a missing one, counts as
     * shown. setNotShown writes that string.
     */
    public boolean isShown(String key) {
        boolean isShown = false;

        String strIndex = dataStore.getPreferences(null, context).getString(key);
        if (!"not_show".equals(strIndex)) {
            isShown = true;
        }
        return isShown;
    }

    public void setNotShown(String k) {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).putString(k, "not_show");

        editor.commit();
    }

    /**
     * Returns null when there is no current table config or it has no items. It also returns null
     * when there is no positive-averageCycle state and fewer than two items.
     */
    public CycleInfo getCycleInfo() {
        CycleInfo info = null;
        SQLiteDatabase db = getDatabase();

        // today comes from the shared clock, and every day count below is measured against it.
        Date today = clock.now();

        ScheduleStore scheduleStore = dataStore.getScheduleStore(db, context);
        EventStore eventStore = dataStore.getEventStore(db, context);

        AppHelper appHelper = AppHelper.getInstance();
        TableConfig tableConfig = scheduleStore.getCurrent();

        if (tableConfig == null) {
            return info;
        }

        if (tableConfig.getItems() == null || tableConfig.getItems().size() <= 0) {
            return info;
        }

        // Only the branch for a state with a positive average cycle fills dates and levels. The
        // else branch can at most produce a hidden, unsure card.
        ScheduleRecord record = tableConfig.getState();

        if (record != null && record.averageCycle > 0) {
            info = new CycleInfo();

            int averageCycle = record.averageCycle;
            int min = tableConfig.getPeriod();
            int max = tableConfig.getLength();

            // An average cycle outside getPeriod() to getLength() inclusive gives a hidden, unsure
            // result with only the level text filled. For example, with period 21 and length 45, an
            // average cycle of 28 continues and 50 returns early.
            if (averageCycle >= min && averageCycle <= max) {
                info.hidden = false;
            } else {
                info.hidden = true;
                info.unsure = true;
                info.untilText = appHelper.getLevelText(-1);
                return info;
            }

            // cycleDay is the day count from the state's end date to today, or -1 when that end
            // lies after today. For example, an end date three days before today gives 3.
            Date stateEnd = tableConfig.getState().endDate;

            int days = DateUtils.daysBetween(stateEnd, today);
            if (days >= 0) {
                info.cycleDay = days;
            } else {
                info.cycleDay = -1;
            }

            Date endDate = record.endDate;
            info.endText = appHelper.formatMonthDay(endDate);
            info.nextEndText = appHelper.getWeekdayLabel(DateUtils.toWeekdayKey(DateUtils.formatDate(endDate)));

            Date ovulationDate = record.ovulationDate;
            info.dueText = appHelper.formatMonthDay(ovulationDate);
            info.nextDueText = appHelper.getWeekdayLabel(DateUtils.toWeekdayKey(DateUtils.formatDate(ovulationDate)));

            int gap = record.averageCycle;

            // dayCountText is the number of days from today to the end date, or -- once the end
            // date has passed. With a null end date it is left unset.
            if (endDate != null) {
                days = DateUtils.daysBetween(today, endDate);
                if (days >= 0) {
                    info.dayCountText = String.valueOf(days);
                } else {
                    info.dayCountText = "--";
                }
            }

            // The detailed indexes are filled only when the average cycle reaches the table offset.
            // Below the offset the result stays unsure and carries only the level text.
            int offset = tableConfig.getOffset();

            // unsure or not
            if (gap >= offset) {
                info.unsure = false;

                // dayIndex from countOn is also the key for the event lookup below.
                int dayIndex = scheduleStore.countOn(today, tableConfig);
                info.dayIndex = dayIndex;

                info.untilText = appHelper.getLevelText(scheduleStore.countUntil(today, tableConfig));

                // afterLevel from countAfter drives both the beauty and body fields. beforeLevel from
                // countBefore drives the skin, diet and sofy fields.
                int afterLevel = scheduleStore.countAfter(today, tableConfig);
                info.beautyLevel = afterLevel;
                info.beautyName = appHelper.getBeautyName(afterLevel);
                info.beautyDetail = appHelper.getBeautyDetail(afterLevel);

                info.bodyLevel = afterLevel;
                info.bodyName = appHelper.getBodyName(afterLevel);
                info.bodyDetail = appHelper.getBodyDetail(afterLevel);

                int beforeLevel = scheduleStore.countBefore(today, tableConfig);
                info.skinLevel = beforeLevel;
                info.skinName = appHelper.getSkinName(beforeLevel);
                info.skinDetail = appHelper.getSkinDetail(beforeLevel);

                info.dietLevel = beforeLevel;
                info.dietName = appHelper.getDietName(beforeLevel);
                info.dietDetail = appHelper.getDietDetail(beforeLevel);

                // Event
                Event event = eventStore.getEvent(dayIndex);
                if (event != null) {
                    info.questionId = event.questionId;
                    info.questionTitle = event.title;
                } else {
                    info.questionId = 0;
                    info.questionTitle = "--";
                }

                info.sofyLevel = beforeLevel;
                info.sofyName = appHelper.getSofyName(beforeLevel);

                String sofyDetail = "";
                // Only levels 0 through 4 map to a detail string. Any other level leaves
                // sofyDetail as the empty string.
                switch (beforeLevel) {
                    case 0:
                        sofyDetail = appHelper.application
                                .getString(R.string.index_sofy_detail_0);
                        break;

                    case 1:
                        sofyDetail = appHelper.application.getString(
                                R.string.index_sofy_detail_1);
                        break;

                    case 2:
                        sofyDetail = appHelper.application.getString(
                                R.string.index_sofy_detail_2);
                        break;

                    case 3:
                        sofyDetail = appHelper.application.getString(
                                R.string.index_sofy_detail_3);
                        break;

                    case 4:
                        sofyDetail = appHelper.application.getString(
                                R.string.index_sofy_detail_4);
                        break;
                }

                info.sofyDetail = sofyDetail;
            } else {
                // An average cycle that is in range but below the offset keeps hidden false while
                // marking the result unsure.
                info.unsure = true;
                info.untilText = appHelper.getLevelText(-1);
            }

        } else {
            // With no usable state, a single item gives a null result, while two or more items
            // give a hidden, unsure card.
            if (tableConfig.getItems().size() >= 2) {
                info = new CycleInfo();
                info.hidden = true;
                info.unsure = true;
                info.untilText = appHelper.getLevelText(-1);
            }
        }
        return info;
    }

    /**
     * Builds a placeholder card: month-day texts for a null date, -- for the day count, level -1
     * for the until text, level 0 for the four named levels, and the event looked up with index
     * -1. hidden and unsure are not set here.
     */
    public CycleInfo buildEmptyIndexDetail() {
        CycleInfo indexDetail = new CycleInfo();

        AppHelper appHelper = AppHelper.getInstance();
        indexDetail.endText = appHelper.formatMonthDay(null);
        indexDetail.dueText = appHelper.formatMonthDay(null);

        indexDetail.dayCountText = "--";
        indexDetail.untilText = appHelper.getLevelText(-1);

        indexDetail.beautyName = appHelper.getBeautyName(0);
        indexDetail.beautyDetail = appHelper.getBeautyDetail(0);

        indexDetail.bodyName = appHelper.getBodyName(0);
        indexDetail.bodyDetail = appHelper.getBodyDetail(0);

        indexDetail.skinName = appHelper.getSkinName(0);
        indexDetail.skinDetail = appHelper.getSkinDetail(0);

        indexDetail.dietName = appHelper.getDietName(0);
        indexDetail.dietDetail = appHelper.getDietDetail(0);

        SQLiteDatabase db = getDatabase();
        EventStore eventStore = dataStore.getEventStore(db, context);
        Event event = eventStore.getEvent(-1);
        if (event != null) {
            indexDetail.questionId = event.questionId;
            indexDetail.questionTitle = event.title;
        } else {
            indexDetail.questionId = 0;
            indexDetail.questionTitle = "--";
        }

        indexDetail.dayIndex = -1;

        return indexDetail;
    }

    /**
     * Reads the TOP page-accessed mark that clearTop sets.
     */
    public boolean isTopShown() {
        return dataStore.getPreferences(null, context).isPageAccessed("TOP");
    }

    public void clearTop() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).markPageAccessed("TOP");

        editor.commit();
    }

    /**
     * Sets the not_first_start flag to true and commits it at once.
     */
    public void markFirstStartDone() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).putBoolean("not_first_start", true);

        editor.commit();
    }

    /**
     * A stored time of 0 means no deadline exists yet, so one is scheduled 30 days out and false
     * is returned. Otherwise the backup is due once the stored deadline is at or before now. For
     * example, a deadline one second past gives a span of -1000 and returns true.
     */
    public boolean isBackupDue() {
        // Query the backup time
        long backupTime = dataStore.getPreferences(null, context).getLong("backup_time");

        boolean isDue = false;

        if (backupTime == 0) {
            // Schedule backup
            scheduleBackup();
        } else {
            long spanTime = backupTime - new Date().getTime();
            if (spanTime <= 0) {
                isDue = true;
            }
        }
        return isDue;
    }

    /**
     * The offset of 2592000000 ms is 30 × 24 × 60 × 60 × 1000. The deadline is measured from the
     * moment this runs and replaces any earlier one.
     */
    public void scheduleBackup() {
        SharedPreferences.Editor editor = getEditor();

        // 30 days from now
        dataStore.getPreferences(editor, context).putLong("backup_time", new Date().getTime()
                + 2592000000L);

        editor.commit();
    }
}
