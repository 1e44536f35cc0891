/*
 * Listener for the pregnancy-hope dialog that writes the choice into the selected field and
 * restores its background.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.PregnantHopeListener;
import com.jingqi.dayima.R;

final class PregnantHopeChangeListener implements PregnantHopeListener {
    final PeriodStartDateCycleActivity periodActivity;

    PregnantHopeChangeListener(PeriodStartDateCycleActivity periodStartDateCycleActivity) {
        periodActivity = periodStartDateCycleActivity;
    }

    @Override
    public final void onCancel() {
        // Cancelling keeps the old text and resets only the background.
        periodActivity.selectedView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }

    @Override
    public final void onConfirm(boolean pregnantHopeType) {
        // true shows the pregnancy label and false the contraception label.
        periodActivity.selectedView
                .setText(pregnantHopeType ? R.string.str_pregnant_hope_item_pregnancy
                        : R.string.str_pregnant_hope_item_contraception);
        // The background is reset after the text is set, as on cancel.
        periodActivity.selectedView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }
}
