/*
 * Stores body fat percentage entries keyed by date text. Each read, write and delete goes to a
 * FatPercentDao that dataManager creates per call from the shared database and context. keyOf
 * checks and normalizes typed values, putEntry range-checks a value and replaces the entry for its
 * date, and listEntriesOn builds one entry per day of a month, with placeholders for days that
 * have none.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.api.dao.FatPercentDao;
import com.velvolix.android.lunalunalite.model.NamedValue;
import com.velvolix.android.lunalunalite.store.EntryStore;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据访问层
 */
public final class PeriodLocalStore extends BaseDao implements EntryStore {

    public PeriodLocalStore(final SQLiteDatabase database, final Context context) {

        super(database, context);
    }

    @Override
    public NamedValue getNamedValue(String entryDate) {

        return dataManager.createFatPercentDao(database, context).findByDate(entryDate);
    }

    @Override
    public String keyOf(NamedValue entry) {
        
        String text = entry.value;
        
        String left = null;
        String right = null;
        String fatpercent = null;
        
        // At most one dot is allowed, and not in first place, so ".5" and "1.2.3" give null.
        int index = text.indexOf(".");
        int lastIndex = text.lastIndexOf(".");
        
        if (index == -1) {
            left = text;
            right = "0";
        } else if (index != 0 && index == lastIndex) {
            left = text.substring(0, index);
            right = text.substring(index + 1);
        } else {
            return null;
        }
        
        /*
         * 规则：
         * 1.没有小数点且为3到4位数字时，在第2位后插入小数点
         * 2.整数部分最多为2位且小数部分最多为2位时原样返回
         */
        if (index == -1 && (left.length() > 2 && left.length() < 5)) {
            fatpercent = new StringBuilder(text.substring(0, 2)).append(".").append(text.substring(2)).toString();
        } else if (left.length() <= 2 && right.length() <= 2) {
            fatpercent = text;
        }
        return fatpercent;
    }

    @Override
    public List<NamedValue> listEntries(String fromDate, String toDate) {
        
        return dataManager.createFatPercentDao(database, context).findBetween(fromDate, toDate);
    }
    

    @Override
    public List<NamedValue> listEntriesOn(Date date) {

        final Calendar calendar = Calendar.getInstance();
        // The calendar keeps the year and month of date, and the loop below resets only its day.
        calendar.setTime(date);
        int maxDay = 0;

        // 获取本月的最大天数
        Date today = DataHub.getInstance().clock.getToday();
        // In the current month the list stops at today, e.g. on the 10th it holds 10 days; other
        // months use their full length of 28 to 31 days.
        if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth()) {
            maxDay = today.getDate(); // 防止数据先行未来
        } else {
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        // 获取文本日期列表
        final String[] sDays = new String[maxDay];
        for (int i = 1; i <= maxDay; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            sDays[i - 1] = DateUtils.formatDate(calendar.getTime());
        }

        // One query covers day 1 through the last day listed, in the text form that
        // DateUtils.formatDate produces.
        List<NamedValue> entries = dataManager.createFatPercentDao(database, context).findBetween(sDays[0],
            sDays[sDays.length - 1]);

        // 如数据不足，填入空数据
        Map<String, NamedValue> byDate = new HashMap<String, NamedValue>();
        if (entries != null) {
            for (NamedValue entry : entries) {
                // If two entries share a date, the later one in the query result wins.
                byDate.put(entry.date, entry);
            }
        }
        entries = new ArrayList<NamedValue>();

        // The result runs from the last day back to day 1. Days with no entry get a placeholder
        // with only the date set.
        for (int i = maxDay; i > 0; i--) {
            String k = sDays[i - 1];
            if (byDate.containsKey(k)) {
                entries.add(byDate.get(k));
            } else {
                NamedValue placeholder = new NamedValue();
                placeholder.date = k;
                entries.add(placeholder);
            }
        }

        return entries;
    }
    
    @Override
    public boolean putEntry(String entryDate, NamedValue entry) {
        
        boolean result = false; 
        // Float.valueOf throws NumberFormatException for non-numeric text. The accepted range is 0
        // up to but not including 100, so 99.9 is stored and 100 is rejected.
        float fatpercent = Float.valueOf(entry.value);
        if (fatpercent < 0 || fatpercent >= 100) {
            return result;
        }
        
        FatPercentDao wrapper = dataManager.createFatPercentDao(database, context);
        // Any stored entry for entryDate is removed before the new entry is inserted.
        wrapper.deleteByDate(entryDate);
        wrapper.insert(entry);
        result = true;

        return result;
    }

    @Override
    public void deleteEntry(String entryDate) {

        dataManager.createFatPercentDao(database, context).deleteByDate(entryDate);
    }
}
