/*
 * Keeps questionnaire data in the local event store in step with a remote question API, and turns
 * stored events into screen summaries and chart JSON. The three network methods share one pattern.
 * A version error stores the required minimum version and returns the error, and any other error
 * is returned as is. Success clears the stored minimum version before answered or fetched data is
 * written to the event store. The read methods build a RecordSummary from a stored event, and
 * buildChartJson turns its items into key, value and color entries.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.Constants;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.ErrorCode;
import com.velvolix.android.lunalunalite.net.http.QuestionApi;
import com.velvolix.android.lunalunalite.control.model.ItemHolder;
import com.velvolix.android.lunalunalite.control.model.RecordSummary;
import com.velvolix.android.lunalunalite.control.model.TimedItem;
import com.velvolix.android.lunalunalite.model.Event;
import com.velvolix.android.lunalunalite.model.Metrics;
import com.velvolix.android.lunalunalite.model.Tag;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.EventStore;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionController extends BaseController {

    // クラス初期化の呼び出し
    public QuestionController(Context context) {
        super(context);
    }

    // グラフ用のJSON文字列を作成
    public static String buildChartJson(RecordSummary summary) {

        // 例：[{val:3,key: 1期},{...},…]
        String currentString = null;
        TimedItem item;
        String[] colorsArray;
        colorsArray = Constants.COLORS;

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < summary.getItems().size(); i++) {
                // 発表データを追加
                item = (TimedItem) summary.getItems().get(i);

                JSONObject obj = new JSONObject();
                obj.put("key", item.getName());
                obj.put("val", item.getVotes());
                obj.put("color", colorsArray[i]);

                array.put(obj);
            }

            currentString = array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return currentString;
    }

    // 周期数を取得する
    public final int calculateCycleDay(Date target) {

        TableConfig current = getCycleRecord();

        // テーブルデータがない場合は-1で返す
        if ((current == null) || (current.getItems() == null) || (current.getState() == null)) {
            return -1;
        }

        SQLiteDatabase database = this.getDatabase();

        ScheduleStore scheduleStore = dataStore.getScheduleStore(database, context);
        int days = scheduleStore.countOn(target, current);

        return days;
    }

    // 指定IDの質問を取得
    public final RecordSummary getQuestion(int dayIndex) {

        // Stays null when no event is found for that day index.
        RecordSummary summary = null;

        SQLiteDatabase database = this.getDatabase();
        EventStore eventStore = dataStore.getEventStore(database, context);
        Event event = eventStore.getEvent(dayIndex);

        if (event != null) {
            summary = new RecordSummary();
            summary.setQuestionId(event.questionId);
            summary.setTitle(event.title);
        }

        return summary;
    }

    // ネットワークからアンケートの回答結果を同期する
    public final ItemHolder syncQuestion(int questionId, int answerId) {

        ItemHolder result = new ItemHolder();
        result.errorCode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        result.updated = false;

        // A non-positive id or a zero answer id means there is nothing to send. It reports no error
        // without a network call.
        if (questionId <= 0 || answerId == 0) {
            result.errorCode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
            return result;
        }

        QuestionApi questionApi = new QuestionApi();
        Tag tag = new Tag();
        ErrorCode errorCode = questionApi.answerQuestion(context,
                questionId, answerId, tag);
        if (errorCode == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
            // A version error stores the server's required version from tag.minimumVersion. Success clears
            // it with an empty string.
            setMinimumAppVersion(tag.minimumVersion);
            result.errorCode = errorCode;

        } else if (errorCode != ErrorCode.APP_ERROR_CODE_NO_ERROR) {
            result.errorCode = errorCode;

        } else {
            setMinimumAppVersion("");

            SQLiteDatabase database = this.getDatabase();

            // 指定IDのアンケートを取得
            EventStore eventStore = dataStore.getEventStore(database, context);
            Event event = eventStore.findEvent(questionId);
            // Only the selected answer changes locally. The rest of the stored event is written back
            // as it was.
            event.selectedAnswerId = answerId;

            // アンケートのインデックス（回答結果）を更新
            eventStore.updateEvent(event);
        }

        return result;
    }

    // 指定アンケートの詳細情報を取得
    public final RecordSummary loadQuestionDetail(int id) {

        RecordSummary summary = null;

        SQLiteDatabase database = this.getDatabase();
        EventStore eventStore = dataStore.getEventStore(database, context);
        AppHelper appHelper = AppHelper.getInstance();

        Event event = eventStore.findEvent(id);
        if (event != null) {
            summary = new RecordSummary();
            summary.setQuestionId(event.questionId);
            summary.setTitle(event.title);

            String desc = "";

            // stageCode selects the status text. 5 maps to status_0, and any other unlisted value
            // leaves it empty.
            switch (event.stageCode) {
                case 1:
                    desc = appHelper.application.getString(R.string.index_question_status_1);
                    break;

                case 2:
                    desc = appHelper.application.getString(R.string.index_question_status_2);
                    break;

                case 3:
                    desc = appHelper.application.getString(R.string.index_question_status_3);
                    break;

                case 4:
                    desc = appHelper.application.getString(R.string.index_question_status_4);
                    break;

                case 5:
                    desc = appHelper.application.getString(R.string.index_question_status_0);
                    break;

                default:
                    break;
            }

            // アンケートの状態を設定する
            summary.setStatus(desc);

            // アンケートのアドバイスを表示する
            summary.setAdvice(event.advice);
            // selectedAnswerId holds the answer id written by syncQuestion.
            summary.setAnswerId(event.selectedAnswerId);

            // Each Metrics becomes one chart item: answerId as id, caption as key and replyCount as
            // the chart value.
            TimedItem item;
            List dataItems = new ArrayList();

            // アンケート結果グラフを復元
            for (Metrics metrics : (List<Metrics>) event.answers) {
                // グラフデータを追加
                item = new TimedItem();
                item.setId(metrics.answerId);
                item.setName(metrics.caption);
                item.setVotes(metrics.replyCount);
                dataItems.add(item);
            }
            summary.setItems(dataItems);
        }

        return summary;
    }

    // ネットワークからオンライン更新
    public final ItemHolder refreshQuestion(int id) {

        ItemHolder result = new ItemHolder();
        result.errorCode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        result.updated = false;

        List events = new ArrayList();
        QuestionApi questionApi = new QuestionApi();
        Tag tag = new Tag();
        ErrorCode error = questionApi.retrieveQuestion(context, id, events, tag);

        if (error == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
            setMinimumAppVersion(tag.minimumVersion);
            result.errorCode = error;

        } else if (error != ErrorCode.APP_ERROR_CODE_NO_ERROR) {
            result.errorCode = error;

        } else {
            setMinimumAppVersion("");

            if (events.size() != 0) {
                SQLiteDatabase database = null;
                try {
                    database = this.getDatabase();
                    database.beginTransaction();

                    // 旧DBから渡された値を保存しておく
                    EventStore eventStore = dataStore.getEventStore(database, context);
                    // Only the first returned event is used. badge and selectedAnswerId are copied
                    // from the stored event so the local answer survives the refresh.
                    Event event = eventStore.findEvent(id);

                    Event tempEvent = (Event) events.get(0);
                    tempEvent.badge = event.badge;
                    tempEvent.selectedAnswerId = event.selectedAnswerId;

                    // アンケートが更新された後
                    eventStore.updateEvent(tempEvent);

                    // コミットする
                    database.setTransactionSuccessful();
                    // updated is true only when the store was actually updated.
                    result.updated = true;

                } finally {
                    if (database != null) {
                        database.endTransaction();
                    }
                }
            }
        }

        return result;
    }

    // アンケートリストを同期
    public final ItemHolder syncQuestionList() {

        SQLiteDatabase database = null;
        ItemHolder result = new ItemHolder();
        result.errorCode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        result.updated = false;

        // 同期が必要かを判定
        EventStore eventStore = dataStore.getEventStore(null, context);

        if (eventStore.hasEvents()) {
            List events = new ArrayList();
            QuestionApi questionApi = new QuestionApi();

            Preferences preferences = dataStore.getPreferences(null, context);
            String updateTime = preferences.getString("question_last_modified_time");

            // Carries the last saved modified time. On success, tag.lastModified holds the new one.
            Tag tag = new Tag(updateTime);
            ErrorCode error = questionApi.queryQuestions(context, events, tag);

            // The access date is written for every outcome except a connection error, including
            // version and other server errors. Only a failed connection leaves the previous date
            // in place.
            if (error != ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR) {
                // ネットワークアクセス日を書き込む
                SharedPreferences.Editor editor = this.getEditor();
                Preferences prefs = dataStore.getPreferences(editor, context);
                // This local timestamp is separate from question_last_modified_time, which holds
                // the value returned in the tag.
                String updDate = DateUtils.format(clock.now(),
                        "yyyy/MM/dd HH:mm:ss");
                prefs.putString("QUESTION_LIST_LAST_UPDATE_DATE", updDate);

                // コミットする
                editor.commit();
            }

            if (error == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
                setMinimumAppVersion(tag.minimumVersion);
                result.errorCode = error;

            } else if (error != ErrorCode.APP_ERROR_CODE_NO_ERROR) {
                result.errorCode = error;

            } else {
                setMinimumAppVersion("");

                // 最終更新日を保存する
                String lastModified = tag.lastModified;
                SharedPreferences.Editor editor = this.getEditor();
                Preferences prefs = dataStore.getPreferences(editor, context);
                // The value is saved and committed before the events are replaced, so it is kept
                // even if replaceEvents throws.
                prefs.putString("question_last_modified_time", lastModified);

                // コミットする
                editor.commit();

                if (events.size() != 0) {
                    try {
                        database = this.getDatabase();
                        database.beginTransaction();

                        // アンケートDB操作
                        eventStore = dataStore.getEventStore(database, context);
                        // The whole fetched list goes to replaceEvents in one transaction. If that
                        // call throws, endTransaction runs without the success mark and the
                        // changes roll back.
                        eventStore.replaceEvents(events);

                        // コミットする
                        database.setTransactionSuccessful();
                        result.updated = true;

                    } finally {
                        if (database != null) {
                            database.endTransaction();
                        }
                    }
                }
            }
        }

        return result;
    }

    // 質問リストを取得
    public final List getQuestionList() {

        SQLiteDatabase database = this.getDatabase();
        EventStore eventStore = dataStore.getEventStore(database, context);

        return eventStore.listEvents();
    }
}
