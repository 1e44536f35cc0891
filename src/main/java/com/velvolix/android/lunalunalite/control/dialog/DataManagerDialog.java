/*
 * One dialog serves the whole backup and restore flow. The layout holds every panel, and showMode
 * swaps which content panel and button row are visible for mode numbers 3 to 13. The chosen panels
 * are kept in fields so the next call can hide them first. Confirm buttons and the cancel button
 * of modes 4 and 10 hand control to the callback and leave the dialog open, so the callback
 * chooses to dismiss or call showMode again. Close buttons and confirm-cancel buttons dismiss
 * directly, and a dialog cancel goes to callback.onCancel.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

public final class DataManagerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Panels made visible by the last showMode call; they are hidden before the next mode is
     * applied.
     */
    private View contentLayout = null;
    private View buttonLayout = null;

    private TextView titleText = null;
    private TextView contentText = null;

    /**
     * Package-visible so DialogCancelListener can reach the callback.
     */
    protected DataManagerCallback callback;

    public DataManagerDialog(Context context, DataManagerCallback callback) {
        super(context);
        this.callback = callback;

    }

    public final void showMode(int mode) {
        // Showing first makes onCreate inflate the layout, so the findViewById calls below find
        // views; calls on a dialog already showing skip this and just switch panels.
        if (!this.isShowing()) {
            super.show();
        }

        // Both fields are null on the first call, so there is nothing to hide yet.
        if (null != contentLayout) {
            contentLayout.setVisibility(View.INVISIBLE);
        }

        if (null != buttonLayout) {
            buttonLayout.setVisibility(View.INVISIBLE);
        }

        titleText = (TextView) findViewById(R.id.tv_confirm_title);

        // Modes 5, 6, 7, 11, 12 and 13 share the confirm content panel and the close row, and only
        // their texts differ. Modes 4 and 10 share the ok content panel and the cancel row. Modes
        // 3, 8 and 9 have their own confirm rows. For example, going from mode 3 to mode 5 hides
        // the backup confirm row, hides and then reshows the same content panel, and shows the
        // close row.
        switch (mode) {
            case 3: // backup confirm
                // Listeners are attached on every call; setting a listener again replaces the
                // earlier one, so repeated calls do not stack handlers.
                findViewById(R.id.tv_backup_confirm_ok).setOnClickListener(this);
                findViewById(R.id.tv_backup_confirm_cancel).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_backup_confirm_button);

                titleText.setText(R.string.str_data_manager_backup_setting_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_backup_setting_text);
                break;

            case 4: // backup ok
                findViewById(R.id.tv_data_manager_confirm_cancel).setOnClickListener(this);
                contentLayout = findViewById(R.id.layout_data_manager_ok_context);
                buttonLayout = findViewById(R.id.layout_data_manager_cancel_button);

                titleText.setText(R.string.str_data_manager_backup_setting_ok_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_ok_context);
                contentText.setText(R.string.str_data_manager_backup_setting_ok_text);
                break;
            case 5: // backup success
                findViewById(R.id.tv_data_manager_confirm_colse).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_data_manager_colse_button);

                titleText.setText(R.string.str_data_manager_backup_setting_sucess_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_backup_setting_sucess_text);
                break;

            case 6: // backup error
                findViewById(R.id.tv_data_manager_confirm_colse).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_data_manager_colse_button);

                titleText.setText(R.string.str_data_manager_backup_setting_error_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_backup_setting_error_text);
                break;

            case 7: // backup missing necessary data
                findViewById(R.id.tv_data_manager_confirm_colse).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_data_manager_colse_button);

                titleText.setText(R.string.str_data_manager_backup_setting_error_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_backup_missing_necessary_text);
                break;

            // The token prompt uses the confirm content panel with its own OK and cancel row; OK
            // goes to onTokenConfirm.
            case 8: // token confirm
                findViewById(R.id.tv_token_confirm_ok).setOnClickListener(this);
                findViewById(R.id.tv_token_confirm_cancel).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                buttonLayout = findViewById(R.id.layout_token_confirm_button);

                titleText.setText(R.string.str_data_manager_token_error_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_token_error_text);

                break;

            case 9: // restore confirm
                findViewById(R.id.tv_restore_confirm_ok).setOnClickListener(this);
                findViewById(R.id.tv_restore_confirm_cancel).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_restore_confirm_button);

                titleText.setText(R.string.str_data_manager_restore_setting_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_restore_setting_text);
                break;

            case 10: // restore ok
                findViewById(R.id.tv_data_manager_confirm_cancel).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_ok_context);
                buttonLayout = findViewById(R.id.layout_data_manager_cancel_button);

                titleText.setText(R.string.str_data_manager_restore_setting_ok_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_ok_context);
                contentText.setText(R.string.str_data_manager_restore_setting_ok_text);
                break;

            case 11: // restore success
                findViewById(R.id.tv_data_manager_confirm_colse).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_data_manager_colse_button);

                titleText.setText(R.string.str_data_manager_restore_success_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_restore_setting_sucess_text);
                break;

            case 12: // restore error
                findViewById(R.id.tv_data_manager_confirm_colse).setOnClickListener(this);
                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_data_manager_colse_button);

                titleText.setText(R.string.str_data_manager_restore_error_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_restore_error_text);
                break;

            case 13: // restore missing necessary data
                findViewById(R.id.tv_data_manager_confirm_colse).setOnClickListener(this);

                contentLayout = findViewById(R.id.layout_data_manager_confirm_context);
                buttonLayout = findViewById(R.id.layout_data_manager_colse_button);

                titleText.setText(R.string.str_data_manager_restore_error_title);
                contentText = (TextView) findViewById(R.id.tv_confirm_context);
                contentText.setText(R.string.str_data_manager_restore_missing_necessary_text);
                break;

            // An unlisted mode changes no field, so the panels from the previous call are simply
            // made visible again with their old texts.
            default:
                break;
        }

        contentLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // With a callback, confirm taps do not dismiss; the callback must close the dialog or
            // move it to another mode. Without one, the tap just closes it.
            case R.id.tv_backup_confirm_ok:
                if (callback != null) {
                    callback.onBackup();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_backup_confirm_cancel:
                dismiss();
                break;
            case R.id.tv_restore_confirm_ok:
                if (callback != null) {
                    callback.onRestore();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_restore_confirm_cancel:
                dismiss();
                break;
            // The cancel button in modes 4 and 10 goes to onCancel, the same path as a dialog
            // cancel.
            case R.id.tv_data_manager_confirm_cancel:
                if (callback != null) {
                    callback.onCancel();
                } else {
                    dismiss();
                }
                break;
            // The close button of the result modes dismisses without telling the callback.
            case R.id.tv_data_manager_confirm_colse:
                dismiss();
                break;
            case R.id.tv_token_confirm_ok:
                if (callback != null) {
                    callback.onTokenConfirm();

                } else {
                    dismiss();
                }
                break;
            case R.id.tv_token_confirm_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_backup_restore_confirm);

        // A dialog cancel is routed to callback.onCancel, so it is handled like the cancel button
        // of modes 4 and 10.
        setOnCancelListener(new DialogCancelListener(this));
    }
}
