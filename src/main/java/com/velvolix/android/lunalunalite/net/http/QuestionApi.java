/*
 * Calls the question service: answerQuestion posts a JSON answer, retrieveQuestion fetches one
 * question, and queryQuestions fetches the questions changed since a stored time. Each call builds
 * its own HttpRequester from the timeout resources and the application's User-Agent, and calls
 * ensureClient. It then sends through sendRequest with fixed Version, Device and Type headers,
 * hands the body to ResponseParser, and shuts the requester down in finally. A DataException from
 * sending becomes APP_ERROR_CODE_CONNECTION_ERROR, and any other exception is rethrown as
 * RuntimeException.
 */
package com.velvolix.android.lunalunalite.net.http;

import android.content.Context;

import com.velvolix.android.lunalunalite.control.APController;
import com.velvolix.android.lunalunalite.model.Tag;
import com.velvolix.android.lunalunalite.common.ErrorCode;
import com.velvolix.android.lunalunalite.common.ResponseParser;
import com.velvolix.android.lunalunalite.common.http.exception.DataException;
import com.jingqi.dayima.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuestionApi {

    private static String getUserAgent(final Context context) {
        // The application context must be an APController; otherwise the ClassCastException ends
        // up wrapped in RuntimeException by the public methods.
        final APController app = (APController) context.getApplicationContext();
        return app.getUserAgent();
    }

    private String sendRequest(final Context context, HttpRequester requester, Map params, String url, final String method) throws DataException {
        Map headers = new HashMap();
        headers.put("Version", getVersionName(context));
        // Device and Type are the same fixed strings on every request from this class.
        headers.put("Device", "2");
        headers.put("Type", "0");
        // QuestionResponseCallback returns the body as a String, or null when reading fails, so
        // the cast below holds.
        Object result = requester.execute(method, url, params, headers, new QuestionResponseCallback());

        return (String) result;
    }

    private static String getVersionName(final Context context) {
        String versionName = "unknown";
        try {
            // Any failure, such as the package not being found, leaves "unknown" as the Version
            // header.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public final ErrorCode answerQuestion(final Context context, final int questionId, final int detailId, final Tag minimumVersion) {
        HttpRequester requester = null;
        ErrorCode status = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        try {
            requester = new HttpRequester(context.getResources().getInteger(R.integer.http_connection_timeout),
                                          context.getResources().getInteger(R.integer.http_socket_connection_timeout),
                                          getUserAgent(context));
            requester.ensureClient();
            HashMap params = new HashMap();
            // Sent as JSON, so questionId 7 and detailId 3 give the body {"Id":7,"DetailId":3}.
            params.put("Id", questionId);
            params.put("DetailId", detailId);
            String responseStr = "";
            try {
                responseStr = sendRequest(context, requester, params, context.getResources().getString(R.string.str_question_answer_url), "POST_JSON");
            } catch (DataException e) {
                status = ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
                // Returning from inside the try still runs finally, so the requester is shut down
                // on this path too.
                return status;
            }
            status = ResponseParser.parseStatus(responseStr, minimumVersion);

        } catch (Exception e) {
            // Any exception other than the send DataException, such as a missing resource or a
            // failing parser, becomes an unchecked RuntimeException with the same message.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if (requester != null)
                requester.shutdown();
        }
        return status;
    }

    public final ErrorCode retrieveQuestion(final Context context, final int questionId, final List questionVOs, final Tag minimumVersion) {
        HttpRequester requester = null;
        ErrorCode status = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        try {
            requester = new HttpRequester(context.getResources().getInteger(R.integer.http_connection_timeout),
                                        context.getResources().getInteger(R.integer.http_socket_connection_timeout),
                                        getUserAgent(context));
            requester.ensureClient();
            HashMap param = new HashMap();
            // With GET the id goes into the query string: questionId 7 appends "?Id=7" to the
            // configured URL.
            param.put("Id", questionId);
            String responseStr = "";
            try {
                responseStr = sendRequest(context, requester, param, context.getResources().getString(R.string.str_question_retrieve_url), "GET");
            } catch (DataException e) {
                status = ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
                return status;
            }
            status = ResponseParser.parseQuestion(responseStr, questionVOs, minimumVersion);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if (requester != null)
                requester.shutdown();
        }
        return status;
    }

    public final ErrorCode queryQuestions(final Context context, final List questionVOs, final Tag inOutModifiedTime) {
        HttpRequester requester = null;
        ErrorCode statusCode = ErrorCode.APP_ERROR_CODE_NO_ERROR;
        try {
            requester = new HttpRequester(context.getResources().getInteger(R.integer.http_connection_timeout), context.getResources().getInteger(R.integer.http_socket_connection_timeout), getUserAgent(context));
            requester.ensureClient();

            final HashMap param = new HashMap();
            // inOutModifiedTime supplies the LastModifiedTime value and is passed again to the
            // parser below; a null Tag throws NullPointerException, which is wrapped in
            // RuntimeException.
            param.put("LastModifiedTime", inOutModifiedTime.lastModified);
            String responseStr = "";
            try {
                responseStr = sendRequest(context, requester, param, context.getResources().getString(R.string.str_question_query_url), "GET");
            } catch (DataException e) {
                statusCode = ErrorCode.APP_ERROR_CODE_CONNECTION_ERROR;
                return statusCode;
            }

            statusCode = ResponseParser.parseQuestionList(responseStr, questionVOs, inOutModifiedTime);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if (requester != null)
                requester.shutdown();
        }
        return statusCode;
    }
}
