/*
 * Handles the update dialog's download button by closing the dialog and starting an
 * ApkDownloadTask for the version's url. A DownloadCallback on the same context reports progress
 * and failure.
 */
package com.velvolix.android.lunalunalite.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 更新窗口下载按钮点击事件监听
 */
final class DownloadClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private final VersionInfo vi;

    private final Context context;

    DownloadClickListener(Dialog dialog, VersionInfo vi, Context context) {
        this.dialog = dialog;
        this.vi = vi;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        new ApkDownloadTask(context, vi.url, new DownloadCallback(context)).execute();
    }
}
