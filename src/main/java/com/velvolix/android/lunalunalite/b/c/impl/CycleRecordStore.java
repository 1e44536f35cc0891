/*
 * Classifies dates against stored ranges, neighbouring records and the clock's current time,
 * returning numeric codes. It also manages stored date ranges through a TemperatureDao that
 * dataManager creates on each call, keyed by DateUtils.toDateKey of a date. addSession trims the
 * table to 36 rows, and updateSession splits an existing range before adding through addSession.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.api.dao.TemperatureDao;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.util.Date;
import java.util.List;

/** Store of period date ranges. */
public final class CycleRecordStore extends BaseDao implements SessionStore {
	
	public CycleRecordStore(SQLiteDatabase db, Context context) {
		super(db, context);
	}
	
	
	/**
	 * The first match wins: future date 2, stored key 21, on or after current.updatedAt 3, on or
	 * after next.startTime 4, on or before previous.updatedAt (or its startTime when that is null)
	 * 5, else 0; current must not be null.
	 */
	@Override
	public int countSessions(EventRecord current, EventRecord previous, EventRecord next, Date date) {				
		Date newEnd = current.updatedAt;
		
		if (DateUtils.compareDates(date, DataHub.getInstance().clock.getNow()) > 0) {
			return 2;
		} else if (dataManager.createTemperatureDao(database, context).exists(DateUtils.toDateKey(date))) {
			return 21;
		} else if (newEnd != null && DateUtils.compareDates(date, newEnd) >= 0) {
			return 3;
		} else if (next != null && DateUtils.compareDates(date, next.startTime) >= 0) {
			return 4;
		} else if (previous != null) {
			Date previousDate = previous.updatedAt;
			previousDate = (previousDate == null) ? previous.startTime : previousDate;

			if (DateUtils.compareDates(date, previousDate) <= 0) {
				return 5;
			}
		}
		return 0;
	}
	
	
	/**
	 * previous must not be null; a future date gives 11 before previous is read, then on or before
	 * previous.startTime 12, no next 0, on or after next.startTime 13.
	 */
	@Override
	public int countBetween(EventRecord previous, EventRecord next, Date date) {
		if (DateUtils.compareDates(date, DataHub.getInstance().clock.getNow()) > 0)
			return 11;
		else if (DateUtils.compareDates(date, previous.startTime) <= 0)
			return 12;
		else if (next == null)
			return 0;
		else if (DateUtils.compareDates(date, next.startTime) >= 0)
			return 13;
		else
			return 0;
	}
	
	/**
	 * A null or future previousEnd returns 61 or 63 before currentId is looked at; with a non-null
	 * currentId no other nonzero code is possible.
	 */
	@Override
	public int countRange(Date previousEnd, Date currentStart, Integer currentId) {
		if (previousEnd == null)
			return 61;
		else if (DateUtils.compareDates(previousEnd, DataHub.getInstance().clock.getNow()) > 0)
			return 63;
		else if (currentId == null) {
			if (currentStart == null)
				return 62;
			else if (DateUtils.compareDates(currentStart, previousEnd) >= 0)
				return 64;
		}
		return 0;
	}

	@Override
	public DateRange findSession(String date) {
		return dataManager.createTemperatureDao(database, context).findBefore(date);
	}

	@Override
	public DateRange findSessionAt(Date date) {
		return dataManager.createTemperatureDao(database, context).findByDate(DateUtils.toDateKey(date));
	}

	@Override
	public List listSessions() {
		TemperatureDao cycleDao = dataManager.createTemperatureDao(database, context);
		List dates = cycleDao.getAllOrdered();
		
		int i, size = dates.size();
		// Each entry's cycleLength is the day count between it and the following entry. The last entry's
		// cycleLength is left unchanged.
		for (i = 0;i < size - 1;i++) {
			DateRange currentDtr = (DateRange)dates.get(i);
			DateRange nextDtr = (DateRange)dates.get(i + 1);
			
			currentDtr.cycleLength = DateUtils.daysBetween(nextDtr.start, currentDtr.start);
		}
		
		return dates; 
	}
	
	/**
	 * Moves a range by deleting the row keyed oldDate and saving the new start and end; unlike
	 * addSession it applies no 36-row cap.
	 */
	@Override
	public void putSession(String oldDate, DateRange dtr) {
		String newStartDate = DateUtils.toDateKey(dtr.start);
		String newEndDate = (dtr.end != null) ? DateUtils.toDateKey(dtr.end) : null;
		TemperatureDao cycleDao = dataManager.createTemperatureDao(database, context);
		cycleDao.deleteByDate(oldDate);
		cycleDao.saveRange(newStartDate, newEndDate);
	}

	@Override
	public void addSession(DateRange dtr) {
		String startDate = DateUtils.toDateKey(dtr.start);
		String endDate = (dtr.end != null)? DateUtils.toDateKey(dtr.end) : null;
		
		TemperatureDao cycleDao = dataManager.createTemperatureDao(database, context);
		cycleDao.saveRange(startDate, endDate);
		
		// keep at most 36 records, dropping the oldest
		if (cycleDao.count() > 36) {
			DateRange minDate = cycleDao.findEarliest();
			clearDate(minDate.start);
		}
	}
	
	@Override
	public void clearSessions() {
		dataManager.createTemperatureDao(database, context).clear();
	}
	
	/**
	 * Future date gives 2; with 12 or more rows, a date before the start of the twelfth latest
	 * range gives 22; a stored key gives 21; else 0.
	 */
	@Override
	public int indexOfDate(Date date) {
		TemperatureDao cycleDao = dataManager.createTemperatureDao(database, context);
		DateRange dtr;
		
		if (DateUtils.compareDates(date, DataHub.getInstance().clock.getNow()) > 0)
			return 2;
		
		if (cycleDao.count() >= 12) {
			dtr = cycleDao.findTwelfthLatest();
			if (DateUtils.compareDates(date, dtr.start) < 0)
				return 22;
		}

		if (cycleDao.exists(DateUtils.toDateKey(date)))
			return 21;
		
		return 0;
	}
	
	@Override
	public DateRange getSession(String date) {
		return dataManager.createTemperatureDao(database, context).findByEndDate(date);
	}
	
	/**
	 * Splits the range findRunningOn returns for dtr.start: that row is saved again with its own
	 * start and a null end. dtr.end is set on the caller's object to the old end, or to null when
	 * dtr.start equals that end. With no such range dtr is added as given.
	 */
	@Override
	public void updateSession(DateRange dtr) {
		TemperatureDao cycleDao = dataManager.createTemperatureDao(database, context);
		DateRange srcDtr = cycleDao.findRunningOn(DateUtils.toDateKey(dtr.start));
		if (srcDtr != null) {
			String srcDateKey = DateUtils.toDateKey(srcDtr.start);
			cycleDao.deleteByDate(srcDateKey);
			cycleDao.saveRange(srcDateKey, null);
			if (srcDtr.end != null && DateUtils.compareDates(dtr.start, srcDtr.end) == 0)
				dtr.end = null;
			else
				dtr.end = srcDtr.end;
		}
		addSession(dtr);
	}
	
	@Override
	public void clearDate(Date date) {	
		String dateKey = DateUtils.toDateKey(date);
		dataManager.createTemperatureDao(database, context).deleteByDate(dateKey);
	}

	@Override
	public DateRange findSessionOnOrBefore(String date) {
		return dataManager.createTemperatureDao(database, context).findOnOrBefore(date);
	}
}
