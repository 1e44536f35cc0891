/*
 * Confirmation dialog showing a message title from a string resource, an optional title and detail
 * text, and OK and Cancel buttons. The setters only store values, and onCreate reads them once, so
 * they take effect only if called before the dialog is first created. OK runs the listener and
 * then dismisses; Cancel only dismisses.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String msgTitle;
    private String message;
    private ConfirmListener listener;
    private boolean showCancelButton;
    private boolean dismissible;

    public ConfirmDialog(Context context, int id) {
        super(context);

        showCancelButton = true;
        // The message title is resolved at construction, so the id must name a string resource; an
        // unknown id makes getString throw Resources.NotFoundException.
        msgTitle = context.getString(id);
        dismissible = false;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the dismissible flag, which this class sets only to false.
     */
    @Override
    public final boolean isDismissible() {
        return dismissible;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm);

        // A blank title leaves the title view with its layout default.
        if (StringUtil.isNotBlank(title)) {
            TextView textView = (TextView) findViewById(R.id.tv_title);

            textView.setText(title);
        }

        TextView textView = (TextView) findViewById(R.id.tv_msgtitle);
        textView.setText(msgTitle);

        // A blank message hides the whole scroll area rather than showing an empty box.
        if (StringUtil.isBlank(message)) {
            findViewById(R.id.scroll_content).setVisibility(View.GONE);

        } else {
            findViewById(R.id.scroll_content).setVisibility(View.VISIBLE);

            textView = (TextView) findViewById(R.id.tv_msgdetail);
            textView.setText(message);
        }

        findViewById(R.id.tv_confirm_ok).setOnClickListener(this);
        findViewById(R.id.tv_confirm_cancel).setOnClickListener(this);

        // With no cancel button, the OK container is centered and its padding cleared so the
        // single button sits in the middle.
        if (!showCancelButton) {
            ((LinearLayout) findViewById(R.id.linear_ok)).setGravity(Gravity.CENTER);
            ((LinearLayout) findViewById(R.id.linear_ok)).setPadding(0, 0, 0, 0);
            findViewById(R.id.linear_cancal).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_ok:
                // The listener runs before dismiss; with no listener set, OK just closes the
                // dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;

            case R.id.tv_confirm_cancel:
                dismiss();
                break;
        }
    }
}
