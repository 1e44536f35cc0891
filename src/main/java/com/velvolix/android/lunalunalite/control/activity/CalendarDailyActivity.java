/*
 * Shows one day's record (period start and end, sex, temperature, weight, fat, memo) and saves
 * each change through a RecordController. The day's AccountInfo is loaded for selectedDate,
 * initViews builds a fresh page from an inflated scroll layout and bindValues fills it, and the
 * flipper moves between days through getNextView and getPreviousView. The three numeric fields are
 * edited through a NumKeyboardPopup that calls back into onShow, formatInput, validate and
 * onDismiss. Each successful save posts an IntBox code to EventCenter. update marks the page stale
 * for codes 1 to 5, and onResume then reloads the record.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.NumberFormatter;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.RecordController;
import com.velvolix.android.lunalunalite.control.model.AccountInfo;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;
import com.velvolix.android.lunalunalite.view.AnimationViewFlipper;
import com.velvolix.android.lunalunalite.view.NumKeyboardCallback;
import com.velvolix.android.lunalunalite.view.NumKeyboardPopup;
import com.velvolix.android.lunalunalite.view.ViewFlipperSource;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class CalendarDailyActivity extends BaseActivity implements
		View.OnClickListener, ViewFlipperSource, NumKeyboardCallback, Observer {
	/**
	 * Created in onCreate before any other use; every load and save of day data in this activity
	 * goes through it.
	 */
	private RecordController dailyController = null;
	/**
	 * Record for selectedDate; replaced on every day flip and on a refreshed resume, and its
	 * period flags are copied back from the checkboxes after each period click.
	 */
	private AccountInfo dailyRecord = null;
	/**
	 * Day being shown; initViews and bindValues both read it, so it must be set before either
	 * runs.
	 */
	private Date selectedDate = null;
	private TextView dateText;
	private LinearLayout prevDayLayout;
	private LinearLayout nextDayLayout;
	/**
	 * Blank spacer at the keyboard's height, added under the form when a numeric field opens and
	 * removed in onDismiss so the scroll view can bring the field above the keyboard.
	 */
	private LinearLayout editPanel;
	private LayoutInflater inflater;

	private FrameLayout periodArea;
	private TextView periodLabel;
	private CheckBox periodCheck;
	private CheckBox periodEndCheck;
	private CheckBox sexCheck;
	private FrameLayout bbtArea;
	private FrameLayout lowerArea;
	private TextView bbtLabel;
	private TextView bbtValue;
	private TextView bbtUnit;
	private TextView bwLabel;
	private TextView bwValue;
	private TextView bwUnit;
	private TextView bfpLabel;
	private TextView bfpValue;
	private TextView bfpUnit;
	private FrameLayout memoArea;
	private TextView memoText;

	/**
	 * Set by update when a data change is posted and consumed by onResume, which reloads the
	 * record once and clears it.
	 */
	private boolean needsRefresh;
	/**
	 * Text of each numeric field captured in onShow; onDismiss compares it with the new text to
	 * choose between an 'added' and a 'modified' toast.
	 */
	private String bbtOriginal;
	private String bwOriginal;
	private String bfpOriginal;

	private AnimationViewFlipper flipper = null;
	/**
	 * Root of the current day's page; every initViews call replaces it, so views reached through
	 * it belong to the day last built.
	 */
	ScrollView contentView = null;
	/**
	 * Numeric keyboard shared by the three measurement fields; onCreate measures it so onClick can
	 * read its height.
	 */
	private NumKeyboardPopup popupHelper;

	/** Maps a period check error code to its message and analytics string ids. */
	private static int[] errorResIds(int errorCode) {
		// Codes 16 and 17 keep this default message and differ only in analytics id, while any
		// unlisted code gives message id 0. Index 0 of the result is the message id and index 1
		// the analytics id.
		int messageId = R.string.str_calDaily_end_repeat_msg;
		int analyticsId = 0;
		switch (errorCode) {
		case 6:
			messageId = R.string.str_calDaily_start_futureday_msg;
			analyticsId = R.string.analytics_item_start_err_futureday;
			break;
		case 7:
			messageId = R.string.str_calDaily_start_before36_msg;
			analyticsId = R.string.analytics_item_start_err_before36;
			break;
		case 14:
			messageId = R.string.str_calDaily_end_futureday_msg;
			analyticsId = R.string.analytics_item_end_err_futureday;
			break;
		case 15:
			messageId = R.string.str_calDaily_end_nostart_msg;
			analyticsId = R.string.analytics_item_end_err_nostart;
			break;
		case 16:
			analyticsId = R.string.analytics_item_end_err_repeat;
			break;
		case 17:
			analyticsId = R.string.analytics_item_end_err_repeat2;
			break;
		default:
			messageId = 0;
			break;
		}
		return new int[] { messageId, analyticsId };
	}

	private void addEditPanel(int panelHeight) {
		// The panel is built once and its height is fixed then, so later calls reuse it and ignore
		// panelHeight. onDismiss must have removed it before it is added again, because Android
		// rejects adding a view that already has a parent.
		if (this.editPanel == null) {
			this.editPanel = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, panelHeight);
			this.editPanel.setLayoutParams(lp);
		}

		// The panel goes into the scroll view's only child, so it sits below the lowest field and
		// lengthens the scrollable area.
		LinearLayout formLayout = (LinearLayout) this.contentView
				.getChildAt(0);
		formLayout.addView(this.editPanel);
	}

	private void initViews() {
		// Each call inflates a new page and looks up every field again, which is how day flips get
		// fresh views; the fields then no longer reference the previous page's views.
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		contentView = (ScrollView) inflater.inflate(
				R.layout.calendar_daily_scrollview, null);
		periodArea = (FrameLayout) contentView.findViewById(R.id.fl_daily_period);
		periodLabel = (TextView) contentView.findViewById(R.id.tv_daily_period_label);
		periodCheck = (CheckBox) contentView.findViewById(R.id.chk_daily_period);
		periodEndCheck = (CheckBox) contentView.findViewById(R.id.chk_daily_period_end);
		sexCheck = (CheckBox) contentView.findViewById(R.id.chk_daily_sex);
		bbtArea = (FrameLayout)contentView.findViewById(R.id.fl_daily_bbt);
		lowerArea = (FrameLayout)contentView.findViewById(R.id.fl_calendar_daily_area2);
		bbtLabel = (TextView)contentView.findViewById(R.id.tv_daily_bbt_label);
		bbtValue = (TextView)contentView.findViewById(R.id.tv_daily_bbt);
		bbtUnit = (TextView)contentView.findViewById(R.id.tv_daily_bbt_unit);
		bwLabel = (TextView)contentView.findViewById(R.id.tv_daily_bw_label);
		bwValue = (TextView)contentView.findViewById(R.id.tv_daily_bw);
		bwUnit = (TextView)contentView.findViewById(R.id.tv_daily_bw_unit);
		bfpLabel = (TextView)contentView.findViewById(R.id.tv_daily_bfp_label);
		bfpValue = (TextView)contentView.findViewById(R.id.tv_daily_bfp);
		bfpUnit = (TextView)contentView.findViewById(R.id.tv_daily_bfp_unit);
		memoArea = (FrameLayout)contentView.findViewById(R.id.fl_calendar_daily_memoEdit);
		memoText = (TextView)contentView.findViewById(R.id.tv_daily_memo);

		// All editable views report to onClick, which dispatches on the view id.
		periodCheck.setOnClickListener(this);
		periodEndCheck.setOnClickListener(this);
		sexCheck.setOnClickListener(this);
		bbtValue.setOnClickListener(this);
		bwValue.setOnClickListener(this);
		bfpValue.setOnClickListener(this);
		memoArea.setOnClickListener(this);

		Date today = DataHub.getInstance().clock.getToday();
		if (this.selectedDate.compareTo(today) > 0) {
			// future day: period and all measurements are read-only
			periodLabel.setTextColor(Color.GRAY);
			this.periodCheck.setEnabled(false);
			this.periodEndCheck.setEnabled(false);
			Drawable foreground = getResources().getDrawable(
					R.drawable.daily_edit_layer1);
			periodArea.setForeground(foreground);
			bbtLabel.setTextColor(Color.GRAY);
			bbtValue.setEnabled(false);
			bbtUnit.setTextColor(Color.GRAY);
			bwLabel.setTextColor(Color.GRAY);
			bwValue.setEnabled(false);
			bwUnit.setTextColor(Color.GRAY);
			bfpLabel.setTextColor(Color.GRAY);
			bfpValue.setEnabled(false);
			bfpUnit.setTextColor(Color.GRAY);
			Drawable foreground2 = getResources().getDrawable(
					R.drawable.daily_edit_layer2);
			lowerArea.setForeground(foreground2);

		} else {
			// Counts whole calendar months and ignores the day of month. With getYear differing by
			// 1, getMonth 8 for the selected day and 2 for today, the count is 12 - 6 = 6, so
			// every measurement locks. With getMonth 11 it is 12 - 9 = 3, so only the temperature
			// locks.
			int monthDiff = (today.getYear() - this.selectedDate
					.getYear())
					* 12
					+ (today.getMonth() - this.selectedDate
							.getMonth());
			// more than five months back: all measurements are read-only
			if (monthDiff > 5) {
				bbtLabel.setTextColor(Color.GRAY);
				this.bbtValue.setEnabled(false);
				bbtUnit.setTextColor(Color.GRAY);
				bwLabel.setTextColor(Color.GRAY);
				this.bwValue.setEnabled(false);
				bwUnit.setTextColor(Color.GRAY);
				bfpLabel.setTextColor(Color.GRAY);
				this.bfpValue.setEnabled(false);
				bfpUnit.setTextColor(Color.GRAY);

				Drawable foreground2 = getResources().getDrawable(
						R.drawable.daily_edit_layer2);
				lowerArea.setForeground(foreground2);

			// three to five months back: only the temperature is read-only
			} else if (monthDiff > 2) {
				bbtLabel.setTextColor(Color.GRAY);
				this.bbtValue.setEnabled(false);
				bbtUnit.setTextColor(Color.GRAY);
				Drawable foreground1 = getResources().getDrawable(
						R.drawable.daily_edit_layer1);
				bbtArea.setForeground(foreground1);
			}
		}
	}

	private void bindValues() {
		String str = AppHelper.getInstance().formatDate(selectedDate);
		Resources res = getResources();
		int dateTextSize = res
				.getDimensionPixelSize(R.dimen.top_tab_text_size);
		int dayTextSize = res
				.getDimensionPixelSize(R.dimen.top_tab_jut_text_size);
		SpannableStringBuilder dateReadStr = new SpannableStringBuilder();
		dateReadStr.append(str);
		int strLength = str.length();
		// The whole date gets the base size first, then the two day characters are overlaid with
		// the larger size.
		dateReadStr
				.setSpan(new AbsoluteSizeSpan(dateTextSize), 0, strLength, 0);
		String fmt = getString(R.string.str_default_ymdfmt);
		// The day is located by finding 'dd' in the format pattern, not in the formatted text, so
		// this relies on the formatted date keeping the pattern's character positions. A pattern
		// without 'dd' gives -1, which setSpan rejects.
		int position = fmt.indexOf("dd");
		dateReadStr.setSpan(new AbsoluteSizeSpan(dayTextSize),
				position, position + 2, 0);
		dateText.setText(dateReadStr);
		// Every field is overwritten from dailyRecord, so calling this after a reload fully
		// replaces what was shown. A blank memo is shown as empty text.
		this.periodCheck.setChecked(this.dailyRecord.isPeriod());
		this.sexCheck.setChecked(this.dailyRecord.isSex());
		this.bbtValue.setText(this.dailyRecord.getTemperatureValue());
		this.bbtUnit.setText(this.dailyRecord.getTemperatureUnit().getSymbol());
		String text = StringUtil.isNotBlank(this.dailyRecord.getMemo()) ? this.dailyRecord
				.getMemo() : "";

		this.memoText.setText(text);
		this.periodEndCheck.setChecked(this.dailyRecord.isPeriodEnd());
		this.bwValue.setText(this.dailyRecord.getWeightValue());
		this.bwUnit.setText(this.dailyRecord.getWeightUnit().getLabel());
		this.bfpValue.setText(this.dailyRecord.getFatValue());
	}

	@Override
	public final String getPageName() {
		// Returns a fixed literal name for this page.
		return "\u5f55\u5165";
	}

	@Override
	public final String formatInput(String str, TextView target) {
		// Routes the keyboard text to the controller formatter that matches the field being
		// edited; any other view gets null.
		String newstr = null;
		if (target.getId() == R.id.tv_daily_bbt) {
			newstr = this.dailyController.buildSymptomSummary(str);
		} else if (target.getId() == R.id.tv_daily_bw) {
			newstr = this.dailyController.buildMeasurementSummary(str);
		} else if (target.getId() == R.id.tv_daily_bfp) {
			newstr = this.dailyController.buildEventSummary(str);
		}
		return newstr;
	}

	@Override
	public final void onShow(TextView target) {
		// Highlights the field while the keyboard is open; onDismiss restores the normal
		// background.
		target.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
		if (target.getId() == R.id.tv_daily_bbt) {
			this.bbtOriginal = target.getText().toString();
		} else if (target.getId() == R.id.tv_daily_bw) {
			this.bwOriginal = target.getText().toString();
		} else if (target.getId() == R.id.tv_daily_bfp) {
			this.bfpOriginal = target.getText().toString();
		}

	}

	@Override
	public final View getNextView() {
		// This steps the date one day forward, while getPreviousView steps one day back. The views
		// are rebuilt from a freshly inflated layout.
		this.selectedDate = DateUtils.addDays(this.selectedDate, 1);
		// The record is reloaded for the new day before the rebuild because bindValues reads
		// dailyRecord.
		this.dailyRecord = this.dailyController.getDayDetail(selectedDate);
		initViews();
		bindValues();
		return contentView;
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_daily_input);
	}

	@Override
	public final void onDismiss(TextView target) {
		// Removes the spacer that onClick added, so the next field click can add it again.
		LinearLayout formLayout = (LinearLayout) this.contentView
				.getChildAt(0);
		formLayout.removeView(editPanel);
		target.setBackgroundResource(R.drawable.edit02_pink_edit);
		if (target.getId() == R.id.tv_daily_bbt) {
			// Blank to non-blank shows 'added'. Any other change, including clearing a value,
			// shows 'modified', and unchanged text shows nothing. For example, empty text changed
			// to 36.5 gives the add message, and 36.5 changed to 36.7 gives the modify message.
			String newText = target.getText().toString();
			if (StringUtil.isBlank(bbtOriginal)
					&& StringUtil.isNotBlank(newText)) {
				Toast.makeText(this, R.string.str_toast_add_bbt,
						Toast.LENGTH_SHORT).show();
			} else if (!bbtOriginal.equals(newText)) {
				Toast.makeText(this, R.string.str_toast_modify_bbt,
						Toast.LENGTH_SHORT).show();
			}

		} else if (target.getId() == R.id.tv_daily_bw) {
			String newText = target.getText().toString();
			if (StringUtil.isBlank(bwOriginal)
					&& StringUtil.isNotBlank(newText)) {
				Toast.makeText(this, R.string.str_toast_add_bw,
						Toast.LENGTH_SHORT).show();
			} else if (!this.bwOriginal.equals(newText)) {
				Toast.makeText(this, R.string.str_toast_modify_bw,
						Toast.LENGTH_SHORT).show();
			}

		} else if (target.getId() == R.id.tv_daily_bfp) {
			String newText = target.getText().toString();
			if (StringUtil.isBlank(bfpOriginal)
					&& StringUtil.isNotBlank(newText)) {
				Toast.makeText(this, R.string.str_toast_add_bfp,
						Toast.LENGTH_SHORT).show();
			} else if (!bfpOriginal.equals(newText)) {
				Toast.makeText(this, R.string.str_toast_modify_bfp,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public final boolean validate(String newstr, TextView target) {
		// Each branch builds a transfer object keyed by the date string that onClick stored in the
		// field's tag. Non-blank input is normalized through formatFloat, and blank input is saved
		// as empty text, which clears the value.
		if (target.getId() == R.id.tv_daily_bbt) {
			ReportInfo dto = new ReportInfo();
			dto.dateKey = target.getTag().toString();
			dto.temperatureUnit = this.dailyController.getTemperatureUnit();
			if (StringUtil.isBlank(newstr)) {
				dto.temperatureValue = "";
			} else {
				dto.temperatureValue = NumberFormatter.formatFloat(Float.valueOf(newstr));
			}

			// On success, both the shown text and the in-memory record take the normalized value
			// and code 4 is posted. On failure, the message matches the current temperature unit
			// and false is returned.
			boolean status = this.dailyController.saveTemperature(dto);
			if (status) {
				target.setText(dto.temperatureValue);
				this.dailyRecord.setTemperatureValue(dto.temperatureValue);
				EventCenter.getInstance().post(new IntBox(4));
			} else {
				if (TemperatureUnit.C.equals(dto.temperatureUnit)) {
					Toast.makeText(this, R.string.str_abnormal_temperature_c_msg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.str_abnormal_temperature_f_msg,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}

		} else if (target.getId() == R.id.tv_daily_bw) {
			DetailInfo dto = new DetailInfo();
			dto.dateKey = target.getTag().toString();
			dto.weightUnit = this.dailyController.getWeightUnit();
			if (StringUtil.isBlank(newstr)) {
				dto.weightValue = "";
			} else {
				dto.weightValue = NumberFormatter.formatFloat(Float.valueOf(newstr));
			}

			// Same pattern as the temperature branch: success posts code 2, and failure shows the
			// kg message or the other-unit message and returns false.
			boolean status = this.dailyController.saveMeasurement(dto);
			if (status) {
				target.setText(dto.weightValue);
				this.dailyRecord.setWeightValue(dto.weightValue);
				EventCenter.getInstance().post(new IntBox(2));
			} else {
				if (WeightUnit.kg.equals(dto.weightUnit)) {
					Toast.makeText(this, R.string.str_abnormal_weight_kg_msg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.str_abnormal_weight_lb_msg,
							Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		} else if (target.getId() == R.id.tv_daily_bfp) {
			DetailInfo dto = new DetailInfo();
			dto.dateKey = target.getTag().toString();
			if (StringUtil.isBlank(newstr)) {
				dto.fatValue = "";
			} else {
				dto.fatValue = NumberFormatter.formatFloat(Float.valueOf(newstr));
			}
			// This branch has no failure path: it always shows the value, stores it in the record,
			// posts code 3 and returns true.
			this.dailyController.saveEvent(dto);
			target.setText(dto.fatValue);
			this.dailyRecord.setFatValue(dto.fatValue);
			EventCenter.getInstance().post(new IntBox(3));
		}
		return true;
	}

	@Override
	public final View getPreviousView() {
		// This steps the date one day back, mirroring getNextView.
		this.selectedDate = DateUtils.addDays(this.selectedDate, -1);
		this.dailyRecord = this.dailyController.getDayDetail(selectedDate);
		initViews();
		bindValues();
		return contentView;
	}

	@Override
	public void onClick(View view) {
		// These sizes are read on every click, including day navigation. diff is the page height
		// left above the keyboard, and each field's scroll target is its offset into the lower
		// area minus diff. With an upper area of 300, a lower area of 600 (a third is 200), a page
		// of 900 and a keyboard of 400, diff is 500, so temperature scrolls to 0, weight to 200
		// and fat to 400.
		int panelHeight = popupHelper.getPopup().getContentView().getMeasuredHeight();
		int upperHeight = findViewById(R.id.ll_calendar_daily_area1).getHeight();
		int lowerHeight = findViewById(R.id.ll_calendar_daily_area2).getHeight();
		int height = lowerHeight / 3;
		int diff = this.contentView.getHeight() - panelHeight;
		String dateStr = DateUtils.toDateString(this.selectedDate);
		switch (view.getId()) {
		case R.id.ll_calendar_daily_prev_day: {
			flipper.onPrevious();
			return;
		}
		case R.id.ll_calendar_daily_next_day: {
			flipper.onNext();
			return;
		}
		case R.id.tv_daily_bbt: {
			// The tag carries the date key that validate reads when the value is saved.
			bbtValue.setTag(dateStr);
			addEditPanel(panelHeight);
			// Posted so the scroll runs after the spacer has been laid out.
			contentView.post(new CalendarScrollRunnable(this, upperHeight
					+ height - diff));
			popupHelper.show(bbtValue);
			return;
		}
		case R.id.tv_daily_bw: {
			bwValue.setTag(dateStr);
			addEditPanel(panelHeight);
			contentView.post(new CalendarDailyScrollTask(this, upperHeight
					+ height * 2 - diff));
			popupHelper.show(bwValue);
			return;
		}
		case R.id.tv_daily_bfp: {
			bfpValue.setTag(dateStr);
			addEditPanel(panelHeight);
			contentView.post(new CalendarScrollRunnable(this, upperHeight
					+ lowerHeight - diff));
			popupHelper.show(bfpValue);
			return;
		}
		case R.id.chk_daily_period_end: {
			DateRange currentDateRange = this.dailyController.getLastPeriod(DateUtils
					.toDateString(selectedDate));
			// the cycle before the current one, needed when the current cycle has no end yet
			DateRange previousDateRange = null;
			if (this.dailyRecord.isPeriod() && currentDateRange.end == null) {
				previousDateRange = this.dailyController.findFuturePeriod(DateUtils
						.toDateString(currentDateRange.start));
			}
			// The click has already toggled the box, while dailyRecord still holds the old flags
			// passed here for the controller's check.
			int status = dailyController.updateDayFlags(selectedDate,
					currentDateRange, previousDateRange, dailyRecord.isPeriod(),
					dailyRecord.isPeriodEnd());
			boolean flg = false;
			// Code 51 closes the other range at the selected day and clears the start box. Code 52
			// adds the current start with no end, and 53 adds the current start ending on the
			// selected day. Any other code is an error: the box is flipped back and its message
			// shown.
			switch (status) {
			case 51:
				periodCheck.setChecked(false);
				dailyController.updatePeriod(previousDateRange.start,
						selectedDate);
				flg = true;
				break;
			case 52:
				dailyController.addPeriod(currentDateRange.start,
						null);
				flg = true;
				break;
			case 53:
				dailyController.addPeriod(currentDateRange.start,
						selectedDate);
				flg = true;
				break;
			default:
				periodEndCheck.setChecked(!periodEndCheck.isChecked());
				Toast.makeText(this, errorResIds(status)[0],
						Toast.LENGTH_LONG).show();
				break;
			}

			// The success toast follows the box's final state, and code 1 is posted for period
			// changes.
			if (flg) {
				if (periodEndCheck.isChecked()) {
					Toast.makeText(this, R.string.str_toast_add_menses_end,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							R.string.str_toast_cancel_menses_end,
							Toast.LENGTH_SHORT).show();
				}

				EventCenter.getInstance().post(new IntBox(1));
			}
			// Flags are copied back from the boxes on success and failure alike, so dailyRecord
			// matches the screen for the next click.
			dailyRecord.setPeriod(periodCheck.isChecked());
			dailyRecord.setPeriodEnd(periodEndCheck.isChecked());
			return;
		}
		case R.id.chk_daily_sex: {
			// Unchecking removes the stored day detail for the date and checking saves the whole
			// record; code 5 is posted either way.
			dailyRecord.setSex(sexCheck.isChecked());
			if (!dailyRecord.isSex()) {
				dailyController.removeDayDetail(selectedDate);
			} else {
				dailyController.saveDayDetail(dailyRecord);
			}
			EventCenter.getInstance().post(new IntBox(5));
			if (sexCheck.isChecked()) {
				Toast.makeText(this, R.string.str_toast_add_sex, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.str_toast_cancel_sex, Toast.LENGTH_SHORT).show();
			}
			return;

		}
		case R.id.chk_daily_period: {
			DateRange currentDateRange = dailyController
					.getLastPeriod(DateUtils.toDateString(selectedDate));
			int status = dailyController.updateDayFlag(selectedDate,
					currentDateRange, this.dailyRecord.isPeriod(),
					this.dailyRecord.isPeriodEnd());
			boolean flg = false;
			// Code 44 starts a new range on the selected day, and 41 calls removePeriod for the
			// selected day. Code 43 adds a range from the selected day to the current range's end,
			// passing its start. Code 42 does the same with no end and clears the end box. Other
			// codes revert the box and show the error message.
			switch (status) {
			case 44:
				DateRange dateRange = new DateRange();
				dateRange.start = this.selectedDate;
				this.dailyController.saveCycleDay(dateRange);
				flg = true;
				break;
			case 41:
				this.dailyController.removePeriod(selectedDate);
				flg = true;
				break;
			case 43:
				dailyController.addPeriodRange(selectedDate,
						currentDateRange.end,
						currentDateRange.start);
				flg = true;
				break;
			case 42:
				this.periodEndCheck.setChecked(false);

				dailyController.addPeriodRange(selectedDate, null,
						currentDateRange.start);
				flg = true;
				break;
			default:
				periodCheck.setChecked(!periodCheck.isChecked());
				Toast.makeText(this, errorResIds(status)[0],
						Toast.LENGTH_LONG).show();
				break;
			}
			if (flg) {
				if (periodCheck.isChecked()) {
					Toast.makeText(this,
							R.string.str_toast_add_menses_start,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							R.string.str_toast_cancel_menses_start,
							Toast.LENGTH_SHORT).show();
				}
				EventCenter.getInstance().post(new IntBox(1));
			}
			this.dailyRecord.setPeriod(periodCheck.isChecked());
			this.dailyRecord.setPeriodEnd(periodEndCheck.isChecked());
			return;
		}
		case R.id.fl_calendar_daily_memoEdit: {
			Bundle bundle = new Bundle();
			// The record goes to MemoActivity as a serializable extra; the memo shown here is
			// reloaded in onResume once update has set needsRefresh.
			bundle.putSerializable("CalendarDailyDto", this.dailyRecord);
			Intent intent = new Intent();
			intent.setClass(this, MemoActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			return;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_daily);
		// A missing or blank selectDate extra opens today.
		String dateStr = getIntent().getStringExtra("selectDate");
		if (StringUtil.isBlank(dateStr)) {
			this.selectedDate = this.adConfig.getToday();
		} else {
			this.selectedDate = DateUtils.parseDate(dateStr);
		}
		dateText = (TextView) findViewById(R.id.tv_selected_date);
		prevDayLayout = (LinearLayout) findViewById(R.id.ll_calendar_daily_prev_day);
		nextDayLayout = (LinearLayout) findViewById(R.id.ll_calendar_daily_next_day);
		this.flipper = (AnimationViewFlipper) findViewById(R.id.fling_layout);
		prevDayLayout.setOnClickListener(this);
		nextDayLayout.setOnClickListener(this);
		this.flipper.setOnViewFlipperListener(this);
		prevDayLayout.setOnTouchListener(createTouchListener(
				findViewById(R.id.iv_image_last_calendar), true));
		nextDayLayout.setOnTouchListener(createTouchListener(
				findViewById(R.id.iv_image_next_calendar), false));
		dateText.getRootView().setTag("daily");
		popupHelper = new NumKeyboardPopup(dateText.getRootView());
		popupHelper.callback = this;
		// measure the keyboard so its height is known before it is first shown
		View inputFormLayout = popupHelper.getPopup().getContentView();
		inputFormLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The controller and record must exist before initViews and bindValues, which read them;
		// the first page is then handed to the flipper.
		this.dailyController = new RecordController(getApplicationContext());
		this.dailyRecord = this.dailyController.getDayDetail(selectedDate);
		initViews();
		bindValues();
		flipper.addView(contentView);
		// Registered here and removed in onDestroy, so updates arrive for the whole life of the
		// activity, including while another activity is in front.
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Ids 1 to 3 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0,
				StringUtil.padWithSpaces(getString(R.string.str_optionsmenu_today)))
				.setIcon(R.drawable.shiftkey_today);
		menu.add(0, 2, 0,
				getString(R.string.str_optionsmenu_howtouse)).setIcon(
				R.drawable.shiftkey_how_to_use);
		menu.add(0, 3, 0, getString(R.string.str_optionsmenu_help))
				.setIcon(R.drawable.shiftkey_help);
		return true;
	}

	@Override
	protected void onDestroy() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// selectedDate is set one day beyond today, on the side the page is coming from, so
			// the one-day step that getNextView or getPreviousView applies lands on today. Nothing
			// happens when today is already shown.
			Date tempSelectDate = this.adConfig.getToday();
			if (DateUtils.compareDays(this.selectedDate,tempSelectDate) < 0) {
				this.selectedDate = DateUtils.addDays(tempSelectDate, -1);
				this.flipper.onNext();
			}else if (DateUtils.compareDays(this.selectedDate,tempSelectDate) > 0) {
				this.selectedDate = DateUtils.addDays(tempSelectDate, 1);
				this.flipper.onPrevious();
			}
			break;
		case 2:
			// Each target activity receives a fixed integer extra under its own key.
			Intent intent = new Intent(this, HowToUseActivity.class);
			intent.putExtra("howtouseKbn", 2);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, HelpDetailOnWebActivity.class);
			intent.putExtra("detail_key", 10);
			startActivity(intent);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads only after update has run. The memo before and after the reload decides the
		// toast: blank to non-blank is an addition, and any change from non-blank, including
		// clearing it, is a modification.
		if (needsRefresh) {
			String oldValue = this.dailyRecord.getMemo();
			this.dailyRecord = this.dailyController.getDayDetail(selectedDate);
			String newValue = this.dailyRecord.getMemo();
			bindValues();
			needsRefresh = false;
			if (StringUtil.isBlank(oldValue) && StringUtil.isNotBlank(newValue)) {
				Toast.makeText(this, R.string.str_toast_add_memo, Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isNotBlank(oldValue) && (StringUtil.isBlank(newValue) || !oldValue.equals(newValue))) {
				Toast.makeText(this, R.string.str_toast_modify_memo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Codes 1 to 5 are the ones posted by this activity's saves, and any of them marks the
		// page for reload on the next resume. Other values and non-IntBox data are ignored.
		if (data instanceof IntBox) {
			int id = ((IntBox)data).value;
			if (	   id == 2
					|| id == 3
					|| id == 4
					|| id == 5
					|| id == 1) {
				needsRefresh = true;
			}
		}

	}
}
