/*
 * Shows the recorded periods in a list and lets the user add, edit and delete them through date
 * pickers and confirmation dialogs. Row callbacks from PeriodListAdapter fill selectedRecord, its
 * neighbours and selectedYear/Month/Day. The managed dialog API (removeDialog, then showDialog)
 * then builds a fresh dialog from those fields in onCreateDialog and onPrepareDialog. Deletion
 * runs through deletePeriods, which writes via PeriodListController, reloads the adapter and
 * leaves selection mode. The activity also observes EventCenter: an IntBox of 1 marks the list
 * stale, and it is reloaded at the next onResume.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.common.Constants;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.PeriodListController;
import com.velvolix.android.lunalunalite.control.dialog.ConfirmDialog;
import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.view.CompatDatePickerDialog;
import com.velvolix.android.lunalunalite.view.PeriodListAdapter;
import com.velvolix.android.lunalunalite.view.TextCellCallback;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PeriodListActivity extends BaseActivity implements View.OnClickListener, TextCellCallback, Observer {

	ListView listView;

	private LinearLayout addLayout;

	private LinearLayout deleteLayout;

	/**
	 * Holds the displayed records; its list serves both the position lookups in the row callbacks
	 * and the multi-delete dialog.
	 */
	PeriodListAdapter adapter;

	/**
	 * Menu ids count up from Menu.FIRST so each option is distinct; onOptionsItemSelected switches
	 * on them.
	 */
	private final static int MENU_DELETE = Menu.FIRST;

	private final static int MENU_HOWTOUSE = Menu.FIRST + 1;

	private final static int MENU_HELP = Menu.FIRST + 2;

	/**
	 * Managed dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog
	 * and onPrepareDialog.
	 */
	private final static int DIALOG_START_DATE = 1;

	private final static int DIALOG_END_DATE = 2;

	private final static int DIALOG_ADD_DATE = 3;

	private final static int DIALOG_DELETE_DATES = 4;

	private final static int DIALOG_DELETE_RECORD = 5;

	/**
	 * The row the open dialog acts on, set by the row callbacks; DIALOG_DELETE_RECORD reads it to
	 * build its message and delete list.
	 */
	EventRecord selectedRecord;

	/**
	 * Neighbours of selectedRecord in adapter order, recomputed on each date-cell click; null at
	 * either end of the list.
	 */
	EventRecord nextRecord;

	EventRecord previousRecord;

	/**
	 * Set by update() when a reload signal arrives and cleared in onResume, so the database is
	 * read once when the screen returns rather than on every event.
	 */
	private boolean needsRefresh;

	PeriodListController repository;

	/**
	 * The tapped date cell, given the pressed background while its picker is open; null for the
	 * add button, which has no cell.
	 */
	TextView selectedTextView;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.period_list);

		listView = (ListView) findViewById(R.id.list_period);
		addLayout = (LinearLayout) findViewById(R.id.ll_period_add);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_selectdelete);
		addLayout.setOnTouchListener(new AddLayoutTouchListener(this, findViewById(R.id.image_period_add)));
		addLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		findViewById(R.id.iv_image_golnln).setOnClickListener(this);

		// Loads the recent periods using the stored cycle configuration; refreshList repeats the
		// same two calls.
		repository = new PeriodListController(getApplicationContext());
		TableConfig config = repository.getCycleRecord();
		List<EventRecord> periods = repository.getRecentPeriods(config);
		adapter = new PeriodListAdapter(getApplicationContext(), this, periods);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PeriodItemClickListener(this));

		// 重要（登録のみ）
		EventCenter.getInstance().addObserver(this);

		// When hasMenseList() is false, the how-to-use page opens with the same extra (5) that
		// the menu entry sends, and clearMenseList() runs on the repository.
		if (!repository.hasMenseList()){
			Intent intent = new Intent(PeriodListActivity.this,HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 5);
			startActivity(intent);
			repository.clearMenseList();
		}
	}

	/**
	 * Re-reads the config and the periods and swaps them into the existing adapter, so the
	 * ListView keeps its adapter and only redraws.
	 */
	final void refreshList() {
		TableConfig config = repository.getCycleRecord();
		List<EventRecord> periods = repository.getRecentPeriods(config);
		adapter.setPeriods(periods);
		adapter.notifyDataSetChanged();
	}

	// Called by the delete confirmation listeners once the user confirms.
	static void deletePeriods(PeriodListActivity activity, List list) {
		activity.repository.deletePeriods(list);
		// Broadcasts the same IntBox value 1 that update() below treats as a reload signal, so
		// other EventCenter observers reload their data too.
		EventCenter.getInstance().notifyEvent(new IntBox(1));
		activity.refreshList();
		activity.setSelectionMode(false);
	}

	/**
	 * Switches the adapter's selecting state and the delete bar's visibility together so they
	 * never disagree; onPrepareOptionsMenu and onKeyDown read the state back from the adapter.
	 */
	private void setSelectionMode(boolean isSelecting) {
		adapter.setSelecting(isSelecting);
		if (isSelecting) {
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getPageName() {
		return "生理日一覧";
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Runs only when no cached dialog exists for id. Every show path here calls removeDialog
		// first, so each dialog is rebuilt from the current selectedYear/Month/Day and selection.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_START_DATE:
			// The start and add pickers share the start title but use different listeners; the end
			// picker uses the end title.
			dialog = new CompatDatePickerDialog(this, startDateListener, selectedYear, selectedMonth, selectedDay, getText(R.string.str_periodlist_start));
			break;
		case DIALOG_END_DATE:
			dialog = new CompatDatePickerDialog(this, endDateListener, selectedYear, selectedMonth, selectedDay, getText(R.string.str_periodlist_end));
			break;
		case DIALOG_ADD_DATE:
			dialog = new CompatDatePickerDialog(this, addDateListener, selectedYear, selectedMonth, selectedDay, getText(R.string.str_periodlist_start));
			break;
		case DIALOG_DELETE_DATES: {
			// Builds one line per row whose active flag is set: label, then " ～ ", then code if it
			// is not blank. For example, two active rows give "A ～ B\nC ～ ", with no leading
			// newline because isFirst skips the first separator.
			StringBuffer period = new StringBuffer();
			List<EventRecord> periods = adapter.getPeriods();
			List<EventRecord> deleteList = new ArrayList<EventRecord>();
			boolean isFirst = true;
			ConfirmDialog exDialog = new ConfirmDialog(this, R.string.str_delete_confirm);
			exDialog.setTitle(getString(R.string.str_delete));

			for (EventRecord periodTmp : periods) {
				if (periodTmp.active) {
					deleteList.add(periodTmp);
					if (!isFirst) {
						period.append("\n");
					} else {
						isFirst = false;
					}
					period.append(periodTmp.label);
					period.append(" ～ ");
					if (StringUtil.isNotBlank(periodTmp.code)) {
						period.append(periodTmp.code);
					}
				}
			}
			exDialog.setMessage(period.toString());
			// The listener gets the list built here, so the records deleted are exactly those
			// shown in the message.
			exDialog.setListener(new DeleteSelectedListener(this, deleteList));
			dialog = exDialog;
		}
			break;
		case DIALOG_DELETE_RECORD: {
			StringBuffer period = new StringBuffer();
			List<EventRecord> deleteList = new ArrayList<EventRecord>();
			ConfirmDialog exDialog = new ConfirmDialog(this, R.string.str_delete_confirm);
			exDialog.setTitle(getString(R.string.str_delete));
			// Single-record delete started from onPositionSelected; the message uses the same
			// "label ～ code" format.
			deleteList.add(selectedRecord);
			period.append(selectedRecord.label);
			period.append(" ～ ");
			if (StringUtil.isNotBlank(selectedRecord.code)) {
				period.append(selectedRecord.code);
			}
			exDialog.setMessage(period.toString());
			exDialog.setListener(new DeleteSelectedListener(this, deleteList));
			dialog = exDialog;
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		// Runs before every showing, including a reused dialog: it moves the picker to
		// selectedYear/Month/Day, attaches a dismiss listener and keeps the instance in
		// datePickerDialog. The delete dialogs need no preparation.
		switch (id) {
		case DIALOG_START_DATE:
			datePickerDialog = (CompatDatePickerDialog) dialog;
			datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
			datePickerDialog.setOnDismissListener(new DateDialogDismissListener(this));
			break;
		case DIALOG_END_DATE:
			datePickerDialog = (CompatDatePickerDialog) dialog;
			datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
			datePickerDialog.setOnDismissListener(new DateDialogDismissListener(this));
			break;
		case DIALOG_ADD_DATE:
			datePickerDialog = (CompatDatePickerDialog) dialog;
			datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
			datePickerDialog.setOnDismissListener(new DateDialogDismissListener(this));
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// Deregisters before teardown so the EventCenter singleton no longer holds this activity.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume(){
		super.onResume();
		if (needsRefresh) {
			refreshList();
			needsRefresh = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem item = menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_delete)));
		item.setIcon(R.drawable.shiftkey_select_delete);

		item = menu.add(Menu.NONE, MENU_HOWTOUSE, Menu.NONE, getString(R.string.str_optionsmenu_howtouse));
		item.setIcon(R.drawable.shiftkey_how_to_use);
		
		item = menu.add(Menu.NONE, MENU_HELP, Menu.NONE, getString(R.string.str_optionsmenu_help));
		item.setIcon(R.drawable.shiftkey_help);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Returning false while rows are being selected keeps the options menu from showing until
		// selection mode ends.
		return !adapter.isSelecting();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_DELETE:
			// Only switches the list into selection mode; the delete itself starts from the delete
			// bar (ll_selectdelete).
			setSelectionMode(true);
			break;
		case MENU_HOWTOUSE:
			Intent intent = new Intent(PeriodListActivity.this,HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 5);
			startActivity(intent);
			return true;
		case MENU_HELP:
			Intent helpIntent = new Intent(PeriodListActivity.this,HelpDetailOnWebActivity.class);
			helpIntent.putExtra("detail_key", 10);
			startActivity(helpIntent);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first leaves selection mode and is consumed; only outside selection mode does the
		// key reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listView != null) {
				if (adapter.isSelecting()) {
					setSelectionMode(false);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Date for the next picker: year, 0-based Calendar month and day of month. The click handlers
	 * write them before showDialog, and onCreateDialog and onPrepareDialog read them.
	 */
	int selectedYear;

	int selectedMonth;

	int selectedDay;

	/**
	 * The last picker prepared in onPrepareDialog.
	 */
	CompatDatePickerDialog datePickerDialog;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onStartDateClicked(TextView textView, int position) {
		selectedRecord = (EventRecord) adapter.getItem(position);
		// With 3 rows, position 2 gives nextRecord = null and previousRecord = row 1; position 0
		// gives previousRecord = null.
		if (position >= adapter.getCount() - 1) {
			nextRecord = null;
		} else {
			nextRecord = (EventRecord) adapter.getItem(position + 1);
		}
		if (position <= 0) {
			previousRecord = null;
		} else {
			previousRecord = (EventRecord) adapter.getItem(position - 1);
		}
		Calendar cal = Calendar.getInstance();

		// Calendar.MONTH is 0-based, the same convention DatePickerDialog uses, so the values pass
		// straight through.
		cal.setTime(selectedRecord.startTime);

		selectedYear = cal.get(Calendar.YEAR);
		selectedMonth = cal.get(Calendar.MONTH);
		selectedDay = cal.get(Calendar.DATE);

		// The cell stays highlighted while its picker is open; selectedTextView keeps it so it can
		// be found again after the dialog.
		textView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
		selectedTextView = textView;

		// removeDialog discards any cached picker so that onCreateDialog runs again with this
		// record's date.
		removeDialog(DIALOG_START_DATE);
		showDialog(DIALOG_START_DATE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onEndDateClicked(TextView textView, int position) {
		// A click on the end date edits it. The picker opens at updatedAt when set, otherwise at
		// startTime.
		selectedRecord = (EventRecord) adapter.getItem(position);
		if (position >= adapter.getCount() - 1) {
			nextRecord = null;
		} else {
			nextRecord = (EventRecord) adapter.getItem(position + 1);
		}
		if (position <= 0) {
			previousRecord = null;
		} else {
			previousRecord = (EventRecord) adapter.getItem(position - 1);
		}
		Calendar cal = Calendar.getInstance();

		if (selectedRecord.updatedAt != null) {
			cal.setTime(selectedRecord.updatedAt);
		} else {
			cal.setTime(selectedRecord.startTime);
		}
		selectedYear = cal.get(Calendar.YEAR);
		selectedMonth = cal.get(Calendar.MONTH);
		selectedDay = cal.get(Calendar.DATE);

		textView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
		selectedTextView = textView;

		removeDialog(DIALOG_END_DATE);
		showDialog(DIALOG_END_DATE);
	}

	/**
	 * Created at field initialisation with this activity; onCreateDialog hands them to the
	 * matching pickers.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);

	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);

	private DatePickerDialog.OnDateSetListener addDateListener = new AddDateSetListener(this);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onPositionSelected(int position) {
		// With repeat index -1 the vibration pattern in Constants.DURATIONS_MS plays once, without
		// looping.
		Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(Constants.DURATIONS_MS, -1);

		selectedRecord = (EventRecord) adapter.getItem(position);

		removeDialog(DIALOG_DELETE_RECORD);
		showDialog(DIALOG_DELETE_RECORD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_period_add:
			// A new period starts the picker at today, and no row cell is highlighted, hence the
			// null selectedTextView.
			Calendar cal = Calendar.getInstance();
			selectedYear = cal.get(Calendar.YEAR);
			selectedMonth = cal.get(Calendar.MONTH);
			selectedDay = cal.get(Calendar.DATE);
			selectedTextView = null;
			removeDialog(DIALOG_ADD_DATE);
			showDialog(DIALOG_ADD_DATE);
			break;
		case R.id.iv_image_golnln:
			// Without a network, only the toast is shown and the browser is not opened.
			if(!isNetworkAvailable()){
				Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network, Toast.LENGTH_SHORT).show();
				break;
			}
			// The URL from resources passes through repository.appendTrackingParams before an
			// ACTION_VIEW intent opens it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(repository.appendTrackingParams(getString(R.string.str_web_url_period_lnln)))));
			break;
		case R.id.ll_selectdelete:
			// Confirms deletion of every row whose active flag is set; onCreateDialog rebuilds the
			// message each time.
			removeDialog(DIALOG_DELETE_DATES);
			showDialog(DIALOG_DELETE_DATES);
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Only an IntBox with value 1 counts; any other payload, including null, leaves
		// needsRefresh unchanged.
		int reloadFlag = 0;
		if (data instanceof IntBox) {
			reloadFlag = ((IntBox) data).value;

		}
		if (reloadFlag == 1) {
			needsRefresh = true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_period_list);
	}

}
