/*
 * Collects the user's earlier period start dates during setup and saves them, or skips straight to
 * the top page when enough history already exists. onCreate calls loadPeriodData, which reads the
 * stored sessions and either leaves through goToTopPage or seeds preStartDate. Tapping a date row
 * records the row in currentDateView, copies its date into dialogYear/Month/Day through
 * initDialogDate, and opens managed dialog 1, whose onPrepareDialog pushes those fields into the
 * picker. The OK button hands firstStartDate, preStartDate and prePreStartDate to
 * savePeriodRecord. An EventCenter notification carrying an IntBox of 1 sets needsReload, and
 * onResume then reruns loadPeriodData.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;
import com.velvolix.android.lunalunalite.control.dialog.PregnantHopeSettingDialog;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;
import com.velvolix.android.lunalunalite.view.CompatDatePickerDialog;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PeriodStartDatesActivity extends BaseActivity implements View.OnClickListener, Observer {
    private Date firstStartDate;
    /**
     * Package-visible, as are prePreStartDate, currentDateView and the dialog fields below, so
     * other classes in this package that hold this activity can read and set them.
     */
    Date preStartDate;
    Date prePreStartDate;
    private TextView preDateView;
    private TextView prePreDateView;
    TextView currentDateView;
    private PeriodRecordController periodManager;
    private boolean needsReload;
    private TextView pregnantHopeTypeView;
    /**
     * Year, zero-based month and day for the date picker; initDialogDate must fill them before
     * showDialog(1), because onPrepareDialog copies them into the dialog on every show.
     */
    int dialogYear;
    int dialogMonth;
    int dialogDay;
    private DatePickerDialog.OnDateSetListener dateSetListener = new PeriodStartDateSetListener(this);

    /**
     * Date's getYear counts from 1900, so adding 1900 gives the full year, and getMonth is
     * zero-based just as DatePickerDialog expects; a null date falls back to today from the app
     * clock, so an empty row opens on the current day.
     */
    private void initDialogDate(Date date) {
        if (date == null) {
            Date currentDate = DataHub.getInstance().clock.getCurrentDate();
            this.dialogYear = currentDate.getYear() + 1900;
            this.dialogMonth = currentDate.getMonth();
            this.dialogDay = currentDate.getDate();
            return;
        }
        this.dialogYear = date.getYear() + 1900;
        this.dialogMonth = date.getMonth();
        this.dialogDay = date.getDate();
    }

    /**
     * Builds a fresh controller and chooses by session count: two or more sessions, or one session
     * while getStartCycle is above zero, means setup is done and goToTopPage runs; one session
     * with no start cycle becomes both the first start and the pre-filled previous date. A null or
     * empty list leaves firstStartDate null and preStartDate unchanged.
     */
    private void loadPeriodData() {
        this.periodManager = new PeriodRecordController(getApplicationContext());
        List<DateRange> dateRangeList = this.periodManager.getSessionList();
        this.firstStartDate = null;
        if (dateRangeList != null && dateRangeList.size() >= 2) {
            goToTopPage();
        } else if (dateRangeList != null && dateRangeList.size() == 1) {
            this.firstStartDate = dateRangeList.get(0).start;
            if (this.periodManager.getStartCycle() > 0) {
                goToTopPage();
            } else {
                // A separate Date object, so changing preStartDate in place leaves firstStartDate
                // as loaded.
                this.preStartDate = new Date(this.firstStartDate.getTime());
            }
        }
    }

    /**
     * CLEAR_TOP reuses an existing TopPageActivity in the task and finishes the activities above
     * it; the from_init action marks the launch when the controller reports this is still the
     * first start.
     */
    private void goToTopPage() {
        Intent intent = new Intent(this, TopPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!this.periodManager.isNotFirstStart()) {
            intent.setAction("from_init");
        }
        startActivity(intent);
        // RESULT_OK lets a caller waiting on this screen close as well.
        setResult(RESULT_OK);
        closeActivity();
    }

    @Override
    public final String getPageName() {
        return "生理日记录/上两次生理日";
    }

    @Override
    public final String getSimpleClassName() {
        return getString(R.string.analytics_type_period_start_dates);
    }

    @Override
    public void onClick(View view) {
        boolean shouldFinish = false;
        switch (view.getId()) {
            case R.id.tv_period_start_pre_date:
                // currentDateView keeps the row being edited for code outside this method, and the
                // pressed background marks that row while the dialog is open.
                this.currentDateView = this.preDateView;
                this.currentDateView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
                initDialogDate(this.preStartDate);
                showDialog(1);
                return;
            case R.id.tv_period_start_pre_pre_date:
                this.currentDateView = this.prePreDateView;
                this.currentDateView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
                initDialogDate(this.prePreStartDate);
                showDialog(1);
                return;
            case R.id.tv_pregnant_hope_type:
                this.currentDateView = this.pregnantHopeTypeView;
                this.currentDateView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
                showDialog(2);
                return;
            case R.id.ll_period_start_title:
                closeActivity();
                return;
            case R.id.tv_ok:
                // savePeriodRecord returns null when it accepts the dates; otherwise the first
                // value of the returned box is shown as a long toast and the screen stays open.
                IntArrayBox intArrayBox = this.periodManager.savePeriodRecord(this.firstStartDate,
                        this.preStartDate, this.prePreStartDate, null);
                if (intArrayBox != null) {
                    Toast.makeText(this, intArrayBox.values[0], Toast.LENGTH_LONG).show();
                } else {
                    shouldFinish = true;
                }
                if (shouldFinish) {
                    goToTopPage();
                    return;

                }
                return;
            case R.id.tv_cancel:
                closeActivity();
                return;
            default:
                return;
        }

    }

    /**
     * loadPeriodData runs before the views are bound, so preStartDate is already seeded when its
     * row text is set; the observer added at the end is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.period_start_dates);
        loadPeriodData();
        this.preDateView = (TextView) findViewById(R.id.tv_period_start_pre_date);
        this.prePreDateView = (TextView) findViewById(R.id.tv_period_start_pre_pre_date);
        this.pregnantHopeTypeView = (TextView) findViewById(R.id.tv_pregnant_hope_type);
        this.preDateView.setOnClickListener(this);
        this.prePreDateView.setOnClickListener(this);
        this.pregnantHopeTypeView.setOnClickListener(this);
        findViewById(R.id.ll_period_start_title).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        this.preDateView.setText(AppHelper.getInstance().formatDate(this.preStartDate, new String[0]));
        this.pregnantHopeTypeView.setText(this.periodManager.isPregnantHopeType() ? R.string.str_pregnant_hope_item_pregnancy
                : R.string.str_pregnant_hope_item_contraception);
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new CompatDatePickerDialog(this, this.dateSetListener, this.dialogYear, this.dialogMonth, this.dialogDay, null);
            case 2:
                return new PregnantHopeSettingDialog(this);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Runs before each showing: the picker moves to the current dialog fields and gets a new
     * dismiss listener, and the pregnancy-hope dialog gets a new selection listener.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1:
                ((CompatDatePickerDialog) dialog).updateDate(this.dialogYear, this.dialogMonth, this.dialogDay);
                dialog.setOnDismissListener(new PeriodStartDateDismissListener(this));
                return;
            case 2:
                ((PregnantHopeSettingDialog) dialog).setListener(new PregnantHopeSelectListener(this));
                return;
            default:
                return;
        }
    }

    /**
     * The reload waits for onResume, so changes announced while the screen was hidden are applied
     * once when it returns; only the previous-date row text is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.needsReload) {
            this.needsReload = false;
            loadPeriodData();
            this.preDateView.setText(AppHelper.getInstance().formatDate(this.preStartDate, new String[0]));
        }
    }

    /**
     * Only an IntBox whose value is 1 asks for a reload; any other payload, including null, is
     * ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof IntBox)) {
            return;
        }
        if (((IntBox) data).value == 1) {
            this.needsReload = true;
        }
    }
}
