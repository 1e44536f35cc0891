/*
 * Lets the user enter a previous period start date, a cycle length and a pregnancy-hope setting,
 * then saves them through PeriodRecordController. On entry, loadPeriodData forwards to the top
 * page if there are two or more recorded ranges, or one range plus a stored start cycle. With
 * exactly one range and no cycle, it seeds the date from that range's start. Each editable
 * TextView opens a managed dialog (ids 1 to 3), whose listeners are attached in onPrepareDialog.
 * An EventCenter reload signal waits for onResume, which re-runs loadPeriodData.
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
import com.velvolix.android.lunalunalite.control.dialog.CommonChoiceDialog;
import com.velvolix.android.lunalunalite.control.dialog.PregnantHopeSettingDialog;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;
import com.velvolix.android.lunalunalite.control.model.LabelInfo;
import com.velvolix.android.lunalunalite.view.CompatDatePickerDialog;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PeriodStartDateCycleActivity extends BaseActivity implements View.OnClickListener, Observer {

	private PeriodRecordController repository;

	private TextView preDateView;

	private TextView cycleView;

	private TextView hopeTypeView;

	/**
	 * Start of the single stored range, or null when there is none; passed to savePeriodRecord
	 * together with the edited preDate.
	 */
	private Date lastStartDate;

	/**
	 * Previous start date chosen by the user; null until loadPeriodData or the date picker sets
	 * it.
	 */
	Date preDate;

	/**
	 * Cycle length shown before the user picks one of the 24 to 45 day options.
	 */
	int cycleLength = 28;

	private boolean needsReload;

	TextView selectedView;

	/**
	 * Picker position as calendar year, 0-based month and day, filled just before showDialog(1).
	 */
	int dialogYear;

	int dialogMonth;

	int dialogDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.period_start_date_cycle);

		loadPeriodData();

		preDateView = (TextView) findViewById(R.id.tv_period_start_pre_date);
		cycleView = (TextView) findViewById(R.id.tv_period_start_cycle);
		hopeTypeView = (TextView) findViewById(R.id.tv_pregnant_hope_type);
		preDateView.setOnClickListener(this);
		cycleView.setOnClickListener(this);
		hopeTypeView.setOnClickListener(this);
		findViewById(R.id.ll_period_start_title).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		preDateView.setText(AppHelper.getInstance().formatDate(preDate));
		cycleView.setText(cycleLength + getString(R.string.str_period_start_cycle_day));
		hopeTypeView.setText(repository.isPregnantHopeType() ? R.string.str_pregnant_hope_item_pregnancy : R.string.str_pregnant_hope_item_contraception);

		// 向EventCenter注册观察者
		EventCenter.getInstance().addObserver(this);
	}

	private void loadPeriodData() {
		repository = new PeriodRecordController(getApplicationContext());
		List<DateRange> dates = repository.getSessionList();
		lastStartDate = null;

		// goToTopPage closes this activity, but onCreate still goes on to wire up the views after
		// this returns.
		if (dates != null && dates.size() >= 2) {
			goToTopPage();
			return;
		}

		if (dates != null && dates.size() == 1) {
			lastStartDate = dates.get(0).start;

			// One range with a stored cycle above 0 also goes to the top page; with no cycle,
			// preDate becomes a separate Date instance holding the range's start.
			if (repository.getStartCycle() > 0) {
				goToTopPage();
				return;
			} else {
				preDate = new Date(lastStartDate.getTime());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading; loadPeriodData may forward to the top page if
		// another screen has added data.
		if (needsReload) {
			needsReload = false;
			loadPeriodData();
			preDateView.setText(AppHelper.getInstance().formatDate(preDate));
		}
	}

	@Override
	public void onClick(View v) {
		boolean isOk = false;
		switch (v.getId()) {
		case R.id.ll_period_start_title:
			closeActivity();
			break;
		case R.id.tv_period_start_pre_date:
			selectedView = preDateView;
			selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
			// Falls back to DataHub's clock when no previous date is known yet.
			Date dialogDate = preDate;
			if (dialogDate == null) {
				dialogDate = DataHub.getInstance().clock.getCurrentDate();
			}
			// Date.getYear() counts from 1900, so 1900 is added to get the calendar year;
			// getMonth() is 0-based, like the picker's month.
			dialogYear = dialogDate.getYear() + 1900;
			dialogMonth = dialogDate.getMonth();
			dialogDay = dialogDate.getDate();
			// Dialog 1 is not removed first, so a cached picker is reused, and onPrepareDialog
			// moves it to dialogYear/Month/Day.
			showDialog(1);
			break;
		case R.id.tv_period_start_cycle:
			selectedView = cycleView;
			selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
			showDialog(2);
			break;
		case R.id.tv_pregnant_hope_type:
			selectedView = hopeTypeView;
			selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
			showDialog(3);
			break;
		case R.id.tv_ok: {
			// A non-null result holds message ids: the first is shown as a toast and the user
			// stays here. Null means the save went through, and the flow moves to the top page.
			IntArrayBox messages = repository.savePeriodRecord(lastStartDate, preDate, null, cycleLength);
			if (messages != null) {
				Toast.makeText(this, messages.values[0], Toast.LENGTH_LONG).show();
			} else {
				isOk = true;
			}
			if (isOk) {
				goToTopPage();
			}
			break;
		}
		case R.id.tv_cancel:
			closeActivity();
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener dateListener = new PreDateSetListener(this);

	private List buildCycleOptions() {
		List result = new ArrayList();
		// The inclusive range gives 22 options; for example, 28 becomes key "28" and a label of 28
		// plus the day suffix. The dialog is given String.valueOf(cycleLength) to match against
		// these keys.
		for (int cyc = 24; cyc <= 45; cyc++) {
			LabelInfo label = new LabelInfo();
			label.key = String.valueOf(cyc);
			label.value = cyc + getString(R.string.str_period_start_cycle_day);
			result.add(label);
		}
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new CompatDatePickerDialog(this, dateListener, dialogYear, dialogMonth, dialogDay, null);
			break;
		case 2:
			dialog = new CommonChoiceDialog(this, buildCycleOptions(), String.valueOf(cycleLength));
			break;
		case 3:
			dialog = new PregnantHopeSettingDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((CompatDatePickerDialog) dialog).updateDate(dialogYear, dialogMonth, dialogDay);
			// Listeners are attached here rather than at creation, so each showing of the dialog
			// gets one.
			dialog.setOnDismissListener(new PreDateDismissListener(this));
			break;
		case 2:
			dialog.setOnDismissListener(new CycleDialogDismissListener(this));
			break;
		case 3:
			((PregnantHopeSettingDialog) dialog).setListener(new PregnantHopeChangeListener(this));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Deregisters so the EventCenter singleton no longer holds this activity.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public final String getPageName() {
		return "生理日记录/上一次生理日加生理周期";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Observable observable, Object data) {
		int reloadFlag = 0;
		if (data instanceof IntBox) {
			reloadFlag = ((IntBox) data).value;

		}
		if (reloadFlag == 1) {
			needsReload = true;
		}
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_period_start_cycle);
	}

	/**
	 * CLEAR_TOP removes the screens above an existing top page; the from_init action is set while
	 * isNotFirstStart() is false. RESULT_OK tells PeriodStartDateMainActivity, which started this
	 * screen for a result, to close as well.
	 */
	private void goToTopPage() {
		Intent intent = new Intent(this, TopPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!repository.isNotFirstStart()) {
			intent.setAction("from_init");
		}
		startActivity(intent);

		setResult(RESULT_OK);
		closeActivity();
	}
}
