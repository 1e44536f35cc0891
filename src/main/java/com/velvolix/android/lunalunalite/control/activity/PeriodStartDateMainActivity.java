/*
 * Entry screen of period setup: it offers two setup screens, a skip and a web link.
 * redirectIfDataExists forwards to the top page under the same rules as
 * PeriodStartDateCycleActivity, both on create and on the first resume after an EventCenter reload
 * signal. Both child screens are started for a result, and a RESULT_OK from either one closes this
 * screen too.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;
import com.jingqi.dayima.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PeriodStartDateMainActivity extends BaseActivity implements View.OnClickListener, Observer {

	private PeriodRecordController repository;

	private boolean needsRefresh;

	private boolean hasStartedCycle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.period_start_date_main);
		repository = new PeriodRecordController(getApplicationContext());
		redirectIfDataExists();
		findViewById(R.id.ll_skip).setOnClickListener(this);
		findViewById(R.id.btn_period_start_dates).setOnClickListener(this);
		findViewById(R.id.btn_period_start_date_cycle).setOnClickListener(this);
		findViewById(R.id.btn_forweb).setOnClickListener(this);

		// 向EventCenter注册观察者
		EventCenter.getInstance().addObserver(this);
	}

	private void redirectIfDataExists() {
		// Two or more ranges, or exactly one with a stored start cycle above 0, send the user to
		// the top page; otherwise the screen stays open for setup.
		List<DateRange> startDates = repository.getSessionList();
		if (startDates != null && startDates.size() >= 2) {
			goToTopPage();
			hasStartedCycle = true;
		} else {
			if (startDates != null && startDates.size() == 1 && repository.getStartCycle() > 0) {
				goToTopPage();
				hasStartedCycle = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_period_start_dates:
			// onActivityResult does not check request codes 1 and 2; a RESULT_OK from either child
			// is enough.
			startActivityForResult(new Intent(this, PeriodStartDatesActivity.class), 1);
			break;
		case R.id.btn_period_start_date_cycle:
			startActivityForResult(new Intent(this, PeriodStartDateCycleActivity.class), 2);
			break;
		case R.id.ll_skip:
			// Skip goes to the top page even when no data has been recorded.
			goToTopPage();
			break;
		case R.id.btn_forweb:
			if(!isNetworkAvailable()){
				Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			// Same network check and tracking-parameter URL handling as the web link in the period
			// list.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(repository.appendTrackingParams(getString(R.string.str_web_url_start_lnln)))));
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			needsRefresh = false;
			redirectIfDataExists();
		}
	}

	@Override
	public final String getPageName() {
		return "生理日记录";
	};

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
			needsRefresh = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PeriodStartDateCycleActivity sets RESULT_OK in goToTopPage after starting the top page,
		// so this screen closes behind it; any other result leaves it open.
		if (RESULT_OK == resultCode) {
			closeActivity();
		}
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_period_start);
	}

	/**
	 * Unlike the version in the cycle screen, this sets no result before closing.
	 */
	private void goToTopPage() {
		Intent intent = new Intent(this, TopPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!repository.isNotFirstStart()) {
			intent.setAction("from_init");
		}
		startActivity(intent);

		closeActivity();
	}
}
