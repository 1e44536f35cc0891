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

/**
 * Per-day option records keyed by date, with values checked against the unit's range before
 * saving.
 */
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
	 * One item per day of the month, newest first, capped at today for the current month. A day
	 * with no stored option gets an empty item whose title is that date.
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
		for (int ii = 1; ii <= days; ++ii) {
			calendar.set(Calendar.DAY_OF_MONTH, ii);
			dates[ii - 1] = DateUtils.formatDate(calendar.getTime());
		}
		List tis = dataManager.createReminderDao(database, context).findBetween(dates[0], dates[dates.length - 1]);
		Map tim = new HashMap();
		if (tis != null) {
			for (Object ti : tis) {
				TypedOption item = (TypedOption) ti;
				tim.put(item.name, item);
			}
		}
		items = new ArrayList();
		for (int ii = days; ii > 0; --ii) {
			String k = dates[ii - 1];
			if (tim.containsKey(k)) {
				items.add(tim.get(k));
			} else {
				TypedOption item = new TypedOption();
				item.name = k;
				items.add(item);
			}
		}
		return items;
	}

	@Override
	public String keyOfOption(TypedOption record) {
		WeightUnit du = record.level;
		String oriS = record.label;
		int mdnum = oriS.indexOf(".");
		int ldnum = oriS.lastIndexOf(".");
		String key;
		String zs;
		String xs = "0";
		if (mdnum == -1) {
			key = oriS;
			zs = oriS;
		} else if (mdnum != 0 && ldnum == mdnum) {
			key = oriS;
			zs = oriS.substring(0, mdnum);
			xs = oriS.substring(mdnum + 1);
		} else {
			return null;
		}

		// rl is the number of integer digits allowed: 2, or 3 when the value starts with 1 or 2.
		int rl = 2;//realLen
		String firstNum = "";
		if (zs.length() > 0) {
			firstNum = zs.substring(0, 1);
		}

		if (firstNum.equals("1") || firstNum.equals("2")) {
			rl += 1;
		}

		if (du.toString().equals(WeightUnit.kg.toString())) {
			// kg
			if (mdnum == -1 && zs.length() > rl && zs.length() < rl + 3) {
				key = zs.substring(0, rl) + "." + zs.substring(rl);
			} else if (zs.length() > rl) {
				key = null;
			} else if (xs.length() > 2) {
				key = null;
			}
		} else {
			// Other units get no dot inserted; too many integer or decimal digits gives null.
			if (zs.length() > rl) {
				key = null;
			} else if (xs.length() > 2) {
				key = null;
			}
		}
		return key;
	}

	@Override
	public boolean saveOption(String title, TypedOption value) {
		boolean success;
		float reminder = Float.valueOf(value.label);
		boolean limitExceeded = reminder < value.level.getMinValue() || reminder >
				value.level.getMaxValue();
		if (limitExceeded) {
			success = false;
		} else {
			ReminderDao rd = dataManager.createReminderDao(database, context);
			// Deleting first keeps at most one option per date title.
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
