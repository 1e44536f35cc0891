/*
 * Serves dated records through a ReminderDao built from the inherited dataManager on each call,
 * keeping no DAO between calls. Month listings pad stored rows with empty records for missing
 * days, keyOfOption normalises typed value text against its unit, and saveOption range-checks a
 * value before replacing the row for a date.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.api.dao.ReminderDao;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.model.TypedOption;
import com.velvolix.android.lunalunalite.store.OptionStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CodedRecordStore extends BaseDao implements OptionStore {
	public CodedRecordStore(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	@Override
	public List listOptions(String fromDate, String toDate) {
		return dataManager.createReminderDao(database, context).findBetween(fromDate, toDate);
	}

	@Override
	public TypedOption getOption(String date) {
		return dataManager.createReminderDao(database, context).findByDate(date);
	}

	/**
	 * Returns one record per day of the month holding the given date, newest first, with a
	 * date-only TypedOption for each day without a stored row. In the clock's current month the
	 * list ends at today, so on the 5th it has 5 entries.
	 */
	@Override
	public List listOptionsOn(Date month) {
		List items = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		Date today = DataHub.getInstance().clock.getToday();
		int days = (month.getYear() == today.getYear() && month.getMonth() == today.getMonth())
				? today.getDate() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] dates = new String[days];
		for (int day = 1; day <= days; ++day) {
			calendar.set(Calendar.DAY_OF_MONTH, day);
			dates[day - 1] = DateUtils.formatDate(calendar.getTime());
		}
		// One range query covers the whole span, and rows are then matched by formatted date; when
		// two rows share a date, the later one in the list wins.
		List stored = dataManager.createReminderDao(database, context).findBetween(dates[0], dates[dates.length - 1]);
		Map byDate = new HashMap();
		if (stored != null) {
			for (Object obj : stored) {
				TypedOption item = (TypedOption) obj;
				byDate.put(item.date, item);
			}
		}
		items = new ArrayList();
		for (int day = days; day > 0; --day) {
			String k = dates[day - 1];
			if (byDate.containsKey(k)) {
				items.add(byDate.get(k));
			} else {
				TypedOption item = new TypedOption();
				item.date = k;
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Null means the text can't be used, and a leading dot or several dots fail at once. For kg,
	 * dotless text one or two digits longer than maxDigits gets a dot inserted, so "655" gives
	 * "65.5" and "1234" gives "123.4"; more integer digits or over two decimals give null.
	 */
	@Override
	public String keyOfOption(TypedOption record) {
		WeightUnit unit = record.unit;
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

		// maxDigits is the number of integer digits allowed: 2, or 3 when the value starts with 1 or 2.
		int maxDigits = 2;
		String firstNum = "";
		if (integerPart.length() > 0) {
			firstNum = integerPart.substring(0, 1);
		}

		if (firstNum.equals("1") || firstNum.equals("2")) {
			maxDigits += 1;
		}

		if (unit.toString().equals(WeightUnit.kg.toString())) {
			// kg
			if (dotIndex == -1 && integerPart.length() > maxDigits && integerPart.length() < maxDigits + 3) {
				key = integerPart.substring(0, maxDigits) + "." + integerPart.substring(maxDigits);
			} else if (integerPart.length() > maxDigits) {
				key = null;
			} else if (fractionPart.length() > 2) {
				key = null;
			}
		} else {
			// Other units never get a dot inserted, so "655" gives null while "123" stays as
			// typed.
			if (integerPart.length() > maxDigits) {
				key = null;
			} else if (fractionPart.length() > 2) {
				key = null;
			}
		}
		return key;
	}

	/**
	 * Text that is not a number throws NumberFormatException. A value outside the unit's inclusive
	 * bounds returns false without touching the database; otherwise any row under title is deleted
	 * before value is inserted.
	 */
	@Override
	public boolean saveOption(String title, TypedOption value) {
		boolean success;
		float reminder = Float.valueOf(value.value);
		boolean limitExceeded = reminder < value.unit.getMinValue() || reminder >
				value.unit.getMaxValue();
		if (limitExceeded) {
			success = false;
		} else {
			ReminderDao rd = dataManager.createReminderDao(database, context);
			rd.deleteByDate(title);
			rd.insert(value);
			success = true;
		}
		return success;
	}

	@Override
	public void deleteOption(String title) {
		dataManager.createReminderDao(database, context).deleteByDate(title);
	}
}
