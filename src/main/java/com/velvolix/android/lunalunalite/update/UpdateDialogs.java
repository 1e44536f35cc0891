/*
 * Builds the update, progress and error dialogs and keeps at most one of them in the static
 * currentDialog, so progress text and dismissal from DownloadCallback act on whatever is tracked.
 * The update dialog is shown but not tracked, and setCurrentDialog dismisses any tracked dialog
 * before the next one takes its place.
 */
package com.velvolix.android.lunalunalite.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqi.dayima.R;

public class UpdateDialogs {

    private static Dialog currentDialog;

    // ------- global logic
    static void dismissCurrentDialog() {
        // The reference is cleared only when the dialog was showing, so a hidden tracked dialog
        // stays referenced.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    static Dialog setCurrentDialog(Dialog d) {
        dismissCurrentDialog();
        currentDialog = d;
        return d;
    }

    // ------- resources
    /**
     * 更新弹出框
     */
    public static void showUpdateDialog(final Context context, final VersionInfo vi) {
        // The version comment goes into a scrollable text view; the update button starts the
        // download, and the ok button only closes this dialog.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_version_info);
        dialog.setTitle("版本更新信息");
        ((LinearLayout)dialog.findViewById(R.id.layout_company_info)).setVisibility(View.VISIBLE);
        ((TextView)dialog.findViewById(R.id.company_title)).setText("●运营公司");
        ((TextView)dialog.findViewById(R.id.company_info)).setText("示例科技");
        TextView vn = (TextView) dialog.findViewById(R.id.ver_name);
        vn.setMovementMethod(ScrollingMovementMethod.getInstance());
        vn.setText(vi.comment);
        Button update = (Button) dialog.findViewById(R.id.btn_update);
        update.setOnClickListener(new DownloadClickListener(dialog, vi, context));
        Button ok = (Button) dialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }

    static Dialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(R.drawable.appicon_lunaluna);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("新版本下载中");
        // The dialog is not cancelable, so the spinner stays until onResult dismisses it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    static void updateProgressMessage(String message) {
    	if (currentDialog != null && currentDialog.isShowing()) {
    		// If the tracked dialog is not a ProgressDialog, such as the error dialog, the cast
    		// fails and the exception is only printed. Otherwise the platform message view is
    		// reset to three middle-ellipsized lines on every update.
    		try {
    			ProgressDialog pd = (ProgressDialog) currentDialog;
                if (pd != null) {
                    TextView view = (TextView) pd.findViewById(android.R.id.message);
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setLines(3);
                    view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    view.setText(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    	}
    }

    static Dialog createErrorDialog(Context context) {
        // Throws ClassCastException when context is not an Activity.
        Activity activity = (Activity)context;
        return new AlertDialog.Builder(activity).
                setMessage("下载出错啦")
                .setNeutralButton("OK", new FinishOnClickListener(activity))
                .setOnCancelListener(new FinishOnCancelListener(activity))
                .create();
    }
}
