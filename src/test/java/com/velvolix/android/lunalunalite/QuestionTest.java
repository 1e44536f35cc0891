/*
 * Drives the question feature end to end against StandInServer. The status tab's background sync
 * shows today's question, and tapping it starts QuestionAnswerActivity. Answering starts
 * QuestionResultActivity, and the result links to QuestionListActivity; each screen is started
 * from the intent the one before it produced. serverCounts reads the reply counts straight over
 * HTTP to check that the answer was recorded and that the shown percentage matches. Other tests
 * run HttpRequester against a local HttpServer and give StandInServer a minimum version above the
 * installed one.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.activity.HelpTopActivity;
import com.velvolix.android.lunalunalite.control.activity.QuestionAnswerActivity;
import com.velvolix.android.lunalunalite.control.activity.QuestionListActivity;
import com.velvolix.android.lunalunalite.control.activity.QuestionResultActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.net.http.HttpRequester;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

public class QuestionTest extends StandInTestCase {

    /** Opens the top page's status tab, which syncs the question list in the background. */
    private static ActivityController<TopPageActivity> openStatusTab() {
        TopPageTest.seen();
        ActivityController<TopPageActivity> top = Robolectric.buildActivity(TopPageActivity.class).setup();
        top.get().findViewById(R.id.ll_tab_title_right).performClick();
        return top;
    }

    /** The reply counts the server holds for a question's five answers. */
    private static long[] serverCounts(int id) throws Exception {
        try (InputStream in = new URL(StandInServer.BASE + "/question/retrieve?Id=" + id).openStream()) {
            // The body's Content field is itself a JSON string, so it is parsed a second time
            // before Details is read; fewer than five Details entries make getJSONObject throw.
            JSONArray details = new JSONObject(new JSONObject(new String(in.readAllBytes(), "UTF-8"))
                    .getString("Content")).getJSONArray("Details");
            long[] counts = new long[5];
            for (int i = 0; i < 5; i++) {
                counts[i] = details.getJSONObject(i).getLong("ReplyCount");
            }
            return counts;
        }
    }

    private static String percent(QuestionResultActivity screen, int item) {
        return ((TextView) screen.findViewById(item).findViewById(R.id.tv_item_percent)).getText().toString();
    }

    @Test
    public void todaysQuestionOpensFromTheStatusTabAndItsAnswerShowsTheResultWithTheCounts() throws Exception {
        // Ten days into the cycle is stage 2, whose question is the stand-in's question 2.
        TopPageTest.periods(10, 28);
        ActivityController<TopPageActivity> ctl = openStatusTab();
        TopPageActivity top = ctl.get();
        View row = top.findViewById(R.id.ll_today_question);
        // The row only becomes visible once the background sync has run, so the test waits on the
        // looper instead of asserting at once.
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("经期后你会做什么运动？", TopPageTest.text(top, R.id.tv_today_question));
        row.performClick();
        // The intent for question 2 is kept, because it later starts the answer screen after the
        // period entry below has switched the row to question 1.
        Intent opened = next(0);
        assertEquals(2, opened.getIntExtra("questionID", 0));

        // A period starting today is stage 1: back on the top page the row shows question 1, which its tap opens.
        DayTestCase.page(DayTestCase.openDay(0)).findViewById(R.id.chk_daily_period).performClick();
        // Pausing and resuming lets the top page refresh after the period was entered on another
        // screen.
        ctl.pause().resume();
        assertEquals("经期中你最在意什么？", TopPageTest.text(top, R.id.tv_today_question));
        row.performClick();
        assertEquals(1, next(0).getIntExtra("questionID", 0));

        long before = serverCounts(2)[0];
        QuestionAnswerActivity question = start(QuestionAnswerActivity.class, opened);
        question.findViewById(R.id.answer_item_1).performClick();
        Intent answered = next(2000);
        assertEquals(21, answered.getIntExtra("answerID", 0));

        QuestionResultActivity result = start(QuestionResultActivity.class, answered);
        View flower = result.findViewById(R.id.result_item_1).findViewById(R.id.iv_item_select_flower);
        // Waiting for the flower gives the result screen time to load before the server's counts
        // are read again.
        waitFor(() -> flower.getVisibility() == View.VISIBLE);
        long[] counts = serverCounts(2);
        // One more reply on the first answer shows the answer reached the server.
        assertEquals(before + 1, counts[0]);
        WebView chart = result.findViewById(R.id.wv_result_chart);
        assertEquals("file:///android_asset/highcharts/result_chart.html", shadowOf(chart).getLastLoadedUrl());
        String data = (String) call(shadowOf(chart).getJavascriptInterface("QuestionDataInterface"),
                "getQuestionResultData");
        assertEquals("散步", new JSONArray(data).getJSONObject(0).getString("key"));

        // The list of answered questions, then the question again, re-read with the new count.
        result.findViewById(R.id.ll_question_list_link).performClick();
        QuestionListActivity list = start(QuestionListActivity.class, shadowOf(result).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.list_answer);
        // Exactly one row, since only question 2 was answered in this test.
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        QuestionResultActivity again = start(QuestionResultActivity.class, shadowOf(list).getNextStartedActivity());
        long total = 0;
        for (long count : counts) {
            total += count;
        }
        // The percentage is computed as the screen should show it, in the default locale. For
        // example, counts {3, 1, 0, 0, 0} give 3 / 4 = 0.75, formatted as 75%. total is at least 1
        // here because counts[0] was just incremented.
        String expected = NumberFormat.getPercentInstance().format((double) counts[0] / total);
        // Waiting is needed because the reopened result screen fills its rows from a new server
        // read.
        waitFor(() -> percent(again, R.id.result_item_1).equals(expected));
    }

    @Test
    public void aNoContentAnswerReachesTheCallbackAsAnEmptyBody() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of -1 tells HttpServer to send no body at all.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        HttpRequester requester = new HttpRequester(5000, 5000, null);
        // The requester is prepared with ensureClient before execute and shut down in finally with
        // the server, so a failing assertion leaves neither running.
        requester.ensureClient();
        try {
            // The callback turns status and entity into 204:0, so the test passes only if the
            // entity handed over is non-null with a content length of 0.
            assertEquals("204:0", requester.execute("GET", "http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    null, null, (entity, status) -> status + ":" + entity.getContentLength()));
        } finally {
            requester.shutdown();
            server.stop(0);
        }
    }

    @Test
    public void tooOldVersionStoresTheMinimumAndShowsDialog99() throws Exception {
        // A minimum of 9.0, above the installed version 1, makes the status tab's sync report the
        // app as too old.
        StandInServer.start("1", "9.0");
        openStatusTab();
        String message = "当前版本过旧，请更新到最新版本";
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        Dialog onTop = ShadowDialog.getLatestDialog();
        // Another screen shows its own new dialog with the same message, which shows the minimum
        // was stored and not only reported once.
        start(HelpTopActivity.class);
        assertEquals(message, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertNotSame(onTop, ShadowDialog.getLatestDialog());
    }
}
