/*
 * Wraps CycleRecordDao, created from dataManager on each call, to read, update and merge question
 * events. hasEvents only reports whether the stored "QUESTION_LIST_LAST_UPDATE_DATE" is blank or
 * at least 24 hours old; it neither reads the table nor writes the timestamp. getEvent maps a day
 * index to a type and returns the first event findRecent gives for it.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.api.dao.CycleRecordDao;
import com.velvolix.android.lunalunalite.model.Event;
import com.velvolix.android.lunalunalite.store.EventStore;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.util.List;

public final class QuestionStore extends BaseDao implements EventStore {

	public QuestionStore(SQLiteDatabase db, Context context) {
		super(db, context);
	}
	
	@Override
	public Event findEvent(int questionId) {
		CycleRecordDao recDao = dataManager.createCycleRecordDao(database, context);
		return recDao.findById(questionId);
	}

	@Override
	public List listEvents() {
		CycleRecordDao recDao = dataManager.createCycleRecordDao(database, context);
		return recDao.getAll();
	}

	@Override
	public void updateEvent(Event evt) {
		CycleRecordDao recDao = dataManager.createCycleRecordDao(database, context);
		recDao.update(evt);
	}
	
	@Override
	public void replaceEvents(List events) {
		// A null or empty list is a no-op; otherwise events merge one by one, and the copied
		// fields land on the caller's own objects.
		if (events == null || events.size() == 0)
			return;
		
		CycleRecordDao recDao = dataManager.createCycleRecordDao(database, context);
		for (Object obj : events) {
			Event curEvt = (Event)obj;
			
			// Events match by questionId. A match copies the stored badge and selectedAnswerId onto the
			// incoming event before update. An unknown id is saved.
			Event srcEvt = recDao.findById(curEvt.questionId);
			if (srcEvt != null) {
				curEvt.badge = srcEvt.badge;
				curEvt.selectedAnswerId = srcEvt.selectedAnswerId;
				
				recDao.update(curEvt);
			} else
				recDao.save(curEvt);
		}
	}
	
	@Override
	public boolean hasEvents() {
		String lastDate = dataManager.createPreferenceDao((SharedPreferences.Editor) null, context)
				.getString("QUESTION_LIST_LAST_UPDATE_DATE");
		String nowDate = DateUtils.formatDate(clock.getNow(), "yyyy/MM/dd HH:mm:ss");
		
		// A stored time 23 hours before now gives false; 24 hours or more, or a blank value, gives
		// true.
		return (StringUtil.isBlank(lastDate) == true ? true :
				(DateUtils.diffMillis(DateUtils.parseDate(lastDate, "yyyy/MM/dd HH:mm:ss"),
						DateUtils.parseDate(nowDate, "yyyy/MM/dd HH:mm:ss")) >= 86400000L));
	}

	@Override
	public Event getEvent(int dayIndex) {
		CycleRecordDao recDao = dataManager.createCycleRecordDao(database, context);
		
		// dayIndex buckets: 0–1 to 1, 2–3 to 2, 4–5 to 3, 6–7 to 4, anything else to 5. Returns the
		// first found event or null.
		int type = 0;
		// The buckets match the end grouping in CachedInfoStore.filterInfos, except that the
		// fallback is 5 rather than 9.
		switch (dayIndex) {
		case 0:
		case 1:
			type = 1;
			break;
		case 2:
		case 3:
			type = 2;
			break;
		case 4:
		case 5:
			type = 3;
			break;
		case 6:
		case 7:
			type = 4;
			break;
		default:
			type = 5;
			break;
		}
		
		List rets = recDao.findRecent(type);
		return (rets != null && rets.size() > 0) ? (Event)rets.get(0) : null;
	}

}
