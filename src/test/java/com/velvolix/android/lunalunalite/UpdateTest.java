package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class UpdateTest extends StandInTestCase {

    @Test
    public void newerVersionOnStartDownloadsUpToThePackageCheck() throws Exception {
        StandInServer.start("2", "");
        TopPageActivity top = start(TopPageActivity.class);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本 2.0.0\n修正了一些问题。", text(update, R.id.ver_name));

        update.findViewById(R.id.btn_update).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The whole file came (its Content-Length gives the %); it is no package of this app.
        assertEquals("100%", text(progress, android.R.id.message));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载出错啦", shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(top::isFinishing);
    }

    @Test
    public void noNewerVersionIsToldOnlyOnTheManualCheck() {
        start(TopPageActivity.class);
        assertNull(ShadowToast.getTextOfLatestToast());
        start(HelpDetailAboutActivity.class).findViewById(R.id.check_version).performClick();
        assertEquals("这已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
