/*
 * Handles dated temperature-style records through a NoteDao created from the inherited dataManager
 * on every call. It follows a pattern of month padding, text normalising and range-checked
 * replacement, and adds a clear-all operation.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.api.dao.NoteDao;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.model.TypedItem;
import com.velvolix.android.lunalunalite.store.NoteStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "体温记录"
 */
public final class NumericRecordStore extends BaseDao implements NoteStore {
	public NumericRecordStore(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	@Override
	public List listNotes(String fromDate, String toDate) {
		return dataManager.createNoteDao(database, context).findBetween(fromDate, toDate);
	}

	@Override
	public TypedItem findNote(String date) {
		return dataManager.createNoteDao(database, context).findByDate(date);
	}
	/**
	 * Builds one entry per day of the month containing month, newest day first, and gives each day
	 * without a stored row a TypedItem carrying only the date. When month is the clock's current
	 * month, only days up to today are listed, so on the 12th the list has 12 entries.
	 */
	@Override
	public List listNotesOn(Date month) {
		List items = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		Date today = DataHub.getInstance().clock.getToday();
		int days = (month.getYear() == today.getYear() && month.getMonth() == today.getMonth())
				? today.getDate() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] dates = new String[days];
		for (int day = 1; day<=days; ++day) {
			calendar.set(Calendar.DAY_OF_MONTH, day);
			dates[day-1] = DateUtils.formatDate(calendar.getTime());
		}
		// Fetches the whole span in one query and indexes it by date string; a later row with a
		// duplicate date replaces the earlier one in the map.
		List stored = dataManager.createNoteDao(database, context).findBetween(dates[0], dates[dates.length-1]);
		Map byDate = new HashMap();
		if (stored != null) {
			for (Object obj : stored) {
				TypedItem item = (TypedItem)obj;
				byDate.put(item.date, item);
			}
		}
		items = new ArrayList();
		for (int day = days; day>0; --day) {
			String k = dates[day-1];
			if (byDate.containsKey(k)) {
				items.add(byDate.get(k));
			} else {
				TypedItem item = new TypedItem();
				item.date = k;
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * 按需求的格式转换温度
	 */
	@Override
	public String keyOfNote(TypedItem record) {
		// Text with a leading dot or more than one dot returns null before the unit is checked.
		TemperatureUnit unit = record.unit;
		String text = record.value;
		int dotIndex = text.indexOf(".");
		int lastDotIndex = text.lastIndexOf(".");
		String key;
		String integerPart;
		String fractionPart = "0";
		if (dotIndex == -1) {
			key = text;
			integerPart = text;
		} else if (dotIndex != 0 && lastDotIndex == dotIndex) {
			key = text;
			integerPart = text.substring(0, dotIndex);
			fractionPart = text.substring(dotIndex + 1);
		} else {
			return null;
		}

		if (unit.toString().equals(TemperatureUnit.C.toString())) {
			// cec
			if (dotIndex == -1 && integerPart.length() > 2 && integerPart.length() < 5) {
				key = integerPart.substring(0, 2) + "." + integerPart.substring(2);
			} else {
				if (integerPart.length() > 2) {
					key = null;
				} else {
					if (fractionPart.length() > 2) {
						key = null;
					}
				}
			}
		} else {
			// fah
			if (integerPart.length() > 3) {
				key = null;
			} else {
				if (fractionPart.length() > 2) {
					key = null;
				}
			}
		}
		return key;
	}

	@Override
	public boolean saveNote(String title, TypedItem value) {
		boolean success;
		// A value that is not a number throws NumberFormatException out of this method.
		float note = Float.valueOf(value.value);
		// Bounds are inclusive. An out-of-range value leaves the stored row untouched, and an
		// accepted one replaces whatever row title had.
		boolean limitExceeded = note < value.unit.getMinValue() || note >
				value.unit.getMaxValue();
		if (limitExceeded) {
			success = false;
		} else {
			NoteDao nd = dataManager.createNoteDao(database, context);
			nd.deleteByDate(title);
			nd.insert(value);
			success = true;
		}
		return success;
	}

	@Override
	public void clearNotes() {
		dataManager.createNoteDao(database, context).deleteAll();
	}

	@Override
	public void deleteNote(String title) {
		dataManager.createNoteDao(database, context).deleteByDate(title);
	}

}
