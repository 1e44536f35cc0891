/*
 * Callback for the pregnancy-hope choice dialog on PeriodStartDatesActivity. Confirming writes the
 * matching label into the view being edited, and both confirm and cancel put back that view's
 * normal pink background.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.PregnantHopeListener;
import com.jingqi.dayima.R;

final class PregnantHopeSelectListener implements PregnantHopeListener {
    final PeriodStartDatesActivity periodActivity;

    PregnantHopeSelectListener(PeriodStartDatesActivity periodStartDatesActivity) {
        periodActivity = periodStartDatesActivity;
    }

    @Override
    public final void onCancel() {
        periodActivity.currentDateView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }

    @Override
    public final void onConfirm(boolean pregnantHopeType) {
        // true selects the pregnancy label and false the contraception label.
        periodActivity.currentDateView
                .setText(pregnantHopeType ? R.string.str_pregnant_hope_item_pregnancy
                        : R.string.str_pregnant_hope_item_contraception);

        // 背景を元に戻す
        periodActivity.currentDateView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }
}
