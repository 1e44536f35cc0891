/*
 * Drives the app's update check and reads each result off Robolectric's latest dialog and latest
 * toast. Two kinds of server are used: StandInServer, and a bare local socket that breaks off part
 * way through its answer. When a newer version is offered at start, the update dialog's button
 * opens a progress dialog. The download then replaces that dialog with an error dialog, whose
 * neutral button finishes the top page. When nothing newer is offered, only the about screen's
 * manual check reports it.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.activity.HelpDetailAboutActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.update.VersionApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class UpdateTest extends StandInTestCase {

    @Test
    public void newerVersionOnStartDownloadsUpToThePackageCheck() throws Exception {
        // With "2" as its first argument the server offers a version that the dialog names as
        // 2.0.0, which is newer than this build's 1.0.0.
        StandInServer.start("2", "");
        TopPageActivity top = start(TopPageActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本 2.0.0\n修正了一些问题。", text(update, R.id.ver_name));

        update.findViewById(R.id.btn_update).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog stays the latest dialog until the download ends and another dialog
        // takes its place, so this wait marks the end of the download.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The whole file came (its Content-Length gives the %); it is no package of this app.
        assertEquals("100%", text(progress, android.R.id.message));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载出错啦", shadowOf(error).getMessage());
        // Only the neutral button of the error dialog ends the top page, and the wait passes once
        // that page is finishing.
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(top::isFinishing);
    }

    @Test
    public void aDroppedConnectionEndsTheCheckAndTheDownloadInTheirMessages() throws Exception {
        // The connection is reset part way through the version answer's body: the empty result.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request's header lines up to the blank line, so the answer goes
                    // out only after the whole request has arrived.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    // Sends the headers and one chunk holding a single byte, so the chunked body
                    // is left open mid-way.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1\r\n{\r\n".getBytes());
                    Thread.sleep(500);
                    // A zero linger time makes the close at the end of the try block send a reset
                    // instead of a normal end of stream.
                    socket.setSoLinger(true, 0);
                } catch (IOException | InterruptedException e) {
                }
            }).start();
            // The fetch must still hand back an object rather than null when the body breaks off.
            assertNotNull(VersionApi.fetchVersionInfo(app(), "http://127.0.0.1:" + server.getLocalPort() + "/version?"));
        }

        // The server goes away before the download: its toast, then the error dialog.
        StandInServer.start("2", "");
        start(TopPageActivity.class);
        // Stopping the server after the dialog has shown but before the click leaves the download
        // nothing to connect to.
        StandInServer.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("下载出错啦", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Both the toast and the error dialog come from the one failed download.
        assertEquals("文件下载失败咯，亲! 请检查是否没装SD卡，或者无法联网哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNewerVersionIsToldOnlyOnTheManualCheck() {
        start(TopPageActivity.class);
        // Opening the top page with nothing newer on offer must show no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        start(HelpDetailAboutActivity.class).findViewById(R.id.check_version).performClick();
        assertEquals("这已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
