/*
 * Builds one CycleRecord per calendar cell for a page of dates. findSlots reads memos, daily
 * options and measurement summaries for the span from the first to the last non-null date, turns
 * them into maps keyed by date string, keeps the cycle ranges that can reach into that span, and
 * passes all of it to buildRecords, which sets icons and colours per cell. isPastPageLimit
 * separately tests whether paging one month would pass a limit month taken from the clock.
 */
package com.velvolix.android.lunalunalite.data.store.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.velvolix.android.lunalunalite.api.dao.DailyInfoDao;
import com.velvolix.android.lunalunalite.model.Bookmark;
import com.velvolix.android.lunalunalite.model.DetailedRange;
import com.velvolix.android.lunalunalite.model.LoginInfo;
import com.velvolix.android.lunalunalite.model.Option;
import com.velvolix.android.lunalunalite.model.Timeline;
import com.velvolix.android.lunalunalite.store.SlotChecker;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 界面数据填充的默认实现
 *
 */
public final class SlotCheckerImpl extends BaseDao implements SlotChecker
{
    public SlotCheckerImpl(SQLiteDatabase database, Context context)
    {
        super(database, context);
    }

    /**
     * Walks dates in order with j as a forward-only cursor into circles, so dates and circles must
     * both ascend for each cell to meet its circle; a null date leaves a null slot. Keys from
     * DateUtils.formatDate must match the map keys exactly.
     */
    private static CycleRecord[] buildRecords(Date[] dates, List circles, HashMap jobs, HashMap options, HashMap measuredDates)
    {
        int count = dates.length;
        CycleRecord[] records = new CycleRecord[count];
        for (int i = 0, j = 0; i < count; i++)
        {
            CycleRecord record = null;
            if (dates[i] != null)
            {
                Date date = dates[i];
                record = new CycleRecord();
                record.date = date;

//                判断该日期有无任务信息
                String key = DateUtils.formatDate(date);
                // Only key presence counts; the values are empty strings.
                if (jobs.containsKey(key) || measuredDates.containsKey(key))
                {
                    record.recordIcon = R.drawable.monthly_03;
                }

//                判断该日期有无日常信息
                Option option = (Option) options.get(key);
                // sexIcon is set only when sex equals the string "1"; null or any other value
                // leaves it unset.
                if (option != null && "1".equals(option.sex))
                {
                    record.sexIcon = R.drawable.monthly_heart03;
                }

//                判断该日期是否生理周期记录
                for (int k = j; k < circles.size(); k++)
                {
                    // Stops at the first circle still in force for this date; circles passed by
                    // j++ are skipped for every later date, and if all are passed the cell gets no
                    // cycle mark.
                    DetailedRange circle = (DetailedRange) circles.get(j);
                    Date start = circle.start;

                    int diff = DateUtils.daysBetween(start, date);
                    // A circle stops applying once the date is cycleLength days or more after its start.
                    // For example, cycleLength 28 with diff 28 moves on to the next circle. A cycleLength of 0
                    // never expires.
                    if (circle.cycleLength > 0 && diff >= circle.cycleLength)
                    {
                        j++;
                        continue;
                    }

                    boolean predicted = circle.predicted;
                    Date end = circle.end;
                    Date ovulationDate = circle.ovulationDate;
                    Timeline timeline = circle.detail;

//                    判断该日期是否新推算结果的首日
                    if (DateUtils.compareDays(start, ovulationDate) < 0 && DateUtils.compareDays(ovulationDate, date) == 0)
                    {
                        // A menses icon set below for the same date replaces this one, since both
                        // use cycleIcon.
                        record.cycleIcon = R.drawable.monthly_egg01;
                    }

                    if (timeline != null)
                    {
                        Date mensesEnd = timeline.second;
                        Date slimStart = timeline.fifth;
                        Date slimEnd = timeline.eighth;
                        Date fertileEnd = timeline.tenth;
                        // A recorded end replaces the timeline's menses end: with the timeline's
                        // end 6 days after start and a recorded end 4 days after, moon icons stop
                        // after day 4. The diff >= 0 test keeps days before start unmarked.
                        if (end != null)
                        {
                            mensesEnd = end;
                        }

                        if (diff >= 0 && DateUtils.compareDays(mensesEnd, date) >= 0)
                        {
//                            判断该日期是否在经期内
                            if (predicted)
                            {
                                record.cycleIcon = R.drawable.monthly_moon01;
                            }
                            else
                            {
                                record.cycleIcon = R.drawable.monthly_moon02;
                            }
                        }

//                        判断该日期是否在易瘦期内
                        if (DateUtils.compareDays(slimStart, date) <= 0 && DateUtils.compareDays(slimEnd, date) >= 0)
                        {
                            record.slimColor = R.color.calendarEasySlimDateColor;
                        }

//                        判断该日期是否在易孕期内
                        if (DateUtils.compareDays(slimStart, date) <= 0 && DateUtils.compareDays(fertileEnd, date) >= 0)
                        {
                            // This window shares slimStart but ends at fertileEnd, so a date
                            // inside both windows gets both colours.
                            record.fertileColor = R.color.calendarEasyPregnancyDateColor;
                        }
                    }
                    else if (end != null)
                    {
//                        周期记录已有结束日
                        if (diff >= 0 && DateUtils.compareDays(end, date) >= 0)
                        {
                            record.cycleIcon = R.drawable.monthly_moon02;
                        }
                    }
                    else if (diff == 0)
                    {
//                        只标记周期开始当天
                        if (predicted)
                        {
                            record.cycleIcon = R.drawable.monthly_moon01;
                            break;
                        }
                        record.cycleIcon = R.drawable.monthly_moon02;
                    }

                    // A circle still in force ends the search even when it marked nothing, as for
                    // a date before its start, so no later circle is tried.
                    break;
                }
            }
            records[i] = record;
        }
        return records;
    }

    //    判断翻页后的年月是否超出界限
    @Override
    public final boolean isPastPageLimit(Date page, int direction)
    {
        // The limit comes from DateUtils.getLimitDate on the clock; the page is then moved one
        // month first, so the test is on the month that would show.
        Date current = DateUtils.getLimitDate(clock.now(), direction);

//        向前还是向后滚动
        if (direction > 0)
        {
            page = DateUtils.addMonths(page, 1);
        }
        else
        {
            page = DateUtils.addMonths(page, -1);
        }

        // Year plus two-digit month makes string order match month order while years have four
        // digits; getYear counts from 1900 and getMonth from zero.
        String before = String.valueOf(current.getYear() + 1900) + StringUtil.formatTwoDigits(current.getMonth() + 1);
        String after = String.valueOf(page.getYear() + 1900) + StringUtil.formatTwoDigits(page.getMonth() + 1);

        // Landing on the limit month itself is allowed; direction 0 moves the page back yet always
        // returns false.
        if (direction > 0 && after.compareTo(before) > 0)
        {
            return true;
        }
        else
        {
            return (direction < 0 && after.compareTo(before) < 0);
        }
    }

    @Override
    public final CycleRecord[] findSlots(Date[] dates, List circles)
    {
//        找到数组中第一个有值的date
        Date start = null;
        // At least one date must be non-null, since start and end are used below unchecked.
        int count = dates.length;
        for (int i = 0; i < count; i++)
        {
            start = dates[i];
            if (start != null)
            {
                break;
            }
        }

        String first = DateUtils.formatDate(start);

//        找到数组中最后一个有值的date
        Date end = null;
        for (int i = count - 1; i >= 0; i--)
        {
            end = dates[i];
            if (end != null)
            {
                break;
            }
        }

        String last = DateUtils.formatDate(end);

//        找出数组范围内的生理周期记录
        List related = new ArrayList();
        // A circle is kept when it starts inside the span, or earlier but still in force on the
        // first date: starting 5 days before gives diff -5, kept with cycleLength 28 or 0, dropped
        // with cycleLength 5 since 5 < 5 fails. Input order is kept.
        int total = circles.size();
        if (total > 0)
        {
            for (int i = 0; i < total; i++)
            {
                DetailedRange circle = (DetailedRange) circles.get(i);
                Date date = circle.start;
                int diff = DateUtils.daysBetween(start, date);
//                如果日期位于第一天和最后一天之间，收录该生理周期记录
                if (diff >= 0 && DateUtils.compareDays(date, end) <= 0)
                {
                    related.add(circle);
                }
//                或者在数据范围的前面几天内也收录
                else if (diff < 0 && (circle.cycleLength == 0 || -diff < circle.cycleLength))
                {
                    related.add(circle);
                }
            }
        }

//        从数据库中读出这段时间的日记本记录、日常数据、任务
        List memos = dataManager.createMemoDao(database, context).findBetween(first, last);

        // A null list from any of the three reads just leaves its map empty.
        DailyInfoDao dailyInfoDao = dataManager.createDailyInfoDao(database, context);
        List daily = dailyInfoDao.findBetween(first, last);
        List summaries = dailyInfoDao.getSummaries(first, last);

//        复制任务记录到内存中，只收录有内容的任务项
        HashMap jobs = new HashMap();
        if (memos != null)
        {
            for (int i = 0, size = memos.size(); i < size; i++)
            {
                Bookmark memo = (Bookmark) memos.get(i);
                // Memos whose text fails isNotBlank add no key.
                if (StringUtil.isNotBlank(memo.text))
                {
                    jobs.put(memo.date, "");
                }
            }
        }
//        复制日常数据到Map中
        HashMap options = new HashMap();
        if (daily != null)
        {
            for (int i = 0, size = daily.size(); i < size; i++)
            {
                Option option = (Option) daily.get(i);
                // If a date appears twice, the later option replaces the earlier one.
                options.put(option.date, option);
            }
        }

//        复制信息项到内存中，只收录至少有一项内容的信息项
        HashMap measuredDates = new HashMap();
        if (summaries != null)
        {
            for (int i = 0, size = summaries.size(); i < size; i++)
            {
                LoginInfo summary = (LoginInfo) summaries.get(i);
                // One non-blank value among temperature, weight and fat percent is enough.
                if (StringUtil.isNotBlank(summary.temperature) || StringUtil.isNotBlank(summary.weight) || StringUtil.isNotBlank(summary.fatPercent))
                {
                    // Keyed by date. It is passed to buildRecords as measuredDates and sets the same
                    // icon as jobs.
                    measuredDates.put(summary.date, "");
                }
            }
        }
        return buildRecords(dates, related, jobs, options, measuredDates);
    }
}
