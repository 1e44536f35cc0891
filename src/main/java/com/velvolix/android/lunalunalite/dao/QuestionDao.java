/*
 * Saves question headers with their ordered answers in SQLite and reads them back. save and update
 * write the header row and then one statement per answer. findById rebuilds a single Event with
 * its answers through a join, while getAll and findRecent return Events that carry header fields
 * only, filtered against the current local time. Date-times go in and out as text in the
 * yyyy-MM-dd HH:mm:ss form, which is the form SQLite's datetime('now','localtime') produces, so
 * the text comparisons in the queries order correctly.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.api.dao.CycleRecordDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.Event;
import com.velvolix.android.lunalunalite.model.Metrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps question headers and their answer rows in QuestionHeader and QuestionDetail, carried in
 * Event and Metrics; Metrics caption holds AnswerContent.
 */
public final class QuestionDao extends BaseDao implements CycleRecordDao {
    public QuestionDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    @Override
    public final List getAll() {
        List list = null;
        Cursor cursor = null;
        try {
            // Keeps questions that were answered (SelectedAnswerId not 0) or whose window has
            // already closed, with the latest close first and at most ten rows. Only questionId
            // and title are filled; answers and the other fields stay unset.
            cursor = this.database.rawQuery("select QuestionId, QuestionTitle from QuestionHeader where SelectedAnswerId != 0 or EndDatetime < datetime('now','localtime') order by EndDatetime desc LIMIT ?", new String[]{"10"});
            if (cursor != null) {
                list = new ArrayList();
                while (cursor.moveToNext()) {
                    Event event = new Event();
                    event.questionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
                    event.title = cursor.getString(cursor.getColumnIndex("QuestionTitle"));
                    list.add(event);
                }
                // An empty list comes back when no rows match; null is returned only if the cursor
                // itself is null.
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public final Event findById(int questionId) {
        Event event = null;
        Cursor cursor = null;
        try {
            // The join gives one row per answer, with the header columns repeated on each, in
            // DisplayOrder. A header with no QuestionDetail rows produces no rows, so the method
            // returns null just as it does for an unknown id.
            cursor = this.database.rawQuery("select * from QuestionHeader header join QuestionDetail detail where header.QuestionId = detail.QuestionId and header.QuestionId = ? order by detail.DisplayOrder", new String[]{String.valueOf(questionId)});
            if (cursor != null) {
                List arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    // Header fields are read from the first row only, because the later rows
                    // repeat them.
                    if (event == null) {
                        event = new Event();
                        // select * returns QuestionId from both tables, and the join condition
                        // makes them equal, so either column found by getColumnIndex gives the
                        // same id.
                        event.questionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
                        event.stageCode = cursor.getInt(cursor.getColumnIndex("StageCode"));
                        event.title = cursor.getString(cursor.getColumnIndex("QuestionTitle"));
                        event.advice = cursor.getString(cursor.getColumnIndex("Advice"));
                        event.selectedAnswerId = cursor.getInt(cursor.getColumnIndex("SelectedAnswerId"));
                        if (cursor.getInt(cursor.getColumnIndex("BadgeFlg")) == 0) {
                            event.badge = false;
                        } else {
                            event.badge = true;
                        }
                        // Parsed with the same pattern that save and update format with, so stored
                        // values round-trip.
                        event.startTime = DateUtils.parse(cursor.getString(cursor.getColumnIndex("StartDatetime")), "yyyy-MM-dd HH:mm:ss");
                        event.endTime = DateUtils.parse(cursor.getString(cursor.getColumnIndex("EndDatetime")), "yyyy-MM-dd HH:mm:ss");
                    }
                    Metrics metrics = new Metrics();
                    metrics.questionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
                    metrics.answerId = cursor.getInt(cursor.getColumnIndex("AnswerId"));
                    metrics.displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                    metrics.caption = cursor.getString(cursor.getColumnIndex("AnswerContent"));
                    metrics.replyCount = cursor.getLong(cursor.getColumnIndex("ReplyCount"));
                    arrayList.add(metrics);
                }
                if (event != null) {
                    event.answers = arrayList;
                }
                return event;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }

    @Override
    public final void save(Event event) {
        // Starts at 1 and is cleared only for an event without a badge.
        int badgeFlag = 1;
        if (event != null) {
            // BadgeFlg is written as 1 for badge and 0 otherwise; the readers treat any non-zero
            // as true.
            if (!event.badge) {
                badgeFlag = 0;
            }
            // The header is inserted before its answers; a null event writes nothing, and null
            // answers writes the header alone.
            this.database.execSQL("insert into QuestionHeader (QuestionId, StageCode, QuestionTitle, Advice, SelectedAnswerId, BadgeFlg, StartDatetime, EndDatetime)  values(?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{event.questionId, event.stageCode, event.title, event.advice, event.selectedAnswerId, Integer.valueOf(badgeFlag), DateUtils.format(event.startTime, "yyyy-MM-dd HH:mm:ss"), DateUtils.format(event.endTime, "yyyy-MM-dd HH:mm:ss")});
            List list = event.answers;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Each answer row takes its QuestionId from the Metrics, not from the event,
                    // so answers must carry the header's id or findById will not join them to it.
                    Metrics metrics = (Metrics) it.next();
                    this.database.execSQL("insert into QuestionDetail (QuestionId, AnswerId, DisplayOrder, AnswerContent, ReplyCount)  values(?, ?, ?, ?, ?)", new Object[]{metrics.questionId, metrics.answerId, metrics.displayOrder, metrics.caption, Long.valueOf(metrics.replyCount)});
                }
            }
        }
    }

    @Override
    public final void update(Event event) {
        int badgeFlag = 1;
        if (event != null) {
            if (!event.badge) {
                badgeFlag = 0;
            }
            // Matches the header by questionId; if no header has that id, the update touches no
            // rows and raises no error.
            this.database.execSQL("update QuestionHeader set StageCode = ?, QuestionTitle = ?, Advice = ?, SelectedAnswerId = ?, BadgeFlg = ?, StartDatetime = ?, EndDatetime = ? where QuestionId = ?", new Object[]{event.stageCode, event.title, event.advice, event.selectedAnswerId, Integer.valueOf(badgeFlag), DateUtils.format(event.startTime, "yyyy-MM-dd HH:mm:ss"), DateUtils.format(event.endTime, "yyyy-MM-dd HH:mm:ss"), event.questionId});
            // A null answers list updates the header alone.
            List list = event.answers;
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Metrics metrics = (Metrics) it.next();
                    // Answers are matched on QuestionId and AnswerId, and AnswerId itself is never
                    // changed. An answer with no existing row is not inserted, and stored answers
                    // missing from the list are left as they are.
                    this.database.execSQL("update QuestionDetail set DisplayOrder = ?, AnswerContent = ?, ReplyCount = ? where QuestionId = ? AND AnswerId = ?", new Object[]{metrics.displayOrder, metrics.caption, Long.valueOf(metrics.replyCount), metrics.questionId, metrics.answerId});
                }
            }
        }
    }

    @Override
    public final List findRecent(int stageCode) {
        List list = null;
        Cursor cursor = null;
        try {
            // Picks questions in the given stage whose window contains the current local time,
            // with both ends inclusive and the latest end first. answers is left unset on each
            // Event, so findById is needed to load the choices.
            cursor = this.database.rawQuery("select * from QuestionHeader where StageCode = ? and StartDatetime <= datetime('now','localtime') and EndDatetime >= datetime('now','localtime') order by EndDatetime desc", new String[]{String.valueOf(stageCode)});
            if (cursor != null) {
                list = new ArrayList();
                while (cursor.moveToNext()) {
                    Event event = new Event();
                    event.questionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
                    event.stageCode = cursor.getInt(cursor.getColumnIndex("StageCode"));
                    event.title = cursor.getString(cursor.getColumnIndex("QuestionTitle"));
                    event.advice = cursor.getString(cursor.getColumnIndex("Advice"));
                    event.selectedAnswerId = cursor.getInt(cursor.getColumnIndex("SelectedAnswerId"));
                    if (cursor.getInt(cursor.getColumnIndex("BadgeFlg")) == 0) {
                        event.badge = false;
                    } else {
                        event.badge = true;
                    }
                    event.startTime = DateUtils.parse(cursor.getString(cursor.getColumnIndex("StartDatetime")), "yyyy-MM-dd HH:mm:ss");
                    event.endTime = DateUtils.parse(cursor.getString(cursor.getColumnIndex("EndDatetime")), "yyyy-MM-dd HH:mm:ss");
                    list.add(event);
                }
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
