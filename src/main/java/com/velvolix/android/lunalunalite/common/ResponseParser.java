/*
 * Turns server JSON replies into ErrorCode results and model objects. Each public parser first
 * reads StatusCode through parseStatusCode. An invalid-version code copies Content into
 * tag.minimumVersion, and any other non-success code is returned at once. Only on success is
 * Content read further: as a boolean in parseStatus, or as JSON text parsed again into Event
 * objects with Metrics answers, which are appended to the caller's list. Null or empty input and
 * any JSONException both give APP_ERROR_CODE_CONNECTION_ERROR.
 */
package com.velvolix.android.lunalunalite.common;

import java.util.ArrayList;
import java.util.List;

import com.velvolix.android.lunalunalite.model.Event;
import com.velvolix.android.lunalunalite.model.Metrics;
import com.velvolix.android.lunalunalite.model.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser
{

    public static ErrorCode parseStatus(String json, Tag tag)
    {
        ErrorCode errorcode;
        if (json != null && json.length() != 0)
        {
            try
            {
                // Example: {"StatusCode":"0","Content":true} gives NO_ERROR, the same with Content
                // false gives OTHER_ERROR, and a missing Content throws and gives
                // CONNECTION_ERROR.
                JSONObject jsonobject = new JSONObject(json);
                errorcode = parseStatusCode(jsonobject.getString("StatusCode"));
                // The version check must come before the success check because for this code
                // Content holds text, not the boolean read below.
                if (errorcode == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR)
                {
                    tag.minimumVersion = jsonobject.getString("Content");
                    return errorcode;
                }
                if (errorcode != ErrorCode.APP_ERROR_CODE_NO_ERROR)
                {
                    return errorcode;
                }
                if (!jsonobject.getBoolean("Content"))
                {
                    return ErrorCode.APP_ERROR_CODE_OTHER_ERROR;
                }
            }
            catch (JSONException jsonexception)
            {
                // Malformed JSON or a missing key is reported as a connection error, not as a
                // server status.
                return ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
            }
            errorcode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        } else
        {
            errorcode = ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
        }
        return errorcode;
    }

    private static ErrorCode parseStatusCode(String code)
    {
        ErrorCode errorcode;
        // Matching is by exact string comparison. Two codes share SERVER_STATUS_ERROR, and every
        // unrecognized code, including an empty string, becomes OTHER_ERROR.
        if (code.equals("0"))
        {
            errorcode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        } else
        if (code.equals("100001"))
        {
            errorcode = ErrorCode.APP_ERROR_CODE_SERVER_MENTENANCE;
        } else
        if (code.equals("100007") || code.equals("100003"))
        {
            errorcode = ErrorCode.APP_ERROR_CODE_SERVER_STATUS_ERROR;
        } else
        if (code.equals("220003"))
        {
            errorcode = ErrorCode.APP_ERROR_CODE_INVALID_ANSWER_ERROR;
        } else
        if (code.equals("300002"))
        {
            errorcode = ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR;
        } else
        if (code.equals("220004"))
        {
            errorcode = ErrorCode.APP_ERROR_CODE_QUESTION_NO_CHANGE;
        } else
        {
            errorcode = ErrorCode.APP_ERROR_CODE_OTHER_ERROR;
        }
        return errorcode;
    }

    /**
     * Parses a reply holding one question; on success exactly one Event is added to list.
     */
    public static ErrorCode parseQuestion(String json, List list, Tag tag)
    {
        ErrorCode errorcode;
        if (json != null && json.length() != 0)
        {
            try
            {
                JSONObject jsonobject = new JSONObject(json);
                // The Event is added to list only after every field and answer has parsed, so a
                // failure leaves list unchanged.
                Event event = new Event();
                errorcode = parseStatusCode(jsonobject.getString("StatusCode"));
                if (errorcode == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR)
                {
                    tag.minimumVersion = jsonobject.getString("Content");
                    return errorcode;
                }
                if (errorcode != ErrorCode.APP_ERROR_CODE_NO_ERROR)
                {
                    return errorcode;
                }
                String content = jsonobject.getString("Content");
                // Content holds a second JSON document as text, so it is parsed again before any
                // fields are read.
                jsonobject = new JSONObject(content);
                event.questionId = jsonobject.getInt("Id");
                event.stageCode = jsonobject.getInt("StageCode");
                event.title = jsonobject.getString("Content");
                event.advice = jsonobject.getString("Advice");
                // parseQuestionList uses the same date pattern, so a change here must be made
                // there too.
                event.startTime = DateUtils.parseDate(jsonobject.getString("StartTime"), "yyyy/MM/dd HH:mm:ss");
                event.endTime = DateUtils.parseDate(jsonobject.getString("EndTime"), "yyyy/MM/dd HH:mm:ss");
                JSONArray jsonarray = jsonobject.getJSONArray("Details");
                ArrayList arraylist = new ArrayList();
                int i = 0;
                while (i < jsonarray.length())
                {
                    Metrics metrics = new Metrics();
                    JSONObject detail = jsonarray.getJSONObject(i);
                    // The id comes from the question object, not the detail, so every answer
                    // carries the id of the question that holds it.
                    metrics.questionId = jsonobject.getInt("Id");
                    metrics.answerId = detail.getInt("DetailId");
                    metrics.displayOrder = detail.getInt("DisplayOrder");
                    metrics.caption = detail.getString("Content");
                    Long replyCount = Long.valueOf(detail.getLong("ReplyCount"));
                    // Reply counts are at least 1.
                    if (replyCount <= 0L)
                    {
                        // Example: a ReplyCount of 0 or -3 is stored as 1, while 7 stays 7.
                        replyCount = Long.valueOf(1L);
                    }
                    metrics.replyCount = replyCount;
                    arraylist.add(metrics);
                    i++;
                }
                event.answers = arraylist;
                list.add(event);
            }
            catch (JSONException jsonexception)
            {
                return ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
            }
            errorcode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        } else
        {
            errorcode = ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
        }
        return errorcode;
    }

    /**
     * Parses a reply holding a list of questions and records its LastModifiedTime in tag.
     */
    public static ErrorCode parseQuestionList(String json, List list, Tag tag)
    {
        ErrorCode errorcode;
        if (json != null && json.length() != 0)
        {
            try
            {
                JSONObject jsonobject = new JSONObject(json);
                errorcode = parseStatusCode(jsonobject.getString("StatusCode"));
                if (errorcode == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR)
                {
                    tag.minimumVersion = jsonobject.getString("Content");
                    return errorcode;
                }
                if (errorcode != ErrorCode.APP_ERROR_CODE_NO_ERROR)
                {
                    return errorcode;
                }
                String content = jsonobject.getString("Content");
                jsonobject = new JSONObject(content);
                JSONArray jsonarray = jsonobject.getJSONArray("Questions");
                // LastModifiedTime is stored before the loop, so it stays set even when a later
                // question fails to parse.
                tag.lastModified = jsonobject.getString("LastModifiedTime");
                for (int i = 0; i < jsonarray.length(); i++)
                {
                    // Events are appended one at a time, so a JSONException partway leaves the
                    // earlier events in list while the method returns CONNECTION_ERROR.
                    Event event = new Event();
                    JSONObject question = jsonarray.getJSONObject(i);
                    event.questionId = question.getInt("Id");
                    event.stageCode = question.getInt("StageCode");
                    event.title = question.getString("Content");
                    event.advice = question.getString("Advice");
                    event.startTime = DateUtils.parseDate(question.getString("StartTime"), "yyyy/MM/dd HH:mm:ss");
                    event.endTime = DateUtils.parseDate(question.getString("EndTime"), "yyyy/MM/dd HH:mm:ss");
                    JSONArray details = question.getJSONArray("Details");
                    ArrayList arraylist = new ArrayList();
                    // An empty Details array gives an event with an empty answers list.
                    for (int j = 0; j < details.length(); j++)
                    {
                        Metrics metrics = new Metrics();
                        JSONObject detail = details.getJSONObject(j);
                        // Taken from the enclosing question, not from the detail.
                        metrics.questionId = question.getInt("Id");
                        metrics.answerId = detail.getInt("DetailId");
                        metrics.displayOrder = detail.getInt("DisplayOrder");
                        metrics.caption = detail.getString("Content");
                        Long replyCount = Long.valueOf(detail.getLong("ReplyCount"));
                        // Reply counts are at least 1.
                        if (replyCount.longValue() <= 0L)
                        {
                            replyCount = Long.valueOf(1L);
                        }
                        metrics.replyCount = replyCount;
                        arraylist.add(metrics);
                    }

                    event.answers = arraylist;
                    list.add(event);
                }

            }
            catch (JSONException jsonexception)
            {
                return ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
            }
            // Reached only when every question has parsed; an empty Questions array still gives
            // NO_ERROR and adds nothing to list.
            errorcode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        } else
        {
            errorcode = ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
        }
        return errorcode;
    }
}
