/*
 * Picks a numeric change code for an edit on a given date, and reads, replaces or deletes the
 * daily Option kept under a date key. The codes depend on the ranges and flags the caller passes,
 * on how the date compares with the shared clock, and on hasRecordOn, which counts temperature
 * records. Each call gets a new DAO from the factory, built on the same database and Context.
 */
package com.velvolix.android.lunalunalite.data.store.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.api.dao.DailyInfoDao;
import com.velvolix.android.lunalunalite.api.dao.TemperatureDao;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.Option;
import com.velvolix.android.lunalunalite.store.RecordStore;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.util.Date;

/**
 * 经期记录的默认实现
 *
 */
public final class RecordStoreImpl extends BaseDao implements RecordStore
{
	public RecordStoreImpl(SQLiteDatabase database, Context context)
	{
		super(database, context);
	}

	/**
	 * Checks run in the order written and the first match wins; for example, circleExist true,
	 * circle.end null and a nextCircle without an end gives 51. When circleExist is true circle
	 * must not be null, since circle.end is read unchecked.
	 */
	@Override
	public final int computeChange(Date date, DateRange circle, DateRange nextCircle, boolean circleExist, boolean predictionChanged)
	{
		if (circleExist)
		{
			if (circle.end != null)
			{
				return 17;
			}
			else if (nextCircle != null)
			{
				return nextCircle.end != null ? 16 : 51;
			}
			else
			{
				return 15;
			}
		}
		else if (predictionChanged)
		{
			return 52;
		}
		else if (DateUtils.compareDays(date, clock.now()) > 0)
		{
			return 14;
		}
		else if (circle != null && !hasRecordOn(date))
		{
			return circle.end != null ? 16 : 53;
		}
		else
		{
			return 15;
		}
	}

	/**
	 * The 43 case needs a circle with an end and uses strict comparisons on both sides, so a date
	 * equal to circle.start or circle.end reaches the last case and gets 44.
	 */
	@Override
	public final int computeChangeFrom(Date date, DateRange circle, boolean scheduleExist, boolean predictionChanged)
	{
		if (scheduleExist)
		{
			return 41;
		}
		else if (predictionChanged)
		{
			return 42;
		}
		else if (DateUtils.compareDays(date, clock.now()) > 0)
		{
			return 6;
		}
		else if (hasRecordOn(date))
		{
			return 7;
		}
		else if (circle != null && DateUtils.compareDays(date, circle.start) > 0 && circle.end != null && DateUtils.compareDays(date, circle.end) < 0)
		{
			return 43;
		}
		else
		{
			return 44;
		}
	}

	@Override
	public final Option findOption(String key)
	{
		// findOption, storeOption and deleteOption all address a day by the same date-string key.
		return dataManager.createDailyInfoDao(database, context).findByDate(key);
	}

	@Override
	public final void storeOption(String key, Option option)
	{
		DailyInfoDao dailyInfoDao = dataManager.createDailyInfoDao(database, context);

//		保存前先删除该天已有的记录
		dailyInfoDao.deleteByDate(key);
		dailyInfoDao.insert(option);
	}

	@Override
	public final boolean hasRecordOn(Date date)
	{
		// True only for a date that compares before the start of the range findTwelfthLatest
		// returns.
		TemperatureDao temperatureDao = dataManager.createTemperatureDao(database, context);
		// Needs at least 12 temperature records. With fewer, the && stops before findTwelfthLatest, so
		// findTwelfthLatest is never called on a short table.
		return temperatureDao.count() >= 12 && DateUtils.compareDays(date, temperatureDao.findTwelfthLatest().start) < 0;
	}

	@Override
	public final void deleteOption(String key)
	{
		dataManager.createDailyInfoDao(database, context).deleteByDate(key);
	}
}
